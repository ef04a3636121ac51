/*
 * An OkHttp interceptor: when ComUtils reports no connection, it rewrites the request so it is
 * answered only from cache. In every case it replaces the response's caching headers so the answer
 * may be cached for an hour.
 */
package com.fenverio.cardnews.utils;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/**
 * 无网络时强制读取缓存，响应缓存一小时
 */
public class MInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!ComUtils.isNetworkConnection()) {
            request = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build();
        }
        Response response = chain.proceed(request);
        return response.newBuilder()
                .header("Cache-Control", "public,max-age=3600")
                .removeHeader("Pragma")
                .build();
    }
}
