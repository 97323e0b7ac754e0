/*
 * Backs a ListView of saints read from MyDatabase by name, keeping the latest search text and
 * querying again whenever the list is told to change. The filter method stores the text and calls
 * notifyDataSetChanged, which reloads items and scrolls back to the first row. getView then binds
 * each item through a ViewHolder cached in the row's tag.
 */
package dalvitia.bernardus.ekatolik.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import dalvitia.bernardus.ekatolik.R;
import dalvitia.bernardus.ekatolik.databaselib.MyDatabase;
import dalvitia.bernardus.ekatolik.model.dataOrangKudus;

import java.util.List;

/**
 * Daftar orang kudus dari database, disaring dengan teks pencarian. Setiap baris menyimpan
 * orangKudusID di R.id.riwayatOrangKudusID.
 */
public class RiwayatOrangKudusAdapter extends BaseAdapter {
    Context mContext;
    ListView lv;
    MyDatabase mDbHelper;
    private List<dataOrangKudus> items;
    // kosong = semua orang kudus
    private String filter = "";

    /**
     * Loads the first list with the empty filter, which the query wraps as "%%", so every saint
     * with a name is listed.
     */
    public RiwayatOrangKudusAdapter(Context context, ListView lv, MyDatabase myDbHelper) {
        this.mContext = context;
        this.lv = lv;
        this.mDbHelper = myDbHelper;
        items = mDbHelper.getAllRiwayatOrangKudus(filter);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public dataOrangKudus getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The cast means the context passed to the constructor must be an Activity, because
            // its layout inflater is used.
            convertView = ((Activity) mContext).getLayoutInflater()
                    .inflate(R.layout.layout_riwayatorangkudus_listitem, null);
            holder = new ViewHolder();
            holder.textId = (TextView) convertView.findViewById(R.id.riwayatOrangKudusID);
            holder.textNama = (TextView) convertView.findViewById(R.id.riwayatOrangKudusNama);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        dataOrangKudus data = items.get(position);
        // Prefixing "" turns the int ID into text; passing the bare int would pick the setText
        // overload that treats it as a string resource ID.
        holder.textId.setText("" + data.getOrangKudusID());
        holder.textNama.setText(data.getNama());
        return convertView;
    }

    /**
     * Every call, whether from filter or from elsewhere, reads the database again with the last
     * filter before redrawing, so the rows always match the stored search text.
     */
    @Override
    public void notifyDataSetChanged() {
        // ambil ulang dari database dengan filter terakhir, lalu kembali ke baris pertama
        items = mDbHelper.getAllRiwayatOrangKudus(filter);
        super.notifyDataSetChanged();
        lv.setSelection(0);
    }

    public void filter(String text) {
        this.filter = text;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView textId;
        TextView textNama;
    }
}
