/*
 * Lists prayers from MyDatabase.getAllCustomDoa, narrowed by a lower-cased filter string, and lets
 * the user star favourites. Favourites are kept in TinyDB under "FavKumpulanDoa" as a comma-joined
 * list of prayer ids. Each star tap rewrites that list and reloads the items. Every reload,
 * whether from a tap or from filter, also moves the ListView back to the first row. Rows are
 * inflated through the context cast to an Activity.
 */
package dalvitia.bernardus.ekatolik.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.SQLException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import dalvitia.bernardus.ekatolik.R;
import dalvitia.bernardus.ekatolik.databaselib.MyDatabase;
import dalvitia.bernardus.ekatolik.helper.TinyDB;
import dalvitia.bernardus.ekatolik.model.dataKumpulanDoa;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class DoaAdapter extends BaseAdapter {
    private List<dataKumpulanDoa> items;
    /**
     * Stays null until filter is first called; it is passed unchanged to every getAllCustomDoa
     * query.
     */
    private String filter = null;

    Context mContext;
    ListView lv;
    MyDatabase mDbHelper;
    TinyDB userDb;

    public DoaAdapter(Context context, ListView lv, MyDatabase myDbHelper) {
        this.mContext = context;
        this.lv = lv;
        this.mDbHelper = myDbHelper;
        this.userDb = new TinyDB(mContext);

        // On a database error only a toast is shown, and items is left unassigned.
        try {
            items = mDbHelper.getAllCustomDoa(this.filter);

        } catch (SQLException e) {
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public int getCount() {
        return items.size();
    }

    public dataKumpulanDoa getItem(int position) {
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
     * Binds the id, title and star state of a prayer row. A fresh click listener is installed on
     * each bind because the row may be recycled for another prayer.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        TextView textId;
        TextView textTitle;
        ImageView favButton;

        if (convertView == null) {

            convertView = ((Activity) mContext).getLayoutInflater()
                    .inflate(R.layout.layout_doa_listitem, null);

            textId = (TextView) convertView.findViewById(R.id.doaID);
            textTitle = (TextView) convertView.findViewById(R.id.doaTitle);
            favButton = (ImageView) convertView.findViewById(R.id.favButton);

            holder = new ViewHolder();
            holder.textId = textId;
            holder.textTitle = textTitle;
            holder.favButton = favButton;

            convertView.setTag(holder);

        }


        final dataKumpulanDoa data = items.get(position);


        if(data != null) {
            // Bind the data efficiently with the holder.

            holder = (ViewHolder) convertView.getTag();

            holder.textId.setText(""+data.getDoaID());
            holder.textTitle.setText(data.getNama());

            // An isi value of exactly "fave" shows the filled star; any other value shows the
            // empty one.
            if (data.getIsi().equals("fave")) {
                holder.favButton.setBackgroundResource(R.drawable.designekatolik_btn_rating_star_on_normal_holo_dark);
            } else {
                holder.favButton.setBackgroundResource(R.drawable.designekatolik_btn_rating_star_off_normal_holo_dark);
            }

            // The listener reads the id from the holder's TextView when clicked, so it acts on
            // whichever prayer the row shows at that moment.
            final ViewHolder finalHolder = holder;
            // Toggle this prayer's id in the stored favourites list
            holder.favButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Splitting an empty stored string yields one empty entry, so the first
                    // favourite is saved as ",5" for id 5. The list is copied into a LinkedList
                    // because the fixed-size Arrays.asList result cannot grow or shrink.
                    String[] arr = userDb.getString("FavKumpulanDoa", "").split(",");
                    List<String> favDoaList = new LinkedList<String>(Arrays.asList(arr));

                    if (Arrays.asList(arr).contains(finalHolder.textId.getText())) {
                        favDoaList.remove(finalHolder.textId.getText());
                    } else {
                        favDoaList.add("" + finalHolder.textId.getText());
                    }
                    userDb.putString("FavKumpulanDoa", TextUtils.join(",", favDoaList.toArray()));

                    // Reloads items from the database and scrolls to the first row; the star is
                    // then drawn from the reloaded isi value.
                    notifyDataSetChanged();
                }
            });
        }
        return convertView;
    }

    /**
     * Reloads with the current filter, notifies observers, then selects row 0. On a database error
     * the old items stay and nothing is notified.
     */
    public void notifyDataSetChanged() {
        try {
            items = mDbHelper.getAllCustomDoa(this.filter);
            super.notifyDataSetChanged();

            this.lv.setSelection(0);
        } catch (SQLException e) {
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Lower-cases the text with the device locale before storing it, so "Salam" reaches the query
     * as "salam"; a null text throws.
     */
    public void filter(String text) {
        text = text.toLowerCase(Locale.getDefault());
        Log.e("Filter", text);
        this.filter = text;
        notifyDataSetChanged();
    }

    /* Static class to make access faster */
    static class ViewHolder {
        ImageView favButton;
        TextView textId;
        TextView textTitle;
         
     }

}
