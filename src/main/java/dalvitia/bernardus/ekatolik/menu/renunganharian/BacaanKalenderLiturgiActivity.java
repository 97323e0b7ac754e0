/*
 * Shows the Mass readings for the date saved in TinyDB under "TglKalenderLiturgiPilihan" (default
 * "2018-01-01"), followed by the biographies of that day's saints. onCreate only binds the views,
 * the database helper and TinyDB. onResume calls reDrawKalenderLiturgi, which reads the date and
 * text size again, fetches the calendar row, fills or hides each reading section and rebuilds the
 * saints list from scratch. Because all drawing happens on resume, a date or text size changed on
 * another screen is picked up when the user returns. The field bindings from onCreate must exist
 * before any redraw.
 */
package dalvitia.bernardus.ekatolik.menu.renunganharian;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import dalvitia.bernardus.ekatolik.R;
import dalvitia.bernardus.ekatolik.databaselib.MyDatabase;
import dalvitia.bernardus.ekatolik.helper.TinyDB;
import dalvitia.bernardus.ekatolik.model.dataKalender;
import dalvitia.bernardus.ekatolik.model.dataOrangKudus;

import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BacaanKalenderLiturgiActivity extends AppCompatActivity {

    Context mContext;
    MyDatabase mDbHelper;
    TinyDB userDb;
    /**
     * All of these are bound once in onCreate, and reDrawKalenderLiturgi uses every one of them,
     * so each id must be present in layout_bacaan_kalender_liturgi.
     */
    TextView txtHeader, txtTitle, txtSub, txtKonten1, txtKonten2, txtKonten3, txtKonten4,
            txtBacaan1, txtAyat1, txtJudul1, txtisi1,
            txtBacaan2, txtAyat2, txtJudul2, txtisi2,
            txtMazmurHead, txtMazmur, txtMazmurTeks, txtMazmurIsi,
            txtBaitPengantarInjil, txtBaitPengantarAyat, txtBaitPengantarIsi,
            txtInjil, txtInjilAyat, txtInjilJudul, txtInjilIsi;
    LinearLayout rootLayout;
    /**
     * Read from TinyDB key "textSize" (default 18) on every redraw. It sizes the TextViews and is
     * also written into the WebView CSS as a px value.
     */
    int textSize;
    /**
     * Calendar row for the currently shown date; it is replaced on every redraw.
     */
    dataKalender data;

    /**
     * Rebuilds the whole screen from stored preferences and the database. It is safe to call
     * repeatedly because every view is reset: text, visibility and the dynamic saints list.
     */
    private void reDrawKalenderLiturgi(){
        String tanggal = userDb.getString("TglKalenderLiturgiPilihan","2018-01-01");
        // The stored date must have three dash-separated parts, year-month-day; items[0], items[1]
        // and items[2] are used below without a length check.
        String[] items = tanggal.split("-");

        textSize = userDb.getInt("textSize",18);
        txtHeader.setTextSize(textSize);
        txtTitle.setTextSize(textSize);
        txtSub.setTextSize(textSize);
        txtKonten1.setTextSize(textSize);
        txtKonten2.setTextSize(textSize);
        txtKonten3.setTextSize(textSize);
        txtKonten4.setTextSize(textSize);
        txtBacaan1.setTextSize(textSize);
        txtAyat1.setTextSize(textSize);
        txtJudul1.setTextSize(textSize);
        txtisi1.setTextSize(textSize);
        txtBacaan2.setTextSize(textSize);
        txtAyat2.setTextSize(textSize);
        txtJudul2.setTextSize(textSize);
        txtisi2.setTextSize(textSize);
        txtMazmurHead.setTextSize(textSize);
        txtMazmur.setTextSize(textSize);
        txtMazmurTeks.setTextSize(textSize);
        txtMazmurIsi.setTextSize(textSize);
        txtBaitPengantarInjil.setTextSize(textSize);
        txtBaitPengantarAyat.setTextSize(textSize);
        txtBaitPengantarIsi.setTextSize(textSize);
        txtInjil.setTextSize(textSize);
        txtInjilAyat.setTextSize(textSize);
        txtInjilJudul.setTextSize(textSize);
        txtInjilIsi.setTextSize(textSize);

        // Joins the parts back into the same yyyy-mm-dd form used as the database key, e.g.
        // "2018-01-07" stays "2018-01-07".
        tanggal = items[0]+"-"+items[1]+"-"+items[2];
        System.out.println();
        // The getters below are called on the result without a null check.
        data = mDbHelper.getCustomKalenderDetail(tanggal);
        System.out.println(tanggal);
        // Example: items = ["2018","01","07"] gives bulan "Januari", tanggal "07 Januari" and the
        // header "Bacaan Liturgi 07 Januari 2018".
        String bulan = getNamaBulan(items[1]);
        tanggal = items[2]+" "+bulan;

        txtHeader.setText("Bacaan Liturgi "+tanggal+" "+items[0]);
        txtTitle.setText(data.getKetMinggu());
        txtSub.setText(data.getPeringatan());

        // A null reference hides the summary line and every detail view of this reading; otherwise
        // they are filled and shown. Both branches set visibility explicitly because the same
        // views are reused on each resume, so a section hidden for one date must be made visible
        // again for the next.
        if(data.getBacaanPertama() == null){
            txtKonten1.setText("Bacaan 1: -");
            txtAyat1.setText("");
            txtJudul1.setText("");
            txtisi1.setText("");

            txtKonten1.setVisibility(View.GONE);
            txtBacaan1.setVisibility(View.GONE);
            txtAyat1.setVisibility(View.GONE);
            txtJudul1.setVisibility(View.GONE);
            txtisi1.setVisibility(View.GONE);
        }else{
            txtKonten1.setText("Bacaan 1: "+data.getBacaanPertama());
            txtAyat1.setText(data.getBacaanPertama());
            txtJudul1.setText(data.getJudulBacaanPertama());
            txtisi1.setText(data.getTeksBacaanPertama());

            txtKonten1.setVisibility(View.VISIBLE);
            txtBacaan1.setVisibility(View.VISIBLE);
            txtAyat1.setVisibility(View.VISIBLE);
            txtJudul1.setVisibility(View.VISIBLE);
            txtisi1.setVisibility(View.VISIBLE);
        }

        // Same show/hide rule for the second reading.
        if(data.getBacaanKedua() == null){
            txtKonten2.setText("Bacaan 2: -");
            txtAyat2.setText("");
            txtJudul2.setText("");
            txtisi2.setText("");

            txtKonten2.setVisibility(View.GONE);
            txtBacaan2.setVisibility(View.GONE);
            txtAyat2.setVisibility(View.GONE);
            txtJudul2.setVisibility(View.GONE);
            txtisi2.setVisibility(View.GONE);
        }else{
            txtKonten2.setText("Bacaan 2: "+data.getBacaanKedua());
            txtAyat2.setText(data.getBacaanKedua());
            txtJudul2.setText(data.getJudulBacaanKedua());
            txtisi2.setText(data.getTeksBacaanKedua());

            txtKonten2.setVisibility(View.VISIBLE);
            txtBacaan2.setVisibility(View.VISIBLE);
            txtAyat2.setVisibility(View.VISIBLE);
            txtJudul2.setVisibility(View.VISIBLE);
            txtisi2.setVisibility(View.VISIBLE);
        }

        // Same rule for the responsorial psalm; this is the only section whose heading text is set
        // in code rather than left to the layout.
        if(data.getMazmurTanggapan() == null){
            txtKonten3.setText("Mazmur: -");
            txtMazmurHead.setText("");
            txtMazmur.setText("");
            txtMazmurTeks.setText("");
            txtMazmurIsi.setText("");

            txtKonten3.setVisibility(View.GONE);
            txtMazmurHead.setVisibility(View.GONE);
            txtMazmur.setVisibility(View.GONE);
            txtMazmurTeks.setVisibility(View.GONE);
            txtMazmurIsi.setVisibility(View.GONE);
        }else{
            txtKonten3.setText("Mazmur: "+data.getMazmurTanggapan());
            txtMazmur.setText(data.getMazmurTanggapan());
            // Puts the refrain label and the refrain text on two lines in one view.
            txtMazmurTeks.setText(data.getMazmurRefren()+"\n"+data.getMazmurTeksRefren());
            txtMazmurIsi.setText(data.getTeksMazmur());
            txtMazmurHead.setText("Mazmur Tanggapan");

            txtKonten3.setVisibility(View.VISIBLE);
            txtMazmurHead.setVisibility(View.VISIBLE);
            txtMazmur.setVisibility(View.VISIBLE);
            txtMazmurTeks.setVisibility(View.VISIBLE);
            txtMazmurIsi.setVisibility(View.VISIBLE);
        }

        // Same rule for the Gospel.
        if(data.getBacaanInjil() == null){
            txtKonten4.setText("Injil: -");
            txtInjilAyat.setText("");
            txtInjilJudul.setText("");
            txtInjilIsi.setText("");

            txtKonten4.setVisibility(View.GONE);
            txtInjil.setVisibility(View.GONE);
            txtInjilAyat.setVisibility(View.GONE);
            txtInjilJudul.setVisibility(View.GONE);
            txtInjilIsi.setVisibility(View.GONE);
        }else{
            txtKonten4.setText("Injil: "+data.getBacaanInjil());
            txtInjilAyat.setText(data.getBacaanInjil());
            txtInjilJudul.setText(data.getJudulBacaanInjil());
            txtInjilIsi.setText(data.getTeksBacaanInjil());

            txtKonten4.setVisibility(View.VISIBLE);
            txtInjil.setVisibility(View.VISIBLE);
            txtInjilAyat.setVisibility(View.VISIBLE);
            txtInjilJudul.setVisibility(View.VISIBLE);
            txtInjilIsi.setVisibility(View.VISIBLE);
        }

        // The Gospel acclamation has no summary line among txtKonten1 to txtKonten4, so only its
        // three detail views are toggled.
        if(data.getBaitPengantarInjil() == null){
            txtBaitPengantarAyat.setText("");
            txtBaitPengantarIsi.setText("");

            txtBaitPengantarInjil.setVisibility(View.GONE);
            txtBaitPengantarAyat.setVisibility(View.GONE);
            txtBaitPengantarIsi.setVisibility(View.GONE);
        }else{
            txtBaitPengantarAyat.setText(data.getBaitPengantarInjil());
            txtBaitPengantarIsi.setText(data.getTeksPengantarInjil());

            txtBaitPengantarInjil.setVisibility(View.VISIBLE);
            txtBaitPengantarAyat.setVisibility(View.VISIBLE);
            txtBaitPengantarIsi.setVisibility(View.VISIBLE);
        }
        // Saints are looked up by day and month strings taken straight from the date, e.g. "07"
        // and "01", so the year is ignored.
        final List<dataOrangKudus> listOrangKudus = mDbHelper.getAllOrangKudus(items[2],items[1]);
        final LinearLayout riwayatOrangKudus = rootLayout.findViewById(R.id.riwayatorangkudus);

        // Views from the previous redraw are removed first; without this, each resume would append
        // another copy of the list.
        if(riwayatOrangKudus.getChildCount() > 0) riwayatOrangKudus.removeAllViews();

        // The heading is added only when at least one saint exists, so an empty day leaves the
        // container empty.
        if(listOrangKudus.size() > 0){
            com.neopixl.pixlui.components.textview.TextView title = new com.neopixl.pixlui.components.textview.TextView(this);
            title.setTextSize(textSize);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setText("Riwayat Orang Kudus Hari Ini");
            riwayatOrangKudus.addView(title);
        }

        // Each saint adds two children: a numbered bold name starting at 1, then a WebView
        // rendering the stored biography HTML.
        for(int i = 0; i < listOrangKudus.size(); i++){

            com.neopixl.pixlui.components.textview.TextView nama = new com.neopixl.pixlui.components.textview.TextView(this);
            nama.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));

            nama.setTextSize(textSize);
            nama.setTypeface(Typeface.DEFAULT_BOLD);
            nama.setText((i+1)+". "+ listOrangKudus.get(i).getNama());

            riwayatOrangKudus.addView(nama);

            WebView web = new WebView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                    (
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );

            final String mimeType = "text/html";
            final String encoding = "utf-8";
            String html = listOrangKudus.get(i).getRiwayat();

            String html_template = "";
            // Masking with 0x00FFFFFF drops the alpha byte, leaving an RGB value for the HTML
            // bgcolor, e.g. 0xFFFFF8E1 becomes "fff8e1".
            int warnanya =  (getResources().getColor(R.color.backgroundLight) & 0x00FFFFFF);
            // The @font-face URL is relative, so it resolves against the base URL passed to
            // loadDataWithBaseURL. The font size reuses textSize as CSS px.
            html_template = "<html><head><style type=\"text/css\">" +
                    "@font-face { font-family: 'Roboto-Regular'; " +
                    "src: url('fonts/Roboto-Regular.ttf'); }" +
                    "body {font-family: 'Roboto-Regular';font-size:"+textSize+"px;" +
                    "line-height: 1.5;" +
                    "color:#795548}" +
                    "</style>"+
                    "</head>" +
                    "<body bgcolor='#"+Integer.toHexString(warnanya)+"' style=\"text-align:justify\">"
                    + html +
                    "</body></html>";

            web.loadDataWithBaseURL("file:///android_asset/", html_template, mimeType, encoding, null);
            layoutParams.setMargins(0,0,0,20);
            // Here the unmasked colour is used: a colour with the top alpha bit set gives eight
            // hex digits, e.g. "#fffff8e1", which Color.parseColor reads as ARGB.
            web.setBackgroundColor(Color.parseColor("#"+Integer.toHexString(getResources().getColor(R.color.backgroundLight))));
            // Keeps the WebViews out of focus handling so they do not take focus from the
            // surrounding layout.
            web.setFocusable(false);
            web.setFocusableInTouchMode(false);
            web.setLayoutParams(layoutParams);
            riwayatOrangKudus.addView(web);
        }

    }

    /**
     * Maps a month string to its Indonesian name; "1" to "9" are accepted with or without a
     * leading zero, and "10" to "12" only as written. The patterns contain only digits, so
     * String.matches behaves as whole-string equality. Each line overwrites bulan only on a match,
     * so at most one applies, and input such as "13" or "010" returns "NULL".
     */
    private static String getNamaBulan(String id) {
        String bulan = "NULL";
        bulan = id.matches("01") || id.matches("1")?
                "Januari":bulan;
        bulan = id.matches("02") || id.matches("2")?
                "Februari":bulan;
        bulan = id.matches("03") || id.matches("3")?
                "Maret":bulan;
        bulan = id.matches("04") || id.matches("4")?
                "April":bulan;
        bulan = id.matches("05") || id.matches("5")?
                "Mei":bulan;
        bulan = id.matches("06") || id.matches("6")?
                "Juni":bulan;
        bulan = id.matches("07") || id.matches("7")?
                "Juli":bulan;
        bulan = id.matches("08") || id.matches("8")?
                "Agustus":bulan;
        bulan = id.matches("09") || id.matches("9")?
                "September":bulan;
        bulan = id.matches("10")?
                "Oktober":bulan;
        bulan = id.matches("11")?
                "November":bulan;
        bulan = id.matches("12")?
                "Desember":bulan;
        return bulan;
    }


    @Override
    public void onResume() {
        super.onResume();
        reDrawKalenderLiturgi();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_bacaan_kalender_liturgi);
        // tambahkan toolbar
        mContext = this;
        mDbHelper = new MyDatabase(mContext);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setTitle("Kalender Liturgi");
        ab.setDisplayHomeAsUpEnabled(true);
        userDb = new TinyDB(this);

        txtHeader = findViewById(R.id.header);
        txtTitle = findViewById(R.id.headtitle);
        txtSub = findViewById(R.id.headsub);
        txtKonten1 = findViewById(R.id.isikonten1);
        txtKonten2 = findViewById(R.id.isikonten2);
        txtKonten3 = findViewById(R.id.isikonten3);
        txtKonten4 = findViewById(R.id.isikonten4);
        txtBacaan1 = findViewById(R.id.bacaan1);
        txtAyat1 = findViewById(R.id.ayatbacaan1);
        txtJudul1 = findViewById(R.id.judulbacaan1);
        txtisi1 = findViewById(R.id.isibacaan1);
        txtBacaan2 = findViewById(R.id.bacaan2);
        txtAyat2 = findViewById(R.id.ayatbacaan2);
        txtJudul2 = findViewById(R.id.judulbacaan2);
        txtisi2 = findViewById(R.id.isibacaan2);
        txtMazmurHead = findViewById(R.id.headMazmur);
        txtMazmur = findViewById(R.id.refenMazmur);
        txtMazmurTeks = findViewById(R.id.teksMazmur);
        txtMazmurIsi = findViewById(R.id.isiMazmur);
        txtBaitPengantarInjil = findViewById(R.id.baitPengantarInjil);
        txtBaitPengantarAyat = findViewById(R.id.baitPengantarAyat);
        txtBaitPengantarIsi = findViewById(R.id.baitPengantarIsi);
        txtInjil = findViewById(R.id.bacaanInjil);
        txtInjilAyat = findViewById(R.id.bacaanInjilAyat);
        txtInjilJudul = findViewById(R.id.bacaanInjilJudul);
        txtInjilIsi = findViewById(R.id.bacaanInjilIsi);
        rootLayout = findViewById(R.id.rootLayout);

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
