/*
 * Taps drawer items in MainActivity, with the server up through the DrawerTestHost rule. Switch
 * 100 sets the keep-screen-on window flag and "LayarSelaluNyala". Switches 102 and 103 schedule
 * and cancel two alarm receivers, checked with AlarmDoaTest helpers. Item 17 opens a text-size
 * dialog whose value is stored and redrawn in the open page. The h2000dp screen is tall enough for
 * the drawer to lay out every row these tests reach.
 */
package dalvitia.bernardus.ekatolik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import dalvitia.bernardus.ekatolik.helper.TinyDB;
import dalvitia.bernardus.ekatolik.receiver.AlarmDoaTest;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.TimeZone;

/** The drawer's switches (100 keep screen on, 102/103 alarms) and text size (17), tapped in MainActivity's drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SaklarDanUkuranTulisanTest {
    /**
     * Saved at construction and restored in tearDown, so a default-zone change during a test does
     * not leak into later ones.
     */
    private final TimeZone zonaAsli = TimeZone.getDefault();
    @Rule
    public final DrawerTestHost app = new DrawerTestHost();
    private MainActivity main;

    @After
    public void tearDown() {
        TimeZone.setDefault(zonaAsli);
    }

    private void bukaApp() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 400 ms of looper time lets the drawer and first page settle before rows are looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** The row of a drawer item, as laid out in the drawer. */
    private View baris(long identifier) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, which
        // would make this throw.
        return main.nav.getRecyclerView().findViewHolderForAdapterPosition(main.nav.getPosition(identifier)).itemView;
    }

    private void tekanSaklar(long identifier) {
        // Clicks the switch widget inside the row, not the row itself.
        baris(identifier).findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_switch).performClick();
    }

    @Test
    public void saklarLayarSelaluNyala() {
        bukaApp();
        tekanSaklar(100);
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(1, new TinyDB(main).getInt("LayarSelaluNyala", 0));
        tekanSaklar(100);
        assertEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertEquals(0, new TinyDB(main).getInt("LayarSelaluNyala", 1));
    }

    @Test
    public void saklarAlarmMemasangDanMembatalkan() {
        bukaApp();
        ShadowAlarmManager alarm = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        // The local hour is fixed at 13 before either switch is turned on; the expected entries
        // come from AlarmDoaTest.slot.
        AlarmDoaTest.jamLokal(13);
        tekanSaklar(102);
        tekanSaklar(103);
        List<String> terpasang = AlarmDoaTest.alarmTerpasang(alarm);
        assertEquals(2, terpasang.size());
        assertTrue(terpasang.contains(".receiver.AlarmReceiver " + AlarmDoaTest.slot(0, 18)));
        assertTrue(terpasang.contains(".receiver.AlarmKerahimanIlahiReceiver " + AlarmDoaTest.slot(0, 15)));
        assertEquals(1, new TinyDB(main).getInt("AlarmDoaAngelus", 0));

        // Turning 102 off cancels only its receiver, leaving the 103 entry.
        tekanSaklar(102);
        assertEquals(List.of(".receiver.AlarmKerahimanIlahiReceiver " + AlarmDoaTest.slot(0, 15)), AlarmDoaTest.alarmTerpasang(alarm));
        tekanSaklar(103);
        assertEquals(0, alarm.getScheduledAlarms().size());
        assertEquals(0, new TinyDB(main).getInt("AlarmDoaKerahimanIlahi", 1));
    }

    @Test
    public void ukuranTulisanDisimpanDanHalamanDigambarUlang() {
        // Seeded before start so the seek bar opens at 24.
        new TinyDB(org.robolectric.RuntimeEnvironment.getApplication()).putInt("textSize", 24);
        bukaApp(); // a fresh install opens Persembahan Kasih
        // Clicking the row itself opens the text-size dialog.
        baris(17).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        DiscreteSeekBar bar = (DiscreteSeekBar) dialog.findViewById(R.id.discreteSeekBar);
        assertEquals(24, bar.getProgress());

        // Moving the bar updates the label at once; the positive button then stores 30 and reloads
        // the page.
        bar.setProgress(30);
        assertEquals("30", ((TextView) dialog.findViewById(R.id.textUkuranTulisan)).getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30, new TinyDB(main).getInt("textSize", 0));
        // The new size must reach the WebView the first page loaded, seen through its last
        // loadDataWithBaseURL.
        String halaman = shadowOf((WebView) main.findViewById(R.id.textDonasi)).getLastLoadDataWithBaseURL().data;
        assertTrue(halaman, halaman.contains("font-size:30px"));
    }
}
