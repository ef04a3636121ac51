/*
 * Image view with KenBurnsView's pan-and-zoom that swaps its picture with a fade. Both setters
 * hand off to MaterialViewPagerImageHelper, which fades the view out over the given duration,
 * replaces the image, then fades back to the alpha the view had before.
 */
package com.fenverio.cardnews.view.MaterialViewPager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.flaviofaria.kenburnsview.KenBurnsView;

public class MaterialViewPagerImageHeader extends KenBurnsView {
    public MaterialViewPagerImageHeader(Context context) {
        super(context);
    }

    public MaterialViewPagerImageHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialViewPagerImageHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageDrawable(Drawable drawable, int duration) {
        MaterialViewPagerImageHelper.setImageDrawable(this, drawable, duration);
    }

    public void setImageUrl(String urlImage, int duration) {
        MaterialViewPagerImageHelper.setImageUrl(this, urlImage, duration);
    }
}
