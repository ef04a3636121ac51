/*
 * Lists the articles of one reader site. onCreate titles the toolbar with the siteName extra and
 * requests page 0 of the site given by siteId. When the answer arrives, each article goes through
 * BaseReadTabPager.filterArticle, the list is put into a NewsListAdapter, and the progress bar is
 * hidden. The articles field is set only then, and item clicks open an article through
 * BaseReadTabPager.openArticle on that same list.
 */
package com.fenverio.cardnews.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import com.fenverio.cardnews.R;
import com.fenverio.cardnews.adapter.NewsListAdapter;
import com.fenverio.cardnews.beans.read.Article;
import com.fenverio.cardnews.beans.read.ArticleList;
import com.fenverio.cardnews.pager.NewsPager.BaseReadTabPager;
import com.fenverio.cardnews.utils.Apis;
import com.fenverio.cardnews.utils.ComUtils;
import com.fenverio.cardnews.utils.OKHttpUtil;
import com.google.gson.Gson;

import java.util.List;

/**
 * Answers "com.fenverio.news.site": the articles of one reader site (extras siteId, siteName),
 * opened like the reader's own lists.
 */
public class ReadSiteActivity extends SwipeBackBaseActivity implements NewsListAdapter.OnRecyclerViewListener {
    private List<Article> articles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_site);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra("siteName"));
        setSupportActionBar(toolbar);
        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_read);
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.pb_rv_read);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A missing siteId extra asks for site 0.
        OKHttpUtil.getAsyn(Apis.getReadSiteUrl(getIntent().getIntExtra("siteId", 0), 0), new OKHttpUtil.ResultCallback() {
            @Override
            public void onResponse(String response) {
                articles = new Gson().fromJson(response, ArticleList.class).getData().getList();
                for (Article article : articles) {
                    BaseReadTabPager.filterArticle(article);
                }
                // setNoImage(false) is passed without looking at the network or any preference.
                NewsListAdapter adapter = new NewsListAdapter.Builder(ReadSiteActivity.this, null, null)
                        .setArticles(articles).setNoImage(false).build();
                adapter.setOnRecyclerViewListener(ReadSiteActivity.this);
                recyclerView.setAdapter(adapter);
                // INVISIBLE keeps the bar's space in the layout.
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onLoadError(String response) {
                // On error the progress bar stays visible and no adapter is set.
                ComUtils.showErrorHint(ReadSiteActivity.this, response);
            }
        });
    }

    @Override
    public void onItemClick(int position, View view) {
        // Clicks can come only after the adapter is set, and by then articles is already filled.
        BaseReadTabPager.openArticle(this, articles, position);
    }

    @Override
    public boolean onItemLongClick(int position) {
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
