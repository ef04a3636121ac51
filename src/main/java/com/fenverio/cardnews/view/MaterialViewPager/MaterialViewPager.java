/*
 * Inflates its layout, registers a MaterialViewPagerAnimator for the header and logo with
 * MaterialViewPagerHelper under the context, and drives the header from page changes. Each page
 * selection asks the listener for a HeaderDesign and shows it. The colour is always applied, then
 * either the design's drawable or, when it has none, the next url of the list stored by initPage.
 * urlList and urlIndex are shared by all pages, so pages without a drawable rotate through the
 * same list. Without an earlier initPage carrying urls, such pages keep the current image.
 */
package com.fenverio.cardnews.view.MaterialViewPager;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenverio.cardnews.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.List;

/**
 * A ViewPager under a header (colour, image and logo), a toolbar and the tabs. On each page the
 * header shows the HeaderDesign its Listener gives for that page.
 */
public class MaterialViewPager extends FrameLayout {
    private static final int FADE_DURATION = 400;
    private View header;
    private View headerColor;
    private MaterialViewPagerImageHeader imageHeader;
    private Toolbar toolbar;
    private SmartTabLayout tabs;
    private ViewPager viewPager;
    private Listener listener;
    private List<String> urlList;
    private int urlIndex;

    public MaterialViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.material_view_pager, this);
        header = findViewById(R.id.mvp_header);
        headerColor = findViewById(R.id.mvp_header_color);
        imageHeader = (MaterialViewPagerImageHeader) findViewById(R.id.mvp_image_header);
        toolbar = (Toolbar) findViewById(R.id.mvp_toolbar);
        tabs = (SmartTabLayout) findViewById(R.id.mvp_tabs);
        viewPager = (ViewPager) findViewById(R.id.mvp_pager);
        // The header's height minus the bars' height is the animator's largest shift. For example,
        // 256 and 104 give 152.
        int maxShift = getResources().getDimensionPixelSize(R.dimen.material_viewpager_header_height)
                - getResources().getDimensionPixelSize(R.dimen.material_viewpager_bars_height);
        MaterialViewPagerHelper.register(context, new MaterialViewPagerAnimator(header, findViewById(R.id.logo_app), maxShift));
        // The tabs fill themselves only when bound: a changed page list binds them again.
        viewPager.addOnAdapterChangeListener(new ViewPager.OnAdapterChangeListener() {
            @Override
            public void onAdapterChanged(ViewPager pager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
                if (newAdapter != null) {
                    // Each new adapter gets its own observer, so notifyDataSetChanged on that
                    // adapter rebinds the tabs.
                    newAdapter.registerDataSetObserver(new DataSetObserver() {
                        @Override
                        public void onChanged() {
                            tabs.setViewPager(viewPager);
                        }
                    });
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Page selections made before any listener is set leave the header unchanged.
                if (listener != null) {
                    showDesign(listener.getHeaderDesign(position));
                }
            }
        });
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public SmartTabLayout getPagerTitleStrip() {
        return tabs;
    }

    /**
     * The first listener set also designs the page on screen.
     */
    public void setMaterialViewPagerListener(Listener listener) {
        // A later listener replaces the first one but takes effect only on the next page change.
        boolean first = this.listener == null;
        this.listener = listener;
        if (first) {
            showDesign(listener.getHeaderDesign(viewPager.getCurrentItem()));
        }
    }

    /**
     * Shows the design at once; a url list given here feeds the pages that bring no image.
     */
    public void initPage(HeaderDesign design) {
        // A null or empty list keeps the earlier list and index, so a design without urls does not
        // restart the rotation.
        if (design.getUrlList() != null && !design.getUrlList().isEmpty()) {
            urlList = design.getUrlList();
            urlIndex = 0;
        }
        showDesign(design);
    }

    private void showDesign(HeaderDesign design) {
        headerColor.setBackgroundColor(ContextCompat.getColor(getContext(), design.getColorRes()));
        if (design.getDrawable() != null) {
            imageHeader.setImageDrawable(design.getDrawable(), FADE_DURATION);
        } else if (urlList != null) {
            // The index only grows and the modulo picks the url, so with 3 urls successive calls
            // show 0, 1, 2, 0. With neither a drawable nor a list, the image stays as it was.
            imageHeader.setImageUrl(urlList.get(urlIndex++ % urlList.size()), FADE_DURATION);
        }
    }

    public interface Listener {
        HeaderDesign getHeaderDesign(int page);
    }

    public interface OnImageLoadListener {
        void OnImageLoad(ImageView imageView, Bitmap bitmap);
    }
}
