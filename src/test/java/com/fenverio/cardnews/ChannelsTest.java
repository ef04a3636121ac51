/*
 * Drives the channel editor opened from the main screen's menu. It checks that a saved selection
 * is written to the "myChannels" preference, handed back under "userChannels" in the result
 * intent, and used to rebuild the news pager and its tab strip. openEditor keeps the intent the
 * main activity started, so a later result can be delivered against that same request. tap finds a
 * channel label by its text in the editor's list and clicks it. A selection below three channels
 * must raise a warning dialog and leave the preference unset.
 */
package com.fenverio.cardnews;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenverio.cardnews.activity.MainActivity;
import com.fenverio.cardnews.activity.SelecteChannelsActivity;
import com.fenverio.cardnews.utils.PrefUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Editing the channel list from the news centre's menu.
 */
public class ChannelsTest extends AppTestBase {

    /**
     * The loop over AppHost.texts only confirms that a matching label exists; the inner scan over
     * attached children does the click. Only rows currently attached to the RecyclerView are
     * scanned, so a match that is not laid out ends in the AssertionError. After the click, one
     * second of looper time lets the click handling settle before the caller asserts.
     */
    private static void tap(Activity activity, int id, String text) {
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rv_select_channels);
        for (String t : AppHost.texts(rv, id)) {
            if (t.equals(text)) {
                for (int i = 0; i < rv.getChildCount(); i++) {
                    TextView tv = (TextView) rv.getChildAt(i).findViewById(id);
                    if (tv != null && tv.getText().toString().equals(text)) {
                        tv.performClick();
                        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no channel " + text);
    }

    /**
     * The started intent goes into request[0] because receiveResult later needs that exact request
     * to route a result back to the main activity. The editor is then built from the same intent,
     * so it sees the extras the main screen sent.
     */
    private static Activity openEditor(MainActivity main, Intent[] request) {
        shadowOf(main).clickMenuItem(R.id.menu_news_add_channel);
        request[0] = shadowOf(main).getNextStartedActivity();
        assertEquals(SelecteChannelsActivity.class.getName(), request[0].getComponent().getClassName());
        return Robolectric.buildActivity(SelecteChannelsActivity.class, request[0]).setup().visible().get();
    }

    @Test
    public void editedChannelsAreStoredAndRebuildTheNewsCentre() throws Exception {
        // The editor opens with four chosen channels. The first edit press shows the edit badge on
        // chosen rows. Tapping Sport in the other list adds it, tapping Tech in the chosen list
        // removes it, and the second edit press saves. The stored string drops Tech's entry and
        // ends with Sport's.
        MainActivity main = AppHost.launch();
        Intent[] request = new Intent[1];
        Activity editor = openEditor(main, request);
        RecyclerView rv = (RecyclerView) editor.findViewById(R.id.rv_select_channels);
        assertEquals(4, AppHost.texts(rv, R.id.tv).size());
        editor.findViewById(R.id.tv_btn_edit).performClick();
        assertEquals(View.VISIBLE, rv.getChildAt(1).findViewById(R.id.img_edit).getVisibility());
        tap(editor, R.id.tv_other, editor.getString(R.string.page_Sport_title));
        tap(editor, R.id.tv, editor.getString(R.string.page_Tech_title));
        editor.findViewById(R.id.tv_btn_edit).performClick();
        assertEquals("0,2,3,4", PrefUtil.getString("myChannels", null));

        // Back ends editing and returns the same comma-separated string. Delivering it with
        // RESULT_OK rebuilds the pager: "0,2,3,4" puts the E channel at position 1 and Sport at
        // position 3.
        editor.onBackPressed();
        assertEquals("0,2,3,4", shadowOf(editor).getResultIntent().getStringExtra("userChannels"));
        shadowOf(main).receiveResult(request[0], Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        ShadowLooper.idleMainLooper();
        ViewPager pager = AppHost.newsPager(main);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(main.getString(R.string.page_E_title), pager.getAdapter().getPageTitle(1));
        assertEquals(main.getString(R.string.page_Sport_title), pager.getAdapter().getPageTitle(3));
        // The tab strip's first child holds one TextView per page, so its child count must follow
        // the pager's count.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.mvp_tabs)).getChildAt(0);
        assertEquals(4, tabs.getChildCount());
        assertEquals(main.getString(R.string.page_E_title), ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals(main.getString(R.string.page_Sport_title), ((TextView) tabs.getChildAt(3)).getText().toString());

        // The result is delivered straight away without touching the editor, so the rebuild
        // depends only on the extra. "0,1,2,3" restores Tech at position 1.
        openEditor(main, request);
        shadowOf(main).receiveResult(request[0], Activity.RESULT_OK, new Intent().putExtra("userChannels", "0,1,2,3"));
        ShadowLooper.idleMainLooper();
        assertEquals("the first choice comes back", main.getString(R.string.page_Tech_title), pager.getAdapter().getPageTitle(1));
    }

    @Test
    public void fewerThanThreeChannelsWarnAndStoreNothing() throws Exception {
        // Removing Tech and E from the four defaults leaves two. The second edit press then shows
        // the warn_channels dialog instead of saving, so the preference stays null.
        Activity editor = openEditor(AppHost.launch(), new Intent[1]);
        editor.findViewById(R.id.tv_btn_edit).performClick();
        tap(editor, R.id.tv, editor.getString(R.string.page_Tech_title));
        tap(editor, R.id.tv, editor.getString(R.string.page_E_title));
        editor.findViewById(R.id.tv_btn_edit).performClick();
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(editor.getString(R.string.warn_channels), shadowOf(warning).getTitle().toString());
        assertNull(PrefUtil.getString("myChannels", null));
    }
}
