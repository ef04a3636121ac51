/*
 * Lets Picasso fetch images through a caller-supplied OkHttpClient, so the client's HTTP cache
 * serves repeat loads. load turns Picasso's network policy bits into an OkHttp CacheControl and
 * runs the request synchronously on the calling thread. It returns the body stream, or throws a
 * ResponseException for a failed status.
 */
package com.fenverio.cardnews.utils;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import android.net.Uri;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.NetworkPolicy;

import java.io.IOException;

// 本类用于在图片加载时使用SD卡内的缓存文件，防止重复使用流量和加载慢。
public class OkHttpDownLoader implements Downloader {

    private OkHttpClient mClient = null;

    public OkHttpDownLoader(OkHttpClient the_client) {
        mClient = the_client;
    }

    @Override
    public Downloader.Response load(Uri uri, int networkPolicy) throws IOException {
        // Handle offline and cache control headers correctly with OkHttp.
        CacheControl.Builder cacheBuilder = new CacheControl.Builder();
        // A policy of 0 leaves the cache control empty, so the client's normal caching applies.
        if (networkPolicy != 0) {
            if (NetworkPolicy.isOfflineOnly(networkPolicy)) {
                // Offline-only permits nothing but a stored response.
                cacheBuilder.onlyIfCached();
            } else {
                if (!NetworkPolicy.shouldReadFromDiskCache(networkPolicy)) {
                    // Skipping disk reads maps to no-cache and skipping disk writes to no-store;
                    // both can apply together.
                    cacheBuilder.noCache();
                }
                if (!NetworkPolicy.shouldWriteToDiskCache(networkPolicy)) {
                    cacheBuilder.noStore();
                }
            }
        }

        Request request = new Request.Builder()
                .cacheControl(cacheBuilder.build())
                .url(uri.toString())
                .build();

        // execute blocks, so load must run off the main thread.
        okhttp3.Response response = mClient.newCall(request).execute();
        // A failed answer is Picasso's error, not image data; a 504 under only-if-cached lets it
        // go to the network.
        if (!response.isSuccessful()) {
            response.body().close();
            throw new Downloader.ResponseException(response.code() + " " + response.message(), networkPolicy, response.code());
        }

        // false marks the data as not from cache; contentLength is -1 when the length is unknown.
        return new Downloader.Response(response.body().byteStream(), false, response.body().contentLength());
    }

    /**
     * The client belongs to the caller, so nothing is closed here.
     */
    public void shutdown(){}
}
