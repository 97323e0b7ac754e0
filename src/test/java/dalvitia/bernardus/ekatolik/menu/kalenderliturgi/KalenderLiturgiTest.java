/*
 * Exercises the liturgical calendar reached from drawer item 2 of MainActivity. A chosen date
 * travels through the TinyDB key TglKalenderLiturgiPilihan and takes effect when the activity is
 * paused and resumed; bukaTanggal and the calendar-tap test both rely on that. The tests cover the
 * header, sections and saint block for a chosen date whose second reading is empty, and the copy
 * dialog that preselects only present sections. They also cover the theme toggle that restarts the
 * activity in dark colours, and the picker's today cell, colour image and tap-to-select.
 * getNamaBulan is checked by reflection in two classes, and sel() searches the picker's view tree
 * for a date's cell.
 */
package dalvitia.bernardus.ekatolik.menu.kalenderliturgi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.timessquare.CalendarCellView;
import com.squareup.timessquare.CalendarPickerView;

import dalvitia.bernardus.ekatolik.DrawerTestHost;
import dalvitia.bernardus.ekatolik.MainActivity;
import dalvitia.bernardus.ekatolik.R;
import dalvitia.bernardus.ekatolik.databaselib.MyDatabase;
import dalvitia.bernardus.ekatolik.helper.TinyDB;
import dalvitia.bernardus.ekatolik.menu.renunganharian.BacaanKalenderLiturgiActivity;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class KalenderLiturgiTest {
    /**
     * Index 0 is Januari, so a zero-based Calendar.MONTH indexes it directly, while the one-based
     * month strings fed to getNamaBulan use i - 1.
     */
    static final String[] BULAN = {"Januari", "Februari", "Maret", "April", "Mei", "Juni", "Juli", "Agustus",
            "September", "Oktober", "November", "Desember"};
    @Rule
    public final DrawerTestHost app = new DrawerTestHost();
    /**
     * Reads and writes the stored values the screens use, both to set the chosen date and to check
     * the keys the app writes.
     */
    private final TinyDB userDb = new TinyDB(RuntimeEnvironment.getApplication());

    static String teks(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * INVISIBLE and GONE both count as not shown.
     */
    static boolean tampil(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Kalender Liturgi dari drawer, lalu tanggal lain dipilih (seperti dari kalender): layar digambar ulang saat kembali. */
    private MainActivity bukaTanggal(String tanggal) {
        ActivityController<MainActivity> main = app.drawer(2);
        // Written after the fragment is first drawn; the pause/resume that follows makes the
        // screen read it and redraw for that date.
        userDb.putString("TglKalenderLiturgiPilihan", tanggal);
        main.pause().resume();
        return main.get();
    }

    @Test
    public void bacaanHariIniLaluTanggalTerpilihDenganOrangKudusDanWarna() {
        Calendar c = Calendar.getInstance();
        // %02d pads the day, so the 5th reads 05, matching the screen's header format.
        assertEquals(String.format("Bacaan Liturgi %02d %s %d", c.get(Calendar.DAY_OF_MONTH), BULAN[c.get(Calendar.MONTH)], c.get(Calendar.YEAR)),
                teks(app.drawer(2).get(), R.id.header));
        // 2026-12-26: Sabtu Masa Natal, tanpa bacaan kedua, peringatan Santo Stefanus
        MainActivity a = bukaTanggal("2026-12-26");
        assertEquals("Bacaan Liturgi 26 Desember 2026", teks(a, R.id.header));
        assertEquals("Hari Sabtu Masa Natal", teks(a, R.id.headtitle));
        assertEquals("Warna Liturgi: Putih", teks(a, R.id.isikonten5));
        assertTrue(teks(a, R.id.isikonten1).startsWith("Bacaan 1: Kej 1:1-"));
        // The first reading, psalm, verse before the Gospel, and Gospel parts all stay visible
        // when only the second reading is missing.
        assertTrue(tampil(a, R.id.isibacaan1) && tampil(a, R.id.isiMazmur) && tampil(a, R.id.baitPengantarIsi) && tampil(a, R.id.bacaanInjilIsi));
        // bacaan kedua kosong: seluruh bagiannya disembunyikan
        assertFalse(tampil(a, R.id.isikonten2) || tampil(a, R.id.bacaan2) || tampil(a, R.id.isibacaan2));
        // Children in order: a heading, the numbered saint name, then a WebView with the saint's
        // story.
        LinearLayout orangKudus = a.findViewById(R.id.riwayatorangkudus);
        assertEquals("Riwayat Orang Kudus Hari Ini", ((TextView) orangKudus.getChildAt(0)).getText().toString());
        assertEquals("1. Santo Stefanus, Martir Pertama", ((TextView) orangKudus.getChildAt(1)).getText().toString());
        assertTrue(shadowOf((WebView) orangKudus.getChildAt(2)).getLastLoadDataWithBaseURL().data.contains("dirajam"));
    }

    @Test
    public void salinMemilihBagianYangAdaLaluMenyalinYangDipilih() {
        MainActivity a = bukaTanggal("2026-12-26");
        shadowOf(a).clickMenuItem(R.id.action_copy);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // tanpa bacaan kedua (indeks 2)
        assertArrayEquals(new Integer[] {0, 1, 3, 4}, dialog.getSelectedIndices());
        // Keeps only the psalm and the Gospel; the first reading is dropped on purpose and checked
        // absent below.
        dialog.setSelectedIndices(new Integer[] {1, 4});
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Runs any main-thread work posted by the positive button before the clipboard is read.
        shadowOf(Looper.getMainLooper()).idle();
        String salinan = ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        // The copy always begins with the header, the day title and the saint line, then the
        // chosen sections in index order.
        assertTrue(salinan.startsWith("Bacaan Liturgi 26 Desember 2026\n\nHari Sabtu Masa Natal\nSanto Stefanus, Martir Pertama\n"
                + "Mazmur Tanggapan\nMzm 1:1-3\nRef.\n"));
        assertTrue(salinan.contains("\n\nBacaan Injil\nYoh 1:1-"));
        assertFalse(salinan.contains("Bacaan Pertama"));
        // a second copy on the same page holds only its own sections
        shadowOf(a).clickMenuItem(R.id.action_copy);
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.setSelectedIndices(new Integer[] {4});
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        salinan = ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        // The Gospel follows the saint line directly, so neither the previous psalm nor any other
        // earlier section carries over.
        assertTrue(salinan.startsWith("Bacaan Liturgi 26 Desember 2026\n\nHari Sabtu Masa Natal\nSanto Stefanus, Martir Pertama\nBacaan Injil\nYoh 1:1-"));
    }

    @Test
    public void gantiTemaMembukaUlangDalamTemaGelap() {
        MainActivity a = bukaTanggal("2026-12-26");
        shadowOf(a).clickMenuItem(R.id.gantiTema);
        // Default 1 is passed, so reading -1 proves the toggle stored the dark setting.
        assertEquals(-1, userDb.getInt("TemaKalenderLiturgiTerang", 1));
        assertTrue(a.isFinishing());
        // The restart targets the same component with no animation, so the theme switch looks
        // instant.
        Intent ulang = shadowOf(a).getNextStartedActivity();
        assertEquals(a.getComponentName(), ulang.getComponent());
        assertTrue((ulang.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION) != 0);
        // A fresh activity is built, reading the stored theme, and the same date is chosen again.
        MainActivity b = bukaTanggal("2026-12-26");
        TextView judul = (TextView) ((LinearLayout) b.findViewById(R.id.riwayatorangkudus)).getChildAt(0);
        // In the dark theme the saint heading and the fragment background both use the dark colour
        // resources.
        assertEquals(b.getResources().getColor(R.color.textColorWhenDark), judul.getCurrentTextColor());
        Fragment f = b.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        assertEquals(b.getResources().getColor(R.color.backgroundDark), ((ColorDrawable) f.getView().getBackground()).getColor());
    }

    @Test
    public void kalenderTerbukaPadaHariIniDanTanggalYangDiketukTampil() throws Exception {
        Calendar hariIni = Calendar.getInstance();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        ActivityController<MainActivity> host = app.drawer(2);
        shadowOf(host.get()).clickMenuItem(R.id.buka_kalender_liturgi);
        // DrawerTestHost.buka builds the activity named by the started Intent; here it is the
        // picker.
        KalenderLiturgiActivity k = DrawerTestHost.buka(shadowOf(host.get()).getNextStartedActivity());

        CalendarPickerView kalender = k.findViewById(R.id.kalenderLiturgi);
        // Both dates are formatted to yyyy-MM-dd, so the comparison ignores time of day.
        assertEquals(f.format(hariIni.getTime()), f.format(kalender.getSelectedDate()));
        CalendarCellView sel = sel(kalender, f.format(hariIni.getTime()));
        assertTrue(sel.isToday());
        // The database's colour name for today picks the expected drawable through two parallel
        // lists. A name outside the four gives index -1 and an ArrayIndexOutOfBoundsException.
        String warna = new MyDatabase(k).getAllWarnaKalenderLiturgi().get(f.format(hariIni.getTime()));
        int[] gambar = {R.drawable.kalender_warna_hijau, R.drawable.kalender_warna_merah, R.drawable.kalender_warna_ungu, R.drawable.kalender_warna_putih};
        assertEquals(gambar[java.util.Arrays.asList("Hijau", "Merah", "Ungu", "Putih").indexOf(warna)], shadowOf(sel.getBackground()).getCreatedFromResId());

        // Picks the 15th, or the 16th when today is the 15th, so the tapped cell is a different
        // day that every month has.
        int tgl = hariIni.get(Calendar.DAY_OF_MONTH) == 15 ? 16 : 15;
        // substring(0, 8) keeps yyyy-MM- and the two-digit day is appended, so the string matches
        // the stored yyyy-MM-dd format.
        String dipilih = f.format(hariIni.getTime()).substring(0, 8) + tgl;
        sel(kalender, dipilih).performClick();
        assertEquals(dipilih, userDb.getString("TglKalenderLiturgiPilihan", ""));
        // Tapping a date stores it and closes the picker.
        assertTrue(k.isFinishing());
        host.pause().resume();
        // tgl is 15 or 16, already two digits, so no padding is needed to match the header.
        assertEquals("Bacaan Liturgi " + tgl + " " + BULAN[hariIni.get(Calendar.MONTH)] + " " + hariIni.get(Calendar.YEAR),
                teks(host.get(), R.id.header));
    }

    /** The calendar's cell of a yyyy-MM-dd date among the months laid out. */
    private static CalendarCellView sel(View v, String tanggal) throws Exception {
        // Cells carry the library's month-cell descriptor as their tag; its date and month flag
        // are read through reflection.
        if (v instanceof CalendarCellView) {
            Object cell = v.getTag();
            Method getDate = cell.getClass().getMethod("getDate");
            getDate.setAccessible(true);
            Method bulanIni = cell.getClass().getMethod("isCurrentMonth");
            bulanIni.setAccessible(true);
            // Requiring isCurrentMonth skips the same date shown as a spill-over day in a
            // neighbouring month's grid.
            boolean cocok = (Boolean) bulanIni.invoke(cell) && tanggal.equals(new SimpleDateFormat("yyyy-MM-dd").format((Date) getDate.invoke(cell)));
            return cocok ? (CalendarCellView) v : null;
        }
        // Depth-first over children; leaves that are neither cells nor groups end the loop at once
        // and yield null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            CalendarCellView c = sel(((ViewGroup) v).getChildAt(i), tanggal);
            if (c != null) {
                return c;
            }
        }
        return null;
    }

    @Test
    public void getNamaBulanMenerimaBulanDenganAtauTanpaNolDiDepan() throws Exception {
        // Both classes declare a static getNamaBulan(String), so invoke gets a null target.
        for (Class<?> c : new Class<?>[] {FragmentKalenderLiturgi.class, BacaanKalenderLiturgiActivity.class}) {
            Method getNamaBulan = c.getDeclaredMethod("getNamaBulan", String.class);
            getNamaBulan.setAccessible(true);
            for (int i = 1; i <= 12; i++) {
                assertEquals(BULAN[i - 1], getNamaBulan.invoke(null, String.format("%02d", i)));
            }
            // A month given without a leading zero is accepted too.
            assertEquals("Maret", getNamaBulan.invoke(null, "3"));
            // An out-of-range month returns the string NULL, not a null reference.
            assertEquals("NULL", getNamaBulan.invoke(null, "13"));
        }
    }
}
