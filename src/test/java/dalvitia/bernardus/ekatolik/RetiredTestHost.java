package dalvitia.bernardus.ekatolik;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Hosts a retired menu's fragment as MainActivity did: toolbar as action bar, fragment in R.id.frame_container. */
public class RetiredTestHost extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        root.addView(toolbar);
        FrameLayout frame = new FrameLayout(this);
        frame.setId(R.id.frame_container);
        root.addView(frame, new LinearLayout.LayoutParams(-1, -1));
        setContentView(root);
        setSupportActionBar(toolbar);
    }

    public <F extends Fragment> F show(F fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commitNow();
        return fragment;
    }

    /** Runs the main looper (20 ms of its clock a step, for layout frames) until cond holds, at most ~8 s. */
    public static void waitUntil(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 200 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(40);
        }
        assertTrue(cond.getAsBoolean());
    }

    /** A finger's tap on the row at this position of a laid-out list. */
    public static void tap(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }
}
