/*
 * Shows each StackSite of the list as one row of an Android list. The ArrayAdapter base holds the
 * items, and getView fills the dfjDesc text view of a row layout with the item's deskripsi and
 * pembawa, e.g. "A" and "B" give "A\nPembawa Renungan: B".
 */
package dalvitia.bernardus.ekatolik.xmlparser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dalvitia.bernardus.ekatolik.R;

import java.util.List;

public class SitesAdapter extends ArrayAdapter<StackSite> {
	 
	public SitesAdapter(Context context, int textViewResourceId, List<StackSite> stuffs) {
        super(context, textViewResourceId, stuffs);
	}
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final RelativeLayout itemView;
        // A null convertView means there is no row to recycle, so a new one is inflated. Otherwise
        // the passed row is reused and only its text is replaced.
        if (convertView == null) {
            final LayoutInflater vi = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemView = (RelativeLayout)vi.inflate(R.layout.layout_dfj_listitem, null);
        } else {
            itemView = (RelativeLayout)convertView;
        }
        ((TextView)itemView.findViewById(R.id.dfjDesc)).setText(getItem(position).getDeskripsi()+ "\nPembawa Renungan: " + getItem(position).getPembawa());
        return itemView;
    }
}
