/*
 * Supplies the pages of a ViewPager, one image view per position, either as a tappable news slider
 * or as a zoomable picture viewer. instantiateItem builds a page, loads its picture through
 * Picasso and adds it to the container; destroyItem removes it again. isViewFromObject can match
 * the two because the page view is itself the key object. In clickable mode a tap picks an action
 * from the page's type: open a photo set, open a web page, or record the news in HistoryDb and
 * open it through openNews. Every list is read by page position, so each must hold at least count
 * entries.
 */
package com.fenverio.cardnews.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.fenverio.cardnews.activity.NewsContentActivity;
import com.fenverio.cardnews.activity.PhotoSetActivity;
import com.fenverio.cardnews.cache.HistoryDb;
import com.fenverio.cardnews.utils.ComUtils;
import com.fenverio.cardnews.utils.PrefUtil;
import com.fenverio.cardnews.view.RecyclerImageView;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class CarouselPagerAdapter extends PagerAdapter {
    private PhotoViewAttacher photoAttacher;
    /**
     * The page count is taken as given, not derived from the sizes of the lists.
     */
    private int count;
    private Context context;
    private List<String> titles;
    private List<String> imgSrcs;
    private boolean clickable;
    private List<String> newsIds = new ArrayList<>();
    //for slider news
    private List<String> types;
    private List<String> urls;
    private String TAG = "CarouselPagerAdapter";

    /**
     * Leaves titles, types and urls null and newsIds empty. The tap handler reads all of them, so
     * only the second constructor supplies what a clickable page uses.
     */
    public CarouselPagerAdapter(int count, Context context, List<String> imgSrcs, boolean clickable) {
        this.count = count;
        this.context = context;
        this.imgSrcs = imgSrcs;
        this.clickable = clickable;
    }

    public CarouselPagerAdapter(int count, Context context, List<String> titles, List<String> imgSrcs, boolean clickable, List<String> newsIds, List<String> types, List<String> urls) {
        this.count = count;
        this.context = context;
        this.titles = titles;
        this.imgSrcs = imgSrcs;
        this.clickable = clickable;
        this.newsIds = newsIds;
        this.types = types;
        this.urls = urls;
    }

    /**
     * Passes the trimmed picture address, title and url from the same position, so the content
     * screen matches the slide that was tapped.
     */
    private void openNews(String newsId, int position) {
        Intent intent = new Intent(context, NewsContentActivity.class);
        intent.putExtra("newsId", newsId);
        intent.putExtra("imgSrc", imgSrcs.get(position).trim());
        intent.putExtra("title", titles.get(position));
        intent.putExtra("url", urls.get(position));
        context.startActivity(intent);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final RecyclerImageView imageView = new RecyclerImageView(context);


        // FIT_XY stretches the picture to the slide's bounds, while the viewer branch keeps
        // proportions with FIT_CENTER.
        if (clickable) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String newsId = newsIds.get(position);
                    // A switch on a null string throws, so a page with no type skips the switch
                    // and takes the plain news path in the else branch.
                    if (types.get(position) != null) {
                        switch (types.get(position)) {
                            case "photoset":
                                if (!newsId.isEmpty()) {
                                    ComUtils.startActivity(context, PhotoSetActivity.class, newsId);
                                } else {
                                    Toast.makeText(context, "No URL", Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case "live":
                                if (!newsId.isEmpty()) {
                                    // The news id becomes the room id of a fixed live-page
                                    // address. The cast requires the context to be an Activity.
                                    String url = "http://3g.163.com/touch/live.html?roomid=" + newsId;
                                    ComUtils.openURL((Activity) context, url.trim());
                                } else {
                                    Toast.makeText(context, "No URL", Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case "link":
                                // A link page does nothing on tap.
                                break;
                            case "special":
                                String url;
                                // An id that already holds an address is used as is, trimmed. Any
                                // other id is wrapped into a fixed page address, so "S1" becomes
                                // that prefix followed by "S1.html".
                                if (newsId != null && newsId.contains("http")) {
                                    url = newsId.trim();
                                } else {
                                    url = "http://c.m.163.com/news/s/" + newsId + ".html";
                                }
                                ComUtils.openURL((Activity) context, url);
                                break;
                            default:
                                // A history entry is added only once per news id, before the news
                                // opens. Fields the slider does not carry are passed as empty
                                // strings, zeros and null.
                                if (!HistoryDb.getInstance().isInHistory(newsId)) {
                                    HistoryDb.getInstance().addHistory(newsId, imgSrcs.get(position).trim(), titles.get(position), "", "", 0, 0L, null, urls.get(position));
                                }
                                openNews(newsId, position);
                                break;
                        }
                    } else {
                        if (!HistoryDb.getInstance().isInHistory(newsId)) {
                            HistoryDb.getInstance().addHistory(newsId, imgSrcs.get(position).trim(), titles.get(position), "", "", 0, 0L, null, urls.get(position));
                        }
                        openNews(newsId, position);
                    }


                }
            });
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        String imgSrc = imgSrcs.get(position);


        // An empty address makes no request and leaves the page blank.
        if (!imgSrc.isEmpty()) {
            if (!ComUtils.isCellularData() || !PrefUtil.getBoolean("isNoImage", false)) {
                // The "tag" groups every slide request, so Picasso can pause or cancel them all
                // together. The memory policies keep these pictures out of Picasso's memory cache.
                Picasso.with(imageView.getContext()).load(imgSrc.trim()).tag("tag").config(Bitmap.Config.RGB_565).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        if (!clickable) {
                            // The zoom attacher is added only after the drawable is set, and
                            // update makes it measure the new picture. The field keeps only the
                            // attacher of the most recently loaded page.
                            photoAttacher = new PhotoViewAttacher(imageView);
                            photoAttacher.update();
                        }
                    }

                    @Override
                    public void onError() {
                    }
                });
            }
        }

        // The view must be in the container before it is returned, because the pager expects the
        // added view and the returned key to be the same object.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
