/*
 * Shows highlighted verses from MyDatabase in a ListView. The constructor loads the first list
 * through getAllCustomHighlight. Each later notifyDataSetChanged replaces that list with the
 * result of getAllCustomHighlightFromFirebase, called with the index list and tempData map the
 * adapter keeps, before the list redraws. getView shows each entry as a "short name chapter :
 * verse" header above the verse text and reuses rows through a ViewHolder kept in the view's tag.
 * A SQLException during either load is shown as a Toast with its message.
 */
package dalvitia.bernardus.ekatolik.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.SQLException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import dalvitia.bernardus.ekatolik.R;
import dalvitia.bernardus.ekatolik.databaselib.MyDatabase;
import dalvitia.bernardus.ekatolik.model.dataListHighlight;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HighlightAdapter extends BaseAdapter {
    String FbKey, kitabtocopy;
    private java.util.List<dataListHighlight> items;
    Context mContext;
    MyDatabase mDbHelper;
    TextView tview;
    private LayoutInflater inflater;
    private HashSet<Integer> checkedItems;
    ArrayList<String> index;
    Map<Integer, String> tempData;
    int layoutResourceId;
    ListView lv;

    public HighlightAdapter(Context context, ListView lv, MyDatabase helper) {
        inflater = LayoutInflater.from(context);
        checkedItems = new HashSet<Integer>();
        this.mContext = context;
        this.lv = lv;
        System.out.println("HighlightAdapter");

        mDbHelper = helper;
        try {
            // index and tempData are created once and passed to every reload in
            // notifyDataSetChanged, so anything the database helper puts into them carries over
            // from one call to the next.
            index = new ArrayList<String>();
            tempData = new LinkedHashMap<Integer, String>();
            // Starting from an empty list means that, if getAllCustomHighlight throws, getCount
            // returns 0 instead of reading an unset field.
            items = new ArrayList<dataListHighlight>();
            items = mDbHelper.getAllCustomHighlight();
        } catch (SQLException mSQLException) {
            Toast.makeText(mContext, mSQLException.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public dataListHighlight getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The ID is the row position, so with hasStableIds returning true an ID follows the slot
        // in the list, not the entry in it.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // mContext must be an Activity here; any other Context makes this cast throw
            // ClassCastException.
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            convertView = inflater.inflate(R.layout.layout_list_hightlight_item, null);
            holder = new ViewHolder();
            holder.textAyat = (TextView) convertView.findViewById(R.id.textAyat);
            holder.textFirman = (TextView) convertView.findViewById(R.id.textFirman);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        dataListHighlight item = items.get(position);
        // A null entry leaves the recycled row showing whatever it last displayed.
        if (item != null) {
            holder = (ViewHolder) convertView.getTag();
            // Example: short name "Yoh", chapter 3 and verse 16 give the header "Yoh 3 : 16".
            String ayatHeader = item.getNamaPendek() + " " + item.getBab() + " : " + item.getAyat();
            holder.textAyat.setText(ayatHeader);
            holder.textFirman.setText(item.getFirman());
        }
        return convertView;
    }

    /**
     * Passes the value straight to the database helper; the displayed list changes only after the
     * next notifyDataSetChanged reload.
     */
    public void setUnhighlight(int kitab) {
        mDbHelper.setUnhighlight(kitab);
    }

    @Override
    public void notifyDataSetChanged() {
        try {
            // The reload comes before super.notifyDataSetChanged so the redraw that call triggers
            // reads the new list; if it throws, the previous list stays in place.
            items = mDbHelper.getAllCustomHighlightFromFirebase(index, tempData);
        } catch (SQLException mSQLException) {
            Toast.makeText(mContext, mSQLException.getMessage(), Toast.LENGTH_SHORT).show();
        }
        super.notifyDataSetChanged();
    }

    static class ViewHolder {
        LinearLayout layout;
        TextView textAyat;
        TextView textFirman;
    }
}
