/*
 * Streams and downloads audio items listed in a remote XML file, showing the current item's texts
 * and a time readout. onCreateView wires the views, the quality switch, the play/pause button, the
 * progress timer and a call-state listener, then, if online, starts SitesDownloadTask. Its
 * onPostExecute parses the file into tempList, shows item 0 and calls both preparePlayer
 * overloads: one resets the MediaPlayer that the play button drives, the other builds a DemoPlayer
 * behind the MediaController. The stored "DFJHQ" flag picks the HQ or LQ link everywhere, and
 * onActivityResult swaps in another item chosen in a separate activity. onDestroy stops timers,
 * listeners, both players and any running download.
 */
package dalvitia.bernardus.ekatolik.menu.dailyfreshjuice;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.audio.AudioCapabilitiesReceiver;
import com.google.android.exoplayer.text.SubtitleLayout;
import com.google.android.exoplayer.util.DebugTextViewHelper;
import com.google.gson.Gson;
import com.neopixl.pixlui.components.textview.TextView;
import com.nispok.snackbar.Snackbar;

import dalvitia.bernardus.ekatolik.R;
import dalvitia.bernardus.ekatolik.app.AppConfig;
import dalvitia.bernardus.ekatolik.app.MyApplication;
import dalvitia.bernardus.ekatolik.helper.TinyDB;
import dalvitia.bernardus.ekatolik.menu.dailyfreshjuice.player.DemoPlayer;
import dalvitia.bernardus.ekatolik.menu.dailyfreshjuice.player.ExtractorRendererBuilder;
import dalvitia.bernardus.ekatolik.xmlparser.Downloader;
import dalvitia.bernardus.ekatolik.xmlparser.SitesXmlPullParser;
import dalvitia.bernardus.ekatolik.xmlparser.StackSite;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A simple {@link Fragment} subclass.
 */
public class FragmentDFJ extends Fragment implements AudioCapabilitiesReceiver.Listener,
        DemoPlayer.Listener
 {

     TextView judulDFJ;
     TextView pembawaDFJ;
     TextView bacaanDFJ;
     TextView timePlayer;
     ProgressBar indicator;
     Handler handler;
     Handler timeHandler;
     RoundCornerProgressBar timeBar;
     ImageButton DFJButtonPlay;
     RelativeLayout layoutBawah;
     /**
      * Drives the play button and time readout; it is created in onCreateView, reset and given a
      * new source by preparePlayer(), and released in onDestroy.
      */
     private MediaPlayer mediaPlayer;

    public static final String CONTENT_ID_EXTRA = "content_id";
    public static final String CONTENT_TYPE_EXTRA = "content_type";
    public static final String PROVIDER_EXTRA = "provider";

    private static final String CONTENT_EXT_EXTRA = "type";

    private static final String TAG = "PlayerActivity";
    private static final int MENU_GROUP_TRACKS = 1;
    private static final int ID_OFFSET = 2;

    /**
     * Shared by every instance; the static block limits it to cookies from the original server.
     */
    private static final CookieManager defaultCookieManager;
    static {
        defaultCookieManager = new CookieManager();
        defaultCookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    private EventLogger eventLogger;
    private MediaController mediaController;
    private View debugRootView;
    private View shutterView;
    private AspectRatioFrameLayout videoFrame;
    private SurfaceView surfaceView;
    private SubtitleLayout subtitleLayout;
    private Button videoButton;
    private Button audioButton;
    private Button textButton;
    private Button retryButton;

    /**
     * Null until preparePlayer(boolean) builds it and again after releasePlayer(); the null checks
     * in releasePlayer and onAudioCapabilitiesChanged depend on this.
     */
    private DemoPlayer player;
    private DebugTextViewHelper debugViewHelper;
    /**
     * Set when a new DemoPlayer is built, so prepare() runs once for that player and is then
     * skipped.
     */
    private boolean playerNeedsPrepare;

    /**
     * Saved by releasePlayer and passed to seekTo when the next DemoPlayer is built, so a rebuild
     * resumes at the old position; it starts at 0.
     */
    private long playerPosition;
    private boolean enableBackgroundAudio;

    private Uri contentUri;
    private int contentType;
    private String contentId;
    private String provider;
    /**
     * Links of the current item, always passed through AppConfig.serverUrl before use; they stay
     * null until the XML is parsed or an item is picked.
     */
    private String contentUriHQ;
    private String contentUriLQ;
    private AudioCapabilitiesReceiver audioCapabilitiesReceiver;

    private android.widget.TextView debugTextView;
    private android.widget.TextView playerStateTextView;

    /**
     * Updates the time text and bar while playing; it is started and cancelled in step with
     * mediaPlayer start and pause.
     */
    CountDownTimer countDownTimer;

     /**
      * Kept so onPostExecute can reveal the first menu item once items exist.
      */
     Menu _menu;

     SitesDownloadTask download;
     TinyDB userDb;
     /**
      * Items parsed from the downloaded XML; item 0 is shown first, and the index returned by the
      * picker activity selects from this list.
      */
     List<StackSite> tempList;

     DownloadManager downloadManager;

     TelephonyManager telManager;

    public FragmentDFJ() {
        // Required empty public constructor
    }

     /**
      * Once posted, it reposts itself on timeHandler every 1000 ms; onDestroy removes its
      * callbacks to end the loop.
      */
     private Runnable myRunnable = new Runnable() {
         public void run() {

             timeHandler.postDelayed(this, 1000);
         }
     };

     /**
      * Length of the current item in seconds: the time text splits it into minutes and seconds,
      * and the bar max multiplies it by 1000 to match millisecond positions.
      */
     float durasi;

     /**
      * Only a ringing call is handled: a playing MediaPlayer is paused, the play icon restored and
      * the timer cancelled. Any exception is swallowed so a call never crashes the fragment.
      */
     private final PhoneStateListener phoneListener = new PhoneStateListener() {
         public void onCallStateChanged(int state, String incomingNumber) {
             switch(state){
                 case TelephonyManager.CALL_STATE_RINGING:
                     try {
                         System.out.println("CALL_STATE_RINGING");
                         if (mediaPlayer.isPlaying()) {
                             DFJButtonPlay.setImageResource(R.drawable.ic_play);
                             mediaPlayer.pause();
                             countDownTimer.cancel();
                         }
                     } catch (Exception e){}
                     break;
             }
         }
     };

     @Override
     public void onResume() {
         super.onResume();
     }

     @Override
     public void onPause() {
         super.onPause();
     }

     @Override
     public void onDestroy() {
         // The timer and handler callbacks are cancelled before the MediaPlayer is released and
         // nulled, since both read it.
         timeHandler.removeMessages(0);
         timeHandler.removeCallbacks(myRunnable);
         countDownTimer.cancel();
         super.onDestroy();
         mediaPlayer.release();
         mediaPlayer = null;
         audioCapabilitiesReceiver.unregister();
         telManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
         releasePlayer();
         // Cancelling an unfinished AsyncTask means onCancelled runs instead of onPostExecute, so
         // the parsed list is not applied to a destroyed fragment.
         if (download != null) {
             download.cancel(true);
             download = null;
         }
     }

     @Override
     public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
         // Replaces any inherited items with menu_dfj and hides the first one until onPostExecute
         // has items; the menu is kept in _menu for that.
         menu.clear();
         inflater.inflate(R.menu.menu_dfj, menu);
         menu.getItem(0).setVisible(false);
         _menu = menu;
         super.onCreateOptionsMenu(menu, inflater);
     }

     @Override
     public void onPrepareOptionsMenu(Menu menu) {
         super.onPrepareOptionsMenu(menu);
     }

     @Override
     public void onActivityResult(int requestCode, int resultCode, Intent data) {
         // Result of the picker started with request code 1: resultCode 1 carries the chosen index
         // in the "result" extra. For example, result 2 copies tempList.get(2)'s texts, duration
         // and links into the fields. The println falls back to -1 while the lookups fall back to
         // 0.
         if (resultCode == 1) {
             System.out.println("result: "+data.getIntExtra("result", -1));
             judulDFJ.setText(tempList.get(data.getIntExtra("result", 0)).getJudul());
             pembawaDFJ.setText(tempList.get(data.getIntExtra("result", 0)).getPembawa());
             bacaanDFJ.setText(tempList.get(data.getIntExtra("result", 0)).getBacaan());
             durasi = tempList.get(data.getIntExtra("result", 0)).getDurasi();
             contentUriHQ = tempList.get(data.getIntExtra("result", 0)).getLinkHQ();
             contentUriLQ = tempList.get(data.getIntExtra("result", 0)).getLinkLQ();
             // The links must be set first because both prepare methods read contentUriHQ and
             // contentUriLQ.
             preparePlayer(false);
             preparePlayer();

         }
     }

     @Override
     public boolean onOptionsItemSelected(MenuItem item) {

         switch (item.getItemId()) {

             // The link matching the stored quality flag is used. The file name is the URL's last
             // path segment, so a link ending in /a/b.mp3 is saved as b.mp3 in the public
             // Downloads folder.
             case R.id.download_dfj:

                 //mengambil url file dari website
                 Uri uri = Uri.parse(AppConfig.serverUrl(userDb.getInt("DFJHQ", 0) == 1 ? contentUriHQ : contentUriLQ));

                 File files = new File(uri+"");

                 downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);

                 DownloadManager.Request request = new DownloadManager.Request(uri);
                 request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, files.getName());
                 request.setDescription(judulDFJ.getText()).setTitle("eKatolik - Daily Fresh Juice");
                 request.setVisibleInDownloadsUi(true);
                 request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                 // Either Wi-Fi or mobile data may carry the download.
                 request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                 downloadManager.enqueue(request);
                 return true;

             case R.id.buka_kalender_liturgi:
                 // Opens the picker by its action string with the whole list as JSON; the chosen
                 // index comes back to onActivityResult under request code 1.
                 startActivityForResult(new Intent("dalvitia.bernardus.ekatolik.DFJACTIVITY").putExtra("tempList", new Gson().toJson(tempList)), 1);
                 return true;

             default:
                 return super.onOptionsItemSelected(item);
         }

     }


     /**
      * True only when an active network exists and reports connected; no active network gives null
      * info and so false.
      */
     private boolean isNetworkAvailable() {
         ConnectivityManager connectivityManager = (ConnectivityManager)
                 getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
         NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
         return activeNetworkInfo != null && activeNetworkInfo.isConnected();
     }


     @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {

         // Without this, onCreateOptionsMenu is not called for the fragment.
         setHasOptionsMenu(true);

        // Inflate the layout for this fragment
         View rootView;
         rootView = inflater.inflate(R.layout.fragment_dfj2, container, false);

         MyApplication application = (MyApplication) getActivity().getApplication();

         //initiate variables
         timeHandler = new Handler();
         userDb = new TinyDB(getActivity());

         telManager = (TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE);
         // Lets phoneListener pause playback when a call rings; onDestroy stops it with
         // LISTEN_NONE.
         telManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

         DFJButtonPlay = (ImageButton) rootView.findViewById(R.id.dfjbutton_play);
         indicator = (ProgressBar) rootView.findViewById(R.id.progress);
         judulDFJ = (TextView) rootView.findViewById(R.id.judulDFJ);
         pembawaDFJ = (TextView) rootView.findViewById(R.id.pembawaDFJ);
         bacaanDFJ = (TextView) rootView.findViewById(R.id.bacaanDFJ);
         timePlayer = (TextView) rootView.findViewById(R.id.timePlayer);
         timeBar = (RoundCornerProgressBar) rootView.findViewById(R.id.timeBar);
         layoutBawah = (RelativeLayout)rootView.findViewById(R.id.layoutBawah);
         // The indicator stays visible until the MediaPlayer's onPrepared or the DemoPlayer's
         // ready state hides it.
         indicator.setVisibility(View.VISIBLE);

         mediaPlayer = new android.media.MediaPlayer();
         mediaController = new KeyCompatibleMediaController(getActivity());

         Switch switchQuality = (Switch) rootView.findViewById(R.id.switchQuality);
         // A stored 1 means HQ and any other value LQ. Toggling stores the new flag and calls
         // preparePlayer(), which resets the MediaPlayer and so stops playback; this is why the
         // play icon is restored.
         if (userDb.getInt("DFJHQ", 0) == 1) {
             switchQuality.setChecked(true);
         } else {
             switchQuality.setChecked(false);
         }
         switchQuality.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
             public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                 System.out.println("check: "+isChecked);

                 if (isChecked) {
                     userDb.putInt("DFJHQ", 1);
                 } else {
                     userDb.putInt("DFJHQ", 0);
                 }
                 DFJButtonPlay.setImageResource(R.drawable.ic_play);
                 preparePlayer();
             }
         });

        //action when Play/Pause button was clicked
         DFJButtonPlay.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 System.out.println("Play");
                 // Branches on the MediaPlayer's own state so the icon and timer stay in step:
                 // pausing shows play and stops ticks, starting shows pause and resumes ticks.
                 if (mediaPlayer.isPlaying()) {
                     DFJButtonPlay.setImageResource(R.drawable.ic_play);
                     mediaPlayer.pause();
                     countDownTimer.cancel();
                 } else {
                     DFJButtonPlay.setImageResource(R.drawable.ic_pause);
                     mediaPlayer.start();
                     countDownTimer.start();
                 }
             }
         });

         //CountDown Timer for showing the progress time when music is playing
         countDownTimer = new CountDownTimer(3000000, 100) {

             @Override
             public void onTick(long millisUntilFinished) {
                 timeHandler.post(new Runnable() {
                     @Override
                     public void run() {
                         // A null view or player during teardown is ignored instead of crashing
                         // the tick.
                         try {
                             timePlayer.setText(String.format("%d menit %d detik",
                                     TimeUnit.MILLISECONDS.toSeconds(mediaPlayer.getCurrentPosition()) / 60,
                                     TimeUnit.MILLISECONDS.toSeconds(mediaPlayer.getCurrentPosition()) % 60) + " / "
                                     + String.format("%d menit %d detik",
                                     Math.round(durasi) / 60,
                                     Math.round(durasi) % 60));

                             // The position is in milliseconds, matching the bar max of durasi *
                             // 1000 set in onPrepared.
                             timeBar.setProgress(mediaPlayer.getCurrentPosition());
                         } catch (NullPointerException e) {
                         }
                     }
                 });
             }

             @Override
             public void onFinish() {

             }
         };

         // The XML is fetched only when connected; otherwise a snackbar reports it and the links
         // stay null.
         if (isNetworkAvailable()) {

         Log.i("StackSites", "starting download Task");
         //Downloading XML menggunakan AsyncTask
         download = new SitesDownloadTask("http://dailyfreshjuice.net/eKatolik_DFJ_versi_lama.xml");
         download.execute();
         } else {
             Snackbar snackbar = Snackbar.with(getActivity()) // context
                     .text("Maaf. Tidak Ada Koneksi Internet."); // text to show
             snackbar.show(getActivity());
         }

         // Clear the extras left by a launch from a notification
         try {
             // Clears from, lastMenu and param only when from equals "notification" and lastMenu
             // is set; any exception just prints a message.
             if (getActivity().getIntent().getExtras() != null && getActivity().getIntent().getStringExtra("from") != null) {
                 if (getActivity().getIntent().getStringExtra("from").equals("notification") && getActivity().getIntent().getStringExtra("lastMenu") != null) {
                     getActivity().getIntent().putExtra("from", (String)null);
                     getActivity().getIntent().putExtra("lastMenu", (String)null);
                     getActivity().getIntent().putExtra("param", (String)null);
                 }
             }
         } catch (Exception e) {
             System.out.println("error open notification");
         }


         // Capability changes call onAudioCapabilitiesChanged, which rebuilds the DemoPlayer;
         // onDestroy unregisters the receiver.
         audioCapabilitiesReceiver = new AudioCapabilitiesReceiver(getActivity(), this);
         audioCapabilitiesReceiver.register();

         return rootView;

    }

    /**
     * Downloads the XML off the main thread into the app-private file DailyFreshJuice.xml, then
     * parses and applies it on the main thread in onPostExecute. The constructor argument replaces
     * the field's default URL.
     */
    private class SitesDownloadTask extends AsyncTask<Void, Void, Void> {

        String url = "http://ekatolik-dev.example/eKatolik.php";

        public SitesDownloadTask(String url)
        {
            this.url = url;
        }

        @Override
        protected Void doInBackground(Void... arg0)
        {
            try
            {
                // If the file cannot be opened, the failure is only printed; onPostExecute still
                // runs and parses the file as it stands.
                Downloader.DownloadFromUrl(AppConfig.serverUrl(url), getActivity().openFileOutput("DailyFreshJuice.xml", Context.MODE_PRIVATE)); // untuk mendownload file .xml dan disimpan di data folder aplikasi
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result)
        {
            //Membuat list stackSite
            tempList = SitesXmlPullParser.getStackSitesFromFile(getActivity());
            // An empty list shows a toast and leaves both players unprepared; otherwise item 0 is
            // shown, the download menu item revealed and both players prepared.
            if (tempList.size() > 0) {
                judulDFJ.setText(tempList.get(0).getJudul());
                pembawaDFJ.setText(tempList.get(0).getPembawa());
                bacaanDFJ.setText(tempList.get(0).getBacaan());
                durasi = tempList.get(0).getDurasi();
                _menu.getItem(0).setVisible(true);
                contentUriHQ = tempList.get(0).getLinkHQ();
                contentUriLQ = tempList.get(0).getLinkLQ();
                preparePlayer(false);
                preparePlayer();
            } else {
                Toast.makeText(getActivity(), "Tidak dapat mendapatkan file Daily Fresh Juice", Toast.LENGTH_LONG).show();
            }
        }
    }

     /**
      * Posts to the main thread a job that hides the button, bar and texts, shows the indicator,
      * then resets the MediaPlayer to the link chosen by the quality flag. prepareAsync returns at
      * once and onPrepared shows the views again. The prepared event arrives through the main
      * looper, so setting the listener after prepareAsync in the same run still catches it. Any
      * failure is printed and leaves the indicator showing.
      */
     private void preparePlayer() {
         handler = new Handler();
         handler.post(new Runnable() {
             public void run() {
                 try {
                    String sURL;
                    if (userDb.getInt("DFJHQ", 0) == 1) {
                        sURL = contentUriHQ;
                    } else {
                        sURL = contentUriLQ;
                    }
                     System.out.println(sURL);
                     System.out.println("1");
                     DFJButtonPlay.setVisibility(View.INVISIBLE);
                     timeBar.setVisibility(View.INVISIBLE);
                     indicator.setVisibility(View.VISIBLE);
                     timePlayer.setVisibility(View.INVISIBLE);
                     judulDFJ.setVisibility(View.INVISIBLE);
                     pembawaDFJ.setVisibility(View.INVISIBLE);
                     bacaanDFJ.setVisibility(View.INVISIBLE);
                     System.out.println("2");
                     mediaPlayer.reset();
                     System.out.println("3");
                     mediaPlayer.setDataSource(AppConfig.serverUrl(sURL));
                     System.out.println("4");
                     mediaPlayer.prepareAsync();
                     System.out.println("5");
                     mediaPlayer.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
                         @Override
                         public void onPrepared(android.media.MediaPlayer player) {
                             System.out.println("6");
                             DFJButtonPlay.setVisibility(View.VISIBLE);
                             timeBar.setVisibility(View.VISIBLE);
                             timePlayer.setVisibility(View.VISIBLE);
                             indicator.setVisibility(View.INVISIBLE);
                             judulDFJ.setVisibility(View.VISIBLE);
                             pembawaDFJ.setVisibility(View.VISIBLE);
                             bacaanDFJ.setVisibility(View.VISIBLE);
                             // durasi is in seconds and the bar compares it with millisecond
                             // positions, so 300 becomes 300000.
                             timeBar.setMax(durasi * 1000);
                             System.out.println("7");
                         }
                     });
                 } catch (Exception e) {
                     e.printStackTrace();
                 }
             }
         });
     }

     @Override
     public void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities) {
         // Nothing to rebuild before a DemoPlayer exists.
         if (player == null) {
             return;
         }
         boolean backgrounded = player.getBackgrounded();
         boolean playWhenReady = player.getPlayWhenReady();
         // The backgrounded and play-when-ready flags are read first and restored on the rebuilt
         // player; releasePlayer saves the position, which the new player seeks back to.
         releasePlayer();
         preparePlayer(playWhenReady);
         player.setBackgrounded(backgrounded);
     }

     /**
      * Saves the position before release for the next preparePlayer(boolean). The debug helper and
      * event logger are cleared together with the player because they are created with it.
      */
     private void releasePlayer() {
         if (player != null) {
             debugViewHelper.stop();
             debugViewHelper = null;
             playerPosition = player.getCurrentPosition();
             player.release();
             player = null;
             eventLogger.endSession();
             eventLogger = null;
         }
     }

     private void preparePlayer(boolean playWhenReady) {
         // A DemoPlayer is built only when none exists, from the link picked by the quality flag.
         // When one exists, the link is not read again and only playWhenReady changes.
         if (player == null) {

             if (userDb.getInt("DFJHQ", 0) == 1) {
                 contentUri = Uri.parse(contentUriHQ);
             } else {
                 contentUri = Uri.parse(contentUriLQ);
             }
                 player = new DemoPlayer(new ExtractorRendererBuilder(getActivity(), AppConfig.userAgent,
                             Uri.parse(AppConfig.serverUrl(contentUri.toString()))));
                 eventLogger = new EventLogger();
                 debugViewHelper = new DebugTextViewHelper();

             player.addListener(this);
             player.seekTo(playerPosition);
             playerNeedsPrepare = true;

             // Attaches the controller to the new player's control so its buttons and the seek
             // keys act on it.
             mediaController.setMediaPlayer(player.getPlayerControl());
             mediaController.setEnabled(true);
         }
         // prepare() runs once per built player, guarded by the flag set just above.
         if (playerNeedsPrepare) {
             player.prepare();
             playerNeedsPrepare = false;
         }
         player.setPlayWhenReady(playWhenReady);

         showControls();

     }

     private void showControls() {
         // A timeout of 0 keeps the controller shown until it is hidden explicitly.
         mediaController.show(0);
     }

     // DemoPlayer.Listener implementation

     @Override
     public void onStateChanged(boolean playWhenReady, int playbackState) {
         // Maps the playback state to a name that is only printed. On ready it hides the indicator
         // and shows the texts; on ended it shows the controller again.
         if (playbackState == ExoPlayer.STATE_ENDED) {
             showControls();
         }
         String text = "";
         String streamName = "";
         switch(playbackState) {
             case ExoPlayer.STATE_BUFFERING:
                 text += "buffering";
                 streamName = text;
                 break;
             case ExoPlayer.STATE_ENDED:
                 text += "ended";
                 streamName = text;
                 break;
             case ExoPlayer.STATE_IDLE:
                 text += "idle";
                 streamName = text;
                 break;
             case ExoPlayer.STATE_PREPARING:
                 text += "preparing";
                 streamName = text;
                 break;
             case ExoPlayer.STATE_READY:
                 text += "ready";
                 streamName = text;
                 indicator.setVisibility(View.INVISIBLE);
                 judulDFJ.setVisibility(View.VISIBLE);
                 pembawaDFJ.setVisibility(View.VISIBLE);
                 bacaanDFJ.setVisibility(View.VISIBLE);
                 break;
             default:
                 text += "unknown";
                 streamName = text;
                 break;
         }
         System.out.println(streamName);
     }

     @Override
     public void onError(Exception e) {

     }

     @Override
     public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                                    float pixelWidthHeightRatio) {
     }

     /**
      * Adds seek keys to the stock controller: fast-forward or D-pad right jumps 15000 ms ahead,
      * rewind or D-pad left jumps 5000 ms back. Example: at 40000 ms they seek to 55000 or 35000.
      * Seeks happen only on key down and only when that direction is allowed, but both down and up
      * events are consumed. All other keys go to MediaController.
      */
     private static final class KeyCompatibleMediaController extends MediaController {

         /**
          * Kept so dispatchKeyEvent can query and seek; setMediaPlayer must run before any key is
          * dispatched, since it is otherwise null.
          */
         private MediaController.MediaPlayerControl playerControl;

         public KeyCompatibleMediaController(Context context) {
             super(context);
         }

         @Override
         public void setMediaPlayer(MediaController.MediaPlayerControl playerControl) {
             super.setMediaPlayer(playerControl);
             this.playerControl = playerControl;
         }

         @Override
         public boolean dispatchKeyEvent(KeyEvent event) {
             int keyCode = event.getKeyCode();
             if (playerControl.canSeekForward() && (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD
                     || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                 if (event.getAction() == KeyEvent.ACTION_DOWN) {
                     playerControl.seekTo(playerControl.getCurrentPosition() + 15000); // milliseconds
                     show(0);
                 }
                 return true;
             } else if (playerControl.canSeekBackward() && (keyCode == KeyEvent.KEYCODE_MEDIA_REWIND
                     || keyCode == KeyEvent.KEYCODE_DPAD_LEFT)) {
                 if (event.getAction() == KeyEvent.ACTION_DOWN) {
                     playerControl.seekTo(playerControl.getCurrentPosition() - 5000); // milliseconds
                     show(0);
                 }
                 return true;
             }

             return super.dispatchKeyEvent(event);
         }
     }

}
