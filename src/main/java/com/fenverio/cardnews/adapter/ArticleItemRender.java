/*
 * Binds one article to a card row with a large preview picture. The constructor inflates the row
 * once and wraps it in a holder; fitDatas fills that same holder with the article at a given
 * position of the adapter's article list; fitEvents passes card taps back to the adapter's
 * listener. Pictures load through Picasso unless the device is on cellular data with the
 * "isNoImage" preference on. Tapping the source name or icon starts a site page through an
 * implicit intent.
 */
package com.fenverio.cardnews.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.fenverio.cardnews.R;
import com.fenverio.cardnews.beans.read.Article;
import com.fenverio.cardnews.utils.ComUtils;
import com.fenverio.cardnews.utils.PrefUtil;
import com.fenverio.cardnews.view.MyRecyclerView.ABAdapterTypeRender;
import com.fenverio.cardnews.view.MyRecyclerView.extra.ABRecyclerViewTypeExtraHolder;

public class ArticleItemRender implements ABAdapterTypeRender {
    private NewsListAdapter adapter;
    private Context context;
    private ABRecyclerViewTypeExtraHolder holder;

    ArticleItemRender(Context context, NewsListAdapter adapter) {
        this.context = context;
        this.adapter = adapter;

        // Inflating with a null parent drops the root's XML layout params, so the next line sets
        // full width and wrap-content height by hand.
        View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_article, null);
        itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        holder = new ABRecyclerViewTypeExtraHolder(itemView);
    }

    public ABRecyclerViewTypeExtraHolder getHolder() {
        return holder;
    }

    @Override
    public void fitDatas(final int position) {
        // The position must lie within the adapter's article list. The holder's views are reused,
        // so each field is written again on every call.
        final Article article = adapter.getArticles().get(position);
        TextView desView = holder.obtainView(R.id.tv_list_item_des, TextView.class);
        TextView titleView = holder.obtainView(R.id.tv_list_item_title, TextView.class);
        TextView timeView = holder.obtainView(R.id.tv_list_item_time, TextView.class);
        TextView sourceView = holder.obtainView(R.id.tv_list_item_source, TextView.class);

        sourceView.setText(article.getSite_info().getName());
        titleView.setText(article.getTitle());
        desView.setText(article.getBrief());
        timeView.setText(ComUtils.convertTime(article.getPub_date()));


        ImageView image = holder.obtainView(R.id.iv_list_item, ImageView.class);
        final ImageView sourceImage = holder.obtainView(R.id.iv_list_item_source, ImageView.class);

        if (!TextUtils.isEmpty(article.getPrepic1())) {
            image.setVisibility(View.VISIBLE);
            // Skips the load only when both cellular data and "isNoImage" are true. For example,
            // on Wi-Fi the preference is ignored, and on cellular with the preference false the
            // picture still loads.
            if (!ComUtils.isCellularData() || !PrefUtil.getBoolean("isNoImage", false)) {
                // RGB_565 uses 2 bytes per pixel instead of 4. The two memory policies skip both
                // reading and writing Picasso's memory cache for these large pictures.
                Picasso.with(context).load(article.getPrepic1()).config(Bitmap.Config.RGB_565).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).fit().centerCrop().into(image);
            }
        } else {
            // GONE removes the slot from the layout, so a text-only article takes less height.
            image.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(article.getSite_info().getPic())
                && (!ComUtils.isCellularData() || !PrefUtil.getBoolean("isNoImage", false))) {
            Picasso.with(this.context).load(article.getSite_info().getPic()).fit().config(Bitmap.Config.RGB_565).centerCrop().into(sourceImage);
        }

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("com.fenverio.news.site");
                // The receiving screen gets the site id, name and icon address as extras.
                intent.putExtra("siteId", article.getSite_info().getId());
                intent.putExtra("siteName", article.getSite_info().getName());
                intent.putExtra("sitePic", article.getSite_info().getPic());
                context.startActivity(intent);
            }
        };
        // The site listeners are attached only when the adapter is not in its no-image mode.
        if (!adapter.isNoImage()) {
            sourceImage.setOnClickListener(listener);
            sourceView.setOnClickListener(listener);
        }
    }

    @Override
    public void fitEvents() {
        final View cardView = holder.obtainView(R.id.card_view);
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsListAdapter.OnRecyclerViewListener listener = adapter.getListener();
                if (listener != null) {
                    // The position is read from the holder at tap time rather than captured at
                    // bind time, so it matches the article the reused row shows now.
                    listener.onItemClick(holder.getRealItemPosition(), cardView);
                }
            }
        });
        cardView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                NewsListAdapter.OnRecyclerViewListener listener = adapter.getListener();
                if (listener != null) {
                    listener.onItemLongClick(holder.getRealItemPosition());
                }
                // Returns false whatever the listener does, so the long press is never marked as
                // consumed.
                return false;
            }
        });

    }

    @Override
    public Object getReusableComponent() {
        // Returns the holder built in the constructor, which is the same object on every call.
        return getHolder();
    }
}
