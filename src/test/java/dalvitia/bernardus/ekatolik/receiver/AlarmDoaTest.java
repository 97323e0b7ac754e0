/*
 * Robolectric tests of the prayer alarm receivers: each test calls a receiver's onReceive as
 * AlarmManager would, then reads back from ShadowAlarmManager which receiver is set for which
 * local time. jamLokal fixes the time of day by swapping the default time zone, and tearDown
 * restores the original zone. slot and alarmTerpasang both format in the current default zone, so
 * they must run after jamLokal to agree with the receivers. One test also starts StandInServer and
 * follows each alarm notification into MainActivity.
 */
package dalvitia.bernardus.ekatolik.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import dalvitia.bernardus.ekatolik.MainActivity;
import dalvitia.bernardus.ekatolik.R;
import dalvitia.bernardus.ekatolik.helper.TinyDB;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AlarmDoaTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    /**
     * Captured when the test instance is built, before jamLokal changes anything, so tearDown can
     * restore it; otherwise the shifted zone would leak into later tests in the same JVM.
     */
    private final TimeZone zonaAsli = TimeZone.getDefault();

    @Before
    public void setUp() {
        // the bell the receivers ring
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.bell),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zonaAsli);
    }

    /** Makes the local clock read jam:30 now, by the choice of the default time zone. */
    public static void jamLokal(int jam) {
        long menitUtc = System.currentTimeMillis() / 60000 % 1440;
        // The raw offset is the wanted local minute minus the UTC minute: at 10:00 UTC (600) with
        // jam 5 it is 330 - 600 = -270 minutes, so the local clock reads 05:30, and the half hour
        // keeps seconds of drift from changing the hour.
        TimeZone.setDefault(new SimpleTimeZone((int) (jam * 60 + 30 - menitUtc) * 60000, "uji"));
    }

    /** The local time "yyyy-MM-dd HH:mm:ss" of the day plusHari days from today at jam:00:00. */
    public static String slot(int plusHari, int jam) {
        // Calendar.getInstance uses the default zone, so this is the local date under the zone
        // jamLokal set, which can differ from the UTC date.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, plusHari);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + String.format(" %02d:00:00", jam);
    }

    /** The receiver and local time of each alarm set in AlarmManager. */
    public static List<String> alarmTerpasang(ShadowAlarmManager alarm) {
        List<String> hasil = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm a : alarm.getScheduledAlarms()) {
            // The short class name is relative to the app package, as in
            // ".receiver.AlarmReceiver", and the trigger time is formatted in the default zone so
            // it matches slot.
            hasil.add(shadowOf(a.operation).getSavedIntent().getComponent().getShortClassName() + " "
                    + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(a.triggerAtTime)));
        }
        return hasil;
    }

    /** The broadcast as AlarmManager delivers it. */
    private void bunyikan(BroadcastReceiver receiver) {
        receiver.onReceive(app, new Intent(app, receiver.getClass()).putExtra(Intent.EXTRA_ALARM_COUNT, 1));
    }

    @Test
    public void alarmAngelusMemilihSlotBerikutnya() {
        // From 5:30, 9:30 and 13:30 the next of the 6, 12 and 18 o'clock slots falls on the same
        // day; from 19:30 it wraps to 6:00 the next day.
        int[][] kasus = {{5, 0, 6}, {9, 0, 12}, {13, 0, 18}, {19, 1, 6}}; // jam sekarang, hari ke-, jam alarm
        for (int[] k : kasus) {
            jamLokal(k[0]);
            bunyikan(new AlarmReceiver());
            // Each round expects exactly one alarm, so every ring must replace the alarm left by
            // the round before.
            assertEquals("jam " + k[0], List.of(".receiver.AlarmReceiver " + slot(k[1], k[2])), alarmTerpasang(alarm));
        }
    }

    @Test
    public void alarmKerahimanIlahiPukulLimaBelas() {
        jamLokal(14);
        bunyikan(new AlarmKerahimanIlahiReceiver());
        assertEquals(List.of(".receiver.AlarmKerahimanIlahiReceiver " + slot(0, 15)), alarmTerpasang(alarm));
        // At 16:30 today's 15:00 has passed, so the alarm moves to 15:00 tomorrow, again replacing
        // the earlier one.
        jamLokal(16);
        bunyikan(new AlarmKerahimanIlahiReceiver());
        assertEquals(List.of(".receiver.AlarmKerahimanIlahiReceiver " + slot(1, 15)), alarmTerpasang(alarm));
    }

    @Test
    public void notifikasiAlarmMembukaDoaDiKumpulanDoa() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        String[][] kasus = {{"Doa Angelus (Malaikat Tuhan)", "5"}, {"Doa Kerahiman Ilahi", "6"}};
        BroadcastReceiver[] receiver = {new AlarmReceiver(), new AlarmKerahimanIlahiReceiver()};
        // Starting the server sets the ekatolik.server property; the finally block clears it so
        // later tests do not reach a stopped port.
        StandInServer server = StandInServer.start();
        try {
            // both alarms ring before either notification is tapped
            for (BroadcastReceiver r : receiver) {
                bunyikan(r);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            assertEquals(2, shadowOf(nm).size());
            for (int i = 0; i < 2; i++) {
                Notification n = null;
                for (Notification m : shadowOf(nm).getAllNotifications()) {
                    // Keeps the last notification whose text names this case's prayer; if none
                    // matches, n stays null and the next line throws.
                    n = kasus[i][0].equals(shadowOf(m).getContentText()) ? m : n;
                }
                Intent buka = shadowOf(n.contentIntent).getSavedIntent();
                assertEquals(MainActivity.class.getName(), buka.getComponent().getClassName());

                // the tap opens Kumpulan Doa, which opens that prayer
                MainActivity main = Robolectric.buildActivity(MainActivity.class, buka).setup().get();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
                assertEquals("Kumpulan Doa", main.getSupportActionBar().getTitle());
                Intent doa = shadowOf(main).getNextStartedActivity();
                // Skips other started activities until the prayer detail action appears; if it
                // never does, getNextStartedActivity gives null and the loop throws.
                while (!"dalvitia.bernardus.ekatolik.DOADETAILACTIVITY".equals(doa.getAction())) {
                    doa = shadowOf(main).getNextStartedActivity();
                }
                assertEquals(kasus[i][1], new TinyDB(app).getString("DoaID", ""));
            }
        } finally {
            server.stop();
            System.clearProperty("ekatolik.server");
        }
    }

    @Test
    public void startupMemasangUlangAlarmYangAktif() {
        jamLokal(13);
        // A flag of 1 turns an alarm on and 0 leaves it off, so at 13:30 only Kerahiman Ilahi is
        // set, for 15:00 today.
        new TinyDB(app).putInt("AlarmDoaAngelus", 0);
        new TinyDB(app).putInt("AlarmDoaKerahimanIlahi", 1);
        new StartupReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(List.of(".receiver.AlarmKerahimanIlahiReceiver " + slot(0, 15)), alarmTerpasang(alarm));

        new TinyDB(app).putInt("AlarmDoaAngelus", 1);
        new StartupReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        List<String> terpasang = alarmTerpasang(alarm);
        // Exactly two after the second boot: the Kerahiman Ilahi alarm is replaced rather than
        // doubled, and Angelus takes the next slot after 13:30, today at 18:00.
        assertEquals(2, terpasang.size());
        assertTrue(terpasang.contains(".receiver.AlarmReceiver " + slot(0, 18)));
        assertTrue(terpasang.contains(".receiver.AlarmKerahimanIlahiReceiver " + slot(0, 15)));
    }
}
