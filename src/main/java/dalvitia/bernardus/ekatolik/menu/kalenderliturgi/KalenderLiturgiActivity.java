/*
 * Shows a month-by-month calendar from December 2019 to January 2031, opening on today, and tints
 * each day's cell with its liturgical color read from the database. When the user picks a date, it
 * is saved as a yyyy-MM-dd string under "TglKalenderLiturgiPilihan" in TinyDB and the activity
 * closes, so the choice reaches other screens only through that key. The stored "LayarSelaluNyala"
 * preference decides whether the screen stays on while the calendar is open.
 */
package dalvitia.bernardus.ekatolik.menu.kalenderliturgi;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.squareup.timessquare.CalendarCellDecorator;
import com.squareup.timessquare.CalendarCellView;
import com.squareup.timessquare.CalendarPickerView;

import dalvitia.bernardus.ekatolik.R;
import dalvitia.bernardus.ekatolik.databaselib.MyDatabase;
import dalvitia.bernardus.ekatolik.helper.TinyDB;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

public class KalenderLiturgiActivity extends AppCompatActivity {

    Context mContext;
    MyDatabase mDbHelper;
    TinyDB userDb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_kalender_liturgi_activity);

        mContext = this;
        // Must be assigned before the MonthDecorator below is created, because that decorator's
        // field initializer calls mDbHelper.
        mDbHelper = new MyDatabase(mContext);

        /* Init toolbar */
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setTitle("Kalender Liturgi");
        ab.setDisplayHomeAsUpEnabled(true);

        userDb = new TinyDB(KalenderLiturgiActivity.this);
        // A missing key reads as 0, so 0 is written back to make the default explicit; any other
        // value keeps the screen on.
        if (userDb.getInt("LayarSelaluNyala", 0) == 0) {
            userDb.putInt("LayarSelaluNyala", 0);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        CalendarPickerView calendar = findViewById(R.id.kalenderLiturgi);
        Date currentDate = new Date();

        // Months are zero-based constants, so this is 1 December 2019 at local midnight.
        Calendar date1 = new GregorianCalendar(2019, Calendar.DECEMBER, 1);
        Calendar date2 = new GregorianCalendar(2031, Calendar.JANUARY, 1);

        List<CalendarCellDecorator> listWarna = new ArrayList<CalendarCellDecorator>();
        listWarna.add(new MonthDecorator());

        // Decorators are set before init so the first drawn months already carry their colors.
        calendar.setDecorators(listWarna);

        calendar.init(date1.getTime(), date2.getTime())
                .withSelectedDate(currentDate);

        calendar.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                //Simpan tgl liturgi yang dipilih
                userDb.putString("TglKalenderLiturgiPilihan",
                        new SimpleDateFormat("yyyy-MM-dd").format(date));
                // The picker closes right after the date is stored, so only one selection is made
                // per visit.
                finish();
            }

            @Override
            public void onDateUnselected(Date date) {
            }
        });
    }

    /**
     * Keeps every date-to-color pair in memory, loaded once when the decorator is built. decorate
     * then only does a map lookup per cell.
     */
    public class MonthDecorator implements CalendarCellDecorator {

        Map<String, String> data = mDbHelper.getAllWarnaKalenderLiturgi();

        @Override
        public void decorate(CalendarCellView cellView, Date date) {
            // Keys are matched as yyyy-MM-dd strings, so the database keys must use the same
            // format.
            String tglTemp = new SimpleDateFormat("yyyy-MM-dd").format(date);
            String warnaKalenderLiturgi = data.get(tglTemp);

            // Days without a color entry get neither a background nor any of the text styling
            // below. A color other than the four known names keeps the text styling but gets no
            // background.
            if (warnaKalenderLiturgi != null) {
                if (warnaKalenderLiturgi.equals("Hijau")) {
                    cellView.setBackgroundResource(R.drawable.kalender_warna_hijau);
                } else if (warnaKalenderLiturgi.equals("Merah")) {
                    cellView.setBackgroundResource(R.drawable.kalender_warna_merah);
                } else if (warnaKalenderLiturgi.equals("Ungu")) {
                    cellView.setBackgroundResource(R.drawable.kalender_warna_ungu);
                } else if (warnaKalenderLiturgi.equals("Putih")) {
                    cellView.setBackgroundResource(R.drawable.kalender_warna_putih);
                }

                // Highlight today's date
                if (cellView.isToday()) {
                    cellView.getDayOfMonthTextView().setTextColor(Color.parseColor("#FF5722"));
                    cellView.getDayOfMonthTextView().setTextSize(26f);
                    cellView.getDayOfMonthTextView().setPaintFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
                } else {
                    cellView.getDayOfMonthTextView().setTextSize(20f);
                    cellView.getDayOfMonthTextView().setTextColor(Color.parseColor("#4E342E"));
                    // Clears only the underline and bold flags and keeps any others, so a cell
                    // that once showed today loses that look.
                    cellView.getDayOfMonthTextView().setPaintFlags(cellView.getDayOfMonthTextView().getPaintFlags() & ~(Paint.UNDERLINE_TEXT_FLAG | Paint.FAKE_BOLD_TEXT_FLAG));
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the Up/Home button is handled here; every other item goes to the superclass.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
