/*
 * Checks the hymn detail screen against the rule's server: BukuDetailActivity reads the hymn id
 * from the "bukuID" TinyDB key, fills its text fields, saves the score image under files/buku in
 * the data directory and shows it, plays a note through its MediaPlayer, and opens
 * ImagePopupActivity when the score is tapped. Loading is asynchronous, so
 * RetiredTestHost.waitUntil polls for each visible result.
 */
package dalvitia.bernardus.ekatolik.menu.madahbakti;

import static dalvitia.bernardus.ekatolik.RetiredTestHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import dalvitia.bernardus.ekatolik.DrawerTestHost;
import dalvitia.bernardus.ekatolik.R;
import dalvitia.bernardus.ekatolik.helper.TinyDB;

@RunWith(RobolectricTestRunner.class)
public class BukuDetailActivityTest {
    @Rule
    public final DrawerTestHost app = new DrawerTestHost();

    /**
     * Reads the current text of the TextView with the given id as a String.
     */
    private static String text(BukuDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsHymnPlaysNoteAndOpensDownloadedScore() throws Exception {
        // The id has to be stored before the activity is created, because the activity reads it
        // during setup.
        new TinyDB(RuntimeEnvironment.getApplication()).putString("bukuID", "1");
        // The note URL is built from the "ekatolik.server" system property and must equal the data
        // source the activity sets; registering 2000 ms of media info for it lets
        // ShadowMediaPlayer prepare it.
        String note = System.getProperty("ekatolik.server")
                + "/eKatolikSystem/index.php?r=api3/fileaudio&namabuku=ps-001&file=ps-001-r1.wav";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(note), new ShadowMediaPlayer.MediaInfo(2000, 0));

        BukuDetailActivity a = Robolectric.setupActivity(BukuDetailActivity.class);
        SubsamplingScaleImageView score = a.findViewById(R.id.thumbnailBuku);
        // The score becoming visible marks the end of the download, so the text fields are checked
        // after it.
        waitUntil(() -> score.getVisibility() == View.VISIBLE);
        assertEquals("PS 1", text(a, R.id.t1));
        assertEquals("Lagu Pembukaan", text(a, R.id.t3));
        assertEquals(View.GONE, a.findViewById(R.id.t4).getVisibility());
        assertEquals("Nada dasar", text(a, R.id.ketR1));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_r2).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.layout_r3).getVisibility());
        assertTrue(text(a, R.id.syair).startsWith("Mari bersyukur"));
        assertEquals("PS 1 - Mari Bersyukur", a.getSupportActionBar().getTitle());
        // The saved file's length is compared with the expected 101 bytes, showing the image was
        // written to disk.
        assertEquals(101, new File(a.getApplicationInfo().dataDir, "files/buku/ps-001.png").length());

        a.findViewById(R.id.play_r1).performClick();
        // The player is a private field, read by reflection.
        MediaPlayer player = ReflectionHelpers.getField(a, "mediaPlayer");
        waitUntil(player::isPlaying);
        assertEquals(DataSource.toDataSource(note), shadowOf(player).getDataSource());

        score.performClick();
        Intent popup = shadowOf(a).getNextStartedActivity();
        assertEquals(ImagePopupActivity.class.getName(), popup.getComponent().getClassName());
        ImagePopupActivity p = Robolectric.buildActivity(ImagePopupActivity.class, popup).setup().get();
        SubsamplingScaleImageView big = (SubsamplingScaleImageView) ((ViewGroup) p.findViewById(android.R.id.content)).getChildAt(0);
        // The popup's image view keeps its source in a private "uri" field, which must point at
        // the same saved file.
        Uri shown = ReflectionHelpers.getField(big, "uri");
        assertEquals(Uri.fromFile(new File(a.getApplicationInfo().dataDir, "files/buku/ps-001.png")), shown);
    }
}
