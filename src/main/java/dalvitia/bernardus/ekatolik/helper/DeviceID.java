/*
 * Keeps a context so each getID call can read the device's ANDROID_ID from Settings.Secure.
 */
package dalvitia.bernardus.ekatolik.helper;

import android.content.Context;
import android.provider.Settings;

/**
 * ID perangkat (ANDROID_ID) untuk dikirim ke server.
 */
public class DeviceID {

    Context context;

    public DeviceID(Context context) {
        this.context = context;
    }

    public String getID() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
