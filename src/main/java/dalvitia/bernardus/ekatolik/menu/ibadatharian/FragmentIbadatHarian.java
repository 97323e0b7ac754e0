/*
 * Fills six TextViews with today's daily office details from MyDatabase. Today's date, formatted
 * as yyyy-MM-dd, is both the lookup key for getKetIbadatHarian and part of the heading. Every view
 * uses the TinyDB "textSize" setting, 18 if unset. When the database has no row for the date, only
 * the heading is filled.
 */
package dalvitia.bernardus.ekatolik.menu.ibadatharian;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import dalvitia.bernardus.ekatolik.R;
import dalvitia.bernardus.ekatolik.databaselib.MyDatabase;
import dalvitia.bernardus.ekatolik.helper.TinyDB;
import dalvitia.bernardus.ekatolik.model.dataKetIbadatHarian;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Keterangan ibadat harian hari ini: masa, hari, pekan, keterangan dan perubahan.
 */
public class FragmentIbadatHarian extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_ibadatharian, container, false);
		TinyDB userDb = new TinyDB(getActivity());
		MyDatabase mDbHelper = new MyDatabase(getActivity());

		// The pattern gives a four-digit year, two-digit month and two-digit day joined by
		// hyphens, taken from the device clock in its default time zone. The database key must use
		// the same form.
		String tgl = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		dataKetIbadatHarian data = mDbHelper.getKetIbadatHarian(tgl);

		TextView txtTanggal = (TextView) rootView.findViewById(R.id.tglIbadatHarian);
		TextView txtMasa = (TextView) rootView.findViewById(R.id.masaIbadatHarian);
		TextView txtHari = (TextView) rootView.findViewById(R.id.hariIbadatHarian);
		TextView txtPekan = (TextView) rootView.findViewById(R.id.pekanIbadatHarian);
		TextView txtKeterangan = (TextView) rootView.findViewById(R.id.keteranganIbadatHarian);
		TextView txtPerubahan = (TextView) rootView.findViewById(R.id.perubahanIbadatHarian);

		// setTextSize with a plain number uses scaled pixels, so the default 18 means 18 sp.
		int textSize = userDb.getInt("textSize", 18);
		txtTanggal.setTextSize(textSize);
		txtMasa.setTextSize(textSize);
		txtHari.setTextSize(textSize);
		txtPekan.setTextSize(textSize);
		txtKeterangan.setTextSize(textSize);
		txtPerubahan.setTextSize(textSize);

		txtTanggal.setText("Ibadat Harian " + tgl);
		// tanggal yang tidak ada di database hanya menampilkan judul
		if (data != null) {
			txtMasa.setText("Masa: " + data.getMasa());
			txtHari.setText("Hari: " + data.getHari());
			// The "Pekan" line is filled from getMasa2.
			txtPekan.setText("Pekan: " + data.getMasa2());
			txtKeterangan.setText("Keterangan: " + data.getKeterangan());
			txtPerubahan.setText("Perubahan: " + data.getPerubahan());
		}
		return rootView;
	}
}
