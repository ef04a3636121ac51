/*
 * Binds one news row for NewsListAdapter: each render inflates its own list_item view once, and
 * every fitDatas call reads the row either from the adapter's favourites, converted into a
 * NewsChannel, or from its channel list, then fills in the title, a "source  time" line and the
 * thumbnail. fitEvents wires the card's click and long click to the adapter's listener, which is
 * looked up on every event, so a listener set after binding still applies.
 */
package com.fenverio.cardnews.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.fenverio.cardnews.R;
import com.fenverio.cardnews.beans.NewsChannel;
import com.fenverio.cardnews.beans.NewsFav;
import com.fenverio.cardnews.cache.HistoryDb;
import com.fenverio.cardnews.utils.ComUtils;
import com.fenverio.cardnews.view.MyRecyclerView.ABAdapterTypeRender;
import com.fenverio.cardnews.view.MyRecyclerView.extra.ABRecyclerViewTypeExtraHolder;
import com.fenverio.cardnews.view.RecyclerImageView;

import java.util.List;

public class NewsItemRender implements ABAdapterTypeRender {

    private ABRecyclerViewTypeExtraHolder extraHolder;

    private Context context;

    private NewsListAdapter host;

    public NewsItemRender(Context context, NewsListAdapter host) {
        this.context = context;
        this.host = host;

        // Inflated without a parent, so layout params are set by hand.
        View v = LayoutInflater.from(context).inflate(R.layout.list_item, null);
        v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        extraHolder = new ABRecyclerViewTypeExtraHolder(v);

    }

    /**
     * 判断时间是否为今天
     */
    private boolean isToday(String ptime) {
        boolean b = false;
        if (ptime != null) {
            // Expects ptime to begin with a dash-separated date such as "YYYY-MM-DD"; shorter or
            // non-numeric text makes substring or parseInt throw, while null simply yields false.
            // The dashes are removed so the date can be compared as an integer with
            // ComUtils.getDate(0, 0).
            ptime = ptime.substring(0, 10);
            ptime = ptime.replace("-", "");
            int today = Integer.parseInt(ComUtils.getDate(0, 0));
            int ptm = Integer.parseInt(ptime);
            if (today == ptm) {
                b = true;
            }
        }
        return b;
    }

    /**
     * 判断是否是今年
     */
    private boolean isThisYear(String ptime) {
        boolean b = false;
        if (ptime != null) {
            // Only the first four characters, the year, are compared with the first four
            // characters of ComUtils.getDate(0, 0).
            ptime = ptime.substring(0, 4);
            String today = ComUtils.getDate(0, 0);
            today = today.substring(0, 4);
            int year = Integer.parseInt(today);
            int ptm = Integer.parseInt(ptime);
            if (year == ptm) {
                b = true;
            }
        }
        return b;
    }

    public ABRecyclerViewTypeExtraHolder getExtraHolder() {
        return this.extraHolder;
    }

    @Override
    public void fitDatas(int position) {
        NewsChannel item = new NewsChannel();
        // A non-null favourite list takes precedence over the channel list; only image, title,
        // source and id are copied, ptime is not set on the new item.
        if (host.getFavList() != null) {
            List<NewsFav> list = host.getFavList();
            NewsFav fav = list.get(position);
            item.setImgsrc(fav.getImgSrc());
            item.setTitle(fav.getTitle());
            item.setSource(fav.getSource());
            item.setPostid(fav.getNewsId());
        } else {
            item = host.getChannels().get(position);
        }

        //title
        TextView tvTitle = extraHolder.obtainView(R.id.tv_list_item, TextView.class);
        tvTitle.setText(item.getTitle());
        // Posts whose id HistoryDb has recorded are shown in gray as already read, all others in
        // black.
        if (!HistoryDb.getInstance().isInHistory(item.getPostid()))
            tvTitle.setTextColor(Color.BLACK);
        else
            tvTitle.setTextColor(context.getResources().getColor(R.color.gray));//阅读过就更改颜色为灰色

        // 发布时间
        String time = item.getPtime();
        String newTime;
        // For a ptime shaped "YYYY-MM-DD hh:mm:ss", today's items show characters 10 to 16, which
        // is " hh:mm" with its leading space, items from this year show "MM-DD", and older or
        // missing times show nothing.
        if (isToday(time)) {
            newTime = time.substring(10, 16);
        } else if (isThisYear(time)) {
            newTime = time.substring(5, 10);
        } else {
            newTime = "";
        }
        // 来源 - time
        if (item.getSource()!=null) {
            // A null source still leaves the two-space separator in front of the time.
            time = item.getSource() + "  " + newTime;
        }
        else {
            time = "  " + newTime;
        }

        TextView tvSource = extraHolder.obtainView(R.id.tv_list_item_source, TextView.class);
        tvSource.setText(time);

        //图片加载
        RecyclerImageView img = extraHolder.obtainView(R.id.iv_list_item, RecyclerImageView.class);

        if (item.getImgsrc() != null && !item.getImgsrc().isEmpty()) {
            String urls = item.getImgsrc();
            img.setVisibility(View.VISIBLE);
            // Decodes in RGB_565 and tags the request with its URL; fit and centerCrop scale the
            // picture to the view's measured size.
            Picasso.with(context).load(item.getImgsrc()).config(Bitmap.Config.RGB_565).tag(urls).fit().centerCrop().into(img);

        } else {
            // INVISIBLE rather than GONE keeps the thumbnail's space, so rows without an image
            // keep the same layout as rows with one.
            img.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void fitEvents() {
        final View cardView = extraHolder.obtainView( R.id.card_view);
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsListAdapter.OnRecyclerViewListener onRecyclerViewListener = host.getListener();
                if (onRecyclerViewListener != null) {
                    // The position is read when the card is clicked, not when the row was bound.
                    int position = extraHolder.getRealItemPosition();
                    onRecyclerViewListener.onItemClick(position, cardView);
                }
            }
        });

        cardView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                NewsListAdapter.OnRecyclerViewListener onRecyclerViewListener = host.getListener();
                if (onRecyclerViewListener != null) {
                    int position = extraHolder.getRealItemPosition();
                    // The listener's answer decides whether the long click is consumed; with no
                    // listener it is not.
                    return onRecyclerViewListener.onItemLongClick(position);
                }
                return false;
            }
        });
    }

    @Override
    public Object getReusableComponent() {
        return this.getExtraHolder();
    }
}
