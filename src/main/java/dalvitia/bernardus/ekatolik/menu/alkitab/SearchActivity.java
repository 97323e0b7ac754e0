/*
 * Searches verse text and hands the chosen verse back to the caller. A tap on the search button
 * runs MyDatabase.getAllCustomSearch with the typed text and the three filter checkbox states, and
 * puts the results into a SearchLvAdapter. A tap on a result parses the shown reference and stores
 * it as the new "lastOpen" in TinyDB. The activity then finishes with RESULT_OK, carrying the
 * previous "lastOpen" as "oldLastOpen". The keep-screen-on setting is read from TinyDB the same
 * way as in PilihAyatActivity.
 */
package dalvitia.bernardus.ekatolik.menu.alkitab;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.neopixl.pixlui.components.button.Button;
import com.neopixl.pixlui.components.checkbox.CheckBox;
import com.neopixl.pixlui.components.edittext.EditText;

import dalvitia.bernardus.ekatolik.R;
import dalvitia.bernardus.ekatolik.adapter.SearchLvAdapter;
import dalvitia.bernardus.ekatolik.databaselib.MyDatabase;
import dalvitia.bernardus.ekatolik.helper.TinyDB;

public class SearchActivity extends AppCompatActivity {
	
	MyDatabase mDbHelper;
	ActionBar ab;
	TinyDB userDb;

	ListView lv;
	Button buttonCari;
	EditText editCari;
	SearchLvAdapter adapter;
	
    CheckBox filterPerjBaru;
    CheckBox filterDeutero;
    CheckBox filterPerjLama;
	
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.layout_search);
        
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ab = getSupportActionBar();
        ab.setTitle("Pencarian ayat");
        ab.setDisplayHomeAsUpEnabled(true);

        userDb = new TinyDB(this);
        
        //LAYAR SELALU NYALA
        int lsn = userDb.getInt("LayarSelaluNyala", 0);	
        
        // Zero, the default, clears keep-screen-on and writes 0 back. Any other value adds the
        // flag.
        if (lsn == 0) {
        	userDb.putInt("LayarSelaluNyala", 0);
    		
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
        	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        
            
		lv = (ListView) findViewById(R.id.listSearch);
		
		
		filterPerjBaru = (CheckBox) findViewById(R.id.filterPerjBaru);
		filterDeutero = (CheckBox) findViewById(R.id.filterDeutero);
		filterPerjLama = (CheckBox) findViewById(R.id.filterPerjLama);
		
		buttonCari = (Button) findViewById(R.id.buttonCari);
		
		editCari = (EditText) findViewById(R.id.editCari);
				
		mDbHelper = new MyDatabase(this);
			
		adapter = new SearchLvAdapter(this, mDbHelper);
		lv.setAdapter(adapter);
				
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> av, View v,
                                    int pos, long id) {
		    	
        		TextView textAyat = (TextView) v.findViewById(R.id.textAyat);
        		
        		String data = textAyat.getText().toString();
        		
		    	// The row text must read "<book> <chapter> : <verse>". For example, "Mat 5 : 3"
		    	// splits into "Mat 5" and "3", then "Mat 5" splits into "Mat" and "5", giving
		    	// "Mat;5;3".
		    	String ayat[] = data.split(" : ");
		    	
		    	String kitabBab[] = ayat[0].split(" ");

		    	String newLastOpen = kitabBab[0] + ";" + kitabBab[1] + ";" + ayat[1];
    
                // The result reuses the intent that started this activity, with the extra added to
                // that same object.
                Intent result = SearchActivity.this.getIntent();

		    	// The old lastOpen is read before it is overwritten below, so the caller receives
		    	// the position held before this pick.
		    	result.putExtra("oldLastOpen", userDb.getString("lastOpen", "Mat;1;1"));
		    	
		    	setResult(RESULT_OK, result);
		    	
		    	userDb.putString("lastOpen", newLastOpen);
		    	
    			finish();
    			
            }
        });
             
		buttonCari.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				// An empty query does nothing, and the list keeps its previous results.
				if (!(editCari.getText().toString().isEmpty())) {			
			    	
			    	// Replaces the adapter items and redraws the list. The checkboxes are read at
			    	// tap time, so a changed filter takes effect on the next search.
			    	adapter.setItems(mDbHelper.getAllCustomSearch(editCari.getText().toString(), filterPerjBaru.isChecked(), filterDeutero.isChecked(), filterPerjLama.isChecked()));
			    	adapter.notifyDataSetChanged();	

                    // Hides the soft keyboard using the window token of the view that currently
                    // has focus.
                    InputMethodManager imm = (InputMethodManager) SearchActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(SearchActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

				}  
			}
			
		});
        	        
    } 

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	
        int id = item.getItemId();

        if(id == android.R.id.home){
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }    
    
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	  // Always call the superclass so it can save the view hierarchy state
	  super.onSaveInstanceState(outState);
	}
	  
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
	  // Always call the superclass so it can restore the view hierarchy
	  super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}	
}
