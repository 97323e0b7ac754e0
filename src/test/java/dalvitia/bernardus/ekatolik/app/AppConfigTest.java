/*
 * Exercises AppConfig's static helpers under Robolectric: a compress/decompress round trip, the
 * device and version names read from the emulated Build values, and the key taken from a Google
 * account or else from ANDROID_ID.
 */
package dalvitia.bernardus.ekatolik.app;

import static org.junit.Assert.assertEquals;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.provider.Settings;

import dalvitia.bernardus.ekatolik.helper.TinyDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import static org.robolectric.Shadows.shadowOf;

/** AppConfig's public calls. */
@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {
    final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void compressThenDecompressGivesTheTextBack() throws Exception {
        String text = "{\"queryStr\": \"INSERT INTO pengumuman (judul) VALUES ('Misa Natal')\"}".repeat(5);
        // Only the round trip is checked, never the compressed form itself.
        assertEquals(text, AppConfig.decompress(AppConfig.compress(text)));
        // characters of several bytes across the 32-byte reads
        String doa = "Ratu Rosario — ".repeat(5);
        assertEquals(doa, AppConfig.decompress(AppConfig.compress(doa)));
    }

    @Test
    public void deviceNameAndVersionName() {
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setModel("SM-G960F");
        // A lowercase manufacturer is capitalised and put before the model; in the next case the
        // model already begins with the manufacturer, and the model is returned alone.
        assertEquals("Samsung SM-G960F", AppConfig.getDeviceName());
        ShadowBuild.setManufacturer("Xiaomi");
        ShadowBuild.setModel("Xiaomi Mi 9");
        assertEquals("Xiaomi Mi 9", AppConfig.getDeviceName());
        assertEquals("35", AppConfig.getVersionName());
    }

    @Test
    public void fbKeyIsTheGoogleAccountOrElseTheDeviceId() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c1be47d0a65");
        // With no Google account on the device, the key is the ANDROID_ID set just above.
        assertEquals("3f2a9c1be47d0a65", AppConfig.getFBKey(app));
        new TinyDB(app).putString("FirebaseKey", ""); // the key is kept once made: start as a new install
        shadowOf(AccountManager.get(app)).addAccount(new Account("umat.katolik@gmail.com", "com.google"));
        // With a Google account, the address becomes the key, with each dot written "(dot)" and
        // the at sign "(at)".
        assertEquals("umat(dot)katolik(at)gmail(dot)com", AppConfig.getFBKey(app));
    }
}
