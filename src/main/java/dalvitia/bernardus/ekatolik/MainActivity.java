/*
 * Hosts the app's navigation drawer and swaps a content fragment into R.id.frame_container for the
 * chosen drawer item, saving the choice under lastMenu in TinyDB so the next launch reopens it. On
 * creation it seeds default preferences, schedules the two prayer alarms, starts
 * RegistrationIntentService when checkPlayServices succeeds, builds the drawer, then fetches app
 * info from the server to offer an app update and to replay numbered SQL updates into the local
 * MyDatabase. Badge counts live in TinyDB under BadgeMenu keys and are copied onto drawer items by
 * identifier; opening a menu zeroes its count. Drawer switches store keep-screen-on, notification
 * and alarm choices and apply them at once.
 */
package dalvitia.bernardus.ekatolik;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.holder.BadgeStyle;
import com.mikepenz.materialdrawer.holder.StringHolder;
import com.mikepenz.materialdrawer.interfaces.OnCheckedChangeListener;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.SectionDrawerItem;
import com.mikepenz.materialdrawer.model.SwitchDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.Nameable;
import com.neopixl.pixlui.components.textview.TextView;
import com.nispok.snackbar.Snackbar;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import cz.msebera.android.httpclient.Header;

import dalvitia.bernardus.ekatolik.app.AppConfig;
import dalvitia.bernardus.ekatolik.databaselib.MyDatabase;
import dalvitia.bernardus.ekatolik.databaselib.MyUserDatabase;
import dalvitia.bernardus.ekatolik.helper.DeviceID;
import dalvitia.bernardus.ekatolik.helper.RegistrationIntentService;
import dalvitia.bernardus.ekatolik.helper.TinyDB;
import dalvitia.bernardus.ekatolik.helper.UnCaughtException;
import dalvitia.bernardus.ekatolik.helper.UserError;
import dalvitia.bernardus.ekatolik.menu.alkitab.FragmentAlkitab;
import dalvitia.bernardus.ekatolik.menu.dailyfreshjuice.FragmentNewDFJ;
import dalvitia.bernardus.ekatolik.menu.doarosario.FragmentMenuDoaRosario;
import dalvitia.bernardus.ekatolik.menu.galeriquote.FragmentGaleriQuote;
import dalvitia.bernardus.ekatolik.menu.ibadatharian.FragmentIbadatHarian;
import dalvitia.bernardus.ekatolik.menu.iklanrohani.FragmentIklan;
import dalvitia.bernardus.ekatolik.menu.kalenderliturgi.FragmentKalenderLiturgi;
import dalvitia.bernardus.ekatolik.menu.kumpulandoa.FragmentDoa;
import dalvitia.bernardus.ekatolik.menu.pengaturan.FragmentPengaturan;
import dalvitia.bernardus.ekatolik.menu.pengumuman.FragmentPengumuman;
import dalvitia.bernardus.ekatolik.menu.persembahankasih.FragmentDonasi;
import dalvitia.bernardus.ekatolik.menu.profile.FragmentProfile;
import dalvitia.bernardus.ekatolik.menu.profiledeveloper.FragmentProfileDeveloper;
import dalvitia.bernardus.ekatolik.menu.renunganharian.FragmentRenunganHarian;
import dalvitia.bernardus.ekatolik.menu.riwayatorangkudus.FragmentRiwayatOrangKudus;
import dalvitia.bernardus.ekatolik.receiver.AlarmKerahimanIlahiReceiver;
import dalvitia.bernardus.ekatolik.receiver.AlarmReceiver;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends AppCompatActivity {

	/**
	 * One worker thread shared by every AsyncHttpClient in this activity, so their requests run
	 * one at a time. Calling shutdownNow in onDestroy, or after a failed database update, stops
	 * whatever is still queued on it.
	 */
	ExecutorService service = Executors.newSingleThreadExecutor();
	//Drawer pendefinisian
	Drawer nav;
	/**
	 * Runs the delayed drawer-click work; onCreate assigns a fresh Handler to it after the drawer
	 * is built.
	 */
	Handler mHandler = new Handler();

	Handler updateBarHandler;
	MyDatabase mDbHelper;
	/**
	 * Receives failure text through report wherever a failure is logged instead of crashing the
	 * activity.
	 */
	UserError error;
	/**
	 * Filled from the app_info response and parsed again inside checkUpdateAndroidClient.
	 */
	int forceAndroidUpdate, versiAndroid;
	public static final String MY_PREFS_NAME = "eKatolikPref";
	/**
	 * Footer label whose text ends with the last applied localUpdateID, e.g. ending in .1940 once
	 * update 1940 is stored.
	 */
	TextView versiTxt;

	int cloudUpdateID;
	int localUpdateID;
	/**
	 * Shared by all callbacks of one sync run: set true before the requests go out, set false by
	 * any failure, and checked first in each onSuccess so responses arriving after a failure are
	 * dropped.
	 */
	boolean update_sukses;
	/**
	 * Last fragment created by displayView. It stays set between calls, so menus that only open a
	 * dialog leave it pointing at the screen already shown, and the text size dialog rebuilds that
	 * same instance.
	 */
	Fragment fragment = null;
	String title = "";
	ActionBar ab;
	DeviceID id;
	MyUserDatabase mUserDbHelper;
	/**
	 * TinyDB store for every setting this activity persists: lastMenu, badge counts, alarm and
	 * screen switches, text size and update IDs. It must exist before anything in onCreate reads
	 * it.
	 */
	TinyDB userDb;
	String instagram_accesstoken;
	int inspirasiHidupJml;

	private static final String TAG = "MainActivity";
	private BroadcastReceiver mRegistrationBroadcastReceiver;

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the base context with Calligraphy so its font handling applies to views inflated
		// by this activity.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}
	@Override
	protected void onResume() {
		super.onResume();  // Always call the superclass method first
	}
	/**
	 * Request code handed to the resolution dialog shown by checkPlayServices.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	private boolean isReceiverRegistered;
	String PROJECT_NUMBER = "YOUR_PROJECT_NUMBER";
	/**
	 * Registers mRegistrationBroadcastReceiver for AppConfig.REGISTRATION_COMPLETE local
	 * broadcasts at most once; the flag keeps a second call from adding a duplicate registration.
	 * The receiver field must already be assigned, which onCreate does just before calling this.
	 */
	private void registerReceiver() {
		if(!isReceiverRegistered) {
			LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
					new IntentFilter(AppConfig.REGISTRATION_COMPLETE));
			isReceiverRegistered = true;
		}
	}

	/**
	 * Sets or clears FLAG_TRANSLUCENT_STATUS with a bitwise OR or AND-NOT, leaving every other
	 * flag bit as it was; the attributes take effect only when written back with setAttributes.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
	/**
	 * Returns the first account of type com.google, or null when the device has none; when several
	 * exist, index 0 is taken.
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
	 * Seeds defaults only for keys still absent, using -1 for ints and null for strings as the
	 * not-yet-set marker, so values already stored are kept on later launches. It also applies the
	 * stored keep-screen-on choice to the window, and the initApp39 block at the end overrides
	 * several of the defaults set above the first time it runs.
	 */
	void initUserDb() {
		if (userDb.getString("lastOpen", null) == null) {
			userDb.putString("lastOpen", "Mat;1;1");
		}
		if (userDb.getInt("modeLayar", -1) == -1) {
			userDb.putInt("modeLayar", 1);
		}
		if (userDb.getInt("is_update", -1) == -1) {
			userDb.putInt("is_update", 0);
		}
		if (userDb.getInt("localUpdateID", -1) == -1) {
			userDb.putInt("localUpdateID", 0);
		}
		if (userDb.getInt("cloudUpdateID", -1) == -1) {
			userDb.putInt("cloudUpdateID", 0);
		}
		// An empty history is filled with 29 empty strings, since i runs from 1 to 29.
		if (userDb.getListString("history").size() == 0) {
			ArrayList<String> list = new ArrayList<>();
			for (int i = 1; i < 30; i++) {
				list.add("");
			}
			userDb.putListString("history", list);
		}
		if (userDb.getString("lastMenu", null) == null) {
			userDb.putString("lastMenu", "Alkitab");
		}
		// Read on every launch to add or clear FLAG_KEEP_SCREEN_ON, so the window matches the
		// value the drawer switch with identifier 100 last stored.
		if (userDb.getInt("LayarSelaluNyala", 0) == 0) {
			userDb.putInt("LayarSelaluNyala", 0);
			this.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			this.getWindow().addFlags(
							WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		if (userDb.getInt("BadgeMenuAlkitab", -1) == -1) {
			userDb.putInt("BadgeMenuAlkitab", 0);
		}
		if (userDb.getInt("BadgeMenuKalenderLiturgi", -1) == -1) {
			userDb.putInt("BadgeMenuKalenderLiturgi", 0);
		}
		if (userDb.getInt("BadgeMenuKumpulanDoa", -1) == -1) {
			userDb.putInt("BadgeMenuKumpulanDoa", 0);
		}
		if (userDb.getInt("BadgeMenuRenunganHarian", -1) == -1) {
			userDb.putInt("BadgeMenuRenunganHarian", 0);
		}
		if (userDb.getInt("BadgeMenuDailyFreshJuice", -1) == -1) {
			userDb.putInt("BadgeMenuDailyFreshJuice", 0);
		}
		if (userDb.getInt("BadgeMenuRiwayatOrangKudus", -1) == -1) {
			userDb.putInt("BadgeMenuRiwayatOrangKudus", 0);
		}
		if (userDb.getInt("BadgeMenuJadwalMisa", -1) == -1) {
			userDb.putInt("BadgeMenuJadwalMisa", 0);
		}
		if (userDb.getInt("BadgeMenuIbadatHarian", -1) == -1) {
			userDb.putInt("BadgeMenuIbadatHarian", 0);
		}
		if (userDb.getInt("BadgeMenuRosario", -1) == -1) {
			userDb.putInt("BadgeMenuRosario", 0);
		}

		if (userDb.getInt("BadgeMenuInspirasiHidup", -1) == -1) {
			userDb.putInt("BadgeMenuInspirasiHidup", 0);
		}

		if (userDb.getInt("BadgeMenuIklanRohani", -1) == -1) {
			userDb.putInt("BadgeMenuIklanRohani", 0);
		}
		if (userDb.getInt("BadgeMenuPengumuman", -1) == -1) {
			userDb.putInt("BadgeMenuPengumuman", 0);
		}
		if (userDb.getInt("BadgeMenuProfileDeveloper", -1) == -1) {
			userDb.putInt("BadgeMenuProfileDeveloper", 0);
		}
		if (userDb.getInt("BadgeMenuPersembahanKasih", -1) == -1) {
			userDb.putInt("BadgeMenuPersembahanKasih", 0);
		}
		if (userDb.getInt("BadgeMenuGaleriQuote", -1) == -1) {
			userDb.putInt("BadgeMenuGaleriQuote", 0);
		}
		if (userDb.getInt("OpsiNotifikasi", -1) == -1) {
			userDb.putInt("OpsiNotifikasi", 1);
		}
		if (userDb.getInt("AlarmDoaAngelus", -1) == -1) {
			userDb.putInt("AlarmDoaAngelus", 0);
		}
		if (userDb.getInt("AlarmDoaKerahimanIlahi", -1) == -1) {
			userDb.putInt("AlarmDoaKerahimanIlahi", 0);
		}
		// Default text size of 20 applies once; the text size dialog later overwrites it with the
		// seek bar value.
		if (userDb.getInt("textSize", -1) == -1) {
			userDb.putInt("textSize", 20);
		}
		if (userDb.getString("FavKumpulanDoa", null) == null) {
			userDb.putString("FavKumpulanDoa", "");
		}
		// Runs while initApp39 is absent and then marks it as 1. It seeds both update IDs to 1937,
		// so the first sync in updateLokalDatabaseViaQuery asks only for IDs above that, and makes
		// PersembahanKasih the menu selected at startup.
		if (userDb.getInt("initApp39", -1) == -1) {
			userDb.putInt("initApp39", 1);
			userDb.putInt("cloudUpdateID", 1937);
			userDb.putInt("localUpdateID", 1937);
			userDb.putString("lastMenu", "PersembahanKasih");
		}
	}

	//Handle Badge/counter notifikasi menu
	void updateAllBadge() {
		updateBadge("BadgeMenuAlkitab", 1);
		updateBadge("BadgeMenuKalenderLiturgi", 2);
		updateBadge("BadgeMenuKumpulanDoa", 3);
		updateBadge("BadgeMenuRenunganHarian", 4);
		updateBadge("BadgeMenuDailyFreshjuice", 5);
		updateBadge("BadgeMenuRiwayatOrangKudus", 6);
		updateBadge("BadgeMenuJadwalMisa", 7);
		updateBadge("BadgeMenuIbadatHarian", 8);
		updateBadge("BadgeMenuDoaRosario", 9);
		updateBadge("BadgeMenuInspirasiHidup", 10);

		updateBadge("BadgeMenuGaleriQuote", 11);
		updateBadge("BadgeMenuIklanRohani", 12);
		updateBadge("BadgeMenuPengumuman", 13);
		updateBadge("BadgeMenuProfileDeveloper", 14);

		updateBadge("BadgeMenuPersembahanKasih", 15);
	}

	/**
	 * A positive count is shown as text, e.g. 3 becomes the badge "3"; zero, a negative value or
	 * an absent key, which reads as 0, passes a null StringHolder and clears the badge.
	 */
	void updateBadge(String menu, int identifier) {
		int badge = userDb.getInt(menu, 0);
		if (badge > 0) {
			nav.updateBadge(identifier, new StringHolder(String.valueOf(badge)));
		} else {
			nav.updateBadge(identifier, new StringHolder(null));
		}
	}

	/**
	 * Stores the given count under the menu key and clears that drawer badge immediately, whatever
	 * count was stored.
	 */
	void offBadge(String menu, int badge, int identifier, String menuName) {
		userDb.putInt(menu, badge);
		nav.updateBadge(identifier,	new StringHolder(null));
	}
	//Alarm Angelus
	void setAlarmAngelus() {
		Calendar calendar;
		Calendar cal;

		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		if (am != null) {
			if (userDb.getInt("AlarmDoaAngelus", -1) == 1) {
				Intent intent = new Intent(this, AlarmReceiver.class);
				// The receiver class and request code here must match those built for drawer item
				// 102, so both places refer to one PendingIntent and either can replace or cancel
				// the other's alarm.
				PendingIntent pi = PendingIntent.getBroadcast(this, 9988, intent, 0);
				am.cancel(pi);
				cal = Calendar.getInstance();
				// The hour tests read cal, while the clone is moved to the target time, so the
				// comparisons always use the real current hour.
				Calendar now = (Calendar) cal.clone();
				if (cal.get(Calendar.HOUR_OF_DAY) < 6) {
					calendar = now;
					calendar.set(Calendar.HOUR_OF_DAY, 6);
					calendar.set(Calendar.MINUTE, 0);
					calendar.set(Calendar.SECOND, 0);
					// Zeroing minutes, seconds and milliseconds places the alarm exactly on the
					// hour.
					calendar.set(Calendar.MILLISECOND, 0);
					am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
				} else if ((cal.get(Calendar.HOUR_OF_DAY) >= 6)	&& (cal.get(Calendar.HOUR_OF_DAY) < 12)) {
					calendar = now;
					calendar.set(Calendar.HOUR_OF_DAY, 12);
					calendar.set(Calendar.MINUTE, 0);
					calendar.set(Calendar.SECOND, 0);
					calendar.set(Calendar.MILLISECOND, 0);
					am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
				} else if ((cal.get(Calendar.HOUR_OF_DAY) >= 12) && (cal.get(Calendar.HOUR_OF_DAY) < 18)) {
					calendar = now;
					calendar.set(Calendar.HOUR_OF_DAY, 18);
					calendar.set(Calendar.MINUTE, 0);
					calendar.set(Calendar.SECOND, 0);
					calendar.set(Calendar.MILLISECOND, 0);
					am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
				} else if (cal.get(Calendar.HOUR_OF_DAY) >= 18) {
					calendar = now;
					calendar.add(Calendar.DATE, 1);
					calendar.set(Calendar.HOUR_OF_DAY, 6);
					calendar.set(Calendar.MINUTE, 0);
					calendar.set(Calendar.SECOND, 0);
					calendar.set(Calendar.MILLISECOND, 0);
					am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
				}
			}
		}
	}

	/**
	 * Same pattern as setAlarmAngelus with one daily slot at 15:00, sent to
	 * AlarmKerahimanIlahiReceiver under request code 8877 when AlarmDoaKerahimanIlahi is 1.
	 * Example: at 09:00 the alarm goes to 15:00 today; at 15:00 or later the hour is 15 or more,
	 * so a day is added and it fires at 15:00 tomorrow.
	 */
	void setAlarmKerahimanIlahi() {
		Calendar calendar;
		Calendar cal;

		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		if (am != null) {
			if (userDb.getInt("AlarmDoaKerahimanIlahi", -1) == 1) {
				Intent intent = new Intent(this, AlarmKerahimanIlahiReceiver.class);
				PendingIntent pi = PendingIntent.getBroadcast(this, 8877, intent, 0);
				am.cancel(pi);
				cal = Calendar.getInstance();
				Calendar now = (Calendar) cal.clone();
				if (cal.get(Calendar.HOUR_OF_DAY) < 15) {
					calendar = now;
					calendar.set(Calendar.HOUR_OF_DAY, 15);
					calendar.set(Calendar.MINUTE, 0);
					calendar.set(Calendar.SECOND, 0);
					calendar.set(Calendar.MILLISECOND, 0);
					am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
				} else if (cal.get(Calendar.HOUR_OF_DAY) >= 15) {
					calendar = now;
					calendar.add(Calendar.DATE, 1);
					calendar.set(Calendar.HOUR_OF_DAY, 15);
					calendar.set(Calendar.MINUTE, 0);
					calendar.set(Calendar.SECOND, 0);
					calendar.set(Calendar.MILLISECOND, 0);
					am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
				}
			}
		}
	}
	@Override
	protected void onDestroy() {
		// Stopping the shared executor drops pending HTTP work before the activity goes;
		// unregistering pairs with the registration made in registerReceiver.
		service.shutdownNow();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grandResults) {
		// Forwards results to the fragment currently in frame_container, with the request code
		// masked to its low 8 bits, e.g. 0x10105 becomes 0x05; when no fragment is present the
		// result is dropped.
		Fragment f = getSupportFragmentManager().findFragmentById(R.id.frame_container);
		if (f != null) {
			f.onRequestPermissionsResult(requestCode & 0xff, permissions,
					grandResults);
		}
	}
	/**
	 * Returns the package's enabled flag when it is installed, so an installed but disabled
	 * package also yields false; NameNotFoundException means it is not installed and yields false.
	 */
	public static boolean isPackageInstalled(String packagename, PackageManager packageManager) {
		try {
			return packageManager.getApplicationInfo(packagename, 0).enabled;
		}
		catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mDbHelper = new MyDatabase(this);
		userDb = new TinyDB(this);
		error = new UserError(this);
		id = new DeviceID(getBaseContext());
		//Alarm
		setAlarmAngelus();
		setAlarmKerahimanIlahi();

		// When checkPlayServices returns false the registration service is not started, but the
		// rest of onCreate still runs.
		if (checkPlayServices()) {
			//Start register gcm if playservices ok
			Intent intent = new Intent(this, RegistrationIntentService.class);
			startService(intent);
		}

		initUserDb();
		mRegistrationBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				SharedPreferences sharedPreferences =
						PreferenceManager.getDefaultSharedPreferences(context);
				boolean sentToken = sharedPreferences.getBoolean(AppConfig.SENT_TOKEN_TO_SERVER, false);
			}
		};
		//Register receiver
		registerReceiver();
		//MAIN UI
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		//Drawer ui pendefinisian
		BadgeStyle badge = new BadgeStyle().withTextColor(Color.WHITE).withColorRes(R.color.md_red_800);
		// The identifiers given here are what updateBadge, displayView and the lastMenu lookup
		// below refer to. Switches use 100 to 103 and are not selectable, so toggling one does not
		// move the highlighted menu.
		nav = new DrawerBuilder()
				.withActivity(this)
				.withToolbar(toolbar)
				.withHeader(R.layout.header)
				.withFooter(R.layout.footer)
				.addDrawerItems(
						new PrimaryDrawerItem().withName("Alkitab")
								.withIcon(R.drawable.icon_alkitab)
								.withIdentifier(1).withBadgeStyle(badge),
						new PrimaryDrawerItem().withName("Kalender Liturgi")
								.withIcon(R.drawable.icon_kalenderliturgi)
								.withIdentifier(2).withBadgeStyle(badge),
						new PrimaryDrawerItem().withName("Kumpulan Doa")
								.withIcon(R.drawable.icon_doa)
								.withIdentifier(3).withBadgeStyle(badge),
						new PrimaryDrawerItem().withName("Renungan Harian")
								.withIcon(R.drawable.icon_bahasakasih)
								.withIdentifier(4).withBadgeStyle(badge),
						new PrimaryDrawerItem().withName("Daily Fresh Juice")
								.withIcon(R.drawable.icon_dfj)
								.withIdentifier(5).withBadgeStyle(badge),
						new PrimaryDrawerItem().withName("Riwayat Orang Kudus")
								.withIcon(R.drawable.icon_orangkudus)
								.withIdentifier(6).withBadgeStyle(badge),
						new PrimaryDrawerItem().withName("Jadwal Misa")
								.withIcon(R.drawable.icon_jadwalmisa)
								.withIdentifier(7).withBadgeStyle(badge),
						new PrimaryDrawerItem().withName("Katekese Liturgi")
								.withIcon(R.drawable.icon_jadwalmisa)
								.withIdentifier(22).withBadgeStyle(badge),
						new PrimaryDrawerItem().withName("Teks Misa")
								.withIcon(R.drawable.icon_ibadatharian)
								.withIdentifier(21).withBadgeStyle(badge),
						new PrimaryDrawerItem().withName("Puji Syukur")
								.withIcon(R.drawable.ic_action_buku)
								.withIdentifier(19).withBadgeStyle(badge),
						new PrimaryDrawerItem().withName("Madah Bakti")
								.withIcon(R.drawable.ic_action_buku)
								.withIdentifier(20).withBadgeStyle(badge),
						new PrimaryDrawerItem().withName("Ibadat Harian")
								.withIcon(R.drawable.icon_ibadatharian)
								.withIdentifier(8).withBadgeStyle(badge),
						new PrimaryDrawerItem().withName("Doa Rosario 1.0")
								.withIcon(R.drawable.icon_doa_rosario)
								.withIdentifier(9).withBadgeStyle(badge),
						new PrimaryDrawerItem().withName("Inspirasi Hidup")
								.withIcon(R.drawable.icon_inspirasihidup)
								.withIdentifier(10).withBadgeStyle(badge),
						new PrimaryDrawerItem().withName("Galeri Quote")
								.withIcon(R.drawable.icon_galeriquote)
								.withIdentifier(11).withBadgeStyle(badge),
						new PrimaryDrawerItem().withName("Iklan Rohani")
								.withIcon(R.drawable.icon_iklan)
								.withIdentifier(12).withBadgeStyle(badge),
						new PrimaryDrawerItem().withName("Pengumuman")
								.withIcon(R.drawable.icon_pengumuman)
								.withIdentifier(13).withBadgeStyle(badge),
						new PrimaryDrawerItem().withName("Profile Developer")
								.withIcon(R.drawable.icon_profil)
								.withIdentifier(14).withBadgeStyle(badge),
						new PrimaryDrawerItem().withName("Persembahan Kasih")
								.withIcon(R.drawable.icon_donasi)
								.withIdentifier(15).withBadgeStyle(badge),
						new SectionDrawerItem().withName("Pengaturan"),
						new PrimaryDrawerItem().withName("Pengaturan Lainnya").withIcon(R.drawable.icon_setting)
								.withIdentifier(16),
						new SwitchDrawerItem().withName("Layar Selalu Nyala")
								.withIcon(R.drawable.icon_setting)
								.withChecked(userDb.getInt("LayarSelaluNyala",0) != 0).withOnCheckedChangeListener(onCheckedChangeListener)
								.withIdentifier(100).withSelectable(false),
						new SwitchDrawerItem().withName("Notifikasi dari Server")
								.withIcon(R.drawable.icon_notifikasi)
								.withChecked(userDb.getInt("OpsiNotifikasi",1) != 0).withOnCheckedChangeListener(onCheckedChangeListener)
								.withIdentifier(101).withSelectable(false),
						new PrimaryDrawerItem().withName("Ukuran Tulisan").withIcon(R.drawable.icon_setting)
								.withIdentifier(17).withSelectable(false),
						new SectionDrawerItem().withName("Alarm"),
						new SwitchDrawerItem().withName("Alarm Doa Angelus")
								.withChecked(userDb.getInt("AlarmDoaAngelus",0) != 0).withOnCheckedChangeListener(onCheckedChangeListener)
								.withIdentifier(102).withSelectable(false),
						new SwitchDrawerItem().withName("Alarm Doa Kerahiman Ilahi")
								.withChecked(userDb.getInt("AlarmDoaKerahimanIlahi",0) != 0).withOnCheckedChangeListener(onCheckedChangeListener)
								.withIdentifier(103).withSelectable(false))
				.withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
					@Override
					public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
						// Menu work runs 250 ms after the click through mHandler, and returning
						// false leaves the click to the drawer library's default handling. Before
						// Kalender Liturgi or Renungan Harian opens, its stored chosen date is
						// reset to today in yyyy-MM-dd form.
						if (drawerItem != null) {
							final IDrawerItem finalDrawerItem = drawerItem;
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									if (finalDrawerItem.getIdentifier() == 2) {
										SimpleDateFormat sdf = new SimpleDateFormat(
												"yyyy-MM-dd");
										userDb.putString("TglKalenderLiturgiPilihan", sdf.format(new Date()));
									} else if ((finalDrawerItem.getIdentifier() == 4)){
										SimpleDateFormat sdf = new SimpleDateFormat(
												"yyyy-MM-dd");
										userDb.putString("TglRenunganHarianPilihan", sdf.format(new Date()));
									}
									//Handle ganti fragment
									displayView((int) finalDrawerItem.getIdentifier());
								}
							}, 250);
						}
						return false;
					}
				}).withSavedInstance(savedInstanceState)
				.withShowDrawerOnFirstLaunch(true)
				.build();

		// The footer view comes from the layout set with withFooter, so this lookup works only
		// after build.
		versiTxt = (TextView) nav.getFooter().findViewById(R.id.versiTxt);
		versiTxt.setText("eKatolik (Android) Versi 3.9.0." + userDb.getInt("localUpdateID", 0));

		mHandler = new Handler();
		updateBarHandler = new Handler();

		// Uses the shared single-thread executor, so this request and the later update requests
		// queue on one worker.
		AsyncHttpClient client = new AsyncHttpClient();
		client.setUserAgent(AppConfig.userAgent);
		client.setThreadPool(service);

		client.get(AppConfig.serverUrl("https://server.example:7777/app_lama/app_info"), new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				if (response != null) {
					try {
						forceAndroidUpdate = response.getInt("forceAndroidUpdate");
						versiAndroid = response.getInt("versiAndroid");
						// Joins the two numbers as "force,version", e.g. "0,36", which
						// checkUpdateAndroidClient splits apart again.
						checkUpdateAndroidClient(forceAndroidUpdate + "," + versiAndroid);
						updateLokalDatabaseViaQuery(response.getInt("updateID"));
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

					try {
						// Shown only when isPengumumanShow is true and cannot be dismissed by
						// tapping outside; Install launches the other app when isPackageInstalled
						// reports it enabled, otherwise it opens that app's store page.
						if (response.getBoolean("isPengumumanShow")){
							new MaterialDialog.Builder(MainActivity.this)
									.title("Pengumuman eKatolik")
									.titleColorRes(R.color.material_brown_50)
									.contentColor(Color.WHITE)
									.dividerColorRes(R.color.material_brown_50)
									.backgroundColorRes(R.color.colorPrimary)
									.positiveColorRes(R.color.material_brown_50)
									.neutralColorRes(R.color.material_brown_50)
									.negativeColorRes(R.color.material_brown_50)
									.widgetColorRes(R.color.material_brown_50)
									.cancelable(false)
									.content(response.getString("pengumuman"))
									.positiveText("Install")
									.neutralText("Tutup")
									.callback(new MaterialDialog.ButtonCallback() {
										@Override
										public void onNeutral(MaterialDialog dialog) {
											super.onNeutral(dialog);
										}
										@Override
										public void onPositive(MaterialDialog dialog) {
											super.onPositive(dialog);
											PackageManager manager = MainActivity.this.getApplicationContext().getPackageManager();
											boolean eKatolikInstalled = isPackageInstalled("id.infinitech.ekatolik", manager);
											if (eKatolikInstalled) {
												Intent i = manager.getLaunchIntentForPackage("id.infinitech.ekatolik");
												if (i != null) {
													startActivity(i);
												}
											} else {
												Intent intent = new Intent(Intent.ACTION_VIEW);
												intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=id.infinitech.ekatolik"));
												startActivity(intent);
											}
										}
										@Override
										public void onNegative(MaterialDialog dialog) {
											super.onNegative(dialog);
										}
									})
									.show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});

		ab = getSupportActionBar();

		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}

		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.colorPrimary);

		ActionBar actionbar = getSupportActionBar();
		actionbar.setHomeAsUpIndicator(R.drawable.ic_menu);
		actionbar.setDisplayHomeAsUpEnabled(true);

		//Notifikasi pengumuman
		if (userDb.getInt("pengumumanDialog", 0) == 1) {
			new MaterialDialog.Builder(MainActivity.this)
					.title(userDb.getString("pengumumanDialogTitle", "Informasi"))
					.titleColorRes(R.color.material_brown_50)
					.contentColor(Color.WHITE)
					.dividerColorRes(R.color.material_brown_50)
					.backgroundColorRes(R.color.colorPrimary)
					.positiveColorRes(R.color.material_brown_50)
					.neutralColorRes(R.color.material_brown_50)
					.negativeColorRes(R.color.material_brown_50)
					.widgetColorRes(R.color.material_brown_50)
					.cancelable(false)
					.content(userDb.getString("pengumumanDialogMsg", ""))
					.positiveText("OK")
					.neutralText("Tutup")
					.callback(new MaterialDialog.ButtonCallback() {
						@Override
						public void onNeutral(MaterialDialog dialog) {
							super.onNeutral(dialog);

							// Pre-Honeycomb devices need the older android.text clipboard. Both
							// branches copy "[title] message", e.g. "[Informasi] text" when no
							// title is stored, then confirm with a Snackbar.
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
							{
								android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
								clipboard.setText("[" + userDb.getString("pengumumanDialogTitle", "Informasi") + "] " + userDb.getString("pengumumanDialogMsg", ""));
							}
							else
							{
								android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
								android.content.ClipData clip = android.content.ClipData.newPlainText("Salin", "[" + userDb.getString("pengumumanDialogTitle", "Informasi") + "] " + userDb.getString("pengumumanDialogMsg", ""));
								clipboard.setPrimaryClip(clip);
							}
							Snackbar.with(MainActivity.this)
									.text("Salin Notifikasi")
									.show(MainActivity.this);
						}
						@Override
						public void onPositive(MaterialDialog dialog) {
							super.onPositive(dialog);
						}
						@Override
						public void onNegative(MaterialDialog dialog) {
							super.onNegative(dialog);
						}
					}).build().show();
			userDb.putInt("pengumumanDialog", 0);
		}
		// One-time dialog like the one above; its positive button opens pengumumanUrlDialogUrl
		// through ACTION_VIEW, or a default address when that key is missing, and the flag is
		// reset after showing.
		if (userDb.getInt("pengumumanUrlDialog", 0) == 1) {
			new MaterialDialog.Builder(MainActivity.this)
					.title(userDb.getString("pengumumanUrlDialogTitle", "Informasi"))
					.titleColorRes(R.color.material_brown_50)
					.contentColor(Color.WHITE)
					.dividerColorRes(R.color.material_brown_50)
					.backgroundColorRes(R.color.colorPrimary)
					.positiveColorRes(R.color.material_brown_50)
					.neutralColorRes(R.color.material_brown_50)
					.negativeColorRes(R.color.material_brown_50)
					.widgetColorRes(R.color.material_brown_50)
					.cancelable(false)
					.content(userDb.getString("pengumumanUrlDialogMsg", ""))
					.positiveText("Menuju Website")
					.neutralText("Tutup")
					.callback(new MaterialDialog.ButtonCallback() {
						@Override
						public void onNeutral(MaterialDialog dialog) {
							super.onNeutral(dialog);
						}
						@Override
						public void onPositive(MaterialDialog dialog) {
							super.onPositive(dialog);
							String url = userDb.getString("pengumumanUrlDialogUrl", "http://website.example");
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(url));
							startActivity(intent);
						}
						@Override
						public void onNegative(MaterialDialog dialog) {
							super.onNegative(dialog);
						}
					}).build().show();
			userDb.putInt("pengumumanUrlDialog", 0);
		}

		//Handle intent dari notifikasi
		try {
			if (getIntent().getExtras() != null) {
				if (getIntent().getStringExtra("from") != null) {
					if (getIntent().getStringExtra("from").equals("notification")) {
						if (getIntent().getStringExtra("lastMenu") != null) {
							//1. Update last menu user
							userDb.putString("lastMenu", getIntent().getStringExtra("lastMenu"));
							//2. Handle khusus notif last menu Alkitab
							if (userDb.getString("lastMenu", "Alkitab").equals("Alkitab")) {
								userDb.putString("lastOpen", getIntent().getStringExtra("lastOpen"));
								// The extra is nulled once copied, so later reads of this intent's
								// lastOpen return null.
								getIntent().putExtra("lastOpen", (String) null);
							}
							//3. Handle dialog
							new MaterialDialog.Builder(MainActivity.this)
									.title(getIntent().getStringExtra("dialogTitle"))
									.titleColorRes(R.color.material_brown_50)
									.contentColor(Color.WHITE)
									.dividerColorRes(R.color.material_brown_50)
									.backgroundColorRes(R.color.colorPrimary)
									.positiveColorRes(R.color.material_brown_50)
									.neutralColorRes(R.color.material_brown_50)
									.negativeColorRes(R.color.material_brown_50)
									.widgetColorRes(R.color.material_brown_50)
									.cancelable(false)
									.content(getIntent().getStringExtra("dialogMsg"))
									.positiveText("OK")
									.neutralText("Salin")
									.callback(new MaterialDialog.ButtonCallback() {
										@Override
										public void onNeutral(MaterialDialog dialog) {
											super.onNeutral(dialog);

											if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
											{
												android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
												clipboard.setText("[" + getIntent().getStringExtra("dialogTitle") + "] " + getIntent().getStringExtra("dialogMsg"));
											}
											else
											{
												android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
												android.content.ClipData clip = android.content.ClipData.newPlainText("Salin", "[" + getIntent().getStringExtra("dialogTitle") + "] " + getIntent().getStringExtra("dialogMsg"));
												clipboard.setPrimaryClip(clip);
											}
											Snackbar.with(MainActivity.this)
													.text("Salin Notifikasi")
													.show(MainActivity.this);
										}
										@Override
										public void onPositive(MaterialDialog dialog) {
											super.onPositive(dialog);
										}
										@Override
										public void onNegative(MaterialDialog dialog) {
											super.onNegative(dialog);
										}
									}).build().show();
						}
					}
				}
			}
		} catch (Exception e) {
			error.report("MainActivity: Error open notification");
		}

		// Pilih menu terakhir yang dibuka user
		if (userDb.getString("lastMenu", "Alkitab").equals("Alkitab")) {
			nav.setSelection(1);
		} else if (userDb.getString("lastMenu", "Alkitab").equals("KalenderLiturgi")) {
			nav.setSelection(2);
		} else if (userDb.getString("lastMenu", "Alkitab").equals("KumpulanDoa")) {
			nav.setSelection(3);
		} else if (userDb.getString("lastMenu", "Alkitab").equals("RenunganHarian")) {
			nav.setSelection(4);
		} else if (userDb.getString("lastMenu", "Alkitab").equals("DailyFreshJuice")) {
			nav.setSelection(5);
		} else if (userDb.getString("lastMenu", "Alkitab").equals("RiwayatOrangKudus")) {
			nav.setSelection(6);
		} else if (userDb.getString("lastMenu", "Alkitab").equals("JadwalMisa")) {
			nav.setSelection(7);
		} else if (userDb.getString("lastMenu", "Alkitab").equals("IbadatHarian")) {
			nav.setSelection(8);
		} else if (userDb.getString("lastMenu", "Alkitab").equals("DoaRosario")) {
			nav.setSelection(9);
		} else if (userDb.getString("lastMenu", "Alkitab").equals("InspirasiHidup")) {
			nav.setSelection(10);
		} else if (userDb.getString("lastMenu", "Alkitab").equals("GaleriQuote")) {
			nav.setSelection(11);
		} else if (userDb.getString("lastMenu", "Alkitab").equals("IklanRohani")) {
			nav.setSelection(12);
		} else if (userDb.getString("lastMenu", "Alkitab").equals("Pengumuman")) {
			nav.setSelection(13);
		} else if (userDb.getString("lastMenu", "Alkitab").equals("ProfileDeveloper")) {
			nav.setSelection(14);
		} else if (userDb.getString("lastMenu", "Alkitab").equals("PersembahanKasih")) {
			nav.setSelection(15);
		} else if (userDb.getString("lastMenu", "Alkitab").equals("Pengaturan")) {
			nav.setSelection(16);
		} else if (userDb.getString("lastMenu", "Alkitab").equals("PujiSyukur")) {
			nav.setSelection(19);
		} else if (userDb.getString("lastMenu", "Alkitab").equals("MadahBakti")) {
			nav.setSelection(20);
		} else if (userDb.getString("lastMenu", "Alkitab").equals("TeksMisa")) {
			nav.setSelection(21);
		} else if (userDb.getString("lastMenu", "Alkitab").equals("Profile")) {
			nav.setSelection(23);
		} else if (userDb.getString("lastMenu", "Alkitab").equals("KatekeseLiturgi")) {
			nav.setSelection(22);
		}
		// Draws the stored counts onto the drawer once every item exists.
		updateAllBadge();
		// Installed last, so an exception thrown earlier in onCreate never reaches
		// UnCaughtException.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
	}
	//Update eKatolik Android
	private void checkUpdateAndroidClient(String forceUpdate) {
		versiAndroid = Integer.parseInt(forceUpdate.split(",")[1]);
		forceAndroidUpdate = Integer.parseInt(forceUpdate.split(",")[0]);
		if (34 < versiAndroid) {
			if (forceAndroidUpdate == 0){
				//Ada update, tidak harus
				new MaterialDialog.Builder(MainActivity.this)
						.title("eKatolik Update")
						.titleColorRes(R.color.material_brown_50)
						.contentColor(Color.WHITE)
						.dividerColorRes(R.color.material_brown_50)
						.backgroundColorRes(R.color.colorPrimary)
						.positiveColorRes(R.color.material_brown_50)
						.neutralColorRes(R.color.material_brown_50)
						.negativeColorRes(R.color.material_brown_50)
						.widgetColorRes(R.color.material_brown_50)
						.content("Kabar gembira!\neKatolik versi terbaru telah tersedia di Google Play, silahkan update untuk mendapatkan fitur terbaru dari eKatolik.\n\nTuhan memberkati")
						.cancelable(false)
						.positiveText("Ya")
						.negativeText("Tunda")
						.callback(new MaterialDialog.ButtonCallback() {
							@Override
							public void onPositive(MaterialDialog dialog) {
								super.onPositive(dialog);
								final String appPackageName = getPackageName();
								try {
									startActivity(new Intent(Intent.ACTION_VIEW,
											Uri.parse("market://details?id="
													+ appPackageName)));
								} catch (ActivityNotFoundException anfe) {
									startActivity(new Intent(
											Intent.ACTION_VIEW,
											Uri.parse("https://play.google.com/store/apps/details?id="
													+ appPackageName)));
								}
								finish();
							}

							@Override
							public void onNegative(MaterialDialog dialog) {
								super.onNegative(dialog);
							}
						})
						.show();
			} else {
				//Ada update, harus installin
				new MaterialDialog.Builder(MainActivity.this)
						.title("eKatolik Update")
						.titleColorRes(R.color.material_brown_50)
						.contentColor(Color.WHITE)
						.dividerColorRes(R.color.material_brown_50)
						.backgroundColorRes(R.color.colorPrimary)
						.positiveColorRes(R.color.material_brown_50)
						.neutralColorRes(R.color.material_brown_50)
						.negativeColorRes(R.color.material_brown_50)
						.widgetColorRes(R.color.material_brown_50)
						.content("Kabar gembira!\neKatolik versi terbaru telah tersedia di Google Play, silahkan update untuk mendapatkan fitur terbaru dari eKatolik.\n\nTuhan memberkati")
						.cancelable(false)
						.positiveText("Ya")
						.callback(new MaterialDialog.ButtonCallback() {
							@Override
							public void onPositive(MaterialDialog dialog) {
								super.onPositive(dialog);
								final String appPackageName = getPackageName();
								try {
									startActivity(new Intent(Intent.ACTION_VIEW,
											Uri.parse("market://details?id="
													+ appPackageName)));
								} catch (ActivityNotFoundException anfe) {
									startActivity(new Intent(
											Intent.ACTION_VIEW,
											Uri.parse("https://play.google.com/store/apps/details?id="
													+ appPackageName)));
								}
								finish();
							}

							@Override
							public void onNegative(MaterialDialog dialog) {
								super.onNegative(dialog);
							}
						})
						.show();
			}
		}
	}

	/**
	 * Replays server updates numbered from localUpdateID + 1 up to cloudCount with one GET per ID,
	 * each answering with compressed JSON that holds SQL text. Example: local 1940 and cloud 1943
	 * request 1941, 1942 and 1943; when local already equals or exceeds cloud nothing is
	 * requested. cloudUpdateID is stored first so the callbacks can tell when the last update has
	 * been applied.
	 */
	private void updateLokalDatabaseViaQuery(int cloudCount) {
		int localCount = userDb.getInt("localUpdateID", 0);
		if (localCount < cloudCount) {
			localUpdateID = userDb.getInt("localUpdateID", 0);
			userDb.putInt("cloudUpdateID", cloudCount);
			// Reset before this run's requests so a failure left over from an earlier run does not
			// block their responses.
			update_sukses = true;
			for (int i = localUpdateID + 1; i <= cloudCount; i++) {
				AsyncHttpClient client = new AsyncHttpClient();
				client.setThreadPool(service);
				String url = "http://website.example/eKatolikSystem/index.php?r=api3/update&id=" + i + "&encode=1";
				client.get(AppConfig.serverUrl(url), new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] response) {
						if (!update_sukses) {//Update sebelumnya gagal: jawaban berikutnya tidak dipakai
							return;
						}
						try {
							// AppConfig.decompress turns the raw bytes into JSON text; an
							// IOException from it marks the run failed without reporting.
							JSONObject object = new JSONObject(AppConfig.decompress(response));
							String badgeMenu = object.getString("badgeMenu").trim();
							int queryID = object.getInt("id");
							String queryStr = object.getString("queryStr").trim();
							//1. Retrieve db, Insert into db
							SQLiteDatabase db = mDbHelper.getReadableDatabase();
							// Executes the server's SQL text as given on the database from
							// mDbHelper; a failure lands in the SQLiteException branch.
							db.execSQL(queryStr);

							//2. Handle badge notification
							if (!badgeMenu.isEmpty()) {
								userDb.putInt(
										badgeMenu,
										userDb.getInt(badgeMenu, 0) + 1);
							}

							//3. Update User Database
							userDb.putInt("localUpdateID", queryID);
							versiTxt.setText("eKatolik versi 3.9.0." + userDb.getInt("localUpdateID", 0));
							//4. Update badge
							if (userDb.getInt("localUpdateID", 0) == userDb.getInt("cloudUpdateID", 0)) {
								updateAllBadge();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							error.report("MainActivity: JSONException Query DB error " + e.getMessage());
							update_sukses = false;
							service.shutdownNow();
						} catch (SQLiteException e) {
							error.report("MainActivity: SQLiteException Query DB error " + e.getMessage());
							update_sukses = false;
							service.shutdownNow();
						} catch (IOException e) {
							e.printStackTrace();
							update_sukses = false;
						}
					}
					// A network or HTTP error only clears the flag; queued requests still run, but
					// their responses are ignored in onSuccess.
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
										  Throwable throwable) {
						update_sukses = false;
					}
				});

				if (!update_sukses) {//Update Nggak Sukses
					break; //Paksa keluar dari loop;
				}
			}
		}
	}

	//Google GCM
	private boolean checkPlayServices() {
		GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
		int result = googleAPI.isGooglePlayServicesAvailable(this);
		if(result != ConnectionResult.SUCCESS) {
			if(googleAPI.isUserResolvableError(result)) {
				googleAPI.getErrorDialog(this, result,
						PLAY_SERVICES_RESOLUTION_REQUEST).show();
			}
			else {
				Log.i(TAG, "This device is not supported.");
				finish();
			}
			return false;
		}
		return true;
	}
	private void GoToNewApp(String string) {
		new MaterialDialog.Builder(MainActivity.this)
				.title("eKatolik")
				.titleColorRes(R.color.material_brown_50)
				.contentColor(Color.WHITE)
				.dividerColorRes(R.color.material_brown_50)
				.backgroundColorRes(R.color.colorPrimary)
				.positiveColorRes(R.color.material_brown_50)
				.neutralColorRes(R.color.material_brown_50)
				.negativeColorRes(R.color.material_brown_50)
				.widgetColorRes(R.color.material_brown_50)
				.cancelable(false)
				.content("Menu ini sudah tidak disediakan di eKatolik versi ini. Silahkan Install / Buka eKatolik terbaru.")
				.positiveText("OK")
				.neutralText("Tutup")
				.callback(new MaterialDialog.ButtonCallback() {
					@Override
					public void onNeutral(MaterialDialog dialog) {
						super.onNeutral(dialog);
					}
					@Override
					public void onPositive(MaterialDialog dialog) {
						super.onPositive(dialog);
						Intent i = MainActivity.this.getApplicationContext()
								.getPackageManager()
								.getLaunchIntentForPackage("id.infinitech.ekatolik");
						if (i == null) {
							i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse("market://details?id="
									+ "id.infinitech.ekatolik"));
						}
						// Starting from the application context rather than the activity requires
						// FLAG_ACTIVITY_NEW_TASK.
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						MainActivity.this.getApplicationContext()
								.startActivity(i);
					}
					@Override
					public void onNegative(MaterialDialog dialog) {
						super.onNegative(dialog);
					}
				})
				.show();
	}


	//Handle switch drawer: layar selalu nyala, notifikasi, alarm
	private OnCheckedChangeListener onCheckedChangeListener = new OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(IDrawerItem drawerItem, CompoundButton buttonView, boolean isChecked) {
			if (drawerItem instanceof Nameable) {
				// Keep-screen-on changes this window at once; initUserDb applies the stored value
				// again on the next launch.
				if(drawerItem.getIdentifier() == 100){
					if (isChecked) {
						userDb.putInt("LayarSelaluNyala", 1);
						getWindow().addFlags(
										WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					} else {
						userDb.putInt("LayarSelaluNyala", 0);
						getWindow().clearFlags(
								WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					}
				} else if(drawerItem.getIdentifier() == 101){
					if (isChecked) {
						userDb.putInt("OpsiNotifikasi", 1);
					} else {
						userDb.putInt("OpsiNotifikasi", 0);
					}
				} else if(drawerItem.getIdentifier() == 102){
					AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
					Intent intent = new Intent(MainActivity.this, AlarmReceiver.class);
					PendingIntent pi = PendingIntent.getBroadcast(MainActivity.this, 9988, intent, 0);

					if (isChecked) {
						userDb.putInt("AlarmDoaAngelus", 1);

						Calendar cal = Calendar.getInstance();
						Calendar calendar;
						Calendar now = (Calendar) cal.clone();
						if (cal.get(Calendar.HOUR_OF_DAY) < 6) {
							calendar = now;
							calendar.set(Calendar.HOUR_OF_DAY, 6);
							calendar.set(Calendar.MINUTE, 0);
							calendar.set(Calendar.SECOND, 0);
							am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
						} else if ((cal.get(Calendar.HOUR_OF_DAY) >= 6)	&& (cal.get(Calendar.HOUR_OF_DAY) < 12)) {
							calendar = now;
							calendar.set(Calendar.HOUR_OF_DAY, 12);
							calendar.set(Calendar.MINUTE, 0);
							calendar.set(Calendar.SECOND, 0);
							am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
						} else if ((cal.get(Calendar.HOUR_OF_DAY) >= 12) && (cal.get(Calendar.HOUR_OF_DAY) < 18)) {
							calendar = now;
							calendar.set(Calendar.HOUR_OF_DAY, 18);
							calendar.set(Calendar.MINUTE, 0);
							calendar.set(Calendar.SECOND, 0);
							am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
						} else if (cal.get(Calendar.HOUR_OF_DAY) >= 18) {
							calendar = now;
							calendar.add(Calendar.DATE, 1);
							calendar.set(Calendar.HOUR_OF_DAY, 6);
							calendar.set(Calendar.MINUTE, 0);
							calendar.set(Calendar.SECOND, 0);
							am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
						}
					} else {
						userDb.putInt("AlarmDoaAngelus", 0);
						if (am != null) {
							am.cancel(pi);
						}
					}
				} else if(drawerItem.getIdentifier() == 103){
					AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
					Intent intent = new Intent(MainActivity.this, AlarmKerahimanIlahiReceiver.class);
					PendingIntent pi = PendingIntent.getBroadcast(MainActivity.this, 8877, intent, 0);

					if (isChecked) {
						userDb.putInt("AlarmDoaKerahimanIlahi", 1);

						Calendar cal = Calendar.getInstance();
						Calendar calendar;
						Calendar now = (Calendar) cal.clone();
						if (cal.get(Calendar.HOUR_OF_DAY) < 15) {
							calendar = now;
							calendar.set(Calendar.HOUR_OF_DAY, 15);
							calendar.set(Calendar.MINUTE, 0);
							calendar.set(Calendar.SECOND, 0);
							am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
						} else if (cal.get(Calendar.HOUR_OF_DAY) >= 15) {
							calendar = now;
							calendar.add(Calendar.DATE, 1);
							calendar.set(Calendar.HOUR_OF_DAY, 15);
							calendar.set(Calendar.MINUTE, 0);
							calendar.set(Calendar.SECOND, 0);
							am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
						}
					} else {
						userDb.putInt("AlarmDoaKerahimanIlahi", 0);
						if (am != null) {
							am.cancel(pi);
						}
					}
				}
				// Nameable items log their name with the new state; other items log the state
				// alone.
				Log.i("material-drawer", "DrawerItem: " + ((Nameable) drawerItem).getName() + " - toggleChecked: " + isChecked);
			} else {
				Log.i("material-drawer", "toggleChecked: " + isChecked);
			}
		}
	};

	/**
	 * Maps a drawer identifier to a new fragment, its toolbar title and its lastMenu name, and
	 * zeroes that menu's badge count; 7, 10 and 19 to 22 show the GoToNewApp dialog instead, and
	 * 17 opens the text size dialog. The base theme is forced on each call so a dark style from an
	 * earlier menu does not carry over; Alkitab, Kalender Liturgi and Renungan Harian then apply
	 * the dark style when their TemaAlkitabTerang, TemaKalenderLiturgiTerang or
	 * TemaRenunganHarianTerang key is not 1.
	 */
	private void displayView(int position) {
		getTheme().applyStyle(R.style.DesignEKatolik_Base, true);
		switch (position) {
			case 1://Alkitab
				if (userDb.getInt("TemaAlkitabTerang", 1) == 1) {
					getTheme().applyStyle(R.style.DesignEKatolik_Base, true);
				} else {
					getTheme().applyStyle(R.style.DesignEKatolikDark_Base, true);
				}
				fragment = new FragmentAlkitab();
				userDb.putString("lastMenu", "Alkitab");
				title = "Alkitab";
				userDb.putInt("BadgeMenuAlkitab", 0);
				break;
			case 2://Kalender Liturgi
				if (userDb.getInt("TemaKalenderLiturgiTerang", 1) == 1) {
					getTheme().applyStyle(R.style.DesignEKatolik_Base, true);
				} else {
					getTheme().applyStyle(R.style.DesignEKatolikDark_Base, true);
				}
				fragment = new FragmentKalenderLiturgi();
				userDb.putString("lastMenu", "KalenderLiturgi");
				title = "Kalender Liturgi";
				userDb.putInt("BadgeMenuKalenderLiturgi", 0);
				break;
			case 3://Kumpulan Doa
				fragment = new FragmentDoa();
				userDb.putString("lastMenu", "KumpulanDoa");
				title = "Kumpulan Doa";
				userDb.putInt("BadgeMenuKumpulanDoa", 0);
				break;
			case 4://Renungan Harian
				if (userDb.getInt("TemaRenunganHarianTerang", 1) == 1) {
					getTheme().applyStyle(R.style.DesignEKatolik_Base, true);
				} else {
					getTheme().applyStyle(R.style.DesignEKatolikDark_Base, true);
				}
				fragment = new FragmentRenunganHarian();
				userDb.putString("lastMenu", "RenunganHarian");
				title = "Renungan Harian";
				userDb.putInt("BadgeMenuRenunganHarian", 0);
				break;
			case 5:
				fragment = new FragmentNewDFJ();
				userDb.putString("lastMenu", "DailyFreshJuice");
				title = "Daily Fresh Juice";
				userDb.putInt("BadgeMenuDailyFreshjuice", 0);
				break;
			case 6://Riwayat Orang Kudus
				fragment = new FragmentRiwayatOrangKudus();
				userDb.putString("lastMenu", "RiwayatOrangKudus");
				title = "Riwayat Orang Kudus";
				userDb.putInt("BadgeMenuRiwayatOrangKudus", 0);
				break;
			case 7://Jadwal Misa
				GoToNewApp("JadwalMisa");
				break;
			case 8://ibadat harian
				fragment = new FragmentIbadatHarian();
				userDb.putString("lastMenu", "IbadatHarian");
				title = "Ibadat Harian";
				userDb.putInt("BadgeMenuIbadatHarian", 0);
				break;
			case 9://Rosario
				fragment = new FragmentMenuDoaRosario();
				userDb.putString("lastMenu", "DoaRosario");
				title = "Doa Rosario";
				userDb.putInt("BadgeMenuDoaRosario", 0);
				break;
			case 10://Menu inspirasi Hidup
				GoToNewApp("InspirasiHidup");
				break;
			case 11://Galeri Quote
				fragment = new FragmentGaleriQuote();
				userDb.putString("lastMenu", "GaleriQuote");
				title = "Galeri Quote";
				userDb.putInt("BadgeMenuGaleriQuote", 0);
				break;
			case 12://Iklan rohani
				fragment = new FragmentIklan();
				userDb.putString("lastMenu", "IklanRohani");
				title = "Iklan Rohani";
				userDb.putInt("BadgeMenuIklanRohani", 0);
				break;
			case 13://Pengumuman
				fragment = new FragmentPengumuman();
				userDb.putString("lastMenu", "Pengumuman");
				title = "Pengumuman";
				userDb.putInt("BadgeMenuPengumuman", 0);
				break;
			case 14://Profile Developer
				fragment = new FragmentProfileDeveloper();
				userDb.putString("lastMenu", "ProfileDeveloper");
				title = "Profile Developer";
				userDb.putInt("BadgeMenuProfileDeveloper", 0);
				break;
			case 15://Persembahan Kasih
				fragment = new FragmentDonasi();
				userDb.putString("lastMenu", "PersembahanKasih");
				title = "Persembahan Kasih";
				userDb.putInt("BadgeMenuPersembahanKasih", 0);
				break;
			case 16://Pengaturan
				fragment = new FragmentPengaturan();
				userDb.putString("lastMenu", "Pengaturan");
				title = "Pengaturan";
				break;
			case 17:
				// The seek bar starts at the stored textSize and its label previews each value
				// live, e.g. dragging to 24 shows "24" drawn at 24 sp. OK saves the value,
				// restores the title and detaches then reattaches the current fragment so its view
				// is rebuilt at the new size.
				MaterialDialog dialog = new MaterialDialog.Builder(MainActivity.this)
						.title("Ukuran Tulisan")
						.titleColorRes(R.color.material_brown_50)
						.contentColor(Color.WHITE)
						.dividerColorRes(R.color.material_brown_50)
						.backgroundColorRes(R.color.colorPrimary)
						.positiveColorRes(R.color.material_brown_50)
						.neutralColorRes(R.color.material_brown_50)
						.negativeColorRes(R.color.material_brown_50)
						.widgetColorRes(R.color.material_brown_50)
						.cancelable(false)
						.customView(R.layout.ukuran_tulisan, true)
						.positiveText("OK")
						.negativeText("BATAL")
						.callback(new MaterialDialog.ButtonCallback() {
							@Override
							public void onNeutral(MaterialDialog dialog) {
								super.onNeutral(dialog);
							}

							@Override
							public void onPositive(MaterialDialog dialog) {
								super.onPositive(dialog);

								DiscreteSeekBar discreteSeekBar = (DiscreteSeekBar) dialog.findViewById(R.id.discreteSeekBar);
								userDb.putInt("textSize", discreteSeekBar.getProgress());
								//ganti fragment
								ab.setTitle(title);
								getSupportFragmentManager().beginTransaction().detach(fragment).attach(fragment).commit();
							}

							@Override
							public void onNegative(MaterialDialog dialog) {
								super.onNegative(dialog);
							}
						}).build();

				DiscreteSeekBar discreteSeekBar = (DiscreteSeekBar) dialog.findViewById(R.id.discreteSeekBar);
				// 18 applies only when textSize is absent; initUserDb normally stores 20 before
				// this runs.
				discreteSeekBar.setProgress(userDb.getInt("textSize", 18));

				final TextView textUkuranTulisan = (TextView) dialog.findViewById(R.id.textUkuranTulisan);
				textUkuranTulisan.setText("" + userDb.getInt("textSize", 18));
				textUkuranTulisan.setTextSize(userDb.getInt("textSize", 18));

				discreteSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
					@Override
					public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
						textUkuranTulisan.setText("" + value);
						textUkuranTulisan.setTextSize(value);
					}
					@Override
					public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
					}
					@Override
					public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
					}
				});
				dialog.show();
				break;
			case 19://Puji Syukur
				GoToNewApp("PujiSyukur");
				break;
			case 20://Madah bakti

				GoToNewApp("MadahBakti");
				break;
			case 21://Teks Misa

				GoToNewApp("TeksMisa");
				break;
			case 22://Katekese Liturgi

				GoToNewApp("KatekeseLiturgi");
				break;
			case 23://Profile eKatolik
				fragment = new FragmentProfile();
				userDb.putString("lastMenu", "Profile");
				title = "Profile";
				break;
			// Opens an external chat link through ACTION_VIEW and leaves fragment and lastMenu
			// unchanged.
			case 9988://Whatsapp
				Intent intentLink = new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://api.whatsapp.com/send?phone=620000000000"));
				startActivity(intentLink);
				break;
			default:
				break;
		}
		// Because fragment is a field, dialog-only cases leave the previous fragment in it, so
		// this block shows that same fragment again and redraws badges; the error branch runs only
		// while no fragment has been created yet, e.g. when the very first selection is 7.
		if (fragment != null) {
			try {
				ab.setTitle(title);
				final Fragment finalFragment = fragment;

				// The replace runs 100 ms later on a new Handler. commitAllowingStateLoss lets it
				// go through even if state has already been saved by then, and
				// executePendingTransactions applies it immediately.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						FragmentManager fragmentManager = getSupportFragmentManager();
						fragmentManager.beginTransaction().replace(R.id.frame_container, finalFragment).commitAllowingStateLoss();
						fragmentManager.executePendingTransactions();
					}
				}, 100);

				// Redraws badges so the count just zeroed for this menu disappears from the
				// drawer.
				updateAllBadge();
			} catch (IllegalStateException e) {
				error.report(e.getMessage());
			}

		} else {
			Log.e(TAG, "Error in creating fragment");
			error.report("MainActivity: Error in creating fragment");
		}
	}

	/**
	 * Returns true without inflating a menu, so the toolbar carries no option items.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		// Home clicks are consumed here with no action of their own.
		if (id == android.R.id.home) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Back first opens the drawer; only a press while it is already open reaches the default
	 * behaviour, so leaving from a closed drawer takes two presses.
	 */
	@Override
	public void onBackPressed() {
		if (!nav.isDrawerOpen()) {
			nav.openDrawer();
		} else {
			super.onBackPressed();
		}
	}
}
