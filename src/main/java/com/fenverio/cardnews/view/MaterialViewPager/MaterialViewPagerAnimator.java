package com.fenverio.cardnews.view.MaterialViewPager;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenverio.cardnews.view.MyRecyclerView.ABRecyclerView;

/**
 * Moves the header up as a registered list scrolls, at most until it reaches the tabs, and back
 * as the list returns to its top. The toolbar and the tabs stay.
 */
public class MaterialViewPagerAnimator {
    private View header;
    private int maxShift;

    public MaterialViewPagerAnimator(View header, int maxShift) {
        this.header = header;
        this.maxShift = maxShift;
    }

    public void registerRecyclerView(ABRecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                onListScrolled(recyclerView.computeVerticalScrollOffset());
            }
        });
    }

    void onListScrolled(int scrollY) {
        header.setTranslationY(-Math.min(scrollY, maxShift));
    }
}
