/*
 * Builds nested comment floors from a SubComments list, with a SubFloorFactory making each floor's
 * content. setComments, setFactory and setBoundDrawer must all be called before init, which
 * rebuilds the whole tree on every call.
 */
package com.fenverio.cardnews.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The quoted floors of a comment, each framed by the bound drawable: the oldest floor innermost,
 * every later floor wrapped around the ones it quotes.
 */
public class FloorView extends LinearLayout {
    private SubComments comments;
    private SubFloorFactory factory;
    private Drawable boundDrawer;

    public FloorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setComments(SubComments comments) {
        this.comments = comments;
    }

    public void setFactory(SubFloorFactory factory) {
        this.factory = factory;
    }

    public void setBoundDrawer(Drawable boundDrawer) {
        this.boundDrawer = boundDrawer;
    }

    public void init() {
        removeAllViews();
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        LinearLayout inner = null;
        for (int i = 0; i < comments.size(); i++) {
            LinearLayout floor = new LinearLayout(getContext());
            floor.setOrientation(VERTICAL);
            // Each floor gets its own copy of the drawable, because views sharing one drawable
            // instance would also share its bounds and state.
            floor.setBackground(boundDrawer.getConstantState().newDrawable());
            floor.setPadding(padding, padding, padding, padding);
            // Floor i holds floor i-1 above its own content. With three comments, the outermost
            // view is comment 2's floor, which wraps comment 1's, which wraps comment 0's.
            if (inner != null) {
                floor.addView(inner);
            }
            floor.addView(factory.buildSubFloor(comments.get(i), floor));
            inner = floor;
        }
        // An empty list leaves the view with no children.
        if (inner != null) {
            addView(inner);
        }
    }
}
