/*
 * Shows a three-tab picker for a Bible location, with Kitab, Bab and Ayat pages in a ViewPager
 * whose tabs are drawn by a TabLayout. onCreate reads the stored "lastOpen" value from TinyDB
 * (default "Mat;1;1") and splits it on semicolons into tempLastOpen. It then builds one adapter
 * that creates each page fragment once, handing each one the pager and the action bar. Public
 * accessors expose tempLastOpen and the two tab strings to other code. On destroy, the value
 * mDbHelper.getKitabID returns for the current "lastOpen" is put at the front of the stored
 * "history" list.
 */
package dalvitia.bernardus.ekatolik.menu.alkitab;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.google.android.material.tabs.TabLayout;

import dalvitia.bernardus.ekatolik.R;
import dalvitia.bernardus.ekatolik.databaselib.MyDatabase;
import dalvitia.bernardus.ekatolik.helper.TinyDB;

import java.util.ArrayList;
import java.util.Collections;

public class PilihAyatActivity extends AppCompatActivity{
	
	TinyDB userDb;
	
	MyDatabase mDbHelper;

	ActionBar ab;
	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private MyPagerAdapter adapter;

	String TabFragmentPilihAyat;
	public void setTabFragmentPilihAyat(String a) { TabFragmentPilihAyat = a; }
	public String getTabFragmentPilihAyat() { return TabFragmentPilihAyat; }
	
	String TabFragmentPilihBab;
	public void setTabFragmentPilihBab(String a) { TabFragmentPilihBab = a; }
	public String getTabFragmentPilihBab() { return TabFragmentPilihBab; }
		
	
	/**
	 * Holds the parts of lastOpen in order, so "Mat;1;1" becomes {"Mat","1","1"}. It is set in
	 * onCreate and can be replaced through setTempLastOpen.
	 */
	String[] tempLastOpen;
	public void setTempLastOpen(String[] a) { tempLastOpen = a; }
	public String[] getTempLastOpen() { 
		return tempLastOpen;
	}

	/**
	 * Joins the first three parts with semicolons, so {"Mat","5","3"} gives "Mat;5;3". The array
	 * must have at least three elements, and any parts after the third are dropped.
	 */
	public String getTempLastOpenStr() { 
		String b = tempLastOpen[0] + ";" + tempLastOpen[1] + ";" + tempLastOpen[2];
		return b;
	}
	

	private TabLayout tabLayout;

	@Override
	protected void onDestroy() {
		super.onDestroy();

		System.out.println("PilihAyatActivity onDestroy");
		
		// The stored history list must hold at least one entry, because index 0 is read below.
		ArrayList<String> tempHistory = userDb.getListString("history");
		String awal = mDbHelper.getKitabID(userDb.getString("lastOpen", "Mat;1;1"));
		
		// History changes only when the lookup for the current lastOpen differs from the first
		// entry, so reopening the same place does not put a repeat at the front.
		if (!tempHistory.get(0).equals(awal)) {
			// Rotating by one and then overwriting index 0 drops the last entry and puts the new
			// one first, keeping the size fixed: [A,B,C] becomes [C,A,B], then [X,A,B].
			Collections.rotate(tempHistory, 1);
			tempHistory.set(0, mDbHelper.getKitabID(userDb.getString("lastOpen", "Mat;1;1")));

			userDb.putListString("history", tempHistory);
		}					
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.pilih_ayat);
        
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        
        ab = getSupportActionBar();
        ab.setTitle("Alkitab");
        ab.setDisplayHomeAsUpEnabled(true);
        
        mDbHelper = new MyDatabase(getApplicationContext());
                       
        userDb = new TinyDB(this);
        
        //LAYAR SELALU NYALA
        int lsn = userDb.getInt("LayarSelaluNyala", 0);	
        
        // Zero, which is also the default, clears keep-screen-on and writes 0 back so the key is
        // stored. Any other value keeps the screen on.
        if (lsn == 0) {
        	userDb.putInt("LayarSelaluNyala", 0);
    		
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
        	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
                                        
        String temp = userDb.getString("lastOpen", "Mat;1;1");
        
        String[] temp2 = temp.split(";");
        
        setTempLastOpen(temp2);
        
        tabLayout = (TabLayout)findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);
        // This must come after pager and ab are assigned, because the adapter constructor passes
        // both fields to the fragments it creates.
        adapter = new MyPagerAdapter(getSupportFragmentManager(), this.getApplicationContext());
        pager.setAdapter(adapter);

        // 4dp margin between pages
        // 4dp converted to pixels for this screen. At density 2.0 it gives 8px.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        // attach the view pager to the tab strip
        tabLayout.setupWithViewPager(pager);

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
    
	/**
	 * Creates its three fragments once in the constructor and returns the same instances from
	 * getItem, so each tab keeps one fragment for the life of the adapter. TITLES supplies both
	 * the tab labels and the page count.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {
	    
		private final String[] TITLES = {"Kitab", "Bab", "Ayat"};
	    private Context context;
	    Fragment fragmentPilihKitab;
	    Fragment fragmentPilihBab;
        Fragment fragmentPilihAyat;
	    

	    public MyPagerAdapter(FragmentManager fm, Context context){
	        super(fm);
	        
	        this.context = context;
	                     
	        fragmentPilihKitab = new FragmentPilihKitab(pager, ab);
	        fragmentPilihBab = new FragmentPilihBab(pager, ab);
            fragmentPilihAyat = new FragmentPilihAyat(pager, ab);
	    }

	    @Override
	    public CharSequence getPageTitle(int position) {
	        return TITLES[position];
	    }

	    @Override
	    public int getCount() {
	        return TITLES.length;
	    }

	    @Override
	    public Fragment getItem(int position) {
	        switch(position){
	        case 0:
	            return fragmentPilihKitab;
	        case 1:
	        	return fragmentPilihBab;
            case 2:
                return fragmentPilihAyat;
	        }
	        
	        // This is not reached through getCount, which limits positions to 0, 1 and 2.
	        return null;
	    }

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
		// Returns true without inflating any menu resource.
		return true;
	}	
}
