/*
 * Defines the shared base for per-source tab parsers: a subclass fetches its first page through
 * initFirstPager and later pages through loadNextPager, turns the JSON into NewsChannel lists with
 * the shared Gson instance, and hands each list to one of three listeners (head banner, first
 * page, next page). Subclasses call these listeners without a null check, so set them before a
 * fetch completes.
 */
package com.fenverio.cardnews.pager.NewsPager.parseJson;

import com.google.gson.Gson;
import com.fenverio.cardnews.beans.NewsChannel;

import java.util.List;

public abstract class BaseTabPagerJsonParse {
    protected Gson gson=new Gson();
    public void setAfterParsedHeadListener(AfterParsedHead afterParsedHeadListener) {
        this.afterParsedHead= afterParsedHeadListener;
    }

    public AfterParsedHead afterParsedHead;

    public void setAfterParsedListener(AfterParsedFirstPage afterParsedFirstPage) {
        this.afterParsedFirstPage = afterParsedFirstPage;
    }

    public AfterParsedFirstPage afterParsedFirstPage;

    public void setAfterParsedNextListener(AfterParsedNext afterParsedNext) {
        this.afterParsedNext = afterParsedNext;
    }

    public AfterParsedNext afterParsedNext;

    abstract void initFirstPager();

    abstract void loadNextPager(String url);


    public interface AfterParsedFirstPage {
        void afterParsedFirstPage(List<NewsChannel> newsChannels);
    }
    public interface AfterParsedHead {
        void afterParsedHeadData(List<NewsChannel> newsChannels);
    }

    public interface AfterParsedNext {
        void afterParsedNextPage(List<NewsChannel> newsChannels);
    }
}
