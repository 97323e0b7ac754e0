/*
 * Keeps a loading flag and the item count seen at the last load. On each scroll event it first
 * clears the flag once the count has grown. Then, if the first visible position is within the
 * threshold of the remaining items, it increments the page and calls onLoadMore.
 */
package dalvitia.bernardus.ekatolik.helper.galeriquote;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Memanggil onLoadMore sekali saat scroll mendekati akhir daftar; berikutnya baru setelah
 * jumlah item bertambah.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    private int previousTotal = 0;
    /**
     * Starts true, so nothing loads until a scroll records a nonzero item count.
     */
    private boolean loading = true;
    private int visibleThreshold = 5;
    private int current_page = 1;

    private final StaggeredGridLayoutManager mStaggeredGridLayoutManager;

    public EndlessRecyclerOnScrollListener(StaggeredGridLayoutManager staggeredGridLayoutManager) {
        this.mStaggeredGridLayoutManager = staggeredGridLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = mStaggeredGridLayoutManager.getItemCount();
        // Only the first span's first visible position is used.
        int firstVisibleItem = mStaggeredGridLayoutManager.findFirstVisibleItemPositions(null)[0];

        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }
        // For example, with 30 items, 12 on screen and the first visible at 14, 30-12=18 is at
        // most 14+5=19, so page 2 is requested.
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
            current_page++;
            onLoadMore(current_page);
            // Stays true until the item count rises above previousTotal.
            loading = true;
        }
    }

    public abstract void onLoadMore(int current_page);
}
