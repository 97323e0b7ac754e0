/*
 * On the IntentService worker thread, fetches an instance ID token and passes it to
 * AppConfig.updateUserInfo. It then records in the default shared preferences whether TinyDB's
 * "devicetoken" now equals that token, and sends REGISTRATION_COMPLETE as a local broadcast.
 */
package dalvitia.bernardus.ekatolik.helper;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.iid.InstanceID;

import dalvitia.bernardus.ekatolik.app.AppConfig;

/**
 * Dijalankan MainActivity: ambil token device, kirim ke server (user_info), lalu kabari MainActivity.
 */
public class RegistrationIntentService extends IntentService {

	public RegistrationIntentService() {
		super("RegistrationIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		String token = InstanceID.getInstance(this).getToken("YOUR_PROJECT_NUMBER", "GCM");
		// Once this returns, the flag written below is true only if the stored devicetoken equals
		// the token just fetched.
		AppConfig.updateUserInfo(this, token);
		//Token tersimpan hanya bila server menerimanya
		sharedPreferences.edit().putBoolean(AppConfig.SENT_TOKEN_TO_SERVER,
				token.equals(new TinyDB(this).getString("devicetoken", ""))).apply();
		// Sent whether or not the tokens matched, so receivers must read the flag to learn the
		// outcome.
		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(AppConfig.REGISTRATION_COMPLETE));
	}
}
