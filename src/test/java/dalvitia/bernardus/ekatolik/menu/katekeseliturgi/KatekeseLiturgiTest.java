package dalvitia.bernardus.ekatolik.menu.katekeseliturgi;

import static dalvitia.bernardus.ekatolik.RetiredTestHost.tap;
import static dalvitia.bernardus.ekatolik.RetiredTestHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import dalvitia.bernardus.ekatolik.R;
import dalvitia.bernardus.ekatolik.RetiredTestHost;
import dalvitia.bernardus.ekatolik.helper.EbookReader;
import dalvitia.bernardus.ekatolik.helper.TinyDB;
import dalvitia.bernardus.ekatolik.menu.teksmisa.FragmentTeks;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class KatekeseLiturgiTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // the server's own katekese list, and no Teks Misa at all: its first page answers statusCode -1
        Path data = Files.createTempDirectory("retired-data");
        Files.copy(Paths.get("stubs/standin/server/data/katekese.json"), data.resolve("katekese.json"));
        Files.write(data.resolve("teksmisa.json"), "{\"perHalaman\": 2, \"data\": []}".getBytes());
        System.setProperty("ekatolik.server.data", data.toString());
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("ekatolik.server.data");
    }

    @Test
    public void teksMisaShowsServerMsgAndGivesWayToKatekeseWhichOpensStoredPdf() throws Exception {
        RetiredTestHost host = Robolectric.setupActivity(RetiredTestHost.class);
        TextView loading = host.show(new FragmentTeks()).getView().findViewById(R.id.loadingTxt);
        waitUntil(() -> loading.getText().toString().equals("Data halaman 1 tidak tersedia"));

        waitUntil(() -> host.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof FragmentKatekeseLiturgi);
        Fragment katekese = host.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        RecyclerView list = katekese.getView().findViewById(R.id.daftarArtikel);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);

        // the second PDF is already stored: "Baca", and a tap opens it without downloading
        File stored = new File(host.getApplicationInfo().dataDir, "files/pdf/0/katekese-2");
        Files.copy(Paths.get("stubs/standin/server/data/files/katekese-2.pdf"), stored.toPath());
        list.getAdapter().notifyDataSetChanged();
        waitUntil(() -> list.getLayoutManager().findViewByPosition(1) != null && "Baca".equals(((Button) list.getLayoutManager()
                .findViewByPosition(1).findViewById(R.id.statusDownload)).getText().toString()));
        tap(list, 1);
        assertEquals(EbookReader.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertEquals(stored.getPath(), new TinyDB(host).getString("filepdf", ""));
        assertFalse(server.requests().toString().contains(".pdf"));
    }
}
