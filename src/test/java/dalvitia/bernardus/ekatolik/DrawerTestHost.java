package dalvitia.bernardus.ekatolik;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.mikepenz.materialdrawer.Drawer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import standin.server.StandInServer;

/** Runs the app as the user does: the stand-in server up, MainActivity started, a drawer item tapped. */
public class DrawerTestHost extends ExternalResource {
    public StandInServer server;

    @Override
    protected void before() {
        server = StandInServer.start();
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("ekatolik.server");
    }

    /** Starts MainActivity and taps the drawer item (its identifier, as MainActivity gives it). */
    public ActivityController<MainActivity> drawer(long menu) {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((Drawer) ReflectionHelpers.getField(main.get(), "nav")).setSelection(menu);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        return main;
    }

    /** Starts the activity the manifest gives for this intent (its action), as the app's startActivity does. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T buka(Intent intent) throws ClassNotFoundException {
        String nama = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        T activity = Robolectric.buildActivity((Class<T>) Class.forName(nama), new Intent(intent)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Runs the main looper until cond holds (server answers arrive on other threads), at most ~10 s. */
    public static void waitUntil(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 200 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(cond.getAsBoolean());
    }
}
