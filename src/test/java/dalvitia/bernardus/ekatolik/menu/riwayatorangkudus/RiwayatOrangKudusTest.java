/*
 * Checks the saints' history screen at drawer item 6: typing filters the list, and tapping a row
 * stores the saint's id under "OrangKudusID" and starts RiwayatOrangKudusDetailActivity, which
 * shows the name and the history text in a WebView.
 */
package dalvitia.bernardus.ekatolik.menu.riwayatorangkudus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import dalvitia.bernardus.ekatolik.DrawerTestHost;
import dalvitia.bernardus.ekatolik.MainActivity;
import dalvitia.bernardus.ekatolik.R;
import dalvitia.bernardus.ekatolik.helper.TinyDB;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RiwayatOrangKudusTest {
    @Rule
    public final DrawerTestHost app = new DrawerTestHost();

    @Test
    public void daftarTersaringSaatMengetikDanKetukanMembukaRiwayatnya() throws Exception {
        MainActivity a = app.drawer(6).get();
        ListView lv = a.findViewById(R.id.listRiwayatOrangKudus);
        assertTrue(lv.getAdapter().getCount() > 2);
        ((EditText) a.findViewById(R.id.searchRiwayatOrangKudus)).setText("FRANSISKUS");
        // The filter is read right after setText without idling, and two saints remain.
        assertEquals(2, lv.getAdapter().getCount());
        // Rows are laid out first so the row containing "Xaverius" can be found by text and
        // tapped.
        shadowOf(lv).populateItems();
        shadowOf(lv).performItemClick(shadowOf(lv).findIndexOfItemContainingText("Xaverius"));
        // The detail activity reads this stored id.
        assertEquals("9", new TinyDB(a).getString("OrangKudusID", ""));

        RiwayatOrangKudusDetailActivity d = DrawerTestHost.buka(shadowOf(a).getNextStartedActivity());
        assertEquals("Santo Fransiskus Xaverius", ((TextView) d.findViewById(R.id.namaOrangKudus)).getText().toString());
        assertTrue(shadowOf((WebView) d.findViewById(R.id.isiRiwayatOrangKudus)).getLastLoadDataWithBaseURL().data
                .contains("mewartakan Injil di India, Maluku dan Jepang"));
    }
}
