/*
 * Checks the comments screen and the photo-set screen against the sample data. comments builds the
 * comment activity for a news id on the "news_bbs" board. photoSet builds the photo viewer for a
 * set id and returns once its pager has an adapter, since both screens fill in after setup
 * returns. Native graphics mode lets the saved photo be decoded into real pixels for a colour
 * check. The last test covers a denied storage permission.
 */
package com.fenverio.cardnews;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenverio.cardnews.activity.NewsCommentsActivity;
import com.fenverio.cardnews.activity.PhotoSetActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Comments with their quoted floors, and photo sets.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommentsPhotoTest extends AppTestBase {

    /**
     * The activity is set up but not made visible. Callers must wait for the list adapter or the
     * empty label before asserting.
     */
    static Activity comments(String newsId) {
        return Robolectric.buildActivity(NewsCommentsActivity.class, new Intent()
                .putExtra("boardId", "news_bbs").putExtra("newsId", newsId)).setup().get();
    }

    @Test
    public void commentsShowEachPostWithItsQuotedFloors() throws Exception {
        // The first story has two posts. The newest post quotes two older floors, numbered 1 and 2
        // from the oldest. The second post quotes nothing, so its floor container is GONE.
        Activity activity = comments("D9107001");
        final ListView list = (ListView) activity.findViewById(R.id.lv_comment);
        AppHost.waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        View post = list.getAdapter().getView(0, null, list);
        assertEquals("最新回复：期待后续报道。", ((TextView) post.findViewById(R.id.floor_content)).getText().toString());
        assertEquals("读者丙", ((TextView) post.findViewById(R.id.floor_username)).getText().toString());
        View floors = post.findViewById(R.id.sub_floors);
        assertEquals(Arrays.asList("第一条评论：很有意思。", "第二楼：同意楼上。"), AppHost.texts(floors, R.id.sub_floor_content));
        assertEquals(Arrays.asList("1", "2"), AppHost.texts(floors, R.id.sub_floor_num));
        // The container's first child is the newer quoted floor, and its own first child holds the
        // older floor. The nesting is checked through the texts found under that inner child.
        View outer = ((android.view.ViewGroup) floors).getChildAt(0);
        assertTrue("the older floor sits inside the newer one",
                AppHost.texts(((android.view.ViewGroup) outer).getChildAt(0), R.id.sub_floor_content).equals(Arrays.asList("第一条评论：很有意思。")));
        View single = list.getAdapter().getView(1, null, list);
        assertEquals(View.GONE, single.findViewById(R.id.sub_floors).getVisibility());

        // D9107002 has no comments, so the test only waits for the no_comments label to become
        // visible.
        final Activity none = comments("D9107002");
        AppHost.waitFor(() -> none.findViewById(R.id.no_comments).getVisibility() == View.VISIBLE);
    }

    static Activity photoSet() throws Exception {
        final Activity activity = Robolectric.buildActivity(PhotoSetActivity.class,
                new Intent().putExtra("newsId", "00AP0001|2301")).setup().visible().get();
        AppHost.waitFor(() -> ((ViewPager) activity.findViewById(R.id.photo_viewPager)).getAdapter() != null);
        return activity;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void photoSetPagesWithNotesAndSavesTheShownPhoto() throws Exception {
        Activity activity = photoSet();
        // The header shows the title, a 1-based index, "/" plus the total, and the current photo's
        // note. Switching to item 1 without animation updates the index and the note at once.
        assertEquals("春日花海", text(activity, R.id.photo_title));
        assertEquals("1", text(activity, R.id.photo_num));
        assertEquals("/3", text(activity, R.id.photo_count));
        assertEquals("第1张：花海风光", text(activity, R.id.photo_des));
        ((ViewPager) activity.findViewById(R.id.photo_viewPager)).setCurrentItem(1, false);
        assertEquals("2", text(activity, R.id.photo_num));
        assertEquals("第2张：花海风光", text(activity, R.id.photo_des));

        // With write permission granted, tapping the index area opens a dialog whose first item
        // saves the shown photo into NewsImage on external storage. The wait ends when exactly one
        // file is there.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.ll_photo_num).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        final File dir = new File(Environment.getExternalStorageDirectory(), "NewsImage");
        AppHost.waitFor(() -> dir.list() != null && dir.list().length == 1);
        byte[] bytes = java.nio.file.Files.readAllBytes(new File(dir, dir.list()[0]).toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // The expected colour is derived from the hash of the second photo's host and path.
        // Masking with 0x7f7f7f and then setting 0x404040 keeps each colour byte between 0x40 and
        // 0x7f.
        int expected = (("pic.news.163.com" + "/img/ps2.jpg").hashCode() & 0x7f7f7f) | 0x404040;
        int actual = saved.getPixel(10, 10) & 0xffffff;
        // Shifts 0, 8 and 16 compare the blue, green and red bytes in turn. Each must lie within 6
        // of the expected value rather than match exactly.
        for (int shift = 0; shift <= 16; shift += 8) {
            assertEquals((expected >> shift) & 0xff, (actual >> shift) & 0xff, 6);
        }
    }

    @Test
    public void savingWithoutPermissionToasts() throws Exception {
        // Without a grant, the tap leads to a permission request. Answering request code 0 with
        // PERMISSION_DENIED must produce the failure toast.
        Activity activity = photoSet();
        activity.findViewById(R.id.ll_photo_num).performClick();
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("获取权限失败！", ShadowToast.getTextOfLatestToast());
    }
}
