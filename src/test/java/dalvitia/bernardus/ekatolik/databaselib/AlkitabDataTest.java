/*
 * Tests MyDatabase's Bible lookups against the shipped database, and AlkitabAdapter's verse
 * selection, whose bookmarks and highlights are read back through the same database. Each test
 * gets its own MyDatabase, closed afterwards. Book lists come back as maps from position to "long
 * name;short name", and chapters come back as verse rows whose list index is the verse number
 * minus one.
 */
package dalvitia.bernardus.ekatolik.databaselib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.Button;
import android.widget.ListView;

import dalvitia.bernardus.ekatolik.adapter.AlkitabAdapter;
import dalvitia.bernardus.ekatolik.helper.TinyDB;
import dalvitia.bernardus.ekatolik.model.dataAyat;
import dalvitia.bernardus.ekatolik.model.dataHistory;
import dalvitia.bernardus.ekatolik.model.dataListBookmark;
import dalvitia.bernardus.ekatolik.model.dataListHighlight;
import dalvitia.bernardus.ekatolik.model.dataSearch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Bible rules of MyDatabase over the shipped database, and the verse selection of AlkitabAdapter
 * through MyUserDatabase (bookmarks, highlights with their kitab join).
 */
@RunWith(RobolectricTestRunner.class)
public class AlkitabDataTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final MyDatabase db = new MyDatabase(context);

    @After
    public void tutup() {
        db.close();
    }

    /**
     * Turns a position-keyed map into its long names in order, keeping what comes before the first
     * ';'. Keys must run from 0 to size-1 with none missing; otherwise map.get returns null and
     * split throws.
     */
    private List<String> nama(Map<Integer, String> map) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < map.size(); i++) list.add(map.get(i).split(";")[0]);
        return list;
    }

    @Test
    public void filterUrutanDanCariKitab() {
        // Filter 0, sort 0 and no query list all nine books in stored order; position 5 holds
        // "Matius;Mat".
        assertEquals(Arrays.asList("Kejadian", "Mazmur", "Yesaya", "Tobit", "Kebijaksanaan Salomo",
                "Matius", "Markus", "Yohanes", "1 Korintus"), nama(db.getMapAllStrNamaPanjang(0, 0, "")));
        assertEquals("Matius;Mat", db.getMapAllStrNamaPanjang(0, 0, "").get(5));
        // The first argument narrows the set: 1 keeps Kejadian, Mazmur and Yesaya, 2 keeps Tobit
        // and Kebijaksanaan Salomo, and 3 keeps the four others.
        assertEquals(Arrays.asList("Kejadian", "Mazmur", "Yesaya"), nama(db.getMapAllStrNamaPanjang(1, 0, "")));
        assertEquals(Arrays.asList("Tobit", "Kebijaksanaan Salomo"), nama(db.getMapAllStrNamaPanjang(2, 0, "")));
        // A second argument of 1 sorts by name, so "1 Korintus" comes first because a digit sorts
        // before letters; the query "ma" then keeps only Markus and Matius.
        assertEquals(Arrays.asList("1 Korintus", "Markus", "Matius", "Yohanes"), nama(db.getMapAllStrNamaPanjang(3, 1, "")));
        assertEquals(Arrays.asList("Markus", "Matius"), nama(db.getMapAllStrNamaPanjang(3, 1, "ma")));
    }

    @Test
    public void namaBabAyatDanReferensi() {
        assertEquals("Matius", db.namaPendekToNamaPanjang("Mat"));
        assertEquals("1Kor", db.namaPanjangToNamaPendek("1 Korintus"));
        assertEquals(Arrays.asList("1", "2", "3"), db.getNoBabFromNamaPanjang("Matius"));
        assertEquals(Arrays.asList("1", "2", "3", "4"), db.getNoAyatFromNamaPendek("Mat", "2"));
        assertEquals("1,2,3", db.indexFromNamaPendek().get("Mat"));
        // getKitabID takes "short;chapter;verse" and returns the numeric id that the highlight
        // maps below use as keys.
        assertEquals("47002003", db.getKitabID("Mat;2;3"));

        List<dataAyat> bab = db.getAllCustomStrBab("Mat", 1, new HashMap<Integer, String>());
        assertEquals("Silsilah Yesus Kristus", bab.get(0).getTitle());
        assertNull(bab.get(1).getTitle());
        // textAlkitabdariAyat joins the referenced verse texts with single spaces, ranges
        // included; verse 7 is bab.get(6).
        assertEquals(bab.get(1).getText() + " " + bab.get(2).getText() + " " + bab.get(3).getText() + " "
                + bab.get(6).getText(), db.textAlkitabdariAyat("Mat 1:2-4,7"));
    }

    @Test
    public void cariKataDenganFilterPerjanjian() {
        // The three flags each select a group of books: the first gives Mat, Mrk and 1Kor, the
        // second gives Tob, and the third gives Mzm and Yes. With all three off, the search
        // returns nothing.
        assertEquals(Arrays.asList("Mzm", "Yes", "Tob", "Mat", "Mrk", "1Kor"), kitabHasil(db.getAllCustomSearch("tuhan", true, true, true)));
        assertEquals(Arrays.asList("Mzm", "Yes"), kitabHasil(db.getAllCustomSearch("tuhan", false, false, true)));
        assertEquals(Arrays.asList("Tob"), kitabHasil(db.getAllCustomSearch("tuhan", false, true, false)));
        assertEquals(Arrays.asList("Mat", "Mrk", "1Kor"), kitabHasil(db.getAllCustomSearch("tuhan", true, false, false)));
        assertTrue(db.getAllCustomSearch("tuhan", false, false, false).isEmpty());
    }

    /**
     * Asserts that every hit contains "tuhan" in any case, and returns each short name once in
     * order of first appearance, so the lists above also check result order.
     */
    private List<String> kitabHasil(List<dataSearch> hasil) {
        List<String> kitab = new ArrayList<>();
        for (dataSearch s : hasil) {
            assertTrue(s.getFirman().toLowerCase().contains("tuhan"));
            if (!kitab.contains(s.getNamaPendek())) kitab.add(s.getNamaPendek());
        }
        return kitab;
    }

    @Test
    public void riwayatMengikutiUrutanTinyDB() {
        // History holds kitab ids; the empty middle entry is skipped, so two rows come back in the
        // list's own order.
        ArrayList<String> history = new ArrayList<>(Arrays.asList(db.getKitabID("Yoh;1;2"), "", db.getKitabID("Mat;1;1")));
        new TinyDB(context).putListString("history", history);

        List<dataHistory> hasil = db.getAllCustomHistory();
        assertEquals(2, hasil.size());
        assertEquals("Yoh", hasil.get(0).getNamaPendek());
        assertEquals(2, hasil.get(0).getAyat());
        assertEquals("Mat", hasil.get(1).getNamaPendek());
    }

    @Test
    public void salinDanBookmarkAyatTerpilih() {
        // the verse pickers write lastOpen straight into "eKatolikPref"; the adapter reads it via TinyDB
        context.getSharedPreferences("eKatolikPref", Context.MODE_PRIVATE).edit().putString("lastOpen", "Mat;1;1").commit();
        Button tombol = new Button(context);
        AlkitabAdapter adapter = new AlkitabAdapter(context, new ListView(context), db, tombol);
        assertEquals("Mat 1", tombol.getText().toString());
        // Positions are zero-based, so 1, 2, 3 and 6 select verses 2 to 4 and 7, which the
        // reference collapses into "2-4,7".
        for (int pos : new int[]{1, 2, 3, 6}) adapter.setChecked(pos, true);

        assertEquals("Mat 1:2-4,7", adapter.getAyatCopiedText());
        // Copied text is the selected verse texts joined with no separator, followed by the
        // reference in brackets.
        assertEquals(adapter.getItem(1).getText() + adapter.getItem(2).getText() + adapter.getItem(3).getText()
                + adapter.getItem(6).getText() + " (Mat 1:2-4,7)", adapter.getCopiedText());

        adapter.setBookmark();
        List<dataListBookmark> bookmark = db.getAllCustomBookmark();
        assertEquals(1, bookmark.size());
        assertEquals("Mat 1:2-4,7", bookmark.get(0).getAyat());
        assertEquals(db.textAlkitabdariAyat("Mat 1:2-4,7"), bookmark.get(0).getIsiAyat());

        db.setUnbookmark(bookmark.get(0).getBookmarkID());
        assertTrue(db.getAllCustomBookmark().isEmpty());
    }

    @Test
    public void highlightPulangPergiLewatJoinKitab() {
        new TinyDB(context).putString("lastOpen", "Mat;2;1");
        AlkitabAdapter adapter = new AlkitabAdapter(context, new ListView(context), db, new Button(context));
        // lastOpen points at Mat 2 and position 2 is verse 3, so the colour is stored for Mat;2;3;
        // rows without a highlight read "000000".
        adapter.setChecked(2, true);
        adapter.setHighlight("ffeb3b");

        Map<Integer, String> warna = new HashMap<>();
        // Besides returning rows, getAllCustomStrBab fills the map it is given with the
        // highlighted verse's colour under its integer kitab id.
        List<dataAyat> bab = db.getAllCustomStrBab("Mat", 2, warna);
        assertEquals("ffeb3b", bab.get(2).getWarna());
        assertEquals("000000", bab.get(0).getWarna());
        assertEquals("ffeb3b", warna.get(47002003));
        // Highlighting also moves lastOpen to the highlighted verse.
        assertEquals("Mat;2;3", new TinyDB(context).getString("lastOpen", ""));

        List<dataListHighlight> daftar = db.getAllCustomHighlight();
        assertEquals(1, daftar.size());
        assertEquals("Mat", daftar.get(0).getNamaPendek());
        assertEquals(3, daftar.get(0).getAyat());
        assertEquals(bab.get(2).getText(), daftar.get(0).getFirman());

        ArrayList<String> index = new ArrayList<>();
        Map<Integer, String> data = new HashMap<>();
        // The single highlight fills index with its id as a string, and data with its colour under
        // the integer id.
        assertEquals(1, db.getAllCustomHighlightFromFirebase(index, data).size());
        assertEquals(Arrays.asList("47002003"), index);
        assertEquals("ffeb3b", data.get(47002003));

        adapter.setUnhighlight();
        assertTrue(db.getAllCustomHighlight().isEmpty());
        // Unhighlighting the still-checked verse removes the row, and the verse reads "000000"
        // again.
        assertEquals("000000", db.getAllCustomStrBab("Mat", 2, warna).get(2).getWarna());
    }
}
