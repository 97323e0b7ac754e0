package dalvitia.bernardus.ekatolik.menu.dailyfreshjuice;

import android.os.SystemClock;
import android.util.Log;

/**
 * Mencatat lama satu sesi pemutaran, dari dibuat sampai endSession.
 */
public class EventLogger {

    private static final String TAG = "EventLogger";

    private final long sessionStartTimeMs = SystemClock.elapsedRealtime();

    public void endSession() {
        Log.d(TAG, "end [" + (SystemClock.elapsedRealtime() - sessionStartTimeMs) / 1000f + "]");
    }
}
