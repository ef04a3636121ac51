/*
 * ViewHolder that caches child views by id after the first findViewById, so repeated binds skip
 * the search of the view tree. The cache is created on first use.
 */
package com.fenverio.cardnews.view.MyRecyclerView;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class ABRecyclerViewHolder extends RecyclerView.ViewHolder {
    private static final String TAG = ABRecyclerViewHolder.class.getSimpleName();
    private SparseArray<View> holder = null;

    public ABRecyclerViewHolder(View itemView) {
        super(itemView);
    }


    public <T extends View> T obtainView(int id) {
        if (holder == null) {
            holder = new SparseArray<>();
        }
        View t = holder.get(id);
        if (t == null) {
            View findViewById = itemView.findViewById(id);
            // A missing id returns null and is not cached, so each later call searches again.
            if (findViewById == null) {
                return null;
            }
            holder.put(id, findViewById);
            return (T) findViewById;
        }
        return (T) t;
    }

    /**
     * cls only fixes the return type. The cast is unchecked, so a wrong class fails where the
     * result is used.
     */
    public <T> T obtainView(int id, Class<T> cls) {
        View obtainView = obtainView(id);
        if (obtainView == null) {
            return null;
        }
        return (T) obtainView;
    }
}
