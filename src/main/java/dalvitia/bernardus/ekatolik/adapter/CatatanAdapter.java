/*
 * Lists the user's notes, each with its title and its created and modified times. Notes come from
 * a MyUserDatabase built from the context and the MyDatabase passed in. They are loaded in the
 * constructor and again on each notifyDataSetChanged. Deleting with hapusCatatan does not refresh
 * the rows, so notifyDataSetChanged has to follow for the list to change. The context must be an
 * Activity, because rows are inflated through its layout inflater.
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
import dalvitia.bernardus.ekatolik.databaselib.MyUserDatabase;
import dalvitia.bernardus.ekatolik.model.dataCatatan;

import java.util.HashSet;
import java.util.List;

public class CatatanAdapter extends BaseAdapter {
    private List<dataCatatan> items;
    private LayoutInflater inflater;
    Context mContext;
    ListView lv;
    MyDatabase mDbHelper;
    MyUserDatabase mUserDbHelper;
    private HashSet<Integer> checkedItems;

    public CatatanAdapter(Context context, ListView lv, MyDatabase myDbHelper) {
        //Cache the LayoutInflate to avoid asking for a new one each time.
        inflater = LayoutInflater.from(context);
        this.checkedItems = new HashSet<Integer>();
        this.mContext = context;
        this.lv = lv;
        this.mDbHelper = myDbHelper;
        // Each adapter builds its own note helper on top of the MyDatabase it was given.
        this.mUserDbHelper = new MyUserDatabase(mContext, mDbHelper);

        // On a database error only a toast is shown, and items stays unassigned.
        try {
            items = mUserDbHelper.getAllCustomCatatan();

        } catch (SQLException e) {

            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public int getCount() {
        return items.size();
    }

    public dataCatatan getItem(int position) {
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
     * A row is inflated only when none is recycled, and its two TextViews are stored in a holder
     * tag. A null note leaves the recycled row's previous text.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        TextView judulCatatan;
        TextView tanggalBuat;

        if (convertView == null) {


            convertView = ((Activity) mContext).getLayoutInflater()
                    .inflate(R.layout.layout_list_catatan_item, null);

            judulCatatan = (TextView) convertView.findViewById(R.id.judulCatatan);
            tanggalBuat = (TextView) convertView.findViewById(R.id.tanggalBuat);


            holder = new ViewHolder();
            holder.judulCatatan = judulCatatan;
            holder.tanggalBuat = tanggalBuat;

            convertView.setTag(holder);
        }

        dataCatatan data = items.get(position);


        if(data != null) {
            // Bind the data efficiently with the holder.

            holder = (ViewHolder) convertView.getTag();

            holder.judulCatatan.setText(data.getJudul());
            // Both times are shown exactly as dataCatatan returns them; no formatting happens
            // here.
            holder.tanggalBuat.setText("dibuat: "+data.getWaktuBuat()+", diubah: "+data.getWaktuUbah());

        }
        return convertView;
    }

    /**
     * The argument is a note id, not a list position, and is passed straight to
     * MyUserDatabase.hapusCatatan.
     */
    public void hapusCatatan(int catatanID){
        mUserDbHelper.hapusCatatan(catatanID);
    }

    /**
     * A failed reload keeps the previous notes, and observers are still notified.
     */
    public void notifyDataSetChanged() {
        try {
            items = mUserDbHelper.getAllCustomCatatan();

        } catch (SQLException e) {
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        // Observers are notified after items is reloaded.
        super.notifyDataSetChanged();
    }

    /* Static class to make access faster */
    static class ViewHolder {
        TextView judulCatatan;
        TextView tanggalBuat;
     }

}
