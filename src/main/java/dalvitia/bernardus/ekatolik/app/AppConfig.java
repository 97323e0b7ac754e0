/*
 * Holds the app's shared constants and static helpers: request URLs, a timeout, and a user-agent
 * string assembled at class load from device details. It also provides gzip compression of strings
 * and a device name and OS level for reporting. A per-install key is taken from the first Google
 * account or the device id and cached in TinyDB. A blocking HTTP post reports device details and
 * the push token to the server.
 */
package dalvitia.bernardus.ekatolik.app;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Build;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;

import dalvitia.bernardus.ekatolik.helper.DeviceID;
import dalvitia.bernardus.ekatolik.helper.TinyDB;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class AppConfig {
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String API_URL = "http://api-one.example/eKatolikSystem/index.php?r=";
    public static final String API_URL2 = "https://app-server.example:7777/app_lama";
    
    public static final int REQ_TIMEOUT = 20000;
    /**
     * Built once when the class loads, so getDeviceName and getVersionName run before any other
     * use of AppConfig; the tail looks like "Abc X1 34".
     */
    public static final String userAgent = "eKatolik Android" + " (" + "3.9.0" + "/34)" + " " + getDeviceName() + " " + getVersionName();

    
    
    /**
     * str.getBytes() uses the platform default charset, as does out.toString() in decompress, so
     * the pair round-trips on one device; closing the gzip stream before toByteArray writes the
     * gzip trailer, without which the bytes would be cut short.
     */
    public static byte[] compress(String str) throws IOException {
        ByteArrayOutputStream obj = new ByteArrayOutputStream(str.length());
        GZIPOutputStream gzip = new GZIPOutputStream(obj);
        gzip.write(str.getBytes());
        gzip.close();
        byte[] compressed = obj.toByteArray();
        obj.close();
        return compressed;
    }
    
    /**
     * Reads 32 bytes at a time and decodes the whole at the end, so a character split between two
     * reads stays whole. Input that is empty or not gzip makes it throw an IOException.
     */
    public static String decompress(byte[] str) throws IOException {
        ByteArrayInputStream obj = new ByteArrayInputStream(str);
        GZIPInputStream gunzip = new GZIPInputStream(obj, 32);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[32];
        int length ;
        while ((length = gunzip.read(buffer)) != -1) {
            out.write(buffer, 0, length);
        }
        gunzip.close();
        obj.close();
        return out.toString();
    }
    /**
     * With the system property "ekatolik.server" set (e.g. http://127.0.0.1:8080), a request URL
     * goes to that origin instead of the host written in the code; unset, the URL is unchanged.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("ekatolik.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        return url.replaceFirst("^https?://[^/]+", server);
    }
    public static String getVersionName() {
        // The API level number as text, e.g. 34 gives "34".
        return Build.VERSION.SDK_INT + "";
    }
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // When the model already starts with the manufacturer, only the model is used so the name
        // is not repeated: manufacturer "abc" with model "abc X1" gives "Abc X1", and with model
        // "X1" also "Abc X1"; the check is case-sensitive.
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }
    private static String capitalize(String s) {
        // Null or empty gives ""; otherwise only the first character is upper-cased and the rest
        // is kept as is.
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }
    
    public static String getEmail(Context context) {
        AccountManager accountManager = AccountManager.get(context);
        Account account = getAccount(accountManager);
        
        if (account == null) {
            return null;
        } else {
            return account.name;
        }
    }
    
    private static Account getAccount(AccountManager accountManager) {
        // Returns the first account of type "com.google", or null when the device has none, and
        // getEmail passes that null on.
        Account[] accounts = accountManager.getAccountsByType("com.google");
        Account account;
        if (accounts.length > 0) {
            account = accounts[0];
        } else {
            account = null;
        }
        return account;
    }
    public static String getFBKey(Context context) {
        TinyDB tinyDB = new TinyDB(context);
        DeviceID deviceIDClass = new DeviceID(context);
        // The key is made once and afterwards read from TinyDB under "FirebaseKey"; in the account
        // name each '.' becomes "(dot)" and each '@' becomes "(at)", so "a.b" turns into
        // "a(dot)b".
        if (tinyDB.getString("FirebaseKey", "").isEmpty()) {
            if (getEmail(context) != null) {//if google account is available
                tinyDB.putString("FirebaseKey", getEmail(context).replace(".", "(dot)").replace("@", "(at)"));
                return getEmail(context).replace(".", "(dot)").replace("@", "(at)");
            } else {//no google account, fall back to the device id
                tinyDB.putString("FirebaseKey", deviceIDClass.getID());
                return deviceIDClass.getID();
            }
        } else {
            return tinyDB.getString("FirebaseKey", "");

        }
    }
    public static void updateUserInfo(Context context, final String token) {
        final TinyDB tinyDB = new TinyDB(context);
        DeviceID deviceIDClass = new DeviceID(context);
        // SyncHttpClient runs the request on the calling thread and calls the handler there before
        // post returns, so this method blocks and must not run on Android's main thread.
        SyncHttpClient client = new SyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("deviceID", deviceIDClass.getID());
        params.put("appVersion", "3.9.0");
        params.put("device", AppConfig.getDeviceName());
        params.put("androidOS", AppConfig.getVersionName());
        params.put("timeZone", TimeZone.getDefault().getID());
        params.put("deviceDateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        params.put("deviceToken", token);
        client.post(serverUrl(API_URL2 +"/user_info"), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The token is saved under "devicetoken" only after a successful response, so a
                // failed post leaves the earlier saved value in place.
                tinyDB.putString("devicetoken", token);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                System.out.println("error");
            }
        });
    }
}
