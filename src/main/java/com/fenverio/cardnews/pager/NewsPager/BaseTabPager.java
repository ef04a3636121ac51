/*
 * Builds one tab of a news list: a RecyclerView inside a SwipeRefreshLayout, with an optional head
 * carousel of top stories and a footer that reports paging state. The constructor picks one of
 * four sources by looking for a substring in the URL. initData then shows cached JSON through the
 * matching parser, and a pull-to-refresh or autoRefresh fetches the first page over the network.
 * Parser callbacks go to updateNews, which fills the carousel through fillHeadNews and the list
 * through fillListNews, or appends filtered items for later pages that loadMore requests when the
 * list reaches its bottom. initData must run before any refresh, because it creates the parsers
 * and attaches the refresh listener.
 */
package com.fenverio.cardnews.pager.NewsPager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenverio.cardnews.R;
import com.fenverio.cardnews.adapter.CarouselPagerAdapter;
import com.fenverio.cardnews.adapter.NewsListAdapter;
import com.fenverio.cardnews.activity.NewsContentActivity;
import com.fenverio.cardnews.cache.HistoryDb;
import com.fenverio.cardnews.cache.NewsCacheDb;
import com.fenverio.cardnews.beans.AD;
import com.fenverio.cardnews.beans.News;
import com.fenverio.cardnews.beans.NewsChannel;
import com.fenverio.cardnews.pager.NewsPager.parseJson.BaseTabPagerJsonParse;
import com.fenverio.cardnews.pager.NewsPager.parseJson.DouBanMomentDataParse;
import com.fenverio.cardnews.pager.NewsPager.parseJson.GuokrDataParse;
import com.fenverio.cardnews.pager.NewsPager.parseJson.NetEaseDataParse;
import com.fenverio.cardnews.pager.NewsPager.parseJson.ZhiHuDailyDataParse;
import com.fenverio.cardnews.utils.Apis;
import com.fenverio.cardnews.utils.ComUtils;
import com.fenverio.cardnews.utils.PrefUtil;
import com.fenverio.cardnews.utils.ViewUtils;
import com.fenverio.cardnews.view.MaterialViewPager.MaterialViewPagerHeaderDecorator;
import com.fenverio.cardnews.view.MyRecyclerView.ABRecyclerView;
import com.fenverio.cardnews.view.MyRecyclerView.ABaseLinearLayoutManager;
import com.fenverio.cardnews.view.MyRecyclerView.OnRecyclerViewScrollListener;
import com.fenverio.cardnews.view.MyRecyclerView.OnRecyclerViewScrollLocationListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BaseTabPager implements NewsListAdapter.OnRecyclerViewListener {


    private ABRecyclerView mRecyclerView;
    private SwipeRefreshLayout refreshLayout;
    private static final String Tag = "BaseTabPager";
    /**
     * Source codes stored in NewsListSoureType and switched on in initData, loadMore,
     * initDataFromHttp and isEmptyJsonSaved.
     */
    private static final int NETEASE = 0;
    private static final int ZHIHUDAILY = 1;
    private static final int GuokrNews = 2;
    private static final int DOUBANMOMENT = 3;
    /**
     * Milliseconds between carousel page advances, so each head slide stays on screen for six
     * seconds.
     */
    private static final int DelayTimer = 6000;

    private ViewPager mViewPager;
    private TextView mTextView;
    private ImageView mImageView;
    private ImageView mImageViewHint;
    private LinearLayout mLinearLayout;

    private NewsListAdapter adapter;
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener;

    private Activity mActivity;
    public View mTabRootView;
    private News news;

    /**
     * Set in the constructor; if the URL matches none of the four substrings it keeps the int
     * default 0, which is the NETEASE code.
     */
    private int NewsListSoureType;
    /**
     * Only the URL field of the detected source is set; the other three stay null, yet initData
     * still passes them to their parser constructors.
     */
    private String newsListUrl;
    private String dailyListUrl;
    private String guokrUrl;
    private String doubanUrl;
    private View headView;
    private View footerView;
    /**
     * Head view used instead of headView when on cellular data with the no-image preference on;
     * initHeadView decides which of the two is filled.
     */
    private View NoImageheadView;

    /**
     * Paging cursor: counts up for NetEase and Guokr, counts down as a day offset for Douban;
     * every successful refresh resets it to 0.
     */
    private int pageIndex = 0;
    private List<String> titleList;
    /**
     * The list the adapter shows and onItemClick indexes; later pages are appended to it in place.
     */
    private List<NewsChannel> newsFilter;
    /**
     * When true, fillListNews calls refreshChanged on the RecyclerView, otherwise
     * autoRefreshChanged.
     */
    private boolean isHandRefresh;
    /**
     * Set once the first automatic refresh has run; after that autoRefresh does nothing but mark
     * refreshes as manual.
     */
    private boolean hadAutoRefrsh;
    /**
     * Set by refresh(); while hadAutoRefrsh is still false it makes onRefresh treat the call as
     * the automatic one.
     */
    private boolean needAutoRefrsh;

    private LinearLayout llFooter;
    private TextView tvLoading;
    /**
     * Pixel distance between the first two carousel dots, measured after layout; onPageSelected
     * multiplies it by the page index to place the highlight dot.
     */
    private int dotDis;
    private ABaseLinearLayoutManager linearLayoutManager;
    /**
     * ZhiHu day offset passed to ComUtils.getDate; it starts at 1 and is decremented before each
     * request, so the first loadMore passes 0, then -1, -2 and so on.
     */
    private int loadDate;
    private boolean isConnected;

    /**
     * Runs the carousel: the Runnable built in startHeadNewsCarousel reposts itself on this
     * handler.
     */
    private IncomingHandler handler;
    private Runnable runnable;
    /**
     * Once true, reaching the bottom shows the loading_over text instead of loading another page.
     */
    private boolean isLoadedAll;
    /**
     * True only for the Douban source; then no head view is inflated, no carousel starts and the
     * adapter gets a null head.
     */
    private boolean isNoTopNews;
    private int autoCount;

    private ZhiHuDailyDataParse zhiHuDailyDataParse;
    private GuokrDataParse guokrDataParse;
    private NetEaseDataParse netEaseDataParse;
    private DouBanMomentDataParse douBanMomentDataParse;

    /**
     * Detects the source from typeUrl, builds the view tree and prepares the refresh listener; the
     * parsers do not exist until initData runs.
     */
    public BaseTabPager(Activity activity, String typeUrl) {
        handler = new IncomingHandler(mActivity);
        isNoTopNews = false;

        onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.d(Tag, "isHandRefresh: " + isHandRefresh);
                // Connectivity is checked again on every refresh, not only at construction.
                isConnected = ComUtils.isNetworkConnection();
                if (isConnected) {
                    pageIndex = 0;
                    loadDate = 1;
                    isLoadedAll = false;
                    initDataFromHttp();
                    // Only the first automatic refresh keeps the spinner for 1300 ms; a manual
                    // pull hides it at once. pageIndex, loadDate and isLoadedAll go back to their
                    // start so paging restarts from the first page.
                    if (hadAutoRefrsh ||!needAutoRefrsh) {
                        isHandRefresh = true;
                        refreshLayout.setRefreshing(false);
                    } else {
                        isHandRefresh = false;
                        hadAutoRefrsh = true;
                        refreshLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshLayout.setRefreshing(false);
                            }
                        }, 1300);
                    }
                } else {
                    // Without a network the spinner is stopped and refreshChanged ends the list's
                    // refresh state, so a failed pull does not leave the spinner running.
                    ComUtils.noNetworkAlert(mActivity);
                    if (hadAutoRefrsh){
                        hadAutoRefrsh = true;
                        refreshLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                refreshLayout.setRefreshing(false);
                            }
                        });
                    }

                    refreshLayout.setRefreshing(false);
                    mRecyclerView.refreshChanged();
                }

            }
        };
        // These initial values are set after the listener object is built, which works because the
        // listener reads the fields only when it is invoked.
        hadAutoRefrsh = false;
        needAutoRefrsh = false;
        loadDate = 1;
        isLoadedAll = false;
        mActivity = activity;
        // The first match wins, so a URL containing both "163" and "zhihu" is treated as NetEase.
        if (typeUrl.contains("163")) {
            newsListUrl = typeUrl;
            NewsListSoureType = NETEASE;
        } else if (typeUrl.contains("guokr")) {
            guokrUrl = typeUrl;
            NewsListSoureType = GuokrNews;
        } else if (typeUrl.contains("zhihu")) {
            dailyListUrl = typeUrl;
            NewsListSoureType = ZHIHUDAILY;
        } else if (typeUrl.contains("douban")) {
            doubanUrl = typeUrl;
            NewsListSoureType = DOUBANMOMENT;
            // Douban has no top stories, so the head carousel is skipped for it.
            isNoTopNews = true;
        }



        // initView runs after isNoTopNews is known, because that flag decides whether head views
        // are inflated.
        mTabRootView = initView();
        isConnected = ComUtils.isNetworkConnection();
    }

    /**
     * Builds the carousel from the first channel: that channel's own fields form slide 0 if it has
     * a title, and each AD in its ads list adds one more slide. The lists titleList, imgList,
     * typeList, urlList and idFullList each get exactly one entry per slide, so a page position
     * selects the same item in all of them.
     */
    private void fillHeadNews(List<NewsChannel> channels) {

        // Inflates a fresh head view each time, so the carousel fields now point at new widgets;
        // fillListNews has to run afterwards so the adapter receives this same view.
        initHeadView();
        NewsChannel headNews = channels.get(0);
        List<String> idFullList = new ArrayList<>();
        titleList = new ArrayList<>();
        List<String> imgList = new ArrayList<>();
        List<String> typeList = new ArrayList<>();
        List<String> urlList = new ArrayList<>();
        if (headNews.getTitle() != null) {
            titleList.add(headNews.getTitle());
            imgList.add(headNews.getImgsrc());
            urlList.add(headNews.getUrl_3w());
            typeList.add(headNews.getSkipType());
            // Id rule: with no skip type the postid is used; a "special" skip type uses url_3w and
            // falls back to skipID; any other skip type uses skipID.
            if (headNews.getSkipType() == null) {
                idFullList.add(headNews.getPostid());
            } else {
                if (headNews.getSkipType().contains("special")) {
                    //专题
                    if (headNews.getUrl_3w() != null) {
                        idFullList.add(headNews.getUrl_3w());
                    } else {
                        idFullList.add(headNews.getSkipID());
                    }
                } else
                    idFullList.add(headNews.getSkipID());
            }


        }
        if (headNews.getAds() != null) {
            for (AD ad : headNews.getAds()) {
                imgList.add(ad.getImgsrc());
                titleList.add(ad.getTitle());
                typeList.add(ad.getTag());
                urlList.add(ad.getUrl());
                String tag = ad.getTag();
                // Ads whose tag contains "doc" are opened by docid, all others by their URL.
                if (tag.contains("doc")) {
                    idFullList.add(ad.getDocid());
                } else {
                    idFullList.add(ad.getUrl());
                }
            }
        }
        mViewPager.setAdapter(new CarouselPagerAdapter(titleList.size(), mActivity, titleList, imgList, true, idFullList, typeList, urlList));
        // With a single slide no dots are drawn and the highlight dot is hidden.
        if (titleList.size() != 1) {
            // Dots are drawn only when the container has no child yet, so they are not added twice
            // to the same container.
            if (mLinearLayout.getChildAt(0) == null) {
                ViewUtils.DrawDots(mActivity, titleList.size(), R.drawable.dot_small_gray, 10, mLinearLayout);
            }
            //等待view执行完毕方法
            mImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (titleList.size() > 1) {
                        dotDis = mLinearLayout.getChildAt(1).getLeft() - mLinearLayout.getChildAt(0).getLeft();
                    }
                }
            });
        } else {
            mImageView.setVisibility(View.INVISIBLE);
        }

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With dotDis 20 and position 3 the highlight moves to a left margin of 60 pixels.
                int moveDis = dotDis * position;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
                layoutParams.leftMargin = moveDis;
                mImageView.setLayoutParams(layoutParams);
                //每次切换图片后，进入图片自动播放时，应该更新TextView显示
                String title = titleList.get(position);
                mTextView.setText(title);
                // A null type leaves the hint icon as it was; "photoset" shows it and any other
                // type hides it.
                if (typeList.get(position) != null) {
                    switch (typeList.get(position)) {
                        case "photoset":
                            mImageViewHint.setVisibility(View.VISIBLE);
                            break;
                        default:
                            mImageViewHint.setVisibility(View.INVISIBLE);
                            break;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // A new adapter starts at page 0 and onPageSelected does not fire for that first page, so
        // the dot, title and hint are set here by hand.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                mImageView.getLayoutParams();
        layoutParams.leftMargin = 0;
        mImageView.setLayoutParams(layoutParams);
        mTextView.setText(titleList.get(0));
        if (("photoset").equals(typeList.get(0))) {
            mImageViewHint.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Starts at index 1 because index 0 is the head item that fillHeadNews consumes. Items with
     * any skip type (slides and specials) and items that isOldNews rejects are dropped before the
     * adapter is built.
     */
    private void fillListNews(List<NewsChannel> channels) {
        newsFilter = new ArrayList<>();
        for (int i = 1; i < channels.size(); i++) {
            NewsChannel newsChannel = channels.get(i);
            if (newsChannel.getSkipType() != null) {
                continue;
            } else if (isOldNews(newsChannel.getPtime())) {
                continue;
            } else {
                newsFilter.add(newsChannel);
            }
        }
        if (newsFilter != null) {
            mRecyclerView.setmABaseLinearLayoutManager(linearLayoutManager);
            // The no-image preference on cellular data selects NoImageheadView, matching the
            // condition in initHeadView; Douban gets a null head either way.
            if (ComUtils.isCellularData() && PrefUtil.getBoolean("isNoImage", false)) {
                if (isNoTopNews) {
                    adapter = new NewsListAdapter.Builder
                            (mActivity, null, footerView).setChannels(newsFilter).setLayoutManager(linearLayoutManager).build();
                } else {
                    adapter = new NewsListAdapter.Builder
                            (mActivity, NoImageheadView, footerView).setChannels(newsFilter).setLayoutManager(linearLayoutManager).build();
                }
            } else {
                if (isNoTopNews) {
                    adapter = new NewsListAdapter.Builder
                            (mActivity, null, footerView).setChannels(newsFilter).setLayoutManager(linearLayoutManager).build();
                } else {
                    adapter = new NewsListAdapter.Builder
                            (mActivity, headView, footerView).setChannels(newsFilter).setLayoutManager(linearLayoutManager).build();
                }
            }
            // This pager receives item clicks, which index newsFilter.
            adapter.setOnRecyclerViewListener(this);
            mRecyclerView.setAdapter(adapter);

            // Cached data and manual pulls use refreshChanged; only the first automatic network
            // load uses autoRefreshChanged.
            if (isHandRefresh) {
                mRecyclerView.refreshChanged();
            } else {
                mRecyclerView.autoRefreshChanged();
            }
        }
    }


    /**
     * The first call refreshes only if the isAutoRefresh preference is on or nothing is cached for
     * this source. Later calls skip the refresh and set isHandRefresh so the next load counts as
     * manual.
     */
    public void autoRefresh() {
        Log.d(Tag, "autoRefresh: " + hadAutoRefrsh);
        if (!hadAutoRefrsh) {
            autoCount = 0;
            if (PrefUtil.getBoolean("isAutoRefresh", false)) {
                refresh();
            } else {
                if (isEmptyJsonSaved(NewsListSoureType)) {
                    //缓存为空，自动刷新
                    refresh();
                }
            }
        } else {
            isHandRefresh = true;
        }


    }


    /**
     * Offset is index times a page size of 20: index 2 gives newsListUrl + "40-20.html".
     */
    private String getNewsListURL(int index) {
        return newsListUrl + index * 20 + "-20.html";
    }

    /**
     * Creates all four parsers whatever the source, attaches the refresh listener, then feeds any
     * cached JSON for the chosen source to its parser with callbacks that go into updateNews as a
     * first page.
     */
    public void initData() {
        // Cached content counts as a manual load, so fillListNews will call refreshChanged.
        isHandRefresh = true;
        refreshLayout.setOnRefreshListener(onRefreshListener);
        guokrDataParse = new GuokrDataParse(guokrUrl, mActivity);
        zhiHuDailyDataParse = new ZhiHuDailyDataParse(dailyListUrl, mActivity);
        netEaseDataParse = new NetEaseDataParse(getNewsListURL(0), mActivity);
        douBanMomentDataParse = new DouBanMomentDataParse(doubanUrl, mActivity);


        switch (NewsListSoureType) {
            case NETEASE:
                String netEaseJson = NewsCacheDb.getInstance().getNewsJsonByUrl(getNewsListURL(0));
                // Missing or empty cache is skipped, leaving the list empty until a network
                // refresh fills it.
                if (netEaseJson != null && !netEaseJson.isEmpty()) {
                    netEaseDataParse.setAfterParsedListener(new BaseTabPagerJsonParse.AfterParsedFirstPage() {
                        @Override
                        public void afterParsedFirstPage(List<NewsChannel> channels) {
                            updateNews(channels, false, false);
                        }
                    });
                    netEaseDataParse.parseNetEaseJson(netEaseJson);
                }
                break;
            case ZHIHUDAILY:
                String zhihuDailyJson = NewsCacheDb.getInstance().getNewsJsonByUrl(dailyListUrl);
                if (zhihuDailyJson != null && !zhihuDailyJson.isEmpty()) {
                    zhiHuDailyDataParse.setAfterParsedListener(new BaseTabPagerJsonParse.AfterParsedFirstPage() {
                        @Override
                        public void afterParsedFirstPage(List<NewsChannel> channels) {
                            updateNews(channels, false, false);
                        }
                    });
                    zhiHuDailyDataParse.parseZhiHuDailyJson(zhihuDailyJson);
                }
                break;
            case GuokrNews:
                // Guokr caches two entries, the head payload under guokrUrl and the first list
                // page under Apis.getGuokrUrl(0), each with its own callback.
                String guokrTopJson = NewsCacheDb.getInstance().getNewsJsonByUrl(guokrUrl);
                if (guokrTopJson != null && !guokrTopJson.isEmpty()) {
                    guokrDataParse.setAfterParsedHeadListener(new BaseTabPagerJsonParse.AfterParsedHead() {
                        @Override
                        public void afterParsedHeadData(List<NewsChannel> topChannels) {
                            updateNews(topChannels, false, true);
                        }
                    });
                    guokrDataParse.parseGuokrTopJson(guokrTopJson);
                }

                String guokrJson = NewsCacheDb.getInstance().getNewsJsonByUrl(Apis.getGuokrUrl(0));
                if (guokrJson != null && !guokrJson.isEmpty()) {
                    guokrDataParse.setAfterParsedListener(new BaseTabPagerJsonParse.AfterParsedFirstPage() {
                        @Override
                        public void afterParsedFirstPage(List<NewsChannel> channels) {
                            updateNews(channels, false, false);
                        }
                    });
                    guokrDataParse.parseGuokrJson(guokrJson);
                }
                break;
            case DOUBANMOMENT:
                String doubanJson = NewsCacheDb.getInstance().getNewsJsonByUrl(doubanUrl);
                if (doubanJson != null && !doubanJson.isEmpty()) {
                    douBanMomentDataParse.setAfterParsedListener(new BaseTabPagerJsonParse.AfterParsedFirstPage() {
                        @Override
                        public void afterParsedFirstPage(List<NewsChannel> channels) {
                            updateNews(channels, false, false);
                        }
                    });
                    douBanMomentDataParse.parseDoubanJson(doubanJson);
                }
                break;
        }
        // The carousel loop starts only for sources that have top news.
        if (!isNoTopNews) {
            startHeadNewsCarousel();
        }

    }

    /**
     * Each source moves its cursor before requesting: NetEase and Guokr increment pageIndex, ZhiHu
     * decrements loadDate and Douban decrements pageIndex. Results arrive through the
     * AfterParsedNext callback as an append.
     */
    private void loadMore() {
        isConnected = ComUtils.isNetworkConnection();
        if (isConnected) {
            switch (NewsListSoureType) {
                case NETEASE:
                    pageIndex++;
                    netEaseDataParse.loadNextPager(getNewsListURL(pageIndex));
                    netEaseDataParse.setAfterParsedNextListener(new BaseTabPagerJsonParse.AfterParsedNext() {
                        @Override
                        public void afterParsedNextPage(List<NewsChannel> channels) {
                            updateNews(channels, true, false);
                            // NetEase paging stops after the eighth extra page: once pageIndex
                            // reaches 8 (offset 160) the callback sets isLoadedAll.
                            if (pageIndex > 7) {
                                isLoadedAll = true;
                            }
                        }
                    });
                    break;
                case ZHIHUDAILY:
                    loadDate--;
                    zhiHuDailyDataParse.loadNextPager(Apis.getZhiHuDailyBeforeUrl(ComUtils.getDate(0, loadDate)));
                    zhiHuDailyDataParse.setAfterParsedNextListener(new BaseTabPagerJsonParse.AfterParsedNext() {
                        @Override
                        public void afterParsedNextPage(List<NewsChannel> channels) {
                            updateNews(channels, true, false);
                        }
                    });
                    break;
                case GuokrNews:
                    pageIndex++;
                    guokrDataParse.loadNextPager(Apis.getGuokrUrl(pageIndex));
                    guokrDataParse.setAfterParsedNextListener(new BaseTabPagerJsonParse.AfterParsedNext() {
                        @Override
                        public void afterParsedNextPage(List<NewsChannel> channels) {
                            updateNews(channels, true, false);
                        }
                    });
                    break;
                case DOUBANMOMENT:
                    pageIndex--;
                    douBanMomentDataParse.loadNextPager(Apis.getDoubanMomentUrl(ComUtils.getDate(1, pageIndex)));
                    douBanMomentDataParse.setAfterParsedNextListener(new BaseTabPagerJsonParse.AfterParsedNext() {
                        @Override
                        public void afterParsedNextPage(List<NewsChannel> channels) {
                            updateNews(channels, true, false);
                        }
                    });
                    break;
            }
        } else {
            // Without a network the footer shows loading_error and no cursor is moved, so the next
            // attempt asks for the same page.
            llFooter.setVisibility(View.INVISIBLE);
            tvLoading.setVisibility(View.VISIBLE);
            tvLoading.setText(R.string.loading_error);
            ComUtils.noNetworkAlert(mActivity);
        }
    }

    /**
     * Inflates the tab layout and footer, and the head views unless the source has none, then
     * attaches the layout manager that drives paging and refresh gating.
     */
    private View initView() {
        View view = View.inflate(mActivity, R.layout.tab_pager, null);
        mRecyclerView = (ABRecyclerView) view.findViewById(R.id.news_list);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.red66, R.color.cyan66, R.color.blue66, R.color.purple66);
        footerView = LayoutInflater.from(mActivity).inflate(R.layout.listview_footer, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footerView.setLayoutParams(layoutParams);
        llFooter = (LinearLayout) footerView.findViewById(R.id.ll_footer_load);
        tvLoading = (TextView) footerView.findViewById(R.id.tv_loading);
        // The spinner row stays hidden until the bottom listener shows it.
        llFooter.setVisibility(View.INVISIBLE);
        if (!isNoTopNews) {
            initHeadView();
        }
        mRecyclerView.addItemDecoration(new MaterialViewPagerHeaderDecorator(mRecyclerView));
        // Created last because it registers listeners on mRecyclerView and uses the footer fields
        // set above.
        linearLayoutManager = getaBaseLinearLayoutManager();
        return view;
    }

    private ABaseLinearLayoutManager getaBaseLinearLayoutManager() {
        final ABaseLinearLayoutManager linearLayoutManager = new ABaseLinearLayoutManager(mActivity);
        linearLayoutManager.setOnRecyclerViewScrollLocationListener(
                mRecyclerView,
                new OnRecyclerViewScrollLocationListener() {
                    // Counts idle bottom hits: the first shows the loading_pre hint, the second
                    // hides it, shows the spinner row, calls loadMore and resets to 0, so the user
                    // reaches the bottom twice per page.
                    int pullTime = 0;

                    @Override
                    public void onBottomWhenScrollIdle(RecyclerView recyclerView) {
                        pullTime++;
                        if (!loadedAll()) {
                            if (pullTime == 1) {
                                llFooter.setVisibility(View.INVISIBLE);
                                tvLoading.setVisibility(View.VISIBLE);
                                tvLoading.setText(R.string.loading_pre);
                            }
                            if (pullTime == 2) {
                                tvLoading.setVisibility(View.INVISIBLE);
                                llFooter.setVisibility(View.VISIBLE);
                                loadMore();
                                pullTime = 0;
                            }
                        } else {
                            llFooter.setVisibility(View.INVISIBLE);
                            tvLoading.setVisibility(View.VISIBLE);
                            tvLoading.setText(R.string.loading_over);
                        }
                    }
                }
        );
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.getRecyclerViewScrollManager()
                .addScrollListener(mRecyclerView,
                        new OnRecyclerViewScrollListener() {
                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            }

                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                // Pull-to-refresh is enabled only while the first item is fully
                                // visible, so a downward drag in the middle of the list scrolls
                                // instead of refreshing.
                                refreshLayout.setEnabled(linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0);

                            }
                        });
        return linearLayoutManager;
    }


    private boolean loadedAll() {
        return isLoadedAll;
    }


    /**
     * Binds the carousel fields to one of two head layouts; the condition must match the one in
     * fillListNews so the adapter gets the view whose widgets were bound here.
     */
    private void initHeadView() {
        if (ComUtils.isCellularData() && PrefUtil.getBoolean("isNoImage", false)) {
            NoImageheadView = View.inflate(mActivity, R.layout.listview_head_headline_noimage, null);
            mViewPager = (ViewPager) NoImageheadView.findViewById(R.id.carousel_viewpager);
            mTextView = (TextView) NoImageheadView.findViewById(R.id.tv_tab_pager);
            mImageView = (ImageView) NoImageheadView.findViewById(R.id.small_dot);
            mLinearLayout = (LinearLayout) NoImageheadView.findViewById(R.id.container_linear);
            mImageViewHint = (ImageView) NoImageheadView.findViewById(R.id.image_hint);
        } else {
            headView = View.inflate(mActivity, R.layout.listview_head_headline, null);
            mViewPager = (ViewPager) headView.findViewById(R.id.carousel_viewpager);
            mTextView = (TextView) headView.findViewById(R.id.tv_tab_pager);
            mImageView = (ImageView) headView.findViewById(R.id.small_dot);
            mImageViewHint = (ImageView) headView.findViewById(R.id.image_hint);
            mLinearLayout = (LinearLayout) headView.findViewById(R.id.container_linear);
        }
    }


    /**
     * Removes any earlier Runnable first, so repeated calls keep one loop and do not stack timers.
     */
    private void startHeadNewsCarousel() {
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
        runnable = new Runnable() {
            @Override
            public void run() {
                int currentItem = mViewPager.getCurrentItem();
                int nextItem = currentItem + 1;
                // Wraps past the last slide: with 3 slides and current item 2, next is 3, which
                // exceeds 2, so it goes back to 0. Before titleList exists no wrap is applied.
                if (titleList != null && nextItem > titleList.size() - 1) {
                    nextItem = 0;
                }
                mViewPager.setCurrentItem(nextItem);
                // Reposting itself keeps the loop running until stopHeadNewsCarousel removes it.
                handler.postDelayed(this, DelayTimer);
            }
        };
        handler.postDelayed(runnable, DelayTimer);

    }

    /**
     * Ends the carousel loop; the news centre calls it when it is destroyed.
     */
    public void stopHeadNewsCarousel() {
        handler.removeCallbacks(runnable);
    }

    /**
     * setRefreshing(true) shows the spinner without invoking the listener, so onRefresh is called
     * directly; needAutoRefrsh lets onRefresh treat this as the automatic refresh.
     */
    private void refresh() {
        needAutoRefrsh = true;
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                onRefreshListener.onRefresh();
            }
        }, 360);
    }


    private void showErrorHint(String error) {
        Toast.makeText(mActivity, "404 Error: " + error, Toast.LENGTH_SHORT).show();
    }


    /**
     * Registers the first-page callbacks, and for Guokr also the head callback, then asks the
     * parser to fetch the first page; the results reach updateNews.
     */
    private void initDataFromHttp() {

        if (isConnected) {

            switch (NewsListSoureType) {
                case NETEASE:

                    netEaseDataParse.setAfterParsedListener(new BaseTabPagerJsonParse.AfterParsedFirstPage() {
                        @Override
                        public void afterParsedFirstPage(List<NewsChannel> channels) {
                            updateNews(channels, false, false);
                        }
                    });
                    netEaseDataParse.initFirstPager();
                    break;
                case ZHIHUDAILY:
                    zhiHuDailyDataParse.initFirstPager();
                    zhiHuDailyDataParse.setAfterParsedListener(new BaseTabPagerJsonParse.AfterParsedFirstPage() {
                        @Override
                        public void afterParsedFirstPage(List<NewsChannel> channels) {
                            updateNews(channels, false, false);
                        }
                    });
                    break;
                case GuokrNews:
                    // Guokr delivers head and list separately, so both callbacks are needed before
                    // initFirstPager starts.
                    guokrDataParse.setAfterParsedHeadListener(new BaseTabPagerJsonParse.AfterParsedHead() {
                        @Override
                        public void afterParsedHeadData(List<NewsChannel> channels) {
                            updateNews(channels, false, true);
                        }
                    });
                    guokrDataParse.setAfterParsedListener(new BaseTabPagerJsonParse.AfterParsedFirstPage() {
                        @Override
                        public void afterParsedFirstPage(List<NewsChannel> channels) {
                            updateNews(channels, false, false);
                        }
                    });
                    guokrDataParse.initFirstPager();
                    break;
                case DOUBANMOMENT:
                    douBanMomentDataParse.initFirstPager();
                    douBanMomentDataParse.setAfterParsedListener(new BaseTabPagerJsonParse.AfterParsedFirstPage() {
                        @Override
                        public void afterParsedFirstPage(List<NewsChannel> channels) {
                            updateNews(channels, false, false);
                        }
                    });
                    break;
            }
        } else {
            ComUtils.noNetworkAlert(mActivity);
        }

    }

    /**
     * For NetEase and ZhiHu one payload feeds both the head and the list, and fillHeadNews runs
     * first because it inflates the head view again that fillListNews then hands to the adapter.
     * Guokr and Douban deliver head and list in separate callbacks, told apart by isHead, in
     * either order.
     */
    private void updateNews(List<NewsChannel> channels, boolean isMore, boolean isHead) {
        if (!isMore) {
            //显示头条新闻
            if (NewsListSoureType == GuokrNews || NewsListSoureType == DOUBANMOMENT) {
                if (isHead) {
                    fillHeadNews(channels);
                    // A list that came first still holds the old head view: list it again.
                    if (newsFilter != null) {
                        newsFilter.add(0, new NewsChannel());
                        fillListNews(newsFilter);
                    }
                } else {
                    fillListNews(channels);
                }
            } else {
                fillHeadNews(channels);
                fillListNews(channels);
            }
        } else {
            //显示加载的更多新闻
            List<NewsChannel> pullDown = new ArrayList<>();
            // Same filter as fillListNews, but starting at index 0 because later pages carry no
            // head item.
            for (NewsChannel pullDownNews : channels) {
                if (pullDownNews.getSkipType() != null) {
                    continue;
                } else if (isOldNews(pullDownNews.getPtime())) {
                    continue;
                } else {
                    pullDown.add(pullDownNews);
                }
            }

            // A page left empty after filtering ends paging until the next refresh, even if the
            // source has more, because every item was skip-type or old.
            if (pullDown.size() == 0) {
                isLoadedAll = true;
            }
            // Appends to the list the adapter already holds, then redraws it.
            newsFilter.addAll(pullDown);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Finds the cache key for the source, the same URL initData reads; the default branch makes an
     * unknown type count as empty so it gets refreshed.
     */
    private boolean isEmptyJsonSaved(int NewsType) {
        String url;
        switch (NewsType) {
            case NETEASE:
                url = getNewsListURL(0);
                break;
            case ZHIHUDAILY:
                url = dailyListUrl;
                break;
            case GuokrNews:
                url = guokrUrl;
                break;
            case DOUBANMOMENT:
                url = doubanUrl;
                break;
            default:
                return true;
        }
        return !NewsCacheDb.getInstance().hasNews(url);
    }

    /**
     * Takes the first ten characters of ptime, removes the dashes, parses the digits as an int and
     * compares them with ComUtils.getDate(0, -9) parsed the same way. Only a strictly smaller
     * value counts as old. A null ptime is never old.
     */
    private boolean isOldNews(String ptime) {
        boolean result = false;
        if (ptime != null) {
            String format = ptime.substring(0, 10).replace("-", "");
            String dateFilter = ComUtils.getDate(0, -9);
            int dateFormat = Integer.parseInt(format);
            int dateFilterformat = Integer.parseInt(dateFilter);
            if (dateFilterformat > dateFormat) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * Records the item in history once per postid, greys its title to mark it read, then opens
     * NewsContentActivity with the item's id, image, title, source, board id and URL as extras.
     */
    @Override
    public void onItemClick(int position, View view) {
        NewsChannel channel = newsFilter.get(position);

        if (!HistoryDb.getInstance().isInHistory(channel.getPostid())) {
            HistoryDb.getInstance().addHistory(
                    channel.getPostid(),
                    channel.getImgsrc(),
                    channel.getTitle(),
                    channel.getSource(),
                    "", 0, 0L,
                    channel.getBoardid(),
                    channel.getUrl_3w()
            );
        }
        TextView textView = (TextView) view.findViewById(R.id.tv_list_item);
        textView.setTextColor(Color.GRAY);
        String imgSrc = newsFilter.get(position).getImgsrc();
        String title = newsFilter.get(position).getTitle();
        String source = newsFilter.get(position).getSource();
        Intent intent = new Intent(mActivity, NewsContentActivity.class);
        intent.putExtra("newsId", channel.getPostid());
        intent.putExtra("imgSrc", imgSrc);
        intent.putExtra("title", title);
        intent.putExtra("source", source);
        intent.putExtra("boardId", channel.getBoardid());
        intent.putExtra("url", channel.getUrl_3w());
        mActivity.startActivity(intent);
        // Slides the new screen in from the right while the current one stays in place.
        mActivity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
    }

    @Override
    public boolean onItemLongClick(int position) {

        // Returning false leaves long clicks unhandled.
        return false;
    }


    /**
     * Static with a weak reference, so the handler holds no implicit reference to the pager and no
     * strong one to the activity. handleMessage is empty because only posted Runnables are used.
     */
    public static class IncomingHandler extends Handler {
        private final WeakReference<Activity> mAct;

        public IncomingHandler(Activity activity) {
            mAct = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {


        }
    }


}
