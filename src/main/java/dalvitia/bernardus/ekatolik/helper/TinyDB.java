/*
 * Reads and writes single strings, ints and string lists in one named SharedPreferences file. A
 * list is stored as one string with its entries joined by a fixed separator. Writes use apply, so
 * they are queued to disk without blocking.
 */
package dalvitia.bernardus.ekatolik.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

import dalvitia.bernardus.ekatolik.MainActivity;

/**
 * Penyimpan pengaturan aplikasi di SharedPreferences MainActivity.MY_PREFS_NAME, file yang juga
 * ditulis langsung oleh pemilih ayat.
 */
public class TinyDB {

    // pemisah antar isi list
    private static final String PEMISAH = "\u2021";

    private SharedPreferences preferences;

    public TinyDB(Context context) {
        preferences = context.getSharedPreferences(MainActivity.MY_PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    // key yang belum pernah ditulis memberi list kosong
    public ArrayList<String> getListString(String key) {
        // null appears only for a key that was never written.
        String isi = preferences.getString(key, null);
        if (isi == null) return new ArrayList<String>();
        // The -1 limit keeps trailing empty entries, so a list ending in "" comes back at the same
        // length. An empty list saved by putListString reads back as a single empty string.
        return new ArrayList<String>(Arrays.asList(isi.split(PEMISAH, -1)));
    }

    public void putListString(String key, ArrayList<String> list) {
        // An entry that contains the separator would come back split into extra entries.
        preferences.edit().putString(key, TextUtils.join(PEMISAH, list)).apply();
    }
}
