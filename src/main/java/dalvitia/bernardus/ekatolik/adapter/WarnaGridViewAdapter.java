/*
 * Supplies a fixed palette of 25 colours as grid cells, each a Button filled with the colour and a
 * TextView labelled with its hex code. The palette is built once in the constructor, and getItem
 * returns the hex string at the given index.
 */
package dalvitia.bernardus.ekatolik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import dalvitia.bernardus.ekatolik.R;

import java.util.ArrayList;
import java.util.List;

public class WarnaGridViewAdapter extends BaseAdapter {
    private Context context;
    List<String> mItems;
    
    public WarnaGridViewAdapter(Context context) {
        this.context = context;
        // Each entry is six hex digits in RRGGBB form with no leading '#'; the order here is the
        // order of the cells, index 0 first.
        this.mItems = new ArrayList<String>();
        this.mItems.add("FF5722");
        this.mItems.add("FF7043");
        this.mItems.add("FF8A65");
        this.mItems.add("FFAB91");
        this.mItems.add("FFCCBC");
        this.mItems.add("607D8B");
        this.mItems.add("78909C");
        this.mItems.add("90A4AE");
        this.mItems.add("B0BEC5");
        this.mItems.add("CFD8DC");
        this.mItems.add("FF9800");
        this.mItems.add("FFA726");
        this.mItems.add("FFB74D");
        this.mItems.add("FFCC80");
        this.mItems.add("FFE0B2");
        this.mItems.add("4CAF50");
        this.mItems.add("66BB6A");
        this.mItems.add("81C784");
        this.mItems.add("A5D6A7");
        this.mItems.add("C8E6C9");
        this.mItems.add("673AB7");
        this.mItems.add("7E57C2");
        this.mItems.add("9575CD");
        this.mItems.add("B39DDB");
        this.mItems.add("D1C4E9");
    }
    
    
    @Override
    public int getCount() {
        return this.mItems.size();
    }
    
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public Object getItem(int position) {
        return this.mItems.get(position);
    }
    
    
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        
        ViewHolder holder = null;
        if (view == null) {
            // Any Context can supply the inflater service, so unlike the list adapters this one
            // does not need an Activity.
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.layout_dialogwarna_row_grid, null);
            holder = new ViewHolder();
            holder.warna = ((Button) view
                    .findViewById(R.id.warna_row_grid));
            holder.keteranganWarna = ((TextView) view
                    .findViewById(R.id.keterangan_warna_row_grid));
            view.setTag(holder);
        }
        else
        {
            // A recycled cell already carries its ViewHolder, so the child views are not looked up
            // again.
            holder = (ViewHolder) view.getTag();
        }
        // The '#' is added here because Color.parseColor expects it: "FF5722" becomes "#FF5722",
        // parsed as the opaque colour 0xFFFF5722, since a six-digit code gets full alpha.
        holder.warna.setBackgroundColor(Color.parseColor("#" + this.mItems.get(position)));
        holder.keteranganWarna.setText(this.mItems.get(position));
        return view;
    }
    
    static class ViewHolder {
        Button warna;
        TextView keteranganWarna;
    }
}
