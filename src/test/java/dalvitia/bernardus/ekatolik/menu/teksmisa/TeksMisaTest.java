/*
 * Tests the Mass text list fragment inside RetiredTestHost: pages load from the server into a
 * RecyclerView, and a tap downloads that item's PDF under files/pdf in the data directory, stores
 * its path under "filepdf" and opens EbookReader. Afterwards the row's button label changes from
 * "Unduh" to "Baca".
 */
package dalvitia.bernardus.ekatolik.menu.teksmisa;

import static dalvitia.bernardus.ekatolik.RetiredTestHost.tap;
import static dalvitia.bernardus.ekatolik.RetiredTestHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import dalvitia.bernardus.ekatolik.DrawerTestHost;
import dalvitia.bernardus.ekatolik.R;
import dalvitia.bernardus.ekatolik.RetiredTestHost;
import dalvitia.bernardus.ekatolik.helper.EbookReader;
import dalvitia.bernardus.ekatolik.helper.TinyDB;

@RunWith(RobolectricTestRunner.class)
public class TeksMisaTest {
    @Rule
    public final DrawerTestHost app = new DrawerTestHost();

    @Test
    public void listsPagesThenDownloadsTappedPdfAndOpensItInReader() throws Exception {
        RetiredTestHost host = Robolectric.setupActivity(RetiredTestHost.class);
        RecyclerView list = host.show(new FragmentTeks()).getView().findViewById(R.id.daftarArtikel);
        // page 1 holds two, the short list asks the next page ("selanjutnya") at once
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        assertTrue(app.server.requests().toString().contains("r=crud/daftarteksmisa&page=2"));
        Button status = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.statusDownload);
        assertEquals("Unduh", status.getText().toString());

        tap(list, 0);
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity can take it
        // next.
        waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent reader = shadowOf(host).getNextStartedActivity();
        assertEquals(EbookReader.class.getName(), reader.getComponent().getClassName());
        File pdf = new File(new TinyDB(host).getString("filepdf", ""));
        assertEquals(new File(host.getApplicationInfo().dataDir, "files/pdf/0/teksmisa-3"), pdf);
        // ISO-8859-1 maps each byte to one char, so the "%PDF" header check works on binary data.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
        // The label is polled because the row may update after the reader has been started.
        waitUntil(() -> "Baca".equals(((Button) list.getLayoutManager().findViewByPosition(0)
                .findViewById(R.id.statusDownload)).getText().toString()));
    }
}
