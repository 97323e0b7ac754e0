/*
 * Shows the article named by the "judul" extra. The title goes to the toolbar, and
 * MyDatabase.getArtikelDariJudul(judul) supplies the HTML body. That body is wrapped in a page
 * styled with the user's text size and the light background colour, then loaded into a WebView.
 */
package dalvitia.bernardus.ekatolik.menu.doarosario;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import dalvitia.bernardus.ekatolik.R;
import dalvitia.bernardus.ekatolik.databaselib.MyDatabase;
import dalvitia.bernardus.ekatolik.helper.TinyDB;

/**
 * Shows the article whose title comes in the "judul" extra (e.g. "Sejarah Rosario").
 */
public class ArtikelRosarioActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_doa_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        String judul = getIntent().getStringExtra("judul");
        ActionBar ab = getSupportActionBar();
        ab.setTitle(judul);
        ab.setDisplayHomeAsUpEnabled(true);

        TinyDB userDb = new TinyDB(this);
        MyDatabase mDbHelper = new MyDatabase(this);

        WebView isiArtikel = (WebView) findViewById(R.id.isiDoa);
        // The asset base URL lets url('fonts/Roboto-Regular.ttf') load from the app's assets. The
        // font size comes from TinyDB "textSize", or 18 px if unset. Masking with 0x00ffffff drops
        // the alpha so bgcolor gets RGB only: 0xFFFAFAFA becomes "fafafa".
        isiArtikel.loadDataWithBaseURL("file:///android_asset/", "<html><head><style type=\"text/css\">@font-face { "
                        + "font-family: 'Roboto-Regular'; src: url('fonts/Roboto-Regular.ttf'); }"
                        + "body {font-family: 'Roboto-Regular';font-size:" + userDb.getInt("textSize", 18) + "px;line-height: 1.5;color:#795548}"
                        + "</style></head><body bgcolor='#" + Integer.toHexString(getResources().getColor(R.color.backgroundLight) & 0x00ffffff)
                        + "' style=\"text-align:justify\">" + mDbHelper.getArtikelDariJudul(judul) + "</body></html>",
                "text/html", "utf-8", null);
        // The WebView's own background gets the same colour, here with alpha kept: 0xFFFAFAFA
        // gives "#fffafafa", which Color.parseColor reads as #AARRGGBB.
        isiArtikel.setBackgroundColor(Color.parseColor("#" + Integer.toHexString(getResources().getColor(R.color.backgroundLight))));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
