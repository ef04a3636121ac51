package com.fenverio.cardnews;

import android.support.v4.view.ViewPager;

import com.fenverio.cardnews.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start in its host (not a test: mvn test leaves it out by its name). Run it with
 * mvn test -Dtest=StartApp [-Dnews.data=other.json]: it starts the news stand-in, the app, lets the
 * first channel load, writes target/start-screen.png and prints the tabs and the first items.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.startNews(System.getProperty("news.data", AppHost.SAMPLE));
        final MainActivity main = AppHost.launch();
        final ViewPager pager = AppHost.newsPager(main);
        AppHost.waitFor(() -> AppHost.shownList(pager).getAdapter().getItemCount() > 2);
        AppHost.waitFor(() -> !AppHost.texts(AppHost.shownList(pager), R.id.tv_list_item).isEmpty());
        AppHost.waitFor(() -> true);
        AppHost.screenshot(main, "target/start-screen.png");
        StringBuilder tabs = new StringBuilder();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            tabs.append(i == 0 ? "" : " | ").append(pager.getAdapter().getPageTitle(i));
        }
        System.out.println("tabs: " + tabs);
        System.out.println("carousel: " + AppHost.texts(AppHost.shownList(pager), R.id.tv_tab_pager));
        for (String title : AppHost.texts(AppHost.shownList(pager), R.id.tv_list_item)) {
            System.out.println("item: " + title);
        }
        System.out.println("screenshot: target/start-screen.png");
    }
}
