/*
 * Loads Guokr articles for a tab in two parts, a headline banner and an article list.
 * initFirstPager starts two requests. The one to the configured URL goes to parseGuokrTopJson,
 * which wraps banner entries in one NewsChannel for afterParsedHead. The one to
 * Apis.getGuokrUrl(0) goes to parseGuokrJson, which builds placeholder-led rows for
 * afterParsedFirstPage. loadNextPager maps a later page, with no placeholder, to afterParsedNext.
 * All three parse paths overwrite the shared guokr field and report failures as error hints.
 */
package com.fenverio.cardnews.pager.NewsPager.parseJson;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonParseException;
import com.fenverio.cardnews.beans.AD;
import com.fenverio.cardnews.beans.Guokr.Guokr;
import com.fenverio.cardnews.beans.Guokr.GuokrItem;
import com.fenverio.cardnews.beans.NewsChannel;
import com.fenverio.cardnews.cache.NewsCacheDb;
import com.fenverio.cardnews.utils.Apis;
import com.fenverio.cardnews.utils.ComUtils;
import com.fenverio.cardnews.utils.OKHttpUtil;

import java.util.ArrayList;
import java.util.List;

public class GuokrDataParse extends BaseTabPagerJsonParse {

    final private String Tag="GuokrDataParse";
    private Context context;
    /**
     * Banner (top) URL, which doubles as the cache key for the banner response.
     */
    private String guokrUrl;
    private Guokr guokr;

    public GuokrDataParse(String guokrUrl, Context context) {
        this.guokrUrl=guokrUrl;
        this.context=context;
    }
    @Override
    public void initFirstPager() {
        // Banner request; its response is cached under guokrUrl and parsed as head data.
        OKHttpUtil.ResultCallback<String> topCallback = new OKHttpUtil.ResultCallback<String>() {
            @Override
            public void onLoadError(String error_info) {
                ComUtils.showErrorHint(context,error_info);
            }

            @Override
            public void onResponse(String response) {
                //默认URL和缓存使用同一个URL
                NewsCacheDb.getInstance().deleteNews(guokrUrl);
                NewsCacheDb.getInstance().saveNews(response, guokrUrl);
                parseGuokrTopJson(response);
            }
        };
        OKHttpUtil.getAsyn(guokrUrl, topCallback);
        // The list request is issued right after the banner request, and nothing in this class
        // orders their callbacks, so afterParsedHead and afterParsedFirstPage can fire in either
        // order.
        OKHttpUtil.ResultCallback<String> resultCallback = new OKHttpUtil.ResultCallback<String>() {
            @Override
            public void onLoadError(String error_info) {
                ComUtils.showErrorHint(context,error_info);

            }

            @Override
            public void onResponse(String response) {
                //默认URL和缓存使用同一个URL
                NewsCacheDb.getInstance().deleteNews(Apis.getGuokrUrl(0));
                // The list response is cached under Apis.getGuokrUrl(0), the URL it was fetched
                // from, so it is kept apart from the banner entry.
                NewsCacheDb.getInstance().saveNews(response, Apis.getGuokrUrl(0));
                parseGuokrJson(response);
            }
        };
        OKHttpUtil.getAsyn(Apis.getGuokrUrl(0),resultCallback);


    }
    @Override
    public void loadNextPager(String keyUrl){

        OKHttpUtil.ResultCallback<String> resultCallback = new OKHttpUtil.ResultCallback<String>() {
            @Override
            public void onLoadError(String error_info) {
                ComUtils.showErrorHint(context,error_info);
            }

            @Override
            public void onResponse(String response) {
                // JsonParseException and a null result from an empty body both lead to the same
                // error hint below.
                try {
                    guokr = gson.fromJson(response,Guokr.class);
                } catch (JsonParseException e) {
                    guokr = null;
                }
                if (guokr == null) {
                    ComUtils.showErrorHint(context,"parse_error: GuokrNextPage ");
                    return;
                }
                List<GuokrItem> result = guokr.getResult();
                List<NewsChannel> newsChannels=new ArrayList<>();
                for (GuokrItem guokrItem : result) {
                    NewsChannel newsChannel=new NewsChannel();
                    newsChannel.setTitle(guokrItem.getTitle());
                    newsChannel.setPostid(guokrItem.getId()+"");
                    // The thumbnail is copied even when it is null or empty; the check below then
                    // marks such rows as type 3.
                    newsChannel.setImgsrc(guokrItem.getHeadlineImgTb());
                    if(guokrItem.getHeadlineImgTb()==null||guokrItem.getHeadlineImgTb().isEmpty()){
                        newsChannel.setType(3);
                    }
                    newsChannel.setSource(guokrItem.getSourceName());
                    // The article link is built from the item id rather than read from the
                    // response.
                    newsChannel.setUrl_3w(Apis.getGuokrOriginUrl(guokrItem.getId()));
                    newsChannels.add(newsChannel);
                }
                afterParsedNext.afterParsedNextPage(newsChannels);

            }
        };
        OKHttpUtil.getAsyn(keyUrl, resultCallback);

    }
    /**
     * Uses the same mapping as the next-page callback, but the list starts with an empty
     * placeholder at index 0 that is reserved for the header.
     */
    public void parseGuokrJson(String json) {

        try {
            guokr = gson.fromJson(json,Guokr.class);
        } catch (JsonParseException e) {
            guokr = null;
        }
        if (guokr == null) {
            ComUtils.showErrorHint(context,"parse_error: Guokr ");
            return;
        }
        List<GuokrItem> result = guokr.getResult();
        List<NewsChannel> newsChannels=new ArrayList<>();
        NewsChannel newsChannelT=new NewsChannel();//头部的占位
        newsChannels.add(newsChannelT);
        for (GuokrItem guokrItem : result) {
            NewsChannel newsChannel=new NewsChannel();
            newsChannel.setTitle(guokrItem.getTitle());
            newsChannel.setPostid(guokrItem.getId()+"");
            newsChannel.setImgsrc(guokrItem.getHeadlineImgTb());
            if(guokrItem.getHeadlineImgTb()==null||guokrItem.getHeadlineImgTb().isEmpty()){
                newsChannel.setType(3);
            }
            newsChannel.setSource(guokrItem.getSourceName());
            newsChannel.setUrl_3w(Apis.getGuokrOriginUrl(guokrItem.getId()));
            newsChannels.add(newsChannel);
        }

        afterParsedFirstPage.afterParsedFirstPage(newsChannels);
    }

    /**
     * Builds the banner from the top response. Unlike the list parsers, it also checks the
     * response's ok flag before building anything.
     */
    public void parseGuokrTopJson(String json){
        try {
            guokr = gson.fromJson(json,Guokr.class);
        } catch (JsonParseException e) {
            guokr = null;
        }
        if (guokr == null) {
            ComUtils.showErrorHint(context,"parse_error: GuokrTop ");
            return;
        }
        // When the flag is false, no listener is called and the server's error code is shown in a
        // short toast.
        if(guokr.isOk()){
            List<GuokrItem> result = guokr.getResult();
            List<NewsChannel> newsChannels=new ArrayList<>();
            List<AD> ads=new ArrayList<>();
            for (GuokrItem guokrItem : result) {
                // Only items with a non-empty custom title become banner entries. Their docid and
                // link use the article id, not the item id used for list rows.
                if(!guokrItem.getCustomTitle().isEmpty()){
                    AD ad=new AD();
                    ad.setTitle(guokrItem.getCustomTitle());
                    Log.d(Tag, "getCustomTitle:"+guokrItem.getCustomTitle());
                    ad.setImgsrc(guokrItem.getPicture());
                    ad.setDocid(guokrItem.getArticleId()+"");
                    ad.setUrl(Apis.getGuokrOriginUrl(guokrItem.getArticleId()));
                    ad.setTag("doc");
                    ads.add(ad);
                }

            }
            // All banner entries go into the ads of a single NewsChannel, so the head listener
            // receives a one-element list even when ads is empty.
            NewsChannel newsChannel=new NewsChannel();
            newsChannel.setAds(ads);
            newsChannels.add(newsChannel);
            afterParsedHead.afterParsedHeadData(newsChannels);
        }else{
            Toast.makeText(context, "guokr_Error_code : " +guokr.getError_code(), Toast.LENGTH_SHORT).show();
        }
    }
}
