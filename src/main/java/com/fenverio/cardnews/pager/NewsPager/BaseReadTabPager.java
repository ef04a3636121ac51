/*
 * Drives one category tab of the reading list. The constructor inflates the views and sets up a
 * scroll-aware layout manager; initData shows any cached JSON for the first-page URL, then fetches
 * that page fresh when online. Responses are parsed with Gson into Articles, each tagged with a
 * layout type by its preview pictures, and shown through a NewsListAdapter. Repeated bottom hits
 * call loadMore, which requests the page after the last article's id and appends it, while
 * pull-to-refresh fetches the first page again. Tapping an item records it in history and opens
 * the article screen.
 */
package com.fenverio.cardnews.pager.NewsPager;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenverio.cardnews.R;
import com.fenverio.cardnews.adapter.NewsListAdapter;
import com.fenverio.cardnews.activity.NewsContentActivity;
import com.fenverio.cardnews.cache.HistoryDb;
import com.fenverio.cardnews.cache.NewsCacheDb;
import com.fenverio.cardnews.beans.read.Article;
import com.fenverio.cardnews.beans.read.ArticleList;
import com.fenverio.cardnews.utils.Apis;
import com.fenverio.cardnews.utils.ComUtils;
import com.fenverio.cardnews.utils.OKHttpUtil;
import com.fenverio.cardnews.view.MyRecyclerView.ABaseLinearLayoutManager;
import com.fenverio.cardnews.view.MyRecyclerView.OnRecyclerViewScrollListener;
import com.fenverio.cardnews.view.MyRecyclerView.OnRecyclerViewScrollLocationListener;
import com.fenverio.cardnews.view.SwipeRefreshY;

import java.util.ArrayList;
import java.util.List;

public class BaseReadTabPager implements NewsListAdapter.OnRecyclerViewListener {


    /**
     * Item layout codes that filterArticle stores on each Article before the list reaches the
     * adapter.
     */
    public static final int ARTICLEITEM_NORMAL = 4;
    public static final int ARTICLEITEM_NOIMAGE = 2;
    public static final int ARTICLEITEM_MINI = 5;
    public View mTabRootView;
    private RecyclerView mRecyclerView;
    private ProgressBar mProgressBar;
    private SwipeRefreshY refreshLayout;
    private Activity mActivity;
    private boolean isConnected;
    private int categoryId;
    private List<Article> newsArticle;
    private ABaseLinearLayoutManager linearLayoutManager;
    private boolean isLoadFinished;
    private String url;
    private Article lastArticle;
    private Gson gson;
    private LinearLayout llFooter;
    private TextView tvLoading;
    private NewsListAdapter adapter;
    private View footerView;


    /**
     * Clears isLoadMore so parseData keeps the first item of the new first page, then fetches that
     * page if online. The spinner is stopped at once, before the asynchronous response arrives.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            isLoadMore = false;
            isConnected = ComUtils.isNetworkConnection();
            if (isConnected) {
                getFirstPager();
                refreshLayout.setRefreshing(false);
            } else {
                ComUtils.noNetworkAlert(mActivity);
                refreshLayout.setRefreshing(false);
            }
        }
    };

    /**
     * True once loadMore has run, until a refresh clears it; parseData then drops a first item
     * whose id repeats the previous page's last id.
     */
    boolean isLoadMore = false;


    /**
     * Builds the views at once but loads nothing until initData. The first-page URL passes an
     * empty id, while loadMore passes the last article's id.
     */
    public BaseReadTabPager(Activity activity, int categoryId) {
        this.categoryId = categoryId;
        this.mActivity = activity;
        mTabRootView = initView();
        url = Apis.getReadListUrl(categoryId, "");

    }


    /**
     * Builds a new adapter over the given list each time and hides the progress bar; a null list
     * leaves the screen unchanged.
     */
    private void adapter(List<Article> articles) {
        if (articles != null) {
            mRecyclerView.setLayoutManager(linearLayoutManager);
            adapter = new NewsListAdapter.Builder(mActivity, null, footerView)
                    .setArticles(articles)
                    .setNoImage(false)
                    .build();
            adapter.setOnRecyclerViewListener(this);
            mRecyclerView.setAdapter(adapter);
            mProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Picks the layout from the preview pictures: a non-empty prepic2 gives NORMAL, otherwise a
     * non-empty prepic1 gives MINI, otherwise NOIMAGE. For example, prepic1 set and prepic2 empty
     * gives type 5.
     */
    public static void filterArticle(Article article) {
        if (article.getPrepic2() != null && !article.getPrepic2().isEmpty()) {
            article.setType(ARTICLEITEM_NORMAL);
        } else if (article.getPrepic1() != null && !article.getPrepic1().isEmpty()) {
            article.setType(ARTICLEITEM_MINI);
        } else {
            article.setType(ARTICLEITEM_NOIMAGE);
        }
    }

    /**
     * On success the cached JSON for this URL is replaced before parsing, so the next initData
     * starts from this response. An error only shows a toast and leaves any cached list on screen.
     */
    private void getFirstPager() {

        OKHttpUtil.getAsyn(url, new OKHttpUtil.ResultCallback() {
            @Override
            public void onLoadError(String error) {
                Toast.makeText(mActivity, "404 Error: " + error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String responseInfo) {
                NewsCacheDb.getInstance().deleteNews(url);
                NewsCacheDb.getInstance().saveNews(responseInfo, url);
                newsArticle = parseData(responseInfo);
                adapter(newsArticle);
            }
        });

    }

    private ABaseLinearLayoutManager getaBaseLinearLayoutManager() {
        //设置布局管理器
        final ABaseLinearLayoutManager linearLayoutManager = new ABaseLinearLayoutManager(mActivity);
        //LinearLayoutManager.VERTICAL:上下滑动
        //LinearLayoutManager.HORIZONTAL:左右滑动
        linearLayoutManager.setOnRecyclerViewScrollLocationListener(mRecyclerView, new OnRecyclerViewScrollLocationListener() {
            // Counts bottom hits when scrolling stops. The first hit only shows the loading hint;
            // the second and later hits swap the hint for the footer layout and call loadMore.
            int pullTime = 0;

            @Override
            public void onBottomWhenScrollIdle(RecyclerView rv) {
                //滑动到底部载入更多
                pullTime++;
                if (pullTime == 1) {
                    llFooter.setVisibility(View.INVISIBLE);
                    tvLoading.setVisibility(View.VISIBLE);
                    tvLoading.setText(R.string.loading_pre);
                }
                if (pullTime > 1) {
                    tvLoading.setVisibility(View.INVISIBLE);
                    llFooter.setVisibility(View.VISIBLE);
                    loadMore();
                    // isLoadFinished is set only when a response arrives and is never cleared.
                    // Trace: hit 1 shows the hint; hit 2 calls loadMore while the flag is still
                    // false, so the count stays 2; hit 3 calls loadMore again, finds the flag true
                    // and resets the count, so hit 4 shows the hint again.
                    if (isLoadFinished) {
                        pullTime = 0;
                    }
                }
            }
        });
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.getRecyclerViewScrollManager().addScrollListener(mRecyclerView, new OnRecyclerViewScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //第一个完全可见的条目位置
                int firstCompletelyVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                // Refresh is enabled only while the first item is fully visible, so dragging down
                // in the middle of the list scrolls instead of refreshing.
                refreshLayout.setEnabled(firstCompletelyVisibleItemPosition == 0);

            }
        });

        return linearLayoutManager;
    }

    private View initView() {

        View inflate = View.inflate(mActivity, R.layout.tab_pager_read, null);
        mRecyclerView = (RecyclerView) inflate.findViewById(R.id.rv_read);
        refreshLayout = (SwipeRefreshY) inflate.findViewById(R.id.refresh_layout);
        mProgressBar = (ProgressBar) inflate.findViewById(R.id.pb_rv_read);
        // The footer is inflated on its own and handed to the adapter. Its loading layout starts
        // GONE, and the bottom-scroll listener switches between it and the hint text.
        footerView = LayoutInflater.from(mActivity).inflate(R.layout.listview_footer, null);
        llFooter = (LinearLayout) footerView.findViewById(R.id.ll_footer_load);
        tvLoading = (TextView) footerView.findViewById(R.id.tv_loading);
        llFooter.setVisibility(View.GONE);
        // mRecyclerView must already be assigned, since the listeners are registered on it here.
        linearLayoutManager = getaBaseLinearLayoutManager();

        return inflate;
    }

    /**
     * Requests the page after lastArticle's id, appends it to newsArticle and refreshes the
     * existing adapter. lastArticle is set only by parseData, so a non-empty page must have been
     * parsed first.
     */
    private void loadMore() {
        isLoadMore = true;
        OKHttpUtil.getAsyn(Apis.getReadListUrl(categoryId, "" + lastArticle.getId()),
                new OKHttpUtil.ResultCallback() {
                    @Override
                    public void onLoadError(String error) {
                        Toast.makeText(mActivity, "404 Error: " + error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String responseInfo) {
                        newsArticle.addAll(parseData(responseInfo));
                        adapter.notifyDataSetChanged();
                        isLoadFinished = true;
                    }
                });
    }

    /**
     * Id of the last article from the latest non-empty parse, used to drop a repeated first item
     * on the next load-more page.
     */
    int oldId;

    /**
     * Parses the JSON and tags each Article with a layout type. In load-more mode, the first item
     * is skipped when its id equals oldId: if the last page ended at id 120 and the next one
     * starts at 120, only the items after it are returned. An empty list returns early and leaves
     * lastArticle and oldId unchanged.
     */
    private List<Article> parseData(String responseInfo) {
        ArticleList articleList = gson.fromJson(responseInfo, ArticleList.class);
        List<Article> jsArticle = articleList.getData().getList();
        List<Article> newArticle = new ArrayList<>();
        if (jsArticle.isEmpty()) {
            return newArticle;
        }
        for (int i = 0; i < jsArticle.size(); i++) {
            Article article = jsArticle.get(i);
            if (isLoadMore && i == 0) {
                if (article.getId() != oldId) {
                    filterArticle(article);
                    newArticle.add(article);
                }
            } else {
                filterArticle(article);
                newArticle.add(article);
            }

        }
        // Taken from the raw list, not the filtered one, so it is the page's true last item even
        // when the first item was dropped.
        lastArticle = jsArticle.get(jsArticle.size() - 1);
        oldId = lastArticle.getId();
        Log.d("read","Article 0 :"+jsArticle.get(0).getTitle());
        Log.d("read","lastArticle :"+lastArticle.getTitle());
        return newArticle;
    }

    //加载数据 填充数据
    public void initData() {
        // Creates the parser that parseData uses, so parseData must not run before this call.
        gson = new Gson();
        refreshLayout.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.white, android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(onRefreshListener);
        String cacheNews = NewsCacheDb.getInstance().getNewsJsonByUrl(url);

        // Cached JSON gives an immediate list; a successful network response then replaces both
        // the cache and the adapter.
        if (cacheNews != null && !cacheNews.isEmpty()) {
            newsArticle = parseData(cacheNews);
            adapter(newsArticle);
        }

        isConnected = ComUtils.isNetworkConnection();
        if (isConnected) {
            getFirstPager();
        } else {
            ComUtils.noNetworkAlert(mActivity);
        }
    }

    @Override
    public void onItemClick(int position, View view) {
        openArticle(mActivity, newsArticle, position);
    }

    /**
     * Records the article in the history once and opens it; the reader's site list opens its
     * articles the same way.
     */
    public static void openArticle(Activity mActivity, List<Article> newsArticle, int position) {
        Article article=newsArticle.get(position);
        if (!HistoryDb.getInstance().isInHistory(article.getOrigin_url())){
            HistoryDb.getInstance().addHistory(article.getOrigin_url(),article.getSite_info().getPic(),article.getTitle(),
                        article.getSite_info().getName(),article.getBrief(),2,article.getPub_date(),"null","null"
                    );
        }
        // The article screen receives each field as a separate string extra under its own key.
        Intent intent = new Intent(mActivity, NewsContentActivity.class);
        intent.putExtra("ArticleUrl", newsArticle.get(position).getOrigin_url());
        intent.putExtra("ArticleTitle", newsArticle.get(position).getTitle());
        intent.putExtra("ArticleImg", newsArticle.get(position).getSite_info().getPic());
        intent.putExtra("ArticleSource", newsArticle.get(position).getSite_info().getName());
        intent.putExtra("ArticleDes", newsArticle.get(position).getBrief());
        intent.putExtra("ArticleDate",newsArticle.get(position).getPub_date());
        mActivity.startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(int position) {
        // Returning false leaves long presses unhandled.
        return false;
    }
}
