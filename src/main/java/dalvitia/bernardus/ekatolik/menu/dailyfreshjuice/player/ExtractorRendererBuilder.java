package dalvitia.bernardus.ekatolik.menu.dailyfreshjuice.player;

import android.content.Context;
import android.net.Uri;

/**
 * Sumber audio untuk DemoPlayer: alamat file dan User-Agent yang dipakai saat memintanya.
 */
public class ExtractorRendererBuilder {

    final Context context;
    final String userAgent;
    final Uri uri;

    public ExtractorRendererBuilder(Context context, String userAgent, Uri uri) {
        this.context = context;
        this.userAgent = userAgent;
        this.uri = uri;
    }
}
