/*
 * Shows the history list from HistoryLvAdapter backed by MyDatabase. Tapping an entry stores it in
 * TinyDB under "lastOpen" and finishes with RESULT_OK. The Up button finishes without setting a
 * result.
 */
package dalvitia.bernardus.ekatolik.menu.alkitab;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import dalvitia.bernardus.ekatolik.R;
import dalvitia.bernardus.ekatolik.adapter.HistoryLvAdapter;
import dalvitia.bernardus.ekatolik.databaselib.MyDatabase;
import dalvitia.bernardus.ekatolik.helper.TinyDB;
import dalvitia.bernardus.ekatolik.model.dataHistory;

/**
 * Lists the recently opened books. A tap makes that verse the open position and returns to the
 * caller.
 */
public class HistoryActivity extends AppCompatActivity {
	ListView lv;
	HistoryLvAdapter sAdapter;
	MyDatabase mDbHelper;
	TinyDB userDb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_history);

		userDb = new TinyDB(this);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar ab = getSupportActionBar();
		ab.setTitle("Riwayat");
		ab.setDisplayHomeAsUpEnabled(true);

		lv = (ListView) findViewById(R.id.listhistory);
		mDbHelper = new MyDatabase(this);
		sAdapter = new HistoryLvAdapter(this, mDbHelper);
		lv.setAdapter(sAdapter);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				dataHistory item = sAdapter.getItem(position);
				// The value is short name, chapter and verse joined by ";": short name "X",
				// chapter 3 and verse 16 give "X;3;16". Any reader of lastOpen must split it in
				// this order.
				userDb.putString("lastOpen", item.getNamaPendek() + ";" + item.getBab() + ";" + item.getAyat());
				// The caller's own intent is returned as result data, so the chosen entry reaches
				// the caller only through TinyDB.
				setResult(Activity.RESULT_OK, getIntent());
				finish();
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// No result is set on this path, so the caller gets the default RESULT_CANCELED.
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
