/*
 * Swaps the picture in an ImageView by fading out, replacing the image, then fading in, using
 * ViewCompat property animations. The view's alpha is read before the fade-out and restored by the
 * fade-in, so a view shown at partial alpha returns to that level and not to fully opaque. The URL
 * variant starts the Picasso load only after the fade-out ends. It reports the loaded bitmap to
 * one listener that all callers share.
 */
package com.fenverio.cardnews.view.MaterialViewPager;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

public class MaterialViewPagerImageHelper {

    /**
     * Static, so setting it replaces the previous listener for every header.
     */
    private static MaterialViewPager.OnImageLoadListener imageLoadListener;

    /**
     * Accelerating curve: the fade starts slowly and finishes quickly, the reverse of fadeOut.
     */
    public static void fadeIn(View view, float targetAlpha, int duration, ViewPropertyAnimatorListenerAdapter listenerAdapter) {
        ViewCompat.animate(view)
                .alpha(targetAlpha)
                .setDuration(duration)
                .setInterpolator(new AccelerateInterpolator())
                .setListener(listenerAdapter);
    }

    public static void fadeOut(View view, int duration, ViewPropertyAnimatorListenerAdapter listenerAdapter) {
        ViewCompat.animate(view)
                .alpha(0)
                .setDuration(duration)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(listenerAdapter);
    }

    public static void setImageDrawable(final ImageView imageView, final Drawable drawable, final int duration) {
        // Captured before fading out, because the alpha is 0 by the time onAnimationEnd runs. For
        // example, a header at 0.8 fades to 0, gets the new drawable, then returns to 0.8.
        final float alpha = ViewCompat.getAlpha(imageView);
        fadeOut(imageView, duration, new ViewPropertyAnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(View view) {
                super.onAnimationEnd(view);
                imageView.setImageDrawable(drawable);
                fadeIn(imageView, alpha, duration, new ViewPropertyAnimatorListenerAdapter());

            }
        });
    }

    public static void setImageLoadListener(MaterialViewPager.OnImageLoadListener imageLoadListener) {
        MaterialViewPagerImageHelper.imageLoadListener = imageLoadListener;
    }

    public static void setImageUrl(final ImageView imageView, final String urlImage, final int duration) {
        final float alpha = ViewCompat.getAlpha(imageView);
        fadeOut(imageView, duration, new ViewPropertyAnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(View view) {
                super.onAnimationEnd(view);

                // Decodes at RGB_565 and bypasses Picasso's memory cache for both reading and
                // writing, so each call decodes again. fit() sizes the bitmap to the view's
                // measured bounds, which centerCrop then fills.
                Picasso.with(imageView.getContext())
                        .load(urlImage)
                        .config(Bitmap.Config.RGB_565)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .fit()
                        .centerCrop()
                        .into(imageView, new Callback() {
                            @Override
                            public void onSuccess() {
                                // Runs after Picasso has put the image in the view; the listener
                                // receives the bitmap behind that drawable.
                                fadeIn(imageView, alpha, duration, new ViewPropertyAnimatorListenerAdapter());
                                if (imageLoadListener != null)
                                    imageLoadListener.OnImageLoad(imageView, ((BitmapDrawable) imageView.getDrawable()).getBitmap());
                            }

                            @Override
                            public void onError() {

                            }
                        });

            }
        });
    }
}
