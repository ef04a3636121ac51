/*
 * Indexed access to a list of comment items, kept as given. Changes to that list show through
 * here, and a null list fails on first use.
 */
package com.fenverio.cardnews.view;

import com.fenverio.cardnews.beans.NewsComments.NewsCommentItem;

import java.util.List;

/**
 * The quoted floors of one comment, oldest first.
 */
public class SubComments {
    private List<NewsCommentItem> comments;

    public SubComments(List<NewsCommentItem> comments) {
        this.comments = comments;
    }

    public int size() {
        return comments.size();
    }

    public NewsCommentItem get(int index) {
        return comments.get(index);
    }
}
