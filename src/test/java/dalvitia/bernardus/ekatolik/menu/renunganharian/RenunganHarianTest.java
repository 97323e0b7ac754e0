/*
 * Tests the daily reflection screen opened at drawer item 4. It covers the version check and data
 * download, storage under the TinyDB keys "versiTableRenungan" and "DataRenunganHarian", and the
 * list activity that picks a date and returns a result. It also checks the readings opened for the
 * chosen date and the theme switch that restarts the activity. Requests are compared by filtering
 * the server's recorded paths for "renungan". Helpers seed stored reflections, build their JSON
 * and open the list through the options menu.
 */
package dalvitia.bernardus.ekatolik.menu.renunganharian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import dalvitia.bernardus.ekatolik.DrawerTestHost;
import dalvitia.bernardus.ekatolik.MainActivity;
import dalvitia.bernardus.ekatolik.R;
import dalvitia.bernardus.ekatolik.helper.TinyDB;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RenunganHarianTest {
    @Rule
    public final DrawerTestHost app = new DrawerTestHost();
    private final TinyDB userDb = new TinyDB(RuntimeEnvironment.getApplication());
    /**
     * Uses the same yyyy-MM-dd pattern as the stored "tanggal" values, in the default time zone,
     * so it can be compared with them directly.
     */
    private final String hariIni = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    private List<String> diminta() {
        // Keeps only paths containing "renungan", so other requests made while the drawer opens do
        // not change the comparisons.
        return app.server.requests().stream().map(r -> r.path).filter(p -> p.contains("renungan")).collect(Collectors.toList());
    }

    private static String isi(Activity a) {
        // Returns the HTML last loaded into the reflection WebView.
        return shadowOf((WebView) a.findViewById(R.id.isiRenungan)).getLastLoadDataWithBaseURL().data;
    }

    /** Renungan yang sudah diunduh sebelumnya (versi 4, versi server): hari ini dan 25 Desember 2026. */
    private void sudahDiunduh() {
        // Stores version 4, the number the first test sees after a download, so a stored 4 lets
        // the app skip the data request.
        userDb.putInt("versiTableRenungan", 4);
        userDb.putString("DataRenunganHarian", "[" + renungan(1, "Hari ini", hariIni, "<p>kini</p>") + ","
                + renungan(2, "Natal", "2026-12-25", "<p>Sabda menjadi manusia</p>") + "]");
    }

    private static String renungan(int id, String judul, String tanggal, String isi) {
        // Builds the JSON by plain concatenation without escaping, so callers pass text without
        // quotes or backslashes.
        return "{\"renunganID\":" + id + ",\"judul\":\"" + judul + "\",\"tanggal\":\"" + tanggal + "\",\"isiRenungan\":\"" + isi + "\"}";
    }

    /** Menu "Daftar Renungan Harian": intent yang diminta fragment (dengan hasil). */
    private static Intent daftar(MainActivity a) {
        // The menu tap makes the page start the list activity for a result; the captured intent is
        // kept so receiveResult can answer it later.
        shadowOf(a).clickMenuItem(R.id.daftar_renunganharian);
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    private static ListView baris(DaftarRenunganHarianActivity d) {
        ListView lv = d.findViewById(R.id.listRenungan);
        // populateItems lays out the rows so getChildAt and text searches find them.
        shadowOf(lv).populateItems();
        return lv;
    }

    @Test
    public void versiBaruDiunduhDanRenunganYangDipilihDariDaftarTampil() throws Exception {
        MainActivity a = app.drawer(4).get();
        // Version 4 being stored means the download finished; the two requests must come in order,
        // version then data.
        DrawerTestHost.waitUntil(() -> userDb.getInt("versiTableRenungan", 0) == 4);
        assertEquals(Arrays.asList("/app_lama/versi_renungan", "/app_lama/data_renungan"), diminta());
        Intent intent = daftar(a);
        DaftarRenunganHarianActivity d = DrawerTestHost.buka(intent);
        ListView lv = baris(d);
        assertEquals(62, lv.getAdapter().getCount());
        shadowOf(lv).performItemClick(shadowOf(lv).findIndexOfItemContainingText("Jumat, 25 Desember 2026"));
        // Choosing a row stores its date, sets RESULT_OK and finishes the list; receiveResult then
        // makes the main page show that date's text.
        assertEquals("2026-12-25", userDb.getString("TglRenunganHarianPilihan", ""));
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        assertTrue(d.isFinishing());
        shadowOf(a).receiveResult(intent, Activity.RESULT_OK, null);
        assertTrue(isi(a).contains("<strong>Renungan Harian Jumat, 25 Desember 2026</strong><p>Sabda telah menjadi manusia."));
    }

    @Test
    public void unduhanYangTibaSetelahLayarDitutupTetapDisimpan() throws Exception {
        // the user leaves the app before the server answers
        app.drawer(4).pause().stop().destroy();
        DrawerTestHost.waitUntil(() -> userDb.getInt("versiTableRenungan", 0) == 4);
        assertTrue(userDb.getString("DataRenunganHarian", "").contains("\"tanggal\":\"" + hariIni + "\""));
    }

    @Test
    public void versiYangSudahAdaTidakDiunduhLagiDanDaftarMenandaiHariIni() throws Exception {
        sudahDiunduh();
        MainActivity a = app.drawer(4).get();
        assertTrue(isi(a).contains("<strong>Renungan Harian Hari ini</strong><p>kini</p>"));
        // Waits for the first request, then idles and sleeps 20 times for 50 ms, about one second,
        // giving any follow-up data request time to appear.
        DrawerTestHost.waitUntil(() -> !diminta().isEmpty());
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(Arrays.asList("/app_lama/versi_renungan"), diminta());
        ListView lv = baris(DrawerTestHost.buka(daftar(a)));
        // The first row is today's entry, which shows the today heading and hides the plain title;
        // the second row hides the today heading.
        assertEquals(View.VISIBLE, lv.getChildAt(0).findViewById(R.id.judulRenunganHariIni).getVisibility());
        assertEquals(View.GONE, lv.getChildAt(0).findViewById(R.id.judulRenungan).getVisibility());
        assertEquals(View.GONE, lv.getChildAt(1).findViewById(R.id.judulRenunganHariIni).getVisibility());
    }

    @Test
    public void bacaanMembukaBacaanTanggalRenunganDenganOrangKudusnya() throws Exception {
        MainActivity a = app.drawer(4).get();
        // tanggal yang dipilih dari daftar
        userDb.putString("TglRenunganHarianPilihan", "2026-12-27");
        shadowOf(a).clickMenuItem(R.id.bacaanKalenderLiturgi);
        assertEquals("2026-12-27", userDb.getString("TglKalenderLiturgiPilihan", ""));
        BacaanKalenderLiturgiActivity b = DrawerTestHost.buka(shadowOf(a).getNextStartedActivity());
        assertEquals("Bacaan Liturgi 27 Desember 2026", ((TextView) b.findViewById(R.id.header)).getText().toString());
        assertEquals("Bacaan 2: 1Kor 1:1-3", ((TextView) b.findViewById(R.id.isikonten2)).getText().toString());
        LinearLayout orangKudus = b.findViewById(R.id.riwayatorangkudus);
        // The saint's entry is the layout's second child.
        assertEquals("1. Santo Yohanes, Rasul dan Penginjil", ((TextView) orangKudus.getChildAt(1)).getText().toString());
    }

    @Test
    public void gantiTemaMembukaUlangDalamTemaGelap() throws Exception {
        sudahDiunduh();
        MainActivity a = app.drawer(4).get();
        // The light background colour is checked first; the theme item then stores -1, where the
        // read's default is 1, and finishes the activity.
        assertTrue(isi(a).contains("bgcolor='#fafafa'"));
        shadowOf(a).clickMenuItem(R.id.gantiTema);
        assertEquals(-1, userDb.getInt("TemaRenunganHarianTerang", 1));
        assertTrue(a.isFinishing());
        Intent mulaiUlang = shadowOf(a).getNextStartedActivity();
        assertEquals(a.getComponentName(), mulaiUlang.getComponent());
        // the app restarts itself on its last menu (the drawer's 250 ms delay)
        MainActivity b = Robolectric.buildActivity(MainActivity.class, mulaiUlang).setup().get();
        // Idling 400 ms covers the 250 ms delay noted above, after which the page must load in the
        // dark colour.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(isi(b).contains("bgcolor='#212121'"));
    }
}
