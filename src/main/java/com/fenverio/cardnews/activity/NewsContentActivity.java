/*
 * Shows one news item or web article in a WebView whose toolbar slides away as the reader scrolls.
 * onCreate sets up the views and WebView settings. It then calls initWebView to attach the scroll
 * and page callbacks, and after that initData picks a mode from the launching Intent. In news mode
 * the source is inferred from the link and the item is rendered through NewsContentHelper; in
 * article mode the article URL is loaded directly. Both modes fill the favorite flag and share
 * link that the options menu later reads. After each page load a script hooks images to the
 * "imagelistner" bridge, and audio focus is requested again if it is lost while paused.
 */
package com.fenverio.cardnews.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ShareCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ObservableWebView;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.fenverio.cardnews.R;
import com.fenverio.cardnews.activity.NewsContent.JavascriptInterfaceHandle;
import com.fenverio.cardnews.activity.NewsContent.NewsContentHelper;
import com.fenverio.cardnews.cache.FavoriteDb;
import com.fenverio.cardnews.utils.ComUtils;
import com.fenverio.cardnews.utils.PrefUtil;
import com.fenverio.cardnews.utils.statusbarUtils.StatusBarFontHelper;

@SuppressLint("SetJavaScriptEnabled")
public class NewsContentActivity extends SwipeBackBaseActivity {
    private final static String Tag = "NewsContentActivity";
    private Toolbar toolbar;

    private ObservableWebView mWebView;
    private WebSettings settings;

    //网易
    public final static int NETEASE = 0;
    //知乎
    public final static int ZHIHUDAILY = 1;
    //果壳
    public final static int GuokrNews = 2;
    //豆瓣
    public final static int DOUBANMOMENT = 3;

    /**
     * 加载进度条
     */
    private ProgressBar mProgressBar;

    /**
     * 根据新闻链接确认新闻来源
     */
    private int NewsListSoureType;
    //网易新闻的栏目ID
    private String boardId;
    //新闻ID
    private String newsId;

    /**
     * Headline, source name and image URL of a news item, read from the Intent only in news mode
     * and stored when it is added to favorites.
     */
    private String title;
    private String source;
    private String imgSrc;
    //是否已收藏
    private boolean isFav = false;
    //分享链接
    private String link;
    //是否为WebView直接加载的文章
    private boolean isArticle;
    /**
     * Article metadata, filled only in article mode (when the "ArticleUrl" extra is non-empty) and
     * used for sharing and favorites.
     */
    private String articleTitle;
    private String articleUrl;
    private String articleImg;
    private String articleDes;
    private String articleSource;
    /**
     * Publication date from the "ArticleDate" extra, 0 when it is absent, passed to the favorite
     * store for articles.
     */
    private long pub_date;

    /**
     * Shown from the page callbacks when the network was down at setup; hidden in onCreate.
     */
    private RelativeLayout ivErrorLoad; // 加载失败视图


    /**
     * Used to request audio focus again after a loss and to give it up in onDestroy.
     */
    private AudioManager mAudioManager;

    /**
     * Runs a script through a javascript: URL that gives each img element an onclick calling
     * openImage on the bridge registered as "imagelistner" in onCreate. Images whose src contains
     * "android_asset" are skipped. Only img nodes present when the script runs get the handler.
     */
    private void addImageClickListner() {
        // 这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，函数的功能是在图片点击的时候调用本地java接口并传递url过去
        mWebView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{    objs[i].onclick=function()  " +
                "    {  " +
                "          if (!(new RegExp(\"android_asset\").test(this.src)))" +
                "        window.imagelistner.openImage(this.src);  " +
                "    }  " +
                "}" +
                "})()");
    }

    /**
     * Slides the toolbar up by its full height so it sits just above the top edge; toolbarIsHidden
     * tests for exactly this offset.
     */
    private void hideToolbar() {
        moveToolbar(-toolbar.getHeight());

    }

    /**
     * Needs mWebView and settings to be assigned first, which onCreate does before calling it.
     */
    private void initData() {
        Intent intent = getIntent();
        articleUrl = intent.getStringExtra("ArticleUrl");
        if (TextUtils.isEmpty(articleUrl)) {
            link = intent.getStringExtra("url");
            newsId = intent.getStringExtra("newsId");
            imgSrc = intent.getStringExtra("imgSrc");
            title = intent.getStringExtra("title");
            source = intent.getStringExtra("source");
            boardId = intent.getStringExtra("boardId");
            // In news mode the favorite key is newsId; in article mode it is the article URL.
            isFav = FavoriteDb.getInstance().isFavorite(newsId);
            // The first matching substring wins, so the order matters. If nothing matches, the
            // field keeps its default 0, which equals NETEASE.
            if (link.contains("zhihu")) {
                NewsListSoureType = ZHIHUDAILY;
            } else if (link.contains("guokr")) {
                NewsListSoureType = GuokrNews;
            }else if (link.contains("163")){
                NewsListSoureType = NETEASE;
            }else if (link.contains("dou")) {
                NewsListSoureType = DOUBANMOMENT;
            }
            // The helper renders the item for the detected source.
            NewsContentHelper newsContentHelper =  new NewsContentHelper(NewsContentActivity.this, mWebView, newsId, link);
            newsContentHelper.showContent(NewsListSoureType);

            // Keeps the Intent's url as the share link unless the helper supplies its own.
            if (newsContentHelper.getShareLink() != null){
                link = newsContentHelper.getShareLink();
            }
            isArticle = false;
        } else {
            articleImg = intent.getStringExtra("ArticleImg");
            articleTitle = intent.getStringExtra("ArticleTitle");
            articleSource = intent.getStringExtra("ArticleSource");
            articleDes = intent.getStringExtra("ArticleDes");
            pub_date = intent.getLongExtra("ArticleDate", 0);
            isFav = FavoriteDb.getInstance().isFavorite(articleUrl);
            mWebView.loadUrl(articleUrl);
            // Changes the user agent string of this WebView, but only in article mode.
            settings.setUserAgentString("Reader Client");
            isArticle = true;
        }
    }

    private void initWebView() {
        // Connectivity is read once here, so the error view reflects the state at setup, not later
        // changes.
        final boolean isConnected = ComUtils.isNetworkConnection();
        mWebView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
            }

            @Override
            public void onDownMotionEvent() {
            }

            @Override
            public void onUpOrCancelMotionEvent(ScrollState scrollState) {
                // An UP gesture hides the toolbar and a DOWN gesture shows it. The checks act only
                // when the toolbar is fully shown or fully hidden, so a gesture made while it is
                // mid-animation is ignored.
                if (scrollState == ScrollState.UP) {
                    if (toolbarIsShown()) {
                        hideToolbar();
                    }
                } else if (scrollState == ScrollState.DOWN) {
                    if (toolbarIsHidden()) {
                        showToolbar();
                    }
                }
            }
        });

        // Built on the thread that runs onCreate, so the injection runs on the main loop. The
        // message content is not read: any message triggers the injection.
        final Handler handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                // msg == 0 表示添加js监听表示
                addImageClickListner();
                return true;
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            // Belongs to this client instance, so only the first overridden navigation in article
            // mode stays inside the WebView.
            boolean hasLoaded = false;

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
                mProgressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mProgressBar.setVisibility(View.VISIBLE);
                if (!isConnected) ivErrorLoad.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressBar.setVisibility(View.INVISIBLE);
                // The image script is injected unless the device is on cellular data and the
                // "isNoImage" preference is on. For example, cellular data with isNoImage true
                // skips it, while a non-cellular connection always injects.
                if (!ComUtils.isCellularData() || !PrefUtil.getBoolean("isNoImage", false)) {
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (!isConnected) ivErrorLoad.setVisibility(View.VISIBLE);
                super.onReceivedError(view, request, error);
            }

            //其余链接通过ComUtils.openURL打开
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i(Tag, "urlweb:" + url);
                //文章的首次跳转在WebView内直接加载
                if (isArticle && !hasLoaded) {
                    mWebView.loadUrl(url);
                    mProgressBar.setVisibility(View.INVISIBLE);
                    hasLoaded = true;
                } else {
                    ComUtils.openURL(NewsContentActivity.this, url);
                }
                // Returning true stops the WebView from loading the URL itself in every case.
                return true;
            }
        });
    }

    /**
     * Animates over 200 ms from the current offset to the target. It moves the toolbar and the
     * WebView together and resizes the WebView so it still reaches the bottom of the content area.
     */
    private void moveToolbar(float toTranslationY) {
        // If the toolbar is already at the target, no animator is started.
        if (ViewHelper.getTranslationY(toolbar) == toTranslationY) {
            return;
        }

        ValueAnimator animator = ValueAnimator.ofFloat(ViewHelper.getTranslationY(toolbar), toTranslationY).setDuration(200L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float translationY = (float) animation.getAnimatedValue();
                ViewHelper.setTranslationY(toolbar, translationY);
                ViewHelper.setTranslationY(mWebView, translationY);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mWebView.getLayoutParams();
                // Example: with a 56 px toolbar, a content height of 1800 and a topMargin of 56,
                // an offset of 0 gives 0+1800-56 = 1744. An offset of -56 gives 56+1800-56 = 1800,
                // so the shifted WebView grows into the space the toolbar left.
                lp.height = -((int) translationY) + getScreenHeight() - lp.topMargin;
                mWebView.requestLayout();
            }
        });
        animator.start();
    }

    private void requestAudioFocus() {
        // Requests transient focus on the music stream; a grant is only logged.
        if (mAudioManager.requestAudioFocus(audioFocusChangeListener,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request transient focus.
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Log.d(Tag, "onAudioFocusChange");
        }
    }

    private void showToolbar() {
        moveToolbar(0);
    }

    private boolean toolbarIsHidden() {
        return ViewHelper.getTranslationY(toolbar) == -toolbar.getHeight();

    }

    private boolean toolbarIsShown() {
        return ViewHelper.getTranslationY(toolbar) == 0;
    }

    @SuppressLint("AddJavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_content);
        ivErrorLoad = (RelativeLayout) findViewById(R.id.rl_load_error);
        ivErrorLoad.setVisibility(View.INVISIBLE);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mProgressBar= (ProgressBar) findViewById(R.id.pb_news_content);
        if (PrefUtil.getBoolean("statusbar_Auti_color", true)) {
            StatusBarFontHelper.setStatusBarMode(this, true);
        } else {
            ComUtils.setWindowStatusBarColor(this, getResources().getColor(R.color.gray_bar));
        }
        setTitle("");
        setSupportActionBar(toolbar);
        mWebView = (ObservableWebView) findViewById(R.id.webView);

        settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Text zoom is a percentage read from preferences, with 108 as the default.
        int defualtTextSize = PrefUtil.getInt("textSize", 108);
        settings.setTextZoom(defualtTextSize);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // The bridge name must match the window.imagelistner name used in addImageClickListner's
        // script.
        mWebView.addJavascriptInterface(new JavascriptInterfaceHandle(this),
                "imagelistner");
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The callbacks are attached before initData starts any load, so the first page already
        // gets progress, error and navigation handling.
        initWebView();
        initData();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_news_content, menu);

        if (isFav) {
            menu.findItem(R.id.menu_news_fav).setIcon(R.drawable.ic_star_red_600_24dp);
        }

        // Articles hide both the comments and the link items. News items hide comments unless the
        // source is NETEASE.
        if (isArticle) {
            menu.findItem(R.id.menu_news_comments).setVisible(false);
            menu.findItem(R.id.menu_news_link).setVisible(false);
        } else if (NewsListSoureType != NETEASE){
            menu.findItem(R.id.menu_news_comments).setVisible(false);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView and gives up the audio focus held through audioFocusChangeListener.
        mWebView.destroy();
        Log.d(Tag, "onDestroy");
        mAudioManager.abandonAudioFocus(audioFocusChangeListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_news_share:
                String shareText;
                // The share text is the title inside 【】, followed by "  查看原文：" and the URL. In
                // news mode the URL is link, which the helper may have replaced.
                if (isArticle) {
                    shareText = "【" + articleTitle +
                            "】" + "  查看原文：" + articleUrl;
                } else {
                    shareText = "【" + title
                            + "】" + "  查看原文：" + link;
                }
                Intent shareIntent = ShareCompat.IntentBuilder.from(this)
                        .setType("text/plain")
                        .setText(shareText)
                        .getIntent();
                if (shareIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(shareIntent);
                }
                break;
            case R.id.menu_news_fav:
                if (isFav) {
                    // Removal tries the article URL when one exists and always tries newsId,
                    // covering whichever key initData used.
                    if (!TextUtils.isEmpty(articleUrl)) {
                        FavoriteDb.getInstance().removeFavorite(articleUrl);
                    }
                    FavoriteDb.getInstance().removeFavorite(newsId);
                    item.setIcon(R.drawable.ic_star_border_grey_600_24dp);
                    isFav = false;
                } else {
                    // Articles are stored with the value 2, their date and empty board and link
                    // values. News items are stored with 0, 0, their boardId and the share link.
                    if (isArticle) {
                        FavoriteDb.getInstance().addFavorite(articleUrl, articleImg, articleTitle, articleSource, articleDes,
                                2, pub_date, "", "");
                    } else {
                        FavoriteDb.getInstance().addFavorite(newsId, imgSrc, title, source, "",
                                0, 0, boardId, link);
                    }
                    item.setIcon(R.drawable.ic_star_red_600_24dp);
                    isFav = true;
                }
                break;
            case R.id.menu_news_comments:
                // The comments screen receives the board and news IDs. This item is reachable only
                // for NETEASE news, per onCreateOptionsMenu.
                Intent intent = new Intent(this, NewsCommentsActivity.class);
                intent.putExtra("boardId", boardId);
                intent.putExtra("newsId", newsId);
                startActivity(intent);
                break;
            case R.id.menu_news_link:
                ComUtils.openURL(this, link.trim());
                break;
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(Tag, "onPause");
        isPause = true;

    }

    /**
     * Set in onPause and cleared in onResume; read by the focus listener.
     */
    boolean isPause;

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
    }

    /**
     * When focus is lost permanently while the activity is paused, focus is requested again. Every
     * other change is ignored.
     */
    AudioManager.OnAudioFocusChangeListener audioFocusChangeListener =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    if (isPause && focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                        requestAudioFocus();
                    }
                }
            };

    /**
     * 内容区域高度，用于随Toolbar移动调整WebView高度
     */
    protected int getScreenHeight() {
        // Returns 0 until the content view has been laid out.
        return findViewById(android.R.id.content).getHeight();
    }
}
