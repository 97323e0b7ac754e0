/*
 * Shows e-book entries in a RecyclerView. Each holder is built from one item layout, and bindPhoto
 * fills it from the ModelTeksMisa at the same position. A row gets the entry's ID and title as
 * text, and a preview image that Glide loads from the address AppConfig.serverUrl builds. The
 * row's button label depends on whether the local PDF file already exists. The list given to the
 * constructor is stored by reference, so later changes the caller makes to it appear on the next
 * bind.
 */
package dalvitia.bernardus.ekatolik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import dalvitia.bernardus.ekatolik.R;
import dalvitia.bernardus.ekatolik.app.AppConfig;
import dalvitia.bernardus.ekatolik.helper.galeriquote.Utils;
import dalvitia.bernardus.ekatolik.model.ModelTeksMisa;

import java.io.File;
import java.util.List;

public class EbookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private boolean lockedAnimations = false;
    private int lastAnimatedItem = -1;
    private final int cellSize;
    private final List<ModelTeksMisa> artikel;

    public EbookAdapter(Context context, List<ModelTeksMisa> artikel) {
        this.context = context;
        // Half the screen width in pixels, e.g. a 1080 px wide screen gives 540.
        cellSize = Utils.getScreenWidth(context) / 2;
        this.artikel = artikel;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.layout_itemebook, parent, false);
        return new ArtikelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPhoto((ArtikelViewHolder) holder, position);
    }

    private void bindPhoto(final ArtikelViewHolder holder, final int position) {
        // Concatenating with "" makes the argument a String, so the text overload of setText is
        // used whatever type getTableID returns.
        holder.tableID.setText("" + artikel.get(position).getTableID());
        holder.judul.setText(artikel.get(position).getJudul());
        // Glide loads asynchronously; centerCrop fills the ImageView and crops any overflow, and
        // crossFade fades the new image in over whatever the recycled view showed.
        Glide.with(context).load(AppConfig.serverUrl(artikel.get(position).getUrlPreviewpdf()))
                .centerCrop()
                .crossFade()
                .into(holder.gambarArtikel);
        // Checked on every bind, so a PDF saved since the row was last bound switches the label
        // from "Unduh" to "Baca" once the row is rebound.
        if (!new File(artikel.get(position).getLocalUrlFilepdf()).exists()) {
            holder.statusDownload.setText("Unduh");
        } else {
            holder.statusDownload.setText("Baca");
        }
        // Tracks the highest position bound so far, e.g. binding 0, 1, 2 and then 1 again leaves
        // it at 2.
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

    /**
     * Looks up its four views once when the holder is created, so each bind only sets their
     * contents.
     */
    static class ArtikelViewHolder extends RecyclerView.ViewHolder {
        TextView tableID;
        TextView judul;
        ImageView gambarArtikel;
        Button statusDownload;

        public ArtikelViewHolder(View itemView) {
            super(itemView);
            this.tableID = (TextView) itemView.findViewById(R.id.ebookID);
            this.judul = (TextView) itemView.findViewById(R.id.judul);
            this.gambarArtikel = (ImageView) itemView.findViewById(R.id.gambarArtikel);
            this.statusDownload = (Button) itemView.findViewById(R.id.statusDownload);
        }
    }
}
