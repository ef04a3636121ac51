/*
 * Refresh layout that stops intercepting once a drag turns mostly horizontal, for the rest of that
 * gesture, and leaves the touch to an enclosing view. Otherwise it intercepts as
 * SwipeRefreshLayout does.
 */
package com.fenverio.cardnews.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Pull to refresh that leaves sideways drags to the ViewPager around it.
 */
public class SwipeRefreshY extends SwipeRefreshLayout {
    private final int touchSlop;
    private float startX;
    private float startY;
    private boolean sideways;

    public SwipeRefreshY(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                sideways = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - startX);
                // A drag counts as horizontal once dx passes the touch slop and exceeds the
                // vertical distance. With a slop of 8, a move of 20 across and 5 down sets the
                // flag, while 20 across and 25 down does not.
                if (sideways || (dx > touchSlop && dx > Math.abs(ev.getY() - startY))) {
                    sideways = true;
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
