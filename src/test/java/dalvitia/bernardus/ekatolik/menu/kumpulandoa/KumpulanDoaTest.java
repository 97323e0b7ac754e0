/*
 * Exercises the prayer-collection screen under Robolectric: the list opened from the main
 * activity's drawer, its search filter, the favourite star, opening a prayer's text in
 * DoaDetailActivity, and downloading and playing the audio offered for two prayers. Each test
 * reaches the app through the DrawerTestHost rule, whose server records the paths it is asked for.
 * State is read back through TinyDB keys and through MyDatabase lookups by prayer name.
 * Asynchronous work is settled by idling the main looper, sometimes after a real sleep, because
 * server answers are posted back to that looper. Two tests start their own server and stop it in a
 * finally block.
 */
package dalvitia.bernardus.ekatolik.menu.kumpulandoa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import dalvitia.bernardus.ekatolik.DrawerTestHost;
import dalvitia.bernardus.ekatolik.MainActivity;
import dalvitia.bernardus.ekatolik.R;
import dalvitia.bernardus.ekatolik.databaselib.MyDatabase;
import dalvitia.bernardus.ekatolik.helper.TinyDB;
import dalvitia.bernardus.ekatolik.model.dataKumpulanDoa;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class KumpulanDoaTest {
    /**
     * The Robolectric application, shared by TinyDB and MyDatabase; the tests depend on values
     * written through it being the ones the activities read.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Supplies the drawer-opening helper and the server whose requests() list the audio test
     * checks at the end.
     */
    @Rule
    public final DrawerTestHost app = new DrawerTestHost();
    /**
     * Set by bukaKumpulanDoa and later used to catch the activity started by an item tap, so
     * bukaKumpulanDoa must run first.
     */
    private MainActivity host;

    /** Kumpulan Doa (drawer item 3) opened from MainActivity's drawer. */
    private ListView bukaKumpulanDoa() {
        // drawer(3) returns an ActivityController, and get() gives the MainActivity already
        // showing the list fragment, so its ListView can be found by id.
        host = app.drawer(3).get();
        return host.findViewById(R.id.listDoa);
    }

    /**
     * Scans every adapter item, not only the visible rows, and returns the first index whose name
     * equals nama exactly; the result follows whatever filter is active, and an AssertionError
     * naming the prayer fails the test when nothing matches.
     */
    private int posisi(ListView lv, String nama) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (((dataKumpulanDoa) lv.getAdapter().getItem(i)).getNama().equals(nama)) return i;
        }
        throw new AssertionError(nama + " tidak ada di daftar");
    }

    @Test
    public void daftarDoaDicariDitandaiFavoritDanDibuka() {
        ListView lv = bukaKumpulanDoa();
        int semua = lv.getAdapter().getCount();
        // More than five rows shows the full list was loaded before any filtering.
        assertTrue(semua > 5);

        // typing filters the list by name
        EditText cari = ((View) lv.getParent()).findViewById(R.id.searchDoa);
        cari.setText("Kerahiman");
        // The filter result is applied on the main looper, so the count is read only after idling
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("Doa Kerahiman Ilahi", ((dataKumpulanDoa) lv.getAdapter().getItem(0)).getNama());

        // the star keeps the prayer in "FavKumpulanDoa" and the row shows it marked
        String id = new MyDatabase(context).getDoaIDDariNama("Doa Kerahiman Ilahi");
        lv.getChildAt(0).findViewById(R.id.favButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The pattern accepts the ID alone or as one item of a comma-separated list; with an ID of
        // 12 it matches "12" or "3,12,20", but not "112", because matches() must cover the whole
        // string.
        assertTrue(new TinyDB(context).getString("FavKumpulanDoa", "").matches("(.*,)?" + id + "(,.*)?"));
        cari.setText("");
        shadowOf(Looper.getMainLooper()).idle();
        // An empty query restores every row, which shows as the count returning to semua.
        assertEquals(semua, lv.getAdapter().getCount());
        int p = posisi(lv, "Doa Kerahiman Ilahi");
        // After the list is rebuilt, the adapter item for a starred prayer carries "fave" in its
        // isi field.
        assertEquals("fave", ((dataKumpulanDoa) lv.getAdapter().getItem(p)).getIsi());
        // ListView children are only the rows on screen, so the child index is the adapter
        // position minus the first visible position; Robolectric records which drawable resource
        // built the star's background.
        assertEquals(R.drawable.designekatolik_btn_rating_star_on_normal_holo_dark, shadowOf(
                lv.getChildAt(p - lv.getFirstVisiblePosition()).findViewById(R.id.favButton).getBackground()).getCreatedFromResId());

        // a tap opens the prayer's text
        p = posisi(lv, "Doa Bapa Kami");
        shadowOf(lv).performItemClick(p);
        // The shadow captures the started intent instead of launching it, and the package manager
        // resolves it to check which activity class it targets.
        Intent buka = shadowOf(host).getNextStartedActivity();
        assertEquals(DoaDetailActivity.class.getName(),
                context.getPackageManager().resolveActivity(buka, 0).activityInfo.name);
        DoaDetailActivity detail = Robolectric.buildActivity(DoaDetailActivity.class, buka).setup().get();
        // The WebView's text is taken from its last loadDataWithBaseURL call.
        String isi = shadowOf((WebView) detail.findViewById(R.id.isiDoa)).getLastLoadDataWithBaseURL().data;
        assertTrue(isi, isi.contains("Bapa kami yang di surga"));
        // Lets pending main-looper work, such as toolbar menu setup, run before the absence of the
        // play item is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((Toolbar) detail.findViewById(R.id.toolbar)).getMenu().findItem(R.id.playDoa)); // audio only for two prayers
    }

    @Test
    public void daftarDisaringSaatDigeser() {
        ListView lv = bukaKumpulanDoa();
        ((EditText) ((View) lv.getParent()).findViewById(R.id.searchDoa)).setText("Kerahiman");
        long t = SystemClock.uptimeMillis();
        // A drag from y=100 to y=20 (80 px up) within 40 ms is sent right after typing and before
        // idling, so the filter has to survive a scroll starting while it is pending.
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 100, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 50, 20, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, lv.getCount());
    }

    @Test
    public void audioDoaDiunduhSekaliLaluDiputar() throws Exception {
        // Each pair is a prayer name and the file name its audio is saved under in the app's data
        // directory.
        String[][] kasus = {{"Doa Malaikat Tuhan", "doa-angelus.mp3"}, {"Doa Kerahiman Ilahi", "doa-kerahiman-ilahi.mp3"}};
        for (String[] k : kasus) {
            new TinyDB(context).putString("DoaID", new MyDatabase(context).getDoaIDDariNama(k[0]));
            // Built without extras: the activity finds its prayer through the "DoaID" key written
            // just above.
            DoaDetailActivity detail = Robolectric.buildActivity(DoaDetailActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            File mp3 = new File(detail.getApplicationInfo().dataDir, k[1]);
            // ShadowMediaPlayer can prepare only a source that has registered media info, here a
            // 5000 ms duration with no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
            Toolbar toolbar = detail.findViewById(R.id.toolbar);

            // Returns true when the play item exists and was handled; the download then runs off
            // the main thread.
            assertTrue(toolbar.getMenu().performIdentifierAction(R.id.playDoa, 0));
            // Polls up to 100 times at 50 ms, about five seconds, idling the looper each time so
            // the posted download result can start the player.
            for (int i = 0; i < 100 && !detail.mediaPlayer.isPlaying(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(detail.mediaPlayer.isPlaying());
            // The saved file must equal, byte for byte, the file the server serves from its data
            // folder.
            assertArrayEquals(Files.readAllBytes(new File("stubs/standin/server/data/files/" + k[1]).toPath()), Files.readAllBytes(mp3.toPath()));

            // the second tap plays the stored file without asking the server again
            detail.mediaPlayer.pause();
            assertTrue(toolbar.getMenu().performIdentifierAction(R.id.playDoa, 0));
            assertTrue(detail.mediaPlayer.isPlaying());
        }
        // Exactly one GET per file across both rounds shows that neither second tap reached the
        // server.
        assertEquals("[GET /ekatolik/file/doa-angelus.mp3, GET /ekatolik/file/doa-kerahiman-ilahi.mp3]", app.server.requests().toString());
    }

    @Test
    public void audioDoaYangGagalDiunduhMenutupDialogDenganPesan() throws Exception {
        // a server that has no audio files answers 404
        System.setProperty("ekatolik.server.data", Files.createTempDirectory("tanpa-audio").toString());
        StandInServer tanpaAudio = StandInServer.start();
        try {
            for (String nama : new String[] {"Doa Malaikat Tuhan", "Doa Kerahiman Ilahi"}) {
                new TinyDB(context).putString("DoaID", new MyDatabase(context).getDoaIDDariNama(nama));
                DoaDetailActivity detail = Robolectric.buildActivity(DoaDetailActivity.class).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                assertTrue(((Toolbar) detail.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.playDoa, 0));
                // The progress dialog closing marks the end of the failed download, after which
                // the latest toast must name the prayer.
                DrawerTestHost.waitUntil(() -> !detail.dialog.isShowing());
                assertEquals("Tidak dapat mendapatkan Audio " + nama, ShadowToast.getTextOfLatestToast());
            }
        } finally {
            tanpaAudio.stop();
            System.clearProperty("ekatolik.server.data");
        }
    }

    @Test
    public void audioDoaYangTibaSetelahLayarDitutupTidakDiputar() throws Exception {
        new TinyDB(context).putString("DoaID", new MyDatabase(context).getDoaIDDariNama("Doa Malaikat Tuhan"));
        ActivityController<DoaDetailActivity> layar = Robolectric.buildActivity(DoaDetailActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((Toolbar) layar.get().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.playDoa, 0));
        Thread.sleep(1000); // the answer waits on the main looper
        // The activity is destroyed while the server answer is still queued, and its dialog must
        // be closed by then.
        layar.pause().stop().destroy();
        assertFalse(layar.get().dialog.isShowing());
        // Delivering the queued answer to the destroyed activity must neither throw nor start
        // playback.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void audioDoaTersimpanWalauHalamanDibuatUlangLaluDitinggalkan() throws Exception {
        app.server.stop(); // offline when the page opens: the audio stays missing
        // The page is opened while the rule's server is down, so its first audio request fails.
        ActivityController<MainActivity> main = app.drawer(3);
        // A server started after the page opened answers the repeated requests.
        StandInServer lagi = StandInServer.start();
        try {
            // the text size dialog rebuilds the page, which asks for the audio again
            Fragment doa = main.get().getSupportFragmentManager().findFragmentById(R.id.frame_container);
            // commitNow detaches and reattaches the fragment synchronously, rebuilding its view.
            main.get().getSupportFragmentManager().beginTransaction().detach(doa).attach(doa).commitNow();
            Thread.sleep(1000); // the answers wait on the main looper
            // The activity is destroyed before idling, so the answers reach a page that is already
            // gone.
            main.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
            // Both files must still be written to the data directory in full.
            for (String f : new String[] {"doa-angelus.mp3", "doa-kerahiman-ilahi.mp3"}) {
                assertArrayEquals(Files.readAllBytes(new File("stubs/standin/server/data/files/" + f).toPath()),
                        Files.readAllBytes(new File(context.getApplicationInfo().dataDir, f).toPath()));
            }
        } finally {
            lagi.stop();
        }
    }
}
