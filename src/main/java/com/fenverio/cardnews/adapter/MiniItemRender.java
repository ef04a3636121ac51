/*
 * Binds an article to a compact card row with one small preview picture and a site icon. The
 * constructor inflates the row once; fitDatas rewrites its texts and pictures for a given position
 * of the adapter's article list; fitEvents forwards card taps to the adapter's listener using the
 * holder's current position. Pictures load through Picasso unless the device is on cellular data
 * with the "isNoImage" preference on.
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

import com.squareup.picasso.Picasso;
import com.fenverio.cardnews.R;
import com.fenverio.cardnews.beans.read.Article;
import com.fenverio.cardnews.utils.ComUtils;
import com.fenverio.cardnews.utils.PrefUtil;
import com.fenverio.cardnews.view.MyRecyclerView.ABAdapterTypeRender;
import com.fenverio.cardnews.view.MyRecyclerView.extra.ABRecyclerViewTypeExtraHolder;

public class MiniItemRender implements ABAdapterTypeRender {
    private NewsListAdapter adapter;
    private Context context;
    private ABRecyclerViewTypeExtraHolder holder;

    MiniItemRender(Context context, NewsListAdapter adapter) {
        this.context = context;
        this.adapter = adapter;

        // A null parent means the XML root's layout params are lost, so the next line sets full
        // width and wrap-content height.
        View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_article_mini, null);
        itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        holder = new ABRecyclerViewTypeExtraHolder(itemView);

    }

    /**
     * Sets the preview slot of the reused row from one address.
     */
    private void loadImage(ImageView imageView, String imgSrc) {
        if (!TextUtils.isEmpty(imgSrc)) {
            // Made visible again because an earlier bind of this reused row may have hidden it.
            imageView.setVisibility(View.VISIBLE);
            // For example, on cellular with "isNoImage" true the slot is shown but no request is
            // made, while on Wi-Fi the picture loads whatever the preference says.
            if (!ComUtils.isCellularData() || !PrefUtil.getBoolean("isNoImage", false)) {
                Picasso.with(context).load(imgSrc).config(Bitmap.Config.RGB_565).into(imageView);
            }
        } else {
            // INVISIBLE keeps the slot's space, so compact rows keep the same height with or
            // without a picture.
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    public ABRecyclerViewTypeExtraHolder getHolder() {
        return holder;
    }

    @Override
    public void fitDatas(final int position) {
        // The position must lie within the adapter's article list.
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

        loadImage(image, article.getPrepic1());


        // An empty site icon address loads nothing, as Picasso refuses an empty path.
        if (!TextUtils.isEmpty(article.getSite_info().getPic())
                && (!ComUtils.isCellularData() || !PrefUtil.getBoolean("isNoImage", false))) {
            Picasso.with(this.context).load(article.getSite_info().getPic()).config(Bitmap.Config.RGB_565).into(sourceImage);
        }


        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("com.fenverio.news.site");
                // The site screen receives its id, name and icon address as extras.
                intent.putExtra("siteId", article.getSite_info().getId());
                intent.putExtra("siteName", article.getSite_info().getName());
                intent.putExtra("sitePic", article.getSite_info().getPic());
                context.startActivity(intent);
            }
        };
        // The site-page listeners are attached only outside the adapter's no-image mode.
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
                    // The position comes from the holder at tap time, so it matches the article
                    // the row shows now.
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
                // Returns false whatever the listener does, so the long press is not marked as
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
