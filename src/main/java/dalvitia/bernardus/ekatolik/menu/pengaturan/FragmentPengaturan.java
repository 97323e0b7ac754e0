/*
 * Binds four switches to TinyDB integer keys through one helper. Each switch starts checked when
 * its stored value is 1 and writes back on every change.
 */
package dalvitia.bernardus.ekatolik.menu.pengaturan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.fragment.app.Fragment;

import dalvitia.bernardus.ekatolik.R;
import dalvitia.bernardus.ekatolik.helper.TinyDB;

/**
 * Pengaturan yang dibaca menu lain: tema terang/gelap (1 = terang, -1 = gelap) dan kualitas Daily Fresh Juice (DFJHQ 1 = HQ).
 */
public class FragmentPengaturan extends Fragment {
	TinyDB userDb;

	/**
	 * nilaiAwal is the default used when the key is unset, and nilaiMati is the value written when
	 * the switch is off. The theme switches store 1 or -1 and start checked, while DFJHQ stores 1
	 * or 0 and starts unchecked.
	 */
	void pasangSwitch(View view, int id, final String key, int nilaiAwal, final int nilaiMati) {
		Switch pilihan = (Switch) view.findViewById(id);
		pilihan.setChecked(userDb.getInt(key, nilaiAwal) == 1);
		pilihan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Each toggle is written at once, so nothing has to be saved when the screen
				// closes.
				userDb.putInt(key, isChecked ? 1 : nilaiMati);
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pengaturan, container, false);
		userDb = new TinyDB(getActivity());
		pasangSwitch(view, R.id.switchTemaAlkitab, "TemaAlkitabTerang", 1, -1);
		pasangSwitch(view, R.id.switchTemaKalenderLiturgi, "TemaKalenderLiturgiTerang", 1, -1);
		pasangSwitch(view, R.id.switchTemaRenunganHarian, "TemaRenunganHarianTerang", 1, -1);
		pasangSwitch(view, R.id.switchDFJHQ, "DFJHQ", 0, 0);
		return view;
	}
}
