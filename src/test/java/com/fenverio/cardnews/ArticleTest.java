/*
 * Tests the article screen. Each intent built by news opens NewsContentActivity, shown waits for
 * the HTML loaded into its web view, and menu finds items on the toolbar. The tests cover the
 * generated article for several sources and the no-image setting, URL loading and the offline
 * error view, the share, favourite, comments and link menu actions, and the image viewer's
 * long-press save, tap close and drag close, all driven by touch.
 */
package com.fenverio.cardnews;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.fenverio.cardnews.activity.NewsCommentsActivity;
import com.fenverio.cardnews.activity.NewsContentActivity;
import com.fenverio.cardnews.activity.NewsContent.JavascriptInterfaceHandle;
import com.fenverio.cardnews.activity.ShowWebImageActivity;
import com.fenverio.cardnews.cache.FavoriteDb;
import com.fenverio.cardnews.chromeCustomTab.WebviewActivity;
import com.fenverio.cardnews.utils.PrefUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The article of each source, its menu and the image viewer.
 */
public class ArticleTest extends AppTestBase {

    /**
     * Builds the extras an article screen reads. The title is a fixed prefix plus newsId, which
     * the share-text assertion below relies on.
     */
    static Intent news(String newsId, String url) {
        return new Intent(RuntimeEnvironment.getApplication(), NewsContentActivity.class)
                .putExtra("newsId", newsId).putExtra("url", url).putExtra("title", "标题 " + newsId)
                .putExtra("imgSrc", "http://pic.news.163.com/img/x.jpg").putExtra("source", "来源").putExtra("boardId", "news_bbs");
    }

    /**
     * The article HTML arrives asynchronously, so this waits until the web view has been given
     * data with a base URL, then returns that data.
     */
    static String shown(Activity activity) throws Exception {
        final ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.webView));
        AppHost.waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
        return web.getLastLoadDataWithBaseURL().data;
    }

    static MenuItem menu(Activity activity, int id) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    @Test
    public void eachSourceShowsItsArticleWithImagesWhereMarked() throws Exception {
        // A text size setting of 130 should reach the web view as a text zoom of 130.
        PrefUtil.setInt("textSize", 130);
        Activity netEase = Robolectric.buildActivity(NewsContentActivity.class,
                news("D9107001", "http://news.163.com/a/D9107001.html")).setup().get();
        String html = shown(netEase);
        // The image marked for the first paragraph follows it directly, and the related link is
        // rendered as an anchor.
        assertTrue(html.contains("头条 新闻 2：今日要闻第2条 的正文第一段。</p><img src=\"http://pic.news.163.com/img/D9107001_1.jpg\"/>"));
        assertTrue(html.contains("<a href=\"http://news.163.com/a/D9107002.html\">相关阅读</a>"));
        assertEquals(130, ((WebView) netEase.findViewById(R.id.webView)).getSettings().getTextZoom());

        // Each of the other three sources keeps its image tags in the generated HTML.
        String zhihu = shown(Robolectric.buildActivity(NewsContentActivity.class,
                news("90000", "http://daily.zhihu.com/story/90000")).setup().get());
        assertTrue(zhihu.contains("<h2>知乎日报 0 天前 第1篇</h2>") && zhihu.contains("<img src=\"http://pic1.zhimg.com/z00.jpg\"/>"));
        String guokr = shown(Robolectric.buildActivity(NewsContentActivity.class,
                news("4201", "http://jingxuan.guokr.com/pick/4201/")).setup().get());
        assertTrue(guokr.contains("果壳精选第2篇：科学小知识") && guokr.contains("<img"));
        String douban = shown(Robolectric.buildActivity(NewsContentActivity.class,
                news("7000", "https://dou.bz/p7000")).setup().get());
        assertTrue(douban.contains("<img src=\"https://img1.doubanio.com/m7000.jpg\"/>"));

        // On mobile data with isNoImage set, the same article keeps its text but loses every img
        // tag.
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        PrefUtil.setBoolean("isNoImage", true);
        String noImages = shown(Robolectric.buildActivity(NewsContentActivity.class,
                news("D9107001", "http://news.163.com/a/D9107001.html")).setup().get());
        assertTrue(noImages.contains("的正文第一段") && !noImages.contains("<img"));
    }

    @Test
    public void readerArticleLoadsItsPageAndOfflineArticlesShowTheError() throws Exception {
        // An intent with ArticleUrl instead of newsId loads the page URL directly and hides the
        // comments menu item.
        Intent article = new Intent(RuntimeEnvironment.getApplication(), NewsContentActivity.class)
                .putExtra("ArticleUrl", "http://reader.smartisan.com/article/50001.html").putExtra("ArticleTitle", "文章");
        Activity activity = Robolectric.buildActivity(NewsContentActivity.class, article).setup().get();
        assertEquals("http://reader.smartisan.com/article/50001.html",
                shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
        assertFalse(menu(activity, R.id.menu_news_comments).isVisible());

        // With no active network, calling onPageStarted by hand is enough to show the load-error
        // layout.
        setNetwork(-1);
        Activity offline = Robolectric.buildActivity(NewsContentActivity.class, article).setup().get();
        WebView web = (WebView) offline.findViewById(R.id.webView);
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://reader.smartisan.com/article/50001.html", null);
        assertEquals(View.VISIBLE, offline.findViewById(R.id.rl_load_error).getVisibility());

        // The network is still off here, so a news article opened now also loads its URL and shows
        // the same error.
        Activity news = Robolectric.buildActivity(NewsContentActivity.class,
                news("D9107001", "http://news.163.com/a/D9107001.html")).setup().get();
        WebView newsWeb = (WebView) news.findViewById(R.id.webView);
        assertEquals("a news article takes the same path", "http://news.163.com/a/D9107001.html", shadowOf(newsWeb).getLastLoadedUrl());
        shadowOf(newsWeb).getWebViewClient().onPageStarted(newsWeb, shadowOf(newsWeb).getLastLoadedUrl(), null);
        assertEquals(View.VISIBLE, news.findViewById(R.id.rl_load_error).getVisibility());
    }

    @Test
    public void menuSharesFavouritesCommentsAndOpensTheLink() throws Exception {
        Activity activity = Robolectric.buildActivity(NewsContentActivity.class,
                news("D9107001", "http://news.163.com/a/D9107001.html")).setup().get();
        shown(activity);
        // Registers an activity for plain-text ACTION_SEND so that the share action resolves to
        // something it can start.
        ResolveInfo sharer = new ResolveInfo();
        sharer.activityInfo = new android.content.pm.ActivityInfo();
        sharer.activityInfo.packageName = "share.app";
        sharer.activityInfo.name = "Share";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), sharer);
        activity.onOptionsItemSelected(menu(activity, R.id.menu_news_share));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals("text/plain", share.getType());
        // The share text combines the title from the intent with the article URL.
        assertEquals("【标题 D9107001】  查看原文：http://news.163.com/a/D9107001.html", share.getStringExtra(Intent.EXTRA_TEXT));

        // Two selections turn the favourite on and then off, and each one swaps the icon resource.
        MenuItem fav = menu(activity, R.id.menu_news_fav);
        activity.onOptionsItemSelected(fav);
        assertTrue(FavoriteDb.getInstance().isFavorite("D9107001"));
        assertEquals(R.drawable.ic_star_red_600_24dp, shadowOf(fav.getIcon()).getCreatedFromResId());
        activity.onOptionsItemSelected(fav);
        assertFalse(FavoriteDb.getInstance().isFavorite("D9107001"));
        assertEquals(R.drawable.ic_star_border_grey_600_24dp, shadowOf(fav.getIcon()).getCreatedFromResId());

        activity.onOptionsItemSelected(menu(activity, R.id.menu_news_comments));
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsCommentsActivity.class.getName(), comments.getComponent().getClassName());
        // The comments screen receives the boardId that was passed to the article intent.
        assertEquals("news_bbs", comments.getStringExtra("boardId"));

        // By default the link opens as ACTION_VIEW. With isOpenUrlWithChrome set, it opens
        // WebviewActivity with the URL as extra.url.
        activity.onOptionsItemSelected(menu(activity, R.id.menu_news_link));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://news.163.com/a/D9107001.html", browser.getDataString());
        PrefUtil.setBoolean("isOpenUrlWithChrome", true);
        activity.onOptionsItemSelected(menu(activity, R.id.menu_news_link));
        Intent inApp = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), inApp.getComponent().getClassName());
        assertEquals("http://news.163.com/a/D9107001.html", inApp.getStringExtra("extra.url"));

        // The comments menu item is hidden for this other source.
        Activity zhihu = Robolectric.buildActivity(NewsContentActivity.class,
                news("90000", "http://daily.zhihu.com/story/90000")).setup().get();
        assertFalse(menu(zhihu, R.id.menu_news_comments).isVisible());
    }

    /**
     * Sends a down event and waits holdMs on the main looper. If the end point differs, it sends
     * three moves at thirds of the way, then an up, and lets 400 ms pass so click and long-press
     * handling can run. Example: going from y 100 to 400, the moves land at 200, 300 and 400.
     */
    private static void touch(View view, float x, float y, float toX, float toY, long holdMs) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(holdMs, TimeUnit.MILLISECONDS);
        if (toX != x || toY != y) {
            for (int i = 1; i <= 3; i++) {
                view.dispatchTouchEvent(MotionEvent.obtain(down, down + holdMs + i * 10, MotionEvent.ACTION_MOVE,
                        x + (toX - x) * i / 3, y + (toY - y) * i / 3, 0));
            }
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis() + 30, MotionEvent.ACTION_UP, toX, toY, 0));
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pageImageOpensTheViewerWhichClosesAndSaves() throws Exception {
        Activity article = Robolectric.buildActivity(NewsContentActivity.class,
                news("D9107001", "http://news.163.com/a/D9107001.html")).setup().get();
        // Calls the JavaScript bridge's openImage as the page does on an image tap. That starts
        // the viewer with the URL in the image extra.
        new JavascriptInterfaceHandle(article).openImage("http://pic.news.163.com/img/D9107001_1.jpg");
        Intent open = shadowOf(article).getNextStartedActivity();
        assertEquals("http://pic.news.163.com/img/D9107001_1.jpg", open.getStringExtra("image"));

        final Activity viewer = Robolectric.buildActivity(ShowWebImageActivity.class, open).setup().visible().get();
        final View image = viewer.findViewById(R.id.fl_show_web_image);
        // Waits until the drawable is set and no focus-change listener remains, then for one more
        // looper round.
        AppHost.waitFor(() -> image.getOnFocusChangeListener() == null && ((android.widget.ImageView) image).getDrawable() != null);
        AppHost.waitFor(() -> true);
        // A 600 ms press without movement is a long press, which should show the save dialog.
        touch(image, 160, 200, 160, 200, 600);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Grants storage permission before choosing the first dialog item, then waits for exactly
        // one file in the NewsImage folder. The viewer stays open through this.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        System.gc();
        final File saved = new File(android.os.Environment.getExternalStorageDirectory(), "NewsImage");
        AppHost.waitFor(() -> saved.list() != null && saved.list().length == 1);
        assertFalse(viewer.isFinishing());

        // A quick tap with no hold closes the viewer.
        touch(image, 160, 200, 160, 200, 0);
        assertTrue(viewer.isFinishing());
        Activity flung = Robolectric.buildActivity(ShowWebImageActivity.class, open).setup().visible().get();
        final View image2 = flung.findViewById(R.id.fl_show_web_image);
        AppHost.waitFor(() -> ((android.widget.ImageView) image2).getDrawable() != null);
        AppHost.waitFor(() -> true);
        // A second viewer closes on a 300-pixel downward drag made of three fast moves.
        touch(image2, 160, 100, 160, 400, 0);
        assertTrue(flung.isFinishing());
    }
}
