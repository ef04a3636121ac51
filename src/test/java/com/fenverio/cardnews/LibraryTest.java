/*
 * Covers the drawer screens beside the news centre: favourites, reading history, the reader with
 * its per-site article list, and picture binding when NewsListAdapter holders are reused. open
 * selects a drawer item through the activity's own handler and idles the looper so the screen swap
 * lands. readList waits until the visible reader page's list has an adapter. Favourites and
 * history are filled through the real screens, by starring articles in NewsContentActivity and
 * tapping news cards, then read back in the main activity. HistoryDb confirms what a reader tap
 * recorded.
 */
package com.fenverio.cardnews;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenverio.cardnews.activity.MainActivity;
import com.fenverio.cardnews.activity.NewsContentActivity;
import com.fenverio.cardnews.activity.ReadSiteActivity;
import com.fenverio.cardnews.adapter.NewsListAdapter;
import com.fenverio.cardnews.beans.NewsChannel;
import com.fenverio.cardnews.beans.read.Article;
import com.fenverio.cardnews.cache.HistoryDb;
import com.fenverio.cardnews.view.MyRecyclerView.extra.ABRecyclerViewTypeExtraHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Favourites, history, the reader and a reader site's list.
 */
public class LibraryTest extends AppTestBase {

    /**
     * Calling onNavigationItemSelected directly skips opening the drawer. The 300 ms of looper
     * time lets the resulting screen change and any delayed work run before the caller looks up
     * views.
     */
    static void open(MainActivity main, int item) {
        NavigationView nav = (NavigationView) main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(item));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    /**
     * AppHost.shownList is queried on every poll and again for the return value, so a list that is
     * replaced while loading is still found.
     */
    static RecyclerView readList(final ViewPager tabs) throws Exception {
        AppHost.waitFor(() -> AppHost.shownList(tabs, R.id.rv_read).getAdapter() != null);
        return AppHost.shownList(tabs, R.id.rv_read);
    }

    @Test
    public void favouritesListNewestFirstAndOpen() throws Exception {
        MainActivity main = AppHost.launch();
        open(main, R.id.nav_fav);
        final View empty = main.findViewById(R.id.tv_fav_nothing);
        AppHost.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.nothing_fav_here), ((TextView) empty).getText().toString());

        Activity news = Robolectric.buildActivity(NewsContentActivity.class,
                ArticleTest.news("D9107001", "http://news.163.com/a/D9107001.html")).setup().get();
        news.onOptionsItemSelected(ArticleTest.menu(news, R.id.menu_news_fav));
        Activity article = Robolectric.buildActivity(NewsContentActivity.class, new Intent(main, NewsContentActivity.class)
                .putExtra("ArticleUrl", "http://reader.smartisan.com/article/50001.html").putExtra("ArticleTitle", "阅读文章")
                .putExtra("ArticleSource", "科技早报").putExtra("ArticleDate", 1500000000L)).setup().get();
        article.onOptionsItemSelected(ArticleTest.menu(article, R.id.menu_news_fav));

        open(main, R.id.nav_main);
        open(main, R.id.nav_fav);
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_fav);
        AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, empty.getVisibility());
        List<String> titles = AppHost.texts(list, R.id.tv_list_item_title);
        assertEquals("阅读文章", titles.get(0));
        assertEquals("标题 D9107001", AppHost.texts(list, R.id.tv_list_item).get(0));
        // A reader entry opens by its URL. A news entry opens with its newsId and the news_bbs
        // board instead.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_view).performClick();
        assertEquals("http://reader.smartisan.com/article/50001.html",
                shadowOf(main).getNextStartedActivity().getStringExtra("ArticleUrl"));
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.card_view).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals("D9107001", opened.getStringExtra("newsId"));
        assertEquals("news_bbs", opened.getStringExtra("boardId"));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h900dp")
    public void historyListsNewestFirstAndClears() throws Exception {
        MainActivity main = AppHost.launch();
        NewsCenterTest.loaded(AppHost.newsPager(main));
        RecyclerView news = AppHost.shownList(AppHost.newsPager(main));
        news.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.card_view).performClick();
        news.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.card_view).performClick();
        // History lists the two tapped stories newest first, so the card tapped second (position
        // 2, headline 3) leads the list.
        open(main, R.id.nav_history);
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_fav);
        AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("头条 新闻 3：今日要闻第3条", AppHost.texts(list, R.id.tv_list_item).get(0));
        // The clear menu item must empty the list and show nothing_his_here in the shared empty
        // label.
        shadowOf(main).clickMenuItem(R.id.menu_news_clear_history);
        final View empty = main.findViewById(R.id.tv_fav_nothing);
        AppHost.waitFor(() -> empty.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 0);
        assertEquals(main.getString(R.string.nothing_his_here), ((TextView) empty).getText().toString());
    }

    /**
     * Switches to the reader screen and returns its tab pager, whose pages each hold an rv_read
     * list.
     */
    static ViewPager reader(MainActivity main) {
        open(main, R.id.nav_read);
        return (ViewPager) main.findViewById(R.id.viewpager_read);
    }

    /**
     * The cast only holds when the list's adapter is a NewsListAdapter; a list without an adapter
     * fails with a NullPointerException here.
     */
    static List<Article> articles(RecyclerView list) {
        return ((NewsListAdapter) list.getAdapter()).getArticles();
    }

    @Test
    public void readerTabsListByPicturesLoadMoreRefreshAndOpen() throws Exception {
        MainActivity main = AppHost.launch();
        final ViewPager tabs = reader(main);
        assertEquals(6, tabs.getAdapter().getCount());
        assertEquals(main.getString(R.string.page_Tech_title), tabs.getAdapter().getPageTitle(1));
        tabs.setCurrentItem(1, false);
        final RecyclerView list = readList(tabs);
        AppHost.waitFor(() -> articles(list).size() == 20 && articles(list).get(0).getTitle().contains("分类 15"));
        assertEquals(4, list.getAdapter().getItemViewType(0));
        assertEquals(5, list.getAdapter().getItemViewType(1));
        assertEquals(2, list.getAdapter().getItemViewType(2));
        // Loading more takes two bottom stops: in NewsCenterTest the first only shows the loading
        // footer. The second page adds 4, giving 24.
        stopAtBottom(list);
        stopAtBottom(list);
        AppHost.waitFor(() -> articles(list).size() == 24);
        // After the next two bottom stops, the test waits one second past now and expects still 24
        // articles, because the list has no further page.
        final long answered = System.currentTimeMillis() + 1000;
        stopAtBottom(list);
        stopAtBottom(list);
        AppHost.waitFor(() -> System.currentTimeMillis() > answered);
        assertEquals("the end adds nothing", 24, articles(list).size());

        // Pull-to-refresh replaces the list with a fresh first page of 20. readList is called
        // again instead of reusing the old reference.
        pullToRefresh(list);
        AppHost.waitFor(() -> articles(readList(tabs)).size() == 20);

        RecyclerView fresh = readList(tabs);
        // Tapping the first fresh card opens its origin URL and records that URL in HistoryDb.
        fresh.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_view).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(articles(fresh).get(0).getOrigin_url(), opened.getStringExtra("ArticleUrl"));
        assertTrue(HistoryDb.getInstance().isInHistory(articles(fresh).get(0).getOrigin_url()));

        // setNetwork(-1) takes the device offline. A new main activity still shows the 20
        // articles, which can only come from what the earlier load stored.
        setNetwork(-1);
        MainActivity offline = AppHost.launch();
        ViewPager offlineTabs = reader(offline);
        offlineTabs.setCurrentItem(1, false);
        assertEquals(20, articles(readList(offlineTabs)).size());
    }

    @Test
    public void sourceTapListsTheSitesArticles() throws Exception {
        MainActivity main = AppHost.launch();
        final RecyclerView list = readList(reader(main));
        AppHost.waitFor(() -> articles(list).size() == 4);
        Article first = articles(list).get(0);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_list_item_source).performClick();
        Intent site = shadowOf(main).getNextStartedActivity();
        assertEquals("com.fenverio.news.site", site.getAction());
        ResolveInfo answer = main.getPackageManager().resolveActivity(site, 0);
        assertEquals(ReadSiteActivity.class.getName(), answer.activityInfo.name);

        // Built from that intent, the site screen shows the site's name in its toolbar and 15
        // articles, each carrying the tapped article's site id.
        Activity siteList = Robolectric.buildActivity(ReadSiteActivity.class, site).setup().visible().get();
        final RecyclerView articles = (RecyclerView) siteList.findViewById(R.id.rv_read);
        AppHost.waitFor(() -> articles.getAdapter() != null);
        assertEquals(first.getSite_info().getName(), ((android.support.v7.widget.Toolbar) siteList.findViewById(R.id.toolbar)).getTitle());
        for (Article a : articles(articles)) {
            assertEquals(first.getSite_info().getId(), a.getSite_info().getId());
        }
        assertEquals(15, articles(articles).size());
        // The holder is awaited because layout happens on a later pass than the adapter's arrival.
        AppHost.waitFor(() -> articles.findViewHolderForAdapterPosition(0) != null);
        articles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_view).performClick();
        assertEquals(articles(articles).get(0).getOrigin_url(),
                shadowOf(siteList).getNextStartedActivity().getStringExtra("ArticleUrl"));
    }

    @Test
    public void recycledCardsShowTheirOwnPictures() throws Exception {
        MainActivity main = AppHost.launch();
        RecyclerView parent = new RecyclerView(main);
        // Gson builds two articles from inline JSON. The first has three preview pictures and a
        // site icon; the second has only a blank site icon.
        String pictures = "\"prepic1\":\"http://reader.smartisan.com/img/r1.jpg\",\"prepic2\":\"http://reader.smartisan.com/img/r2.jpg\","
                + "\"prepic3\":\"http://reader.smartisan.com/img/r3.jpg\",\"site_info\":{\"pic\":\"http://reader.smartisan.com/img/s.png\"}";
        List<Article> articles = new Gson().fromJson("[{" + pictures + "},{\"site_info\":{\"pic\":\"\"}}]",
                new TypeToken<List<Article>>() {
                }.getType());
        // Only the article list is supplied to the builder; its second and third arguments are
        // null.
        NewsListAdapter reader = new NewsListAdapter.Builder(main, null, null).setArticles(articles).build();
        for (int type : new int[]{1, 4, 5}) {
            ABRecyclerViewTypeExtraHolder holder = reader.onCreateViewHolder(parent, type);
            final ImageView last = (ImageView) holder.itemView.findViewById(type == 4 ? R.id.iv_list_item_2 : R.id.iv_list_item);
            reader.onBindViewHolder(holder, 0);
            if (type == 4) {
                AppHost.waitFor(() -> last.getDrawable() != null);
            }
            reader.onBindViewHolder(holder, 1);
            if (type == 4) {
                assertNull("an empty address clears the slot", last.getDrawable());
            }
            reader.onBindViewHolder(holder, 0);
            assertEquals(View.VISIBLE, last.getVisibility());
        }

        // A type 0 news holder is bound first to a channel without imgsrc and then to one with it.
        // The picture view must be visible again after the second bind.
        NewsChannel withoutPicture = new NewsChannel();
        withoutPicture.setPostid("N0");
        NewsChannel withPicture = new NewsChannel();
        withPicture.setPostid("N1");
        withPicture.setImgsrc("http://c.m.163.com/img/n1.png");
        NewsListAdapter news = new NewsListAdapter.Builder(main, null, null)
                .setChannels(Arrays.asList(withoutPicture, withPicture)).build();
        ABRecyclerViewTypeExtraHolder holder = news.onCreateViewHolder(parent, 0);
        news.onBindViewHolder(holder, 0);
        news.onBindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.iv_list_item).getVisibility());
    }
}
