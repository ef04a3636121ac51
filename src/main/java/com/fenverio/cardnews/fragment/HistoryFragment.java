/*
 * Shows browsing history with the same list, layout and click routing as the favorites screen, but
 * read from HistoryDb. initPagers loads historyList on a worker thread and posts updateRunnable to
 * handler, which builds a new adapter and toggles the empty view. The fragment also adds an
 * options menu: the shared news-center menu with the add-channel item hidden, whose clear-history
 * item wipes HistoryDb and reloads the list.
 */
package com.fenverio.cardnews.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.fenverio.cardnews.R;
import com.fenverio.cardnews.adapter.NewsListAdapter;
import com.fenverio.cardnews.activity.NewsContentActivity;
import com.fenverio.cardnews.beans.NewsFav;
import com.fenverio.cardnews.cache.HistoryDb;

import java.util.List;

public class HistoryFragment extends BaseFragment implements NewsListAdapter.OnRecyclerViewListener {

    private TextView emptyView;
    private RecyclerView recyclerView;
    /**
     * Created with the no-argument constructor, so updateRunnable runs on the Looper of the thread
     * that instantiates the fragment.
     */
    private Handler handler = new Handler();
    private NewsListAdapter adapter;
    private Runnable updateRunnable;
    private Toolbar historyToolbar;
    private List<NewsFav> historyList;

    private void openNewsContent(NewsFav fav) {
        Intent intent = new Intent(activity, NewsContentActivity.class);
        intent.putExtra("newsId", fav.getNewsId());
        intent.putExtra("imgSrc", fav.getImgSrc());
        intent.putExtra("title", fav.getTitle());
        intent.putExtra("source", fav.getSource());
        intent.putExtra("boardId", fav.getBoardid());
        intent.putExtra("url", fav.getUrl_3w());
        activity.startActivity(intent);
    }

    @Override
    public boolean isTopLevel() {
        return false;
    }

    @Override
    public View createView() {
        // Reuses the favorites layout and its view ids; only the toolbar title differs.
        View view = View.inflate(activity, R.layout.fragment_fav, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_fav);
        emptyView = (TextView) view.findViewById(R.id.tv_fav_nothing);
        //toolbar
        historyToolbar = (Toolbar) view.findViewById(R.id.fav_tool_bar);
        historyToolbar.setTitle(R.string.history);
        historyToolbar.setTitleTextColor(Color.WHITE);
        setupDrawer(historyToolbar);
        return view;
    }

    @Override
    public void initPagers() {
        updateRunnable = new Runnable() {
            @Override
            public void run() {
                // Posted from the worker only after historyList has been assigned, so the list is
                // set here.
                adapter = new NewsListAdapter.Builder(activity, null, null)
                        .setFavList(historyList).build();
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
                recyclerView.setLayoutManager(linearLayoutManager);
                adapter.setOnRecyclerViewListener(HistoryFragment.this);
                recyclerView.setAdapter(adapter);
                // With no history entries emptyView is shown with the nothing_his_here text;
                // otherwise it is hidden.
                if (historyList.size() != 0) {
                    emptyView.setVisibility(View.GONE);
                }else{
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setText(R.string.nothing_his_here);
                }
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                historyList = HistoryDb.getInstance().getHistory();
                handler.post(updateRunnable);
            }
        }).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true);
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_news_center, menu);
        // The menu resource is shared with NewsCenterFragment, which hides the clear-history item
        // instead; here the add-channel item is hidden.
        menu.findItem(R.id.menu_news_add_channel).setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Called for both hiding and showing, so history is reread every time visibility changes.
        initPagers();
    }

    @Override
    public void onItemClick(int position, View view) {
        Intent intent;
        intent = new Intent(activity, NewsContentActivity.class);
        NewsFav nf = historyList.get(position);
        // Type 0 goes through openNewsContent with newsId-style extras; any other type sends
        // Article* extras, passing the stored newsId as ArticleUrl.
        if (historyList.get(position).getType() == 0) {
            openNewsContent(nf);
        } else {
            intent.putExtra("ArticleUrl", nf.getNewsId());
            intent.putExtra("ArticleTitle", nf.getTitle());
            intent.putExtra("ArticleImg", nf.getImgSrc());
            intent.putExtra("ArticleSource", nf.getSource());
            intent.putExtra("ArticleDes", nf.getDes());
            intent.putExtra("ArticleDate", nf.getPub_date());
            startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(int position) {
        return false;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            //清空浏览记录
            case R.id.menu_news_clear_history:
                // Clears the store, then initPagers rereads it on a worker thread and rebuilds the
                // list and empty view.
                HistoryDb.getInstance().clearHistory();
                 initPagers();
                break;
            default:
                break;
        }
        // Every item is reported as handled by returning true.
        return true;
    }
}
