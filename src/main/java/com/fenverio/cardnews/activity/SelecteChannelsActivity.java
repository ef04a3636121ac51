/*
 * Lets the user arrange which news channels appear as tabs, and returns the result as a
 * comma-separated id string. onCreate builds each channel from a fixed title array, where the
 * index is the channel id. It then splits the channels into the user's own, parsed from the
 * "myChannels" preference, and the rest, and ChannelAdapter shows both in a four-column grid with
 * drag support. When an edit finishes, or the user confirms on back, getChannelsId rebuilds the id
 * string from the views on screen, and keeping fewer than three channels is refused with a
 * warning. finishSelected hands channelsId back to the caller as the "userChannels" extra.
 */
package com.fenverio.cardnews.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenverio.cardnews.R;
import com.fenverio.cardnews.adapter.ChannelAdapter;
import com.fenverio.cardnews.adapter.ChannelTouchCallback;
import com.fenverio.cardnews.beans.SelectNewsChannel;
import com.fenverio.cardnews.utils.PrefUtil;
import com.fenverio.cardnews.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class SelecteChannelsActivity extends AppCompatActivity {
    private ChannelAdapter adapter;
    /**
     * Holds the last id string built by getChannelsId or reloaded from preferences; it stays null
     * until an edit finishes or is confirmed.
     */
    private String channelsId;
    /**
     * Set through the adapter's EditModeListener; onBackPressed uses it to decide whether to ask
     * for confirmation first.
     */
    private boolean isEdit;
    /**
     * Holds one entry per title in the fixed array, with id equal to its index; getChannelsId
     * matches on-screen titles against it.
     */
    private ArrayList<SelectNewsChannel> AllNewsChannelsList;
    /**
     * Fallback id list when no "myChannels" preference is stored: the first four channels.
     */
    private static final String DEFAULT_TAB_PAGER = "0,1,2,3";
    private static final String Tag = "SelecteChannelsActivity";
    /**
     * Grid handed over by the adapter when editing starts; the confirm dialog reads the current
     * order from it.
     */
    private RecyclerView rcEditing;
    /**
     * Ids found by the latest getChannelsId call; its size decides whether at least three channels
     * were kept.
     */
    private ArrayList<Integer> selectedChannels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selecte_channels);
        //设置语言
        if (PrefUtil.getInt("currentLanguage", 0) != 0) {
            // A stored value of 0 leaves the locale unchanged, so only a non-zero choice is
            // applied.
            ViewUtils.changeLanguage(this, PrefUtil.getInt("currentLanguage", 0));
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_select_channels);

        //栏目列表
        String[] defaultTabArray = {
                getString(R.string.page_Head_title),
                getString(R.string.page_Tech_title),
                getString(R.string.page_E_title),
                getString(R.string.page_Scoops_title),
                getString(R.string.page_Sport_title),
                getString(R.string.page_Game_title),
                getString(R.string.page_Health_title),
                getString(R.string.page_NBA_title),
                getString(R.string.page_Business_title),
                getString(R.string.page_Edu_title),
                getString(R.string.page_Fun_title),
                getString(R.string.page_art_title),
                getString(R.string.page_Politics_title),
                getString(R.string.page_Special_title),
                getString(R.string.page_blizzard_title),
                getString(R.string.page_phone_title),
                getString(R.string.page_Football_title),
                getString(R.string.page_digital_title),
                getString(R.string.page_run_title),
                getString(R.string.page_history_title),
                getString(R.string.page_stock_title),
                getString(R.string.page_lottery_title),
                getString(R.string.page_future_title),
                getString(R.string.page_CBA_title),
                getString(R.string.page_china_football_title),
                getString(R.string.page_zhihu_daily_title),
                getString(R.string.page_auto_title),
                getString(R.string.page_travel_title),
                getString(R.string.page_blog_title),
                getString(R.string.page_guokr_title),
                getString(R.string.page_douban_moment_title)};

        //我的栏目默认为"0,1,2,3"
        List<Integer> myNewsChannelsId = new ArrayList<>();
        // Parses the stored ids by hand: the inner loop collects characters up to the next comma,
        // and at the last character it substitutes a comma so the final number is closed. For
        // "0,12,3" this gives 0, 12 and 3, and an empty string gives no ids.
        String id = PrefUtil.getString("myChannels", DEFAULT_TAB_PAGER);
        char[] charsArray = id.toCharArray();
        int i = 0;
        while (i < id.length()) {
            char icon = charsArray[i];
            String iconStr = "";
            while (icon != ',') {
                iconStr = iconStr + icon;
                if (i < id.length() - 1) {
                    icon = charsArray[++i];
                } else {
                    icon = ',';
                }
            }
            // Each field must be a plain integer; an empty field, as from two commas in a row,
            // makes parseInt throw.
            myNewsChannelsId.add(Integer.parseInt(iconStr));
            // Steps past the comma that ended the inner loop.
            i++;
        }

        //分别添加到对应的集合
        AllNewsChannelsList =new ArrayList<>();
        ArrayList<SelectNewsChannel> myNewsChannels = new ArrayList<>();
        List<SelectNewsChannel> otherNewsChannels = new ArrayList<>();
        for (int i1 = 0; i1 < defaultTabArray.length; i1++) {
            AllNewsChannelsList.add(new SelectNewsChannel(i1, defaultTabArray[i1]));
        }
        for (int c : myNewsChannelsId) {
            // User channels keep their stored order, and each stored id must be a valid index into
            // defaultTabArray.
            myNewsChannels.add(new SelectNewsChannel(c, defaultTabArray[c]));
        }
        // The remaining channels fill the second list in id order.
        for (int index = 0; index < defaultTabArray.length; index++) {
            //索引的值与赋值的时候的值(value)相同时，不添加
            if (!myNewsChannelsId.contains(index)) {
                otherNewsChannels.add(new SelectNewsChannel(index, defaultTabArray[index]));
            }
        }
        // The grid has four spans per row; with the span lookup below, view types 1 and 3 take one
        // cell each, and any other view type fills a whole row.
        GridLayoutManager mGridViewLayoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(mGridViewLayoutManager);

        // The touch helper is created first because the adapter takes it as a constructor
        // argument.
        ChannelTouchCallback callback = new ChannelTouchCallback();
        ItemTouchHelper channelTouchHelper = new ItemTouchHelper(callback);
        channelTouchHelper.attachToRecyclerView(recyclerView);

		/*添加数据*/
        adapter = new ChannelAdapter(this, channelTouchHelper, myNewsChannels, otherNewsChannels);
        mGridViewLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //改变子类别Item的跨距布局（每一行4个）
                int itemType = adapter.getItemViewType(position);
                if (itemType == 1 || itemType == 3) {
                    return 1;
                } else {
                    return 4;
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // The adapter reports edit mode changes, the grid being edited, and the end of an edit
        // through these callbacks.
        adapter.setEditListener(new ChannelAdapter.EditModeListener() {
            @Override
            public void EditModeAct(boolean mode) {
                isEdit = mode;
            }

            @Override
            public void editing(RecyclerView rc) {
                rcEditing = rc;
            }

            @Override
            public void finishedEdit(RecyclerView recycler) {
                // Passing true also hides the delete icons of the items on screen.
                channelsId = getChannelsId(recycler, true);
                // Three is the minimum number of kept channels; below it a warning is shown.
                if (selectedChannels.size() < 3) {
                    // The rejected choice is not returned; the stored one stands.
                    channelsId = PrefUtil.getString("myChannels", DEFAULT_TAB_PAGER);
                    showWarnDialog();
                } else {
                    PrefUtil.setString("myChannels", channelsId);
                }
            }
        });
        //点击监听
        adapter.setOnMyChannelItemClickListener(new ChannelAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                TextView tv = (TextView) view.findViewById(R.id.tv);
            }
        });
    }

    /**
     * Returns channelsId, whatever it currently holds, as the "userChannels" extra with RESULT_OK,
     * and closes the screen.
     */
    private void finishSelected() {
        Intent intent = new Intent();
        intent.putExtra("userChannels", channelsId);
        setResult(RESULT_OK, intent);
        finish();
    }

@Override
    protected void onResume() {
        super.onResume();
        Log.d(Tag,"onResume()");
    }

    /**
     * 获取编辑后的栏目ID
     */
    private String getChannelsId(RecyclerView recyclerView, boolean sendBroadcast) {
        // Walks the grid's attached child views in on-screen order, skipping child 0. Each title
        // is mapped back to its id by text comparison with AllNewsChannelsList, and children
        // without a tv view add nothing. For example, visible titles of channels 2, 0 and 5 give
        // "2,0,5". Both selectedChannels and channelsId are reset here, and callers read them
        // afterwards.
        selectedChannels = new ArrayList<>();
        channelsId = "";
        int childCount = recyclerView.getChildCount();
        for (int i = 1; i < childCount; i++) {
            View view = recyclerView.getChildAt(i);
            // Only the edit-finished path hides the delete icons; the confirm dialog leaves them
            // as they are.
            if (sendBroadcast) {
                ImageView delete = (ImageView) view.findViewById(R.id.img_edit);
                if (delete != null) {
                    delete.setVisibility(View.INVISIBLE);
                }
            }
            TextView tv = (TextView) view.findViewById(R.id.tv);
            if (tv != null) {
                for (SelectNewsChannel channel : AllNewsChannelsList) {
                    // There is no break, so if two channels share a title, both ids are added.
                    if (tv.getText().equals(channel.getName())) {
                        selectedChannels.add(channel.getId());
                        channelsId += "" + channel.getId() + ",";
                    }
                }
            }
        }
        // Drops the trailing comma; with no matched titles the result stays empty.
        if (!channelsId.isEmpty()) {
            channelsId = channelsId.substring(0, channelsId.length() - 1);
        }
        return channelsId;
    }

    @Override
    public void onBackPressed() {
        // While editing, leaving first asks whether to keep the changes.
        if (isEdit) {
            showConfirmDialog();
        } else {
            finishSelected();
        }
    }

    /**
     * 栏目修改后的提示
     */
    private void showConfirmDialog() {
        // The positive button saves the grid's current order if at least three channels remain,
        // then leaves. The negative button leaves with channelsId as it was, without reading the
        // grid.
        AlertDialog alert = new AlertDialog.Builder(this)
                .setTitle(R.string.edit_confirm_title)
                .setPositiveButton(R.string.edit_confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads from rcEditing, the grid the adapter handed over when editing
                        // began.
                        channelsId = getChannelsId(rcEditing, false);
                        if (selectedChannels.size() < 3) {
                            channelsId = PrefUtil.getString("myChannels", DEFAULT_TAB_PAGER);
                            // The screen stays open so the user can add channels back.
                            showWarnDialog();
                        } else {
                            PrefUtil.setString("myChannels", channelsId);
                            finishSelected();
                        }
                    }
                })
                .setNegativeButton(R.string.edit_confirm_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finishSelected();
                    }
                }).create();

        alert.show();
    }

    /**
     * Has only an acknowledgement button; closing it leaves the screen and the stored preference
     * unchanged.
     */
    private void showWarnDialog() {
        AlertDialog alert = new AlertDialog.Builder(this)
                .setTitle(R.string.warn_channels)
                .setPositiveButton(R.string.ikonw, null).create();
        alert.show();
    }


}
