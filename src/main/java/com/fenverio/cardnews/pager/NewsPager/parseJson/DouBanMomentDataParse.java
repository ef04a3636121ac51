/*
 * Loads Douban Moment posts and turns them into NewsChannel rows for a tab. initFirstPager fetches
 * the configured URL and replaces its cached copy. parseDoubanJson then builds a list that starts
 * with an empty placeholder and sends it to afterParsedFirstPage. loadNextPager fetches a given
 * URL and sends the mapped posts to afterParsedNext, with no placeholder and no caching. Both
 * paths overwrite the shared doubanMoment field and report network or parse failures through
 * ComUtils.showErrorHint instead of calling a listener.
 */
package com.fenverio.cardnews.pager.NewsPager.parseJson;

import android.content.Context;

import com.google.gson.JsonParseException;
import com.fenverio.cardnews.beans.DoubanMoment.DoubanMoment;
import com.fenverio.cardnews.beans.DoubanMoment.DoubanMomentItem;
import com.fenverio.cardnews.beans.NewsChannel;
import com.fenverio.cardnews.cache.NewsCacheDb;
import com.fenverio.cardnews.utils.ComUtils;
import com.fenverio.cardnews.utils.OKHttpUtil;

import java.util.ArrayList;
import java.util.List;

public class DouBanMomentDataParse extends BaseTabPagerJsonParse {

    /**
     * First-page URL, which is also the cache key, so the cached entry is stored under the address
     * it was fetched from.
     */
    private String doubanUrl;
    private DoubanMoment doubanMoment;
    private Context context;

    public DouBanMomentDataParse(String doubanUrl, Context context) {
        this.doubanUrl = doubanUrl;
        this.context = context;
    }
    @Override
    public void initFirstPager() {
        OKHttpUtil.ResultCallback<String> resultCallback = new OKHttpUtil.ResultCallback<String>() {
            @Override
            public void onLoadError(String error_info) {
                ComUtils.showErrorHint(context,error_info);
            }

            @Override
            public void onResponse(String response) {
                //默认URL和缓存使用同一个URL
                NewsCacheDb.getInstance().deleteNews(doubanUrl);
                // The old entry for this URL is removed before the raw response is stored. Storing
                // happens before parsing, so a body that then fails to parse is still cached.
                NewsCacheDb.getInstance().saveNews(response, doubanUrl);
                parseDoubanJson(response);
            }
        };
        OKHttpUtil.getAsyn(doubanUrl, resultCallback);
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
                // Gson throws JsonParseException on malformed JSON and returns null for an empty
                // body; mapping the exception to null lets the single check below handle both
                // cases.
                try {
                    doubanMoment = gson.fromJson(response,DoubanMoment.class);
                } catch (JsonParseException e) {
                    doubanMoment = null;
                }
                if (doubanMoment == null) {
                    ComUtils.showErrorHint(context,"parse_error: DouBanMomentNextPage ");
                    return;
                }
                List<DoubanMomentItem> posts = doubanMoment.getPosts();
                List<NewsChannel> newsChannels=new ArrayList<>();
                for (DoubanMomentItem post : posts) {
                    NewsChannel newsChannel=new NewsChannel();
                    newsChannel.setTitle(post.getTitle());
                    newsChannel.setPostid(post.getId()+"");
                    // A post with no thumbnail gets type 3 and no image URL; otherwise the small
                    // version of its first thumbnail is used.
                    if(post.getThumbs().size()!=0){
                        newsChannel.setImgsrc(post.getThumbs().get(0).getSmall().getUrl());
                    }else{
                        newsChannel.setType(3);
                    }
                    // The author is optional, and the author name and avatar stay unset when it is
                    // absent.
                    if(post.getAuthor()!=null) {
                        newsChannel.setAuthor_name(post.getAuthor().getName());
                        newsChannel.setAuthor_pic(post.getAuthor().getAvatar());
                    }
                    newsChannel.setSource(post.getAbstractX());
                    newsChannel.setUrl_3w(post.getShortUrl());
                    newsChannels.add(newsChannel);
                }
                // Unlike parseDoubanJson, this list has no placeholder at index 0 and holds
                // exactly one row per post.
                afterParsedNext.afterParsedNextPage(newsChannels);
            }
        };
        OKHttpUtil.getAsyn(nextPageUrl, resultCallback);
    }

    /**
     * Takes the JSON text directly rather than fetching it, so it serves the fresh response from
     * initFirstPager as well as any caller holding a saved copy.
     */
    public void parseDoubanJson(String json) {

        try {
            doubanMoment = gson.fromJson(json,DoubanMoment.class);
        } catch (JsonParseException e) {
            doubanMoment = null;
        }
        if (doubanMoment == null) {
            ComUtils.showErrorHint(context,"parse_error: DouBanMoment ");
            return;
        }
        List<DoubanMomentItem> posts = doubanMoment.getPosts();

        List<NewsChannel> newsChannels=new ArrayList<>();
        // Index 0 holds an empty NewsChannel, so two posts give a three-entry list with the post
        // rows at indexes 1 and 2.
        NewsChannel newsChannelT=new NewsChannel();//空的占位
        newsChannels.add(newsChannelT);
        for (DoubanMomentItem post : posts) {
            NewsChannel newsChannel=new NewsChannel();
            newsChannel.setTitle(post.getTitle());
            newsChannel.setPostid(post.getId()+"");
            if(post.getThumbs().size()!=0){
                newsChannel.setImgsrc(post.getThumbs().get(0).getSmall().getUrl());
            }else{
                newsChannel.setType(3);
            }

            if(post.getAuthor()!=null) {
                newsChannel.setAuthor_name(post.getAuthor().getName());
                newsChannel.setAuthor_pic(post.getAuthor().getAvatar());
            }
            newsChannel.setSource(post.getAbstractX());
            newsChannel.setUrl_3w(post.getShortUrl());
            newsChannels.add(newsChannel);
        }
        // afterParsedFirstPage must already be set; it is called directly.
        afterParsedFirstPage.afterParsedFirstPage(newsChannels);
    }
}
