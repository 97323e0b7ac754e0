/*
 * Shows the verse picker's searchable list of books; tapping a book resets the shared reading
 * position to chapter 1 verse 1. onCreateView takes the activity's lastOpen array, action bar and
 * pager, then fills the list from MyDatabase and restores both spinners from TinyDB. The filter
 * spinner, the order spinner and the search box all run the same query and hand its result to
 * adapter.filter. A row click writes the new position back to the activity and to shared
 * preferences, refreshes the chapter fragment and moves the pager on.
 */
package dalvitia.bernardus.ekatolik.menu.alkitab;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.neopixl.pixlui.components.textview.TextView;

import dalvitia.bernardus.ekatolik.MainActivity;
import dalvitia.bernardus.ekatolik.R;
import dalvitia.bernardus.ekatolik.adapter.LvKitabAdapter;
import dalvitia.bernardus.ekatolik.databaselib.MyDatabase;
import dalvitia.bernardus.ekatolik.helper.TinyDB;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FragmentPilihKitab extends Fragment {
	View rootView;
	EditText searchKitab;
	LvKitabAdapter adapter;
	/**
	 * Index 0 holds the book's short name and indexes 1 and 2 hold chapter and verse as strings;
	 * the title and the row click read and write only these three entries.
	 */
	String[] lastOpen;
	TinyDB userDb;
	Map<Integer, String> map;
	MyDatabase mDbHelper;
	private ViewPager pager;
	private PilihAyatActivity.MyPagerAdapter pagerAdapter;
	private ActionBar ab;

	/**
	 * onCreateView and the item click both use ab and pager. The no-argument constructor, which the
	 * system uses when it rebuilds the fragment, leaves them null, so onCreateView takes them from
	 * the activity.
	 */
	public FragmentPilihKitab(ViewPager pager, ActionBar ab) {
		this.pager = pager;
		this.ab = ab;
	}

	public FragmentPilihKitab() {
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		lastOpen = ((PilihAyatActivity) getActivity()).getTempLastOpen();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.layout_fragmentpilihkitab,
				container, false);
		// A fragment the system rebuilt got onCreate before the activity had read lastOpen.
		lastOpen = ((PilihAyatActivity) getActivity()).getTempLastOpen();
		ab = ((PilihAyatActivity) getActivity()).getSupportActionBar();
		pager = (ViewPager) getActivity().findViewById(R.id.pager);
		ListView lvKitab = (ListView) rootView.findViewById(R.id.lvKitab);
		mDbHelper = new MyDatabase(getActivity());

		final Spinner spOrder = (Spinner) rootView
				.findViewById(R.id.pilihanOrder);
		final Spinner spPilihan = (Spinner) rootView
				.findViewById(R.id.filterKitab);

		// With lastOpen {"Mat", "3", "5"} the title reads "Alkitab [" + the long name for "Mat" +
		// " 3:5]".
		ab.setTitle("Alkitab ["
				+ mDbHelper.namaPendekToNamaPanjang(lastOpen[0]) + " "
				+ lastOpen[1] + ":" + lastOpen[2] + "]");

		// The first list uses the arguments 0, 0 and an empty search, not the restored spinner
		// positions.
		map = mDbHelper.getMapAllStrNamaPanjang(0, 0, "");

		adapter = new LvKitabAdapter(getActivity(), map, lvKitab,
				mDbHelper.namaPendekToNamaPanjang(lastOpen[0]));

		ArrayAdapter<CharSequence> adapterSpinner = ArrayAdapter
				.createFromResource(getActivity(),
						R.array.kitab, R.layout.layout_custom_spinner_item);
		adapterSpinner.setDropDownViewResource(R.layout.layout_custom_spinner_item);

		spPilihan.setAdapter(adapterSpinner);

		userDb = new TinyDB(getActivity());

		// Here -1 means the key was never stored, so 0 is saved and both spinners start on their
		// first entry.
		if (userDb.getInt("AlkitabPilihanOrder", -1) == -1)
			userDb.putInt("AlkitabPilihanOrder", 0);

		if (userDb.getInt("AlkitabPilihanFilter", -1) == -1)
			userDb.putInt("AlkitabPilihanFilter", 0);

		spOrder.setSelection(userDb.getInt("AlkitabPilihanOrder", 0));
		spPilihan.setSelection(userDb.getInt("AlkitabPilihanFilter", 0));

		spPilihan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// searchKitab is only assigned further down in this method, so this callback must
				// not run before that assignment.
				String kataAsli = searchKitab.getText().toString()
						.toLowerCase(Locale.getDefault());
				// Both spinners' current positions are read rather than the position argument, so
				// filter and order always combine with the search text.
				adapter.filter(mDbHelper.getMapAllStrNamaPanjang(
						spPilihan.getSelectedItemPosition(), spOrder.getSelectedItemPosition(), kataAsli));
				userDb.putInt("AlkitabPilihanFilter", position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		spOrder.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println("Position: " + position);
				String kataAsli = searchKitab.getText().toString()
						.toLowerCase(Locale.getDefault());
				adapter.filter(mDbHelper.getMapAllStrNamaPanjang(
						spPilihan.getSelectedItemPosition(), spOrder.getSelectedItemPosition(), kataAsli));
				userDb.putInt("AlkitabPilihanOrder", position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});

		lvKitab.setAdapter(adapter);

		lvKitab.setSmoothScrollbarEnabled(true);
		lvKitab.requestFocus();
		lvKitab.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View view, int arg,
					long id) {
				// The same row text feeds both database lookups, so it must match a long name
				// stored in MyDatabase.
				final TextView namaKitab = (TextView) view
						.findViewById(R.id.textKitab);
				final List<String> results = mDbHelper
						.getNoBabFromNamaPanjang(namaKitab.getText().toString());
				lastOpen[0] = mDbHelper.namaPanjangToNamaPendek(namaKitab
						.getText().toString());
				// A new book always opens at 1:1, whatever chapter and verse were open before.
				lastOpen[1] = "1";
				lastOpen[2] = "1";

				ab.setTitle("Alkitab [ "
						+ namaKitab.getText().toString() + " " + lastOpen[1]
						+ ":" + lastOpen[2] + " ]");
				((PilihAyatActivity) getActivity()).setTempLastOpen(lastOpen);
				// The chapter fragment is looked up by the tag the activity supplies and used
				// without a null check, so it must already be attached under that tag.
				String fragBabTag = ((PilihAyatActivity) getActivity())
						.getTabFragmentPilihBab();
				String fragAyatTag = ((PilihAyatActivity) getActivity())
						.getTabFragmentPilihAyat();

				FragmentPilihBab fragmentBab = (FragmentPilihBab) getActivity()
						.getSupportFragmentManager().findFragmentByTag(
								fragBabTag);
				FragmentPilihAyat fragmentAyat = (FragmentPilihAyat) getActivity()
						.getSupportFragmentManager().findFragmentByTag(
								fragAyatTag);

				fragmentBab.updateDataGrid(results);

				// setTempLastOpen runs first, so getTempLastOpenStr already includes the new book
				// when it is saved under "lastOpen".
				SharedPreferences sharedPreferences = getActivity()
						.getSharedPreferences(MainActivity.MY_PREFS_NAME,
								getActivity().MODE_PRIVATE);
				Editor editor = sharedPreferences.edit();
				editor.putString("lastOpen", ((PilihAyatActivity) getActivity()).getTempLastOpenStr()).apply();
				
				// Hides the keyboard the search box may have opened before the pager changes page.
				InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchKitab.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				pager.setCurrentItem(1);
			}
		});
		searchKitab = (EditText) rootView.findViewById(R.id.cariKitab);
		searchKitab.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit reruns the query with the lowercased text and the current spinner
				// positions.
				String kataAsli = searchKitab.getText().toString()
						.toLowerCase(Locale.getDefault());
				adapter.filter(mDbHelper.getMapAllStrNamaPanjang(
						spPilihan.getSelectedItemPosition(), spOrder.getSelectedItemPosition(), kataAsli));
			}
		});

		return rootView;
	}

}
