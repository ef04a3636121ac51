/*
 * Inflates one row view and fills in its user name, floor number and content from a comment item.
 */
package com.fenverio.cardnews.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenverio.cardnews.R;
import com.fenverio.cardnews.beans.NewsComments.NewsCommentItem;

/**
 * Builds the text of one quoted floor: user, floor number and content.
 */
public class SubFloorFactory {

    public View buildSubFloor(NewsCommentItem item, ViewGroup parent) {
        // The view is inflated without a parent, so the caller must add the returned view itself.
        // The parent only supplies the context.
        View view = View.inflate(parent.getContext(), R.layout.sub_floor_item, null);
        ((TextView) view.findViewById(R.id.sub_floor_username)).setText(item.getUserName());
        ((TextView) view.findViewById(R.id.sub_floor_num)).setText(String.valueOf(item.getFloorNum()));
        ((TextView) view.findViewById(R.id.sub_floor_content)).setText(item.getContent());
        return view;
    }
}
