/*
 * Shows one saint chosen earlier: the id is stored in TinyDB under "OrangKudusID" as a string
 * (default "1"), parsed, and looked up with getRiwayatOrangKudus. The name fills a TextView and
 * the story a WebView, both sized from "textSize" (default 18). The toolbar's up arrow finishes
 * the activity.
 */
package dalvitia.bernardus.ekatolik.menu.riwayatorangkudus;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import dalvitia.bernardus.ekatolik.R;
import dalvitia.bernardus.ekatolik.databaselib.MyDatabase;
import dalvitia.bernardus.ekatolik.helper.TinyDB;
import dalvitia.bernardus.ekatolik.model.dataOrangKudus;

/**
 * Nama dan riwayat orang kudus yang dipilih di daftar (TinyDB "OrangKudusID").
 */
public class RiwayatOrangKudusDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_riwayatorangkudus_detail);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Not null here because setSupportActionBar has just installed the toolbar as the action
        // bar.
        ActionBar ab = getSupportActionBar();
        ab.setTitle("Riwayat Orang Kudus");
        ab.setDisplayHomeAsUpEnabled(true);

        TinyDB userDb = new TinyDB(this);
        MyDatabase mDbHelper = new MyDatabase(this);
        // A stored value that is not a whole number makes parseInt throw NumberFormatException
        // before anything is shown.
        dataOrangKudus data = mDbHelper.getRiwayatOrangKudus(Integer.parseInt(userDb.getString("OrangKudusID", "1")));
        int textSize = userDb.getInt("textSize", 18);

        TextView nama = findViewById(R.id.namaOrangKudus);
        // setTextSize(float) takes sp units, while the WebView style below uses the same number as
        // CSS px.
        nama.setTextSize(textSize);
        nama.setText(data.getNama());

        // riwayat berupa HTML
        WebView riwayat = findViewById(R.id.isiRiwayatOrangKudus);
        // Only the body text is justified; with textSize 18 the style reads
        // "font-size:18px;line-height: 1.5;".
        riwayat.loadDataWithBaseURL("file:///android_asset/", "<html><head><style type=\"text/css\">"
                + "body {font-size:" + textSize + "px;line-height: 1.5;}</style></head>"
                + "<body style=\"text-align:justify\">" + data.getRiwayat() + "</body></html>", "text/html", "utf-8", null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // tombol back di pojok kiri atas menutup activity ini
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
