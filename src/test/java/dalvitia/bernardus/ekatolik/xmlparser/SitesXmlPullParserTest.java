/*
 * Tests SitesXmlPullParser.getStackSitesFromFile by writing an XML text to the app's private file
 * DailyFreshJuice.xml and parsing it back into StackSite objects. The first test checks which tag
 * fills which field, with tags matched in any letter case; the second checks that a second value
 * that is not a number ends the list, and that a missing file gives an empty list.
 */
package dalvitia.bernardus.ekatolik.xmlparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SitesXmlPullParserTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private List<StackSite> parse(String xml) throws Exception {
        // The parser reads this private file, and MODE_PRIVATE overwrites any earlier content, so
        // each parse sees only its own XML.
        try (FileOutputStream out = context.openFileOutput("DailyFreshJuice.xml", Context.MODE_PRIVATE)) {
            out.write(xml.getBytes(StandardCharsets.UTF_8));
        }
        return SitesXmlPullParser.getStackSitesFromFile(context);
    }

    private static String item(String second) {
        return "<item><judul>J</judul><keterangan>K</keterangan><pembawa_renungan>P</pembawa_renungan>"
                + "<bacaan>B</bacaan><url>http://x/hq.mp3</url><url_audio_ukuran_kecil>http://x/lq.mp3</url_audio_ukuran_kecil>"
                + "<second>" + second + "</second></item>";
    }

    @Test
    public void readsEachItemsFieldsInOrderWhateverTheTagCase() throws Exception {
        // The second item, in upper and mixed case, has only a title and a second, yet both are
        // read.
        List<StackSite> sites = parse("<feed>" + item("12.5") + "<ITEM><Judul>Kedua</Judul><SECOND>3</SECOND></ITEM></feed>");
        assertEquals(2, sites.size());
        StackSite s = sites.get(0);
        assertEquals("J", s.getJudul());
        assertEquals("K", s.getDeskripsi());
        assertEquals("P", s.getPembawa());
        assertEquals("B", s.getBacaan());
        assertEquals("http://x/hq.mp3", s.getLinkHQ());
        assertEquals("http://x/lq.mp3", s.getLinkLQ());
        assertEquals(12.5f, s.getDurasi(), 0f);
        assertEquals("Kedua", sites.get(1).getJudul());
        assertEquals(3f, sites.get(1).getDurasi(), 0f);
    }

    @Test
    public void aBadSecondEndsTheListAndAMissingFileGivesNone() throws Exception {
        // The middle item's second is not a number, so only the first item comes back and the
        // valid third one is lost too.
        List<StackSite> sites = parse("<feed>" + item("60") + item("satu menit") + item("30") + "</feed>");
        assertEquals(1, sites.size());
        assertEquals(60f, sites.get(0).getDurasi(), 0f);

        context.deleteFile("DailyFreshJuice.xml");
        assertTrue(SitesXmlPullParser.getStackSitesFromFile(context).isEmpty());
    }
}
