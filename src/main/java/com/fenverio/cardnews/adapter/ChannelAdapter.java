package com.fenverio.cardnews.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenverio.cardnews.R;
import com.fenverio.cardnews.beans.SelectNewsChannel;

import java.util.List;

/**
 * RecyclerView adapter for managing the selected and recommended news Channels
 * Provides events for entering and exiting channel edit mode
 */

public class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ChannelTouchCallback.ItemMoveListener {
    /**
     * Adapter positions: 0 is the edit header, 1..myChannels.size() are the selected channels,
     * myChannels.size() + 1 is the other-channel header, and the rest are otherChannels. With 4
     * selected and 3 other channels that is 0, 1-4, 5 and 6-8, nine items in all.
     */
    private LayoutInflater inflater;
    private ItemTouchHelper itemTouchHelper;
    private List<SelectNewsChannel> myChannels;
    private List<SelectNewsChannel> otherChannels;
    private ItemClickListener itemClickListener;
    /**
     * Must be set before the first selected-channel holder is created and before edit mode is
     * entered or left, because those paths call it without a null check.
     */
    public EditModeListener editListener;


    private boolean editMode;



    /**
     * Created on the constructing thread, so delayed notifications run on that thread's looper.
     */
    private Handler handler = new Handler();
    /**
     * Shared by all selected-channel tiles. A press sets it, and a release or cancel resets it to
     * 0.
     */
    private long lastTouchTime;

    /**
     * Adapter that manages channel list
     * @param context context
     * @param helper   touch helper
     * @param myChans  user's selected channels
     * @param others   other channels
     */
    public ChannelAdapter(Context context, ItemTouchHelper helper,
                          List<SelectNewsChannel> myChans, List<SelectNewsChannel> others) {
        inflater = LayoutInflater.from(context);
        itemTouchHelper = helper;

        // Both lists are kept by reference and changed in place when channels move between
        // regions.
        myChannels = myChans;
        otherChannels = others;



    }

    /**
     * Returns an animation for the children of the RecyclerView due to an item being dragged.
     *
     * @param deltaX the horizontal distance the dragged item is from its original position
     * @param deltaY the vertical distance the dragged item is from its original position
     * @return an animation for the view
     */
    private TranslateAnimation createMoveAnimation(float deltaX, float deltaY) {
        // Start offsets are 0 and end offsets are absolute pixel deltas, so the image slides from
        // where it was placed by exactly the given distance.
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.ABSOLUTE, deltaX, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.ABSOLUTE, deltaY);

        // Matches the 360 ms delay in moveOtherToMineDelayed, so change both together.
        anim.setDuration(360);
        anim.setFillAfter(true);  // Keep the transformation after the animation ends

        return anim;
    }

    /**
     * Creates a View that is identical to the one being dragged by the user to be displayed while
     * the animation is ongoing.
     *
     * @param parent   ViewGroup that the created View will be displayed in
     * @param rv       RecyclerView who contains the dragged item
     * @param dragView View corresponding to the item being dragged, who's position is used for where to display the new View
     * @return an identical ImageView of the dragged View
     */
    private ImageView createDragImage(ViewGroup parent, RecyclerView rv, View dragView) {
        // Drops any stale cache so the snapshot shows the tile as it is drawn now.
        dragView.destroyDrawingCache();
        dragView.setDrawingCacheEnabled(true);

        ImageView dragImage = new ImageView(rv.getContext());
        // Copied so the image no longer depends on the drag view's cache once the cache is
        // disabled below.
        Bitmap bmp = Bitmap.createBitmap(dragView.getDrawingCache());
        dragImage.setImageBitmap(bmp);
        dragView.setDrawingCacheEnabled(false);

        int[] itemPos = new int[2];
        dragView.getLocationOnScreen(itemPos);

        int[] rvPos = new int[2];
        rv.getLocationOnScreen(rvPos);

        // Margins are in the parent's coordinates. x is the tile's raw screen x, and y is its
        // offset below the RecyclerView's top edge.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(bmp.getWidth(), bmp.getHeight());
        params.setMargins(itemPos[0], itemPos[1] - rvPos[1], 0, 0);

        parent.addView(dragImage, params);

        return dragImage;
    }

    /**
     * Create and displays an animation on view dragView moving it from is original position to the
     * position described by a left and top offset.
     *
     * @param rv       RecyclerView
     * @param dragView View being dragged by the user
     * @param left     left offset to move the view
     * @param top      top offset to move the view
     */
    private void animateDragView(RecyclerView rv, final View dragView, final float left, final float top) {
        // The floating copy goes into the RecyclerView's parent so it can pass over tiles that are
        // relaid out during the move.
        final ViewGroup parent = (ViewGroup) rv.getParent();

        final ImageView dragImage = createDragImage(parent, rv, dragView);
        // Each delta is the target minus the tile's current left or top, both in RecyclerView
        // coordinates. For example, a tile at (0, 200) moving to (300, 120) slides by (300, -80).
        TranslateAnimation anim = createMoveAnimation(left - dragView.getLeft(), top - dragView.getTop());
        // The real tile stays hidden while the copy travels.
        dragView.setVisibility(View.INVISIBLE);

        dragImage.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removing the copy ends the fillAfter hold. The tile is shown again only if
                // nothing else changed its visibility in the meantime.
                parent.removeView(dragImage);
                if (dragView.getVisibility() == View.INVISIBLE)
                    dragView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Moves the currently dragged OtherChannelHolder viewHolder from the Other Channels region into
     * the Your Channels region.
     *
     * @param rv         RecyclerView
     * @param viewHolder ViewHolder that is being added to Your Channels
     */
    private void dropOtherItem(RecyclerView rv, final OtherChannelHolder viewHolder) {

        // Must be a GridLayoutManager, because it is cast below.
        RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();

        final int curPos = viewHolder.getAdapterPosition();
        final View curView = layoutManager.findViewByPosition(curPos);

        // Position myChannels.size() is the last selected channel, or the edit header when no
        // channel is selected.
        View lastMineSpan = layoutManager.findViewByPosition(myChannels.size() - 1 + 1);
        // indexOfChild is negative when the view is null or not attached. In that case no
        // animation runs.
        if (rv.indexOfChild(lastMineSpan) >= 0) {
            int newLeft = lastMineSpan.getLeft();
            int newTop = lastMineSpan.getTop();

            // This is the other-channel header's position now, and it becomes the new channel's
            // position once the channel is appended to myChannels.
            final int newPos = myChannels.size() - 1 + 2;                                                                         //  结构 ：编辑表头，我的频道，其他频道表头，其他频道
            GridLayoutManager glm = (GridLayoutManager) layoutManager;
            int spanCount = glm.getSpanCount();
            // newPos - 1 is the current selected count. When it is a multiple of spanCount the new
            // tile starts a new row, so it lands where the view at newPos sits now. For example, 8
            // selected in 4 spans gives newPos 9 and 8 % 4 == 0.
            if ((newPos - 1) % spanCount == 0) {
                //在glm的网格中，newPos应该在左边边界

                View newView = layoutManager.findViewByPosition(newPos);   // 获取newPos处的view，从而获得其左边界和上边界
                newLeft = newView.getLeft();
                newTop = newView.getTop();
            } else {                                                                                                                  //  不在glm的网格左边界，则为中间或右边界
                // Otherwise the tile lands one tile width to the right of the last selected
                // channel.
                newLeft += lastMineSpan.getWidth();
                // The second term equals otherChannels.size() - 1. The top is only adjusted when
                // the list end is on screen and that index is a multiple of spanCount.
                if (glm.findLastVisibleItemPosition() == getItemCount() - 1                                                                     //  已遍历到呈现的listview最后一个
                        && (getItemCount() - 1 - myChannels.size() - 2) % spanCount == 0) {
                    if (glm.findFirstVisibleItemPosition() == 0) {  // 同时遍历到listview第一个，即所有的items都在一个屏幕内
                        // Corrects the target by the first child's top plus the top padding when
                        // the header is not fully visible.
                        if (glm.findFirstCompletelyVisibleItemPosition() != 0) newTop -= (rv.getChildAt(0).getTop() + rv.getPaddingTop());
                    } else {
                        // lastMineSpan 此时为我的频道内最后一个
                        newTop += lastMineSpan.getHeight();
                    }
                }
            }
            //  当前拖动的view是否在屏幕内，以及拖动到目标位置后是否有补充动画
            if (curPos == glm.findLastVisibleItemPosition()
                    && (curPos - myChannels.size() - 2) % spanCount != 0 && (newPos - 1) % spanCount != 0) {
                //  有需要，所以此处做延迟再移动
                moveOtherToMineDelayed(viewHolder);
            } else {
                //  无需等待延迟,直接刷新

                moveOtherToMine(viewHolder);
            }
            // Uses coordinates captured before the data change, whether that change was notified
            // immediately or deferred.
            animateDragView(rv, curView, newLeft, newTop);
        } else {
            // lastMineSpan 不在屏幕中，直接移动
            moveOtherToMine(viewHolder);
        }
    }

    /**
     * Move a viewHolder from the Your Channels region to the Other Channels region
     *
     * @param viewHolder ViewHolder being removed from Your Channels
     */
    private void moveMineToOther(ChannelHolder viewHolder) {
        // Subtracting 1 skips the edit header.
        int pos = viewHolder.getAdapterPosition();
        int realPos = pos - 1;
        // Positions past the selected region are ignored.
        if (realPos <= myChannels.size() - 1) {
            SelectNewsChannel chan = myChannels.get(realPos);
            myChannels.remove(realPos);
            // Inserted at the front so it becomes the first other channel.
            otherChannels.add(0, chan);
            // After the removal, myChannels.size() + 2 is the first other-channel position. For
            // example, with 4 selected and a tap on position 2, 3 remain, the header moves to 4
            // and the channel moves to 5.
            notifyItemMoved(pos, myChannels.size() + 2);
        }

    }

    /**
     * Move a viewHolder between regions and notify views
     *
     * @param viewHolder the OtherChannelHolder that was moveOtherToMine after being dropped
     */
    private void moveOtherToMine(OtherChannelHolder viewHolder) {
        int newPos = transferOtherToMine(viewHolder);
        if (newPos != -1) {
            // transferOtherToMine has already appended to myChannels, so myChannels.size() is the
            // new last selected position. For example, with 4 selected and a tap on position 7,
            // the channel moves from 7 to 5.
            notifyItemMoved(newPos, myChannels.size() - 1 + 1);
        }
    }

    /**
     * Move a viewHolder between regions and notify views after a delay
     *
     * @param viewHolder the OtherChannelHolder that was moveOtherToMine after being dropped
     */
    private void moveOtherToMineDelayed(OtherChannelHolder viewHolder) {
        // The lists change now, but the move is only notified after the animation, so the shown
        // tiles stay put while the floating copy travels.
        final int newPos = transferOtherToMine(viewHolder);

        if (newPos != -1) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // myChannels.size() is read when this runs, not when it is posted.
                    notifyItemMoved(newPos, myChannels.size() - 1 + 1);
                }
            }, 360); // Same duration as the move animation
        }
    }

    /**
     * Update internal adapter data between regions
     *
     * @param viewHolder the OtherChannelHolder that was moveOtherToMine after being dropped
     * @return the new position in the adapter
     */
    private int transferOtherToMine(OtherChannelHolder viewHolder) {
        // Uses the selected count from before the append below. The other region starts at
        // myChannels.size() + 2.
        int curPos = viewHolder.getAdapterPosition();
        int realPos = curPos - myChannels.size() - 2;

        // Positions past the end of otherChannels return -1 and leave both lists unchanged.
        if (realPos > otherChannels.size() - 1) {  // 位置超出其他频道范围
            return -1;
        }

        SelectNewsChannel chan = otherChannels.get(realPos);
        otherChannels.remove(realPos);
        myChannels.add(chan);

        // This is the old adapter position, which the caller moves to the end of the selected
        // region.
        return curPos;
    }

    /**
     * Both are adapter positions of selected channels, because ChannelTouchCallback only passes
     * moves between equal view types. Hence the -1 header offset.
     */
    @Override
    public void onItemMove(int fromPos, int toPos) {
        //交换
        SelectNewsChannel momChan = myChannels.get(fromPos - 1);
        myChannels.remove(fromPos - 1);
        myChannels.add(toPos - 1, momChan);
        notifyItemMoved(fromPos, toPos);
    }

    /**
     * Enter channel editing mode and show deletion icons
     * 进入编辑模式
     */
    public void enterEditMode(RecyclerView recyclerView) {
        Log.d("ChannelAdapter", "start");
        editMode = true;
        editListener.EditModeAct(true);

        // 显示图标
        int count = recyclerView.getChildCount();
        // Only attached children are updated here; tiles bound later read editMode in
        // onBindViewHolder. Views without img_edit are skipped.
        for (int i = 0; i < count; ++i) {
            View child = recyclerView.getChildAt(i);
            ImageView icon = (ImageView) child.findViewById(R.id.img_edit);
            if (icon != null) icon.setVisibility(View.VISIBLE);
        }
    }

    public void setEditListener(EditModeListener listener) {
        this.editListener = listener;
    }

    /**
     * Leave channel editing mode and hide deletion icons
     * 1.点击完成按钮后
     * 2.点击事件
     */
    public void exitEditMode(RecyclerView recyclerView) {
        // Unlike enterEditMode, no attached icons are changed here. finishedEdit runs after the
        // flag is cleared.
        editMode = false;
        editListener.EditModeAct(false);
        editListener.finishedEdit(recyclerView);
    }

    @Override
    public int getItemCount() {
        return myChannels.size() + otherChannels.size() + 2;           //  myChannel+otherChannel+表头+"footviewheader"
    }

    @Override
    public int getItemViewType(int position) {
        // These type ids must match the cases in onCreateViewHolder. The header test at
        // myChannels.size() + 1 must come before the range test.
        if (position == 0) return 0;                            // 编辑表头
        else if (position == myChannels.size() + 1) return 2;    //  "footviewheader"
        else if (position > 0 && position < myChannels.size() + 1) return 1;                      //  频道区域
        else return 3;                                          // otherchannel区域
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The other-channel header uses a plain ViewHolder and has nothing to bind.
        if (viewHolder instanceof ChannelHolder) {
            ChannelHolder holder = (ChannelHolder) viewHolder;
            holder.titleView.setText(myChannels.get(position - 1).getName());
            if (editMode) {  // Show delete icons 进入编辑模式
                holder.editIcon.setVisibility(View.VISIBLE);
            } else {  // Hide delete icons
                holder.editIcon.setVisibility(View.INVISIBLE);
            }
        } else if (viewHolder instanceof OtherChannelHolder) {
            OtherChannelHolder holder = (OtherChannelHolder) viewHolder;
            // Offset by myChannels.size() + 2 to skip the edit header, the selected channels and
            // the other header.
            holder.otherText.setText(otherChannels.get(position - myChannels.size() - 2).getName());
        } else if (viewHolder instanceof EditHeaderHolder) {
            EditHeaderHolder holder = (EditHeaderHolder) viewHolder;
            if(editMode){
                holder.editButton.setText(R.string.finish);
            }else {
                holder.editButton.setText(R.string.edit);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // parent is cast to RecyclerView in the listeners below, because RecyclerView passes
        // itself here.
        switch (viewType) { // viewType identifies the type of the view
            case 0: {
                View view = inflater.inflate(R.layout.item_my_channel_header, parent, false);
                final EditHeaderHolder editHolder = new EditHeaderHolder(view);
                holder = editHolder;
                editHolder.editButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //  作用：修改表头内容
                        if(!editMode) {
                            // The text is set here too, because the header is not rebound on
                            // toggle.
                            enterEditMode((RecyclerView) parent);
                            editHolder.editButton.setText(R.string.finish);
                        }else{
                            exitEditMode((RecyclerView) parent);
                            editHolder.editButton.setText(R.string.edit);
                        }
                    }
                });
                break;
            }//编辑表头
            case 1: {
                View view = inflater.inflate(R.layout.item_my, parent, false);
                final ChannelHolder channelHolder = new ChannelHolder(view);

                // Called once per selected-channel holder created, not once per bind.
                editListener.editing((RecyclerView) parent);
                channelHolder.titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = channelHolder.getAdapterPosition();
                        if (editMode) {//编辑模式下，点击后向其他频道列表移动
                            RecyclerView recyclerView = (RecyclerView) parent;
                            // Before the move, position myChannels.size() + 2 is the first other
                            // channel, which is the slot the tapped channel will take.
                            View lastMineSpan = recyclerView.getLayoutManager().findViewByPosition(myChannels.size() + 2);
                            final View curView = recyclerView.getLayoutManager().findViewByPosition(pos);
                            if (recyclerView.indexOfChild(lastMineSpan) >= 0) {                                                           //  lastMineSpan已呈现
                                int newTop, newLeft;
                                GridLayoutManager glm = (GridLayoutManager) recyclerView.getLayoutManager();
                                int spanCount = glm.getSpanCount();
                                // After removal myChannels.size() - 1 channels remain. When that
                                // is a multiple of spanCount, the target is the other header's
                                // current spot instead. For example, 5 selected in 4 spans gives 4
                                // % 4 == 0.
                                if ((myChannels.size() - 1) % spanCount == 0) {
                                    newLeft = recyclerView.getLayoutManager().findViewByPosition(myChannels.size() + 2 - 1).getLeft();
                                    newTop = recyclerView.getLayoutManager().findViewByPosition(myChannels.size() + 2 - 1).getTop();
                                } else {
                                    newLeft = lastMineSpan.getLeft();
                                    newTop = lastMineSpan.getTop();
                                }
                                // Targets are read before the data changes, and the animation
                                // starts after the move is notified.
                                moveMineToOther(channelHolder);
                                animateDragView(recyclerView, curView, newLeft, newTop);
                            } else {
                                moveMineToOther(channelHolder);
                            }
                        } else {//非编辑模式时，点击事件，进入详情
                            // This is an index into myChannels, and itemClickListener must have
                            // been set.
                            itemClickListener.onItemClick(v, pos - 1);
                        }
                    }
                });
                // 长按进入编辑模式并开始拖动
                channelHolder.titleView.setOnLongClickListener(new View.OnLongClickListener() {
                    // Drags start only here and in the touch listener, because
                    // ChannelTouchCallback turns long-press dragging off.
                    @Override
                    public boolean onLongClick(View v) {
                        if (!editMode) {

                            //启动编辑模式
                            RecyclerView recyclerView = (RecyclerView) parent;
                            enterEditMode(recyclerView);
                            // The header text is only set when the header is the first attached
                            // child. Otherwise it is set from editMode on its next bind.
                            View head = recyclerView.getChildAt(0);
                            if(head==recyclerView.getLayoutManager().findViewByPosition(0)){
                                ((TextView) head.findViewById(R.id.tv_btn_edit)).setText(R.string.finish);
                            }
                        }
                        // Start dragging
                        itemTouchHelper.startDrag(channelHolder);
                        // Consumes the long press.
                        return true;
                    }
                });
                channelHolder.titleView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (editMode) {
                            switch (MotionEventCompat.getActionMasked(event)) {
                                // action = 0 落下动作
                                case MotionEvent.ACTION_DOWN:
                                    lastTouchTime = System.currentTimeMillis();                 //  若持续时间超过0.1秒，执行拖动动画
                                    break;
                                // action = 2 拖动
                                case MotionEvent.ACTION_MOVE:
                                    if (System.currentTimeMillis() - lastTouchTime > 100)
                                        itemTouchHelper.startDrag(channelHolder);
                                    break;
                                // action = 1 抬起动作
                                case MotionEvent.ACTION_UP:
                                // action = 3 取消动作
                                case MotionEvent.ACTION_CANCEL:
                                    lastTouchTime = 0;
                                    break;
                            }
                        }
                        // Returns false so click and long-click handling still run.
                        return false;
                    }
                });
                holder = channelHolder;
                break;
            }
            case 2: {

                View view = inflater.inflate(R.layout.item_other_channel_header, parent, false);
                holder = new RecyclerView.ViewHolder(view) {

                };
                break;
            }
            case 3: {
                View view = inflater.inflate(R.layout.item_other, parent, false);
                final OtherChannelHolder otherHolder = new OtherChannelHolder(view);
                holder = otherHolder;
                // Taps on other channels do nothing outside edit mode.
                otherHolder.otherText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (editMode) {
                            dropOtherItem((RecyclerView) parent, otherHolder);
                        }
                    }
                });
                break;
            }
            default:
                // Unknown view types yield null.
                holder = null;
        }
        return holder;
    }

    public void setOnMyChannelItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int postion);
    }

    /**
     * ViewHolder for managing the channel tiles in Your Channels
     */
    class ChannelHolder extends RecyclerView.ViewHolder implements ChannelTouchCallback.ItemStateListener {
        private TextView titleView;

        private ImageView editIcon;

        public ChannelHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv);
            editIcon = (ImageView) itemView.findViewById(R.id.img_edit);
        }

        /**
         * Called by ChannelTouchCallback when a drag starts on this tile.
         */
        @Override
        public void onSelected() {
            titleView.setBackgroundResource(R.drawable.bg_channel_p);
        }

        @Override
        public void onCleared() {
            //  恢复默认背景
            titleView.setBackgroundResource(R.drawable.bg_channel);
        }
    }

    class EditHeaderHolder extends RecyclerView.ViewHolder{
        private TextView editButton;

        public EditHeaderHolder(View itemview){
            super(itemview);
            editButton = (TextView) itemview.findViewById(R.id.tv_btn_edit);

       }
    }
    /**
     * ViewHolder for managing channel tiles in Other Channels
     */
    class OtherChannelHolder extends RecyclerView.ViewHolder {
        private TextView otherText;

        public OtherChannelHolder(View itemView) {
            super(itemView);
            otherText = (TextView) itemView.findViewById(R.id.tv_other);
        }
    }

    /**
     * Channel grid editing events: enter edit mode and exit edit mode
     */
    public interface EditModeListener {
        void EditModeAct(boolean on);

        void editing(RecyclerView recyclerView);

        void finishedEdit(RecyclerView recyclerView);
    }
}
