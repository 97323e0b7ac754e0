/*
 * Lists all ads from MyDatabase through IklanAdapter. A tap shows a dialog with the row's title
 * and the ad's HTML content, then marks that ad as read in the database. The adapter is then
 * reloaded from a fresh getAllIklan so the list shows the read state.
 */
package dalvitia.bernardus.ekatolik.menu.iklanrohani;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;

import dalvitia.bernardus.ekatolik.R;
import dalvitia.bernardus.ekatolik.adapter.IklanAdapter;
import dalvitia.bernardus.ekatolik.databaselib.MyDatabase;

/**
 * Daftar iklan rohani; tap menampilkan isinya dan menandainya sudah dibaca.
 */
public class FragmentIklan extends Fragment {
	ListView lv;
	MyDatabase mDbHelper;
	IklanAdapter dAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_iklan, container, false);
		lv = (ListView) view.findViewById(R.id.listIklan);
		mDbHelper = new MyDatabase(getActivity());
		dAdapter = new IklanAdapter(getActivity(), lv, mDbHelper, mDbHelper.getAllIklan());
		lv.setAdapter(dAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The ID is read from the adapter item at the tapped position before the data is
				// replaced below.
				int iklanID = dAdapter.getItem(position).getIklanID();
				// The title comes from the tapped row's iklanTitle TextView, trimmed, while the
				// body is the database HTML rendered by Html.fromHtml.
				new MaterialDialog.Builder(getActivity())
						.title(((TextView) view.findViewById(R.id.iklanTitle)).getText().toString().trim())
						.content(Html.fromHtml(mDbHelper.getIsiIklan(iklanID)))
						.positiveText("OK")
						.show();
				// show() does not wait for the dialog to close, so the row is marked read and the
				// list refreshed while the dialog is still open.
				mDbHelper.setIklanDibaca(iklanID);
				dAdapter.changeData(mDbHelper.getAllIklan());
				dAdapter.notifyDataSetChanged();
			}
		});
		return view;
	}
}
