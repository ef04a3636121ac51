/*
 * Loads NetEase news lists, rewriting each body so Gson can read it as a News object whose
 * NewsList field holds the rows. initFirstPager and loadNextPager apply the same cut to the body
 * and prepend the NewsList key. The first page caches the rewritten JSON under netEaseUrl and then
 * calls parseNetEaseJson. The next page parses inline. In both cases the deserialised list goes
 * straight to the matching listener.
 */
package com.fenverio.cardnews.pager.NewsPager.parseJson;

import android.content.Context;

import com.google.gson.JsonParseException;
import com.fenverio.cardnews.beans.News;
import com.fenverio.cardnews.beans.NewsChannel;
import com.fenverio.cardnews.cache.NewsCacheDb;
import com.fenverio.cardnews.utils.ComUtils;
import com.fenverio.cardnews.utils.OKHttpUtil;

import java.util.List;

public class NetEaseDataParse extends BaseTabPagerJsonParse {
    private String netEaseUrl;
    private News news;
    private Context context;

    public NetEaseDataParse(String netEaseUrl, Context context) {
        this.netEaseUrl = netEaseUrl;
        this.context=context;
    }

    @Override
    public void initFirstPager() {
        OKHttpUtil.ResultCallback<String> resultCallback=new OKHttpUtil.ResultCallback<String>() {
            @Override
            public void onLoadError(String error_info) {
                ComUtils.showErrorHint(context,error_info);
            }

            @Override
            public void onResponse(String response) {
                String s;
                // If the first 10 characters contain "list", 8 leading characters are cut;
                // otherwise 18 are cut. A shorter answer keeps nothing and fails to parse below.
                if(response.length() >= 10 && response.substring(0,10).contains("list")){
                    // For example, a 30-character body without "list" in its first 10 characters
                    // keeps characters 18 to 29; one with "list" there keeps everything from index
                    // 8.
                    s=response.substring(8);
                }else{
                    s=response.substring(Math.min(18, response.length()));
                }
                // The prepended text opens an object that the remaining text must complete. This
                // rewritten string, not the raw response, is what gets cached, so a cached entry
                // can be passed to parseNetEaseJson as is.
                String json="{\"NewsList\":"+s;

                NewsCacheDb.getInstance().deleteNews(netEaseUrl);
                NewsCacheDb.getInstance().saveNews(json, netEaseUrl);
                parseNetEaseJson(json);
            }
        };
        OKHttpUtil.getAsyn(netEaseUrl,resultCallback);
    }

    @Override
    public void loadNextPager(String nextPageUrl) {
        OKHttpUtil.ResultCallback<String> resultCallback = new OKHttpUtil.ResultCallback<String>() {
            @Override
            public void onLoadError(String error_info) {
                ComUtils.showErrorHint(context,error_info);
            }

            @Override
            public void onResponse(String response) {
                String s;
                // Same cut rule as the first page; the two branches must stay in step, or later
                // pages will be cut differently from the first.
                if(response.length() >= 10 && response.substring(0,10).contains("list")){
                    s=response.substring(8);
                }else{
                    s=response.substring(Math.min(18, response.length()));
                }
                String json="{\"NewsList\":"+s;
                try {
                    news = gson.fromJson(json, News.class);
                } catch (JsonParseException e) {
                    news = null;
                }
                if (news == null) {
                    ComUtils.showErrorHint(context,"parse_error: NetEaseNextPage ");
                    return;
                }
                // Unlike the other parsers, the deserialised list is passed on as is, with no
                // per-item mapping and no placeholder row.
                List<NewsChannel> newsChannels = news.getNewsList();
                afterParsedNext.afterParsedNextPage(newsChannels);
            }
        };
        OKHttpUtil.getAsyn(nextPageUrl, resultCallback);
    }

    /**
     * Public and string-based, so the same JSON that initFirstPager caches can be parsed again
     * later.
     */
    public void parseNetEaseJson(String json) {

        try {
            news = gson.fromJson(json, News.class);
        } catch (JsonParseException e) {
            news = null;
        }
        if (news == null) {
            ComUtils.showErrorHint(context,"parse_error: NetEase ");
            return;
        }
        // No placeholder is inserted, so the first-page list starts directly with news rows.
        List<NewsChannel> newsChannels = news.getNewsList();
        afterParsedFirstPage.afterParsedFirstPage(newsChannels);
    }
}
