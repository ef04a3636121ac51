/*
 * Binds a card row from one of two sources: the adapter's favourites list when it exists,
 * otherwise its article list. The row is inflated once in the constructor and reused; fitDatas
 * writes the texts and one picture into it for a position, and fitEvents forwards taps and long
 * presses to the adapter's listener. The picture always goes into the source-icon slot: for a
 * favourite it is the saved picture, and for an article it is the site icon.
 */
package com.fenverio.cardnews.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.fenverio.cardnews.R;
import com.fenverio.cardnews.beans.NewsFav;
import com.fenverio.cardnews.beans.read.Article;
import com.fenverio.cardnews.utils.ComUtils;
import com.fenverio.cardnews.utils.PrefUtil;
import com.fenverio.cardnews.view.MyRecyclerView.ABAdapterTypeRender;
import com.fenverio.cardnews.view.MyRecyclerView.extra.ABRecyclerViewTypeExtraHolder;

public class FavItemRender implements ABAdapterTypeRender {
    private NewsListAdapter adapter;
    private Context context;
    private ABRecyclerViewTypeExtraHolder holder;

    public FavItemRender(Context context, NewsListAdapter adapter) {
        this.context = context;
        this.adapter = adapter;

        // Inflated with a null parent, so the next line sets the row's width and height
        // explicitly. The holder lives as long as this render does.
        View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_article_fav, null);
        itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        holder = new ABRecyclerViewTypeExtraHolder(itemView);
    }

    public ABRecyclerViewTypeExtraHolder getHolder() {
        return holder;
    }

    @Override
    public void fitDatas(final int position) {
        TextView desView = holder.obtainView(R.id.tv_list_item_des, TextView.class);
        TextView titleView = holder.obtainView(R.id.tv_list_item_title, TextView.class);
        TextView timeView = holder.obtainView(R.id.tv_list_item_time, TextView.class);
        TextView sourceView = holder.obtainView(R.id.tv_list_item_source, TextView.class);
        ImageView sourceImage = holder.obtainView(R.id.iv_list_item_source, ImageView.class);

        // Starts empty, so when both lists are null no picture is requested below.
        String imgSrc = "";
        // The favourites list wins even when the article list is also set. The position must be
        // valid for whichever list is used.
        if (adapter.getFavList() != null) {
            NewsFav newsFav = adapter.getFavList().get(position);
            titleView.setText(newsFav.getTitle());
            desView.setText(newsFav.getDes());
            timeView.setText(ComUtils.convertTime(newsFav.getPub_date()));
            sourceView.setText(newsFav.getSource());
            imgSrc = newsFav.getImgSrc();
        } else if (adapter.getArticles() != null) {
            final Article article = adapter.getArticles().get(position);
            imgSrc = article.getSite_info().getPic();
            sourceView.setText(article.getSite_info().getName());
            titleView.setText(article.getTitle());
            desView.setText(article.getBrief());
            timeView.setText(ComUtils.convertTime(article.getPub_date()));

            // Only article rows get the site-page intent, since a favourite row carries no site
            // id.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction("com.fenverio.news.site");
                    intent.putExtra("siteId", article.getSite_info().getId());
                    intent.putExtra("siteName", article.getSite_info().getName());
                    intent.putExtra("sitePic", article.getSite_info().getPic());
                    context.startActivity(intent);
                }
            };
            // The site listeners are attached only outside the adapter's no-image mode.
            if (!adapter.isNoImage()) {
                sourceImage.setOnClickListener(listener);
                sourceView.setOnClickListener(listener);
            }
        }
        // Follows the same rule as the other rows: the picture loads unless the device is on
        // cellular data with "isNoImage" on.
        if (!ComUtils.isCellularData() || !PrefUtil.getBoolean("isNoImage", false)) {
            // trim needs a non-null string, and a favourite may hold a null address; Picasso
            // refuses an empty one.
            if (imgSrc != null && !imgSrc.trim().isEmpty()) {
                // Unlike the article preview pictures, this request keeps Picasso's default memory
                // caching.
                Picasso.with(this.context)
                        .load(imgSrc.trim())
                        .config(Bitmap.Config.RGB_565)
                        .centerCrop()
                        .fit()
                        .into(sourceImage);
            }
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
                    // The position is read from the holder at tap time, so it stays correct after
                    // the row is reused.
                    listener.onItemClick(holder.getRealItemPosition(), cardView);
                }
            }
        });
        cardView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                NewsListAdapter.OnRecyclerViewListener listener = adapter.getListener();
                if (listener != null) {
                    // Here the listener decides whether the long press is consumed. With no
                    // listener it is not consumed.
                    return listener.onItemLongClick(holder.getRealItemPosition());
                }
                return false;
            }
        });

    }

    @Override
    public Object getReusableComponent() {
        return getHolder();
    }
}
