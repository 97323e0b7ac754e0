/*
 * Lists the user's bookmarks and lets each one be removed by swiping its row. onCreate applies the
 * keep-screen-on setting from TinyDB, installs the toolbar as the action bar and binds a
 * BookmarkAdapter backed by MyDatabase. It then shows a swipe hint and attaches one swipe listener
 * for both touch and scroll events. The up arrow closes the screen.
 */
package dalvitia.bernardus.ekatolik.menu.alkitab;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.nispok.snackbar.Snackbar;

import dalvitia.bernardus.ekatolik.R;
import dalvitia.bernardus.ekatolik.adapter.BookmarkAdapter;
import dalvitia.bernardus.ekatolik.databaselib.MyDatabase;
import dalvitia.bernardus.ekatolik.helper.TinyDB;
import dalvitia.bernardus.ekatolik.helper.swipetodismiss.SwipeDismissListViewTouchListener;
import dalvitia.bernardus.ekatolik.model.dataListBookmark;

public class ListBookmarkActivity extends AppCompatActivity {
	ListView lv;
	BookmarkAdapter sAdapter;
	Context mContext;
	ActionBar ab;
	MyDatabase mDbHelper;
	String data;
	TextView keyword;

	public ListBookmarkActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_list_bookmark);
		TinyDB userDb = new TinyDB(this);
		// A stored 0 or a missing key clears the keep-screen-on flag and writes 0 back; any other
		// value sets the flag.
		if (userDb.getInt("LayarSelaluNyala", 0) == 0) {
			userDb.putInt("LayarSelaluNyala", 0);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ab = getSupportActionBar();
		ab.setTitle("Daftar Bookmark");
		ab.setDisplayHomeAsUpEnabled(true);

		lv = (ListView) findViewById(R.id.listbookmark);
		mDbHelper = new MyDatabase(this);
		sAdapter = new BookmarkAdapter(this, lv, mDbHelper);
		lv.setAdapter(sAdapter);

		Snackbar.with(this) // context
				.text("Geser ke Kanan/Kiri untuk menghapus bookmark") // text
																	// to
																	// display
				.show(this); // activity where it is displayed

		SwipeDismissListViewTouchListener touchListener = new SwipeDismissListViewTouchListener(
				lv, new SwipeDismissListViewTouchListener.DismissCallbacks() {
					@Override
					public boolean canDismiss(int position) {
						// Returning true makes every row swipeable.
						return true; 
					}

					@Override
					public void onDismiss(ListView listView,
							int[] reverseSortedPositions) {
						// Each row is read from the adapter by its position and unbookmarked by
						// its bookmark ID, and notifyDataSetChanged runs once after the loop.
						for (int position : reverseSortedPositions) {
							dataListBookmark dataBookmark = sAdapter
									.getItem(position);
							sAdapter.setUnbookmark(dataBookmark.getBookmarkID());
						}
						sAdapter.notifyDataSetChanged();

					}
				});
		// The same listener object is registered for touches and, through makeScrollListener, for
		// scroll events of the list.
		lv.setOnTouchListener(touchListener);
		lv.setOnScrollListener(touchListener.makeScrollListener());

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * Returns true without inflating anything, so the action bar gets no menu items.
	 */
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
