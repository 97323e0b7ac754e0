/*
 * Drives the Rosary prayer screens the way a user would. It opens the Doa Rosario page from the
 * main drawer, taps a button on it, and follows the Intent that tap started into the target
 * activity. The stepping test walks the prayer sequence with the Prev and Next buttons and the
 * volume keys, checking the title, the WebView text and the progress bar at each stop. The second
 * test checks the help dialog and the history article screen. The helpers resolve started Intents,
 * read the shown HTML and title, and send key presses.
 */
package dalvitia.bernardus.ekatolik.menu.doarosario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import org.robolectric.RuntimeEnvironment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;

import dalvitia.bernardus.ekatolik.DrawerTestHost;
import dalvitia.bernardus.ekatolik.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DoaRosarioTest {
    /**
     * Application context, used only to reach the PackageManager that resolves started Intents.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Supplies the MainActivity whose drawer items the tests select by number.
     */
    @Rule
    public final DrawerTestHost app = new DrawerTestHost();

    /** Doa Rosario (drawer item 9) opened from MainActivity's drawer. */
    private AppCompatActivity bukaMenuRosario() {
        // drawer(9) returns an activity controller; get() hands back the live activity after the
        // drawer item is chosen.
        return app.drawer(9).get();
    }

    /** Starts the screen the tap asked for, resolved by its action as the system does. */
    private <T extends Activity> T bukaYangDiminta(AppCompatActivity host, Class<T> kelas) {
        // Pops the Intent the last tap started. If nothing was started the result is null, and the
        // resolve call below fails the test.
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Resolving through the PackageManager checks that the Intent's action is registered for
        // the expected class, not just that some Intent was fired.
        assertEquals(kelas.getName(), context.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        // Builds and fully sets up the target activity with the same Intent, so it sees whatever
        // extras the tap put there.
        return Robolectric.buildActivity(kelas, intent).setup().get();
    }

    private static String isi(Activity a) {
        // Reads the HTML most recently passed to loadDataWithBaseURL, which is how both screens
        // fill their isiDoa WebView.
        return shadowOf((WebView) a.findViewById(R.id.isiDoa)).getLastLoadDataWithBaseURL().data;
    }

    private static String judul(DoaRosarioActivity a) {
        return ((TextView) a.findViewById(R.id.buttonJudul)).getText().toString();
    }

    /**
     * Each press sends ACTION_DOWN then ACTION_UP, like a physical key, so a handler that reacts
     * to either action fires once per press.
     */
    private static void tekan(Activity a, int tombol, int kali) {
        for (int i = 0; i < kali; i++) {
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, tombol));
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, tombol));
        }
    }

    @Test
    public void peristiwaSedihDidoakanLangkahDemiLangkah() {
        AppCompatActivity host = bukaMenuRosario();
        host.findViewById(R.id.pSedih).performClick();
        DoaRosarioActivity rosario = bukaYangDiminta(host, DoaRosarioActivity.class);
        RoundCornerProgressBar bar = rosario.findViewById(R.id.timeBar);

        assertEquals("Tanda Salib", judul(rosario));
        // Prev on the first step must leave the position unchanged rather than underflow.
        rosario.findViewById(R.id.buttonPrev).performClick();
        assertEquals("Tanda Salib", judul(rosario));

        rosario.findViewById(R.id.buttonNext).performClick();
        assertEquals("Aku Percaya", judul(rosario));
        assertTrue(isi(rosario), isi(rosario).contains("Aku percaya akan Allah Bapa"));

        // Position counts from 1. One Next plus nine volume-up presses from step 1 gives 1 + 1 + 9
        // = 11, which the bar value below confirms.
        tekan(rosario, KeyEvent.KEYCODE_VOLUME_UP, 9);
        assertEquals("Peristiwa #1", judul(rosario));
        assertTrue(isi(rosario), isi(rosario).contains("Yesus berdoa kepada Bapa-Nya di Taman Getsemani"));
        assertEquals(11f, bar.getProgress(), 0f);

        // One hundred presses is more than the bar's 87 steps, so this goes past the end of the
        // sequence.
        tekan(rosario, KeyEvent.KEYCODE_VOLUME_UP, 100);
        assertEquals(87f, bar.getProgress(), 0f);
        assertEquals("Tanda Salib", judul(rosario));
        // From there a single volume-down lands on the closing prayer, the last step.
        tekan(rosario, KeyEvent.KEYCODE_VOLUME_DOWN, 1);
        assertEquals("Doa Penutup", judul(rosario));
        assertTrue(isi(rosario), isi(rosario).contains("Salam, ya Ratu, Bunda yang berbelas kasih"));
        assertEquals(87f, bar.getMax(), 0f);
    }

    @Test
    public void sejarahDanBantuanRosario() {
        AppCompatActivity host = bukaMenuRosario();
        host.findViewById(R.id.bantuanRosario).performClick();
        // Robolectric records the most recently shown dialog. The help button is expected to show
        // a MaterialDialog, hence the cast.
        MaterialDialog bantuan = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(bantuan.isShowing());
        assertEquals("Bantuan Doa Rosario", bantuan.getTitleView().getText().toString());

        host.findViewById(R.id.sejarahRosario).performClick();
        // The history button opens ArtikelRosarioActivity through an action Intent, checked the
        // same way as the prayer screen.
        ArtikelRosarioActivity artikel = bukaYangDiminta(host, ArtikelRosarioActivity.class);
        assertEquals("Sejarah Rosario", artikel.getSupportActionBar().getTitle());
        assertTrue(isi(artikel), isi(artikel).contains("Peristiwa Terang ditambahkan pada tahun 2002"));
    }
}
