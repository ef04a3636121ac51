/*
 * Renders one news-list row without an image for NewsListAdapter, which supplies both the data and
 * the click listener. The constructor inflates the row once and wraps it in a single holder. That
 * holder is what getHolder and getReusableComponent return to the reuse manager. fitDatas fills
 * the title and source for a data position, and fitEvents attaches click handlers that report the
 * holder's current real position.
 */
package com.fenverio.cardnews.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenverio.cardnews.R;
import com.fenverio.cardnews.beans.NewsChannel;
import com.fenverio.cardnews.beans.NewsFav;
import com.fenverio.cardnews.cache.HistoryDb;
import com.fenverio.cardnews.view.MyRecyclerView.ABAdapterTypeRender;
import com.fenverio.cardnews.view.MyRecyclerView.extra.ABRecyclerViewTypeExtraHolder;

public class NoImageNewsRender implements ABAdapterTypeRender {

    /**
     * The one holder made per render instance, and the holder handed to the recycler for reuse.
     */
    private ABRecyclerViewTypeExtraHolder holder;
    private Context context;
    private NewsListAdapter dataSource;

    public NoImageNewsRender(Context context, NewsListAdapter dataSource) {
        this.context = context;
        this.dataSource = dataSource;

        View v = LayoutInflater.from(context).inflate(R.layout.list_item_no_image, null);
        // The row spans the full width and is as tall as its content.
        v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        holder = new ABRecyclerViewTypeExtraHolder(v);
    }

    /**
     * 只提供holder给复用管理器
     */
    public ABRecyclerViewTypeExtraHolder getHolder() {
        return holder;
    }


    /**
     * 只用来填充数据，不用来复用组件和添加事件
     *
     * @param dataPosition 数据位置
     */
    @Override
    public void fitDatas(int dataPosition) {
        // A non-null favourites list takes priority. Its NewsFav is copied into a NewsChannel,
        // with newsId becoming postid, so the rest of the method reads both sources the same way.
        // The position must be valid for whichever list is used.
        NewsChannel newsChannel = new NewsChannel();
        if (dataSource.getFavList() != null) {
            NewsFav f = dataSource.getFavList().get(dataPosition);
            newsChannel.setImgsrc(f.getImgSrc());

            newsChannel.setTitle(f.getTitle());
            newsChannel.setSource(f.getSource());
            newsChannel.setPostid(f.getNewsId());

        } else {
            newsChannel = dataSource.getChannels().get(dataPosition);
        }

        TextView title = holder.obtainView(R.id.tv_list_item,TextView.class);
        title.setText(newsChannel.getTitle());

        // Titles of news already in the history database are drawn in gray, and unread ones in
        // black.
        if (!HistoryDb.getInstance().isInHistory(newsChannel.getPostid())) {
            title.setTextColor(Color.BLACK);
        } else {
            title.setTextColor(context.getResources().getColor(R.color.gray));
        }
        holder.obtainView(R.id.tv_list_item_source, TextView.class).setText(newsChannel.getSource());



    }

    /**
     * 只用来添加事件，不用来复用组件和填充数据
     */
    @Override
    public void fitEvents() {

        final View cardView = holder.obtainView(R.id.card_view);

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is fetched when the click happens, not when it is bound, so a
                    // listener set on the adapter later still receives clicks.
                    NewsListAdapter.OnRecyclerViewListener listener = dataSource.getListener();
                    if (listener != null) {
                        listener.onItemClick(holder.getRealItemPosition(), cardView);
                    }
                }
            });

            cardView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    NewsListAdapter.OnRecyclerViewListener listener = dataSource.getListener();
                    if (listener != null) {
                        listener.onItemLongClick(holder.getRealItemPosition());
                    }
                    // Returning false leaves the long press unconsumed, so a normal click can
                    // still follow it.
                    return false;
                }
            });

    }

    /**
     * 只用来复用组件，不用来填充数据和添加事件
     */
    @Override
    public Object getReusableComponent() {
        return getHolder();
    }
}
