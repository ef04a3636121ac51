package com.fenverio.cardnews;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenverio.cardnews.activity.MainActivity;
import com.fenverio.cardnews.activity.SplashActivity;
import com.fenverio.cardnews.utils.OKHttpUtil;
import com.squareup.picasso.Picasso;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import newsstub.NewsServerStandIn;
import okhttp3.OkHttpClient;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in its host as Android would: the stand-in for the news servers, the launcher
 * activity, then the activity it opens.
 */
public class AppHost {
    public static final String SAMPLE = "stubs/news-sample.json";

    public static void startNews(String dataFile) throws Exception {
        NewsServerStandIn.start(dataFile);
    }

    /**
     * SplashActivity, as the launcher starts it, and the MainActivity it opens.
     */
    public static MainActivity launch() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        return (MainActivity) Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
    }

    /**
     * Runs the main looper until the condition holds, for up to 15 seconds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            ShadowLooper.idleMainLooper();
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
            } catch (RuntimeException ignored) {
                // not there yet
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    public static ViewPager newsPager(Activity main) {
        return (ViewPager) main.findViewById(R.id.mvp_pager);
    }

    /**
     * The news list of the page the pager shows.
     */
    public static RecyclerView shownList(ViewPager pager) {
        return shownList(pager, R.id.news_list);
    }

    public static RecyclerView shownList(ViewPager pager, int listId) {
        View page = pager.getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() - pager.getScrollX() == 0) {
                page = child;
            }
        }
        return (RecyclerView) page.findViewById(listId);
    }

    /**
     * The texts of the views with this id below the view, in layout order.
     */
    public static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View v, int id, List<String> out) {
        if (v.getId() == id && v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    public static void screenshot(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = 1080, h = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Drops the app's singletons, so the next test's Application starts from nothing. Answers still
     * on their way are let in first and the old image loader is stopped, so that none of them
     * reaches the next test's app.
     */
    public static void reset() throws Exception {
        OkHttpClient client = (OkHttpClient) field(OKHttpUtil.class, "mOkHttpClient").get(OKHttpUtil.getInstance());
        long end = System.currentTimeMillis() + 5000;
        while (client.dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        Picasso picasso = (Picasso) field(Picasso.class, "singleton").get(null);
        clear(Picasso.class, "singleton");
        if (picasso != null) {
            picasso.shutdown();
        }
        ShadowLooper.idleMainLooper();
        clear(com.fenverio.cardnews.cache.FavoriteDb.class, "instance");
        clear(com.fenverio.cardnews.cache.HistoryDb.class, "instance");
        clear(com.fenverio.cardnews.cache.NewsCacheDb.class, "instance");
    }

    private static void clear(Class<?> c, String name) throws Exception {
        field(c, name).set(null, null);
    }

    private static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
