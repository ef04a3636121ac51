/*
 * Loads Zhihu Daily stories for a tab. initFirstPager fetches the configured URL, replaces its
 * cache entry and calls parseZhiHuDailyJson. That method puts the top stories, as AD banners, into
 * one NewsChannel at index 0, follows it with one row per titled story, and sends the list to
 * afterParsedFirstPage. loadNextPager maps a later page's stories, with no banner row, to
 * afterParsedNext. Both paths overwrite the shared zhihuDaily field, and network and parse errors
 * go to ComUtils.showErrorHint.
 */
package com.fenverio.cardnews.pager.NewsPager.parseJson;

import android.content.Context;

import com.google.gson.JsonParseException;
import com.fenverio.cardnews.beans.AD;
import com.fenverio.cardnews.beans.NewsChannel;
import com.fenverio.cardnews.beans.zhihuDaily.StoriesBean;
import com.fenverio.cardnews.beans.zhihuDaily.TopStoriesBean;
import com.fenverio.cardnews.beans.zhihuDaily.ZhihuDaily;
import com.fenverio.cardnews.cache.NewsCacheDb;
import com.fenverio.cardnews.utils.Apis;
import com.fenverio.cardnews.utils.ComUtils;
import com.fenverio.cardnews.utils.OKHttpUtil;

import java.util.ArrayList;
import java.util.List;

public class ZhiHuDailyDataParse extends BaseTabPagerJsonParse {


    /**
     * First-page URL, also used as the cache key.
     */
    private String zhihuUrl;
    private ZhihuDaily zhihuDaily;
    private Context context;

    public ZhiHuDailyDataParse(String zhihuUrl, Context context) {
        this.zhihuUrl = zhihuUrl;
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
                NewsCacheDb.getInstance().deleteNews(zhihuUrl);
                // The response is cached raw before it is parsed, so a body that fails to parse is
                // still stored.
                NewsCacheDb.getInstance().saveNews(response, zhihuUrl);
                parseZhiHuDailyJson(response);
            }
        };
        OKHttpUtil.getAsyn(zhihuUrl, resultCallback);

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
                // JsonParseException and a null result from an empty body both end in the error
                // hint below.
                try {
                    zhihuDaily = gson.fromJson(response,ZhihuDaily.class);
                } catch (JsonParseException e) {
                    zhihuDaily = null;
                }
                if (zhihuDaily == null) {
                    ComUtils.showErrorHint(context,"parse_error: ZhiHuDailyNextPage ");
                    return;
                }
                List<StoriesBean> stories = zhihuDaily.getStories();
                List<NewsChannel> newsChannels=new ArrayList<>();
                // Unlike the first page, every story is mapped here with no null or empty-title
                // filter, and each story needs at least one image because the first one becomes
                // the thumbnail.
                for (StoriesBean story : stories) {
                    NewsChannel newsChannel=new NewsChannel();
                    newsChannel.setTitle(story.getTitle());
                    newsChannel.setPostid(story.getId());
                    newsChannel.setImgsrc(story.getImages().get(0));
                    // The link is built from the story id rather than read from the response.
                    newsChannel.setUrl_3w(Apis.getHuDailyOriginUrl(story.getId()));
                    newsChannels.add(newsChannel);
                }
                afterParsedNext.afterParsedNextPage(newsChannels);

            }
        };
        OKHttpUtil.getAsyn(nextPageUrl, resultCallback);
    }
    public void parseZhiHuDailyJson(String json) {

        try {
            zhihuDaily = gson.fromJson(json,ZhihuDaily.class);
        } catch (JsonParseException e) {
            zhihuDaily = null;
        }
        if (zhihuDaily == null) {
            ComUtils.showErrorHint(context,"parse_error: ZhiHuDaily ");
            return;
        }
        List<StoriesBean> stories = zhihuDaily.getStories();
        List<TopStoriesBean> topStories = zhihuDaily.getTopStories();

        List<NewsChannel> list=new ArrayList<>();
        List<AD> ads=new ArrayList<>();
        for (TopStoriesBean topStorie : topStories) {
            // Top stories with an empty title are left out of the banner; each banner's docid and
            // link both come from the top story's id.
            if(!topStorie.getTitle().isEmpty()){
                AD ad=new AD();
                ad.setTitle(topStorie.getTitle());
                ad.setImgsrc(topStorie.getImage());
                ad.setDocid(topStorie.getId());
                ad.setUrl(Apis.getHuDailyOriginUrl(topStorie.getId()));
                ad.setTag("doc");
                ads.add(ad);
            }

        }
        // The banner row is always at index 0, even when ads is empty. With five titled top
        // stories and ten titled stories, the list has eleven entries: the banner row plus ten
        // story rows.
        NewsChannel newsChannel=new NewsChannel();
        newsChannel.setAds(ads);
        list.add(newsChannel);


        for (StoriesBean story : stories) {
            // Null stories and stories with an empty title are skipped, so the list can be shorter
            // than stories plus one.
            if(story!=null && !story.getTitle().isEmpty()){
                NewsChannel newsChannel1 =new NewsChannel();
                newsChannel1.setTitle(story.getTitle());
                newsChannel1.setPostid(story.getId());
                newsChannel1.setImgsrc(story.getImages().get(0));
                newsChannel1.setUrl_3w(Apis.getHuDailyOriginUrl(story.getId()));
                list.add(newsChannel1);
            }

        }
        // afterParsedFirstPage must already be set, because it is called without a check.
        afterParsedFirstPage.afterParsedFirstPage(list);

    }
}
