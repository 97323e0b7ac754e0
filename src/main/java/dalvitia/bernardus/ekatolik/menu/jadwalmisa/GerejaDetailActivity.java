/*
 * Shows one church's details and Mass schedule in a WebView. It reads the church id that the list
 * fragment stored under "GerejaID" in TinyDB (default "0"), fetches that record from MyDatabase,
 * and builds an HTML page whose font size comes from the "textSize" setting. It also applies the
 * stored keep-screen-on setting, and its only action is the up button, which closes the screen.
 */
package dalvitia.bernardus.ekatolik.menu.jadwalmisa;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import dalvitia.bernardus.ekatolik.R;
import dalvitia.bernardus.ekatolik.databaselib.MyDatabase;
import dalvitia.bernardus.ekatolik.helper.TinyDB;
import dalvitia.bernardus.ekatolik.model.dataGereja;

public class GerejaDetailActivity extends AppCompatActivity {

    MyDatabase mDbHelper;
    Context mContext;
    TinyDB userDb;
    String data;
    ActionBar ab;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_gereja_detail);
        userDb = new TinyDB(this);

        // Zero, which is also the default, clears keep-screen-on and writes 0 back so the key
        // exists; any other value keeps the screen on.
        if (userDb.getInt("LayarSelaluNyala", 0) == 0) {
            userDb.putInt("LayarSelaluNyala", 0);
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ab = getSupportActionBar();
        ab.setTitle("Jadwal Misa");
        ab.setDisplayHomeAsUpEnabled(true);

        WebView wb = (WebView) findViewById(R.id.isiGereja);

        mContext = this;
        mDbHelper = new MyDatabase(this);
        userDb = new TinyDB(mContext);

        // Same key the list fragment writes just before starting this activity.
        String idGereja = userDb.getString("GerejaID", "0");
        dataGereja gereja = mDbHelper.getInfoGereja(idGereja);

        // The name line is uppercased and bold, then each field follows on its own line with a
        // label.
        String jadwal = "<strong>" + gereja.getJenis().toUpperCase() + " " + gereja.getNama().toUpperCase() + "</strong>" + "<br><br>";
        jadwal += "Alamat: " + gereja.getAlamat() + "<br>";
        jadwal += "Kota: " + gereja.getKota() + "<br>";
        jadwal += "Telp/Fax: " + gereja.getTelp() + " / " + gereja.getFax() + "<br>";
        jadwal += "Website: " + gereja.getUrl() + "<br>";
        jadwal += "Keterangan: " + gereja.getKeterangan() + "<br>";
        jadwal += "<br>Jadwal Misa<br>" + gereja.getJadwal() + "<br>";
        jadwal += "<br><br><p><em>Mohon periksa kembali jadwal misa, dengan menghubungi no. telp tercantum. Apabila terdapat kesalahan jadwal, kami akan sangat berterima kasih apabila Bapak/Ibu memberikan info kepada kami.</em></p>";

        // Masking keeps only RGB for the CSS colour, e.g. 0xFFF5F5F5 becomes "f5f5f5".
        String bg_color = Integer.toHexString(getResources().getColor(R.color.backgroundLight) & 0x00ffffff);

        String str = "<html><head><style type=\"text/css\">@font-face { font-family: 'Roboto-Regular'; src: url('fonts/Roboto-Regular.ttf'); }body {font-family: 'Roboto-Regular';font-size:" + userDb.getInt("textSize", 18) + "px;line-height: 1.5;color:#795548}</style></head>" +
                "<body bgcolor='#" + bg_color + "'>" + jadwal
                + "</body></html>";
        // The asset base URL lets the relative font path fonts/Roboto-Regular.ttf resolve inside
        // the app's assets.
        wb.loadDataWithBaseURL("file:///android_asset/", str, "text/html", "utf-8", null);
        // Unlike the CSS value, this hex string keeps alpha, which Color.parseColor reads as
        // #AARRGGBB.
        wb.setBackgroundColor(Color.parseColor("#" + Integer.toHexString(getResources().getColor(R.color.backgroundLight))));
        // Making the WebView unfocusable means it cannot take keyboard focus.
        wb.setFocusable(false);
        wb.setFocusableInTouchMode(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing the menu and returning true shows an empty options menu, leaving only the up
        // button.
        menu.clear();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow just finishes this activity, returning to the list underneath.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

}
