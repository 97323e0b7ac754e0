/*
 * Opens the daily office screen (drawer item 8) and checks its header lines against the device's
 * current date. The date line is compared exactly in yyyy-MM-dd, and the weekday is compared
 * exactly by its Indonesian name. Only the fixed prefixes of the season, psalter-week and note
 * lines are checked, since their content depends on the day.
 */
package dalvitia.bernardus.ekatolik.menu.ibadatharian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import dalvitia.bernardus.ekatolik.DrawerTestHost;
import dalvitia.bernardus.ekatolik.MainActivity;
import dalvitia.bernardus.ekatolik.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IbadatHarianTest {
    @Rule
    public final DrawerTestHost app = new DrawerTestHost();

    private static String teks(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void menampilkanKeteranganHariIni() {
        MainActivity a = app.drawer(8).get();
        Calendar hariIni = Calendar.getInstance();
        // Starts with Minggu because Calendar.SUNDAY is 1. DAY_OF_WEEK minus one indexes this
        // array, so a Wednesday (4) maps to index 3, Rabu.
        String[] hari = {"Minggu", "Senin", "Selasa", "Rabu", "Kamis", "Jumat", "Sabtu"};
        assertEquals("Ibadat Harian " + new SimpleDateFormat("yyyy-MM-dd").format(hariIni.getTime()), teks(a, R.id.tglIbadatHarian));
        assertEquals("Hari: " + hari[hariIni.get(Calendar.DAY_OF_WEEK) - 1], teks(a, R.id.hariIbadatHarian));
        assertTrue(teks(a, R.id.masaIbadatHarian).startsWith("Masa: Masa "));
        assertTrue(teks(a, R.id.pekanIbadatHarian).startsWith("Pekan: Pekan Mazmur "));
        assertTrue(teks(a, R.id.keteranganIbadatHarian).startsWith("Keterangan: "));
    }
}
