/*
 * Tests the Puji Syukur hymn list fragment inside RetiredTestHost: the list loads from the server
 * grouped under category headings, an unchanged server list keeps the database as it is, search
 * text filters the rows, and a tap opens BukuDetailActivity. It also covers a host that goes away
 * and a first load that fails. The fragment's requests run on its private ExecutorService
 * "service". The tests read it by reflection, shut it down and await it so every submitted request
 * finishes, then idle the main looper to deliver the results.
 */
package dalvitia.bernardus.ekatolik.menu.pujisyukur;

import static dalvitia.bernardus.ekatolik.RetiredTestHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import dalvitia.bernardus.ekatolik.DrawerTestHost;
import dalvitia.bernardus.ekatolik.R;
import dalvitia.bernardus.ekatolik.RetiredTestHost;
import dalvitia.bernardus.ekatolik.databaselib.MyDatabase;
import dalvitia.bernardus.ekatolik.helper.TinyDB;
import dalvitia.bernardus.ekatolik.menu.madahbakti.BukuDetailActivity;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PujiSyukurTest {
    @Rule
    public final DrawerTestHost app = new DrawerTestHost();

    /**
     * Lists each adapter item's toString in order, or an empty list while no adapter is set, so
     * waitUntil can poll before the list arrives.
     */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            rows.add(a.getItem(i).toString());
        }
        return rows;
    }

    @Test
    public void loadsChangedListByCategoryFiltersAndOpensHymn() throws Exception {
        RetiredTestHost host = Robolectric.setupActivity(RetiredTestHost.class);
        ListView list = host.show(new FragmentPujiSyukur()).getView().findViewById(R.id.listBuku);
        waitUntil(() -> rows(list).size() == 5);
        // Headings come as rows before their hymns, so the 5 rows are 2 categories and 3 hymns.
        assertEquals("[Komuni, 3 Roti Kehidupan, Pembukaan, 1 Mari Bersyukur, 2 Terang Pagi]", rows(list).toString());

        // an unchanged list leaves the database alone
        new MyDatabase(host).simpanBaruPujiSyukur(9, "9", "Lagu Penutup", "Penutup");
        FragmentPujiSyukur second = host.show(new FragmentPujiSyukur());
        ExecutorService request = ReflectionHelpers.getField(second, "service");
        // shutdown stops new submissions, and awaitTermination waits up to 10 seconds for the
        // pending request to finish.
        request.shutdown();
        assertTrue(request.awaitTermination(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        ListView again = second.getView().findViewById(R.id.listBuku);
        assertEquals(7, rows(again).size());

        ((EditText) host.findViewById(R.id.searchBuku)).setText("terang");
        // Filtering keeps a hymn's heading with it: only "2 Terang Pagi" matches "terang", and
        // "Pembukaan" stays above it.
        assertEquals("[Pembukaan, 2 Terang Pagi]", rows(again).toString());
        // Position 1 is the hymn, not the heading at 0; the tap stores its id "2" under "bukuID"
        // and starts the detail activity.
        again.performItemClick(null, 1, 0);
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(BukuDetailActivity.class.getName(), host.getPackageManager().resolveActivity(detail, 0).activityInfo.name);
        assertEquals("2", new TinyDB(host).getString("bukuID", ""));
    }

    @Test
    public void leavingBeforeTheListArrivesIsQuietAndAFailedFirstLoadSaysSo() throws Exception {
        ActivityController<RetiredTestHost> gone = Robolectric.buildActivity(RetiredTestHost.class).setup();
        FragmentPujiSyukur left = gone.get().show(new FragmentPujiSyukur());
        // The host is destroyed while the request is pending; the test passes if delivering the
        // result afterwards throws nothing.
        gone.pause().stop().destroy();
        ExecutorService request = ReflectionHelpers.getField(left, "service");
        request.shutdown();
        assertTrue(request.awaitTermination(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();

        // a server without the list answers an error
        app.server.stop();
        System.setProperty("ekatolik.server.data", Files.createTempDirectory("kosong").toString());
        app.server = StandInServer.start();
        System.clearProperty("ekatolik.server.data");
        RetiredTestHost host = Robolectric.setupActivity(RetiredTestHost.class);
        // An empty stored list makes this a first load, which is the case expected to show the
        // failure toast.
        new TinyDB(host).putString("DaftarPujiSyukur", "");
        View loader = host.show(new FragmentPujiSyukur()).getView().findViewById(R.id.progressBar);
        // The progress bar leaving the screen marks the end of the failed load.
        waitUntil(() -> loader.getVisibility() != View.VISIBLE);
        assertTrue(ShadowToast.showedToast("Tidak dapat mendapatkan daftar lagu"));
    }
}
