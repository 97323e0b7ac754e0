/*
 * Shows a scripture reading screen: a verse list driven by AlkitabAdapter, next/previous chapter
 * buttons, multi-select verse actions, and an audio bar that streams a recording of the open
 * chapter. The open position is stored in TinyDB under lastOpen as three semicolon-separated
 * fields; buttons and activities started for a result rewrite it, then the adapter is refreshed.
 * The audio bar first asks a server whether a file exists, then builds a MediaPlayer on each play,
 * while a CountDownTimer copies the playback position to the seek bar and time label. offPlayAudio
 * resets the bar whenever the passage changes or the view goes away.
 */
package dalvitia.bernardus.ekatolik.menu.alkitab;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.ClipboardManager;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.ShareActionProvider;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nispok.snackbar.Snackbar;

import cz.msebera.android.httpclient.Header;

import dalvitia.bernardus.ekatolik.R;
import dalvitia.bernardus.ekatolik.adapter.AlkitabAdapter;
import dalvitia.bernardus.ekatolik.adapter.WarnaGridViewAdapter;
import dalvitia.bernardus.ekatolik.app.AppConfig;
import dalvitia.bernardus.ekatolik.app.MyApplication;
import dalvitia.bernardus.ekatolik.databaselib.MyDatabase;
import dalvitia.bernardus.ekatolik.helper.TinyDB;
import dalvitia.bernardus.ekatolik.model.dataAyat;

import java.text.DecimalFormat;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentAlkitab extends Fragment {
    /**
     * Kept on the fragment so the action mode can be finished from the list click handler and from
     * the highlight dialog, and set back to null in onDestroyActionMode so the next verse tap
     * starts a fresh one.
     */
    Intent shareIntent;
    private ShareActionProvider mShareActionProvider;
    ListView lv;
    AlkitabAdapter lvAdapter;
    MyDatabase mDbHelper;
    List<dataAyat> data;
    String bab;
    TinyDB userDb;
    ActionMode mActionMode;
    /**
     * lastOpen string of the passage whose audio last reached the prepared state; onActivityResult
     * compares it with the current lastOpen to decide whether the audio bar must be reset.
     */
    String lastOpenStr, lastPlay;
    boolean selected = false;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
     * which screen returned.
     */
    private static final int HistoryRequestCode = 728;
    private static final int CatatanRequestCode = 729;
    private static final int BookmarkRequestCode = 730;
    private static final int HighlightRequestCode = 731;
    private static final int SearchRequestCode = 732;
    private static final int PilihAyatRequestCode = 732;
    RelativeLayout layout2ndToolbar,layoutLoadingPlayAudio,layoutPlayAudio;
    com.neopixl.pixlui.components.textview.TextView ketLoadingPlayAudio,ketAudio,timePlayer;
    AsyncHttpClient httpReq;
    ImageButton playAudio;
    /**
     * Replaced by a new instance on every play, so listeners are attached again each time;
     * completionListener keeps the shared completion handler for that reuse.
     */
    MediaPlayer mediaPlayer;
    MediaPlayer.OnCompletionListener completionListener;
    SeekBar mediacontroller_progress;
    CountDownTimer countDownTimer;
    /**
     * Length of the current recording in seconds as reported by the server; the seek bar maximum
     * is this value times 1000 because MediaPlayer positions are in milliseconds.
     */
    float durasi;
    /**
     * handler runs the player setup for a play tap; timeHandler carries the per-tick label updates
     * and myRunnable.
     */
    Handler handler,timeHandler;
    View separatorPlayAudio;
    SharedPreferences.Editor editor;
    String namakitab;

    /**
     * Playback is stopped and the timer cancelled before the player is released, so no tick reads
     * a released player after the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        offPlayAudio();
        mediaPlayer.release();
    }

    /**
     * Every handled request code needs RESULT_OK; a cancelled screen changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // The note screen only needs a confirmation message here; the verse list itself is not
            // refreshed.
            if (requestCode == FragmentAlkitab.CatatanRequestCode) {
                //saat add catatan
                Snackbar.with(getActivity()).text("Tambah catatan").show(getActivity());
            } else if (requestCode == FragmentAlkitab.HistoryRequestCode) {
                //lompat ke hasil pencarian riwayat
                Bundle yourResults = data.getExtras();
                // The returning screen is expected to have moved lastOpen, so the list is redrawn
                // from it and any verse selection is dropped because its positions no longer
                // match.
                lvAdapter.notifyDataSetChanged();
                if (mActionMode != null)
                    mActionMode.finish();
                // If nothing was played yet, lastPlay is null, the comparison is false-equal and
                // the bar is reset; if the same chapter is still open, playback continues.
                String lp=userDb.getString("lastOpen","Mat;1;1");
                if (!lp.equals(lastPlay)) {
                    offPlayAudio();
                }
            } else if (requestCode == FragmentAlkitab.BookmarkRequestCode) {
                //lompat ke hasil pencarian bookmark
                Bundle yourResults = data.getExtras();
                lvAdapter.notifyDataSetChanged();
                if (mActionMode != null)
                    mActionMode.finish();
                String lp=userDb.getString("lastOpen","Mat;1;1");
                if (!lp.equals(lastPlay)) {
                    offPlayAudio();
                }
            } else if (requestCode == FragmentAlkitab.HighlightRequestCode) {
                //lompat ke hasil pencarian highlight
                Bundle yourResults = data.getExtras();
                lvAdapter.notifyDataSetChanged();
                if (mActionMode != null)
                    mActionMode.finish();
                String lp=userDb.getString("lastOpen","Mat;1;1");
                if (!lp.equals(lastPlay)) {
                    offPlayAudio();
                }
            } else if (requestCode == FragmentAlkitab.SearchRequestCode) {
                //lompat ke hasil pencarian kata
                Bundle yourResults = data.getExtras();
                lvAdapter.notifyDataSetChanged();
                if (mActionMode != null)
                    mActionMode.finish();
                String lp=userDb.getString("lastOpen","Mat;1;1");
                if (!lp.equals(lastPlay)) {
                    offPlayAudio();
                }
            } else if (requestCode == FragmentAlkitab.PilihAyatRequestCode) {
                //lompat ke pilihan ayat
                Bundle yourResults = data.getExtras();
                lvAdapter.notifyDataSetChanged();
                if (mActionMode != null)
                    mActionMode.finish();
                String lp=userDb.getString("lastOpen","Mat;1;1");
                if (!lp.equals(lastPlay)) {
                    offPlayAudio();
                }
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Clearing first drops items placed by the host activity, so only this fragment's menu shows.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_alkitab, menu);
        super.onCreateOptionsMenu(menu,inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Shared reset for the audio bar: cancels the position timer, hides all four audio layouts,
     * restores the play icon and progress, stops the player and drops pending work on both
     * handlers. Called on chapter change, on a different passage after a result, when the bar is
     * toggled off and from onDestroyView.
     */
    void offPlayAudio(){
        countDownTimer.cancel();
        layout2ndToolbar.setVisibility(View.GONE);
        layoutLoadingPlayAudio.setVisibility(View.GONE);
        separatorPlayAudio.setVisibility(View.GONE);
        layoutPlayAudio.setVisibility(View.GONE);
        playAudio.setImageResource(R.drawable.ic_play_white);
        mediacontroller_progress.setProgress(0);
        mediaPlayer.stop();
        // handler stays null until the first play tap creates it.
        if (handler!=null)
            handler.removeCallbacksAndMessages(null);
        timeHandler.removeMessages(0);
        timeHandler.removeCallbacks(myRunnable);
    }

    /**
     * Picks the largest unit whose value is strictly above 1 and formats it with two decimals.
     * Example: 1536 gives k = 1.5, so "1.50 KB"; exactly 1024 gives k = 1.0, which is not above 1,
     * so it falls through to "1024.00 Bytes"; 0 gives "0.00 Bytes".
     */
    public static String formatFileSize(long size) {
        String hrSize = null;

        // Each unit divides the one before by 1024.0, so a size in bytes becomes KB, MB, GB and TB
        // without integer truncation.
        double b = size;
        double k = size/1024.0;
        double m = ((size/1024.0)/1024.0);
        double g = (((size/1024.0)/1024.0)/1024.0);
        double t = ((((size/1024.0)/1024.0)/1024.0)/1024.0);

        DecimalFormat dec = new DecimalFormat("0.00");

        if ( t>1 ) {
            hrSize = dec.format(t).concat(" TB");
        } else if ( g>1 ) {
            hrSize = dec.format(g).concat(" GB");
        } else if ( m>1 ) {
            hrSize = dec.format(m).concat(" MB");
        } else if ( k>1 ) {
            hrSize = dec.format(k).concat(" KB");
        } else {
            hrSize = dec.format(b).concat(" Bytes");
        }

        return hrSize;
    }

    /**
     * Handles the fragment's options menu; items not matched fall through to the superclass so
     * other handlers still see them.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.gantiTema:
                //tukar tema terang/gelap lalu muat ulang activity
                userDb.putInt("TemaAlkitabTerang", userDb.getInt("TemaAlkitabTerang", 1) * -1);

                // The activity is restarted with its own intent so onCreateView runs again and
                // applies the new theme; transitions are suppressed on both finish and start to
                // avoid a visible flash.
                Intent intent = getActivity().getIntent();
                getActivity().overridePendingTransition(0, 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                getActivity().finish();

                getActivity().overridePendingTransition(0, 0);
                startActivity(intent);
                return true;
            case R.id.openLayoutAudio:
                // The same menu item toggles the bar: when visible it is fully reset, otherwise it
                // opens in the loading state while the server is asked about the file.
                if (layout2ndToolbar.getVisibility()==View.VISIBLE) {
                    offPlayAudio();
                } else {
                    layout2ndToolbar.setVisibility(View.VISIBLE);
                    layoutLoadingPlayAudio.setVisibility(View.VISIBLE);
                    separatorPlayAudio.setVisibility(View.VISIBLE);
                    layoutPlayAudio.setVisibility(View.GONE);

                    // Field 0 of lastOpen is sent as namakitab and field 1 as bab, so the request
                    // always concerns the chapter currently open.
                    String[] tmp2=userDb.getString("lastOpen","Mat;1;1").split(";");
                    httpReq = new AsyncHttpClient();
                    httpReq.setUserAgent(AppConfig.userAgent);
                    System.out.println("https://audio-server.example:8899/checkfilealkitabsuara?namakitab="+tmp2[0]+"&bab="+tmp2[1]);
                    httpReq.get(AppConfig.serverUrl("https://audio-server.example:8899/checkfilealkitabsuara?namakitab="+tmp2[0]+"&bab="+tmp2[1]), new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, final JSONObject finalResponse) {
                            super.onSuccess(statusCode, headers, finalResponse);
                            try {
                                // A statusCode of 1 means a file is available; any other value
                                // shows the server's msg text in the loading area and the play
                                // button stays hidden.
                                if (finalResponse.getInt("statusCode")==1) {
                                    layoutLoadingPlayAudio.setVisibility(View.GONE);
                                    layoutPlayAudio.setVisibility(View.VISIBLE);
                                    ketAudio.setText(formatFileSize(finalResponse.getLong("ukuran")));
                                    mediacontroller_progress.setProgress(0);
                                    // Example: durasi 125 sets the seek bar maximum to 125000 ms
                                    // and the label to "00 : 00 / 02 : 05" (125 / 60 = 2 minutes,
                                    // 125 % 60 = 5 seconds).
                                    mediacontroller_progress.setMax(finalResponse.getInt("durasi")*1000);
                                    durasi=finalResponse.getInt("durasi");
                                    timePlayer.setText("00 : 00 / "+String.format("%02d : %02d",Math.round(durasi)/60,Math.round(durasi)%60));
                                    // The click listener captures finalResponse, so each play
                                    // fetches the url returned by the latest server check.
                                    playAudio.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // A tap while playing stops and keeps the bar open;
                                            // the next tap must prepare the stream again because a
                                            // stopped MediaPlayer cannot simply restart.
                                            if (mediaPlayer.isPlaying()) {
                                                countDownTimer.cancel();
                                                mediaPlayer.stop();
                                                playAudio.setImageResource(R.drawable.ic_play_white);
                                            } else {
                                                // The button stays disabled from the tap until the
                                                // stream is prepared, errors, or setup throws, which
                                                // keeps repeated taps from starting several
                                                // preparations.
                                                playAudio.setEnabled(false);
                                                // Any earlier queued setup is dropped before a new
                                                // Handler posts this one.
                                                if (handler!=null)
                                                    handler.removeCallbacksAndMessages(null);
                                                handler=new Handler();
                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            // Every play builds a fresh player for the URL
                                                            // returned by the server; the one before is
                                                            // released.
                                                            mediaPlayer.release();
                                                            mediaPlayer=new MediaPlayer();
                                                            mediaPlayer.setOnCompletionListener(completionListener);
                                                            // A stream that fails to load lets play be tapped again.
                                                            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                                                @Override
                                                                public boolean onError(MediaPlayer mp, int what, int extra) {
                                                                    playAudio.setEnabled(true);
                                                                    return true;
                                                                }
                                                            });
                                                            mediaPlayer.setDataSource(AppConfig.serverUrl(finalResponse.getString("url")));
                                                            mediaPlayer.prepareAsync();
                                                            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                                                @Override
                                                                public void onPrepared(MediaPlayer mp) {
                                                                    mp.start();
                                                                    // lastPlay is recorded only once playback actually
                                                                    // starts, so a failed load does not mark the chapter
                                                                    // as played.
                                                                    lastPlay=userDb.getString("lastOpen","Mat;1;1");
                                                                    playAudio.setImageResource(R.drawable.ic_stop_white);
                                                                    countDownTimer.start();
                                                                    mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                                                                        @Override
                                                                        public void onBufferingUpdate(MediaPlayer mp, int percent) {
                                                                            // Buffering percent is scaled to the seek bar range;
                                                                            // with a maximum of 120000 and 50 percent buffered,
                                                                            // the secondary progress becomes 60000.
                                                                            mediacontroller_progress.setSecondaryProgress(percent*mediacontroller_progress.getMax()/100);
                                                                        }
                                                                    });
                                                                    playAudio.setEnabled(true);
                                                                }
                                                            });
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                            playAudio.setEnabled(true);
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    });
                                } else {
                                    // The loading layout stays visible and now shows the server's
                                    // explanation instead of a progress state.
                                    ketLoadingPlayAudio.setText(finalResponse.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                return true;
            // The three list screens below are started for a result so that choosing an entry can
            // move lastOpen and be handled in onActivityResult.
            case R.id.listHighlight:
                Intent intentH = new Intent("dalvitia.bernardus.ekatolik.LISTHIGHLIGHTACTIVITY");
                startActivityForResult(intentH,FragmentAlkitab.HighlightRequestCode);
                return true;
            case R.id.listNote:
                Intent intentC = new Intent("dalvitia.bernardus.ekatolik.LISTCATATANACTIVITY");
                startActivityForResult(intentC, FragmentAlkitab.CatatanRequestCode);
                return true;
            case R.id.listBookmark:
                Intent intentB = new Intent("dalvitia.bernardus.ekatolik.LISTBOOKMARKACTIVITY");
                startActivityForResult(intentB,FragmentAlkitab.BookmarkRequestCode);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the screen: opens the local database and TinyDB, applies the stored theme, inflates
     * the layout, wires the audio bar, verse list, navigation buttons and multi-select, then
     * clears notification extras from the host intent.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        // AppController (aplikasi global)
        MyApplication adminApp = (MyApplication)getActivity().getApplication();

        //database lokal
        mDbHelper = new MyDatabase(getActivity());
        // Opening the database here makes it ready before the adapter queries it for the first
        // chapter.
        mDbHelper.getReadableDatabase();

        //TinyDb adalah penyimpan untuk keperluan aplikasi
        userDb = new TinyDB(getActivity());

        //setting tema terang/gelap
        if(userDb.getInt("TemaAlkitabTerang",1)==1) {
            // The theme style must be applied before inflation so the inflated views pick up its
            // attributes.
            getContext().getTheme().applyStyle(R.style.DesignEKatolik_Base, true);
        } else {
            getContext().getTheme().applyStyle(R.style.DesignEKatolikDark_Base, true);
        }

        //layout
        View root = inflater.inflate(R.layout.fragment_alkitab, container, false);

        final Button pilihAyat = (Button) root.findViewById(R.id.buttonPilihFirman);
        ImageButton next = (ImageButton) root.findViewById(R.id.buttonNext);
        ImageButton prev = (ImageButton) root.findViewById(R.id.buttonPrev);
        ImageButton riwayat = (ImageButton) root.findViewById(R.id.buttonHistory);
        ImageButton searchKata = (ImageButton) root.findViewById(R.id.buttonSearch);
        layout2ndToolbar=(RelativeLayout) root.findViewById(R.id.layout2ndToolbar);
        layoutLoadingPlayAudio=(RelativeLayout) root.findViewById(R.id.layoutLoadingPlayAudio);
        ketLoadingPlayAudio=(com.neopixl.pixlui.components.textview.TextView) root.findViewById(R.id.ketLoadingPlayAudio);
        layoutPlayAudio=(RelativeLayout) root.findViewById(R.id.layoutPlayAudio);
        mediacontroller_progress=(SeekBar)root.findViewById(R.id.mediacontroller_progress);
        playAudio=(ImageButton) root.findViewById(R.id.playAudio);
        ketAudio=(com.neopixl.pixlui.components.textview.TextView) root.findViewById(R.id.ketAudio);
        separatorPlayAudio=(View) root.findViewById(R.id.separatorPlayAudio);
        timePlayer=(com.neopixl.pixlui.components.textview.TextView) root.findViewById(R.id.timePlayer);

        //inisialisasi mediaplayer
        mediaPlayer = new MediaPlayer();
        // The listener is kept in completionListener as well, because each play creates a new
        // MediaPlayer that needs it set again.
        mediaPlayer.setOnCompletionListener(completionListener = new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp){
                countDownTimer.onFinish();
                playAudio.setImageResource(R.drawable.ic_play_white);
                // Seeking back to 0 leaves the player ready for the same track after it ends.
                mediaPlayer.seekTo(0);
            }
        });

        mediacontroller_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags move playback; progress set by the timer ticks also fires this
                // callback and must not seek.
                if(fromUser){
                    mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The audio bar starts fully hidden and is only shown from the options menu.
        layoutPlayAudio.setVisibility(View.GONE);
        separatorPlayAudio.setVisibility(View.GONE);
        layoutLoadingPlayAudio.setVisibility(View.GONE);
        layout2ndToolbar.setVisibility(View.GONE);
        timeHandler=new Handler();
        // Runs for up to 3000000 ms (50 minutes) with a tick every 100 ms; it is started when
        // playback begins and cancelled by a stop tap or offPlayAudio.
        countDownTimer = new CountDownTimer(3000000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Example: a position of 75000 ms is 75 seconds, shown as "01 : 15",
                            // followed by the total from durasi.
                            timePlayer.setText(String.format("%02d : %02d",
                                    TimeUnit.MILLISECONDS.toSeconds(mediaPlayer.getCurrentPosition())/60,
                                    TimeUnit.MILLISECONDS.toSeconds(mediaPlayer.getCurrentPosition())%60)
                                    +" / "+String.format("%02d : %02d",Math.round(durasi)/60,Math.round(durasi)%60));
                            // Seek bar units are milliseconds, matching the maximum set from
                            // durasi times 1000.
                            mediacontroller_progress.setProgress(mediaPlayer.getCurrentPosition());
                        } catch (NullPointerException ex) {
                        } catch (Throwable ex) {
                            // Only a NullPointerException from a tick is swallowed; anything else
                            // is rethrown on the main thread.
                            throw ex;
                        }
                    }
                });
            }

            @Override
            public void onFinish() {

            }
        };

        lv = (ListView) root.findViewById(R.id.lvAlkitab);
        //inisialisasi Adapter
        lvAdapter=new AlkitabAdapter(getActivity(),lv,mDbHelper,pilihAyat);
        //endAdapter

        //set Adapter ke lv
        lv.setAdapter(lvAdapter);

        // Positions the list at the passage stored in lastOpen when the screen opens.
        lvAdapter.scrollToLastOpen();

        lastOpenStr=userDb.getString("lastOpen","Mat;1;1");

        // Click event for next button
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The book's entry from indexFromNamaPendek is split on commas and the number of
                // parts is the upper bound; for example with 28 parts, chapter 27 moves to 28 but
                // chapter 28 stays.
                lastOpenStr=userDb.getString("lastOpen","Mat;1;1");String tmp2[]=lastOpenStr.split(";");
                String daftarFirman=mDbHelper.indexFromNamaPendek().get(tmp2[0]);
                String tmp[] = daftarFirman.split(",");
                if (Integer.parseInt(tmp2[1]) < tmp.length){
                    // Moving chapter resets the third field to 1, so reading starts from the first
                    // verse.
                    userDb.putString("lastOpen", tmp2[0] + ";" + (Integer.parseInt(tmp2[1]) + 1) + ";1");
                }
                // Any selection is ended and audio reset because both belong to the chapter just
                // left; this runs even when the chapter did not change.
                if (mActionMode!=null)
                    mActionMode.finish();
                lvAdapter.notifyDataSetChanged();
                offPlayAudio();
            }
        });
        // Click event for previous button
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                lastOpenStr=userDb.getString("lastOpen","Mat;1;1");String tmp2[]=lastOpenStr.split(";");
                // Chapter 1 is the lower bound, so the previous button does nothing to lastOpen on
                // the first chapter.
                if (Integer.parseInt(tmp2[1])>1){
                    userDb.putString("lastOpen",tmp2[0]+";"+(Integer.parseInt(tmp2[1])-1)+";1");
                }
                if (mActionMode!=null)
                    mActionMode.finish();
                lvAdapter.notifyDataSetChanged();
                offPlayAudio();
            }
        });

        //multiselect
        lv.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        // The first tapped verse starts the contextual action mode; each tap toggles that verse,
        // and unchecking the last one ends the mode.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Start the CAB using the ActionMode.Callback defined above
                if (mActionMode == null)
                    mActionMode = getActivity().startActionMode(mActionModeCallback);

                lvAdapter.toggleChecked(position,view);

                int checkCount = lvAdapter.getCheckedItemCount();
                if (checkCount <= 0) {
                    mActionMode.finish();
                } else {
                    // The action mode title shows the adapter's verse reference text for the
                    // current selection.
                    mActionMode.setTitle(lvAdapter.getAyatCopiedText());
                }
            }
        });
        //endmultiselect

        pilihAyat.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PilihAyatActivity.class);
                startActivityForResult(intent, FragmentAlkitab.PilihAyatRequestCode);
            }
        });

        riwayat.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HistoryActivity.class);
                startActivityForResult(intent, FragmentAlkitab.HistoryRequestCode);
            }
        });

        searchKata.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivityForResult(intent, FragmentAlkitab.SearchRequestCode);
            }
        });

        // bukaan notifikasi
        try{
            // Notification extras are blanked on the host intent after the screen opens, so a
            // later restart that reuses getIntent(), such as the theme switch, does not act on
            // them again.
            if(getActivity().getIntent().getExtras()!=null) {
                if(getActivity().getIntent().getStringExtra("from")!=null) {
                    if (getActivity().getIntent().getStringExtra("from").equals("notification")) {
                        if(getActivity().getIntent().getStringExtra("lastMenu")!=null){
                            getActivity().getIntent().putExtra("from",(String) null);
                            getActivity().getIntent().putExtra("lastMenu", (String) null);
                            getActivity().getIntent().putExtra("param", (String) null);
                        }
                    }
                }
            }
        } catch (Exception ex){
            // Any failure reading the extras is only logged so the screen still opens.
            System.out.println("error open notification");
        }
        return root;
    }

    /**
     * Contextual action mode for selected verses: creating it switches the adapter to multi mode
     * and destroying it unchecks every row and leaves multi mode.
     */
    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_copy_ayat:
                    // Older platform levels only have the text-based clipboard class; newer ones
                    // use ClipData.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                        clipboard.setText(lvAdapter.getCopiedText());
                    } else {
                        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                        android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", lvAdapter.getCopiedText());
                        clipboard.setPrimaryClip(clip);
                    }
                    Snackbar.with(getActivity()).text("Salin ayat").show(getActivity());
                    lvAdapter.exitMultiMode();
                    lvAdapter.notifyDataSetChanged();
                    mode.finish();
                    // Each action finishes the mode itself and returns false.
                    return false;
                case R.id.action_hapus_highlight:
                    lvAdapter.setUnhighlight();
                    lvAdapter.exitMultiMode();
                    lvAdapter.notifyDataSetChanged();
                    Snackbar.with(getActivity()).text("Hapus highlight").show(getActivity());
                    mode.finish();
                    return false;
                case R.id.action_tambah_bookmark:
                    lvAdapter.setBookmark();
                    lvAdapter.exitMultiMode();
                    Snackbar.with(getActivity()).text("Tambah bookmark").show(getActivity());
                    mode.finish();
                    return false;
                case R.id.action_tambah_highlight:

                    // Highlight colour is picked from a grid dialog; the action mode is finished
                    // only after a colour is tapped, so dismissing the dialog leaves the selection
                    // intact.
                    final Dialog dialogWarna = new Dialog(getActivity());
                    dialogWarna.setTitle("Tambah Highlight");
                    dialogWarna.setContentView(R.layout.layout_dialogwarna);

                    GridView gridview = (GridView) dialogWarna.findViewById(R.id.gridWarna);
                    gridview.setAdapter(new WarnaGridViewAdapter(getActivity()));

                    gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                            // The colour is identified by the label text of the tapped grid cell,
                            // which is what setHighlight receives.
                            TextView tv = (TextView) v.findViewById(R.id.keterangan_warna_row_grid);

                            // ambil keterangan warna yang dipilih
                            String keterangan = tv.getText().toString();

                            lvAdapter.setHighlight(keterangan);
                            lvAdapter.clear();
                            lvAdapter.notifyDataSetChanged();
                            mActionMode.finish();
                            Snackbar.with(getActivity()).text("Tambah highlight").show(getActivity());
                            dialogWarna.dismiss();
                        }
                    });
                    dialogWarna.show();
                    return false;
                case R.id.action_tambah_note:
                    // The note screen receives the verse reference and the verse text of the
                    // selection; its confirmation appears in onActivityResult.
                    Intent intent = new Intent("dalvitia.bernardus.ekatolik.CATATANACTIVITY");
                    //parameter yang diperlukan
                    intent.putExtra("ayat", lvAdapter.getAyatCopiedText());
                    intent.putExtra("textayat", lvAdapter.getCopiedText());
                    startActivityForResult(intent, FragmentAlkitab.CatatanRequestCode);
                    mode.finish();
                    return false;
                default:
                    break;
            }
            return false;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            lvAdapter.enterMultiMode();
            getActivity().getMenuInflater().inflate(R.menu.menu_alkitab_selected, menu);
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clearing the field lets the next verse tap start a new action mode.
            mActionMode = null;
            for (int i=0; i<lvAdapter.getCount(); i++)
            {
                lv.setItemChecked(i, false);
            }
            lvAdapter.exitMultiMode();
        }

        @Override
        public boolean onPrepareActionMode(ActionMode arg0, Menu arg1) {
            // Returning false tells the system the menu needs no update.
            return false;
        }
    };

    /**
     * Reschedules itself on timeHandler every 1000 ms; offPlayAudio removes it together with other
     * pending messages.
     */
    private Runnable myRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            timeHandler.postDelayed(this, 1000);
        }
    };
}
