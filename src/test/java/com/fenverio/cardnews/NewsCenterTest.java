/*
 * Exercises the main screen's news centre: the channel pager built from the "myChannels"
 * preference, the NetEase, Zhihu, Guokr and Douban lists with their carousels, paging at the
 * bottom of a list, pull-to-refresh, and reading from cache when offline. It also covers the
 * collapsing header and how list and carousel taps open articles. loaded waits until the visible
 * page's adapter has more than two items and returns it; titles flattens its channels to their
 * titles. Several tests point AppHost.startNews at a rewritten copy of the sample feed, or seed
 * NewsCacheDb and go offline, to drive parse failures and cached reads.
 */
package com.fenverio.cardnews;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenverio.cardnews.activity.MainActivity;
import com.fenverio.cardnews.activity.NewsContentActivity;
import com.fenverio.cardnews.adapter.NewsListAdapter;
import com.fenverio.cardnews.beans.NewsChannel;
import com.fenverio.cardnews.cache.HistoryDb;
import com.fenverio.cardnews.cache.NewsCacheDb;
import com.fenverio.cardnews.pager.NewsPager.parseJson.NetEaseDataParse;
import com.fenverio.cardnews.utils.Apis;
import com.fenverio.cardnews.utils.ComUtils;
import com.fenverio.cardnews.utils.PrefUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen, the four news sources, paging and the carousel.
 */
public class NewsCenterTest extends AppTestBase {

    /**
     * The first poll dereferences the adapter, so the shown list must already have an adapter
     * before this is called.
     */
    static NewsListAdapter loaded(final ViewPager pager) throws Exception {
        AppHost.waitFor(() -> AppHost.shownList(pager).getAdapter().getItemCount() > 2);
        return (NewsListAdapter) AppHost.shownList(pager).getAdapter();
    }

    static List<String> titles(NewsListAdapter adapter) {
        List<String> titles = new ArrayList<>();
        for (NewsChannel channel : adapter.getChannels()) {
            titles.add(channel.getTitle());
        }
        return titles;
    }

    @Test
    public void startOpensTheNewsCentreWithTheDefaultChannels() throws Exception {
        MainActivity main = AppHost.launch();
        ViewPager pager = AppHost.newsPager(main);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(main.getString(R.string.page_Head_title), pager.getAdapter().getPageTitle(0));
        assertEquals(main.getString(R.string.page_Scoops_title), pager.getAdapter().getPageTitle(3));
        assertTrue(titles(loaded(pager)).contains("头条 新闻 2：今日要闻第2条"));
    }

    @Test
    public void netEaseChannelFillsCarouselAndListAndPages() throws Exception {
        final ViewPager pager = AppHost.newsPager(AppHost.launch());
        // The first NetEase page yields 17 entries after filtering. The carousel has 5 slides,
        // with 5 indicator views in container_linear and the first slide's caption below it. Six
        // seconds of looper time moves the carousel to slide 1 on its own.
        NewsListAdapter adapter = loaded(pager);
        List<String> titles = titles(adapter);
        assertEquals(17, titles.size());
        assertFalse("skip-type items stay out", titles.contains("头条 新闻 4：今日要闻第4条"));
        assertFalse("old items stay out", titles.contains("头条 新闻 6：今日要闻第6条"));
        RecyclerView list = AppHost.shownList(pager);
        ViewPager carousel = (ViewPager) list.findViewById(R.id.carousel_viewpager);
        assertEquals(5, carousel.getAdapter().getCount());
        assertEquals(5, ((LinearLayout) list.findViewById(R.id.container_linear)).getChildCount());
        assertEquals("头条焦点：城市新地标今日开放", ((TextView) list.findViewById(R.id.tv_tab_pager)).getText().toString());
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(1, carousel.getCurrentItem());

        // The first bottom stop only puts loading_pre in the footer; the second fetches the next
        // page. The same adapter instance then holds headline 21, so paging appends in place.
        stopAtBottom(list);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.loading_pre),
                ((TextView) list.getRootView().findViewById(R.id.tv_loading)).getText().toString());
        stopAtBottom(list);
        AppHost.waitFor(() -> titles((NewsListAdapter) AppHost.shownList(pager).getAdapter()).size() > 17);
        assertTrue(titles(adapter).contains("头条 新闻 21：今日要闻第21条"));
    }

    @Test
    public void pullToRefreshReloadsAndTheCacheShowsOffline() throws Exception {
        // After the first load, the served feed is swapped for a copy with headline 2 renamed.
        // Pull-to-refresh must show the new title. Offline, a fresh launch shows it too, so the
        // refresh replaced what had been cached.
        final ViewPager pager = AppHost.newsPager(AppHost.launch());
        loaded(pager);
        File changed = File.createTempFile("news", ".json");
        Files.write(changed.toPath(), new String(Files.readAllBytes(Paths.get(AppHost.SAMPLE)), StandardCharsets.UTF_8)
                .replace("头条 新闻 2：", "刷新后 新闻 2：").getBytes(StandardCharsets.UTF_8));
        AppHost.startNews(changed.getPath());
        pullToRefresh(AppHost.shownList(pager));
        AppHost.waitFor(() -> titles((NewsListAdapter) AppHost.shownList(pager).getAdapter())
                .contains("刷新后 新闻 2：今日要闻第2条"));

        setNetwork(-1);
        ViewPager offline = AppHost.newsPager(AppHost.launch());
        assertTrue(titles(loaded(offline)).contains("刷新后 新闻 2：今日要闻第2条"));
    }

    @Test
    public void zhihuGuokrAndDoubanChannelsListAndLoadMore() throws Exception {
        // Ids 25, 29 and 30 give Zhihu, Guokr and Douban pages in that order.
        PrefUtil.setString("myChannels", "25,29,30");
        final ViewPager pager = AppHost.newsPager(AppHost.launch());
        // Zhihu's first page is today's 6 stories with a 2-slide carousel. Loading more adds the 6
        // stories from one day before.
        NewsListAdapter zhihu = loaded(pager);
        assertEquals(6, zhihu.getChannels().size());
        assertEquals("知乎日报 0 天前 第1篇", zhihu.getChannels().get(0).getTitle());
        RecyclerView list = AppHost.shownList(pager);
        assertEquals(2, ((ViewPager) list.findViewById(R.id.carousel_viewpager)).getAdapter().getCount());
        stopAtBottom(list);
        stopAtBottom(list);
        AppHost.waitFor(() -> zhihu.getChannels().size() == 12);
        assertEquals("知乎日报 1 天前 第1篇", zhihu.getChannels().get(6).getTitle());
        // After a refresh the list gets a new adapter. Loading more again yields the one-day-ago
        // stories at index 6, not older ones, so the day counter restarted.
        pullToRefresh(list);
        final RecyclerView refreshed = list;
        AppHost.waitFor(() -> refreshed.getAdapter() != zhihu);
        stopAtBottom(refreshed);
        stopAtBottom(refreshed);
        AppHost.waitFor(() -> titles((NewsListAdapter) refreshed.getAdapter()).size() == 12);
        assertEquals("paging restarts after a refresh", "知乎日报 1 天前 第1篇", titles((NewsListAdapter) refreshed.getAdapter()).get(6));

        // Guokr lists 20 articles of type 3, with its carousel filled separately to 2 slides. Its
        // next page adds 5.
        pager.setCurrentItem(1, false);
        final NewsListAdapter guokr = loaded(pager);
        AppHost.waitFor(() -> guokr.getChannels().size() == 20);
        assertEquals(3, guokr.getChannels().get(0).getType());
        list = AppHost.shownList(pager);
        AppHost.waitFor(() -> ((ViewPager) AppHost.shownList(pager).findViewById(R.id.carousel_viewpager)).getAdapter().getCount() == 2);
        stopAtBottom(list);
        stopAtBottom(list);
        AppHost.waitFor(() -> guokr.getChannels().size() == 25);

        // Douban has no carousel and 5 posts, item 1 being type 3, with plain title rows present.
        // Its next page adds the five posts from one day before.
        pager.setCurrentItem(2, false);
        final NewsListAdapter douban = loaded(pager);
        assertNull(AppHost.shownList(pager).findViewById(R.id.carousel_viewpager));
        assertEquals(5, douban.getChannels().size());
        assertEquals(3, douban.getChannels().get(1).getType());
        assertNotNull(AppHost.shownList(pager).findViewById(R.id.tv_list_item));
        stopAtBottom(AppHost.shownList(pager));
        stopAtBottom(AppHost.shownList(pager));
        AppHost.waitFor(() -> douban.getChannels().size() == 10);
        assertEquals("豆瓣一刻 1 天前 第1篇", douban.getChannels().get(5).getTitle());
    }

    @Test
    public void pagingChangesTheHeaderAndRefreshesTheNewPage() throws Exception {
        MainActivity main = AppHost.launch();
        final ViewPager pager = AppHost.newsPager(main);
        loaded(pager);
        // urlList is a private field of MaterialViewPager read by reflection. It holds three
        // header image addresses once the first page has loaded.
        Field urls = com.fenverio.cardnews.view.MaterialViewPager.MaterialViewPager.class.getDeclaredField("urlList");
        urls.setAccessible(true);
        AppHost.waitFor(() -> urls.get(main.findViewById(R.id.material_viewPager)) != null);
        assertEquals(3, ((List<?>) urls.get(main.findViewById(R.id.material_viewPager))).size());

        // Moving to page 1 loads Tech and recolours the header to orange66 and the logo background
        // to head_circle_orange.
        pager.setCurrentItem(1, false);
        assertTrue(titles(loaded(pager)).contains("科技 新闻 2：今日要闻第2条"));
        assertEquals(main.getResources().getColor(R.color.orange66),
                ((ColorDrawable) main.findViewById(R.id.mvp_header_color).getBackground()).getColor());
        assertEquals(R.drawable.head_circle_orange,
                shadowOf(main.findViewById(R.id.logo_app).getBackground()).getCreatedFromResId());

        RecyclerView list = AppHost.shownList(pager);
        View logo = main.findViewById(R.id.logo_app);
        // Scrolling 150 px moves the header up and fades the logo out above the toolbar. Scrolling
        // back restores translation 0 and alpha 1.
        int[] logoAt = new int[2];
        int[] toolbarAt = new int[2];
        list.scrollBy(0, 150);
        assertTrue(main.findViewById(R.id.mvp_header).getTranslationY() < 0);
        logo.getLocationInWindow(logoAt);
        main.findViewById(R.id.mvp_toolbar).getLocationInWindow(toolbarAt);
        assertTrue("the logo leaves with the header", logoAt[1] + logo.getHeight() <= toolbarAt[1] && logo.getAlpha() == 0f);
        list.scrollBy(0, -150);
        assertEquals(0f, main.findViewById(R.id.mvp_header).getTranslationY(), 0.01f);
        assertEquals(1f, logo.getAlpha(), 0.01f);
    }

    @Test
    public void noHeaderImagesOnCellularWithNoImage() throws Exception {
        // On mobile data with isNoImage set, row 1 uses view type 3. After one wait the header
        // image list is still unset.
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        PrefUtil.setBoolean("isNoImage", true);
        MainActivity main = AppHost.launch();
        NewsListAdapter adapter = loaded(AppHost.newsPager(main));
        assertEquals(3, adapter.getItemViewType(1));
        Field urls = com.fenverio.cardnews.view.MaterialViewPager.MaterialViewPager.class.getDeclaredField("urlList");
        urls.setAccessible(true);
        AppHost.waitFor(() -> true);
        assertNull(urls.get(main.findViewById(R.id.material_viewPager)));
    }

    @Test
    public void listTapRecordsHistoryOnceGreysAndOpensTheArticle() throws Exception {
        MainActivity main = AppHost.launch();
        ViewPager pager = AppHost.newsPager(main);
        loaded(pager);
        RecyclerView list = AppHost.shownList(pager);
        View card = list.findViewHolderForAdapterPosition(1).itemView;
        card.performClick();
        card.performClick();
        assertTrue(HistoryDb.getInstance().isInHistory("D9107001"));
        assertEquals(1, HistoryDb.getInstance().getHistory().size());
        assertEquals(android.graphics.Color.GRAY, ((TextView) card.findViewById(R.id.tv_list_item)).getCurrentTextColor());
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsContentActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("D9107001", open.getStringExtra("newsId"));
        assertEquals("news_bbs", open.getStringExtra("boardId"));
        assertEquals("http://news.163.com/a/D9107001.html", open.getStringExtra("url"));
    }

    @Test
    public void carouselSlidesOpenByTheirKind() throws Exception {
        MainActivity main = AppHost.launch();
        loaded(AppHost.newsPager(main));
        ViewPager carousel = (ViewPager) AppHost.shownList(AppHost.newsPager(main)).findViewById(R.id.carousel_viewpager);
        String[] opened = new String[5];
        for (int i = 0; i < 5; i++) {
            ((View) carousel.getAdapter().instantiateItem(new FrameLayout(main), i)).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            opened[i] = intent.getComponent() != null ? intent.getComponent().getShortClassName() + " " + intent.getStringExtra("newsId")
                    : intent.getAction() + " " + intent.getDataString();
        }
        assertEquals(".activity.NewsContentActivity D9107000", opened[0]);
        assertEquals(".activity.PhotoSetActivity 00AP0001|2301", opened[1]);
        assertEquals(Intent.ACTION_VIEW + " http://3g.163.com/touch/live.html?roomid=1234", opened[2]);
        assertEquals(Intent.ACTION_VIEW + " http://c.m.163.com/news/s/S1500.html", opened[3]);
        assertEquals(".activity.NewsContentActivity D9107001", opened[4]);
        assertTrue(HistoryDb.getInstance().isInHistory("D9107001"));
    }

    @Test
    public void backReturnsToTheNewsCentreThenLeaves() throws Exception {
        // From favourites, back returns to the news centre and re-checks the first drawer item; a
        // second back finishes the activity.
        MainActivity main = AppHost.launch();
        android.support.design.widget.NavigationView nav = (android.support.design.widget.NavigationView) main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_fav));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(main.findViewById(R.id.rv_fav).isShown());
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertFalse(main.findViewById(R.id.rv_fav) != null && main.findViewById(R.id.rv_fav).isShown());
        assertTrue(main.findViewById(R.id.material_viewPager).isShown());
        assertTrue(nav.getMenu().getItem(0).isChecked());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void theCarouselStopsWhenTheAppIsClosed() throws Exception {
        // After pause, stop and destroy, 13 seconds of looper time leave the carousel on slide 0,
        // so no auto-advance runs once the activity is gone.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup().visible();
        loaded(AppHost.newsPager(app.get()));
        ViewPager carousel = (ViewPager) AppHost.shownList(AppHost.newsPager(app.get())).findViewById(R.id.carousel_viewpager);
        app.pause().stop().destroy();
        ShadowLooper.idleMainLooper(13, TimeUnit.SECONDS);
        assertEquals(0, carousel.getCurrentItem());
    }

    @Test
    public void cachedAnswersThatDoNotParseHintAndListNothingWrong() throws Exception {
        // Each channel's first-page address is seeded with "<html>", which does not parse; only
        // Guokr's carousel gets valid JSON. Offline with four channels, no page's list gets an
        // adapter, and Guokr's article failure toasts.
        NewsCacheDb cache = NewsCacheDb.getInstance();
        cache.saveNews("<html>", Apis.getHeadline_News_URL() + "0-20.html");
        cache.saveNews("<html>", "http://news-at.zhihu.com/api/4/news/latest");
        cache.saveNews("{\"ok\":true,\"result\":[{\"custom_title\":\"缓存头条\",\"article_id\":1,\"picture\":\"http://img1.guokr.com/c.png\"}]}",
                Apis.GuokrcarouselUrl);
        cache.saveNews("<html>", Apis.getGuokrUrl(0));
        cache.saveNews("<html>", Apis.getDoubanMomentUrl(ComUtils.getDate(1, 0)));
        PrefUtil.setString("myChannels", "0,25,29,30");
        setNetwork(-1);
        ViewPager pager = AppHost.newsPager(AppHost.launch());
        assertEquals(4, pager.getChildCount());
        for (int i = 0; i < 4; i++) {
            assertNull(((RecyclerView) pager.getChildAt(i).findViewById(R.id.news_list)).getAdapter());
        }
        assertTrue(ShadowToast.showedToast("404 Error: parse_error: Guokr "));

        // With the roles swapped, a broken carousel and valid articles, Guokr still lists its one
        // cached article while toasting the GuokrTop error. A bad carousel therefore does not
        // block the list.
        cache.saveNews("<html>", Apis.GuokrcarouselUrl);
        cache.saveNews("{\"ok\":true,\"result\":[{\"id\":1,\"title\":\"缓存文章\",\"headline_img_tb\":\"\"}]}", Apis.getGuokrUrl(0));
        PrefUtil.setString("myChannels", "29");
        RecyclerView guokr = AppHost.shownList(AppHost.newsPager(AppHost.launch()));
        assertEquals(Arrays.asList("缓存文章"), titles((NewsListAdapter) guokr.getAdapter()));
        assertTrue(ShadowToast.showedToast("404 Error: parse_error: GuokrTop "));
    }

    @Test
    public void nextPagesThatDoNotParseHintAndAddNothing() throws Exception {
        // Item 22 of the NetEase headline channel and of the Guokr articles gets an object as its
        // title, as does the first one-day-ago story or post in Zhihu and Douban. Guokr page "1"
        // is set to an empty string.
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(AppHost.SAMPLE)),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject notText = new JsonObject();
        data.getAsJsonObject("netease").getAsJsonObject("channels").getAsJsonArray("T1348647909107").get(22)
                .getAsJsonObject().add("title", notText);
        data.getAsJsonObject("guokr").getAsJsonArray("articles").get(22).getAsJsonObject().add("title", notText);
        for (String source : new String[]{"zhihu", "douban"}) {
            for (JsonElement day : data.getAsJsonObject(source).getAsJsonArray("days")) {
                if (day.getAsJsonObject().get("daysAgo").getAsInt() == 1) {
                    day.getAsJsonObject().getAsJsonArray(source.equals("zhihu") ? "stories" : "posts").get(0)
                            .getAsJsonObject().add("title", notText);
                }
            }
        }
        data.getAsJsonObject("guokr").getAsJsonObject("pages").addProperty("1", "");
        File file = File.createTempFile("news", ".json");
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        AppHost.startNews(file.getPath());
        PrefUtil.setString("myChannels", "0,25,29,30");
        MainActivity main = AppHost.launch();
        final ViewPager pager = AppHost.newsPager(main);
        String[] hints = {"NetEaseNextPage ", "ZhiHuDailyNextPage ", "GuokrNextPage ", "DouBanMomentNextPage "};
        int[] firstPages = {17, 6, 20, 5};
        // Each page first loads its normal count; the Guokr page, with 20, also waits for its
        // carousel adapter. Loading more then toasts that channel's NextPage parse error and
        // leaves the count unchanged, so nothing from the broken page is appended.
        for (int i = 0; i < 4; i++) {
            pager.setCurrentItem(i, false);
            final int size = firstPages[i];
            AppHost.waitFor(() -> titles((NewsListAdapter) AppHost.shownList(pager).getAdapter()).size() == size
                    && (size != 20 || ((ViewPager) AppHost.shownList(pager).findViewById(R.id.carousel_viewpager)).getAdapter() != null));
            stopAtBottom(AppHost.shownList(pager));
            stopAtBottom(AppHost.shownList(pager));
            final String hint = "404 Error: parse_error: " + hints[i];
            AppHost.waitFor(() -> ShadowToast.showedToast(hint));
            assertEquals(size, titles((NewsListAdapter) AppHost.shownList(pager).getAdapter()).size());
        }

        final boolean[] delivered = new boolean[1];
        // A NetEase parser pointed at a Guokr address toasts the NetEase parse error. It does not
        // call the after-parsed listener.
        NetEaseDataParse empty = new NetEaseDataParse("http://jingxuan.guokr.com/pick/v2/1/", main);
        empty.setAfterParsedListener(channels -> delivered[0] = true);
        empty.initFirstPager();
        AppHost.waitFor(() -> ShadowToast.showedToast("404 Error: parse_error: NetEase "));
        assertFalse("an empty answer delivers nothing", delivered[0]);
    }

    @Test
    public void offlineWithoutCacheToastsAndLoadsNothing() throws Exception {
        setNetwork(-1);
        Activity main = AppHost.launch();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("无网络连接", ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.shownList(AppHost.newsPager(main)).getAdapter());
    }
}
