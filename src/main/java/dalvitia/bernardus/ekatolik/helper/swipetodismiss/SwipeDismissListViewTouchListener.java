/*
 * Lets a ListView row be swiped sideways to dismiss it, using this touch listener on the list plus
 * an optional scroll listener that pauses swiping. ACTION_DOWN records the row under the finger if
 * canDismiss allows it. ACTION_MOVE turns a mostly horizontal drag into a swipe that slides and
 * fades the row. ACTION_UP either animates the row off screen or back into place. Finished dismiss
 * animations are collected, and only when the last running one ends does onDismiss receive all
 * their positions, after which the row views are restored for reuse.
 */
package dalvitia.bernardus.ekatolik.helper.swipetodismiss;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Geser baris ListView ke kanan/kiri untuk menghapusnya. Baris yang tergeser lebih dari separuh
 * lebarnya (atau dilempar cepat) keluar dari layar, lalu onDismiss menerima posisinya, posisi
 * terbesar dulu.
 */
public class SwipeDismissListViewTouchListener implements View.OnTouchListener {

    /**
     * canDismiss is asked on each ACTION_DOWN over a row. onDismiss gets positions in descending
     * order, so an adapter can remove them in array order without earlier removals shifting later
     * ones.
     */
    public interface DismissCallbacks {
        boolean canDismiss(int position);

        void onDismiss(ListView listView, int[] reverseSortedPositions);
    }

    private final ListView mListView;
    private final DismissCallbacks mCallbacks;
    /**
     * mSlop is the horizontal distance in pixels before a swipe starts. The fling limits are in
     * pixels per second, matching computeCurrentVelocity(1000) in ACTION_UP.
     */
    private final int mSlop, mMinFlingVelocity, mMaxFlingVelocity;
    private final long mAnimationTime;

    // baris yang sedang dianimasikan keluar, dilaporkan bersama saat animasi terakhir selesai
    private final List<Integer> mPendingPositions = new ArrayList<>();
    private final List<View> mPendingViews = new ArrayList<>();
    /**
     * This counts the dismiss animations still running: it goes up when one starts in ACTION_UP
     * and down in selesaiHapus, which reports only when it reaches 0.
     */
    private int mDismissAnimationRefCount = 0;

    /**
     * Set by the scroll listener while the list is being touch-scrolled; ACTION_DOWN and
     * ACTION_MOVE ignore events then.
     */
    private boolean mPaused;
    private boolean mSwiping;
    private float mDownX, mDownY;
    /**
     * This is the state of the gesture in progress. A non-null mVelocityTracker means a
     * dismissable row was pressed, and reset() clears all of these fields.
     */
    private int mDownPosition = ListView.INVALID_POSITION;
    private View mDownView;
    private VelocityTracker mVelocityTracker;

    public SwipeDismissListViewTouchListener(ListView listView, DismissCallbacks callbacks) {
        ViewConfiguration vc = ViewConfiguration.get(listView.getContext());
        mSlop = vc.getScaledTouchSlop();
        // lemparan harus jelas cepat, jauh di atas batas minimum sistem
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
        mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        // This platform duration in milliseconds is used for both the dismiss and the snap-back
        // animations.
        mAnimationTime = listView.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
        mListView = listView;
        mCallbacks = callbacks;
    }

    /**
     * Selama daftar di-scroll dengan jari, geseran tidak menghapus baris.
     */
    public AbsListView.OnScrollListener makeScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only SCROLL_STATE_TOUCH_SCROLL pauses; the idle and fling states let swipes
                // start again.
                mPaused = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        };
    }

    @Override
    public boolean onTouch(View view, MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                if (mPaused) {
                    return false;
                }
                // pointToPosition gives an adapter position, and subtracting the first visible
                // position turns it into a child index: position 12 with first visible 10 is child
                // 2.
                int position = mListView.pointToPosition((int) ev.getX(), (int) ev.getY());
                if (position != ListView.INVALID_POSITION && mCallbacks.canDismiss(position)) {
                    mDownView = mListView.getChildAt(position - mListView.getFirstVisiblePosition());
                    mDownPosition = position;
                    mDownX = ev.getX();
                    mDownY = ev.getY();
                    mVelocityTracker = VelocityTracker.obtain();
                    mVelocityTracker.addMovement(ev);
                }
                // tap biasa tetap diteruskan ke ListView
                return false;
            }

            case MotionEvent.ACTION_MOVE: {
                if (mVelocityTracker == null || mPaused) {
                    break;
                }
                mVelocityTracker.addMovement(ev);
                float deltaX = ev.getX() - mDownX;
                float deltaY = ev.getY() - mDownY;
                // A swipe starts once horizontal movement passes the slop and vertical movement is
                // under half of it. With a slop of 16 px, dx 30 and dy 10 starts a swipe, but dx
                // 30 and dy 20 does not.
                if (!mSwiping && Math.abs(deltaX) > mSlop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
                    mSwiping = true;
                    // This keeps parent views from taking the gesture over while the row follows
                    // the finger.
                    mListView.requestDisallowInterceptTouchEvent(true);
                    // batalkan tekan/klik baris di ListView
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    mListView.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mSwiping) {
                    mDownView.setTranslationX(deltaX);
                    // Alpha falls linearly to 0 at half the list width. On a 1000 px list, dx 250
                    // gives 1 - 500/1000 = 0.5, and the clamp holds it at 0 past 500 px.
                    mDownView.setAlpha(Math.max(0f, Math.min(1f, 1f - 2f * Math.abs(deltaX) / mListView.getWidth())));
                    // Returning true consumes the move, so the ListView does not scroll while a
                    // row is swiped.
                    return true;
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                if (mVelocityTracker == null) {
                    break;
                }
                mVelocityTracker.addMovement(ev);
                mVelocityTracker.computeCurrentVelocity(1000);
                float deltaX = ev.getX() - mDownX;
                float velocityX = mVelocityTracker.getXVelocity();
                float absVelocityX = Math.abs(velocityX);
                float absVelocityY = Math.abs(mVelocityTracker.getYVelocity());
                boolean dismiss = false;
                boolean kanan = false;
                // Dragging past half the list width dismisses in the drag direction, whatever the
                // speed.
                if (mSwiping && Math.abs(deltaX) > mListView.getWidth() / 2) {
                    dismiss = true;
                    kanan = deltaX > 0;
                } else if (mSwiping && mMinFlingVelocity <= absVelocityX && absVelocityX <= mMaxFlingVelocity
                        && absVelocityY < absVelocityX) {
                    // dilempar searah geseran
                    dismiss = (velocityX < 0) == (deltaX < 0);
                    // A fling counts only within the velocity limits and when it is faster
                    // horizontally than vertically and in the drag's direction. Dragging left
                    // (deltaX -80) and then flicking right (velocityX +3000) keeps the row. When a
                    // fling counts, the row leaves in the fling direction.
                    kanan = velocityX > 0;
                }
                if (dismiss) {
                    // These copies are needed because reset() below clears mDownView and
                    // mDownPosition long before the animation ends.
                    final View downView = mDownView;
                    final int downPosition = mDownPosition;
                    // The count is raised before the animation starts, so a second row dismissed
                    // meanwhile holds back the callback until both animations end.
                    ++mDismissAnimationRefCount;
                    downView.animate().translationX(kanan ? mListView.getWidth() : -mListView.getWidth())
                            .alpha(0).setDuration(mAnimationTime)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    selesaiHapus(downView, downPosition);
                                }
                            });
                } else if (mSwiping) {
                    // kembalikan baris ke tempatnya
                    mDownView.animate().translationX(0).alpha(1).setDuration(mAnimationTime).setListener(null);
                }
                // reset runs on every ACTION_UP that had a pressed row, recycling the tracker so
                // the next ACTION_DOWN starts fresh.
                reset();
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                if (mVelocityTracker == null) {
                    break;
                }
                if (mSwiping) {
                    // On cancel a swiped row snaps back. setListener(null) drops any dismiss
                    // listener left on this view's animator.
                    mDownView.animate().translationX(0).alpha(1).setDuration(mAnimationTime).setListener(null);
                }
                reset();
                break;
            }
        }
        return false;
    }

    /**
     * This requires a non-null mVelocityTracker; both callers check for it first.
     */
    private void reset() {
        mVelocityTracker.recycle();
        mVelocityTracker = null;
        mDownX = 0;
        mDownY = 0;
        mDownView = null;
        mDownPosition = ListView.INVALID_POSITION;
        mSwiping = false;
    }

    private void selesaiHapus(View view, int position) {
        mPendingPositions.add(position);
        mPendingViews.add(view);
        // Each finished animation adds its row first, so the last one to end, when the count
        // reaches 0, reports the whole batch.
        if (--mDismissAnimationRefCount > 0) {
            return;
        }
        // Pending positions [3, 7, 5] become [7, 5, 3].
        Collections.sort(mPendingPositions, Collections.reverseOrder());
        int[] positions = new int[mPendingPositions.size()];
        for (int i = 0; i < positions.length; i++) {
            positions[i] = mPendingPositions.get(i);
        }
        mCallbacks.onDismiss(mListView, positions);

        // baris dipakai ulang oleh ListView: kembalikan tampilannya
        for (View v : mPendingViews) {
            // This runs after onDismiss, so the adapter has already changed when these reused
            // views get their translation and alpha back.
            v.animate().setListener(null);
            v.setTranslationX(0);
            v.setAlpha(1f);
        }
        // Both lists are emptied so the next batch starts clean.
        mPendingPositions.clear();
        mPendingViews.clear();
    }
}
