/*
 * Lists saints' life stories from the app database through an adapter, narrows the list as the
 * user types in a search box, and opens a detail screen for a tapped row. The tapped row's ID
 * reaches the detail screen through TinyDB rather than through intent extras.
 */
package dalvitia.bernardus.ekatolik.menu.riwayatorangkudus;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.neopixl.pixlui.components.edittext.EditText;

import dalvitia.bernardus.ekatolik.R;
import dalvitia.bernardus.ekatolik.adapter.RiwayatOrangKudusAdapter;
import dalvitia.bernardus.ekatolik.app.MyApplication;
import dalvitia.bernardus.ekatolik.databaselib.MyDatabase;
import dalvitia.bernardus.ekatolik.helper.TinyDB;

import java.util.Locale;

public class FragmentRiwayatOrangKudus extends Fragment {

	EditText editsearch;

	ListView lv;
	MyDatabase mDbHelper;
	RiwayatOrangKudusAdapter dAdapter;
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing without inflating anything removes any items added earlier, so this screen
		// shows no menu entries.
		menu.clear();
		super.onCreateOptionsMenu(menu, inflater);
	}
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		MyApplication application = (MyApplication) getActivity().getApplication();
		final View view = inflater.inflate(R.layout.fragment_riwayatorangkudus,
				container, false);
		lv = (ListView) view.findViewById(R.id.listRiwayatOrangKudus);

		mDbHelper = new MyDatabase(getActivity());
		dAdapter = new RiwayatOrangKudusAdapter(getActivity(),lv,mDbHelper);
		lv.setAdapter(dAdapter);
		lv.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				// The ID is taken from the text of a view inside the tapped row, so it depends on
				// the adapter filling riwayatOrangKudusID for each row.
				TextView bukaText=(TextView) view.findViewById(R.id.riwayatOrangKudusID);
				TinyDB userDb=new TinyDB(getActivity());
				userDb.putString("OrangKudusID", bukaText.getText().toString());

				Intent intent = new Intent("dalvitia.bernardus.ekatolik.RIWAYATORANGKUDUSDETAILACTIVITY");
				startActivity(intent);
			}
		});
		editsearch = (EditText) view.findViewById(R.id.searchRiwayatOrangKudus);

		// Capture Text in EditText
		editsearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {
				// Filtering runs after every edit with text lowercased in the default locale;
				// clearing the box passes an empty string.
				String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
				dAdapter.filter(text);
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
										  int arg2, int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
									  int arg3) {
			}
		});

		try{
			// When opened from a notification with a lastMenu extra, the from, lastMenu and param
			// extras are set to null on the activity's intent; any exception is printed and
			// swallowed.
			if(getActivity().getIntent().getExtras() != null) {
				if ((getActivity().getIntent().getStringExtra("from") != null) &&
						(getActivity().getIntent().getStringExtra("from").equals("notification"))) {
					if (getActivity().getIntent().getStringExtra("lastMenu") != null) {
						getActivity().getIntent().putExtra("from", (String) null);
						getActivity().getIntent().putExtra("lastMenu", (String) null);
						getActivity().getIntent().putExtra("param", (String) null);
					}
				}
			}
		}catch (Exception e){
			System.out.println("error open notification");
		}
		// Focus goes to the search box only after the list, listeners and extras are set up.
		editsearch.requestFocus();
		return view;
	}
}
