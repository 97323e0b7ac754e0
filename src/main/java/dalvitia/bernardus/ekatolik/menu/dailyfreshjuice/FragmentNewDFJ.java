/*
 * Fetches an XML feed of audio entries, shows the first one's title, presenter and reading, and
 * streams its audio with a MediaPlayer that has a play/pause button, seek bar and time label.
 * onCreateView builds the views and player, then starts SitesDownloadTask. Its onPostExecute
 * parses the saved feed into tempList, copies one entry into the text views and fields, and calls
 * preparePlayer. Picking another entry goes through a separate activity and returns via
 * onActivityResult, which repeats the same fill-and-prepare step. The stored "DFJHQ" flag chooses
 * between the HQ and LQ links for both streaming and DownloadManager downloads, and countDownTimer
 * refreshes the progress UI while audio plays.
 */
package dalvitia.bernardus.ekatolik.menu.dailyfreshjuice;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.neopixl.pixlui.components.textview.TextView;
import com.nispok.snackbar.Snackbar;

import dalvitia.bernardus.ekatolik.R;
import dalvitia.bernardus.ekatolik.app.AppConfig;
import dalvitia.bernardus.ekatolik.helper.TinyDB;
import dalvitia.bernardus.ekatolik.xmlparser.Downloader;
import dalvitia.bernardus.ekatolik.xmlparser.SitesXmlPullParser;
import dalvitia.bernardus.ekatolik.xmlparser.StackSite;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FragmentNewDFJ extends Fragment {
    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult, so that a
     * grant for this code starts the download.
     */
    private static final int REQUEST_PERMISSIONS_CODE_WRITE_STORAGE = 1;
    ImageButton DFJButtonPlay;
    ProgressBar indicator;
    TextView judulDFJ, pembawaDFJ, bacaanDFJ, timePlayer;
    private MediaPlayer mediaPlayer;
    Handler timeHandler;
    CountDownTimer countDownTimer;
    Handler handler;
    SeekBar mediacontroller_progress;
    SitesDownloadTask download;
    /**
     * Entries parsed from the feed; null until SitesDownloadTask finishes, and indexed by the
     * position that the picker activity returns.
     */
    List<StackSite> tempList;
    private String contentUriHQ, contentUriLQ;
    /**
     * Length of the selected entry in seconds: it is shown as minutes and seconds, and multiplied
     * by 1000 to set the seek bar maximum in milliseconds.
     */
    float durasi;
    TinyDB userDb;
    Menu _menu;
    DownloadManager downloadManager;

    @Override
    public void onResume() {
        super.onResume();
    }

    //  Runnable for setTimer
    private Runnable myRunnable = new Runnable() {
        @Override
        public void run() {
            // Reposts itself every 1000 ms once posted; onDestroy removes it from timeHandler.
            timeHandler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Stops the UI callbacks and the timer before the player is released, so no queued tick
        // reads a released or nulled player.
        timeHandler.removeMessages(0);
        timeHandler.removeCallbacks(myRunnable);
        countDownTimer.cancel();
        super.onDestroy();
        mediaPlayer.release();
        mediaPlayer = null;
        // Undoes the registration made in onCreateView, so ringing after the fragment is gone does
        // not reach phoneListener.
        telManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);

        // Cancelling the task means AsyncTask never runs its onPostExecute, so the feed result is
        // not applied to a destroyed fragment.
        if (download != null) {
            download.cancel(true);
            download = null;
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_dfj, menu);
        // The first menu item stays hidden until the feed yields at least one entry; onPostExecute
        // shows it through _menu.
        menu.getItem(0).setVisible(false);
        _menu = menu;
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The picker activity sets result code 1 and puts the chosen index in the "result" extra;
        // with no extra, index 0 (the first entry) is used. The copied links then drive
        // preparePlayer.
        if (resultCode == 1) {
            judulDFJ.setText(tempList.get(data.getIntExtra("result", 0)).getJudul());
            pembawaDFJ.setText(tempList.get(data.getIntExtra("result", 0)).getPembawa());
            bacaanDFJ.setText(tempList.get(data.getIntExtra("result", 0)).getBacaan());
            durasi = tempList.get(data.getIntExtra("result", 0)).getDurasi();
            contentUriHQ = tempList.get(data.getIntExtra("result", 0)).getLinkHQ();
            contentUriLQ = tempList.get(data.getIntExtra("result", 0)).getLinkLQ();
            preparePlayer();
        }
    }

    public void downloadDFJ()
    {
        // Uses the same "DFJHQ" rule as preparePlayer, so the file downloaded matches the quality
        // being played.
        Uri Download_Uri = Uri.parse(AppConfig.serverUrl(
                userDb.getInt("DFJHQ", 0) == 1 ? contentUriHQ : contentUriLQ));

        // Takes the last path segment of the URL as the file name; an empty name, "." or ".."
        // would not name a file inside the Downloads folder, so these are refused.
        File DownloadedFile = new File(Download_Uri+"");
        String downloadFileName = DownloadedFile.getName();
        if (downloadFileName.isEmpty() || downloadFileName.equals(".") || downloadFileName.equals("..")) {
            Snackbar.with(getActivity()).text("Anda tidak dapat unduh file.").show(getActivity());
            return;
        }
        downloadManager= (DownloadManager)getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                downloadFileName);
        // Shows the current entry's title in the download notification; the notification stays
        // after completion, and both Wi-Fi and mobile data may be used.
        request.setDescription(judulDFJ.getText());
        request.setTitle("eKatolik - Daily Fresh Juice");

        request.setVisibleInDownloadsUi(true);

        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        downloadManager.enqueue(request);
    }

    //Handle requesting permission
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        System.out.println("requestCode: " + requestCode);
        switch (requestCode) {
            case REQUEST_PERMISSIONS_CODE_WRITE_STORAGE:
                // Downloads only when the first requested permission is write storage and it was
                // granted; a denied or cancelled request (empty results) shows the refusal
                // message.
                if (grantResults.length > 0 && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    downloadDFJ();
                } else {
                    Snackbar.with(getActivity()).text("Anda tidak dapat unduh file.").show(getActivity());
                }
        }
    }

    //    Overide options menu
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case R.id.buka_kalender_liturgi:
                // Sends the whole list as JSON to the picker activity under request code 1; the
                // chosen index comes back in onActivityResult.
                intent = new Intent("dalvitia.bernardus.ekatolik.DFJACTIVITY");
                intent.putExtra("tempList", new Gson().toJson(tempList));
                startActivityForResult(intent, 1);
                return true;
            case R.id.download_dfj:
                // From API 23 on, write storage is a runtime permission that may still be missing;
                // on older versions it is granted at install, so the download starts directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ActivityCompat.checkSelfPermission(getContext(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                REQUEST_PERMISSIONS_CODE_WRITE_STORAGE);
                    } else {
                        downloadDFJ();
                    }
                } else {
                    downloadDFJ();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

//    Check network connection
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Counts as online only when an active network exists and reports itself connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    //    MediaPlayer handler
    TelephonyManager telManager;
    /**
     * Pauses playback and stops the progress timer when the phone starts ringing. Any exception,
     * for example from a player that is null or in a bad state, is swallowed so a call never
     * crashes the fragment.
     */
    private final PhoneStateListener phoneListener=new PhoneStateListener(){
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            try{
                if (state == TelephonyManager.CALL_STATE_RINGING){
                    if (mediaPlayer.isPlaying()) {
                        DFJButtonPlay.setImageResource(R.drawable.ic_play);
                        mediaPlayer.pause();
                        countDownTimer.cancel();
                    }
                }
            }catch (Exception e){}
        }};

    //    Ui setup
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        final View rootView = inflater.inflate(R.layout.fragment_dfj, container, false);
        timeHandler = new Handler();
        userDb = new TinyDB(getActivity());
        telManager = (TelephonyManager)getActivity().getSystemService(getContext().TELEPHONY_SERVICE);
        // Registered here and unregistered in onDestroy, so the listener lasts as long as the
        // fragment.
        telManager.listen(phoneListener,PhoneStateListener.LISTEN_CALL_STATE);

        //Inisialisasi Komponen
        DFJButtonPlay = (ImageButton) rootView.findViewById(R.id.dfjbutton_play);
        indicator = (ProgressBar) rootView.findViewById(R.id.progress);
        judulDFJ = (TextView) rootView.findViewById(R.id.judulDFJ);
        pembawaDFJ = (TextView) rootView.findViewById(R.id.pembawaDFJ);
        bacaanDFJ = (TextView) rootView.findViewById(R.id.bacaanDFJ);
        timePlayer = (TextView) rootView.findViewById(R.id.timePlayer);
        mediacontroller_progress = (SeekBar) rootView.findViewById(R.id.mediacontroller_progress);

        mediacontroller_progress.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (fromUser) {
                            // Only touches made by the user seek the player; progress set by the
                            // timer also fires this callback with fromUser false. Progress values
                            // are milliseconds because the maximum is durasi times 1000.
                            mediaPlayer.seekTo(progress);
                        }
                    }
                });
        indicator.setVisibility(View.VISIBLE);
        if (mediaPlayer != null) mediaPlayer.release(); // a recreated view (text size) replaces the player
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // At the end of the track the timer stops, the icon returns to play, and the
                // position goes back to 0, so the next press starts from the beginning.
                countDownTimer.cancel();
                DFJButtonPlay.setImageResource(R.drawable.ic_play);
                mediaPlayer.seekTo(0);
            }
        });

        Switch qualitySwitch = (Switch) rootView.findViewById(R.id.switchQuality);
        // The switch is set from the stored flag before its listener is attached, so restoring the
        // state does not trigger preparePlayer.
        if (userDb.getInt("DFJHQ", 0) == 1) {
            qualitySwitch.setChecked(true);
        } else {
            qualitySwitch.setChecked(false);
        }
        qualitySwitch.setOnCheckedChangeListener(new CompoundButton
                .OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                if (isChecked) {
                    userDb.putInt("DFJHQ", 1);
                } else {
                    userDb.putInt("DFJHQ", 0);
                }
                DFJButtonPlay.setImageResource(R.drawable.ic_play);
                // Changing quality stores the flag and reloads the player with the other link; the
                // reset inside preparePlayer stops any playback, which is why the icon is set to
                // play.
                preparePlayer();
            }
        });
        //Action Button Play Click
        DFJButtonPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mengecek apakah audio sedang diputar
                if (mediaPlayer.isPlaying()) {
                    DFJButtonPlay.setImageResource(R.drawable.ic_play);
                    mediaPlayer.pause();
                    countDownTimer.cancel();
                } else {
                    // Each start restarts the countdown from its full length, since cancel at
                    // pause does not keep the remaining time.
                    DFJButtonPlay.setImageResource(R.drawable.ic_pause);
                    mediaPlayer.start();
                    countDownTimer.start();
                }
            }
        });

        // Ticks every 100 ms for at most 3,000,000 ms (50 minutes) per start; onFinish does
        // nothing, so after 50 minutes of unbroken play the label and seek bar stop updating until
        // play is pressed again.
        countDownTimer = new CountDownTimer(3000000, 100) {

            public void onTick(long millisUntilFinished) {
                timeHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // Example: a position of 125,400 ms gives 125 s, shown as "2 menit 5
                            // detik"; durasi 125.6 rounds to 126, shown as "2 menit 6 detik". A
                            // NullPointerException, such as from a player nulled in onDestroy, is
                            // ignored.
                            timePlayer.setText(String.format("%d menit %d detik",
                                    TimeUnit.MILLISECONDS.toSeconds(mediaPlayer.getCurrentPosition()) / 60,
                                    TimeUnit.MILLISECONDS.toSeconds(mediaPlayer.getCurrentPosition()) % 60)
                                    + " / " + String.format("%d menit %d detik", Math.round(durasi) / 60, Math.round(durasi) % 60));
                            timePlayer.setVisibility(View.VISIBLE);
                            mediacontroller_progress.setProgress(mediaPlayer.getCurrentPosition());
                        } catch (NullPointerException ex) {
                        }
                    }
                });
            }

            public void onFinish() {

            }
        };

        // Without a network the feed is never fetched, so tempList stays null and the entry menu
        // item stays hidden.
        if (isNetworkAvailable()) {
            Log.i("StackSites", "starting download Task");
            download = new SitesDownloadTask("http://audio-feed.example/eKatolik_DFJ_versi_lama.xml");
            download.execute();
        } else {
            Snackbar.with(getActivity()).text("Maaf. Tidak Ada Koneksi Internet.").show(getActivity());
        }

        try {
            // When the activity was opened from a notification with a lastMenu value, these extras
            // are cleared so later reads of the same intent no longer see them; any failure only
            // prints a message.
            if (getActivity().getIntent().getExtras() != null &&
                    getActivity().getIntent().getStringExtra("from") != null &&
                    getActivity().getIntent().getStringExtra("from").equals("notification") &&
                    getActivity().getIntent().getStringExtra("lastMenu") != null) {
                getActivity().getIntent().putExtra("from", (String) null);
                getActivity().getIntent().putExtra("lastMenu", (String) null);
                getActivity().getIntent().putExtra("param", (String) null);
            }
        } catch (Exception ex) {
            System.out.println("error open notification");
        }
        return rootView;
    }

    //    Setup mediaplayer
    private void preparePlayer(){
        // Posts the work to the main thread, where the views and player are changed together.
        handler = new Handler();
        handler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    String contentUri = userDb.getInt("DFJHQ", 0) == 1 ? contentUriHQ : contentUriLQ;
                    // Hides the controls and texts and shows the progress indicator until
                    // onPrepared makes them visible again.
                    DFJButtonPlay.setVisibility(View.GONE);
                    mediacontroller_progress.setVisibility(View.GONE);
                    indicator.setVisibility(View.VISIBLE);
                    timePlayer.setVisibility(View.GONE);
                    judulDFJ.setVisibility(View.GONE);
                    pembawaDFJ.setVisibility(View.GONE);
                    bacaanDFJ.setVisibility(View.GONE);

                    // reset returns the player to its idle state, the only state in which
                    // setDataSource is accepted; without it, a second call after a quality switch
                    // or a new entry would throw and be caught below, leaving the player unloaded.
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(AppConfig.serverUrl(contentUri));
                    mediaPlayer.prepareAsync();
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            DFJButtonPlay.setVisibility(View.VISIBLE);
                            DFJButtonPlay.setImageResource(R.drawable.ic_play);
                            mediacontroller_progress.setVisibility(View.VISIBLE);
                            indicator.setVisibility(View.GONE);
                            timePlayer.setVisibility(View.VISIBLE);
                            judulDFJ.setVisibility(View.VISIBLE);
                            pembawaDFJ.setVisibility(View.VISIBLE);
                            bacaanDFJ.setVisibility(View.VISIBLE);
                            // The cast applies to durasi before the multiplication: 125.6 becomes
                            // 125, then 125,000 ms.
                            mediacontroller_progress.setMax((int) durasi*1000);

                            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                                    // Converts the buffered percentage to the seek bar scale: 40
                                    // percent of a 125,000 maximum gives 50,000.
                                    mediacontroller_progress.setSecondaryProgress(percent * mediacontroller_progress.getMax() / 100);
                                }
                            });                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //    Downloads the Daily Fresh Juice XML feed and shows its first entry
    private class SitesDownloadTask extends AsyncTask<Void, Void, Void> {
        String url = "http://app-backend.example/eKatolik.php";

        /**
         * The constructor sets url, so the feed fetched is the one passed in by onCreateView.
         */
        public SitesDownloadTask(String url) {
            this.url = url;
        }

        @Override
        protected Void doInBackground(Void... arg) {
            try {
                // Writes the feed to the app-private file DailyFreshJuice.xml, which onPostExecute
                // then reads. A FileNotFoundException is only printed, and parsing still runs on
                // whatever file exists.
                Downloader.DownloadFromUrl(AppConfig.serverUrl(url), getActivity().openFileOutput("DailyFreshJuice.xml", Context.MODE_PRIVATE));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            return null;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(Void v) {
            // Shows the first entry and makes the entry menu item visible only when the parsed
            // list is non-empty; otherwise a toast reports that the feed could not be read.
            tempList = SitesXmlPullParser.getStackSitesFromFile(getActivity());
            if (tempList.size()>0) {
                judulDFJ.setText(tempList.get(0).getJudul());
                pembawaDFJ.setText(tempList.get(0).getPembawa());
                bacaanDFJ.setText(tempList.get(0).getBacaan());
                durasi = tempList.get(0).getDurasi();
                _menu.getItem(0).setVisible(true);
                contentUriHQ = tempList.get(0).getLinkHQ();
                contentUriLQ = tempList.get(0).getLinkLQ();
                preparePlayer();
            } else {
                Toast.makeText(getActivity(),"Tidak dapat mendapatkan file Daily Fresh Juice", Toast.LENGTH_LONG).show();
            }
        }
    }
}
