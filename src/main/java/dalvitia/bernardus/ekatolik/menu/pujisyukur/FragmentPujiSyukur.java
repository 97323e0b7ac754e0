/*
 * Lists songs grouped by category under pinned section headers, filters them with a search box and
 * opens a detail screen for a tapped song. The list is always built from the local database. At
 * start the server list is fetched, and only when its JSON differs from the copy cached in TinyDB
 * under DaftarPujiSyukur is the table wiped and refilled, the adapter rebuilt and the JSON cached.
 * Requests run on a single-thread executor shut down in onDestroy, and callbacks return early once
 * the fragment is no longer added.
 */
package dalvitia.bernardus.ekatolik.menu.pujisyukur;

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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import de.halfbit.pinnedsection.PinnedSectionListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.neopixl.pixlui.components.edittext.EditText;

import cz.msebera.android.httpclient.Header;

import dalvitia.bernardus.ekatolik.R;
import dalvitia.bernardus.ekatolik.app.AppConfig;
import dalvitia.bernardus.ekatolik.app.MyApplication;
import dalvitia.bernardus.ekatolik.databaselib.MyDatabase;
import dalvitia.bernardus.ekatolik.helper.TinyDB;
import dalvitia.bernardus.ekatolik.model.dataBuku;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentPujiSyukur extends Fragment implements View.OnClickListener{
    SimpleAdapter adapter;
    private boolean hasHeaderAndFooter = false;
    private boolean isFastScroll = false;
    private boolean addPadding = false;
    private boolean isShadowVisible = true;
    TinyDB userDb;
    MyDatabase mDbHelper;
    PinnedSectionListView listView;
    EditText searchBuku;
    List<dataBuku> artikel;
    ProgressBar progressBar;
    MaterialDialog dialog;
    /**
     * Handed to the HTTP client as its request pool and shut down in onDestroy.
     */
    ExecutorService service = Executors.newSingleThreadExecutor();
    
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		service.shutdown();
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.layout_buku, container, false);
        MyApplication app = (MyApplication) getActivity().getApplication();
        userDb = new TinyDB(getActivity());
        mDbHelper = new MyDatabase(getActivity());
        listView = (PinnedSectionListView)view.findViewById(R.id.listBuku);
        searchBuku = (EditText)view.findViewById(R.id.searchBuku);
        progressBar = (ProgressBar)view.findViewById(R.id.progressBar);
        artikel = new ArrayList<dataBuku>();
        initializeHeaderAndFooter();
        initializeAdapter();
        initializePadding();
		listView.requestFocus();    
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        	  // Header rows are ignored. For a song row, its bukuID is saved in TinyDB under
        	  // bukuID before the detail activity is started by action string, so the id travels
        	  // through storage, not as an intent extra.
        	  Item item = (Item)listView.getAdapter().getItem(position);
  			  if(item.type==Item.ITEM){
					userDb.putString("bukuID", ""+item.id);
					Intent detailIntent = new Intent("dalvitia.bernardus.ekatolik.BUKUDETAILACTIVITY");
					startActivity(detailIntent);
            	}
			}
		});
        
        
        // With no cache, "{}" is stored, so the first response carrying a data array differs from
        // it and fills the database. With a cache, the database already holds rows, so the list
        // and search box are shown at once.
        if(userDb.getString("DaftarPujiSyukur", "").isEmpty()){
        	userDb.putString("DaftarPujiSyukur", "{}");
        }else{
        	progressBar.setVisibility(View.INVISIBLE);
	        listView.setVisibility(View.VISIBLE);
	        searchBuku.setVisibility(View.VISIBLE);
        }
		AsyncHttpClient client = new AsyncHttpClient();
		client.setThreadPool(service);
		client.get(AppConfig.serverUrl("http://api.example/eKatolikSystem/index.php?r=api3/daftarpujisyukur&encode=1"), new AsyncHttpResponseHandler() {
		    @Override
		    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				// A response may arrive after the fragment is detached, when getActivity returns
				// null, so nothing is touched then.
				if(!isAdded()) return;
				try {
					// A decompression failure surfaces as IOException and is routed to onFailure.
					String json = AppConfig.decompress(response);
					JSONObject jobj = new JSONObject(json);
					// An unchanged server list skips the delete-and-reinsert entirely.
					if(!userDb.getString("DaftarPujiSyukur", "").equals(jobj.toString())){
				        progressBar.setVisibility(View.VISIBLE);
				        listView.setVisibility(View.INVISIBLE);
				        searchBuku.setVisibility(View.INVISIBLE);
			        	JSONArray jArray = jobj.getJSONArray("data");
			        	mDbHelper.resetPujiSyukur();
						for (int i=0; i < jArray.length(); i++)
						{
						    // A row with a missing or mistyped field is skipped alone; the other
						    // rows are still stored.
						    try {
						        JSONObject oneObject = jArray.getJSONObject(i);
						        mDbHelper.simpanBaruPujiSyukur(
						        		oneObject.getInt("bukuID"),
						        		oneObject.getString("no"),
						        		oneObject.getString("judul"),
										oneObject.getString("kategori"));
						    } catch (JSONException e) {
						    }
						}
						// A fresh adapter re-queries the database in its constructor, so the list
						// shows the new rows. The JSON is cached only after all inserts ran.
						initializeHeaderAndFooter();
						initializeAdapter();
						initializePadding();
					    userDb.putString("DaftarPujiSyukur", jobj.toString());
						adapter.notifyDataSetChanged();
				        progressBar.setVisibility(View.INVISIBLE);
				        listView.setVisibility(View.VISIBLE);
				        searchBuku.setVisibility(View.VISIBLE);
					}
			} catch (JSONException e) {
			    e.printStackTrace();
			    onFailure(statusCode, headers, response, e);
			} catch (IOException e) {
				e.printStackTrace();
				onFailure(statusCode, headers, response, e);
			}
		    }
		 
		    @Override
		    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
		        // The progress bar is hidden even on a first launch, leaving an empty list if
		        // nothing was ever stored.
		        if(!isAdded()) return;
		        progressBar.setVisibility(View.INVISIBLE);
		        listView.setVisibility(View.VISIBLE);
		        searchBuku.setVisibility(View.VISIBLE);
		        Toast.makeText(getActivity(), "Tidak dapat mendapatkan daftar lagu", Toast.LENGTH_LONG).show();
		    }
		});    
		searchBuku.addTextChangedListener(new TextWatcher() {
	        @Override
	        public void onTextChanged(CharSequence s, int start, int before, int count) { 
	        }
	        @Override
	        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	        }

	        @Override
	        public void afterTextChanged(Editable s) {
	            // Each edit re-runs the database query with the lowercased text; the adapter
	            // clears its rows before refilling.
	            String text = searchBuku.getText().toString().toLowerCase(Locale.getDefault());
	            adapter.filter(text);
	        }
	    });
		
        try{
        	if(getActivity().getIntent().getExtras()!=null){
        		if(getActivity().getIntent().getStringExtra("from")!=null){
        			if(getActivity().getIntent().getStringExtra("from").equals("notification")){
        				if(getActivity().getIntent().getStringExtra("lastMenu")!=null){    					
        					getActivity().getIntent().putExtra("from", (String)null);
        					getActivity().getIntent().putExtra("lastMenu", (String)null);
        					getActivity().getIntent().putExtra("param", (String)null);
        				}
        			}
        		}
        	}
        }catch(Exception ex){
        	System.out.println("error open notification");
        }
        searchBuku.requestFocus();
        return view;
    }
    private void initializePadding() {
        // 16dp in pixels, e.g. 32px at density 2.0. addPadding is false, so the padding is 0.
        float d = getResources().getDisplayMetrics().density;
        int padding = 0;
        if (addPadding) {
            padding = (int) (16 * d);
        }
        listView.setPadding(padding, padding, padding, padding);
    }
    private void initializeHeaderAndFooter() {
        // The adapter is detached before any header or footer is added and is reattached by
        // initializeAdapter. With hasHeaderAndFooter false, only that reset and reattach happen.
        listView.setAdapter(null);
        if (hasHeaderAndFooter) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            TextView header = (TextView) inflater.inflate(
                    android.R.layout.simple_list_item_1, listView, false);
            header.setText("First header");
            listView.addHeaderView(header);

            header = (TextView) inflater.inflate(
                    android.R.layout.simple_list_item_1, listView, false);
            header.setText("Second header");
            listView.addHeaderView(header);

            TextView footer = (TextView) inflater.inflate(
                    android.R.layout.simple_list_item_1, listView, false);
            footer.setText("Single footer");
            listView.addFooterView(footer);
        }
        initializeAdapter();
    }
    private void initializeAdapter() {
        adapter = new SimpleAdapter(getActivity(),
                android.R.layout.simple_list_item_1, android.R.id.text1);
        listView.setAdapter(adapter);
    }

    /**
     * ITEM (0) is a song and SECTION (1) a category header. These values are also the adapter's
     * view types, so they must stay between 0 and getViewTypeCount() - 1. toString supplies the
     * text drawn in text1.
     */
    static class Item {
        public static final int SECTION = 1, ITEM = 0;
        public final int type;
        public final String text;
        public int sectionPosition;
        public int listPosition;
        /**
         * The song's bukuID; a section carries the id of the first song in its category.
         */
        public final int id;
        public Item(int type, int id, String text) {
            this.type = type;
            this.id = id;
            this.text = text;
        }
        @Override
        public String toString() {
            return text;
        }
    }
    
    /**
     * Rows come from the database, not from a passed list, with a section row inserted whenever
     * the category changes.
     */
    class SimpleAdapter extends ArrayAdapter<Item>
            implements PinnedSectionListView.PinnedSectionListAdapter {
    	Context mContext;
    	String filter;
        public SimpleAdapter(Context context, int resource, int textViewResourceId) {
            super(context, resource, textViewResourceId);
            mContext = context;
			// The inner class assigns the fragment's own mDbHelper field here.
			mDbHelper = new MyDatabase(mContext);
            generateDataset(false, null);
        }
        public void filter(String text){
        	filter = text.toLowerCase(Locale.getDefault());
        	generateDataset(true, filter);
        }
        /**
         * Only consecutive equal categories are grouped, so a category that reappears later starts
         * a new header. For categories A, A, B the rows come out as (sectionPosition,
         * listPosition): header A (0, 0), song (1, 1), song (1, 2), header B (1, 3), song (2, 4).
         * Without clear, rows are appended.
         */
        public void generateDataset(boolean clear, String filter) {
        	if(clear) clear();
        	List<dataBuku> artikel = mDbHelper.getAllCustomPujiSyukur(filter);
        	String judulSubject = "";
        	int counter=0, counterSection=0;
        	for(int i=0; i<artikel.size(); i++){
            	if(!judulSubject.equals(artikel.get(i).getKategori())){
					judulSubject = artikel.get(i).getKategori();
	                final Item item = new Item(Item.SECTION, artikel.get(i).getBukuID(), artikel.get(i).getKategori());
	                item.sectionPosition = counter;
	                item.listPosition = counterSection;
	                onSectionAdded(item, item.sectionPosition);        
	                add(item);
	                counter++;counterSection++;
            	}
                final Item item = new Item(Item.ITEM, artikel.get(i).getBukuID(), artikel.get(i).getT1()+" "+artikel.get(i).getT2());
                item.sectionPosition = counter;
                item.listPosition = counterSection;
                add(item);counterSection++;
            }
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views are recycled per view type, so a song row never receives a header's brown
            // background. The text colour is still reset on every call.
            TextView view = (TextView) super.getView(position, convertView, parent);
            view.setTextColor(Color.parseColor("#795548"));
            view.setTag(""+position);
            Item item = getItem(position);
            if (item.type == Item.SECTION) {
            	view.setTextColor(Color.parseColor("#FFFFFF"));
            	view.setBackgroundColor(Color.parseColor("#795548"));
            } 
            return view;
        }
        protected void onSectionAdded(Item section, int sectionPosition) {
        }
        
        protected void prepareSections(int sectionsNumber) {
        }
        @Override
        public int getItemViewType(int position) {
            return getItem(position).type;
        }
        @Override
        public int getViewTypeCount() {
            return 2;
        }
        @Override
        public boolean isItemViewTypePinned(int viewType) {
            // Only category headers stay pinned at the top while scrolling.
            return viewType == Item.SECTION;
        }
    }
    @Override
	public void onClick(View v) {
		// Shows the tag set in getView, which is the row position as text.
		Toast.makeText(getActivity(), "Item: " + v.getTag(), Toast.LENGTH_SHORT).show();    	
	}
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    	// The activity's items are cleared so that only the menu_buku items appear.
    	menu.clear();
        inflater.inflate(R.menu.menu_buku, menu);
        super.onCreateOptionsMenu(menu, inflater);
    } 
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The dialog cannot be dismissed by back or an outside tap, only by its buttons. The
		// neutral button opens the source website in a browser.
		case R.id.sumberBuku:
        	dialog = new MaterialDialog.Builder(getActivity())
        	.title("Sumber")
        	.titleColorRes(R.color.material_brown_50)
        	.contentColor(Color.WHITE)
        	.dividerColorRes(R.color.material_brown_50)
        	.backgroundColorRes(R.color.colorPrimary)
        	.positiveColorRes(R.color.material_brown_50)
        	.neutralColorRes(R.color.material_brown_50)
        	.negativeColorRes(R.color.material_brown_50)
        	.widgetColorRes(R.color.material_brown_50)
        	.customView(R.layout.layout_sumberbuku, true)
            .positiveText("OK")
            .neutralText("Menuju Website")
            .callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onNeutral(MaterialDialog dialog) {
                	super.onNeutral(dialog);
                	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.songs.example/"));
                	startActivity(browserIntent);
                }
            })
            .cancelable(false)
            .build();
        	dialog.show();
        	return true;
        }
		return super.onOptionsItemSelected(item);
	}

}
