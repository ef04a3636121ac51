/*
 * Turns a RecyclerView's scroll events into higher-level signals: whether the list is scrolling,
 * the scroll offsets, and a notice when scrolling stops at the bottom. registerScrollListener
 * installs one OnScrollListener on the list. Its state changes update isScrolling and become
 * ScrollListener.isScrolling calls, and its offsets go to ScrollListener.onScrolled. The location
 * listener and the OnScrollManagerLocation that decides what counts as the bottom are read at
 * event time, so they may be set before or after registration.
 */
package com.fenverio.cardnews.view.MyRecyclerView;

import android.support.v7.widget.RecyclerView;

import java.util.List;

public class RecyclerViewScrollManager {

    private List<OnRecyclerViewScrollListener> scrollListeners;
    private OnRecyclerViewScrollLocationListener onRecyclerViewScrollLocationListener;
    private OnScrollManagerLocation onScrollManagerLocation;
    /**
     * Created once. Later addScrollListener calls are ignored, so only the first
     * OnRecyclerViewScrollListener receives events and only the first RecyclerView gets the
     * listener.
     */
    private RecyclerView.OnScrollListener onScrollListener;
    private ScrollListener mScrollListener;
    /**
     * False only in SCROLL_STATE_IDLE; true while dragging or settling.
     */
    private boolean isScrolling;

    public void addScrollListener(final RecyclerView recyclerView, final OnRecyclerViewScrollListener onRecyclerViewScrollListener) {
        if (onRecyclerViewScrollListener != null) {
            if (onScrollListener == null) {
                onScrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
                        onRecyclerViewScrollListener.onScrollStateChanged(recyclerView, newState);
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        onRecyclerViewScrollListener.onScrolled(recyclerView, dx, dy);

                        if (mScrollListener != null) {
                            mScrollListener.onScrolled(dx, dy);
                        }
                    }
                };
                // setOnScrollListener replaces any earlier listener set through the same method
                // rather than adding another.
                recyclerView.setOnScrollListener(onScrollListener);
            }
        }
    }

    public boolean isScrolling() {
        return isScrolling;
    }

    public void registerScrollListener(final RecyclerView recyclerView) {
        addScrollListener(recyclerView, new OnRecyclerViewScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Example: with both listeners set, a fling that settles on the last row gives
                // onBottomWhenScrollIdle, then isScrolling(false, true). Stopping anywhere else
                // gives isScrolling(false, false).
                boolean isScrollIdle = false;
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // On idle, the bottom check runs only when a location listener is set;
                        // onScrollManagerLocation must then be non-null. isScrollIdle is true only
                        // when the list is at the bottom.
                        if (onRecyclerViewScrollLocationListener != null) {
                            if (onScrollManagerLocation.isBottom(recyclerView)) {
                                onRecyclerViewScrollLocationListener.onBottomWhenScrollIdle(recyclerView);
                                isScrollIdle = true;
                            }
                        }
                        if (null != mScrollListener) {
                            mScrollListener.isScrolling(false, isScrollIdle);
                        }
                        break;
                    // Dragging and settling both report (true, false).
                    default:
                        if (null != mScrollListener) {
                            mScrollListener.isScrolling(true, false);
                        }
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });
    }

    public void setOnRecyclerViewScrollLocationListener(OnRecyclerViewScrollLocationListener onRecyclerViewScrollLocationListener) {
        this.onRecyclerViewScrollLocationListener = onRecyclerViewScrollLocationListener;
    }

    public void setOnScrollManagerLocation(OnScrollManagerLocation onScrollManagerLocation) {
        this.onScrollManagerLocation = onScrollManagerLocation;
    }

    /**
     * Holds a single listener despite the plural name; each call replaces the previous one.
     */
    public void setScrollListeners(ScrollListener mScrollListener) {
        this.mScrollListener = mScrollListener;
    }

    public interface OnScrollManagerLocation {
        boolean isBottom(RecyclerView recyclerView);
    }

    public interface ScrollListener {
        void onScrolled(int dx, int dy);

        void isScrolling(boolean isScrolling, boolean isScrollIdle);

    }

}
