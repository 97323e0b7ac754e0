package dalvitia.bernardus.ekatolik;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.Nameable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.time.Duration;

import dalvitia.bernardus.ekatolik.helper.RegistrationIntentService;

import standin.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): mvn -q test -Dtest=StartApp -Dmenu="Alkitab"
 * Starts the stand-in server, runs MainActivity in Robolectric pointed at it, opens the drawer item named by
 * -Dmenu (none: what the app opens by itself) and prints what the screen shows; target/StartApp.png too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowPlayServices.class)
public class StartApp {
    // Surefire keeps the tests' System.out in a file: the screen goes to the terminal.
    private final PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.err), true);

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start();
        // the host's media engine: every source plays, one minute long
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        try {
            // a device has its own id
            Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5be0c2a7d41f9e83");
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // the services the app starts (push registration)
            Intent service = shadowOf(activity.getApplication()).getNextStartedService();
            if (service != null) {
                Robolectric.buildService(RegistrationIntentService.class, service).create().startCommand(0, 1);
            }
            settle(server);
            String menu = System.getProperty("menu", "");
            if (!menu.isEmpty()) {
                for (IDrawerItem item : activity.nav.getDrawerItems()) {
                    if (item instanceof Nameable && menu.equals(((Nameable) item).getName().getText().toString())) {
                        // a tap on the item: it opens and the drawer closes (at once: the host draws no animation)
                        activity.nav.setSelection(item, true);
                        activity.nav.getDrawerLayout().closeDrawer(activity.nav.getSlider(), false);
                    }
                }
                settle(server);
            }
            out.println("== " + activity.getSupportActionBar().getTitle() + " ==");
            print(activity.findViewById(R.id.frame_container));
            if (activity.nav.isDrawerOpen()) {
                out.println("-- drawer --");
                print(activity.nav.getSlider());
            }
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    out.println("-- dialog --");
                    print(dialog.getWindow().getDecorView());
                }
            }
            png(activity.getWindow().getDecorView());
        } finally {
            server.stop();
            System.clearProperty("ekatolik.server");
        }
    }

    /** Runs the main looper (and its clock) until the server has had no new request for a second. */
    private void settle(StandInServer server) throws InterruptedException {
        int seen = -1;
        for (int quiet = 0, i = 0; quiet < 10 && i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            int n = server.requests().size();
            quiet = n == seen ? quiet + 1 : 0;
            seen = n;
        }
    }

    private void print(View view) {
        if (view == null || !view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.println((view instanceof CompoundButton ? (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ") : "")
                    + ((TextView) view).getText());
        } else if (view instanceof WebView && shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null) {
            out.println(shadowOf((WebView) view).getLastLoadDataWithBaseURL().data
                    .replaceAll("(?s)<style.*?</style>", "").replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private void png(View view) {
        try {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            File file = new File("target/StartApp.png");
            file.getParentFile().mkdirs();
            try (FileOutputStream png = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
            out.println("(" + file.getAbsolutePath() + ")");
        } catch (Throwable e) {
            out.println("(no picture: " + e + ")");
        }
    }
}
