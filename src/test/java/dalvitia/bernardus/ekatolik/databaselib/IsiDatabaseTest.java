/*
 * Tests the rest of MyDatabase against the shipped database: prayers and articles found by exact
 * name, favourite ordering of the prayer list, the liturgical calendar, saints, churches, and
 * unread marks. Most checks are round trips, where an id from a list or name lookup is fed back to
 * a detail call.
 */
package dalvitia.bernardus.ekatolik.databaselib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import dalvitia.bernardus.ekatolik.helper.TinyDB;
import dalvitia.bernardus.ekatolik.model.dataGereja;
import dalvitia.bernardus.ekatolik.model.dataKumpulanDoa;
import dalvitia.bernardus.ekatolik.model.dataOrangKudus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rest of MyDatabase over the shipped database: prayers and articles the code looks up by name,
 * the calendar, saints, churches, and the read marks of iklan and pengumuman.
 */
@RunWith(RobolectricTestRunner.class)
public class IsiDatabaseTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final MyDatabase db = new MyDatabase(context);

    @After
    public void tutup() {
        db.close();
    }

    @Test
    public void doaDanArtikelYangDicariKode() {
        // Each name must map to an id whose title is that same name and whose text is not empty.
        for (String nama : new String[]{"Doa Bapa Kami", "Doa Kemuliaan", "Aku Percaya", "Doa Salam Maria",
                "Doa Malaikat Tuhan", "Doa Kerahiman Ilahi"}) {
            String id = db.getDoaIDDariNama(nama);
            assertEquals(nama, db.getJudulDoa(id));
            assertFalse(db.getIsiDoa(id).isEmpty());
        }
        List<String> judul = new ArrayList<>();
        judul.add("Profile Developer");
        judul.add("Persembahan Kasih");
        judul.add("Sejarah Rosario");
        judul.add("Doa Penutup Rosario");
        // Four sets of five rosary titles, 20 in all, plus the four above; the assert message
        // names any title that fails.
        for (String p : new String[]{"Gembira", "Terang", "Sedih", "Mulia"})
            for (int i = 1; i <= 5; i++) judul.add("Doa Rosario (" + p + " " + i + ")");
        for (String j : judul) assertFalse(j, db.getArtikelDariJudul(j).isEmpty());
        // An unknown title yields an empty string, not null.
        assertEquals("", db.getArtikelDariJudul("Tidak Ada"));
    }

    @Test
    public void doaFavoritDiDepan() {
        String kerahiman = db.getDoaIDDariNama("Doa Kerahiman Ilahi");
        // Favourites are kept as one string, with a comma before the id.
        new TinyDB(context).putString("FavKumpulanDoa", "," + kerahiman);

        // A null query lists every prayer: favourites come first, marked by "fave" in the isi
        // field, then the rest with an empty isi, starting at Doa Bapa Kami.
        List<dataKumpulanDoa> semua = db.getAllCustomDoa(null);
        assertEquals("Doa Kerahiman Ilahi", semua.get(0).getNama());
        assertEquals("fave", semua.get(0).getIsi());
        assertEquals("Doa Bapa Kami", semua.get(1).getNama());
        assertEquals("", semua.get(1).getIsi());

        // The search "salam" matches regardless of case and finds a single prayer.
        List<dataKumpulanDoa> cari = db.getAllCustomDoa("salam");
        assertEquals(1, cari.size());
        assertEquals("Doa Salam Maria", cari.get(0).getNama());
    }

    @Test
    public void kalenderWarnaOrangKudusDanIbadatHarian() {
        // The data must have a calendar entry and a daily office note for whatever day the test
        // runs, while 2019-11-30 has neither.
        String hariIni = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertNotNull(db.getCustomKalenderDetail(hariIni));
        assertNotNull(db.getKetIbadatHarian(hariIni));
        assertNull(db.getCustomKalenderDetail("2019-11-30"));
        assertNull(db.getKetIbadatHarian("2019-11-30"));

        // Colours are keyed by yyyy-MM-dd date strings; the checks span 2019-12-01 to 2030-12-31.
        Map<String, String> warna = db.getAllWarnaKalenderLiturgi();
        assertEquals("Ungu", warna.get("2019-12-01"));
        assertEquals("Putih", warna.get("2025-12-25"));
        assertEquals("Ungu", warna.get("2025-03-05"));
        assertEquals("Merah", warna.get("2025-04-18"));
        assertEquals("Putih", warna.get("2025-04-20"));
        assertEquals("Hijau", warna.get("2025-07-01"));
        assertNotNull(warna.get("2030-12-31"));

        // Day comes before month; the calendar's memorial for 2024-12-26 must be this same saint's
        // name.
        List<dataOrangKudus> stefanus = db.getAllOrangKudus("26", "12");
        assertEquals(1, stefanus.size());
        assertTrue(stefanus.get(0).getNama().startsWith("Santo Stefanus"));
        assertEquals(stefanus.get(0).getNama(), db.getCustomKalenderDetail("2024-12-26").getPeringatan());
        assertEquals("Mat 1:1-7", db.getCustomKalenderDetail("2024-12-29").getBacaanInjil());
        // The second reading for 2024-12-30 comes back as null, so callers must check it.
        assertNull(db.getCustomKalenderDetail("2024-12-30").getBacaanKedua());

        // The history search returns two saints sorted by name, and fetching one by its id gives
        // the same history text.
        List<dataOrangKudus> fransiskus = db.getAllRiwayatOrangKudus("fransiskus");
        assertEquals(2, fransiskus.size());
        assertTrue(fransiskus.get(0).getNama().compareTo(fransiskus.get(1).getNama()) < 0);
        assertEquals(fransiskus.get(1).getRiwayat(), db.getRiwayatOrangKudus(fransiskus.get(1).getOrangKudusID()).getRiwayat());
    }

    @Test
    public void gerejaPerKota() {
        List<dataGereja> semua = db.getAllGereja(null);
        List<String> kota = new ArrayList<>();
        // Cities must come in contiguous runs: each change of city must name one not seen before,
        // which holds only if the list is grouped by city.
        for (dataGereja g : semua) {
            if (kota.isEmpty() || !kota.get(kota.size() - 1).equals(g.getKota())) {
                assertFalse(kota.contains(g.getKota()));
                kota.add(g.getKota());
            }
        }
        assertTrue(kota.size() >= 2);

        List<dataGereja> yogya = db.getAllGereja("yogya");
        assertEquals(2, yogya.size());
        assertEquals("Yogyakarta", yogya.get(1).getKota());
        // getInfoGereja takes the id as a String.
        assertEquals(yogya.get(0).getNama(), db.getInfoGereja("" + yogya.get(0).getGerejaID()).getNama());
    }

    @Test
    public void iklanDanPengumumanDitandaiDibaca() {
        // Unread titles carry this suffix; marking the first item read drops it, and that item is
        // still first afterwards.
        String belum = " (belum dibaca)";
        assertTrue(db.getAllIklan().get(0).getJudul().endsWith(belum));
        int iklanID = db.getAllIklan().get(0).getIklanID();
        assertFalse(db.getIsiIklan(iklanID).isEmpty());
        db.setIklanDibaca(iklanID);
        assertFalse(db.getAllIklan().get(0).getJudul().endsWith(belum));

        assertTrue(db.getAllPengumuman().get(0).getJudul().endsWith(belum));
        int pengumumanID = db.getAllPengumuman().get(0).getPengumumanID();
        assertFalse(db.getIsiPengumuman(pengumumanID).isEmpty());
        db.setPengumumanDibaca(pengumumanID);
        assertFalse(db.getAllPengumuman().get(0).getJudul().endsWith(belum));
    }
}
