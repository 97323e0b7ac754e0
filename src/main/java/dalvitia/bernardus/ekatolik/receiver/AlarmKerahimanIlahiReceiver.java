/*
 * Handles the 15:00 alarm broadcast by playing the bell, posting a notification that opens
 * MainActivity with extras naming a prayer, and then scheduling itself again for the next 15:00.
 * The pending alarm is built from this class and request code 8877, the same pair StartupReceiver
 * builds, so both places cancel and replace one shared alarm. onReceive stores the incoming intent
 * in parseIntent first, because showNotificationMessage copies its extras.
 */
package dalvitia.bernardus.ekatolik.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import dalvitia.bernardus.ekatolik.MainActivity;
import dalvitia.bernardus.ekatolik.R;
import dalvitia.bernardus.ekatolik.databaselib.MyDatabase;
import dalvitia.bernardus.ekatolik.helper.NotificationUtils;

import java.util.Calendar;

public class AlarmKerahimanIlahiReceiver extends BroadcastReceiver {

    MediaPlayer mediaPlayer;
    private NotificationUtils notificationUtils;
    private Intent parseIntent;

    @Override
    public void onReceive(Context c, Intent intent) {

        this.parseIntent = intent;

        System.out.println("Alarm Berbunyi....");

        mediaPlayer = MediaPlayer.create(c, R.raw.bell);
        // The bell's player is released once it has played.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mediaPlayer.start();

        MyDatabase db = new MyDatabase(c);

        Intent i = new Intent(c, MainActivity.class);

        i.putExtra("from", "notification");
        i.putExtra("lastMenu", "KumpulanDoa");
        // DoaID carries whatever MyDatabase.getDoaIDDariNama returns for this prayer name.
        i.putExtra("DoaID", db.getDoaIDDariNama("Doa Kerahiman Ilahi"));
        i.putExtra("dialogTitle", "eKatolik Alarm");
        i.putExtra("dialogMsg", "Doa Kerahiman Ilahi");

        showNotificationMessage(c, "eKatolik Alarm","Doa Kerahiman Ilahi", i);


        AlarmManager alarmManager = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
        Intent reminderIntent = new Intent(c, AlarmKerahimanIlahiReceiver.class);
        PendingIntent operation = PendingIntent.getBroadcast(c, 8877, reminderIntent, 0);
        if (alarmManager != null) {
            // Clears any earlier schedule of this same pending broadcast before the new time is
            // set.
            alarmManager.cancel(operation);
        }

        Calendar cal = Calendar.getInstance ();
        // Only the clone is changed, so cal keeps the current hour for the comparisons.
        Calendar calNew = (Calendar)cal.clone();

        // Schedule the next alarm at 15:00, today or tomorrow
        if(cal.get(Calendar.HOUR_OF_DAY) < 15) {

            // Before 15:00 the alarm goes to today; for example, 14:59 gives today at 15:00:00.
            // The milliseconds of the current time are kept, because only minutes and seconds are
            // reset.
            calNew.set(Calendar.HOUR_OF_DAY, 15);
            calNew.set(Calendar.MINUTE, 0);
            calNew.set(Calendar.SECOND, 0);

            alarmManager.set(AlarmManager.RTC_WAKEUP, calNew.getTimeInMillis(), operation);

        } else if ((cal.get(Calendar.HOUR_OF_DAY) >= 15)) {

            // From 15:00 on, such as 15:00:20 just after this alarm fired, the alarm moves to
            // 15:00 tomorrow. Calendar carries the day over the end of a month or year.
            calNew.add(Calendar.DAY_OF_MONTH, 1);
            calNew.set(Calendar.HOUR_OF_DAY, 15);
            calNew.set(Calendar.MINUTE, 0);
            calNew.set(Calendar.SECOND, 0);

            alarmManager.set(AlarmManager.RTC_WAKEUP, calNew.getTimeInMillis(), operation);

        }
    }

    /**
     * Merges every extra of the received broadcast into the intent, replacing keys of the same
     * name. It adds NEW_TASK, which starting an activity from a receiver's context requires, and
     * CLEAR_TASK so the activity opens in a fresh task.
     */
    private void showNotificationMessage(Context context, String title, String message,  Intent intent) {
        notificationUtils = new NotificationUtils(context);

        intent.putExtras(parseIntent.getExtras());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);

        notificationUtils.showNotificationMessage(title, message, intent);
    }
}
