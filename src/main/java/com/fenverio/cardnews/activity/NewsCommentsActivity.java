/*
 * Loads the comments for one news item, identified by the boardId and newsId extras, and lists
 * them with quoted floors nested under each comment. parseJson fetches the list asynchronously
 * with OKHttpUtil and lets Gson read it into Comments. It turns each post into an ordered map from
 * floor key to NumBean. CommentsListAdapter then turns each map into one row: the last entry is
 * the comment itself, and the earlier entries go to a FloorView as its quoted sub-floors. An empty
 * result hides the progress bar and shows the no-comments text.
 */
package com.fenverio.cardnews.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.fenverio.cardnews.R;
import com.fenverio.cardnews.beans.NewsComments.Comments;
import com.fenverio.cardnews.beans.NewsComments.NewsCommentItem;
import com.fenverio.cardnews.beans.NewsComments.NumBean;
import com.fenverio.cardnews.utils.ComUtils;
import com.fenverio.cardnews.utils.OKHttpUtil;
import com.fenverio.cardnews.view.FloorView;
import com.fenverio.cardnews.view.SubComments;
import com.fenverio.cardnews.view.SubFloorFactory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class NewsCommentsActivity extends SwipeBackBaseActivity {

    private TextView tvComments;
    private ProgressBar mProgressBar;
    private RecyclerView recyclerView;
    private LinearLayout container;
    private ListView listView;
    private String boardId;
    private String newsId;
    private String commmentUrl;
    final static String Tag = "NewsCommentsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_news_comments);
        ComUtils.setWindowStatusBarColor(this,getResources().getColor(R.color.gray_bar));
        tvComments = (TextView) findViewById(R.id.no_comments);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_rv_read);
        View.inflate(this, R.layout.comment_list_item, null);
        Intent intent = getIntent();
        boardId = intent.getStringExtra("boardId");
        newsId = intent.getStringExtra("newsId");
        // The request URL is the fixed comment-list prefix followed by the board id, a slash and
        // the news id, then a fixed suffix.
        commmentUrl = "http://comment.api.163.com/api/json/post/list/new/normal/"
                + boardId
                + "/" + newsId + "/desc/0/20/10/2/2";
        parseJson();
        listView = (ListView) findViewById(R.id.lv_comment);
    }

    /**
     * A load error only shows a toast, and the progress bar stays visible.
     */
    void parseJson() {
        String url = commmentUrl;
        OKHttpUtil.getAsyn(url, new OKHttpUtil.ResultCallback() {
            @Override
            public void onLoadError(String errorMsg) {
                Toast.makeText(NewsCommentsActivity.this, "404 Error: " + errorMsg,
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String info) {
                Gson gson = new Gson();
                Comments comments = gson.fromJson(info, Comments.class);
                Log.i(Tag, "DocUrl:"
                        + comments.getDocUrl()
                        + "conmmenturl:"
                        + commmentUrl);
                List<Map<String, NumBean>> commentsMapList = new ArrayList<Map<String, NumBean>>();
                for (Map<String, JsonElement> postRoot : comments.getNewPosts()) {
                    // LinkedHashMap keeps the floors in the order the JSON lists them, and getView
                    // depends on that order to treat the last entry as the newest comment.
                    Map<String, NumBean> commentsMap = new LinkedHashMap<String, NumBean>();
                    for (Entry<String, JsonElement> eachEntry : postRoot
                            .entrySet()) {
                        // Every key except "NON" is taken as a floor number, and its value is
                        // parsed again from its JSON text into a NumBean.
                        if (!"NON".equals(eachEntry.getKey())) {
                            NumBean nb = gson.fromJson(
                                    eachEntry.getValue().toString(),
                                    NumBean.class);
                            Log.i(Tag, "key:"
                                    + eachEntry.getKey());

                            Log.i(Tag, nb.toString());
                            commentsMap.put(eachEntry.getKey(), nb);
                        }
                    }
                    // A post that held only the "NON" key has no floor to show.
                    if (!commentsMap.isEmpty()) {
                        commentsMapList.add(commentsMap);
                    }
                }
                if (commentsMapList.size() == 0) {
                    mProgressBar.setVisibility(View.INVISIBLE);
                    tvComments.setVisibility(View.VISIBLE);
                } else {
                    CommentsListAdapter commentsListAdapter = new CommentsListAdapter(
                            commentsMapList);
                    listView.setAdapter(commentsListAdapter);
                    mProgressBar.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Each item is one post's floor map. The list is fixed at construction, and getItem returns
     * the map itself.
     */
    class CommentsListAdapter extends BaseAdapter {
        private List<Map<String, NumBean>> commentsMapList;
        private List<NewsCommentItem> newsCommentItemList;
        private NewsCommentItem newsCommentItem;
        private NewsCommentItem latestNewsCommentItem;
        FloorView subFloors;
        TextView floor_username;
        TextView floor_content;
        TextView floor_date;
        private View floor;

        public CommentsListAdapter(List<Map<String, NumBean>> commentsMapList) {
            this.commentsMapList = commentsMapList;
        }

        @Override
        public int getCount() {
            return commentsMapList.size();
        }

        @Override
        public Object getItem(int position) {
            return commentsMapList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A new row is inflated on every call. The views and items are kept in adapter fields and
         * overwritten per row. Each key is parsed as an int, so a non-numeric floor key throws
         * NumberFormatException here.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            floor = View.inflate(NewsCommentsActivity.this, R.layout.comment_list_item, null);
            floor_date = (TextView) floor.findViewById(R.id.floor_date);
            floor_username = (TextView) floor.findViewById(R.id.floor_username);
            floor_content = (TextView) floor.findViewById(R.id.floor_content);
            subFloors = (FloorView) floor.findViewById(R.id.sub_floors);

            Map<String, NumBean> commentsMap = commentsMapList.get(position);
            newsCommentItemList = new ArrayList<NewsCommentItem>();
            int index = 0;
            // the last entry is the newest comment, the earlier ones are its quoted floors
            for (Entry<String, NumBean> eachEntry : commentsMap.entrySet()) {
                NumBean nb = eachEntry.getValue();

                newsCommentItem = new NewsCommentItem(Integer
                        .parseInt(eachEntry.getKey()), nb.getF(),
                        nb.getB(), nb.getN(), nb.getT(),
                        nb.getTimg());
                // For example, keys "1", "2", "3" make floors 1 and 2 the quoted sub-floors and
                // floor 3 the shown comment. Empty maps were dropped in parseJson, so
                // latestNewsCommentItem is always set for the current row.
                if (index == commentsMap.size() - 1) {
                    latestNewsCommentItem = newsCommentItem;
                } else {
                    newsCommentItemList.add(newsCommentItem);
                }
                index++;
            }
            // A single-floor post has no quotes, so the FloorView is hidden instead of
            // initialised. With quotes, comments, factory and bound drawable are set before
            // init().
            if (newsCommentItemList.size() != 0) {
                SubComments sub = new SubComments(newsCommentItemList);
                subFloors.setComments(sub);
                subFloors.setFactory(new SubFloorFactory());
                subFloors.setBoundDrawer(getResources().getDrawable(
                        R.drawable.bound));
                subFloors.init();
            } else {
                subFloors.setVisibility(View.GONE);
            }
            floor_content.setText(latestNewsCommentItem.getContent());
            floor_username.setText(latestNewsCommentItem.getUserName());
            floor_date.setText(latestNewsCommentItem.getTime());
            return floor;
        }

        class Holder {
            TextView floor_username;
            TextView floor_content;
            TextView floor_date;
            FloorView subFloors;
        }
    }
}
