package dalvitia.bernardus.ekatolik.helper.galeriquote;

import android.content.Context;

public class Utils {

    /**
     * Lebar layar dalam piksel, dipakai untuk ukuran sel grid.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
