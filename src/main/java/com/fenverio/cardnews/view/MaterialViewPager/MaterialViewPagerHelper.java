/*
 * Keeps one process-wide map from a context to its animator, so views created under that context
 * can reach the animator without holding a reference to it. register stores or replaces the entry,
 * getAnimator reads it and unregister removes it.
 */
package com.fenverio.cardnews.view.MaterialViewPager;

import android.content.Context;

import com.fenverio.cardnews.view.MyRecyclerView.ABRecyclerView;

import java.util.concurrent.ConcurrentHashMap;

public class MaterialViewPagerHelper {

    private static ConcurrentHashMap<Object, MaterialViewPagerAnimator> hashMap = new ConcurrentHashMap<Object, MaterialViewPagerAnimator>();

    public static MaterialViewPagerAnimator getAnimator(Context context) {
        return hashMap.get(context);
    }

    public static void register(Context context, MaterialViewPagerAnimator animator) {
        hashMap.put(context, animator);
    }

    public static void registerRecyclerView(Context containerActivity, ABRecyclerView recyclerView) {
        // Does nothing when no animator is registered for this context, so a list created before
        // register is not attached later.
        if (containerActivity != null && hashMap.containsKey(containerActivity)) {
            MaterialViewPagerAnimator animator = hashMap.get(containerActivity);
            if (animator != null) {
                animator.registerRecyclerView(recyclerView);
            }
        }
    }

    public static void unregister(Context context) {
        if (context != null) {
            hashMap.remove(context);
        }
    }
}
