/*
 * Handles the Angelus alarm broadcast by playing the bell and posting a notification that opens
 * MainActivity with the looked-up DoaID. It then schedules itself again for the next of 06:00,
 * 12:00 or 18:00. Request code 9988 with this class is the same pair StartupReceiver builds, so
 * both address one pending alarm. parseIntent is set first because showNotificationMessage copies
 * its extras.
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

public class AlarmReceiver extends BroadcastReceiver {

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
        // DoaID comes from MyDatabase.getDoaIDDariNama for this prayer name; the dialog and
        // notification show a longer label.
        i.putExtra("DoaID", db.getDoaIDDariNama("Doa Malaikat Tuhan"));
        i.putExtra("dialogTitle", "eKatolik Alarm");
        i.putExtra("dialogMsg", "Doa Angelus (Malaikat Tuhan)");

        showNotificationMessage(c, "eKatolik Alarm","Doa Angelus (Malaikat Tuhan)",i);


        AlarmManager alarmManager = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
        Intent reminderIntent = new Intent(c, AlarmReceiver.class);
        PendingIntent operation = PendingIntent.getBroadcast(c, 9988, reminderIntent, 0);
        if (alarmManager != null) {
            // Removes any earlier schedule of this pending broadcast before the next one is set.
            alarmManager.cancel(operation);
        }

        Calendar cal = Calendar.getInstance ();
        // Only the clone is changed, so cal still holds the hour that each branch tests.
        Calendar calNew = (Calendar)cal.clone();

        // Schedule the next alarm at the next of 06:00, 12:00 or 18:00
        if(cal.get(Calendar.HOUR_OF_DAY) < 6) {

            // Hours 0 to 5 go to 06:00 today; for example, 05:59 gives 06:00:00, with the current
            // milliseconds kept.
            calNew.set(Calendar.HOUR_OF_DAY, 6);
            calNew.set(Calendar.MINUTE, 0);
            calNew.set(Calendar.SECOND, 0);

            alarmManager.set(AlarmManager.RTC_WAKEUP, calNew.getTimeInMillis(), operation);

        } else if ((cal.get(Calendar.HOUR_OF_DAY) >= 6) && (cal.get(Calendar.HOUR_OF_DAY) < 12)) {

            // Hours 6 to 11 go to 12:00. An alarm that fires at 06:00:01 lands here, so it does
            // not repeat the slot it is already in.
            calNew.set(Calendar.HOUR_OF_DAY, 12);
            calNew.set(Calendar.MINUTE, 0);
            calNew.set(Calendar.SECOND, 0);

            alarmManager.set(AlarmManager.RTC_WAKEUP, calNew.getTimeInMillis(), operation);

        } else  if ((cal.get(Calendar.HOUR_OF_DAY) >= 12) && (cal.get(Calendar.HOUR_OF_DAY) < 18)) {

            // Hours 12 to 17 go to 18:00; 12:00 exactly counts as hour 12.
            calNew.set(Calendar.HOUR_OF_DAY, 18);
            calNew.set(Calendar.MINUTE, 0);
            calNew.set(Calendar.SECOND, 0);

            alarmManager.set(AlarmManager.RTC_WAKEUP, calNew.getTimeInMillis(), operation);

        } else if (cal.get(Calendar.HOUR_OF_DAY) >= 18) {

            // From 18:00 on, the alarm moves one day ahead to 06:00. For example, 18:00 on the
            // last day of a month gives 06:00 on the first day of the next month.
            calNew.add(Calendar.DAY_OF_MONTH, 1);
            calNew.set(Calendar.HOUR_OF_DAY, 6);
            calNew.set(Calendar.MINUTE, 0);
            calNew.set(Calendar.SECOND, 0);

            alarmManager.set(AlarmManager.RTC_WAKEUP, calNew.getTimeInMillis(), operation);

        }
    }

    /**
     * Merges the received broadcast's extras into the intent, replacing keys of the same name. It
     * sets NEW_TASK, which is needed to start an activity outside an activity context, and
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
