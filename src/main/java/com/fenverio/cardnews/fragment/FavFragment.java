/*
 * Shows the saved favorites as a list and opens the chosen one in NewsContentActivity. initPagers
 * reads FavoriteDb on a new worker thread, stores the result in favList, then posts updateRunnable
 * to handler so the adapter and empty-state text are set on the thread that created the fragment.
 * initPagers runs from onActivityCreated and again on every hide or show, building a new adapter
 * each time. Item clicks use the adapter position as an index into favList.
 */
package com.fenverio.cardnews.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.fenverio.cardnews.R;
import com.fenverio.cardnews.adapter.NewsListAdapter;
import com.fenverio.cardnews.activity.NewsContentActivity;
import com.fenverio.cardnews.beans.NewsFav;
import com.fenverio.cardnews.cache.FavoriteDb;

import java.util.List;

public class FavFragment extends BaseFragment implements NewsListAdapter.OnRecyclerViewListener {

    private TextView emptyView;
    private RecyclerView recyclerView;
    /**
     * Created with the no-argument constructor, so posts run on the Looper of the thread that
     * instantiates the fragment.
     */
    private Handler handler = new Handler();
    private NewsListAdapter adapter;
    private Runnable updateRunnable;
    private List<NewsFav> favList;

    /**
     * Extras for entries of type 0; onItemClick builds the extras for any other type itself.
     */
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
        View view = View.inflate(activity, R.layout.fragment_fav, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_fav);
        emptyView = (TextView) view.findViewById(R.id.tv_fav_nothing);
        //toolbar
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.fav_tool_bar);
        toolbar.setTitle(R.string.fav);
        toolbar.setTitleTextColor(Color.WHITE);
        setupDrawer(toolbar);
        return view;
    }

    @Override
    public void initPagers() {
        // Posted from the worker below only after favList has been assigned, so the list is set
        // when this runs.
        updateRunnable = new Runnable() {
            @Override
            public void run() {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
                recyclerView.setLayoutManager(linearLayoutManager);
                adapter = new NewsListAdapter.Builder(activity, null, null)
                        .setFavList(favList).build();
                adapter.setOnRecyclerViewListener(FavFragment.this);
                recyclerView.setAdapter(adapter);
                // With zero favorites emptyView is shown with the nothing_fav_here text; otherwise
                // it is hidden.
                if (favList.size() != 0) {
                    emptyView.setVisibility(View.GONE);
                }else{
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setText(R.string.nothing_fav_here);
                }
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                favList = FavoriteDb.getInstance().getFavorites();
                handler.post(updateRunnable);
            }
        }).start();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Called for both hiding and showing, so the list is reloaded from the database in either
        // case.
        initPagers();
    }

    @Override
    public void onItemClick(int position, View view) {
        Intent intent;
        intent = new Intent(activity, NewsContentActivity.class);
        NewsFav nf = favList.get(position);
        // Type 0 goes through openNewsContent with newsId-style extras; any other type sends
        // Article* extras, passing the stored newsId as ArticleUrl.
        if (favList.get(position).getType() == 0) {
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
}
