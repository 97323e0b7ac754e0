/*
 * Steps the user through a fixed sequence of 87 rosary stages and shows one stage's text at a time
 * in a WebView. onCreate finds the views and calls init, which fills urutan and sizes the progress
 * bar. It then reads the chosen mystery set from the intent and renders stage 0. selanjutnya and
 * sebelumnya move index by one, rebuild the HTML page for the new stage, then update the title
 * button and progress bar and vibrate; the on-screen buttons and the volume keys both call them.
 * getIsi turns a stage label into HTML, either from fixed text or from MyDatabase, and uses
 * pilihanPeristiwa for the mystery stages.
 */
package dalvitia.bernardus.ekatolik.menu.doarosario;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.neopixl.pixlui.components.button.Button;

import dalvitia.bernardus.ekatolik.R;
import dalvitia.bernardus.ekatolik.databaselib.MyDatabase;
import dalvitia.bernardus.ekatolik.helper.CustomWebView;
import dalvitia.bernardus.ekatolik.helper.TinyDB;

/**
 * Keeps all navigation state in index and urutan; the rendered page is rebuilt from them on every
 * step rather than stored.
 */
public class DoaRosarioActivity extends AppCompatActivity {

    ActionBar ab;
    Context mContext;
    MyDatabase mDbHelper;
    WebView isiDoa;
    RoundCornerProgressBar bar;
    /**
     * Font size in CSS pixels for the page body, read once in onCreate from the TinyDB key
     * "textSize", falling back to 18.
     */
    int textSize;
    Vibrator vibrator;
    Button buttonJudul;
    /**
     * HTML head with the inline style sheet; it is rebuilt before every render, so it always
     * carries the current textSize.
     */
    String data;
    /**
     * Name of the mystery set passed by the caller, such as "Gembira" or "Sedih"; getIsi inserts
     * it into database article titles.
     */
    String pilihanPeristiwa;
    TinyDB userDb;

    /**
     * Position in urutan of the stage on screen; navigation keeps it between 0 and maxI inclusive.
     */
    private int index;
    /**
     * Last reachable index; urutan has 100 slots, but entries 87 to 99 stay null and are never
     * shown because navigation stops at maxI.
     */
    private int maxI;

    /**
     * Stage labels in prayer order; getIsi matches text inside these labels, so changing a label's
     * wording can change which prayer it shows.
     */
    private String[] urutan = new String[100];


    /**
     * Fills the stage list and resets the position: opening prayers at 0 to 9, five blocks of 15
     * stages starting at 10, 25, 40, 55 and 70, and closing prayers at 85 and 86. It touches bar,
     * so it must run after bar has been looked up in onCreate.
     */
    private void init() {
        urutan[0] = "Tanda Salib";              //0
        urutan[1] = "Aku Percaya";              //1
        urutan[2] = "Kemuliaan";                //2
        urutan[3] = "Terpujilah";               //3
        urutan[4] = "Bapa Kami";                //4
        urutan[5] = "Salam, Putri...";          //5
        urutan[6] = "Salam, Bunda...";          //6
        urutan[7] = "Salam, Mempelai...";       //7
        urutan[8] = "Kemuliaan";                //8
        urutan[9] = "Terpujilah";               //9
        // Each block is the mystery, Bapa Kami, ten Salam Maria, Kemuliaan, Terpujilah and Doa
        // Fatima; block k (counting from 0) starts at 10 + 15k, so the third block starts at 40.
        urutan[10] = "Peristiwa #1";            //10
        urutan[11] = "Bapa Kami";               //11
        urutan[12] = "Salam Maria #1";          //12
        urutan[13] = "Salam Maria #2";
        urutan[14] = "Salam Maria #3";
        urutan[15] = "Salam Maria #4";
        urutan[16] = "Salam Maria #5";
        urutan[17] = "Salam Maria #6";
        urutan[18] = "Salam Maria #7";
        urutan[19] = "Salam Maria #8";
        urutan[20] = "Salam Maria #9";
        urutan[21] = "Salam Maria #10";         //21
        urutan[22] = "Kemuliaan";               //22
        urutan[23] = "Terpujilah";              //23
        urutan[24] = "Doa Fatima";              //24

        urutan[25] = "Peristiwa #2";            //25
        urutan[26] = "Bapa Kami";               //26
        urutan[27] = "Salam Maria #1";          //27
        urutan[28] = "Salam Maria #2";
        urutan[29] = "Salam Maria #3";
        urutan[30] = "Salam Maria #4";
        urutan[31] = "Salam Maria #5";
        urutan[32] = "Salam Maria #6";
        urutan[33] = "Salam Maria #7";
        urutan[34] = "Salam Maria #8";
        urutan[35] = "Salam Maria #9";
        urutan[36] = "Salam Maria #10";         //36
        urutan[37] = "Kemuliaan";               //37
        urutan[38] = "Terpujilah";              //38
        urutan[39] = "Doa Fatima";              //39

        urutan[40] = "Peristiwa #3";            //40
        urutan[41] = "Bapa Kami";               //41
        urutan[42] = "Salam Maria #1";          //42
        urutan[43] = "Salam Maria #2";
        urutan[44] = "Salam Maria #3";
        urutan[45] = "Salam Maria #4";
        urutan[46] = "Salam Maria #5";
        urutan[47] = "Salam Maria #6";
        urutan[48] = "Salam Maria #7";
        urutan[49] = "Salam Maria #8";
        urutan[50] = "Salam Maria #9";
        urutan[51] = "Salam Maria #10";         //51
        urutan[52] = "Kemuliaan";               //52
        urutan[53] = "Terpujilah";              //53
        urutan[54] = "Doa Fatima";              //54

        urutan[55] = "Peristiwa #4";            //55
        urutan[56] = "Bapa Kami";               //56
        urutan[57] = "Salam Maria #1";          //57
        urutan[58] = "Salam Maria #2";
        urutan[59] = "Salam Maria #3";
        urutan[60] = "Salam Maria #4";
        urutan[61] = "Salam Maria #5";
        urutan[62] = "Salam Maria #6";
        urutan[63] = "Salam Maria #7";
        urutan[64] = "Salam Maria #8";
        urutan[65] = "Salam Maria #9";
        urutan[66] = "Salam Maria #10";         //66
        urutan[67] = "Kemuliaan";               //67
        urutan[68] = "Terpujilah";              //68
        urutan[69] = "Doa Fatima";              //69

        urutan[70] = "Peristiwa #5";            //70
        urutan[71] = "Bapa Kami";               //71
        urutan[72] = "Salam Maria #1";          //72
        urutan[73] = "Salam Maria #2";
        urutan[74] = "Salam Maria #3";
        urutan[75] = "Salam Maria #4";
        urutan[76] = "Salam Maria #5";
        urutan[77] = "Salam Maria #6";
        urutan[78] = "Salam Maria #7";
        urutan[79] = "Salam Maria #8";
        urutan[80] = "Salam Maria #9";
        urutan[81] = "Salam Maria #10";         //81
        urutan[82] = "Kemuliaan";               //82
        urutan[83] = "Terpujilah";              //83
        urutan[84] = "Doa Fatima";              //84

        urutan[85] = "Doa Penutup";             //85
        urutan[86] = "Tanda Salib";             //86

        // The progress bar counts stages from one, so its maximum is 87 and stage 0 shows progress
        // 1; at index 86 the progress is 87 and the bar is full.
        index = 0;
        maxI = 86;
        bar.setMax(maxI + 1);
        bar.setProgress(index + 1);
    }

    /**
     * Returns the HTML body for a stage label by checking substrings in a fixed order, and the
     * first match wins. "Salam Maria #7" matches the "Salam Maria" branch through contains.
     * "Salam, Putri..." does not, because of its comma, so it reaches its own branch. A label that
     * matches no branch yields an empty body.
     */
    private String getIsi(String input) {
        String result = "";
        if (input.contains("Tanda Salib")) {
            result = "<p><strong>Tanda Salib</strong></p>"
                    + "<p>Dalam nama Bapa dan Putra dan Roh Kudus.</p>";
        } else if (input.contains("Bapa Kami")) {
            // Two-step database lookup: the prayer name gives an ID through getDoaIDDariNama, and
            // getIsiDoa returns the stored text for that ID.
            result = mDbHelper.getIsiDoa(mDbHelper.getDoaIDDariNama("Doa Bapa Kami"));
        } else if (input.contains("Kemuliaan")) {
            result = mDbHelper.getIsiDoa(mDbHelper.getDoaIDDariNama("Doa Kemuliaan"));
        } else if (input.contains("Terpujilah")) {
            result = "<p><strong>Terpujilah </strong></p>"
                    + "<p>Terpujilah nama Yesus, Maria dan Yosef, sekarang dan selama-lamanya.</p>"
                    + "<p>Amin.</p>";
        } else if (input.contains("Doa Fatima")) {
            result = "<p><strong>Doa Fatima</strong></p>"
                    + "<p>Ya Yesus yang baik, ampunilah dosa-dosa kami. Selamatkanlah kami dari api neraka, dan hantarlah jiwa-jiwa ke surga, terlebih jiwa-jiwa yang sangat membutuhkan kerahiman-Mu.</p>"
                    + "<p>Amin.</p>";
        } else if (input.contains("Aku Percaya")) {
            result = mDbHelper.getIsiDoa(mDbHelper.getDoaIDDariNama("Aku Percaya"));
        } else if (input.contains("Salam Maria")) {
            result = mDbHelper.getIsiDoa(mDbHelper.getDoaIDDariNama("Doa Salam Maria"));
        } else if (input.contains("Salam, Putri...")) {
            // The three opening Hail Marys use fixed text with a different first line each; they
            // do not read the stored Salam Maria prayer.
            result = "Salam, Putri Allah Bapa..."
                    + "<br>"
                    + "<br>Salam Maria, penuh rahmat, Tuhan sertamu,"
                    + "<br>terpujilah engkau diantara wanita,"
                    + "<br>dan terpujilah buah tubuhmu, Yesus."
                    + "<br>Santa Maria, bunda Allah,"
                    + "<br>doakanlah kami yang berdosa ini"
                    + "<br>sekarang dan waktu kami mati."
                    + "<br>" + "<br>Amin."
                    + "<br>";
        } else if (input.contains("Salam, Bunda...")) {
            result = "Salam, Bunda Allah Putra..."
                    + "<br>"
                    + "<br>Salam Maria, penuh rahmat, Tuhan sertamu,"
                    + "<br>terpujilah engkau diantara wanita,"
                    + "<br>dan terpujilah buah tubuhmu, Yesus."
                    + "<br>Santa Maria, bunda Allah,"
                    + "<br>doakanlah kami yang berdosa ini"
                    + "<br>sekarang dan waktu kami mati."
                    + "<br>" + "<br>Amin."
                    + "<br>";
        } else if (input.contains("Salam, Mempelai...")) {
            result = "Salam, Mempelai Allah Roh Kudus..."
                    + "<br>"
                    + "<br>Salam Maria, penuh rahmat, Tuhan sertamu,"
                    + "<br>terpujilah engkau diantara wanita,"
                    + "<br>dan terpujilah buah tubuhmu, Yesus."
                    + "<br>Santa Maria, bunda Allah,"
                    + "<br>doakanlah kami yang berdosa ini"
                    + "<br>sekarang dan waktu kami mati."
                    + "<br>" + "<br>Amin."
                    + "<br>";
        } else if (input.contains("Peristiwa #1")) {
            // The article title joins the mystery set and the block number; for example,
            // pilihanPeristiwa "Sedih" at stage 40 gives "Doa Rosario (Sedih 3)".
            result = mDbHelper.getArtikelDariJudul("Doa Rosario (" + pilihanPeristiwa + " 1)");
        } else if (input.contains("Peristiwa #2")) {
            result = mDbHelper.getArtikelDariJudul("Doa Rosario (" + pilihanPeristiwa + " 2)");
        } else if (input.contains("Peristiwa #3")) {
            result = mDbHelper.getArtikelDariJudul("Doa Rosario (" + pilihanPeristiwa + " 3)");
        } else if (input.contains("Peristiwa #4")) {
            result = mDbHelper.getArtikelDariJudul("Doa Rosario (" + pilihanPeristiwa + " 4)");
        } else if (input.contains("Peristiwa #5")) {
            result = mDbHelper.getArtikelDariJudul("Doa Rosario (" + pilihanPeristiwa + " 5)");
        } else if (input.contains("Doa Penutup")) {
            result = mDbHelper.getArtikelDariJudul("Doa Penutup Rosario");
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView before the superclass tears down the activity, so the view's
        // internal state is released while the activity still exists.
        isiDoa.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are consumed by returning true, so while this screen is in front they page
        // through the prayers instead of changing the volume; every other key goes to the default
        // handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
            DoaRosarioActivity.this.sebelumnya();
            return true;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
            DoaRosarioActivity.this.selanjutnya();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Moves one stage forward and re-renders; at the last stage (index equal to maxI) nothing
     * happens, with no page change and no vibration.
     */
    void selanjutnya() {
        if (index < maxI) {
            index = index + 1;
            String mimeType = "text/html";
            String encoding = "utf-8";
            data = "<html><head><style type=\"text/css\">@font-face { " +
                    "font-family: 'Roboto-Regular'; " +
                    "src: url('fonts/Roboto-Regular.ttf'); " +
                    "}" +
                    "body {font-family: 'Roboto-Regular';" +
                    "font-size:" + String.valueOf(textSize) + "px;" + "line-height: 1.5;color:#795548}" +
                    "</style></head>";

            // getColor returns an ARGB int, and the mask drops the alpha byte so the hex string is
            // plain RGB for the bgcolor attribute; for example, 0xFFFAF0E6 becomes "faf0e6".
            isiDoa.loadDataWithBaseURL("file:///android_asset/", data + "<body bgcolor='#"
                            + Integer.toHexString(getResources().getColor(R.color.backgroundLight) & 0x00ffffff)
                            + "' style=\"text-align:justify\">"
                            + getIsi(urutan[index]) + "</body></html>", mimeType,
                    encoding, null);
            buttonJudul.setText(urutan[index]);
            // Progress is index plus one, matching the one-based maximum set in init.
            bar.setProgress(index + 1);
            // A 40 ms vibration confirms each step that actually moved.
            vibrator.vibrate(40);
        }
    }

    /**
     * Moves one stage back and re-renders in the same way as selanjutnya; at stage 0 nothing
     * happens.
     */
    void sebelumnya() {
        if (index != 0) {
            index = index - 1;
            String mimeType = "text/html";
            String encoding = "utf-8";
            data = "<html><head><style type=\"text/css\">@font-face { " +
                    "font-family: 'Roboto-Regular'; " +
                    "src: url('fonts/Roboto-Regular.ttf'); " +
                    "}" +
                    "body {font-family: 'Roboto-Regular';" +
                    "font-size:" + String.valueOf(textSize) + "px;" + "line-height: 1.5;color:#795548}" +
                    "</style></head>";

            isiDoa.loadDataWithBaseURL("file:///android_asset/", data + "<body bgcolor='#"
                            + Integer.toHexString(getResources().getColor(R.color.backgroundLight) & 0x00ffffff)
                            + "' style=\"text-align:justify\">"
                            + getIsi(urutan[index]) + "</body></html>", mimeType,
                    encoding, null);
            buttonJudul.setText(urutan[index]);
            bar.setProgress(index + 1);
            vibrator.vibrate(40);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_rosario);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ab = getSupportActionBar();
        ab.setTitle("Doa Rosario");
        ab.setDisplayHomeAsUpEnabled(true);

        userDb = new TinyDB(this);

        //textSize=18px biasa
        textSize = userDb.getInt("textSize", 18);

        // A stored value of 0, or no stored value, clears keep-screen-on and writes 0 back; any
        // other value keeps the screen on while this activity is visible.
        if (userDb.getInt("LayarSelaluNyala", 0) == 0) {
            userDb.putInt("LayarSelaluNyala", 0);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        isiDoa = (WebView) findViewById(R.id.isiDoa);
        ImageButton buttonNext = (ImageButton) findViewById(R.id.buttonNext);
        ImageButton buttonPrev = (ImageButton) findViewById(R.id.buttonPrev);
        buttonJudul = (Button) findViewById(R.id.buttonJudul);

        bar = (RoundCornerProgressBar) findViewById(R.id.timeBar);

        mDbHelper = new MyDatabase(this);

        // Runs after bar is found, because init sets the bar's maximum and progress.
        init();

        Bundle extras = getIntent().getExtras();
        // When the intent carries no "pilihanPeristiwa" key, the set defaults to "Gembira".
        pilihanPeristiwa = extras.getString("pilihanPeristiwa", "Gembira");

        String mimeType = "text/html";
        String encoding = "utf-8";
        data = "<html><head><style type=\"text/css\">@font-face { " +
                "font-family: 'Roboto-Regular'; " +
                "src: url('fonts/Roboto-Regular.ttf'); " +
                "}" +
                "body {font-family: 'Roboto-Regular';" +
                "font-size:" + String.valueOf(textSize) + "px;" + "line-height: 1.5;color:#795548}" +
                "</style></head>";

        // First render of stage 0, done after pilihanPeristiwa is set so that every later getIsi
        // call can build the article titles.
        isiDoa.loadDataWithBaseURL("file:///android_asset/", data + "<body bgcolor='#"
                        + Integer.toHexString(getResources().getColor(R.color.backgroundLight) & 0x00ffffff)
                        + "' style=\"text-align:justify\">" + getIsi(urutan[index]) + "</body></html>", mimeType,
                encoding, null);

        // Paints the WebView itself in the same colour, this time with the alpha byte kept; when
        // alpha is FF, toHexString gives eight digits, which parseColor reads as #AARRGGBB.
        isiDoa.setBackgroundColor(Color.parseColor("#"
                + Integer.toHexString(getResources().getColor(R.color.backgroundLight))));

        isiDoa.setFocusable(false);
        isiDoa.setFocusableInTouchMode(false);
        isiDoa.setWebViewClient(new CustomWebView());
        buttonJudul.setText(urutan[index]);
        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selanjutnya();
            }
        });
        buttonPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sebelumnya();
            }
        });
        // Shown on every creation of the activity, rotation included, and not cancelable, so only
        // OK dismisses it; it explains the button and volume-key controls.
        new MaterialDialog.Builder(this)
                .title("Informasi")
                .titleColorRes(R.color.material_brown_50)
                .contentColor(Color.WHITE)
                .dividerColorRes(R.color.material_brown_50)
                .backgroundColorRes(R.color.colorPrimary)
                .positiveColorRes(R.color.material_brown_50)
                .neutralColorRes(R.color.material_brown_50)
                .negativeColorRes(R.color.material_brown_50)
                .widgetColorRes(R.color.material_brown_50)
                .content("Untuk tahap doa selanjutnya, silahkan tekan tombol kanan pojok bawah kanan / Volume Up."
                        + "\n\nUntuk tahap doa sebelumnya, silahkan tekan tombol kiri pojok bawah / Volume Down." +
                        "\n\nTuhan Memberkati")
                .positiveText("OK")
                .cancelable(false)
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is emptied and true is returned, so the toolbar shows no option items, only the
        // up arrow.
        menu.clear();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The up arrow set in onCreate arrives as android.R.id.home and closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only the superclass state is saved, and index is not stored, so a recreated activity runs
     * init again and starts at stage 0.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle inState) {
        super.onRestoreInstanceState(inState);
    }
}
