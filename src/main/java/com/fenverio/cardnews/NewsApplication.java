/*
 * Sets up app-wide state when the process starts. It keeps the application context in a static
 * field for code that has no context of its own, makes a cache folder on external storage, and
 * builds one OkHttp client that Picasso then uses for every image download.
 */
package com.fenverio.cardnews;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.squareup.picasso.Picasso;
import com.fenverio.cardnews.utils.MInterceptor;
import com.fenverio.cardnews.utils.OkHttpDownLoader;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class NewsApplication extends Application {

    /**
     * Evaluated once when the class loads, so it holds the external storage path as it was at that
     * moment.
     */
    public static final String cachePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/cardnews_cache";
    private static Context appContext;
    private static File okHttpCacheDir;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set here, so getAppContext returns null until onCreate has run.
        appContext = getApplicationContext();

        okHttpCacheDir = new File(cachePath, "okhttp");
        if (!okHttpCacheDir.exists() || (!okHttpCacheDir.isFile())) {
            okHttpCacheDir.mkdirs();
        }

        // 80000 ms is an 80-second connect timeout. The HTTP cache holds 50 * 1024 * 1024 =
        // 52,428,800 bytes in the app's internal cache directory, not in okHttpCacheDir.
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(80000, TimeUnit.MILLISECONDS)
                .addInterceptor(new MInterceptor())
                .cache(new Cache(getCacheDir(), 50 * 1024 * 1024))
                .build();

        // image loader backed by the OkHttp client above, handed on as the one Picasso.with returns
        Picasso.setSingletonInstance(new Picasso.Builder(this)
                .downloader(new OkHttpDownLoader(client))
                .build());
    }


}
