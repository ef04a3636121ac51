/*
 * Runs GET requests on one shared OkHttpClient and hands the results back on the main thread.
 * getAsyn obtains the singleton, _getAsyn builds the request, and deliveryResult enqueues it.
 * OkHttp calls back on a worker thread, and every outcome is posted through a main-looper Handler
 * to the ResultCallback. The callback gets the body text for status 200 and the requested address
 * for anything else.
 */
package com.fenverio.cardnews.utils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

public class OKHttpUtil {
    private static OKHttpUtil mInstance;
    /**
     * Bound to the main looper, so callbacks may touch views.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    private static final int NETWORK_OK = 200;
    private static final int NET_NOT_FOUND = 404;
    private OkHttpClient mOkHttpClient;

    private OKHttpUtil() {
        mOkHttpClient = new OkHttpClient.Builder()
                .build();
    }

    private void _getAsyn(String url, final ResultCallback callback) {
        Request request = new Request.Builder()
                .url(url)
                .header("User-Agent", "NewsApp")
                .build();
        deliveryResult(callback, request, url);
    }


    private void deliveryResult(final ResultCallback callback, Request request, final String url) {

        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoadError(url);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // 200 reaches onResponse; any other status, like a failed call, reaches onLoadError.
                switch (response.code()) {
                    case NETWORK_OK:
                        // The body is read into a String here on the worker thread, since reading
                        // it does I/O and the response is closed below.
                        final String string = response.body().string();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(string);
                            }
                        });
                        break;
                    case NET_NOT_FOUND:
                    default:
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // onLoadError receives the requested URL, not a response body,
                                // despite its parameter name.
                                callback.onLoadError(url);
                            }
                        });
                        break;
                }
                // Closing after the switch releases the connection for every status; for 200 the
                // body has already been copied into string.
                response.close();
            }
        });
    }


    /**
     * Created on first use.
     */
    public static OKHttpUtil getInstance() {
        if (mInstance == null) {
            synchronized (OKHttpUtil.class) {
                mInstance = new OKHttpUtil();
            }
        }
        return mInstance;
    }


    public static void getAsyn(String url, ResultCallback callback) {

        getInstance()._getAsyn(url, callback);
    }

    /**
     * Both methods are called on the main thread via the Handler.
     */
    public interface ResultCallback<T> {
        void onResponse(String response);

        void onLoadError(String response);
    }
}
