/*
 * Drives the Bible reader end to end under Robolectric. Each test opens MainActivity, selects
 * drawer item 1 to put FragmentAlkitab in the frame container, then taps buttons, menu items and
 * list rows and checks the views, the TinyDB preferences and the MyDatabase tables that change. A
 * screen the reader starts for a result is built from the recorded intent and driven, and its
 * result is fed back to the host so the reader's reaction can be checked. A StandInServer runs
 * around every test, and the "ekatolik.server" property that the audio test reads for its base
 * address is cleared afterwards.
 */
package dalvitia.bernardus.ekatolik.menu.alkitab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mikepenz.materialdrawer.Drawer;

import dalvitia.bernardus.ekatolik.MainActivity;
import dalvitia.bernardus.ekatolik.R;
import dalvitia.bernardus.ekatolik.databaselib.MyDatabase;
import dalvitia.bernardus.ekatolik.databaselib.MyUserDatabase;
import dalvitia.bernardus.ekatolik.helper.TinyDB;
import dalvitia.bernardus.ekatolik.model.dataCatatan;
import dalvitia.bernardus.ekatolik.model.dataListHighlight;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import standin.server.StandInServer;

/** The Bible reader and the screens it opens, on the shipped database. */
@RunWith(RobolectricTestRunner.class)
public class AlkitabTest {

    /**
     * Preferences the app keeps through TinyDB. The tests read "lastOpen" as book;chapter;verse,
     * "history", the picker's filter and order, and the theme flag from it.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final TinyDB userDb = new TinyDB(context);
    /**
     * Opened fresh in mulai and closed in tutup. Tests seed highlights, bookmarks and notes
     * through it before the reader is opened, so the first render already shows them.
     */
    private MyDatabase db;
    private StandInServer server;
    private MainActivity host;
    /**
     * Set only by bukaReader, together with host, so a test must open the reader before it touches
     * either.
     */
    private FragmentAlkitab reader;

    @Before
    public void mulai() {
        // Started before any activity exists, so requests made while a screen is created already
        // find the server.
        server = StandInServer.start();
        db = new MyDatabase(context);
    }

    @After
    public void tutup() {
        db.close();
        server.stop();
        // Cleared so the next test cannot pick up the address of a server that has been stopped.
        System.clearProperty("ekatolik.server");
    }

    /** The reader as the user opens it: MainActivity's drawer, item 1 "Alkitab". */
    private void bukaReader() {
        // setup() runs create, start and resume. The private drawer field "nav" is read by
        // reflection because selecting item 1 is how a user reaches the reader.
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((Drawer) ReflectionHelpers.getField(host, "nav")).setSelection(1);
        // Lets the fragment transaction started by the selection commit; without it
        // findFragmentById would still return null.
        idle();
        reader = (FragmentAlkitab) host.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private static void idle() {
        // Runs every main-looper task due within the next 500 ms of virtual time, including posted
        // transactions and delayed UI updates.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Polls up to 200 rounds. Each round advances the looper 20 ms and sleeps 30 ms of real time,
     * so work on background threads, such as server calls, can finish. The worst case is about 6 s
     * real and 4 s virtual. The final assert fails the test if the condition never held.
     */
    private static void tunggu(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 200 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(30);
        }
        assertTrue(cond.getAsBoolean());
    }

    private Button tombolBab() {
        return host.findViewById(R.id.buttonPilihFirman);
    }

    private CharSequence teksBaris(int pos) {
        // Builds a fresh row through the adapter instead of reading a laid-out child, so it works
        // for any position, visible or not.
        return ((TextView) reader.lvAdapter.getView(pos, null, reader.lv).findViewById(R.id.textAyat)).getText();
    }

    private void klik(AdapterView<?> list, int pos) {
        // performItemClick calls the list's OnItemClickListener directly with the adapter's row
        // and id; no touch events are involved. The idle afterwards lets whatever the listener
        // posts run.
        View row = list.getAdapter().getView(pos, null, list);
        list.performItemClick(row, pos, list.getAdapter().getItemId(pos));
        idle();
    }

    private void pilihAyat(int... posisi) {
        for (int pos : posisi) {
            klik(reader.lv, pos);
        }
    }

    /** The screen a started intent opens: the activity the manifest gives for it. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T buka(ShadowActivity.IntentForResult started) throws ClassNotFoundException {
        assertNotNull(started);
        // Works on a copy of the recorded intent. resolveActivity looks up the manifest entry
        // matching its action, and the class is loaded by that name. If the caller's T does not
        // match, the unchecked cast fails only at the caller's assignment.
        Intent intent = new Intent(started.intent);
        String nama = context.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        return Robolectric.buildActivity((Class<T>) Class.forName(nama), intent).setup().get();
    }

    private ShadowActivity.IntentForResult dimulai(Activity activity) {
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private void kembalikan(ShadowActivity.IntentForResult started, Activity screen) {
        ShadowActivity s = shadowOf(screen);
        // The screen must already have called finish(). Its result code and data are handed to the
        // host's onActivityResult through receiveResult, which matches the request by the started
        // intent.
        assertTrue(screen.isFinishing());
        shadowOf(host).receiveResult(started.intent, s.getResultCode(), s.getResultIntent());
        idle();
    }

    /** A finger dragged across a row, left to right, as far as most of the list's width. */
    private static void geser(ListView lv, int pos) {
        // Idling first makes sure the list is laid out. getChildAt indexes only visible children,
        // hence the subtraction of the first visible position.
        idle();
        View row = lv.getChildAt(pos - lv.getFirstVisiblePosition());
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Eight moves 40 ms apart, then the release. For a 480 px list, x goes 53, 101 … 389 and
        // the finger is lifted at 389, about four fifths of the width.
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        for (int i = 1; i <= 8; i++) {
            lv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 40, MotionEvent.ACTION_MOVE, 5 + i * lv.getWidth() / 10f, y, 0));
        }
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 5 + lv.getWidth() * 0.8f, y, 0));
        // A full second of virtual time lets the swipe animation and the delete it triggers
        // complete before the caller checks the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    // 11
    @Test
    public void bacaBabDenganJudulDanHighlightLaluPindahBab() {
        // Seeded before the reader opens. The assertions below show it on row 2, the third verse
        // of Mat 1.
        db.setHighlight(47001003, "FF5722");
        bukaReader();

        // With an empty preference store the reader opens at Mat 1, which has 7 verses.
        assertEquals("Mat 1", tombolBab().getText().toString());
        assertEquals(7, reader.lvAdapter.getCount());
        View baris0 = reader.lvAdapter.getView(0, null, reader.lv);
        // Only the first row of a section carries the visible title; row 1 hides it.
        TextView judul = baris0.findViewById(R.id.textSeparator);
        assertEquals(View.VISIBLE, judul.getVisibility());
        assertEquals("Silsilah Yesus Kristus", judul.getText().toString());
        assertTrue(teksBaris(0).toString().startsWith("[1] Berikut daftar leluhur Yesus Kristus"));
        assertEquals(View.GONE, reader.lvAdapter.getView(1, null, reader.lv).findViewById(R.id.textSeparator).getVisibility());
        Spanned ayat3 = (Spanned) teksBaris(2);
        BackgroundColorSpan[] warna = ayat3.getSpans(0, ayat3.length(), BackgroundColorSpan.class);
        // The stored hex colour "FF5722" comes back as the opaque ARGB value 0xFFFF5722 on the
        // row's span.
        assertEquals(0xFFFF5722, warna[0].getBackgroundColor());
        // Only the first character of an unhighlighted verse is checked for a background span.
        assertEquals(0, ((Spanned) teksBaris(1)).getSpans(0, 1, BackgroundColorSpan.class).length);

        // previous stops at chapter 1, next stops at the book's last chapter (Mat has 3)
        host.findViewById(R.id.buttonPrev).performClick();
        // Prev at chapter 1 stays put but still rewrites lastOpen.
        assertEquals("Mat;1;1", userDb.getString("lastOpen", ""));
        // Three taps from chapter 1: the first two reach 2 and 3, and the third changes nothing.
        for (int i = 0; i < 3; i++) {
            host.findViewById(R.id.buttonNext).performClick();
        }
        assertEquals("Mat;3;1", userDb.getString("lastOpen", ""));
        assertEquals("Mat 3", tombolBab().getText().toString());
        assertTrue(teksBaris(0).toString().startsWith("[1] Pada waktu itu Yohanes Pembaptis"));
        host.findViewById(R.id.buttonPrev).performClick();
        assertEquals("Mat;2;1", userDb.getString("lastOpen", ""));
        // Mat 2 has 4 verses, so the adapter was reloaded by the prev tap.
        assertEquals(4, reader.lvAdapter.getCount());
    }

    // 11: the next chapter (Mat 2 has 4 verses) under a finger already dragging the list
    @Test
    public void babBerikutnyaSaatDaftarDigeser() {
        bukaReader();
        host.findViewById(R.id.buttonNext).performClick();
        // A DOWN followed by a MOVE 100 px upward starts a drag on the newly loaded chapter. The
        // count must still be that of Mat 2 once the looper has run.
        long t = SystemClock.uptimeMillis();
        reader.lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 200, 0));
        reader.lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 50, 100, 0));
        idle();
        assertEquals(4, reader.lv.getCount());
    }

    // 12
    @Test
    public void pilihKitabBabAyatLaluReaderMelompatDanRiwayatBertambah() {
        bukaReader();
        tombolBab().performClick();
        ShadowActivity.IntentForResult started = dimulai(host);
        // The picker is built straight from the recorded intent, which gives the test its
        // controller for destroying it later.
        ActivityController<PilihAyatActivity> c = Robolectric.buildActivity(PilihAyatActivity.class, new Intent(started.intent)).setup();
        PilihAyatActivity pilih = c.get();
        idle();
        // Robolectric reports focus only as set here; on a device the book list holds it
        shadowOf(pilih).setCurrentFocus(pilih.findViewById(R.id.lvKitab));

        ListView lvKitab = pilih.findViewById(R.id.lvKitab);
        Spinner filter = pilih.findViewById(R.id.filterKitab);
        Spinner urutan = pilih.findViewById(R.id.pilihanOrder);
        // With no filter or search, the shipped database lists 9 books.
        assertEquals(9, lvKitab.getCount());
        // Each spinner change is followed by idle so the list is rebuilt before the next step.
        // Filter index 3 with order index 1 yields the four books asserted below.
        filter.setSelection(3);
        idle();
        urutan.setSelection(1);
        idle();
        assertEquals(Arrays.asList("1 Korintus", "Markus", "Matius", "Yohanes"), namaKitab(lvKitab));
        ((android.widget.EditText) pilih.findViewById(R.id.cariKitab)).setText("ma");
        idle();
        assertEquals(Arrays.asList("Markus", "Matius"), namaKitab(lvKitab));
        // Both spinner choices are persisted, so the picker reopens with them.
        assertEquals(3, userDb.getInt("AlkitabPilihanFilter", -1));
        assertEquals(1, userDb.getInt("AlkitabPilihanOrder", -1));

        // Row 1 is Matius. Tapping a book sets lastOpen to its chapter 1, verse 1 and moves the
        // pager to the chapter tab.
        klik(lvKitab, 1);
        assertEquals("Mat;1;1", userDb.getString("lastOpen", ""));
        assertEquals(1, ((ViewPager) pilih.findViewById(R.id.pager)).getCurrentItem());
        // The chapter fragment is found by the tag the activity reports, and its grid is read from
        // the gv field.
        GridView gridBab = ((FragmentPilihBab) pilih.getSupportFragmentManager().findFragmentByTag(pilih.getTabFragmentPilihBab())).gv;
        assertEquals(3, gridBab.getCount());
        klik(gridBab, 1);
        assertEquals(2, ((ViewPager) pilih.findViewById(R.id.pager)).getCurrentItem());
        GridView gridAyat = ((FragmentPilihAyat) pilih.getSupportFragmentManager().findFragmentByTag(pilih.getTabFragmentPilihAyat())).gv;
        assertEquals(4, gridAyat.getCount());
        // Cell 2 of Mat 2's verse grid is verse 3, giving "Mat;2;3".
        klik(gridAyat, 2);
        assertEquals("Mat;2;3", userDb.getString("lastOpen", ""));

        // The history entry appears only after the picker is destroyed. It is put at the head of
        // the list as "47002003" for Mat 2:3.
        c.pause().stop().destroy();
        assertEquals("47002003", userDb.getListString("history").get(0));

        // The picker finished itself on the verse tap. Its result makes the reader reload Mat 2.
        kembalikan(started, pilih);
        assertEquals("Mat 2", tombolBab().getText().toString());
        assertEquals(4, reader.lvAdapter.getCount());
    }

    // 12: the picker rebuilt by the system (a rotation), then a book tapped while no view holds focus
    @Test
    public void pilihKitabDanBabSetelahLayarDiputar() {
        bukaReader();
        tombolBab().performClick();
        ActivityController<PilihAyatActivity> c = Robolectric.buildActivity(PilihAyatActivity.class, new Intent(dimulai(host).intent)).setup();
        // recreate() destroys the activity and builds a new one from saved state, as a rotation
        // would. The restored fragments must still react to taps.
        c.recreate();
        PilihAyatActivity pilih = c.get();
        idle();
        ListView lvKitab = pilih.findViewById(R.id.lvKitab);
        // The name is read from row 1 so the title check does not depend on which book sits there.
        String kitab = namaKitab(lvKitab).get(1);
        klik(lvKitab, 1);
        // After a book tap the action bar title shows that book at 1:1.
        assertEquals("Alkitab [ " + kitab + " 1:1 ]", pilih.getSupportActionBar().getTitle().toString());
        assertEquals(1, ((ViewPager) pilih.findViewById(R.id.pager)).getCurrentItem());
        klik(((FragmentPilihBab) pilih.getSupportFragmentManager().findFragmentByTag(pilih.getTabFragmentPilihBab())).gv, 0);
        assertEquals(2, ((ViewPager) pilih.findViewById(R.id.pager)).getCurrentItem());
    }

    private static List<String> namaKitab(ListView lv) {
        // Builds every row through the adapter and collects the textKitab texts in list order.
        List<String> nama = new ArrayList<>();
        for (int i = 0; i < lv.getCount(); i++) {
            nama.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.textKitab)).getText().toString());
        }
        return nama;
    }

    // 13
    @Test
    public void cariKataDenganTiapFilterLaluBukaHasil() throws Exception {
        bukaReader();
        host.findViewById(R.id.buttonSearch).performClick();
        ShadowActivity.IntentForResult started = dimulai(host);
        SearchActivity cari = buka(started);
        ListView hasil = cari.findViewById(R.id.listSearch);
        TextView kata = cari.findViewById(R.id.editCari);
        shadowOf(cari).setCurrentFocus(kata);

        // With an empty search field, Cari produces no rows.
        cari.findViewById(R.id.buttonCari).performClick();
        assertEquals(0, hasil.getCount());

        kata.setText("tuhan");
        // Each call sets the three testament checkboxes and searches again. The books are listed
        // in the order they first appear in the results.
        assertEquals(Arrays.asList("Mzm", "Yes"), kitabHasil(cari, true, false, false));
        assertEquals(Arrays.asList("Tob"), kitabHasil(cari, false, true, false));
        assertEquals(Arrays.asList("Mat", "Mrk", "1Kor"), kitabHasil(cari, false, false, true));

        // Row 0 of the last search, the New Testament one, is Mat 1:6. Tapping it writes that
        // position to lastOpen.
        klik(hasil, 0);
        assertEquals("Mat;1;6", userDb.getString("lastOpen", ""));
        kembalikan(started, cari);
        assertEquals("Mat 1", tombolBab().getText().toString());
    }

    private static List<String> kitabHasil(SearchActivity cari, boolean lama, boolean deutero, boolean baru) {
        ((android.widget.CheckBox) cari.findViewById(R.id.filterPerjLama)).setChecked(lama);
        ((android.widget.CheckBox) cari.findViewById(R.id.filterDeutero)).setChecked(deutero);
        ((android.widget.CheckBox) cari.findViewById(R.id.filterPerjBaru)).setChecked(baru);
        cari.findViewById(R.id.buttonCari).performClick();
        ListView hasil = cari.findViewById(R.id.listSearch);
        List<String> kitab = new ArrayList<>();
        for (int i = 0; i < hasil.getCount(); i++) {
            View row = hasil.getAdapter().getView(i, null, hasil);
            String ref = ((TextView) row.findViewById(R.id.textAyat)).getText().toString();
            // Every result's text must contain the word, compared in lower case.
            assertTrue(((TextView) row.findViewById(R.id.textFirman)).getText().toString().toLowerCase().contains("tuhan"));
            // The first space-separated token of a reference such as "Mat 1:6" is the book. Each
            // book is added once, in the order first seen.
            if (!kitab.contains(ref.split(" ")[0])) {
                kitab.add(ref.split(" ")[0]);
            }
        }
        return kitab;
    }

    // 14
    @Test
    public void riwayatMenampilkanDanMembukaAyat() throws Exception {
        // The empty middle entry is skipped by the history screen, which is why only 2 rows are
        // expected.
        userDb.putListString("history", new ArrayList<>(Arrays.asList("47002003", "", "50001002")));
        bukaReader();
        host.findViewById(R.id.buttonHistory).performClick();
        ShadowActivity.IntentForResult started = dimulai(host);
        HistoryActivity riwayat = buka(started);
        ListView lv = riwayat.findViewById(R.id.listhistory);

        assertEquals(2, lv.getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        // History rows show a reference as "Mat 2 : 3", with spaces around the colon.
        assertEquals("Mat 2 : 3", ((TextView) row.findViewById(R.id.textAyat)).getText().toString());
        // Row 1 is the third stored entry, because the empty one was dropped. It opens Yoh 1:2.
        klik(lv, 1);
        assertEquals("Yoh;1;2", userDb.getString("lastOpen", ""));
        kembalikan(started, riwayat);
        assertEquals("Yoh 1", tombolBab().getText().toString());
    }

    // 15
    @Test
    public void ayatTerpilihDisalinDiHighlightDanDiBookmark() {
        bukaReader();
        pilihAyat(0, 1);
        // Tapping verses starts an action mode, and its title joins consecutive verses as a range.
        assertEquals("Mat 1:1-2", reader.mActionMode.getTitle().toString());
        // The expected clipboard text is both verse texts joined without a separator, then the
        // reference in parentheses.
        String teks = reader.lvAdapter.getItem(0).getText() + reader.lvAdapter.getItem(1).getText();
        reader.mActionMode.getMenu().performIdentifierAction(R.id.action_copy_ayat, 0);
        ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(teks + " (Mat 1:1-2)", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying ends the action mode, and the reader clears its field.
        assertEquals(null, reader.mActionMode);

        // highlight: the tapped colour of the 25 is stored for the verse and shown
        pilihAyat(2);
        reader.mActionMode.getMenu().performIdentifierAction(R.id.action_tambah_highlight, 0);
        // The colour picker is the latest dialog. It offers 25 cells, and cell 15 is stored as
        // "4CAF50" for the third verse.
        GridView warna = ShadowDialog.getLatestDialog().findViewById(R.id.gridWarna);
        assertEquals(25, warna.getCount());
        klik(warna, 15);
        assertEquals("4CAF50", new MyUserDatabase(context, db).getWarna().get(47001003));
        Spanned ayat3 = (Spanned) teksBaris(2);
        assertEquals(0xFF4CAF50, ayat3.getSpans(0, ayat3.length(), BackgroundColorSpan.class)[0].getBackgroundColor());
        // Exactly one custom highlight exists after the colour is applied.
        assertEquals(1, db.getAllCustomHighlight().size());

        // Selecting the same verse again and removing its highlight empties the highlight table.
        pilihAyat(2);
        reader.mActionMode.getMenu().performIdentifierAction(R.id.action_hapus_highlight, 0);
        assertTrue(db.getAllCustomHighlight().isEmpty());

        // Rows 1 to 3 are consecutive and collapse into "2-4", while row 6 stands alone as ",7".
        // This gives the bookmark "Mat 1:2-4,7".
        pilihAyat(1, 2, 3, 6);
        reader.mActionMode.getMenu().performIdentifierAction(R.id.action_tambah_bookmark, 0);
        assertEquals("Mat 1:2-4,7", db.getAllCustomBookmark().get(0).getAyat());
    }

    // 16
    @Test
    public void daftarHighlightBookmarkCatatanTapDanGeser() throws Exception {
        // Two highlights, one bookmark and one note are stored before the reader opens. The note's
        // body is a JSON object whose "content" holds HTML.
        db.setHighlight(47001001, "FF5722");
        db.setHighlight(50001003, "4CAF50");
        db.setBookmark("Mat 1:2-4,7");
        MyUserDatabase catatanDb = new MyUserDatabase(context, db);
        catatanDb.simpanBaruCatatan("Mat 1:1", "teks", "Catatan satu", "{\"content\":\"<p>isi</p>\"}");
        bukaReader();

        // clickMenuItem sends the options item to the host, which starts the list screen.
        shadowOf(host).clickMenuItem(R.id.listBookmark);
        ListBookmarkActivity bookmark = buka(dimulai(host));
        ListView lvB = bookmark.findViewById(R.id.listbookmark);
        assertEquals(1, lvB.getCount());
        View rowB = lvB.getAdapter().getView(0, null, lvB);
        assertEquals("Mat 1:2-4,7", ((TextView) rowB.findViewById(R.id.textAyat)).getText().toString());
        // The bookmark row's body is the text the database returns for the same reference.
        assertEquals(db.textAlkitabdariAyat("Mat 1:2-4,7"), ((TextView) rowB.findViewById(R.id.textFirman)).getText().toString());
        // The swipe deletes the bookmark from both the table and the adapter.
        geser(lvB, 0);
        assertTrue(db.getAllCustomBookmark().isEmpty());
        assertEquals(0, lvB.getCount());

        shadowOf(host).clickMenuItem(R.id.listHighlight);
        ShadowActivity.IntentForResult started = dimulai(host);
        ListHighlightActivity highlight = buka(started);
        ListView lvH = highlight.findViewById(R.id.listhighlight);
        assertEquals(2, lvH.getCount());
        // One of the two highlights is swiped away.
        geser(lvH, 0);
        assertEquals(1, db.getAllCustomHighlight().size());
        assertEquals(1, lvH.getCount());
        // The remaining highlight is read back from the database, so the check does not depend on
        // which one sat in row 0.
        dataListHighlight sisa = db.getAllCustomHighlight().get(0);
        idle();
        // Clicked through the laid-out child after idling. Tapping opens that highlight's verse in
        // the reader.
        lvH.performItemClick(lvH.getChildAt(0), 0, 0);
        assertEquals(sisa.getNamaPendek() + ";" + sisa.getBab() + ";" + sisa.getAyat(), userDb.getString("lastOpen", ""));
        kembalikan(started, highlight);

        shadowOf(host).clickMenuItem(R.id.listNote);
        ListCatatanActivity catatan = buka(dimulai(host));
        ListView lvC = catatan.findViewById(R.id.listcatatan);
        assertEquals(1, lvC.getCount());
        assertEquals("Catatan satu", ((TextView) lvC.getAdapter().getView(0, null, lvC).findViewById(R.id.judulCatatan)).getText().toString());
        // Swiping the only note removes it from the note table and the list.
        geser(lvC, 0);
        assertTrue(catatanDb.getAllCustomCatatan().isEmpty());
        assertEquals(0, lvC.getCount());
    }

    // 17
    @Test
    public void catatanBaruUntukAyatTerpilihLaluDiubah() throws Exception {
        bukaReader();
        pilihAyat(0, 1);
        // The selection's copied text is captured before the note action, to check the quote
        // written into the new note.
        String textayat = reader.lvAdapter.getCopiedText();
        reader.mActionMode.getMenu().performIdentifierAction(R.id.action_tambah_note, 0);
        ShadowActivity.IntentForResult started = dimulai(host);
        // The note screen is started by action string, which buka resolves through the manifest.
        assertEquals("dalvitia.bernardus.ekatolik.CATATANACTIVITY", started.intent.getAction());
        CatatanActivity baru = buka(started);
        android.widget.EditText judul = baru.findViewById(R.id.judulCatatan);
        // The title is prefilled with the reference in brackets followed by one space.
        assertEquals("[Mat 1:1-2] ", judul.getText().toString());
        judul.append("Silsilah");
        shadowOf(baru).clickMenuItem(R.id.action_simpan_catatan);
        kembalikan(started, baru);

        MyUserDatabase catatanDb = new MyUserDatabase(context, db);
        dataCatatan c = catatanDb.getAllCustomCatatan().get(0);
        assertEquals("Mat 1:1-2", c.getAyat());
        assertEquals("[Mat 1:1-2] Silsilah", c.getJudul());
        String isi = new JSONObject(c.getCatatan()).getString("content");
        // The saved content opens with a quote block holding the selected verses' text.
        assertTrue(isi.startsWith("<p>Kutipan ayat:</p><blockquote>\n" + textayat + "</blockquote>"));

        // the list opens it for editing
        shadowOf(host).clickMenuItem(R.id.listNote);
        ListCatatanActivity daftar = buka(dimulai(host));
        ListView lvC = daftar.findViewById(R.id.listcatatan);
        // Tapping a note starts the edit screen from the list activity, not from the reader's
        // host.
        klik(lvC, 0);
        ShadowActivity.IntentForResult ubahIntent = dimulai(daftar);
        assertEquals("dalvitia.bernardus.ekatolik.UBAHCATATANACTIVITY", ubahIntent.intent.getAction());
        UbahCatatanActivity ubah = buka(ubahIntent);
        android.widget.EditText judulUbah = ubah.findViewById(R.id.judulCatatan);
        assertEquals("[Mat 1:1-2] Silsilah", judulUbah.getText().toString());
        judulUbah.setText("Silsilah Yesus");
        // The editor field icarus has its HTML set directly; the saved content must match it
        // exactly.
        ubah.icarus.setContent(isi + "<p>Catatan: Abraham sampai Yusuf</p>");
        shadowOf(ubah).clickMenuItem(R.id.action_simpan_catatan);
        assertTrue(ubah.isFinishing());

        dataCatatan d = catatanDb.getCustomCatatan(c.getCatatanID());
        assertEquals("Silsilah Yesus", d.getJudul());
        assertEquals("Mat 1:1-2", d.getAyat());
        assertEquals(isi + "<p>Catatan: Abraham sampai Yusuf</p>", new JSONObject(d.getCatatan()).getString("content"));
        // Feeding the edit result back to the list makes it reload, so row 0 shows the new title.
        shadowOf(daftar).receiveResult(ubahIntent.intent, Activity.RESULT_OK, shadowOf(ubah).getResultIntent());
        idle();
        assertEquals("Silsilah Yesus", ((TextView) lvC.getAdapter().getView(0, null, lvC).findViewById(R.id.judulCatatan)).getText().toString());

        // a note no longer in the database (deleted meanwhile), opened and saved: it closes
        catatanDb.hapusCatatan(c.getCatatanID());
        // The same intent is reused after the note was deleted, so the screen opens an id with no
        // row. Saving must finish the screen without writing a new note.
        UbahCatatanActivity hilang = buka(ubahIntent);
        shadowOf(hilang).clickMenuItem(R.id.action_simpan_catatan);
        assertTrue(hilang.isFinishing());
        assertTrue(catatanDb.getAllCustomCatatan().isEmpty());
    }

    // 18
    @Test
    public void audioBabDariServer() throws Exception {
        bukaReader();
        shadowOf(host).clickMenuItem(R.id.openLayoutAudio);
        // The loading layout shows at once, while the server is asked whether the chapter has
        // audio.
        assertEquals(View.VISIBLE, host.findViewById(R.id.layoutLoadingPlayAudio).getVisibility());
        // The check runs off the main thread, so the test polls until the player layout appears.
        tunggu(() -> reader.layoutPlayAudio.getVisibility() == View.VISIBLE);

        File wav = new File("stubs/standin/server/data/files/alkitab-Mat-1.wav");
        // The size text is formatFileSize applied to the length of the stub wav the server serves
        // for Mat 1.
        assertEquals(FragmentAlkitab.formatFileSize(wav.length()), reader.ketAudio.getText().toString());
        // The progress bar's maximum is in milliseconds. Integer division gives whole seconds.
        int durasi = reader.mediacontroller_progress.getMax() / 1000;
        assertTrue(durasi > 0);
        // For example, a 75-second file reads "00 : 00 / 01 : 15".
        assertEquals(String.format("00 : 00 / %02d : %02d", durasi / 60, durasi % 60), reader.timePlayer.getText().toString());

        String url = System.getProperty("ekatolik.server") + "/ekatolik/file/alkitab-Mat-1.wav";
        // ShadowMediaPlayer can prepare only a source it knows. The URL gets the same duration
        // with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(durasi * 1000, 0));
        reader.playAudio.performClick();
        idle();
        assertTrue(reader.mediaPlayer.isPlaying());
        MediaPlayer pertama = reader.mediaPlayer;
        // lastPlay records the chapter whose audio is playing, in lastOpen's format.
        assertEquals("Mat;1;1", reader.lastPlay);
        // A second tap pauses the same player.
        reader.playAudio.performClick();
        assertFalse(reader.mediaPlayer.isPlaying());
        // played to its end: the play icon is back and the time rewound
        reader.playAudio.performClick();
        // Advancing virtual time past the duration lets the completion callback run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(durasi + 1));
        assertEquals(R.drawable.ic_play_white, shadowOf(reader.playAudio.getDrawable()).getCreatedFromResId());
        assertTrue(reader.timePlayer.getText().toString().startsWith("00 : 00 /"));
        // the player of the earlier play is released by the next one
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(pertama).getState());

        // the stream fails (a network error, then a bad address): play can be tapped again
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(durasi * 1000, -1));
        reader.playAudio.performClick();
        idle();
        shadowOf(reader.mediaPlayer).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        assertTrue(reader.playAudio.isEnabled());
        // addException makes setting this URL as the data source throw the given IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(url), new IOException("bad address"));
        reader.playAudio.performClick();
        idle();
        assertTrue(reader.playAudio.isEnabled());

        // another chapter has no audio: the server's msg is shown
        host.findViewById(R.id.buttonNext).performClick();
        // Changing chapter hides the second toolbar that holds the audio controls.
        assertEquals(View.GONE, reader.layout2ndToolbar.getVisibility());
        shadowOf(host).clickMenuItem(R.id.openLayoutAudio);
        // The server's message for a chapter without audio names the book and chapter.
        tunggu(() -> "Audio Mat 2 belum tersedia".equals(reader.ketLoadingPlayAudio.getText().toString()));
        assertEquals(View.GONE, reader.layoutPlayAudio.getVisibility());
        // The server log proves the existence check carried the book short name and chapter
        // number.
        assertTrue(server.requests().toString().contains("/checkfilealkitabsuara?namakitab=Mat&bab=2"));
    }

    // 19
    @Test
    public void gantiTemaMemulaiUlangDenganTemaLain() {
        bukaReader();
        // Switching theme stores the flag and finishes the activity so it restarts with the other
        // theme.
        shadowOf(host).clickMenuItem(R.id.gantiTema);
        // The default of 1 is passed so that reading -1 proves the flag was written.
        assertEquals(-1, userDb.getInt("TemaAlkitabTerang", 1));
        assertTrue(host.isFinishing());
        Intent lagi = shadowOf(host).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), lagi.getComponent().getClassName());

        // Built from the restart intent. No drawer selection is made, yet the frame container
        // already holds the reader.
        MainActivity gelap = Robolectric.buildActivity(MainActivity.class, lagi).setup().get();
        idle();
        FragmentAlkitab gelapReader = (FragmentAlkitab) gelap.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        // a verse row and its section title stand on the dark ground
        View baris = gelapReader.lvAdapter.getView(0, null, gelapReader.lv);
        // Both the row background and the theme's window background resolve to the dark colour.
        assertEquals(context.getColor(R.color.backgroundDark), ((ColorDrawable) baris.getBackground()).getColor());
        TypedValue latar = new TypedValue();
        gelap.getTheme().resolveAttribute(android.R.attr.windowBackground, latar, true);
        assertEquals(context.getColor(R.color.backgroundDark), latar.data);
    }
}
