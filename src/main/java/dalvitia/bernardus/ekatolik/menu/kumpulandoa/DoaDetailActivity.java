/*
 * Shows one prayer from the local database and, for two specific prayer titles, offers audio
 * playback. onCreate reads the prayer ID stored in TinyDB under "DoaID", loads the text and title
 * through MyDatabase, wraps the text in an HTML page styled with the user's text size, and picks
 * an audio file name from the title. The play menu item plays that file from the app's data
 * directory; if the file is absent, it is first downloaded with AsyncHttpClient on the
 * single-thread executor held in a field. That executor, the progress dialog and the MediaPlayer
 * are shared by the menu handler, the download callbacks and onDestroy, which shuts them all down.
 */
package dalvitia.bernardus.ekatolik.menu.kumpulandoa;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import dalvitia.bernardus.ekatolik.R;
import dalvitia.bernardus.ekatolik.app.AppConfig;
import dalvitia.bernardus.ekatolik.databaselib.MyDatabase;
import dalvitia.bernardus.ekatolik.helper.TinyDB;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DoaDetailActivity extends  AppCompatActivity
{
    ActionBar ab;
    TinyDB userDb;
    /**
     * Prayer body as stored in the database; it is inserted unescaped between the body tags, so it
     * is treated as HTML.
     */
    String doa;
    String data;
    Context mContext;

    MyDatabase mDbHelper;

    String judulDoa;
    MaterialDialog dialog;

    /**
     * Runs the download requests. It is replaced on every play press, and onDestroy shuts down
     * whichever instance is current at that moment.
     */
    ExecutorService service = Executors.newSingleThreadExecutor();

    MediaPlayer mediaPlayer;
    /**
     * Empty when the title matches neither audio prayer; the menu is not shown in that case, so
     * the play branches below are not reached.
     */
    String namaFile;

    /**
     * The player is released and nulled so that a download finishing after the screen closes hits
     * the early return in playDoa; the dialog is dismissed so it is not left attached to a
     * destroyed window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        service.shutdown();
        if (dialog != null) dialog.dismiss();
        mediaPlayer.release();
        mediaPlayer = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_doa_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ab = getSupportActionBar();
        ab.setTitle("Kumpulan Doa");
        ab.setDisplayHomeAsUpEnabled(true);

        userDb = new TinyDB(this);
        // A value of 0, which is also the default when the key was never written, lets the screen
        // sleep; any other value keeps it on while this prayer is open.
        int LayarSelaluNyala = userDb.getInt("LayarSelaluNyala", 0);
        if(LayarSelaluNyala ==0)
        {
            // Writes the default back, so the key exists from the first visit onward.
            userDb.putInt("LayarSelaluNyala", 0);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        else
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        mContext=this;

        WebView webView = (WebView) findViewById(R.id.isiDoa);

        mDbHelper = new MyDatabase(this);
        userDb = new TinyDB(mContext);

        // FragmentDoa writes this key just before starting this screen; "1" is used only if
        // nothing was ever stored.
        String DoaID = userDb.getString("DoaID", "1");

        doa = mDbHelper.getIsiDoa(DoaID);
        judulDoa = mDbHelper.getJudulDoa(DoaID);

        // Exact, case-sensitive title match; the same two strings gate the menu in
        // onCreateOptionsMenu, so both places must change together.
        if(judulDoa.equals("Doa Malaikat Tuhan"))
            namaFile = "doa-angelus.mp3";
        else if(judulDoa.equals("Doa Kerahiman Ilahi"))
            namaFile = "doa-kerahiman-ilahi.mp3";
        else
            namaFile = "";

        String mimeType = "text/html";
        String encoding = "utf-8";
        String htmlTxt = "<html><head>"

                + "<style type=\"text/css\">@font-face { font-family: 'Roboto-Regular'; src: url('fonts/Roboto-Regular.ttf'); }"
                + "body {font-family: 'Roboto-Regular';font-size:"+userDb.getInt("textSize", 18)+"px;line-height: 1.5;color:#795548}"
                + "</style></head>"

                + "<body bgcolor='#"+Integer.toHexString(getResources().getColor(R.color.backgroundLight)&0xffffff)+"'>"+doa+"</body></html>";

        webView.loadDataWithBaseURL("file:///android_asset/", htmlTxt, mimeType,encoding, null);
        // Here the alpha byte is kept: 0xFFFAF0E6 gives "#fffaf0e6", which Color.parseColor reads
        // as AARRGGBB, matching the page colour set above.
        webView.setBackgroundColor(Color.parseColor("#"+Integer.toHexString(getResources().getColor(R.color.backgroundLight))));
        webView.setFocusable(false);
        webView.setFocusableInTouchMode(false);

        // A single player is created here and reused for every play press; playDoa resets it
        // before loading the file each time.
        mediaPlayer = new MediaPlayer();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflating the menu only for the two audio prayers means the play item never appears for
        // other prayers; clearing removes any items already present.
        if(judulDoa.equals("Doa Malaikat Tuhan") || judulDoa.equals("Doa Kerahiman Ilahi"))
        {
            MenuInflater MI = getMenuInflater();
            MI.inflate(R.menu.menu_kumpulandoa, menu);
        }
        else
            menu.clear();

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.playDoa:
                // A shut-down executor rejects new tasks, and Batal calls shutdownNow on it, so
                // each press starts from a fresh executor. shutdown lets an already running
                // download finish.
                service.shutdown();
                service = Executors.newSingleThreadExecutor();

                if(namaFile.equals("doa-angelus.mp3"))
                {
                    // The cached copy lives at dataDir/namaFile. If it exists, it is taken as a
                    // complete earlier download and played at once.
                    File pathDapur = new File(getApplicationInfo().dataDir + "/"+namaFile);
                    AsyncHttpClient client = new AsyncHttpClient();

                    System.out.println(pathDapur.getAbsolutePath());

                    if(pathDapur.exists())
                    {
                        System.out.println("Ada file doa angelus");
                        playDoa();
                    }
                    else
                    {
                        // Indeterminate, non-cancelable progress dialog. Its only exit is Batal,
                        // which interrupts the executor running the request.
                        dialog = new MaterialDialog.Builder(this)
                                .title("eKatolik")
                                .titleColorRes(R.color.material_brown_50)
                                .contentColor(Color.WHITE)
                                .dividerColorRes(R.color.material_brown_50)
                                .backgroundColorRes(R.color.colorPrimary)
                                .positiveColorRes(R.color.material_brown_50)
                                .neutralColorRes(R.color.material_brown_50)
                                .negativeColorRes(R.color.material_brown_50)
                                .widgetColorRes(R.color.material_brown_50)
                                .cancelable(false)
                                .progress(true, 0)
                                .content("Mendapatkan Audio " + judulDoa)
                                .negativeText("Batal")
                                .callback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog dialog) {
                                        super.onPositive(dialog);
                                    }

                                    @Override
                                    public void onNegative(MaterialDialog dialog) {
                                        super.onNegative(dialog);
                                        service.shutdownNow();
                                    }

                                    @Override
                                    public void onNeutral(MaterialDialog dialog) {
                                        super.onNeutral(dialog);
                                    }
                                })
                                .build();
                        dialog.show();
                        System.out.println("Tidak ada file mp3 angelus");
                        // Running the request on this executor is what lets Batal, the next play
                        // press and onDestroy stop it.
                        client.setThreadPool(service);
                        client.get(AppConfig.serverUrl("http://audio-files.example/ekatolik/file/"+namaFile), new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                // The whole response body is written in one call, then the dialog
                                // closes and playback starts. On an IOException, the partly
                                // written file is deleted so a later exists() check does not play
                                // a truncated file.
                                try (FileOutputStream outputStream = new FileOutputStream(new File(getApplicationInfo().dataDir + "/" + namaFile))) {
                                    outputStream.write(responseBody);
                                    dialog.dismiss();
                                    playDoa();
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    new File(getApplicationInfo().dataDir + "/" + namaFile).delete();
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                // No file is written on failure, so the next play press tries the
                                // download again.
                                dialog.dismiss();
                                Toast.makeText(mContext, "Tidak dapat mendapatkan Audio " + judulDoa, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
                else if(namaFile.equals("doa-kerahiman-ilahi.mp3"))
                {
                    // Same flow as the angelus branch above, differing only in the file name and
                    // log text.
                    File pathDapur = new File(getApplicationInfo().dataDir + "/"+namaFile);
                    AsyncHttpClient client = new AsyncHttpClient();

                    System.out.println(pathDapur.getAbsolutePath());

                    if(pathDapur.exists())
                    {
                        System.out.println("Ada file doa kerahiman");
                        playDoa();
                    }
                    else
                    {
                        dialog = new MaterialDialog.Builder(this)
                                .title("eKatolik")
                                .titleColorRes(R.color.material_brown_50)
                                .contentColor(Color.WHITE)
                                .dividerColorRes(R.color.material_brown_50)
                                .backgroundColorRes(R.color.colorPrimary)
                                .positiveColorRes(R.color.material_brown_50)
                                .neutralColorRes(R.color.material_brown_50)
                                .negativeColorRes(R.color.material_brown_50)
                                .widgetColorRes(R.color.material_brown_50)
                                .cancelable(false)
                                .progress(true, 0)
                                .content("Mendapatkan Audio " + judulDoa)
                                .negativeText("Batal")
                                .callback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog dialog) {
                                        super.onPositive(dialog);
                                    }

                                    @Override
                                    public void onNegative(MaterialDialog dialog) {
                                        super.onNegative(dialog);
                                        service.shutdownNow();
                                    }

                                    @Override
                                    public void onNeutral(MaterialDialog dialog) {
                                        super.onNeutral(dialog);
                                    }
                                })
                                .build();
                        dialog.show();
                        System.out.println("Tidak ada file mp3 kerahiman");
                        client.setThreadPool(service);
                        client.get(AppConfig.serverUrl("http://audio-files.example/ekatolik/file/"+namaFile), new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                try (FileOutputStream outputStream = new FileOutputStream(new File(getApplicationInfo().dataDir + "/" + namaFile))) {
                                    outputStream.write(responseBody);
                                    dialog.dismiss();
                                    playDoa();
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    new File(getApplicationInfo().dataDir + "/" + namaFile).delete();
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                dialog.dismiss();
                                Toast.makeText(mContext, "Tidak dapat mendapatkan Audio " + judulDoa, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
                // The click is consumed even when no download or playback was started.
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Loads dataDir/namaFile and plays it from the start. prepare() runs synchronously on the
     * calling thread. It is reached both from the menu, when the file is cached, and from the
     * download success callbacks. An IOException is only logged, and playback does not start.
     */
    void playDoa()
    {
        if (mediaPlayer == null) return; // released in onDestroy: the download answered after the screen closed
        try {
            // a player that already had a data source must be reset before it can take a new one
            mediaPlayer.reset();
            mediaPlayer.setDataSource(getApplicationInfo().dataDir + "/" + namaFile);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing extra is saved: on recreation, onCreate rereads "DoaID" from TinyDB, so the same
     * prayer is shown again.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }
}
