/*
 * Robolectric tests that pin down rules the app's screens depend on: stored channel ids choosing
 * tabs, news paging and its stop, no-image cards, the favourite and news-cache databases, date
 * formatting, HTTP error reporting, serialization of parsed beans, scroll callbacks and carousel
 * clicks. The screen tests write preferences or the served news file before launching MainActivity
 * through AppHost, and read the results through helpers shared with NewsCenterTest and
 * LibraryTest. The database and utility tests call the singletons and static helpers directly.
 */
package com.fenverio.cardnews;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenverio.cardnews.activity.MainActivity;
import com.fenverio.cardnews.adapter.CarouselPagerAdapter;
import com.fenverio.cardnews.adapter.NewsListAdapter;
import com.fenverio.cardnews.beans.DoubanMoment.DoubanMoment;
import com.fenverio.cardnews.beans.DoubanMoment.DoubanMomentItem;
import com.fenverio.cardnews.cache.FavoriteDb;
import com.fenverio.cardnews.cache.NewsCacheDb;
import com.fenverio.cardnews.utils.ComUtils;
import com.fenverio.cardnews.utils.OKHttpUtil;
import com.fenverio.cardnews.utils.PrefUtil;
import com.fenverio.cardnews.view.MyRecyclerView.RecyclerViewScrollManager;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the screens rest on.
 */
public class RulesTest extends AppTestBase {

    @Test
    public void storedChannelIdsOfSeveralDigitsPickTheTabs() throws Exception {
        // Ids are stored as a comma-separated string and must be read whole, not digit by digit.
        // Here 26 gives the auto tab, 12 Politics and 3 Scoops, in stored order.
        PrefUtil.setString("myChannels", "26,12,3");
        MainActivity main = AppHost.launch();
        ViewPager pager = AppHost.newsPager(main);
        assertEquals(Arrays.asList(main.getString(R.string.page_auto_title), main.getString(R.string.page_Politics_title),
                main.getString(R.string.page_Scoops_title)), Arrays.asList(pager.getAdapter().getPageTitle(0),
                pager.getAdapter().getPageTitle(1), pager.getAdapter().getPageTitle(2)));
        assertTrue("the list-wrapped answer is cut as well as the tid one",
                NewsCenterTest.titles(NewsCenterTest.loaded(pager)).contains("汽车 新闻 2：今日要闻第2条"));
    }

    @Test
    public void netEasePagingStopsAfterEightPagesOrAnEmptyPage() throws Exception {
        // Builds 200 generated items, L0 to L199, all joined by commas except the first, so the
        // paging limit is reached well before the data runs out.
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < 200; i++) {
            items.append(i == 0 ? "" : ",").append("{\"title\":\"长列表 ").append(i).append("\",\"postid\":\"L").append(i)
                    .append("\",\"imgsrc\":\"\",\"daysAgo\":0,\"url_3w\":\"http://news.163.com/a/L").append(i).append(".html\"}");
        }
        String sample = new String(Files.readAllBytes(new File(AppHost.SAMPLE).toPath()), StandardCharsets.UTF_8);
        File data = File.createTempFile("news", ".json");
        // The generated items become the array under T1348647909107, and the sample's own items
        // follow under an "unused" key, which keeps the JSON valid.
        Files.write(data.toPath(), sample.replace("\"T1348647909107\":[", "\"T1348647909107\":[" + items + "],\"unused\":[")
                .getBytes(StandardCharsets.UTF_8));
        AppHost.startNews(data.getPath());
        final ViewPager pager = AppHost.newsPager(AppHost.launch());
        NewsCenterTest.loaded(pager);
        final RecyclerView list = AppHost.shownList(pager);
        // Each page is requested by bringing the list to rest at its bottom, and the loop waits
        // for 20 × page − 1 titles. For example, page 2 gives 39 and page 9 gives 179.
        for (int page = 2; page <= 9; page++) {
            final int count = page * 20 - 1;
            stopAtBottom(list);
            stopAtBottom(list);
            AppHost.waitFor(() -> NewsCenterTest.titles((NewsListAdapter) list.getAdapter()).size() == count);
        }
        // At 179 of the 200 titles, showing loading_over proves that paging stopped on the page
        // count and not because the data ran out.
        stopAtBottom(list);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.loading_over),
                ((TextView) list.getRootView().findViewById(R.id.tv_loading)).getText().toString());

        // Second case: channel 1 comes first, and its served data yields 24 titles after one
        // further page, after which the next page comes back empty.
        PrefUtil.setString("myChannels", "1,0,2");
        AppHost.startNews(AppHost.SAMPLE);
        final ViewPager tech = AppHost.newsPager(AppHost.launch());
        final RecyclerView techList = AppHost.shownList(tech);
        NewsCenterTest.loaded(tech);
        stopAtBottom(techList);
        stopAtBottom(techList);
        AppHost.waitFor(() -> NewsCenterTest.titles((NewsListAdapter) techList.getAdapter()).size() == 24);
        stopAtBottom(techList);
        stopAtBottom(techList);
        // No title count changes when the empty page arrives, so a fixed 1.5 s of real time gives
        // that answer room to land before loading_over is checked.
        final long answered = System.currentTimeMillis() + 1500;
        AppHost.waitFor(() -> System.currentTimeMillis() > answered);
        stopAtBottom(techList);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.loading_over),
                ((TextView) techList.getRootView().findViewById(R.id.tv_loading)).getText().toString());
        // Refreshing must clear the stop. The list first drops below 24 titles, then paging
        // reaches 24 again.
        pullToRefresh(techList);
        AppHost.waitFor(() -> NewsCenterTest.titles((NewsListAdapter) techList.getAdapter()).size() < 24);
        stopAtBottom(techList);
        stopAtBottom(techList);
        AppHost.waitFor(() -> NewsCenterTest.titles((NewsListAdapter) techList.getAdapter()).size() == 24);
    }

    @Test
    public void readerCardsAreNoImageCardsOnCellularWithNoImage() throws Exception {
        // Cellular network plus the isNoImage preference must turn every reader card into view
        // type 2.
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        PrefUtil.setBoolean("isNoImage", true);
        final ViewPager tabs = LibraryTest.reader(AppHost.launch());
        final RecyclerView list = LibraryTest.readList(tabs);
        AppHost.waitFor(() -> LibraryTest.articles(list).size() == 4);
        for (int i = 0; i < 4; i++) {
            assertEquals(2, list.getAdapter().getItemViewType(i));
        }
    }

    @Test
    public void favouritesKeepDuplicatesNewestFirstAndRemoveAllOfThem() {
        // Adding id A twice keeps both rows, and the newest comes first. So the list has 3 entries
        // headed by "first again", and removing A leaves only B.
        FavoriteDb db = FavoriteDb.getInstance();
        db.addFavorite("A", "", "first", "", "", 0, 0, "", "");
        db.addFavorite("B", "", "second", "", "", 0, 0, "", "");
        db.addFavorite("A", "", "first again", "", "", 0, 0, "", "");
        assertEquals("first again", db.getFavorites().get(0).getTitle());
        assertEquals(3, db.getFavorites().size());
        db.removeFavorite("A");
        assertEquals(1, db.getFavorites().size());
        assertFalse(db.isFavorite("A"));
    }

    @Test
    public void newsCacheReturnsTheLastSavedAnswerAndClearsByUrl() {
        // Saving u1 twice returns the later answer, and deleting u1 leaves u2. Per the final
        // assert, deleteNews(null) also removes u2.
        NewsCacheDb cache = NewsCacheDb.getInstance();
        cache.saveNews("old", "u1");
        cache.saveNews("new", "u1");
        cache.saveNews("other", "u2");
        assertEquals("new", cache.getNewsJsonByUrl("u1"));
        cache.deleteNews("u1");
        assertFalse(cache.hasNews("u1"));
        assertTrue(cache.hasNews("u2"));
        cache.deleteNews(null);
        assertNull(cache.getNewsJsonByUrl("u2"));
    }

    @Test
    public void datesAreFormattedByType() {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // Type 0 gives the compact day form offset by the second argument (−1 is yesterday), and
        // type 1 gives the dashed form of today.
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(yesterday.getTime()), ComUtils.getDate(0, -1));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime()), ComUtils.getDate(1, 0));
        TimeZone zone = TimeZone.getDefault();
        // convertTime takes seconds, and the default zone is pinned to UTC so the expected day
        // does not shift with the host's zone. The finally block restores the zone for later
        // tests.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            assertEquals("2017-07-14", ComUtils.convertTime(1500000000L));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void missingOrUnreachableAnswersReachTheErrorWithTheirUrl() throws Exception {
        // A one-element array lets the anonymous callback record a value from inside its body.
        final String[] got = new String[1];
        final List<String> errors = new ArrayList<>();
        OKHttpUtil.ResultCallback callback = new OKHttpUtil.ResultCallback() {
            public void onResponse(String response) {
                got[0] = response;
            }

            public void onLoadError(String url) {
                errors.add(url);
            }
        };
        // The first request asks for a path with no answer and the second for port 1, which cannot
        // be reached. Both must reach onLoadError with the URL exactly as requested, and
        // onResponse must never be called.
        OKHttpUtil.getAsyn("http://c.m.163.com/nc/article/NOSUCH/full.html", callback);
        AppHost.waitFor(() -> errors.size() == 1);
        OKHttpUtil.getAsyn("http://c.m.163.com:1/nc/article/D9107001/full.html", callback);
        AppHost.waitFor(() -> errors.size() == 2);
        assertEquals(Arrays.asList("http://c.m.163.com/nc/article/NOSUCH/full.html",
                "http://c.m.163.com:1/nc/article/D9107001/full.html"), errors);
        assertNull(got[0]);
    }

    @Test
    public void parsedDoubanPostsSurviveSerialization() throws Exception {
        DoubanMoment moment = new Gson().fromJson("{\"posts\":[{\"author\":{\"name\":\"作者\"},"
                + "\"thumbs\":[{\"small\":{\"url\":\"http://img1.doubanio.com/s.png\"}}]}]}", DoubanMoment.class);
        // Java serialization walks the whole graph, so the nested author and thumb beans must be
        // Serializable as well, or writeObject throws NotSerializableException.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(moment);
        DoubanMomentItem post = ((DoubanMoment) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))
                .readObject()).getPosts().get(0);
        assertEquals("作者", post.getAuthor().getName());
        assertEquals("http://img1.doubanio.com/s.png", post.getThumbs().get(0).getSmall().getUrl());
    }

    @Test
    public void aScrollListenerHearsTheListStopWithoutALocationListener() throws Exception {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        // Only a ScrollListener is registered, so the manager must deliver scroll-state changes
        // with no location listener set.
        RecyclerViewScrollManager manager = new RecyclerViewScrollManager();
        final List<Boolean> heard = new ArrayList<>();
        manager.setScrollListeners(new RecyclerViewScrollManager.ScrollListener() {
            public void onScrolled(int dx, int dy) {
            }

            public void isScrolling(boolean isScrolling, boolean isScrollIdle) {
                heard.add(isScrolling);
            }
        });
        manager.registerScrollListener(list);
        // Dragging must report isScrolling true, and going idle must report false, in that order.
        scroll(list, RecyclerView.SCROLL_STATE_DRAGGING);
        scroll(list, RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(Arrays.asList(true, false), heard);
    }

    @Test
    public void carouselSlidesWithoutAnIdOrOfKindLinkOpenNothing() {
        Context context = AppHost.launch();
        // Slide 0 has an empty id and kind photoset, so clicking it shows the "No URL" toast.
        // Slide 1 is of kind link, so clicking it starts no activity.
        CarouselPagerAdapter adapter = new CarouselPagerAdapter(2, context, Arrays.asList("a", "b"),
                Arrays.asList("", ""), true, Arrays.asList("", "x"), Arrays.asList("photoset", "link"), Arrays.asList("", ""));
        ((View) adapter.instantiateItem(new FrameLayout(context), 0)).performClick();
        assertEquals("No URL", ShadowToast.getTextOfLatestToast());
        ((View) adapter.instantiateItem(new FrameLayout(context), 1)).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
