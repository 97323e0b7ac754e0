/*
 * Shows dataInspirasiHidup entries in a RecyclerView as rows of ID, title and excerpt. Each holder
 * has its views bound through ButterKnife when it is created, and bindPhoto fills them from the
 * entry at the position. changeData only swaps the list reference. Rows change after the caller
 * notifies the RecyclerView, and getItemCount reads the new list's size from then on.
 */
package dalvitia.bernardus.ekatolik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import dalvitia.bernardus.ekatolik.R;
import dalvitia.bernardus.ekatolik.helper.galeriquote.Utils;
import dalvitia.bernardus.ekatolik.model.dataInspirasiHidup;

import java.util.List;

public class InspirasiHidupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private boolean lockedAnimations = false;
    private int lastAnimatedItem = -1;
    private final int cellSize;
    private List<dataInspirasiHidup> artikel;

    public InspirasiHidupAdapter(Context context, List<dataInspirasiHidup> artikel) {
        this.context = context;
        int columnCount = 1;
        // With a single column, cellSize is the full screen width, e.g. 1080 px.
        cellSize = Utils.getScreenWidth(context) / columnCount;
        this.artikel = artikel;
    }

    public void changeData(List<dataInspirasiHidup> artikel) {
        // No notify call is made here, so the RecyclerView keeps showing old rows until the caller
        // triggers one.
        this.artikel = artikel;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_artikel, parent, false);
        return new ArtikelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPhoto((ArtikelViewHolder) holder, position);
    }

    private void bindPhoto(final ArtikelViewHolder holder, final int position) {
        holder.artikelID.setText(artikel.get(position).getInspirasiHidupID());
        holder.judulArtikel.setText(artikel.get(position).getJudul());
        // Example: an excerpt "Kasih itu sabar" is shown as "Kasih itu sabar ... ...". A null
        // excerpt becomes "null ... ..." through string concatenation.
        holder.cuplikanArtikel.setText("" + artikel.get(position).getCuplikanIsi() + " ... ...");
        // Keeps the highest position bound so far, which only ever grows as rows are bound.
        if (lastAnimatedItem < position) {
            lastAnimatedItem = position;
        }
    }

    @Override
    public int getItemCount() {
        return artikel.size();
    }

    public void setLockedAnimations(boolean lockedAnimations) {
        this.lockedAnimations = lockedAnimations;
    }

    static class ArtikelViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.artikelID)
        TextView artikelID;
        @BindView(R.id.judulArtikel)
        com.neopixl.pixlui.components.textview.TextView judulArtikel;
        @BindView(R.id.cuplikanArtikel)
        com.neopixl.pixlui.components.textview.TextView cuplikanArtikel;

        public ArtikelViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the matching _ViewBinding class, which throws if
            // any of the three IDs is missing from the item layout.
            ButterKnife.bind(this, itemView);
        }
    }
}
