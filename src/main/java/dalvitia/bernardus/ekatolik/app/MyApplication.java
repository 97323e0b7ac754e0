package dalvitia.bernardus.ekatolik.app;

import android.app.Application;

/**
 * The application named in the manifest; the fragments cast getApplication() to it.
 */
public class MyApplication extends Application {
}
