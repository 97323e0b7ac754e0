/*
 * Shows search results as list rows that pair a reference header, built from three getters, with
 * the getFirman text. The adapter starts with an empty list, so it shows nothing until setItems
 * supplies results. Rows are recycled through a ViewHolder kept in each view's tag.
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
import dalvitia.bernardus.ekatolik.model.dataSearch;

import java.util.ArrayList;
import java.util.List;

public class SearchLvAdapter extends BaseAdapter {
    
    Context mContext;
    MyDatabase mDbHelper;
    private List<dataSearch> items;
    
    /**
     * Replaces the list reference without refreshing; call notifyDataSetChanged afterwards for the
     * ListView to show the new rows.
     */
    public void setItems(List<dataSearch> items) {
        this.items = items;
    }
    
    public SearchLvAdapter(Context context, MyDatabase db) {
        mContext = context;
        mDbHelper = db;
        try {
            items = new ArrayList<dataSearch>();
        } catch (SQLException e) {
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return items.size();
    }
    
    @Override
    public dataSearch getItem(int position) {
        return items.get(position);
    }
    
    @Override
    public boolean hasStableIds() {
        return true;
    }
    
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        View vi = view;
        if (view == null) {
            // The cast needs mContext to be an Activity, and the layout's views must be pixlui
            // TextViews, since the findViewById results are cast to that class.
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            vi = inflater.inflate(R.layout.layout_search_lv_item, null);
            final ViewHolder holder = new ViewHolder();
            holder.textAyat = (TextView) vi.findViewById(R.id.textAyat);
            holder.textFirman = (TextView) vi.findViewById(R.id.textFirman); // isi
            vi.setTag(holder);
        }
        dataSearch row = items.get(position);
        if (row != null) {
            final ViewHolder holder = (ViewHolder) vi.getTag();
            // Example: getNamaPendek "Ab", getBab 1 and getAyat 3 give the header "Ab 1 : 3".
            String ayatheader = row.getNamaPendek() + " " + row.getBab()+" : "+row.getAyat();
            holder.textAyat.setText(ayatheader);
            holder.textFirman.setText(row.getFirman());
        }
        return vi;
    }
    
    static class ViewHolder {
        TextView textAyat;
        TextView textFirman;
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
}
