/*
 * Restores app state when a broadcast arrives. If a device token is stored, it sends user info
 * through AppConfig on a background thread. It then re-creates the Angelus alarm and the 15:00
 * alarm when their TinyDB flags equal 1. The alarm code repeats the next-time rules of
 * AlarmReceiver and AlarmKerahimanIlahiReceiver, and it must keep their receiver classes and
 * request codes, 9988 and 8877, so that cancels on either side match.
 */
package dalvitia.bernardus.ekatolik.receiver;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import dalvitia.bernardus.ekatolik.app.AppConfig;
import dalvitia.bernardus.ekatolik.helper.TinyDB;

import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StartupReceiver extends BroadcastReceiver {

    /**
     * One worker thread, so submitted updates run one at a time and off the caller's thread.
     */
    ExecutorService service = Executors.newSingleThreadExecutor();
    TinyDB userDb;


   /**
    * Returns the first account of type com.google, or null when there is none.
    */
   private static Account getAccount(AccountManager accountManager) {
        Account[] accounts = accountManager.getAccountsByType("com.google");
        Account account;
        if (accounts.length > 0) {
            account = accounts[0];
        } else {
            account = null;
        }
        return account;
    }


    /**
     * Returns that account's name, or null when no such account exists.
     */
    static String getEmail(Context context) {
        AccountManager accountManager = AccountManager.get(context);

        Account account = getAccount(accountManager);

        if (account == null) {
            return null;
        } else{
            return account.name;
        }
    }


    /**
     * Returns the SDK level as a decimal string; for example, 29 gives "29".
     */
    public String getVersionName() {

        int sdk = Build.VERSION.SDK_INT;
        String codename = "" + sdk;

        return codename;
    }


    /**
     * With maker "acme" and model "acme X1", or model "X1", the result is "Acme X1". startsWith is
     * case-sensitive, so maker "Acme" with model "acme X1" gives "Acme acme X1".
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Returns "" for null or empty input, and otherwise uppercases only the first character; for
     * example, "acme" gives "Acme".
     */
    private String capitalize(String s) {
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

    @Override
    public void onReceive(Context context, Intent arg1)
    {
        // The incoming intent is not read, so every broadcast delivered here runs the same steps.
        userDb = new TinyDB(context);

        if (!userDb.getString("devicetoken","").isEmpty()) {
           // The token is read again inside the task, which runs on the executor thread so
           // onReceive does not wait for the update.
           service.execute(() -> AppConfig.updateUserInfo(context, userDb.getString("devicetoken","")));
        }

        // Re-schedule the Angelus alarm (06:00, 12:00, 18:00) after boot
        if (userDb.getInt("AlarmDoaAngelus", -1) == 1) {

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent reminderIntent = new Intent(context, AlarmReceiver.class);
            // Uses the same class and request code 9988 as AlarmReceiver, so the cancel and set
            // below act on the one pending Angelus alarm.
            PendingIntent operation = PendingIntent.getBroadcast(context, 9988, reminderIntent, 0);
            if (alarmManager != null) {
                alarmManager.cancel(operation);
            }

            Calendar cal = Calendar.getInstance();
            Calendar calNew = (Calendar) cal.clone();

            // Uses the same slots as AlarmReceiver: at 13:40 the hour is 13, so the alarm goes to
            // 18:00 today, and from 18:00 on it goes to 06:00 tomorrow.
            if (cal.get(Calendar.HOUR_OF_DAY) < 6) {

                calNew.set(Calendar.HOUR_OF_DAY, 6);
                calNew.set(Calendar.MINUTE, 0);
                calNew.set(Calendar.SECOND, 0);

                alarmManager.set(AlarmManager.RTC_WAKEUP, calNew.getTimeInMillis(), operation);

            } else if ((cal.get(Calendar.HOUR_OF_DAY) >= 6) && (cal.get(Calendar.HOUR_OF_DAY) < 12)) {

                calNew.set(Calendar.HOUR_OF_DAY, 12);
                calNew.set(Calendar.MINUTE, 0);
                calNew.set(Calendar.SECOND, 0);

                alarmManager.set(AlarmManager.RTC_WAKEUP, calNew.getTimeInMillis(), operation);

            } else if ((cal.get(Calendar.HOUR_OF_DAY) >= 12) && (cal.get(Calendar.HOUR_OF_DAY) < 18)) {

                calNew.set(Calendar.HOUR_OF_DAY, 18);
                calNew.set(Calendar.MINUTE, 0);
                calNew.set(Calendar.SECOND, 0);

                alarmManager.set(AlarmManager.RTC_WAKEUP, calNew.getTimeInMillis(), operation);

            } else if (cal.get(Calendar.HOUR_OF_DAY) >= 18) {

                calNew.add(Calendar.DAY_OF_MONTH, 1);
                calNew.set(Calendar.HOUR_OF_DAY, 6);
                calNew.set(Calendar.MINUTE, 0);
                calNew.set(Calendar.SECOND, 0);

                alarmManager.set(AlarmManager.RTC_WAKEUP, calNew.getTimeInMillis(), operation);
            }
        }

        // Re-schedule the Divine Mercy alarm (15:00) after boot
        if (userDb.getInt("AlarmDoaKerahimanIlahi", -1) == 1) {

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent reminderIntent = new Intent(context, AlarmKerahimanIlahiReceiver.class);
            // Request code 8877 with AlarmKerahimanIlahiReceiver matches that receiver's own pair,
            // so both manage one pending alarm.
            PendingIntent operation = PendingIntent.getBroadcast(context, 8877, reminderIntent, 0);
            if (alarmManager != null) {
                alarmManager.cancel(operation);
            }

            Calendar cal = Calendar.getInstance();
            Calendar calNew = (Calendar) cal.clone();

            // At 14:10 the alarm is set for 15:00 today; at 15:00 or later it is set for 15:00
            // tomorrow.
            if (cal.get(Calendar.HOUR_OF_DAY) < 15) {

                calNew.set(Calendar.HOUR_OF_DAY, 15);
                calNew.set(Calendar.MINUTE, 0);
                calNew.set(Calendar.SECOND, 0);

                alarmManager.set(AlarmManager.RTC_WAKEUP, calNew.getTimeInMillis(), operation);

            } else if ((cal.get(Calendar.HOUR_OF_DAY) >= 15)) {

                calNew.add(Calendar.DAY_OF_MONTH, 1);
                calNew.set(Calendar.HOUR_OF_DAY, 15);
                calNew.set(Calendar.MINUTE, 0);
                calNew.set(Calendar.SECOND, 0);

                alarmManager.set(AlarmManager.RTC_WAKEUP, calNew.getTimeInMillis(), operation);
            }
        }

    }

}
