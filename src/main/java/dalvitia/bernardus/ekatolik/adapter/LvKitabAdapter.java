/*
 * Lists the entries of a map from row position to a ";"-separated string in a ListView, showing
 * only the part before the first ";". Rows are read with map.get(position), so the keys must run
 * from 0 to size-1. filter swaps in a new map and refreshes. Every refresh also selects and
 * scrolls to the row whose first part equals tempKitab.
 */
package dalvitia.bernardus.ekatolik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.neopixl.pixlui.components.textview.TextView;

import dalvitia.bernardus.ekatolik.R;

import java.util.Map;

public class LvKitabAdapter extends BaseAdapter {
    private Context context;
    private Map<Integer, String> map;
    ListView listView;
    String tempKitab;

    public LvKitabAdapter(Context context, Map<Integer, String> map, ListView lv, String tempKitab) {
        super();
        this.context = context;
        this.map = map;
        this.listView = lv;
        this.tempKitab = tempKitab;
    }

    @Override
    public int getCount() {
        return map.size();
    }

    /**
     * Always returns null, and getItemId always returns 0; callers reach row data only through the
     * map they supplied.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LvKitabAdapter.ViewHolder holder;
        if (convertView == null) {
            // The inflater comes from the system service, so this adapter, unlike the
            // Activity-cast ones, works with any Context.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.pilih_ayat_kitab_detail, null);
            holder = new LvKitabAdapter.ViewHolder();
            holder.textKitab = (TextView) convertView.findViewById(R.id.textKitab);
            holder.listLayout = (LinearLayout) convertView.findViewById(R.id.listLayout);
            convertView.setTag(holder);
        } else {
            holder = (LvKitabAdapter.ViewHolder) convertView.getTag();
        }

        // Example: the value "Kejadian;50" shows "Kejadian". A missing key returns null and the
        // split then throws NullPointerException.
        String[] kitab = (map.get(position)).split(";");
        holder.textKitab.setText(kitab[0]);
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        // Scroll to the entry matching tempKitab, or to the last entry if none matches
        int x = 0;
        int n = 0;
        for (int v = 0; v < map.size(); v++) {
            String[] kitabtemp = (map.get(v)).split(";");
            // Example: with first parts A, B, C and tempKitab "B", the loop breaks at v=1, giving
            // n=1. With tempKitab "Z", x ends at 2 and n=2. An empty map leaves n at 0.
            if (tempKitab.equals(kitabtemp[0])) {
                n = v;
                break;
            } else {
                x = v;
            }
            n = x;
        }
        // setSelection jumps to the row at once, and smoothScrollToPosition then makes sure it is
        // brought into view with an animated scroll.
        listView.setSelection(n);
        listView.smoothScrollToPosition(n);
    }

    public void filter(Map<Integer, String> kitabMap) {
        // The new map is stored by reference and becomes the source for getCount, getView and the
        // tempKitab search.
        map = kitabMap;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        LinearLayout listLayout;
        TextView textKitab;
    }
}
