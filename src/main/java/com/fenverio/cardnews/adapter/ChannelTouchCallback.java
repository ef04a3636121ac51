/*
 * Drives drag-to-reorder for the channel grid through ItemTouchHelper: it allows drags but never
 * swipes, passes each accepted move to an adapter that implements ItemMoveListener, and tells
 * holders that implement ItemStateListener when a drag picks them up and when it lets them go.
 * ChannelAdapter and its ChannelHolder implement these two interfaces, so in that grid a drag
 * reorders the selected channels and swaps the tile's background while held.
 */
package com.fenverio.cardnews.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Callback handling the touching of items in the RecyclerView adapter
 */

public class ChannelTouchCallback extends ItemTouchHelper.Callback {
    @Override
    public int getMovementFlags(RecyclerView rv, RecyclerView.ViewHolder viewHolder) {
        int moveFlags = 0;

        RecyclerView.LayoutManager manager = rv.getLayoutManager();
        // Grid layouts allow dragging in all four directions; any other layout manager, such as a
        // plain list, allows only up and down.
        if (manager instanceof GridLayoutManager || manager instanceof StaggeredGridLayoutManager) {
            moveFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            moveFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }

        return makeMovementFlags(moveFlags, 0);  // Don't allow for swiping
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Moves between different view types are refused, so in ChannelAdapter a selected channel
        // (type 1) can only trade places with another selected channel, never with a header or a
        // recommended channel.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        RecyclerView.Adapter adp = recyclerView.getAdapter();
        if (adp instanceof ItemMoveListener) {
            ItemMoveListener moveAdp = (ItemMoveListener) recyclerView.getAdapter();
            moveAdp.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        }
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any non-idle state, which here can only be a drag because swipes are off, highlights the
        // holder; clearView restores it when the drag ends.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof ItemStateListener) {
                ItemStateListener holder = (ItemStateListener) viewHolder;
                holder.onSelected();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView rv, RecyclerView.ViewHolder viewHolder) {  // 此处RecyclerView.ViewHolder 调用为 ChannelHolder
        if (viewHolder instanceof ItemStateListener) {
            ItemStateListener holder = (ItemStateListener) viewHolder;
            holder.onCleared();
        }
        super.clearView(rv, viewHolder);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {/** don't do swipe, null method **/ }

    @Override
    public boolean isLongPressDragEnabled() {
        // Drags start only through explicit startDrag calls, such as ChannelAdapter's long-click
        // and timed touch listeners make.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    public interface ItemMoveListener {
        void onItemMove(int fromPos, int toPos);
    }

    public interface ItemStateListener {
        void onSelected();

        void onCleared();
    }

}
