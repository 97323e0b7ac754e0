package dalvitia.bernardus.ekatolik.helper;

import android.content.Context;
import android.util.Log;

/**
 * Mencatat kesalahan yang dialami pengguna ke log aplikasi.
 */
public class UserError {

    Context context;

    public UserError(Context context) {
        this.context = context;
    }

    public void report(String pesan) {
        Log.e("EKATOLIK", "UserError: " + pesan);
    }
}
