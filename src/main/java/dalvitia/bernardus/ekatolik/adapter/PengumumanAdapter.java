/*
 * Shows dataPengumuman entries as rows of ID and title in a ListView. changeData replaces the list
 * without redrawing, so the caller must then call notifyDataSetChanged; that call redraws and also
 * resets the selection to the first row. filter instead builds the list again from
 * getAllPengumuman and refreshes the same way. Titles carrying the "(belum dibaca)" marker are
 * drawn bold with the marker stripped, and matching in filter also ignores the marker.
 */
package dalvitia.bernardus.ekatolik.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.SQLException;
import android.graphics.Typeface;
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
import dalvitia.bernardus.ekatolik.model.dataPengumuman;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * ListView adapter over announcements supplied by the caller; filter reloads them from the database.
 * Unread entries are shown in bold.
 */
public class PengumumanAdapter extends BaseAdapter {
    Context mContext;
    MyDatabase mDbHelper;
    ListView lv;
    private List<dataPengumuman> items;
    private String filter = null;

    public PengumumanAdapter(Context context, ListView lv, MyDatabase helper, List<dataPengumuman> data) {
        LayoutInflater inflater = LayoutInflater.from(context);
        Set<Integer> checkedItems = new HashSet<Integer>();
        this.mContext = context;
        this.lv = lv;
        mDbHelper = helper;
        // The caller's list is kept by reference, not copied, and is read until changeData or
        // filter replaces it.
        items = data;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public dataPengumuman getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // IDs are row positions, so they stay tied to slots rather than to announcements when the
        // list changes.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PengumumanAdapter.ViewHolder holder = null;
        if (convertView == null) {
            // mContext has to be an Activity; any other Context makes this cast throw
            // ClassCastException.
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            convertView = inflater.inflate(R.layout.layout_pengumuman_listitem, null);
            holder = new PengumumanAdapter.ViewHolder();
            holder.textId = (TextView) convertView.findViewById(R.id.pengumumanID);
            holder.textTitle = (TextView) convertView.findViewById(R.id.pengumumanTitle);
            convertView.setTag(holder);
        } else {
            holder = (PengumumanAdapter.ViewHolder) convertView.getTag();
        }
        dataPengumuman item = items.get(position);
        if (item != null) {
            holder = (PengumumanAdapter.ViewHolder) convertView.getTag();
            // Concatenating with "" passes the ID to setText as a String.
            holder.textId.setText("" + item.getPengumumanID());
            // Example: "Jadwal Misa (belum dibaca)" is drawn bold as "Jadwal Misa " with its
            // trailing space kept, since only the marker text is removed.
            if (item.getJudul().contains("(belum dibaca)")) {
                holder.textTitle.setTypeface(null, Typeface.BOLD);
                holder.textTitle.setText(item.getJudul().replace("(belum dibaca)", ""));
            } else {
                // Resetting to normal is needed because a recycled row could still carry the bold
                // style from an unread entry.
                holder.textTitle.setTypeface(null, Typeface.NORMAL);
                holder.textTitle.setText(item.getJudul());
            }
        }
        return convertView;
    }

    public void changeData(List<dataPengumuman> items) {
        // Only swaps the list; nothing on screen changes until notifyDataSetChanged is called.
        this.items = items;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        try {
            // Runs on every refresh, so after changeData or filter the list always shows its first
            // row.
            lv.setSelection(0);
        } catch (SQLException mSQLException) {
            Toast.makeText(mContext, mSQLException.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void filter(String charText) {
        // Lowercases with the device's default locale, keeps the stored entries whose title holds
        // the text and refreshes, which also returns to the first row. A null argument throws here.
        charText = charText.toLowerCase(Locale.getDefault());
        // Each query is logged at error level under the tag "Filter".
        Log.e("Filter", charText);
        filter = charText;
        items = new ArrayList<dataPengumuman>();
        for (dataPengumuman item : mDbHelper.getAllPengumuman()) {
            // Stripping the marker first keeps a query such as "dibaca" from matching every unread
            // announcement. "misa" matches "Jadwal Misa (belum dibaca)" through "jadwal misa ".
            if (item.getJudul().replace("(belum dibaca)", "").toLowerCase(Locale.getDefault()).contains(filter)) {
                items.add(item);
            }
        }
        notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView textId;
        TextView textTitle;
    }
}
