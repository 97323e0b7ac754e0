/*
 * Shows a searchable list of churches grouped under pinned city headers, and opens a detail screen
 * for the church tapped. onCreateView attaches a PinnedSectionListView to SimpleAdapter, which
 * loads rows from MyDatabase and inserts a SECTION row each time the city changes. Typing in the
 * search box rebuilds those rows through the adapter's filter. Tapping an ITEM row stores its id
 * in TinyDB under "GerejaID" and starts the detail activity by action name; that activity reads
 * the same key. The options menu offers a prefilled email for sending in church details.
 */
package dalvitia.bernardus.ekatolik.menu.jadwalmisa;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import de.halfbit.pinnedsection.PinnedSectionListView;
import com.neopixl.pixlui.components.edittext.EditText;

import dalvitia.bernardus.ekatolik.R;
import dalvitia.bernardus.ekatolik.app.MyApplication;
import dalvitia.bernardus.ekatolik.databaselib.MyDatabase;
import dalvitia.bernardus.ekatolik.helper.TinyDB;
import dalvitia.bernardus.ekatolik.model.dataGereja;

import java.util.List;
import java.util.Locale;

public class FragmentGereja extends Fragment implements View.OnClickListener {

    /**
     * Assigned inside SimpleAdapter's constructor rather than by the fragment, so each new adapter
     * replaces it.
     */
    MyDatabase mDbHelper;
    /**
     * Shared preference store: it carries the chosen church id to the detail screen and supplies
     * the menu visibility flag.
     */
    TinyDB userDb;
    EditText searchGereja;
    PinnedSectionListView listView;
    SimpleAdapter adapter;

    /**
     * Read by initializeHeaderAndFooter and initializePadding during onCreateView; with these
     * values no headers, footers or padding are added.
     */
    private boolean hasHeaderAndFooter = false;
    private boolean isFastScroll = false;
    private boolean addPadding = false;
    private boolean isShadowVisible = true;

    public void onResume() {
        super.onResume();
    }

    /**
     * One list row, either a church (ITEM) or a city header (SECTION); type doubles as the
     * adapter's view type, so it must stay 0 or 1.
     */
    static class Item {

        public static final int ITEM = 0;
        public static final int SECTION = 1;

        public final int type;
        public final int id;
        public final String text;

        /**
         * Both set by generateDataset as rows are appended; see the trace there.
         */
        public int sectionPosition;
        public int listPosition;

        public Item(int type, int id, String text) {
            this.type = type;
            this.id = id;
            this.text = text;
        }

        @Override
        public String toString() {
            // ArrayAdapter shows this text in the row's TextView.
            return text;
        }

    }

    class SimpleAdapter extends ArrayAdapter<Item> implements PinnedSectionListView.PinnedSectionListAdapter {

        Context mContext;
        String filter;

        /**
         * Loads the unfiltered list straight away, so the adapter already holds rows when it is
         * attached.
         */
        public SimpleAdapter(Context context, int resId, int textViewResourceId) {
            super(context, resId, textViewResourceId);
            mContext = context;
            mDbHelper = new MyDatabase(mContext);
            generateDataset(false, null);
        }

        /**
         * Rebuilds the rows with clear=true, so the old rows are dropped before the filtered ones
         * are added.
         */
        public void filter(String text) {
            filter = text.toLowerCase(Locale.getDefault());

            generateDataset(true, filter);
        }

        /**
         * Example for cities A, A, B: rows are header A (section 0, list 0), church (1, 1), church
         * (1, 2), header B (1, 3), church (2, 4), so each church carries the number of headers
         * seen so far.
         */
        public void generateDataset(boolean clear, String filter) {
            if (clear) clear();

            // The filter is null on first load and the lowercased search text afterwards; how it
            // matches is up to MyDatabase.
            List<dataGereja> listGereja = mDbHelper.getAllGereja(filter);
            String tempKota = "";
            int sectionPosition = 0, listPosition = 0;
            Item item;

            for (int i = 0; i < listGereja.size(); i++) {
                // A header appears only when the city differs from the previous row, so grouping
                // depends on the query returning rows ordered by city.
                if (!tempKota.equals(listGereja.get(i).getKota())) {
                    tempKota = listGereja.get(i).getKota();

                    item = new Item(Item.SECTION, listGereja.get(i).getGerejaID(), listGereja.get(i).getKota());
                    item.sectionPosition = sectionPosition;
                    item.listPosition = listPosition;
                    onSectionAdded(item, sectionPosition);
                    add(item);
                    sectionPosition++;
                    listPosition++;
                }

                item = new Item(Item.ITEM, listGereja.get(i).getGerejaID(), listGereja.get(i).getJenis() + " " + listGereja.get(i).getNama());
                item.sectionPosition = sectionPosition;
                item.listPosition = listPosition;
                add(item);
                listPosition++;
            }

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The text colour is set before the type check so that every row starts with the
            // church colour.
            TextView textView = (TextView) super.getView(position, convertView, parent);
            textView.setTextColor(Color.parseColor("#795548"));

            final Item item = getItem(position);

            // The position tag is what onClick shows in its toast.
            textView.setTag("" + position);

            // Two view types keep recycled views within their own type, so a church row never
            // receives a convertView that carries a header's background.
            if (item.type == Item.SECTION) {
                textView.setTextColor(Color.parseColor("#FFFFFF"));
                textView.setBackgroundColor(Color.parseColor("#795548"));
            }

            return textView;
        }

        protected void prepareSections(int sectionsNumber) {
        }

        /**
         * Called once per header before it is added; here it does nothing.
         */
        protected void onSectionAdded(Item section, int sectionPosition) {
        }

        @Override
        public int getItemViewType(int position) {
            Item item = getItem(position);
            return item.type;
        }

        @Override
        public int getViewTypeCount() {
            // Must match ITEM and SECTION, because ListView expects view types from 0 up to this
            // count minus one.
            return 2;
        }

        @Override
        public boolean isItemViewTypePinned(int viewType) {
            // Header rows stick to the top while their section scrolls.
            return viewType == Item.SECTION;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Without this the fragment's onCreateOptionsMenu is never called.
        setHasOptionsMenu(true);

        View view = inflater.inflate(R.layout.layout_gereja, container, false);

        MyApplication mApplication = (MyApplication) getActivity().getApplication();
        userDb = new TinyDB(getActivity());

        listView = (PinnedSectionListView) view.findViewById(R.id.listGereja);


        // Add some header and footers
        initializeHeaderAndFooter();
        // initializeHeaderAndFooter has already attached an adapter; this one replaces it, and the
        // field now points to this adapter, which the search box filters.
        initializeAdapter();
        initializePadding();

        listView.requestFocus();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                // Reading through listView.getAdapter() keeps positions aligned if header views
                // wrap the adapter.
                Item item = (Item) listView.getAdapter().getItem(position);

                if (item.type == Item.ITEM) {
                    // Stored as a string because the detail activity reads it with getString,
                    // defaulting to "0".
                    userDb.putString("GerejaID", item.id + "");
                    Intent intent = new Intent("dalvitia.bernardus.ekatolik.GEREJADETAILACTIVITY");
                    startActivity(intent);
                }
            }
        });

        searchGereja = (EditText) view.findViewById(R.id.searchGereja);
        searchGereja.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                String text = searchGereja.getText().toString().toLowerCase(Locale.getDefault());
                adapter.filter(text);
            }

            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });

        //cek kalau panggilan dari notification
        try {
            // Runs only when the host activity was opened from a notification with a lastMenu
            // extra.
            if (getActivity().getIntent().getExtras() != null &&
                    getActivity().getIntent().getStringExtra("from") != null &&
                    getActivity().getIntent().getStringExtra("from").equals("notification") &&
                    getActivity().getIntent().getStringExtra("lastMenu") != null) {

                // Clearing these extras on the activity's intent means a later check of the same
                // intent no longer sees a notification launch.
                getActivity().getIntent().putExtra("from", (String) null);
                getActivity().getIntent().putExtra("lastMenu", (String) null);
                getActivity().getIntent().putExtra("param", (String) null);
            }
        } catch (Exception e) {
            // Any failure is only printed, and the view is still returned.
            System.out.println("error open notification");
        }

        // Focus ends on the search box, taking over from the list's earlier request.
        searchGereja.requestFocus();

        return view;
    }

    private void initializePadding() {
        // Example: 16dp at density 2.0 gives 32px on each side; padding stays 0 while addPadding
        // is false.
        float paddingDps = 16f;
        float scale = getResources().getDisplayMetrics().density;

        int padding = 0;
        if (addPadding) {
            padding = (int) (paddingDps * scale);
        }

        listView.setPadding(padding, padding, padding, padding);
    }

    private void initializeHeaderAndFooter() {
        // Detaches any adapter so header and footer views are added before an adapter is attached.
        listView.setAdapter(null);
        if (hasHeaderAndFooter) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            TextView tv;

            tv = (TextView) inflater.inflate(android.R.layout.simple_list_item_1, listView, false);
            tv.setText("First header");
            listView.addHeaderView(tv);

            tv = (TextView) inflater.inflate(android.R.layout.simple_list_item_1, listView, false);
            tv.setText("Second header");
            listView.addHeaderView(tv);

            tv = (TextView) inflater.inflate(android.R.layout.simple_list_item_1, listView, false);
            tv.setText("Single footer");
            listView.addFooterView(tv);
        }

        initializeAdapter();
    }

    private void initializeAdapter() {
        adapter = new SimpleAdapter(getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Shows the tag set in getView, which is the row position as text.
        Toast.makeText(getActivity(), "Item: " + v.getTag(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();

        inflater.inflate(R.menu.menu_jadwalmisa, menu);
        // The -1 default keeps the first item visible when the key was never stored; only a stored
        // 0 hides it.
        if (userDb.getInt("TambahGereja", -1) == 0) {
            menu.getItem(0).setVisible(false);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        System.out.println("FragmentKalenderLiturgi: Menu Fragment onOptionsItemSelected");

        int id = item.getItemId();

        switch (id) {

            case R.id.mail_us:
                // SENDTO with a mailto URI limits the choice to email apps; the body holds empty
                // fields for the sender to fill in.
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO);

                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Jadwal Misa eKatolik");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "Nama Gereja/Paroki/Stasi:\n" +
                        "Alamat lengkap:\n" +
                        "Kota:\n" +
                        "Telp:\n" +
                        "Fax:\n" +
                        "Keterangan:\n" +
                        "Jadwal Misa:\n"
                );
                String uriText = "mailto:" + "contact@mail.example";
                emailIntent.setData(Uri.parse(uriText));
                emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(emailIntent);
                // Returning true marks the item as handled, so the call below is skipped.
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
