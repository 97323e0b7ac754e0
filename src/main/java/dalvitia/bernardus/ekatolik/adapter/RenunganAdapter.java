/*
 * Lists dataRenungan rows in a ListView, showing each row's date and title and giving the row
 * dated today a separate title view. The list is held by reference and swapped with changeData.
 * notifyDataSetChanged both refreshes the rows and scrolls the ListView to today's row, comparing
 * each getTanggal string with today's date formatted as yyyy-MM-dd. getView recycles row views
 * through a ViewHolder kept in each view's tag.
 */
package dalvitia.bernardus.ekatolik.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.SQLException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import dalvitia.bernardus.ekatolik.R;
import dalvitia.bernardus.ekatolik.databaselib.MyDatabase;
import dalvitia.bernardus.ekatolik.model.dataRenungan;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("deprecation")
public class RenunganAdapter extends BaseAdapter {
    Context mContext;
    private LayoutInflater inflater;
    int layoutResourceId;
    ListView lv;
    MyDatabase mDbHelper;
    private HashSet<Integer> checkedItems;
    private List<dataRenungan> items;
    
    /**
     * Only swaps the list reference; the ListView is not redrawn until notifyDataSetChanged is
     * called, which also scrolls to today's row.
     */
    public void changeData(List<dataRenungan> items_changeData) {
        this.items = items_changeData;
    }
    
    public RenunganAdapter(Context context, int layoutResourceId,
                           ListView listview, MyDatabase db,
                           List<dataRenungan> itemsAll) {
        inflater = LayoutInflater.from(context);
        checkedItems = new HashSet<Integer>();
        mContext = context;
        this.layoutResourceId = layoutResourceId;
        this.lv = listview;
        mDbHelper = db;
        int position = 0;
        try {
            // do today check here
            Date date = new Date();
            // Locale.US keeps the digits ASCII whatever the device locale, so the text can equal
            // the stored date strings; the date itself follows the device's default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String ctgl = sdf.format(date);
            this.items = itemsAll;
            // Find the list index of today's entry.
            while (position < items.size()) {
                if (items.get(position).getTanggal().equals(ctgl)) {
                    break;
                }
                position++;
            }
        } catch (SQLException e) {
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    
    @Override
    public int getCount() {
        return items.size();
    }
    
    @Override
    public dataRenungan getItem(int position) {
        return items.get(position);
    }
    
    @Override
    public boolean hasStableIds() {
        return true;
    }
    
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        View vi = view;
        // A fresh row is inflated only when the ListView has no view to recycle; the cast needs
        // mContext to be an Activity, otherwise a ClassCastException is thrown.
        if (view == null) {
            LayoutInflater vi1 = ((Activity) mContext).getLayoutInflater();
            vi = vi1.inflate(R.layout.layout_renunganharian_listitem, null);
            final ViewHolder holder = new ViewHolder();
            holder.textId = (TextView) vi.findViewById(R.id.renunganID); // id
            holder.textTitle = (TextView) vi.findViewById(R.id.judulRenungan);
            holder.textTitleToday = (TextView) vi
                    .findViewById(R.id.judulRenunganHariIni);
            vi.setTag(holder);
        }
        dataRenungan row = items.get(position);
        if (row != null) {
            final ViewHolder holder = (ViewHolder) vi.getTag();
            holder.textId.setText(row.getTanggal());
            Date dt = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String ctgl = sdf.format(dt);
            // The row date is used as a regular expression; a date made of digits and hyphens has
            // no special characters, so it matches only the identical string.
            if (ctgl.matches(row.getTanggal())) {
                holder.textTitleToday.setText(row.getJudul());
                // Both views get their visibility set in each branch because a recycled view may
                // still show the other state from an earlier row.
                holder.textTitleToday.setVisibility(View.VISIBLE);
                holder.textTitle.setVisibility(View.GONE);
            } else {
                holder.textTitle.setText(row.getJudul());
                holder.textTitleToday.setVisibility(View.GONE);
                holder.textTitle.setVisibility(View.VISIBLE);
            }
        }
        return vi;
    }
    
    static class ViewHolder {
        TextView textTitle;
        TextView textTitleToday;
        TextView textId;
    }
    
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        int position = 0;
        try {
            // do today check here
            Date date = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String ctgl = sdf.format(date);
            // Find the list index of today's entry and scroll to it.
            while (position < items.size()) {
                if (items.get(position).getTanggal().equals(ctgl)) {
                    break;
                }
                position++;
            }
            lv.setSelection(position);
            lv.smoothScrollToPosition(position);
        } catch (SQLException e) {
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    private String filter = null;
    
    /**
     * Lowercases the text with the device locale, keeps it in filter, then runs
     * notifyDataSetChanged, so the list is redrawn and scrolled back to today's row; a null
     * charText throws a NullPointerException.
     */
    public void filter(String charText) {
        String charText_lc = charText.toLowerCase(Locale.getDefault());
        Log.e("Filter", charText_lc);
        this.filter = charText_lc;
        notifyDataSetChanged();
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
}
