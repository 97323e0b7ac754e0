/*
 * Runs the Teks Misa and Katekese list fragments in RetiredTestHost against a local StandInServer.
 * The server reads its JSON from a temporary folder named by the ekatolik.server.data property,
 * which is set before start and cleared after stop. The first test expects an empty Teks Misa
 * first page to show the server's message and hand over to Katekese, where an already stored PDF
 * is labelled Baca and opens EbookReader without fetching. The second test uses one item per page
 * for each list and covers leaving early, a cancelled download, a missing PDF, leaving
 * mid-download and an empty list.
 */
package dalvitia.bernardus.ekatolik.menu.katekeseliturgi;

import static dalvitia.bernardus.ekatolik.RetiredTestHost.tap;
import static dalvitia.bernardus.ekatolik.RetiredTestHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import dalvitia.bernardus.ekatolik.R;
import dalvitia.bernardus.ekatolik.RetiredTestHost;
import dalvitia.bernardus.ekatolik.helper.EbookReader;
import dalvitia.bernardus.ekatolik.helper.TinyDB;
import dalvitia.bernardus.ekatolik.menu.teksmisa.FragmentTeks;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class KatekeseLiturgiTest {
    private StandInServer server;
    private Path data;

    @Before
    public void setUp() throws Exception {
        // the server's own katekese list, and no Teks Misa at all: its first page answers statusCode -1
        data = Files.createTempDirectory("retired-data");
        Files.copy(Paths.get("stubs/standin/server/data/katekese.json"), data.resolve("katekese.json"));
        // No rows at all, so the first Teks Misa page has nothing to return.
        Files.write(data.resolve("teksmisa.json"), "{\"perHalaman\": 2, \"data\": []}".getBytes());
        // Must be set before start so the server reads this folder.
        System.setProperty("ekatolik.server.data", data.toString());
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        // Stopped before the property is cleared, so the next setUp starts a server on its own
        // folder.
        server.stop();
        System.clearProperty("ekatolik.server.data");
    }

    @Test
    public void teksMisaShowsServerMsgAndGivesWayToKatekeseWhichOpensStoredPdf() throws Exception {
        RetiredTestHost host = Robolectric.setupActivity(RetiredTestHost.class);
        TextView loading = host.show(new FragmentTeks()).getView().findViewById(R.id.loadingTxt);
        waitUntil(() -> loading.getText().toString().equals("Data halaman 1 tidak tersedia"));

        // With no Teks Misa data the host replaces that fragment with the Katekese list.
        waitUntil(() -> host.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof FragmentKatekeseLiturgi);
        Fragment katekese = host.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        RecyclerView list = katekese.getView().findViewById(R.id.daftarArtikel);
        // Three rows from the copied katekese.json.
        waitUntil(() -> list.getAdapter().getItemCount() == 3);

        // the second PDF is already stored: "Baca", and a tap opens it without downloading
        File stored = new File(host.getApplicationInfo().dataDir, "files/pdf/0/katekese-2");
        Files.copy(Paths.get("stubs/standin/server/data/files/katekese-2.pdf"), stored.toPath());
        // Rebinding makes each row check again for a stored file, so row 1 switches its button to
        // Baca.
        list.getAdapter().notifyDataSetChanged();
        waitUntil(() -> list.getLayoutManager().findViewByPosition(1) != null && "Baca".equals(((Button) list.getLayoutManager()
                .findViewByPosition(1).findViewById(R.id.statusDownload)).getText().toString()));
        tap(list, 1);
        assertEquals(EbookReader.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // The reader's file path is handed over through TinyDB under filepdf.
        assertEquals(stored.getPath(), new TinyDB(host).getString("filepdf", ""));
        // No request for a PDF was made, so the stored copy was used.
        assertFalse(server.requests().toString().contains(".pdf"));
    }

    /** One PDF a page; of their files the server has only the third. */
    private void onePdfAPage(String name) throws Exception {
        // Only the third PDF is copied to the server, so entry 2 (named hilang.pdf) is missing,
        // and entries 1, 4 and 5 have no server copy either.
        Files.createDirectories(data.resolve("files"));
        Files.copy(Paths.get("stubs/standin/server/data/files/" + name + "-3.pdf"), data.resolve("files/" + name + "-3.pdf"));
        StringBuilder rows = new StringBuilder();
        for (int i = 1; i <= 5; i++) {
            // Five rows, all sharing name-1.png as preview. Only row 2's filepdf breaks the name-i
            // pattern, with hilang.pdf.
            rows.append(i > 1 ? "," : "").append("{\"tableID\": ").append(i).append(", \"judul\": \"").append(name).append(" ").append(i)
                    .append("\", \"tglterbit\": \"2026-11-01\", \"filepdf\": \"").append(i == 2 ? "hilang" : name + "-" + i)
                    .append(".pdf\", \"previewpdf\": \"").append(name).append("-1.png\"}");
        }
        // perHalaman 1 turns the five rows into five pages.
        Files.write(data.resolve(name + ".json"), ("{\"perHalaman\": 1, \"data\": [" + rows + "]}").getBytes());
    }

    private static void settle() throws InterruptedException {
        // Twenty-five rounds of 20 ms looper time and 40 ms real sleep, about a second,
        // interleaving background threads with main-thread callbacks.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(40);
        }
    }

    @Test
    public void bothListsPageOnAfterCancelReportFailedDownloadAndLetTheUserLeave() throws Exception {
        String[] names = {"teksmisa", "katekese"};
        Class<?>[] screens = {FragmentTeks.class, FragmentKatekeseLiturgi.class};
        for (int s = 0; s < 2; s++) {
            // Rewrites this list's JSON and files before each screen is shown.
            onePdfAPage(names[s]);
            // left before the first page arrives
            ActivityController<RetiredTestHost> gone = Robolectric.buildActivity(RetiredTestHost.class).setup();
            gone.get().show((Fragment) screens[s].newInstance());
            // Destroyed before the first page answers; settle lets that late answer arrive against
            // a dead screen.
            gone.pause().stop().destroy();
            settle();

            ActivityController<RetiredTestHost> c = Robolectric.buildActivity(RetiredTestHost.class).setup();
            Fragment f = c.get().show((Fragment) screens[s].newInstance());
            RecyclerView list = f.getView().findViewById(R.id.daftarArtikel);
            waitUntil(() -> list.getLayoutManager().findViewByPosition(0) != null);
            // a cancelled download, then the next pages still come
            tap(list, 0);
            ((MaterialDialog) ReflectionHelpers.getField(f, "dialog")).getActionButton(DialogAction.NEGATIVE).performClick();
            // Paging continues after the cancel until all five one-row pages are listed.
            waitUntil(() -> list.getAdapter().getItemCount() == 5);

            if (f instanceof FragmentKatekeseLiturgi) {
                // a PDF the server doesn't have: the dialog closes and says so
                waitUntil(() -> list.getLayoutManager().findViewByPosition(1) != null);
                // Row 1 asks for hilang.pdf, which the server lacks.
                tap(list, 1);
                MaterialDialog unduh = ReflectionHelpers.getField(f, "dialog");
                waitUntil(() -> !unduh.isShowing());
                assertTrue(ShadowToast.showedToast("Tidak dapat mendapatkan eBook katekese 2"));
            }

            // left while a download runs
            tap(list, 2);
            c.pause().stop().destroy();
            ExecutorService download = ReflectionHelpers.getField(f, "service");
            // shutdown lets the running task finish. The assertion fails if it is still running
            // after 10 seconds.
            download.shutdown();
            assertTrue(download.awaitTermination(10, TimeUnit.SECONDS));
            settle();
        }

        // Katekese with nothing to list shows the server's msg; leaving then is quiet
        Files.write(data.resolve("katekese.json"), "{\"perHalaman\": 2, \"data\": []}".getBytes());
        ActivityController<RetiredTestHost> c = Robolectric.buildActivity(RetiredTestHost.class).setup();
        TextView loading = c.get().show(new FragmentKatekeseLiturgi()).getView().findViewById(R.id.loadingTxt);
        waitUntil(() -> loading.getText().toString().equals("Data halaman 1 tidak tersedia"));
        c.pause().stop().destroy();
        // Closing after the message and settling checks that leaving at this point passes without
        // error.
        settle();
    }
}
