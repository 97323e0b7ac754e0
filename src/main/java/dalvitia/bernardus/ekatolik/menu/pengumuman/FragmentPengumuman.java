/*
 * Lists announcements from MyDatabase through PengumumanAdapter. A tap shows the row's title and
 * the announcement body, rendered from HTML, in a MaterialDialog, then marks that entry read in
 * the database. It then refetches every announcement so the list redraws with the new read state.
 * The ListView, adapter and database helper are built together in onCreateView and shared with the
 * click listener.
 */
package dalvitia.bernardus.ekatolik.menu.pengumuman;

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
import dalvitia.bernardus.ekatolik.adapter.PengumumanAdapter;
import dalvitia.bernardus.ekatolik.databaselib.MyDatabase;

/**
 * Daftar pengumuman; tap menampilkan isinya dan menandainya sudah dibaca.
 */
public class FragmentPengumuman extends Fragment {
	ListView lv;
	MyDatabase mDbHelper;
	PengumumanAdapter dAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pengumuman, container, false);
		lv = (ListView) view.findViewById(R.id.listPengumuman);
		mDbHelper = new MyDatabase(getActivity());
		dAdapter = new PengumumanAdapter(getActivity(), lv, mDbHelper, mDbHelper.getAllPengumuman());
		lv.setAdapter(dAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The id is read from the adapter's item at this position; the listener's own id
				// argument is not consulted.
				int pengumumanID = dAdapter.getItem(position).getPengumumanID();
				new MaterialDialog.Builder(getActivity())
						.title(((TextView) view.findViewById(R.id.pengumumanTitle)).getText().toString().trim())
						.content(Html.fromHtml(mDbHelper.getIsiPengumuman(pengumumanID)))
						.positiveText("OK")
						.show();
				// Marking read, refetching and notifying must run in this order, or the list would
				// redraw with the old read state.
				mDbHelper.setPengumumanDibaca(pengumumanID);
				dAdapter.changeData(mDbHelper.getAllPengumuman());
				dAdapter.notifyDataSetChanged();
			}
		});
		return view;
	}
}
