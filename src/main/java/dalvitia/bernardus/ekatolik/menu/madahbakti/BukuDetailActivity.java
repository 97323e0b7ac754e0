/*
 * Shows one hymn-book entry. onCreate requests the record for the bukuID stored in TinyDB, passes
 * the body through AppConfig.decompress, and parses it as JSON. From that record it fills five
 * title lines, up to nine tone-sample rows and the lyric text, and shows a thumbnail PNG that is
 * cached under the app's data directory. The response callback fills the tempR fields and
 * tempNama, and the nine play buttons read them, so a tap before the record arrives does nothing.
 * Every button shares one MediaPlayer through urlNote, tempButton and lastButton: the click
 * handlers set these fields and the task posted by preparePlayer reads them.
 */
package dalvitia.bernardus.ekatolik.menu.madahbakti;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.neopixl.pixlui.components.textview.TextView;

import cz.msebera.android.httpclient.Header;

import dalvitia.bernardus.ekatolik.R;
import dalvitia.bernardus.ekatolik.app.AppConfig;
import dalvitia.bernardus.ekatolik.helper.TinyDB;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields below are shared between the click listeners, the two HTTP callbacks and
 * preparePlayer, and all of them are touched on the main thread.
 */
public class BukuDetailActivity extends AppCompatActivity {
    /**
     * Title lines t1 to t5 are each filled from the JSON key of the same name. txtContohNada is
     * only ever made visible, once any tone row is present.
     */
    TextView t1, t2, t3, t4, t5, txtContohNada;

    /**
     * Nine parallel rows. Row N has a layout, a play button and a label ketRN, and is shown only
     * when JSON key rN is present and not null.
     */
    RelativeLayout layout_r1, layout_r2, layout_r3, layout_r4, layout_r5, layout_r6, layout_r7, layout_r8, layout_r9;
    ImageButton play_r1, play_r2, play_r3, play_r4, play_r5, play_r6, play_r7, play_r8, play_r9;
    TextView ketR1, ketR2, ketR3, ketR4, ketR5, ketR6, ketR7, ketR8, ketR9;

    /**
     * For each row this holds the audio file name taken from rN, and tempNama holds the book name
     * from nama. An empty value means not loaded yet, which makes the matching play button ignore
     * taps. Each is assigned only while it is still empty.
     */
    String tempR1 = "", tempR2 = "", tempR3 = "", tempR4 = "", tempR5 = "", tempR6 = "", tempR7 = "", tempR8 = "",
            tempR9 = "", tempNama = "";

    //KhususButton Musik
    String urlNote;
    /**
     * tempButton is the button of the latest tap and is read when the player becomes prepared.
     * lastButton is the button whose sample was last started, so its icon can be reset and a
     * second tap on it pauses playback.
     */
    ImageButton tempButton, lastButton = null;
    /**
     * One player serves all nine rows. It is created in onCreate and released in onDestroy, and
     * preparePlayer resets it before each new source.
     */
    MediaPlayer mediaPlayer;
    TextView syair, ketThumbnailBuku;

    /**
     * Key-value store that supplies bukuID and LayarSelaluNyala and receives namaFileBuku once the
     * record has loaded.
     */
    TinyDB userDb;
    /**
     * Looked up only inside the detail response callback, because it is first needed there.
     */
    SubsamplingScaleImageView thumbnailBuku;
    File file;
    /**
     * Separate client for the thumbnail download. It is not given the single-thread executor used
     * for the detail request.
     */
    AsyncHttpClient download;
    ActionBar ab;

    /**
     * Single-thread pool handed to the detail request's client and shut down in onDestroy.
     */
    ExecutorService service = Executors.newSingleThreadExecutor();
    ProgressBar progressBar;

    /**
     * Main-thread handler from the latest preparePlayer call, kept so the next call can drop its
     * task if that task is still queued.
     */
    Handler handler;

    @Override
    protected void onDestroy() {
        // After super, the player's native resources are released and the executor stops accepting
        // new tasks; shutdown lets a task that is already running finish.
        super.onDestroy();
        mediaPlayer.release();
        mediaPlayer = null;
        service.shutdown();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so the toolbar carries no items beyond the up
        // arrow enabled in onCreate.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled by setDisplayHomeAsUpEnabled arrives as android.R.id.home, and
            // finishing returns to the screen that started this one.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or every lookup would return null.
        setContentView(R.layout.layout_buku_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Installing the toolbar as the support action bar is what lets getSupportActionBar return
        // it further down.
        setSupportActionBar(toolbar);

        t1 = (TextView) findViewById(R.id.t1);
        t2 = (TextView) findViewById(R.id.t2);
        t3 = (TextView) findViewById(R.id.t3);
        t4 = (TextView) findViewById(R.id.t4);
        t5 = (TextView) findViewById(R.id.t5);
        txtContohNada = (TextView) findViewById(R.id.txtContohNada);

        layout_r1 = (RelativeLayout) findViewById(R.id.layout_r1);
        play_r1 = (ImageButton) findViewById(R.id.play_r1);
        ketR1 = (TextView) findViewById(R.id.ketR1);

        layout_r2 = (RelativeLayout) findViewById(R.id.layout_r2);
        play_r2 = (ImageButton) findViewById(R.id.play_r2);
        ketR2 = (TextView) findViewById(R.id.ketR2);

        layout_r3 = (RelativeLayout) findViewById(R.id.layout_r3);
        play_r3 = (ImageButton) findViewById(R.id.play_r3);
        ketR3 = (TextView) findViewById(R.id.ketR3);

        layout_r4 = (RelativeLayout) findViewById(R.id.layout_r4);
        play_r4 = (ImageButton) findViewById(R.id.play_r4);
        ketR4 = (TextView) findViewById(R.id.ketR4);

        layout_r5 = (RelativeLayout) findViewById(R.id.layout_r5);
        play_r5 = (ImageButton) findViewById(R.id.play_r5);
        ketR5 = (TextView) findViewById(R.id.ketR5);

        layout_r6 = (RelativeLayout) findViewById(R.id.layout_r6);
        play_r6 = (ImageButton) findViewById(R.id.play_r6);
        ketR6 = (TextView) findViewById(R.id.ketR6);

        layout_r7 = (RelativeLayout) findViewById(R.id.layout_r7);
        play_r7 = (ImageButton) findViewById(R.id.play_r7);
        ketR7 = (TextView) findViewById(R.id.ketR7);

        layout_r8 = (RelativeLayout) findViewById(R.id.layout_r8);
        play_r8 = (ImageButton) findViewById(R.id.play_r8);
        ketR8 = (TextView) findViewById(R.id.ketR8);

        layout_r9 = (RelativeLayout) findViewById(R.id.layout_r9);
        play_r9 = (ImageButton) findViewById(R.id.play_r9);
        ketR9 = (TextView) findViewById(R.id.ketR9);

        syair = (TextView) findViewById(R.id.syair);
        ketThumbnailBuku = (TextView) findViewById(R.id.ketThumbnailBuku);

        // Membuat Media Player
        mediaPlayer = new MediaPlayer();
        // Reads bukuID and the keep-screen-on setting from this store below.
        userDb = new TinyDB(this);

        ab = getSupportActionBar();
        ab.setTitle("Buku");
        ab.setDisplayHomeAsUpEnabled(true);

        // LayarSelaluNyala set to 0 (also the default when the key is absent) clears the
        // keep-screen-on flag; any other value keeps the screen lit while this activity is in
        // front.
        if(userDb.getInt("LayarSelaluNyala",0) == 0){
            // Writes the default back so that the key exists from now on.
            userDb.putInt("LayarSelaluNyala", 0);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else{
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Tap logic, traced: tap r1 while idle and it prepares and plays, with r1 showing the stop
        // icon. Tap r1 again and it pauses, with the play icon back. A third tap restarts the
        // sample from the start. Tapping r2 while r1 plays switches to r2 and resets r1's icon
        // when r2 is prepared.
        play_r1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the detail response has filled tempR1 the tap is ignored.
                if (!tempR1.isEmpty()) {
                    StringTokenizer st = new StringTokenizer(tempR1,",");
                    st.nextToken();
                    // urlNote is a shared field, so preparePlayer's queued task uses the URL from
                    // the last tap made before it runs.
                    urlNote = "http://ekatolik-api.example/eKatolikSystem/index.php?r=api3/fileaudio&namabuku="
                            + tempNama + "&file=" +tempR1;

                    // Recorded now but applied only in onPrepared, which swaps the icons once
                    // playback can start.
                    tempButton = play_r1;

                    // Logic untuk memutar nada
                    if (!mediaPlayer.isPlaying()) {
                        // Nothing is playing, which includes the paused state. isPlaying is false
                        // after pause, so a paused sample is reloaded from the beginning, not
                        // resumed.
                        preparePlayer();
                    } else if (lastButton == play_r1) {
                        // The same button was tapped while playing, so playback pauses. lastButton
                        // stays set, so the next tap falls into the first branch.
                        mediaPlayer.pause();
                        lastButton.setImageResource(R.drawable.ic_play);
                    } else {
                        // Another row is playing. preparePlayer resets the player, which stops
                        // that sample.
                        preparePlayer();
                    }
                }
            }
        });

        // Rows 2 to 9 repeat row 1's handler with their own tempR field and button, so any change
        // to the tap logic has to be made in all nine.
        play_r2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!tempR2.isEmpty()) {
                    StringTokenizer st = new StringTokenizer(tempR2,",");
                    st.nextToken();
                    urlNote = "http://ekatolik-api.example/eKatolikSystem/index.php?r=api3/fileaudio&namabuku=" + tempNama + "&file=" + tempR2;

                    tempButton = play_r2;

                    // Logic untuk memutar nada
                    if (!mediaPlayer.isPlaying()) {
                        preparePlayer();
                    } else if (lastButton == play_r2) {
                        mediaPlayer.pause();
                        lastButton.setImageResource(R.drawable.ic_play);
                    } else {
                        preparePlayer();
                    }
                }
            }
        });

        play_r3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!tempR3.isEmpty()) {
                    StringTokenizer st = new StringTokenizer(tempR3,",");
                    st.nextToken();
                    urlNote = "http://ekatolik-api.example/eKatolikSystem/index.php?r=api3/fileaudio&namabuku="
                            + tempNama + "&file=" +tempR3;

                    tempButton = play_r3;

                    // Logic untuk memutar nada
                    if (!mediaPlayer.isPlaying()) {
                        preparePlayer();
                    } else if (lastButton == play_r3) {
                        mediaPlayer.pause();
                        lastButton.setImageResource(R.drawable.ic_play);
                    } else {
                        preparePlayer();
                    }
                }
            }
        });

        play_r4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!tempR4.isEmpty()) {
                    StringTokenizer st = new StringTokenizer(tempR4,",");
                    st.nextToken();
                    urlNote = "http://ekatolik-api.example/eKatolikSystem/index.php?r=api3/fileaudio&namabuku="
                            + tempNama + "&file=" +tempR4;

                    tempButton = play_r4;

                    // Logic untuk memutar nada
                    if (!mediaPlayer.isPlaying()) {
                        preparePlayer();
                    } else if (lastButton == play_r4) {
                        mediaPlayer.pause();
                        lastButton.setImageResource(R.drawable.ic_play);
                    } else {
                        preparePlayer();
                    }
                }
            }
        });

        play_r5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!tempR5.isEmpty()) {
                    StringTokenizer st = new StringTokenizer(tempR5,",");
                    st.nextToken();
                    urlNote = "http://ekatolik-api.example/eKatolikSystem/index.php?r=api3/fileaudio&namabuku="
                            + tempNama + "&file=" +tempR5;

                    tempButton = play_r5;

                    // Logic untuk memutar nada
                    if (!mediaPlayer.isPlaying()) {
                        preparePlayer();
                    } else if (lastButton == play_r5) {
                        mediaPlayer.pause();
                        lastButton.setImageResource(R.drawable.ic_play);
                    } else {
                        preparePlayer();
                    }
                }
            }
        });

        play_r6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!tempR6.isEmpty()) {
                    StringTokenizer st = new StringTokenizer(tempR6,",");
                    st.nextToken();
                    urlNote = "http://ekatolik-api.example/eKatolikSystem/index.php?r=api3/fileaudio&namabuku="
                            + tempNama + "&file=" +tempR6;

                    tempButton = play_r6;

                    // Logic untuk memutar nada
                    if (!mediaPlayer.isPlaying()) {
                        preparePlayer();
                    } else if (lastButton == play_r6) {
                        mediaPlayer.pause();
                        lastButton.setImageResource(R.drawable.ic_play);
                    } else {
                        preparePlayer();
                    }
                }
            }
        });

        play_r7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!tempR7.isEmpty()) {
                    StringTokenizer st = new StringTokenizer(tempR7,",");
                    st.nextToken();
                    urlNote = "http://ekatolik-api.example/eKatolikSystem/index.php?r=api3/fileaudio&namabuku="
                            + tempNama + "&file=" +tempR7;

                    tempButton = play_r7;

                    // Logic untuk memutar nada
                    if (!mediaPlayer.isPlaying()) {
                        preparePlayer();
                    } else if (lastButton == play_r7) {
                        mediaPlayer.pause();
                        lastButton.setImageResource(R.drawable.ic_play);
                    } else {
                        preparePlayer();
                    }
                }
            }
        });

        play_r8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!tempR8.isEmpty()) {
                    StringTokenizer st = new StringTokenizer(tempR8,",");
                    st.nextToken();
                    urlNote = "http://ekatolik-api.example/eKatolikSystem/index.php?r=api3/fileaudio&namabuku="
                            + tempNama + "&file=" +tempR8;

                    tempButton = play_r8;

                    // Logic untuk memutar nada
                    if (!mediaPlayer.isPlaying()) {
                        preparePlayer();
                    } else if (lastButton == play_r8) {
                        mediaPlayer.pause();
                        lastButton.setImageResource(R.drawable.ic_play);
                    } else {
                        preparePlayer();
                    }
                }
            }
        });

        play_r9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!tempR9.isEmpty()) {
                    StringTokenizer st = new StringTokenizer(tempR9,",");
                    st.nextToken();
                    urlNote = "http://ekatolik-api.example/eKatolikSystem/index.php?r=api3/fileaudio&namabuku="
                            + tempNama + "&file=" +tempR9;

                    tempButton = play_r9;

                    // Logic untuk memutar nada
                    if (!mediaPlayer.isPlaying()) {
                        preparePlayer();
                    } else if (lastButton == play_r9) {
                        mediaPlayer.pause();
                        lastButton.setImageResource(R.drawable.ic_play);
                    } else {
                        preparePlayer();
                    }
                }
            }
        });

        // Both response callbacks hide this bar, except when the body cannot be parsed.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // The client is local, but its pending request keeps the anonymous handler, and through it
        // this activity, alive until a callback runs.
        final AsyncHttpClient client = new AsyncHttpClient();
        // The request runs on the single-thread executor. The response handler is built here on
        // the main thread, so the library delivers onSuccess and onFailure back on it, which lets
        // them update views.
        client.setThreadPool(service);
        // The request URL ends with the bukuID from TinyDB, defaulting to "1" when none is stored,
        // and is then passed through AppConfig.serverUrl.
        client.get(AppConfig.serverUrl("http://ekatolik-api.example/eKatolikSystem/index.php?r=api3/detailbuku&bukuID=" + userDb.getString("bukuID","1")),
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            JSONObject obj = null;

                            try {
                                // decompress may throw IOException and the JSONObject constructor
                                // may throw JSONException. Either one leaves obj null.
                                obj = new JSONObject(AppConfig.decompress(responseBody));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            // When the body cannot be parsed, the method returns before hiding the
                            // progress bar, so the bar stays and no toast is shown.
                            if (obj == null) {
                                return;
                            }

                            progressBar.setVisibility(View.INVISIBLE);

                            // isNull is true both for a missing key and for a JSON null, so either
                            // case hides the line.
                            if(!obj.isNull("t1")) {
                                t1.setVisibility(View.VISIBLE);
                                t1.setText(obj.getString("t1"));
                            } else {
                                t1.setVisibility(View.GONE);
                            }

                            if(!obj.isNull("t2")) {
                                t2.setVisibility(View.VISIBLE);
                                t2.setText(obj.getString("t2"));
                            } else {
                                t2.setVisibility(View.GONE);
                            }

                            if(!obj.isNull("t3")) {
                                t3.setVisibility(View.VISIBLE);
                                t3.setText(obj.getString("t3"));
                            } else {
                                t3.setVisibility(View.GONE);
                            }

                            if(!obj.isNull("t4")) {
                                t4.setVisibility(View.VISIBLE);
                                t4.setText(obj.getString("t4"));
                            } else {
                                t4.setVisibility(View.GONE);
                            }

                            if(!obj.isNull("t5")) {
                                t5.setVisibility(View.VISIBLE);
                                t5.setText(obj.getString("t5"));
                            } else {
                                t5.setVisibility(View.GONE);
                            }


                            // nama is read with getString, which throws when the key is absent.
                            // The outer catch then skips every tone row, the lyrics, the thumbnail
                            // and the title below.
                            if(tempNama.isEmpty()){
                                tempNama = obj.getString("nama");
                            }

                            // rN is "label,file" or just "file". For example "Intro,nada1.mp3"
                            // sets ketR1 to "Intro" and tempR1 to "nada1.mp3", while "nada1.mp3"
                            // leaves ketR1 unchanged and sets tempR1 to "nada1.mp3".
                            if(!obj.isNull("r1")) {
                                StringTokenizer st = new StringTokenizer(obj.getString("r1"),",");
                                // With exactly two tokens, the first is consumed here as the
                                // label, so the next nextToken call yields the file name.
                                if(st.countTokens() == 2) {
                                    ketR1.setText(st.nextToken());
                                }
                                // Only the first response fills tempR1. Later responses in the
                                // same activity leave the stored file name as it is.
                                if(tempR1.isEmpty()){
                                    tempR1 = st.nextToken();
                                }
                                // Each present row shows this shared view. When no rN is present
                                // it keeps its current visibility.
                                txtContohNada.setVisibility(View.VISIBLE);
                                layout_r1.setVisibility(View.VISIBLE);
                            } else {
                                layout_r1.setVisibility(View.GONE);
                            }

                            // Rows 2 to 9 are parsed exactly like row 1, each into its own ketRN
                            // label and tempRN field.
                            if(!obj.isNull("r2")) {
                                StringTokenizer st = new StringTokenizer(obj.getString("r2"),",");
                                if(st.countTokens() == 2) {
                                    ketR2.setText(st.nextToken());
                                }
                                if(tempR2.isEmpty()) {
                                    tempR2 = st.nextToken();
                                }
                                txtContohNada.setVisibility(View.VISIBLE);
                                layout_r2.setVisibility(View.VISIBLE);
                            } else {
                                layout_r2.setVisibility(View.GONE);
                            }

                            if(!obj.isNull("r3")) {
                                StringTokenizer st = new StringTokenizer(obj.getString("r3"),",");
                                if(st.countTokens() == 2) {
                                    ketR3.setText(st.nextToken());
                                }
                                if(tempR3.isEmpty()){
                                    tempR3 = st.nextToken();
                                }
                                txtContohNada.setVisibility(View.VISIBLE);
                                layout_r3.setVisibility(View.VISIBLE);
                            } else {
                                layout_r3.setVisibility(View.GONE);
                            }

                            if(!obj.isNull("r4")) {
                                StringTokenizer st = new StringTokenizer(obj.getString("r4"),",");
                                if(st.countTokens() == 2) {
                                    ketR4.setText(st.nextToken());
                                }
                                if(tempR4.isEmpty()){
                                    tempR4 = st.nextToken();
                                }
                                txtContohNada.setVisibility(View.VISIBLE);
                                layout_r4.setVisibility(View.VISIBLE);
                            } else {
                                layout_r4.setVisibility(View.GONE);
                            }

                            if(!obj.isNull("r5")) {
                                StringTokenizer st = new StringTokenizer(obj.getString("r5"),",");
                                if(st.countTokens() == 2) {
                                    ketR5.setText(st.nextToken());
                                }
                                if(tempR5.isEmpty()) {
                                    tempR5 = st.nextToken();
                                }
                                txtContohNada.setVisibility(View.VISIBLE);
                                layout_r5.setVisibility(View.VISIBLE);
                            } else {
                                layout_r5.setVisibility(View.GONE);
                            }

                            if(!obj.isNull("r6")) {
                                StringTokenizer st = new StringTokenizer(obj.getString("r6"),",");
                                if(st.countTokens() == 2) {
                                    ketR6.setText(st.nextToken());
                                }
                                if(tempR6.isEmpty()) {
                                    tempR6 = st.nextToken();
                                }
                                txtContohNada.setVisibility(View.VISIBLE);
                                layout_r6.setVisibility(View.VISIBLE);
                            } else {
                                layout_r6.setVisibility(View.GONE);
                            }

                            if(!obj.isNull("r7")) {
                                StringTokenizer st = new StringTokenizer(obj.getString("r7"),",");
                                if(st.countTokens() == 2) {
                                    ketR7.setText(st.nextToken());
                                }
                                if(tempR7.isEmpty()) {
                                    tempR7 = st.nextToken();
                                }
                                txtContohNada.setVisibility(View.VISIBLE);
                                layout_r7.setVisibility(View.VISIBLE);
                            } else {
                                layout_r7.setVisibility(View.GONE);
                            }

                            if(!obj.isNull("r8")) {
                                StringTokenizer st = new StringTokenizer(obj.getString("r8"),",");
                                if(st.countTokens() == 2) {
                                    ketR8.setText(st.nextToken());
                                }
                                if(tempR8.isEmpty()) {
                                    tempR8 = st.nextToken();
                                }
                                txtContohNada.setVisibility(View.VISIBLE);
                                layout_r8.setVisibility(View.VISIBLE);
                            } else {
                                layout_r8.setVisibility(View.GONE);
                            }

                            if(!obj.isNull("r9")) {
                                StringTokenizer st = new StringTokenizer(obj.getString("r9"),",");
                                if(st.countTokens() == 2) {
                                    ketR9.setText(st.nextToken());
                                }
                                if(tempR9.isEmpty()) {
                                    tempR9 = st.nextToken();
                                }
                                txtContohNada.setVisibility(View.VISIBLE);
                                layout_r9.setVisibility(View.VISIBLE);
                            } else {
                                layout_r9.setVisibility(View.GONE);
                            }

                            // The lyric text comes from key s and is hidden when that key is
                            // missing or null.
                            if(!obj.isNull("s")) {
                                syair.setVisibility(View.VISIBLE);
                                syair.setText(obj.getString("s"));
                            } else {
                                syair.setVisibility(View.GONE);
                            }

                            // The cache path is dataDir/files/buku/<nama>.png. Because nama comes
                            // from the response, the next line checks where the path actually
                            // points.
                            final File file = new File(getApplicationInfo().dataDir + "/files/buku/" + obj.getString("nama") + ".png");
                            // A nama such as "../x" resolves outside the buku folder. In that case
                            // inBukuFolder is false and the thumbnail is hidden, without reading
                            // or downloading anything.
                            final boolean inBukuFolder = isInsideFolder(new File(getApplicationInfo().dataDir + "/files/buku"), file);
                            thumbnailBuku = (SubsamplingScaleImageView) findViewById(R.id.thumbnailBuku);

                            //Put Key namaFileBuku
                            userDb.putString("namaFileBuku",obj.getString("nama"));

                            // The intent carries no extras. The namaFileBuku key written just
                            // above is set before the thumbnail can become visible and be tapped.
                            thumbnailBuku.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent p = new Intent(BukuDetailActivity.this, ImagePopupActivity.class);
                                    startActivity(p);
                                }
                            });

                            // There are three cases. A path outside the folder hides the view, an
                            // existing cached file is shown at once, and otherwise the image is
                            // downloaded and cached first.
                            if (!inBukuFolder) {
                                thumbnailBuku.setVisibility(View.GONE);
                            } else if (file.exists()) {
                                thumbnailBuku.setImage(ImageSource.uri(getApplicationInfo().dataDir + "/files/buku/" + obj.getString("nama") + ".png"));
                                thumbnailBuku.setVisibility(View.VISIBLE);
                                ketThumbnailBuku.setVisibility(View.VISIBLE);
                            } else {
                                // Copied into a final local so the download callback can build the
                                // same path after this method has returned.
                                final String nama = obj.getString("nama");
                                // A new client is created only when the PNG is not cached, so each
                                // book is downloaded once per install unless the file is removed.
                                download = new AsyncHttpClient();
                                // This request passes the book's nama, not the stored bukuID, as
                                // the bukuID parameter.
                                download.get(AppConfig.serverUrl("http://ekatolik-api.example/eKatolikSystem/index.php?r=api3/filebuku&bukuID=" + obj.getString
                                        ("nama")), new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] responeseBody) {
                                        try {
                                            // Creates files/buku under the data directory the
                                            // first time any thumbnail is saved.
                                            if(!file.getParentFile().exists()) {
                                                file.getParentFile().mkdirs();
                                            }
                                            // The path equals the checked file. try-with-resources
                                            // closes the stream even when write throws.
                                            try (FileOutputStream fos = new FileOutputStream(new File(getApplicationInfo()
                                                    .dataDir + "/files/buku/" + nama + ".png"))) {
                                                fos.write(responeseBody);
                                            }
                                            // Shown only after the bytes are on disk, because the
                                            // image source points at the file, not at the
                                            // response.
                                            thumbnailBuku.setImage(ImageSource.uri(getApplicationInfo().dataDir + "/files/buku/" + nama +
                                                    ".png"));
                                            thumbnailBuku.setVisibility(View.VISIBLE);
                                            ketThumbnailBuku.setVisibility(View.VISIBLE);
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onRetry(int retryNo) {
                                        // Only forwards to the library's default retry handling.
                                        super.onRetry(retryNo);
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                                    }
                                });
                            }

                            // Runs last. If t1 or t2 is absent, the JSONException it raises costs
                            // only the title, since every view above has already been updated.
                            ab.setTitle(obj.getString("t1") + " - " + obj.getString("t2"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // A network or HTTP error hides the bar and shows a long toast. The rows,
                        // lyrics and thumbnail keep their initial state.
                        progressBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(BukuDetailActivity.this, "Tidak dapat mendapatkan lagu", Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState){
        // Only the default view state is saved. The loaded record, tempR fields and player state
        // are rebuilt by a fresh request after recreation.
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Only the default restore runs. No field of this class is read back from the bundle.
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * True only when target's canonical path lies strictly inside folder. For example, folder
     * ".../files/buku" and target ".../files/buku/../x.png" resolve to ".../files/x.png", which
     * fails the prefix test.
     */
    private boolean isInsideFolder(File folder, File target) {
        try {
            // The trailing separator keeps a sibling such as ".../files/buku2/a.png" from matching
            // the prefix ".../files/buku".
            String base = folder.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            // If either path cannot be resolved, the target is treated as outside, which hides the
            // thumbnail.
            return false;
        }
    }

    /**
     * Loads urlNote into the shared player and starts it once prepared. Callers set urlNote and
     * tempButton first.
     */
    private void preparePlayer(){
        if(handler != null){
            // Drops a task from an earlier call that has not run yet, so quick repeated taps leave
            // at most one pending reload.
            handler.removeCallbacksAndMessages(null);
        }
        //Handler / Thread untuk memutar Nada
        handler = new Handler();
        // The handler is created on the main thread, so the runnable runs there after the click
        // handler returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // reset stops any current sample and returns the player to its idle state,
                    // which setDataSource requires before a new source can be set.
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(AppConfig.serverUrl(urlNote));
                    // Returns at once. The data is fetched in the background and onPrepared fires
                    // when playback can begin.
                    mediaPlayer.prepareAsync();
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.start();
                            // lastButton is null before the first sample starts, so there is no
                            // earlier icon to reset.
                            if(lastButton != null) {
                                lastButton.setImageResource(R.drawable.ic_play);
                            }
                            // tempButton is read at prepare time, so a tap on another row before
                            // this point would give its stop icon to that row.
                            tempButton.setImageResource(R.drawable.ic_stop);
                            lastButton = tempButton;
                        }
                    });
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
}
