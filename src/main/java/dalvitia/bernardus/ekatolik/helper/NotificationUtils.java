/*
 * Posts a notification that opens the given intent when tapped and then clears itself. On Android
 * O and later it first registers the channel that the builder names.
 */
package dalvitia.bernardus.ekatolik.helper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import dalvitia.bernardus.ekatolik.R;

/**
 * Menampilkan notifikasi yang membuka intent yang diberikan saat disentuh.
 */
public class NotificationUtils {

    private static final String CHANNEL_ID = "eKatolik";

    Context mContext;

    public NotificationUtils(Context mContext) {
        this.mContext = mContext;
    }

    public void showNotificationMessage(String title, String message, Intent intent) {
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose ID already exists keeps the existing one, so calling this
            // for every message does not add channels.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "eKatolik", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The current time, cut to an int, is used as both the PendingIntent request code and the
        // notification ID. Each message therefore gets its own entry instead of replacing the
        // previous one.
        int id = (int) System.currentTimeMillis();
        // FLAG_UPDATE_CURRENT replaces the extras if a PendingIntent with the same request code
        // already exists.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon_notifikasi)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        manager.notify(id, builder.build());
    }
}
