/*
 * Backs a header- and footer-aware RecyclerView adapter with one of three data sources, news
 * channels, articles or favourites, supplied through Builder. The first non-null list, checked in
 * that order, gives both the item count and each row's view type, and that type number chooses the
 * render class that inflates and binds the row. The renders read the lists and the click listener
 * back through the getters here, so data and listener are shared between the adapter and every
 * render it creates.
 */
package com.fenverio.cardnews.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.fenverio.cardnews.beans.NewsChannel;
import com.fenverio.cardnews.beans.NewsFav;
import com.fenverio.cardnews.beans.read.Article;
import com.fenverio.cardnews.utils.ComUtils;
import com.fenverio.cardnews.utils.PrefUtil;
import com.fenverio.cardnews.view.MyRecyclerView.ABAdapterTypeRender;
import com.fenverio.cardnews.view.MyRecyclerView.ABaseLinearLayoutManager;
import com.fenverio.cardnews.view.MyRecyclerView.extra.ABRecyclerViewTypeExtraHolder;
import com.fenverio.cardnews.view.MyRecyclerView.extra.ABRecyclerViewTypeExtraViewAdapter;

import java.util.List;

/**
 * <br> ClassName:   NewsListAdapter<图文详情adapter>
 * <br> Description: 图文新闻列表
 *@see com.fenverio.cardnews.view.MyRecyclerView.extra.ABRecyclerViewTypeExtraViewAdapter
 */
public class NewsListAdapter extends ABRecyclerViewTypeExtraViewAdapter {

    private static final String TAG = NewsListAdapter.class.getSimpleName();

    private Context context;

    private List<NewsChannel> channelList;

    private List<Article> articleList;

    private List<NewsFav> favList; // 收藏列表

    private OnRecyclerViewListener listener;

    private boolean noImage; //无图

    private ABaseLinearLayoutManager layoutManager;

    /**
     * Private so instances come only from Builder.build; header and footer go to the superclass,
     * the rest is copied from the builder's fields.
     */
    private NewsListAdapter(Builder builder, View headerView, View footerView) {
        super(headerView, footerView);
        this.context = builder.context;
        this.channelList = builder.channels;
        this.articleList = builder.articles;
        this.noImage = builder.noImage;
        this.favList = builder.favs;
        this.layoutManager = builder.layoutManager;
    }

    public List<NewsFav> getFavList() {
        return favList;
    }

    public List<NewsChannel> getChannels() {
        return channelList;
    }
    public List<Article> getArticles() {
        return articleList;
    }

    public boolean isNoImage() {
        return noImage;
    }

    public OnRecyclerViewListener getListener() {
        return listener;
    }

    @Override
    public ABAdapterTypeRender<ABRecyclerViewTypeExtraHolder> getAdapterTypeRenderExcludeExtraView(int adapterType) {
        // Type numbers map 0 to NewsItemRender, 1 to ArticleItemRender, 2 to FavItemRender, 3 to
        // NoImageNewsRender, 4 to NormalItemRender and 5 to MiniItemRender; any other value
        // returns null.
        ABAdapterTypeRender<ABRecyclerViewTypeExtraHolder> r = null;
        switch (adapterType) {
            case 0:
                r = new NewsItemRender(context, this);
                break;
            case 1:
                r =new ArticleItemRender(context,this);
                break;
            case 2:
                r = new FavItemRender(context, this);
                break;
            case 3:
                r = new NoImageNewsRender(context, this);
                break;
            case 4:
                r = new NormalItemRender(context, this);
                break;
            case 5:
                r = new MiniItemRender(context, this);
                break;
        }
        return r;
    }

    @Override
    public int getItemCountExcludeExtraView() {
        int size = 0;
        // With several lists set, channels win, then articles, then favourites; with none set the
        // count is zero.
        if(channelList !=null){
            size = channelList.size();
        }else if (articleList!=null){
            size = articleList.size();
        } else if (favList != null) {
            size = favList.size();
        }
        return size;
    }

    @Override
    public int getItemViewTypeExcludeExtraView(int position) {
        int type = 0;
        if(channelList !=null){
            // On cellular data with the "isNoImage" preference on, every channel row uses type 3
            // (NoImageNewsRender) whatever its own type; otherwise each channel supplies its type.
            if (ComUtils.isCellularData() && PrefUtil.getBoolean("isNoImage", false)) {
                type = 3;
            } else {
                NewsChannel info = channelList.get(position);
                type = info.getType();
            }
        }else if(articleList !=null) {
            // Logs the article's own type even when the override below then replaces it.
            Log.d("adapter", "type:" + articleList.get(position).getType());
            // The same preference check sends every article row to type 2 (FavItemRender);
            // otherwise the article's own type is used.
            if (ComUtils.isCellularData() && PrefUtil.getBoolean("isNoImage", false)) {
                type = 2;
            } else {
                Article article = articleList.get(position);
                type = article.getType();
            }
        }else if (favList != null) {
            // Favourites always use their own stored type, with no cellular override.
            NewsFav fav = favList.get(position);
            type = fav.getType();
        }

        return type;
    }

    /**
     * Collects the optional pieces before building; each setter returns the builder so calls can
     * be chained, and lists left unset stay null, which the adapter reads as that source being
     * absent.
     */
    public static class Builder {
        private Context context;
        private List<NewsChannel> channels;
        private List<Article> articles;
        private boolean noImage;

        private List<NewsFav> favs;

        private View headerView;
        private View footerView;
        private ABaseLinearLayoutManager layoutManager;

        /**
         * The context is handed on to every render; header and footer views go straight to the
         * adapter's superclass.
         */
        public Builder(Context context, View headerView, View footerView) {
            this.context = context;
            this.headerView = headerView;
            this.footerView = footerView;
        }

        public Builder setLayoutManager(ABaseLinearLayoutManager layoutManager) {
            this.layoutManager = layoutManager;
            return this;
        }

        /**
         * 设置列表
         */
        public Builder setChannels(List<NewsChannel> channels) {
            this.channels = channels;
            return this;
        }

        /**
         * 设置列表
         */
        public Builder setArticles(List<Article> articles) {
            this.articles = articles;
            return this;
        }

        public Builder setFavList(List<NewsFav> favs) {
            this.favs = favs;
            return this;
        }

        public Builder setNoImage(boolean noImage) {
            this.noImage = noImage;
            return this;
        }

        public NewsListAdapter build() {
            return new NewsListAdapter(this, headerView, footerView);
        }
    }

    /**
     * 接口回调,点击监听
     */
    public interface OnRecyclerViewListener {
        /**
         * Called by the renders with the row position they read when the card is clicked, together
         * with the card view.
         */
        void onItemClick(int position, View view);
        /**
         * Return true to consume the long click; renders return false themselves when no listener
         * is set.
         */
        boolean onItemLongClick(int position);
    }

    /**
     * Rows fetch the listener at click time, so it can be set before or after the adapter is
     * attached.
     */
    public void setOnRecyclerViewListener(OnRecyclerViewListener listener) {
        this.listener = listener;
    }
}
