package com.fenverio.cardnews.view.MaterialViewPager;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenverio.cardnews.view.MyRecyclerView.ABRecyclerView;

/**
 * Moves the header up as a registered list scrolls, at most until it reaches the tabs, and back
 * as the list returns to its top. The logo in the header moves up as far again and fades, so it
 * has left when the header stops under the toolbar and the tabs, which stay.
 */
public class MaterialViewPagerAnimator {
    private View header;
    private View logo;
    private int maxShift;

    public MaterialViewPagerAnimator(View header, View logo, int maxShift) {
        this.header = header;
        this.logo = logo;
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
        int shift = Math.min(scrollY, maxShift);
        header.setTranslationY(-shift);
        logo.setTranslationY(-shift);
        logo.setAlpha(1f - (float) shift / maxShift);
    }
}
