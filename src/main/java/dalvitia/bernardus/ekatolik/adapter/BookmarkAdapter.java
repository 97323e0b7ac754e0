/*
 * Lists saved bookmarks from MyDatabase.getAllCustomBookmark, showing each one's reference and
 * verse text. The list is fetched in the constructor and again on every notifyDataSetChanged.
 * Removing a bookmark through setUnbookmark does not refresh the rows, so notifyDataSetChanged has
 * to follow. The context must be an Activity, because rows are inflated through its layout
 * inflater.
 */
package dalvitia.bernardus.ekatolik.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.SQLException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import dalvitia.bernardus.ekatolik.R;
import dalvitia.bernardus.ekatolik.databaselib.MyDatabase;
import dalvitia.bernardus.ekatolik.model.dataListBookmark;

import java.util.HashSet;
import java.util.List;

public class BookmarkAdapter extends BaseAdapter {
    private List<dataListBookmark> items;
    private LayoutInflater inflater;
    Context mContext;
    ListView lv;
    MyDatabase mDbHelper;
    String kitabtocopy;
    private HashSet<Integer> checkedItems;

    int layoutResourceId;
    TextView tview;



    public BookmarkAdapter(Context context, ListView lv, MyDatabase myDbHelper) {
        //Cache the LayoutInflate to avoid asking for a new one each time.
        inflater = LayoutInflater.from(context);
        this.checkedItems = new HashSet<Integer>();
        this.mContext = context;
        this.lv = lv;
        this.mDbHelper = myDbHelper;

        // On a database error only a toast is shown, and items is not assigned.
        try {
            items = mDbHelper.getAllCustomBookmark();

        } catch (SQLException e) {

            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public int getCount() {
        return items.size();
    }

    public dataListBookmark getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        //We use the position as id
        return position;
    }

    public boolean hasStableIds(){
        return true;
    }

    /**
     * The holder is created together with a new row and read back from the row's tag when the
     * entry is non-null. A null entry leaves the recycled row's old text in place.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        TextView textAyat;
        TextView textFirman;

        if (convertView == null) {


            // Inflated without a parent, so the root layout parameters of the item layout are not
            // resolved against the ListView.
            convertView = ((Activity) mContext).getLayoutInflater()
                    .inflate(R.layout.layout_list_bookmark_item, null);

            textAyat = (TextView) convertView.findViewById(R.id.textAyat);
            textFirman = (TextView) convertView.findViewById(R.id.textFirman);


            holder = new ViewHolder();
            holder.textAyat = textAyat;
            holder.textFirman = textFirman;

            convertView.setTag(holder);
        }

        dataListBookmark data = items.get(position);


        if(data != null) {
            // Bind the data efficiently with the holder.

            holder = (ViewHolder) convertView.getTag();

            holder.textAyat.setText(data.getAyat());
            holder.textFirman.setText(data.getIsiAyat());

        }
        return convertView;
    }

    /**
     * Passes the value unchanged to MyDatabase.setUnbookmark; items is not reloaded here.
     */
    public void setUnbookmark(int pos) {
        mDbHelper.setUnbookmark(pos);

    }

    /**
     * If the reload fails, items keeps the previous list and observers are still notified.
     */
    public void notifyDataSetChanged() {
        try {
            items = mDbHelper.getAllCustomBookmark();

        } catch (SQLException e) {
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        // Observers are notified after items is reloaded.
        super.notifyDataSetChanged();
    }

    /* Static class to make access faster */
    static class ViewHolder {
        TextView textAyat;
        TextView textFirman;
     }


}
