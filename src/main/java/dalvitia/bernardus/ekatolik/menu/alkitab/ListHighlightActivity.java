/*
 * Lists the user's highlighted verses; swiping a row removes its highlight and tapping a row picks
 * that verse as the new reading position. onCreate applies the keep-screen-on setting, sets up the
 * toolbar and binds a HighlightAdapter backed by MyDatabase. A tap parses the row's verse
 * reference and stores it in TinyDB under "lastOpen" as book;chapter;verse. It then returns
 * RESULT_OK to the caller with the previous value in "oldLastOpen" and finishes.
 */
package dalvitia.bernardus.ekatolik.menu.alkitab;

import android.app.Activity;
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
import dalvitia.bernardus.ekatolik.adapter.HighlightAdapter;
import dalvitia.bernardus.ekatolik.databaselib.MyDatabase;
import dalvitia.bernardus.ekatolik.helper.TinyDB;
import dalvitia.bernardus.ekatolik.helper.swipetodismiss.SwipeDismissListViewTouchListener;
import dalvitia.bernardus.ekatolik.model.dataListHighlight;

public class ListHighlightActivity extends AppCompatActivity {
	ListView lv;
	HighlightAdapter sAdapter;
	ActionBar ab;
	MyDatabase mDbHelper;
	TinyDB userDb;
	
	public ListHighlightActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_list_highlight);

		userDb = new TinyDB(this);
		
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
		ab.setTitle("Daftar Highlight");
		ab.setDisplayHomeAsUpEnabled(true);

		lv = (ListView) findViewById(R.id.listhighlight);
		mDbHelper = new MyDatabase(this);
		sAdapter = new HighlightAdapter(this, lv, mDbHelper);
		lv.setAdapter(sAdapter);
		
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				// The row text "Mat 5 : 3" splits on " : " into "Mat 5" and "3", then on a space
				// into "Mat" and "5", giving "Mat;5;3". Text without " : ", or without a space
				// before it, leaves too few parts and the indexing throws.
				TextView textAyat = (TextView)view.findViewById(R.id.textAyat);
				String data = textAyat.getText().toString();
				String[] ayat = data.split(" : ");
				String[] kitabBab = ayat[0].split(" ");
				
				String newLastOpen = kitabBab[0]+";"+kitabBab[1]+";"+ayat[1];

				// The launching intent is reused as the result. The old "lastOpen" is read before
				// it is overwritten, with "Mat;1;1" when nothing is stored yet.
				Intent result = getIntent();
				result.putExtra("oldLastOpen", userDb.getString("lastOpen", "Mat;1;1"));

				userDb.putString("lastOpen", newLastOpen);
				setResult(Activity.RESULT_OK, result);
				finish();
			}
        });
		Snackbar.with(this)//context
	    .text("Geser ke Kanan/Kiri untuk menghapus highlight") // text to display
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
                                // Each swiped row's highlight is removed by passing its getKitabID
                                // value to setUnhighlight; the list is notified once after the
                                // loop.
                                for (int position : reverseSortedPositions) {
                                	dataListHighlight highlight = sAdapter.getItem(position);
                                	sAdapter.setUnhighlight(highlight.getKitabID());
                                }
                                sAdapter.notifyDataSetChanged();
                                
                            }

							
                        });
        lv.setOnTouchListener(touchListener);
        lv.setOnScrollListener(touchListener.makeScrollListener());
		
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
	
}
