/*
 * Lists daily reflections parsed from a JSON array stored in TinyDB under "DataRenunganHarian" and
 * lets the user pick one. Tapping a row writes that row's renunganID text to
 * "TglRenunganHarianPilihan" and finishes with RESULT_OK for the caller to read. The
 * keep-screen-on preference is applied when the activity is created. The items list is shared with
 * the adapter, so entries added after setAdapter show up once the adapter is notified.
 */
package dalvitia.bernardus.ekatolik.menu.renunganharian;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import dalvitia.bernardus.ekatolik.R;
import dalvitia.bernardus.ekatolik.adapter.RenunganAdapter;
import dalvitia.bernardus.ekatolik.databaselib.MyDatabase;
import dalvitia.bernardus.ekatolik.helper.TinyDB;
import dalvitia.bernardus.ekatolik.model.dataRenungan;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DaftarRenunganHarianActivity extends AppCompatActivity {

    Context mContext;
    MyDatabase mDbHelper;
    TinyDB userDb;
    ListView lv;
    /**
     * This list is passed to the adapter and filled later in onCreate, so its contents must stay
     * in this same instance.
     */
    List<dataRenungan> items;
    RenunganAdapter dAdapter;

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the rows from the current contents of items.
        dAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //cek layar menyala setiap saat atau tidak
        userDb = new TinyDB(this);
        items = new ArrayList<>();
        setContentView(R.layout.layout_daftar_renunganharian_activity);

        // A value of 0, or a missing key, clears FLAG_KEEP_SCREEN_ON and writes 0 back; any other
        // value keeps the screen on.
        if(userDb.getInt("LayarSelaluNyala",0) == 0){
            userDb.putInt("LayarSelaluNyala",0);
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }else{
            Window mWindow = getWindow();
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // tambahkan toolbar
        mContext = this;
        mDbHelper = new MyDatabase(mContext);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setTitle("Daftar Renungan Harian");
        ab.setDisplayHomeAsUpEnabled(true);
        lv = findViewById(R.id.listRenungan);
        dAdapter =
                new RenunganAdapter(this,
                        R.layout.layout_renunganharian_listitem,
                        lv,
                        mDbHelper,
                        items);

        lv.setAdapter(dAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id is read from the tapped row's renunganID view, not from the list
                // position.
                TextView id2  = (TextView)view.findViewById(R.id.renunganID);
                userDb.putString("TglRenunganHarianPilihan",id2.getText().toString());
                setResult(RESULT_OK);
                finish();
            }
        });
        // With the default "", JSONArray throws a JSONException that is caught here, leaving the
        // list empty. Each element needs an int renunganID plus judul, tanggal and isiRenungan; a
        // missing key stops parsing, but entries added before it remain.
        String konten = userDb.getString("DataRenunganHarian","");
        try {
            JSONArray arr = new JSONArray(konten);
            for(int i = 0; i < arr.length(); i++) {
                JSONObject renun = arr.getJSONObject(i);
                dataRenungan renungan = new dataRenungan(renun.getInt("renunganID"),
                        renun.getString("judul"), renun.getString("tanggal"), renun.getString("isiRenungan"));
                items.add(renungan);
                dAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            //jika tombol back (dipojok kiri atas) ditekan, tutup activity ini
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
