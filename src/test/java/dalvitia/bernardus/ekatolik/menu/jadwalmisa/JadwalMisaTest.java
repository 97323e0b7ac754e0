/*
 * Shows the church list fragment in RetiredTestHost and reads its rows through the adapter, where
 * city names are interleaved as headers before their churches. The test types a search term and
 * expects the list cut down to the matching church under its city. Clicking that church starts
 * GerejaDetailActivity and stores the church's id in TinyDB under GerejaID. The detail activity
 * renders name, address, city, phone/fax and Mass times as HTML in its WebView.
 */
package dalvitia.bernardus.ekatolik.menu.jadwalmisa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import dalvitia.bernardus.ekatolik.R;
import dalvitia.bernardus.ekatolik.RetiredTestHost;
import dalvitia.bernardus.ekatolik.helper.TinyDB;

@RunWith(RobolectricTestRunner.class)
public class JadwalMisaTest {
    /**
     * Reads rows from the adapter rather than the child views, so rows scrolled off screen are
     * counted too.
     */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            rows.add(a.getItem(i).toString());
        }
        return rows;
    }

    @Test
    public void listsChurchesUnderCitiesFiltersAndOpensSchedule() {
        RetiredTestHost host = Robolectric.setupActivity(RetiredTestHost.class);
        ListView list = host.show(new FragmentGereja()).getView().findViewById(R.id.listGereja);
        assertEquals("[Jakarta, Gereja Katedral Santa Maria Diangkat ke Surga, Gereja Santo Yakobus, "
                + "Surabaya, Kapel Santo Yusup, Yogyakarta, Gereja Hati Kudus Yesus, Gereja Santo Antonius]", rows(list).toString());

        ((EditText) host.findViewById(R.id.searchGereja)).setText("Antonius");
        // Filtering keeps the city header above the matching church.
        assertEquals("[Yogyakarta, Gereja Santo Antonius]", rows(list).toString());
        // Position 1 is the church, since position 0 is its city header. No view is passed, so the
        // click handler must work from the position alone.
        list.performItemClick(null, 1, 0);
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(GerejaDetailActivity.class.getName(), host.getPackageManager().resolveActivity(detail, 0).activityInfo.name);
        // The selected church's id is stored before the detail screen opens, and the detail is
        // built afterwards with this stored value in place.
        assertEquals("3", new TinyDB(host).getString("GerejaID", ""));

        GerejaDetailActivity a = Robolectric.buildActivity(GerejaDetailActivity.class, detail).setup().get();
        String page = shadowOf((WebView) a.findViewById(R.id.isiGereja)).getLastLoadDataWithBaseURL().data;
        // The church name appears upper-cased and in bold in the page.
        assertTrue(page.contains("<strong>GEREJA SANTO ANTONIUS</strong>"));
        assertTrue(page.contains("Alamat: Kotabaru<br>Kota: Yogyakarta<br>Telp/Fax: - / -<br>"));
        assertTrue(page.contains("<br>Jadwal Misa<br>Sabtu 17.30<br>Minggu 06.00, 08.00, 17.00<br>"));
    }
}
