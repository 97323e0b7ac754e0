/*
 * Shows dataGaleriQuote photos in a RecyclerView, each cell a third of the width that
 * Utils.getScreenWidth reports. onCreateViewHolder inflates each cell with that height.
 * onBindViewHolder has Glide load the photo's low-resolution URL, turned into a full address by
 * AppConfig.serverUrl, center-cropped into the cell. The list is the caller's object held by
 * reference, so items the caller adds appear once the caller notifies the adapter.
 */
package dalvitia.bernardus.ekatolik.helper.galeriquote;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import dalvitia.bernardus.ekatolik.R;
import dalvitia.bernardus.ekatolik.app.AppConfig;
import dalvitia.bernardus.ekatolik.model.dataGaleriQuote;

import java.util.List;

/**
 * Adapter grid Galeri Quote: satu foto persegi per sel, tiga kolom selebar layar.
 */
public class GaleriQuoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private boolean lockedAnimations = false;
    private final int cellSize;
    private final List<dataGaleriQuote> photos;

    public GaleriQuoteAdapter(Context context, List<dataGaleriQuote> photos) {
        this.context = context;
        // Computed once; for example, a width of 1080 pixels gives 360-pixel cells.
        cellSize = Utils.getScreenWidth(context) / 3;
        this.photos = photos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_galeriquote, parent, false);
        // Only the height is set here, so each row is a third of the screen width tall whatever
        // height the layout declares.
        view.getLayoutParams().height = cellSize;
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // centerCrop fills the cell and trims the overflow; crossFade fades the image in once it
        // loads.
        Glide.with(context).load(AppConfig.serverUrl(photos.get(position).getLow_res_url()))
                .centerCrop()
                .crossFade()
                .into(((PhotoViewHolder) holder).ivPhoto);
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public void setLockedAnimations(boolean lockedAnimations) {
        this.lockedAnimations = lockedAnimations;
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPhoto;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            this.ivPhoto = (ImageView) itemView.findViewById(R.id.ivPhoto);
        }
    }
}
