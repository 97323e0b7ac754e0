/*
 * Follows the push token from registration to the server. MainActivity's setup queues
 * RegistrationIntentService; the test runs that service itself, waits for the
 * "registrationComplete" local broadcast, then checks the token saved in TinyDB and the form
 * POSTed to /app_lama/user_info. A boot broadcast to StartupReceiver must post the same stored
 * token a second time.
 */
package dalvitia.bernardus.ekatolik.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import dalvitia.bernardus.ekatolik.MainActivity;
import dalvitia.bernardus.ekatolik.ShadowPlayServices;
import dalvitia.bernardus.ekatolik.receiver.StartupReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import standin.server.StandInServer;

/** The device token goes to user_info, and again at boot. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlayServices.class)
public class PushRegistrationTest {
    final Context app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so each test gets its own server, which stopServer
     * stops.
     */
    final StandInServer server = StandInServer.start();

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("ekatolik.server");
    }

    /**
     * Bodies of the recorded user_info POSTs, in the order the server received them.
     */
    List<String> userInfoPosts() {
        return server.requests().stream().filter(r -> r.method.equals("POST") && r.path.equals("/app_lama/user_info"))
                .map(r -> r.body).collect(Collectors.toList());
    }

    /**
     * Runs up to 100 rounds of 50 ms looper time plus 50 ms real sleep, about five seconds in all.
     * The sleep lets replies from other threads arrive, and the final assert fails the test on
     * timeout.
     */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void registrationSendsTheTokenAndBootSendsItAgain() throws Exception {
        // A one-element array, because the anonymous receiver can only capture effectively final
        // locals.
        boolean[] complete = {false};
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                complete[0] = true;
            }
        }, new IntentFilter("registrationComplete"));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c1be47d0a65");
        // MainActivity starts it when Play Services answer; the host runs it
        Robolectric.buildActivity(MainActivity.class).setup();
        // getNextStartedService only hands back the intent; the service does nothing until
        // buildService and startCommand below.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(RegistrationIntentService.class, started).create().startCommand(0, 1);
        waitUntil(() -> complete[0]);
        TinyDB userDb = new TinyDB(app);
        String token = userDb.getString("devicetoken", "");
        assertFalse(token.isEmpty());
        // Besides saving the token in TinyDB, registration must mark it as sent in the default
        // preferences.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("sentTokenToServer", false));
        String body = userInfoPosts().get(0);
        // Fields are checked as substrings of the form body; device, timeZone and deviceDateTime
        // are checked for presence only.
        for (String field : new String[] {"deviceID=3f2a9c1be47d0a65", "appVersion=3.9.0", "device=",
                "androidOS=35", "timeZone=", "deviceDateTime=", "deviceToken=" + token}) {
            assertTrue(field, body.contains(field));
        }
        // boot: the stored token again
        new StartupReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The boot post arrives from another thread, so the test waits for a second user_info
        // POST.
        waitUntil(() -> userInfoPosts().size() == 2);
        assertTrue(userInfoPosts().get(1).contains("deviceToken=" + token));
    }
}
