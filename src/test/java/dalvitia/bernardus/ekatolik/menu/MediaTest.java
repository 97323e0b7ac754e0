package dalvitia.bernardus.ekatolik.menu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mikepenz.materialdrawer.Drawer;

import dalvitia.bernardus.ekatolik.MainActivity;
import dalvitia.bernardus.ekatolik.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** Opens a menu the way the user does (MainActivity's drawer) and waits for answers from other threads. */
public final class MediaTest {
    private MediaTest() {
    }

    /** Starts the app, taps the drawer item with this identifier and returns the fragment it shows. */
    @SuppressWarnings("unchecked")
    public static <F> F openFromDrawer(long menu) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((Drawer) ReflectionHelpers.getField(main, "nav")).setSelection(menu);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        return (F) main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** Runs the main looper until cond holds, at most ~10 s. */
    public static void waitUntil(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 200 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cond.getAsBoolean());
    }

    /** Whether a view showing this text is in the tree (e.g. a Snackbar added to the window). */
    public static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
