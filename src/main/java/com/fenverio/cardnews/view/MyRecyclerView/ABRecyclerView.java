/*
 * RecyclerView that turns off overscroll effects in every constructor and keeps its own references
 * to the adapter and to an ABaseLinearLayoutManager. It relays two refresh signals to one
 * DataRefreshChangedListener: refreshChanged calls notifyRefreshChangedNext and autoRefreshChanged
 * calls autoRefreshChange. Each does nothing while no listener is set.
 */
package com.fenverio.cardnews.view.MyRecyclerView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class ABRecyclerView extends RecyclerView {

    /**
     * Set only through setmABaseLinearLayoutManager. A manager passed straight to setLayoutManager
     * does not update this field, so the getter can return null or an earlier manager.
     */
    ABaseLinearLayoutManager mABaseLinearLayoutManager;
    private Adapter adapter;
    private DataRefreshChangedListener dataRefreshChangedListener;

    public ABRecyclerView(Context context) {
        super(context);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public ABRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public ABRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void autoRefreshChanged() {
        if (null != dataRefreshChangedListener)
            dataRefreshChangedListener.autoRefreshChange();
    }

    public ABaseLinearLayoutManager getABaseLinearLayoutManager() {
        return mABaseLinearLayoutManager;
    }

    public void refreshChanged() {
        if (null != dataRefreshChangedListener)
            dataRefreshChangedListener.notifyRefreshChangedNext();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        this.adapter = adapter;
    }

    public void setDataRefreshChangedListener(DataRefreshChangedListener dataRefreshChangedListener) {
        this.dataRefreshChangedListener = dataRefreshChangedListener;
    }

    /**
     * Stores the manager before installing it, so the getter and the list's layout manager agree.
     */
    public void setmABaseLinearLayoutManager(ABaseLinearLayoutManager mABaseLinearLayoutManager) {
        this.mABaseLinearLayoutManager = mABaseLinearLayoutManager;
        setLayoutManager(mABaseLinearLayoutManager);
    }

    public interface DataRefreshChangedListener {
        void notifyRefreshChangedNext();

        void autoRefreshChange();
    }
}
