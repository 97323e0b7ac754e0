/*
 * Starts MainActivity under Robolectric with StandInServer running and checks what the app does
 * with the server's answers: TinyDB values, drawer badges, dialogs, the page in frame_container,
 * and the requests the server logged. A test may first rewrite server data files with serverData,
 * then calls start. start waits for the app_info request and runs the looper a further second.
 * userDb is built on the same application context the activity uses, so tests seed values before
 * start and read the app's writes after it.
 */
package dalvitia.bernardus.ekatolik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;

import dalvitia.bernardus.ekatolik.adapter.PengumumanAdapter;
import dalvitia.bernardus.ekatolik.databaselib.MyDatabase;
import dalvitia.bernardus.ekatolik.helper.TinyDB;
import dalvitia.bernardus.ekatolik.menu.profile.FragmentProfile;
import dalvitia.bernardus.ekatolik.model.dataPengumuman;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/** MainActivity as the app starts it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    final Context app = RuntimeEnvironment.getApplication();
    final TinyDB userDb = new TinyDB(app);
    /**
     * Set by start, or directly in a test. stopServer calls stop on it without a null check, so
     * every test must start a server.
     */
    StandInServer server;
    /**
     * A temporary copy of the server data, created by the first serverData call; until then the
     * data property stays unset.
     */
    Path data;

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("ekatolik.server");
        System.clearProperty("ekatolik.server.data");
    }

    /** The server's data with these files (name, content, ...) replaced. */
    void serverData(String... files) throws Exception {
        // Both files are copied first, so replacing one of them leaves the other as copied.
        if (data == null) {
            data = Files.createTempDirectory("data");
            for (String name : new String[] {"app_info.json", "update.json"}) {
                Files.copy(new File("stubs/standin/server/data/" + name).toPath(), data.resolve(name));
            }
            System.setProperty("ekatolik.server.data", data.toString());
        }
        // Arguments are taken in pairs, name then content: ("update.json", text) writes one file,
        // and an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < files.length; i += 2) {
            Files.writeString(data.resolve(files[i]), files[i + 1]);
        }
    }

    MainActivity start(Intent intent) throws Exception {
        // A second start in the same test reuses the running server, so its request log spans both
        // starts.
        if (server == null) {
            server = StandInServer.start();
        }
        MainActivity a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The app_info request shows the start-up calls were sent; the extra second lets their
        // answers reach the main thread.
        waitUntil(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("app_info")));
        run(1000);
        return a;
    }

    static void run(int ms) throws InterruptedException {
        // Each step advances the looper clock 50 ms and also sleeps 50 ms of real time so server
        // threads can answer. run(500) takes 10 steps, and anything under 50 takes none.
        for (int i = 0; i < ms / 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of run(50), about 10 s, then the assertion fails if done still does
        // not hold.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            run(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /** A tap on the drawer item, and the page it opens. */
    static void open(MainActivity a, int id) throws InterruptedException {
        a.nav.setSelection(id);
        run(500);
    }

    /** The latest showing MaterialDialog with this title. */
    static MaterialDialog dialog(String title) {
        MaterialDialog found = null;
        // The loop keeps overwriting found, so of several showing dialogs with the same title, the
        // last in shown order is returned; null when none matches.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof MaterialDialog && d.isShowing()
                    && title.equals(((MaterialDialog) d).getTitleView().getText().toString())) {
                found = (MaterialDialog) d;
            }
        }
        return found;
    }

    static String page(MainActivity a) {
        // Casts the fragment's root view, so this only works for pages whose root is the WebView.
        WebView web = (WebView) a.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView();
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    static boolean bold(TextView t) {
        // A null typeface counts as not bold.
        return t.getTypeface() != null && (t.getTypeface().getStyle() & Typeface.BOLD) != 0;
    }

    static String badge(MainActivity a, int id) {
        return (String) ((PrimaryDrawerItem) a.nav.getDrawerItem(id)).getBadge().getText();
    }

    @Test
    public void freshStartOpensPersembahanKasihAndAppliesTheServersUpdates() throws Exception {
        MainActivity a = start(null);
        waitUntil(() -> userDb.getInt("localUpdateID", 0) == 1940);
        run(500);
        // first-launch defaults
        assertEquals("Mat;1;1", userDb.getString("lastOpen", null));
        assertEquals(20, userDb.getInt("textSize", 0));
        assertEquals(29, userDb.getListString("history").size());
        assertEquals("Persembahan Kasih", a.getSupportActionBar().getTitle());
        assertTrue(page(a).contains(new MyDatabase(app).getArtikelDariJudul("Persembahan Kasih")));
        assertNull(dialog("eKatolik Update"));
        // the updates above 1937, each once, their badges counted
        for (int id = 1937; id <= 1941; id++) {
            final String path = "r=api3/update&id=" + id + "&";
            // The expected count is 1 only when 1937 < id < 1941: 1938, 1939 and 1940 once each,
            // 1937 and 1941 never.
            assertEquals(id > 1937 && id < 1941 ? 1 : 0, server.requests().stream().filter(r -> r.path.contains(path)).count());
        }
        assertEquals("eKatolik versi 3.9.0.1940", a.versiTxt.getText().toString());
        assertEquals("1", badge(a, 12));
        assertEquals("1", badge(a, 13));
    }

    @Test
    public void updatedEntriesShowBoldUntilRead() throws Exception {
        MainActivity a = start(null);
        waitUntil(() -> userDb.getInt("localUpdateID", 0) == 1940);
        // id, title, a text of its content (1940 added one to the Pengumuman)
        String[][] pages = {{"13", "Jadwal Misa Natal", "Umat dimohon datang lebih awal."}, {"12", "Retret Awal Tahun", "Retret"}};
        for (String[] p : pages) {
            open(a, Integer.parseInt(p[0]));
            // Drawer 13 is the announcements page and 12 the other list, each with its own
            // ListView id.
            ListView list = a.findViewById(p[0].equals("13") ? R.id.listPengumuman : R.id.listIklan);
            // Child 1 of the row is the title TextView, bold while the entry is unread.
            TextView title = (TextView) ((android.view.ViewGroup) list.getChildAt(0)).getChildAt(1);
            assertEquals(p[1], title.getText().toString().trim());
            assertTrue(bold(title));
            // performItemClick runs the list's OnItemClickListener, which marks the entry read and
            // reloads the list, so the row is fetched again below.
            list.performItemClick(list.getChildAt(0), 0, 0);
            run(200);
            String content = dialog(p[1]).getContentView().getText().toString();
            // The absence of a literal "<p>" shows the body was rendered from HTML, not printed
            // raw.
            assertTrue(content.contains(p[2]) && !content.contains("<p>"));
            title = (TextView) ((android.view.ViewGroup) list.getChildAt(0)).getChildAt(1);
            assertFalse(bold(title));
        }
        // the announcements' filter keeps the titles that hold the text
        open(a, 13);
        ListView list = a.findViewById(R.id.listPengumuman);
        ((PengumumanAdapter) list.getAdapter()).filter("Natal");
        // getCount and getItem read the filtered list, so item 0 is the only match.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Jadwal Misa Natal", ((dataPengumuman) list.getAdapter().getItem(0)).getJudul());
    }

    @Test
    public void recreatedActivityLeavesOneRegistrationReceiver() throws Exception {
        // mReceivers is LocalBroadcastManager's private map of registered receivers; its size
        // before and after shows how many registrations the activity leaves.
        Map<?, ?> receivers = ReflectionHelpers.getField(LocalBroadcastManager.getInstance(app), "mReceivers");
        int before = receivers.size();
        server = StandInServer.start();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // the first activity's server answers are handled before it goes
        waitUntil(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("app_info")));
        run(1000);
        main.recreate();
        // One more than before means the recreated activity leaves a single registration instead
        // of adding a second one.
        assertEquals(before + 1, receivers.size());
    }

    @Test
    public void laterStartKeepsStoredValues() throws Exception {
        // These values are seeded before start; the assertions expect them kept, not replaced by
        // the first-launch values checked in the fresh-start test.
        userDb.putInt("initApp39", 1);
        userDb.putInt("localUpdateID", 1940);
        userDb.putInt("textSize", 25);
        userDb.putString("lastMenu", "ProfileDeveloper");
        userDb.putInt("BadgeMenuAlkitab", 3);
        MainActivity a = start(null);
        assertEquals("eKatolik (Android) Versi 3.9.0.1940", a.versiTxt.getText().toString());
        assertEquals(25, userDb.getInt("textSize", 0));
        assertEquals("Profile Developer", a.getSupportActionBar().getTitle());
        assertTrue(page(a).contains(new MyDatabase(app).getArtikelDariJudul("Profile Developer")));
        assertEquals("3", badge(a, 1));
        // With localUpdateID already 1940, the server sees no update request at all.
        assertFalse(server.requests().stream().anyMatch(r -> r.path.contains("api3/update")));
    }

    @Test
    public void anUpdateTheServerCannotAnswerStopsTheRun() throws Exception {
        // Renaming update 1939 to 1941 in update.json leaves the app's request for id=1939 without
        // an answer. The run stops there, so localUpdateID stays 1938 and update 1940's
        // announcement text is absent.
        serverData("update.json", new String(Files.readAllBytes(new File("stubs/standin/server/data/update.json").toPath()))
                .replace("\"id\": 1939", "\"id\": 1941"));
        MainActivity a = start(null);
        assertTrue(server.requests().stream().anyMatch(r -> r.path.contains("id=1939&")));
        assertEquals(1938, userDb.getInt("localUpdateID", 0));
        assertEquals("eKatolik versi 3.9.0.1938", a.versiTxt.getText().toString());
        MyDatabase db = new MyDatabase(app);
        assertFalse(db.getIsiPengumuman(db.getAllPengumuman().get(0).getPengumumanID()).contains("lebih awal"));
    }

    @Test
    public void serverInfoShowsTheUpdateAndAnnouncementDialogs() throws Exception {
        // versiAndroid 35 brings up the update dialog, and forceAndroidUpdate 0 leaves its
        // negative "Tunda" button visible.
        serverData("app_info.json", "{\"versiAndroid\": 35, \"forceAndroidUpdate\": 0, \"isPengumumanShow\": true, \"pengumuman\": \"Misa daring\"}");
        start(null);
        assertEquals(View.VISIBLE, dialog("eKatolik Update").getActionButton(DialogAction.NEGATIVE).getVisibility());
        assertEquals("Tunda", dialog("eKatolik Update").getActionButton(DialogAction.NEGATIVE).getText().toString());
        assertEquals("Misa daring", dialog("Pengumuman eKatolik").getContentView().getText().toString());
        // forced: no "Tunda"
        serverData("app_info.json", "{\"versiAndroid\": 35, \"forceAndroidUpdate\": 1, \"isPengumumanShow\": false}");
        // The first start's dialogs may still be showing; dialog returns the latest match, which
        // belongs to this start.
        start(null);
        assertEquals(View.GONE, dialog("eKatolik Update").getActionButton(DialogAction.NEGATIVE).getVisibility());
    }

    @Test
    public void storedAnnouncementsShowOnce() throws Exception {
        // Stored dialogs show on the first start; after both are dismissed, the second start must
        // show neither.
        userDb.putInt("pengumumanDialog", 1);
        userDb.putString("pengumumanDialogTitle", "Info Paroki");
        userDb.putString("pengumumanDialogMsg", "Misa pukul 07.00");
        userDb.putInt("pengumumanUrlDialog", 1);
        userDb.putString("pengumumanUrlDialogTitle", "Website Paroki");
        start(null);
        assertEquals("Misa pukul 07.00", dialog("Info Paroki").getContentView().getText().toString());
        assertNotNull(dialog("Website Paroki"));
        dialog("Info Paroki").dismiss();
        dialog("Website Paroki").dismiss();
        start(null);
        assertNull(dialog("Info Paroki"));
        assertNull(dialog("Website Paroki"));
    }

    @Test
    public void notificationSwitchesMenuAndSalinCopiesTheDialog() throws Exception {
        // The extras mimic a notification tap: the menu and verse to open, plus a dialog to show.
        Intent intent = new Intent(app, MainActivity.class).putExtra("from", "notification").putExtra("lastMenu", "Alkitab")
                .putExtra("lastOpen", "Mat;2;1").putExtra("dialogTitle", "Ayat Hari Ini").putExtra("dialogMsg", "Mat 2:1");
        MainActivity a = start(intent);
        assertEquals("Alkitab", a.getSupportActionBar().getTitle());
        assertEquals("Mat;2;1", userDb.getString("lastOpen", null));
        MaterialDialog d = dialog("Ayat Hari Ini");
        assertEquals("Mat 2:1", d.getContentView().getText().toString());
        // The neutral button copies "[title] message" to the clipboard.
        d.getActionButton(DialogAction.NEUTRAL).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("[Ayat Hari Ini] Mat 2:1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void retiredMenusSendToTheNewerAppsStorePage() throws Exception {
        MainActivity a = start(null);
        // Each of these drawer ids opens the same "eKatolik" dialog. getNextStartedActivity
        // consumes the started intent, so every round checks its own.
        for (int id : new int[] {7, 10, 19, 20, 21, 22}) {
            open(a, id);
            MaterialDialog d = dialog("eKatolik");
            assertTrue(d.getContentView().getText().toString().startsWith("Menu ini sudah tidak disediakan"));
            d.getActionButton(DialogAction.POSITIVE).performClick();
            assertEquals("market://details?id=id.infinitech.ekatolik",
                    shadowOf((android.app.Application) app).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void settingsAreStoredWhereThePagesReadThem() throws Exception {
        MainActivity a = start(null);
        open(a, 16);
        assertEquals("Pengaturan", a.getSupportActionBar().getTitle());
        Switch alkitab = a.findViewById(R.id.switchTemaAlkitab);
        Switch hq = a.findViewById(R.id.switchDFJHQ);
        assertTrue(alkitab.isChecked());
        assertFalse(hq.isChecked());
        alkitab.performClick();
        hq.performClick();
        // The Alkitab switch goes from checked to unchecked and stores -1; the HQ switch stores 1.
        assertEquals(-1, userDb.getInt("TemaAlkitabTerang", 1));
        assertEquals(1, userDb.getInt("DFJHQ", 0));
        // Opening Alkitab after the switch must show the dark window background.
        open(a, 1);
        android.content.res.TypedArray t = a.getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowBackground});
        assertEquals(a.getResources().getColor(R.color.backgroundDark), t.getColor(0, 0));
        // Profile (23) has no drawer item: its page in MainActivity's frame
        a.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new FragmentProfile()).commitNow();
        // Casts the root view, so the Profile page must be a bare TextView.
        assertTrue(((TextView) a.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView())
                .getText().toString().startsWith("eKatolik (Android) versi 3.9.0"));
    }
}
