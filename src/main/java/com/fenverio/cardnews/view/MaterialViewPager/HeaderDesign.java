/*
 * Immutable value for one page's header. The three factories decide which optional part is set, so
 * drawable and urlList are never both non-null. colorRes is a colour resource id that the pager
 * resolves, not a colour value.
 */
package com.fenverio.cardnews.view.MaterialViewPager;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * What the header shows on a page: its colour and, optionally, a drawable or a list of image urls.
 */
public class HeaderDesign {
    private int colorRes;
    private Drawable drawable;
    private List<String> urlList;

    private HeaderDesign(int colorRes, Drawable drawable, List<String> urlList) {
        this.colorRes = colorRes;
        this.drawable = drawable;
        this.urlList = urlList;
    }

    public static HeaderDesign fromColorResAndDrawable(int colorRes, Drawable drawable) {
        return new HeaderDesign(colorRes, drawable, null);
    }

    public static HeaderDesign fromColorResAndUrlList(int colorRes, List<String> urlList) {
        return new HeaderDesign(colorRes, null, urlList);
    }

    public static HeaderDesign fromColorRes(int colorRes) {
        return new HeaderDesign(colorRes, null, null);
    }

    public int getColorRes() {
        return colorRes;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public List<String> getUrlList() {
        return urlList;
    }
}
