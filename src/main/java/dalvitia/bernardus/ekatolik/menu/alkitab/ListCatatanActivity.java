/*
 * Lists the user's notes; swiping a row deletes the note and tapping a row opens it for editing.
 * onCreate applies the keep-screen-on setting, sets up the toolbar and binds a CatatanAdapter
 * backed by MyDatabase, then adds the swipe and click handlers. The edit screen is started by
 * action string with request code 12345. When it returns RESULT_OK with extra "data" equal to 20,
 * onActivityResult calls notifyDataSetChanged on the adapter.
 */
package dalvitia.bernardus.ekatolik.menu.alkitab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.nispok.snackbar.Snackbar;

import dalvitia.bernardus.ekatolik.R;
import dalvitia.bernardus.ekatolik.adapter.CatatanAdapter;
import dalvitia.bernardus.ekatolik.databaselib.MyDatabase;
import dalvitia.bernardus.ekatolik.helper.TinyDB;
import dalvitia.bernardus.ekatolik.helper.swipetodismiss.SwipeDismissListViewTouchListener;
import dalvitia.bernardus.ekatolik.model.dataCatatan;

public class ListCatatanActivity extends AppCompatActivity {
	ListView lv;
	CatatanAdapter sAdapter;
	Context mContext;
	ActionBar ab;
	MyDatabase mDbHelper;
	String data;
	TextView keyword;
	
	public ListCatatanActivity() {
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_list_catatan);
		TinyDB userDb = new TinyDB(this);
		// A stored 0 or a missing key clears the keep-screen-on flag and writes 0 back; any other
		// value keeps the screen on.
		if (userDb.getInt("LayarSelaluNyala", 0) == 0) {
			userDb.putInt("LayarSelaluNyala", 0);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ab = getSupportActionBar();
		ab.setTitle("Daftar Catatan");
		ab.setDisplayHomeAsUpEnabled(true);

		lv = (ListView) findViewById(R.id.listcatatan);
		mDbHelper = new MyDatabase(this);
		sAdapter = new CatatanAdapter(this, lv, mDbHelper);
		lv.setAdapter(sAdapter);

		Snackbar.with(this)//context
	    .text("Geser ke Kanan/Kiri untuk menghapus catatan") // text to display
	    .show(this); // activity where it is displayed
		
		SwipeDismissListViewTouchListener touchListener =
                new SwipeDismissListViewTouchListener(
                        lv,
                        new SwipeDismissListViewTouchListener.DismissCallbacks() {
                            @Override
                            public boolean canDismiss(int position) {
								// Every row can be swiped away.
								return true; 
                            }

                            @Override
                            public void onDismiss(ListView listView, int[] reverseSortedPositions) {
                                // Each swiped row's note is fetched by position and deleted by its
                                // ID through hapusCatatan; the list is notified once after the
                                // loop.
                                for (int position : reverseSortedPositions) {
                                	dataCatatan catatan = sAdapter.getItem(position);
                                	sAdapter.hapusCatatan(catatan.getCatatanID()); 
                                }
                                sAdapter.notifyDataSetChanged();
                                
                            }

							
                        });
        lv.setOnTouchListener(touchListener);
        lv.setOnScrollListener(touchListener.makeScrollListener());
        
        // The tapped note's ID goes into the "catatanID" extra of an intent addressed by action
        // string, not by class.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dataCatatan catatan = sAdapter.getItem(position);
				System.out.println(catatan.getJudul());
				Intent intent = new Intent("dalvitia.bernardus.ekatolik.UBAHCATATANACTIVITY");
				intent.putExtra("catatanID", catatan.getCatatanID());
				// Request code 12345 must match the case in onActivityResult, or the list is not
				// refreshed after an edit.
				startActivityForResult(intent, 12345);
			}
        });
        
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return true;
	}

	@Override
	protected void onSaveInstanceState(Bundle icicle) {
		super.onSaveInstanceState(icicle);
	}

	@Override
	protected void onRestoreInstanceState(Bundle icicle) {
		super.onRestoreInstanceState(icicle);
	}
	
	/**
	 * Only request 12345 is handled. A missing "data" extra defaults to 0, so only an OK result
	 * carrying 20 refreshes the list.
	 */
	@Override
	public void onActivityResult ( int requestCode, int resultCode, Intent data ){

		super.onActivityResult(requestCode, resultCode, data);
		
		switch(requestCode){
			case (12345):{
				if (resultCode == Activity.RESULT_OK){
					int res = data.getIntExtra("data", 0);
					if (res==20){ //notifyDataSetChanged
						sAdapter.notifyDataSetChanged();
					}
				}
				break;
			}
			
		}
		
	}
	
	
}
