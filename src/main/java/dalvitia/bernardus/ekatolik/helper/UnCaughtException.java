package dalvitia.bernardus.ekatolik.helper;

import android.content.Context;

/**
 * Penangan exception yang tidak tertangkap: laporkan lewat UserError, lalu serahkan ke penangan
 * bawaan sebelumnya.
 */
public class UnCaughtException implements Thread.UncaughtExceptionHandler {

    private UserError error;
    private Thread.UncaughtExceptionHandler bawaan;

    public UnCaughtException(Context context) {
        error = new UserError(context);
        bawaan = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        error.report("UnCaughtException: " + e);
        if (bawaan != null) bawaan.uncaughtException(thread, e);
    }
}
