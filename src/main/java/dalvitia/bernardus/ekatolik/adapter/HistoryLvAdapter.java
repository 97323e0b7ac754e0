/*
 * Shows history entries from MyDatabase.getAllCustomHistory in a ListView. The list is loaded in
 * the constructor and loaded again on every notifyDataSetChanged before the redraw. Each row shows
 * a "short name chapter : verse" header above the verse text, and rows are reused through a
 * ViewHolder kept in the view's tag.
 */
package dalvitia.bernardus.ekatolik.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.SQLException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.neopixl.pixlui.components.textview.TextView;

import dalvitia.bernardus.ekatolik.R;
import dalvitia.bernardus.ekatolik.databaselib.MyDatabase;
import dalvitia.bernardus.ekatolik.model.dataHistory;

import java.util.List;

public class HistoryLvAdapter extends BaseAdapter {
    Context mContext;
    MyDatabase mDbHelper;
    private java.util.List<dataHistory> items;

    public HistoryLvAdapter(Context context, MyDatabase helper) {
        LayoutInflater inflater = LayoutInflater.from(context);
        this.mContext = context;
        mDbHelper = helper;
        try {
            // A SQLException from this first load is shown as a Toast with its message instead of
            // propagating.
            items = mDbHelper.getAllCustomHistory();
        } catch (SQLException mSQLException) {
            Toast.makeText(mContext, mSQLException.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public dataHistory getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as IDs, so an ID names a row slot, not a particular history entry.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryLvAdapter.ViewHolder holder = null;
        if (convertView == null) {
            // The Context must be an Activity; any other Context makes this cast throw
            // ClassCastException.
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            convertView = inflater.inflate(R.layout.layout_history_lv_item, null);
            holder = new HistoryLvAdapter.ViewHolder();
            holder.textAyat = (TextView) convertView.findViewById(R.id.textAyat);
            holder.textFirman = (TextView) convertView.findViewById(R.id.textFirman);
            convertView.setTag(holder);
        } else {
            holder = (HistoryLvAdapter.ViewHolder) convertView.getTag();
        }
        dataHistory item = items.get(position);
        if (item != null) {
            holder = (HistoryLvAdapter.ViewHolder) convertView.getTag();
            // Example: short name "Mat", chapter 5 and verse 9 give "Mat 5 : 9".
            String ayatHeader = item.getNamaPendek() + " " + item.getBab() + " : " + item.getAyat();
            holder.textAyat.setText(ayatHeader);
            holder.textFirman.setText(item.getFirman());
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // Reloaded before super so the redraw sees the new rows; unlike the constructor, a
        // SQLException here is not caught and reaches the caller.
        items = mDbHelper.getAllCustomHistory();
        super.notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView textAyat;
        TextView textFirman;
    }
}
