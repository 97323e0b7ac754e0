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

import androidx.appcompat.app.AppCompatActivity;

import dalvitia.bernardus.ekatolik.R;
import dalvitia.bernardus.ekatolik.helper.TinyDB;
import dalvitia.bernardus.ekatolik.menu.kalenderliturgi.KalenderHost;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RenunganHarianTest {
    private final TinyDB userDb = new TinyDB(RuntimeEnvironment.getApplication());
    private StandInServer server;

    @Before
    public void mulaiServer() {
        server = StandInServer.start();
    }

    @After
    public void hentikanServer() {
        server.stop();
        System.clearProperty("ekatolik.server");
    }

    private List<String> diminta() {
        return server.requests().stream().map(r -> r.path).collect(Collectors.toList());
    }

    private static String isi(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.isiRenungan)).getLastLoadDataWithBaseURL().data;
    }

    private static String renungan(int id, String judul, String tanggal, String isi) {
        return "{\"renunganID\":" + id + ",\"judul\":\"" + judul + "\",\"tanggal\":\"" + tanggal + "\",\"isiRenungan\":\"" + isi + "\"}";
    }

    private AppCompatActivity buka(String tanggal) {
        userDb.putString("TglRenunganHarianPilihan", tanggal);
        return KalenderHost.host(new FragmentRenunganHarian()).get();
    }

    @Test
    public void versiBaruDiunduhLaluRenunganTanggalTerpilihTampil() throws Exception {
        AppCompatActivity a = buka("2026-12-25");
        KalenderHost.waitUntil(() -> userDb.getInt("versiTableRenungan", 0) == 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("/app_lama/versi_renungan", "/app_lama/data_renungan"), diminta());
        assertEquals(View.VISIBLE, a.findViewById(R.id.layoutContent).getVisibility());
        assertTrue(isi(a).contains("<strong>Renungan Harian Jumat, 25 Desember 2026</strong><p>Sabda telah menjadi manusia."));
    }

    @Test
    public void versiYangSudahAdaTidakDiunduhLagi() throws Exception {
        userDb.putInt("versiTableRenungan", 3);
        userDb.putString("DataRenunganHarian", "[" + renungan(9, "Tersimpan", "2026-12-25", "<p>lama</p>") + "]");
        AppCompatActivity a = buka("2026-12-25");
        KalenderHost.waitUntil(() -> !server.requests().isEmpty());
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(Arrays.asList("/app_lama/versi_renungan"), diminta());
        assertTrue(isi(a).contains("Renungan Harian Tersimpan</strong><p>lama</p>"));
    }

    @Test
    public void daftarMenandaiHariIniDanKetukanMenampilkanTanggalItu() throws Exception {
        String hariIni = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        userDb.putInt("versiTableRenungan", 3);
        userDb.putString("DataRenunganHarian", "[" + renungan(1, "Hari ini", hariIni, "<p>kini</p>") + ","
                + renungan(2, "Natal", "2026-12-25", "<p>Sabda menjadi manusia</p>") + "]");
        AppCompatActivity a = buka(hariIni);
        assertTrue(isi(a).contains("<p>kini</p>"));
        shadowOf(a).clickMenuItem(R.id.daftar_renunganharian);
        Intent daftar = shadowOf(a).getNextStartedActivityForResult().intent;
        DaftarRenunganHarianActivity d = KalenderHost.buka(daftar);

        ListView lv = d.findViewById(R.id.listRenungan);
        shadowOf(lv).populateItems();
        assertEquals(View.VISIBLE, lv.getChildAt(0).findViewById(R.id.judulRenunganHariIni).getVisibility());
        assertEquals(View.GONE, lv.getChildAt(0).findViewById(R.id.judulRenungan).getVisibility());
        assertEquals(View.GONE, lv.getChildAt(1).findViewById(R.id.judulRenunganHariIni).getVisibility());
        shadowOf(lv).performItemClick(1);
        assertEquals("2026-12-25", userDb.getString("TglRenunganHarianPilihan", ""));
        assertTrue(d.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        shadowOf(a).receiveResult(daftar, Activity.RESULT_OK, null);
        assertTrue(isi(a).contains("Renungan Harian Natal</strong><p>Sabda menjadi manusia</p>"));
    }

    @Test
    public void bacaanMembukaBacaanTanggalRenunganDenganOrangKudusnya() throws Exception {
        AppCompatActivity a = buka("2026-12-27");
        shadowOf(a).clickMenuItem(R.id.bacaanKalenderLiturgi);
        assertEquals("2026-12-27", userDb.getString("TglKalenderLiturgiPilihan", ""));
        BacaanKalenderLiturgiActivity b = KalenderHost.buka(shadowOf(a).getNextStartedActivity());
        assertEquals("Bacaan Liturgi 27 Desember 2026", ((TextView) b.findViewById(R.id.header)).getText().toString());
        assertEquals("Bacaan 2: 1Kor 1:1-3", ((TextView) b.findViewById(R.id.isikonten2)).getText().toString());
        LinearLayout orangKudus = b.findViewById(R.id.riwayatorangkudus);
        assertEquals("1. Santo Yohanes, Rasul dan Penginjil", ((TextView) orangKudus.getChildAt(1)).getText().toString());
    }

    @Test
    public void gantiTemaMembukaUlangDalamTemaGelap() throws Exception {
        userDb.putInt("versiTableRenungan", 3);
        userDb.putString("DataRenunganHarian", "[" + renungan(2, "Natal", "2026-12-25", "<p>Natal</p>") + "]");
        AppCompatActivity a = buka("2026-12-25");
        assertTrue(isi(a).contains("bgcolor='#fafafa'"));
        shadowOf(a).clickMenuItem(R.id.gantiTema);
        assertEquals(-1, userDb.getInt("TemaRenunganHarianTerang", 1));
        assertTrue(a.isFinishing());
        assertEquals(a.getComponentName(), shadowOf(a).getNextStartedActivity().getComponent());
        assertTrue(isi(buka("2026-12-25")).contains("bgcolor='#212121'"));
    }
}
