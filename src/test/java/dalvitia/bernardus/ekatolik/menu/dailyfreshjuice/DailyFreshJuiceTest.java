package dalvitia.bernardus.ekatolik.menu.dailyfreshjuice;

import static dalvitia.bernardus.ekatolik.menu.MediaTest.openFromDrawer;
import static dalvitia.bernardus.ekatolik.menu.MediaTest.shows;
import static dalvitia.bernardus.ekatolik.menu.MediaTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.mikepenz.materialdrawer.Drawer;

import dalvitia.bernardus.ekatolik.R;
import dalvitia.bernardus.ekatolik.RetiredTestHost;
import dalvitia.bernardus.ekatolik.menu.MediaTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DailyFreshJuiceTest {
    private StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = StandInServer.start();
        // Four files, two items in high and low quality, each 60 s long with no preparation delay.
        // Without this, prepare on these URLs would not complete.
        for (String f : new String[] {"dfj-1-hq.wav", "dfj-1-lq.wav", "dfj-2-hq.wav", "dfj-2-lq.wav"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file(f)), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String file(String name) {
        // Every file URL is built from the server's base address plus the "/ekatolik/file/" path.
        return System.getProperty("ekatolik.server") + "/ekatolik/file/" + name;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static DataSource source(Object owner) {
        // Reads the private "mediaPlayer" field of whatever object is passed, a fragment or a
        // player holder, and returns the source the shadow player was given.
        MediaPlayer player = ReflectionHelpers.getField(owner, "mediaPlayer");
        return shadowOf(player).getDataSource();
    }

    @Test
    public void feedShowsFirstItemPlaysSwitchesQualityAndPicksFromList() throws Exception {
        // Drawer item 5 opens the page. The feed loads asynchronously, so the title is awaited
        // before anything else is checked.
        FragmentNewDFJ fragment = openFromDrawer(5);
        FragmentActivity host = fragment.getActivity();
        View root = fragment.getView();
        waitUntil(() -> text(root, R.id.judulDFJ).equals("Berjaga dan Berdoa"));
        assertEquals("Rm. Antonius", text(root, R.id.pembawaDFJ));
        assertEquals("Luk 1:67-79", text(root, R.id.bacaanDFJ));
        // With the quality preference unset, the low-quality link of the first item is prepared.
        assertEquals(DataSource.toDataSource(file("dfj-1-lq.wav")), source(fragment));
        assertEquals(View.VISIBLE, root.findViewById(R.id.dfjbutton_play).getVisibility());
        assertTrue(fragment._menu.findItem(R.id.buka_kalender_liturgi).isVisible());

        // The play button toggles the same player between playing and paused.
        root.findViewById(R.id.dfjbutton_play).performClick();
        MediaPlayer player = ReflectionHelpers.getField(fragment, "mediaPlayer");
        assertTrue(player.isPlaying());
        root.findViewById(R.id.dfjbutton_play).performClick();
        assertFalse(player.isPlaying());

        // Kualitas tinggi: disimpan di "DFJHQ" dan pemutar disiapkan dengan link HQ
        root.findViewById(R.id.switchQuality).performClick();
        waitUntil(() -> DataSource.toDataSource(file("dfj-1-hq.wav")).equals(source(fragment)));
        // The switch stores 1 under "DFJHQ" in "eKatolikPref", and the player is re-prepared with
        // the hq file.
        assertEquals(1, app.getSharedPreferences("eKatolikPref", Context.MODE_PRIVATE).getInt("DFJHQ", 0));

        // Daftar: DFJACTIVITY menerima daftar feed, pilihan ke-2 kembali ke fragment
        ShadowActivity shadowHost = shadowOf(host);
        // The menu item starts the list activity for a result with the "DFJACTIVITY" action.
        assertTrue(shadowHost.clickMenuItem(R.id.buka_kalender_liturgi));
        ShadowActivity.IntentForResult started = shadowHost.getNextStartedActivityForResult();
        Intent list = started.intent;
        assertEquals("dalvitia.bernardus.ekatolik.DFJACTIVITY", list.getAction());
        DFJActivity dfj = Robolectric.buildActivity(DFJActivity.class, list).setup().get();
        ListView listDFJ = dfj.findViewById(R.id.listDFJ);
        assertEquals(2, listDFJ.getAdapter().getCount());
        View row = listDFJ.getAdapter().getView(1, null, listDFJ);
        assertEquals("Renungan hari Jumat\nPembawa Renungan: Sr. Maria", text(row, R.id.dfjDesc));
        // Picking row 1 sets result code 1. Passing it back with the original request code makes
        // the fragment load the second item.
        listDFJ.performItemClick(row, 1, 1);
        assertEquals(1, shadowOf(dfj).getResultCode());
        shadowHost.callOnActivityResult(started.requestCode, 1, shadowOf(dfj).getResultIntent());
        waitUntil(() -> text(root, R.id.judulDFJ).equals("Sabda Menjadi Manusia"));
        assertEquals("Sr. Maria", text(root, R.id.pembawaDFJ));
        // High quality is still on, so the second item plays from its hq file.
        assertEquals(DataSource.toDataSource(file("dfj-2-hq.wav")), source(fragment));

        // leaving the page takes its call listener off the phone
        ((Drawer) ReflectionHelpers.getField(host, "nav")).setSelection(14);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        ShadowTelephonyManager tel = shadowOf((TelephonyManager) host.getSystemService(Context.TELEPHONY_SERVICE));
        // The telephony shadow still holds the fragment's own listener, but with LISTEN_NONE it no
        // longer receives call events.
        assertSame(ReflectionHelpers.getField(fragment, "phoneListener"), tel.getListener());
        assertEquals(PhoneStateListener.LISTEN_NONE, tel.getEventFlags());
    }

    @Test
    public void olderScreenPlaysTheItemItShowsAndClosesCleanly() throws Exception {
        ActivityController<RetiredTestHost> c = Robolectric.buildActivity(RetiredTestHost.class).setup();
        // RetiredTestHost shows the older fragment in its own activity.
        FragmentDFJ old = c.get().show(new FragmentDFJ());
        View root = old.getView();
        // Both the data source and the visible play button are awaited, since the button appears
        // only after preparation.
        waitUntil(() -> DataSource.toDataSource(file("dfj-1-lq.wav")).equals(source(old))
                && root.findViewById(R.id.dfjbutton_play).getVisibility() == View.VISIBLE);
        assertEquals("Berjaga dan Berdoa", text(root, R.id.judulDFJ));
        // The "player" field holds a separate object with its own mediaPlayer, prepared with the
        // same low-quality link.
        assertEquals(DataSource.toDataSource(file("dfj-1-lq.wav")), source(ReflectionHelpers.getField(old, "player")));
        root.findViewById(R.id.dfjbutton_play).performClick();
        assertTrue(((MediaPlayer) ReflectionHelpers.getField(old, "mediaPlayer")).isPlaying());

        // HQ: the button, time bar and time come back once prepared
        root.findViewById(R.id.switchQuality).performClick();
        // The switch hides the button and time bar while the hq file prepares; all three must come
        // back.
        waitUntil(() -> DataSource.toDataSource(file("dfj-1-hq.wav")).equals(source(old))
                && root.findViewById(R.id.dfjbutton_play).getVisibility() == View.VISIBLE
                && root.findViewById(R.id.timeBar).getVisibility() == View.VISIBLE);

        // an item picked from the list reaches the button's player
        old.onActivityResult(1, 1, new Intent().putExtra("result", 1));
        waitUntil(() -> DataSource.toDataSource(file("dfj-2-hq.wav")).equals(source(old)));
        c.pause().stop().destroy(); // releases both players
    }

    @Test
    public void downloadEnqueuesTheFileOrSaysItCannot() throws Exception {
        FragmentNewDFJ fragment = openFromDrawer(5);
        FragmentActivity host = fragment.getActivity();
        waitUntil(() -> text(fragment.getView(), R.id.judulDFJ).equals("Berjaga dan Berdoa"));
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);

        // With storage permission granted, the download item queues one request for the current
        // item's file, described by its title.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(host).clickMenuItem(R.id.download_dfj);
        assertEquals(1, shadowOf(dm).getRequestCount());
        Cursor queued = dm.query(new DownloadManager.Query());
        assertTrue(queued.moveToFirst());
        // The queued request is found through the id column of the DownloadManager query.
        DownloadManager.Request request = shadowOf(dm).getRequest(queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID)));
        assertEquals(file("dfj-1-lq.wav"), shadowOf(request).getUri().toString());
        assertEquals("Berjaga dan Berdoa", shadowOf(request).getDescription().toString());

        // With the permission denied, the page asks for it. The denied answer must show the
        // message and queue nothing new, so the count stays at 1.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(host).clickMenuItem(R.id.download_dfj);
        ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(shows(host.getWindow().getDecorView(), "Anda tidak dapat unduh file."));
        assertEquals(1, shadowOf(dm).getRequestCount());
    }

    @Test
    public void anUnreachableFeedSaysItCannotGetIt() throws Exception {
        // The server is stopped before the page opens, so the feed request fails and the toast is
        // awaited.
        server.stop();
        FragmentActivity host = MediaTest.<FragmentNewDFJ>openFromDrawer(5).getActivity();
        waitUntil(() -> "Tidak dapat mendapatkan file Daily Fresh Juice".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void withoutNetworkSaysSoAndAsksNothing() throws Exception {
        // A null active network makes the page report no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        FragmentActivity host = MediaTest.<FragmentNewDFJ>openFromDrawer(5).getActivity();
        waitUntil(() -> shows(host.getWindow().getDecorView(), "Maaf. Tidak Ada Koneksi Internet."));
        // A short real pause gives any request that might still be sent time to reach the server
        // before the log is checked for feed (.xml) requests.
        Thread.sleep(200);
        assertTrue(server.requests().stream().noneMatch(r -> r.path.endsWith(".xml")));
    }
}
