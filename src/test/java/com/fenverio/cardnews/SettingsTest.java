/*
 * Robolectric tests for the settings screen and the drawer header image: each choice is stored in
 * PrefUtil and read back by the screens that use it, including the article view, auto refresh and
 * language. Other tests cover cache size and clearing, the dialogs and outgoing mail and link
 * intents, and the header picture's pick, crop, persistence and reset. Native graphics mode gives
 * bitmaps real pixels so colours can be checked. The settings helper rebuilds the activity through
 * its full lifecycle, so each new instance shows what is currently stored.
 */
package com.fenverio.cardnews;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenverio.cardnews.activity.ClipImageActivity;
import com.fenverio.cardnews.activity.MainActivity;
import com.fenverio.cardnews.activity.NewsContentActivity;
import com.fenverio.cardnews.activity.SettingActivity;
import com.fenverio.cardnews.utils.PrefUtil;
import com.fenverio.cardnews.view.SettingItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screen and the drawer header image.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest extends AppTestBase {

    /**
     * Creating, starting and resuming a new SettingActivity makes it read the current preferences,
     * which is how tests see stored state after a change.
     */
    static SettingActivity settings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * Reads the description TextView nested inside one SettingItem row.
     */
    static String des(Activity activity, int id) {
        return ((TextView) activity.findViewById(id).findViewById(R.id.setting_item_des)).getText().toString();
    }

    @Test
    public void choicesAreStoredAndReadWhereTheCodeReadsThem() throws Exception {
        SettingActivity activity = settings();
        activity.findViewById(R.id.setting_text_size).performClick();
        AlertDialog sizes = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 is the large size. Confirming stores 130, which the article's WebView later
        // applies as its text zoom.
        shadowOf(sizes).clickOnItem(0);
        sizes.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(130, PrefUtil.getInt("textSize", 0));
        assertEquals(activity.getString(R.string.article_textSize_large), des(activity, R.id.setting_text_size));

        // Each switch is flipped once from its default. Three turn on; the status-bar colour
        // switch starts on, so it turns off.
        for (int id : new int[]{R.id.setting_cellular_no_image, R.id.setting_auto_refresh, R.id.setting_status_bar, R.id.setting_custom_chrome}) {
            ((SettingItem) activity.findViewById(id)).getaSwitch().performClick();
        }
        assertTrue(PrefUtil.getBoolean("isNoImage", false));
        assertTrue(PrefUtil.getBoolean("isAutoRefresh", false));
        assertFalse(PrefUtil.getBoolean("statusbar_Auti_color", true));
        assertTrue(PrefUtil.getBoolean("isOpenUrlWithChrome", false));

        Activity article = Robolectric.buildActivity(NewsContentActivity.class,
                ArticleTest.news("D9107001", "http://news.163.com/a/D9107001.html")).setup().get();
        assertEquals(130, ((android.webkit.WebView) article.findViewById(R.id.webView)).getSettings().getTextZoom());
        // With that switch off, the article's status bar takes gray_bar and the light-status-bar
        // flag is cleared.
        assertEquals(activity.getResources().getColor(R.color.gray_bar), article.getWindow().getStatusBarColor());
        assertEquals(0, article.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Test
    public void autoRefreshReloadsTheFirstChannelDespiteItsCache() throws Exception {
        // The first launch loads and caches the first channel. The served file then renames one
        // title, so only a refetch can show the new name.
        NewsCenterTest.loaded(AppHost.newsPager(AppHost.launch()));
        java.nio.file.Path changed = File.createTempFile("news", ".json").toPath();
        java.nio.file.Files.write(changed, new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(AppHost.SAMPLE)), "UTF-8")
                .replace("头条 新闻 2：", "自动刷新 新闻 2：").getBytes("UTF-8"));
        AppHost.startNews(changed.toString());
        PrefUtil.setBoolean("isAutoRefresh", true);
        final android.support.v4.view.ViewPager pager = AppHost.newsPager(AppHost.launch());
        AppHost.waitFor(() -> NewsCenterTest.titles(NewsCenterTest.loaded(pager)).contains("自动刷新 新闻 2：今日要闻第2条"));
    }

    @Test
    public void languageRecreatesTheScreensInTheChosenLanguage() throws Exception {
        AppHost.launch();
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        ((SettingItem) controller.get().findViewById(R.id.setting_cellular_no_image)).getaSwitch().performClick();
        controller.get().findViewById(R.id.setting_language).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(1, PrefUtil.getInt("currentLanguage", 0));
        // Idling the main looper runs the recreation queued by the language choice.
        ShadowLooper.idleMainLooper();
        assertTrue("each switch keeps its stored state", ((SettingItem) controller.get().findViewById(R.id.setting_cellular_no_image)).isChecked()
                && ((SettingItem) controller.get().findViewById(R.id.setting_status_bar)).isChecked());
        SettingActivity chinese = settings();
        assertEquals("设置", ((Toolbar) chinese.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("简体中文", des(chinese, R.id.setting_language));
        MainActivity mainAgain = AppHost.launch();
        assertEquals("头条", AppHost.newsPager(mainAgain).getAdapter().getPageTitle(0));

        // Item 0 returns to the system language, and a new settings screen shows the English
        // title.
        chinese.findViewById(R.id.setting_language).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        SettingActivity system = settings();
        assertEquals("Settings", ((Toolbar) system.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void cacheLicencesMailPolicyVersionAndLinks() throws Exception {
        // This first instance only supplies the cache directory. The 3 × 1024-byte file is written
        // before the second instance measures the cache, which shows 3.0KB.
        SettingActivity start = settings();
        File junk = new File(start.getCacheDir(), "junk.bin");
        FileOutputStream out = new FileOutputStream(junk);
        out.write(new byte[3 * 1024]);
        out.close();
        SettingActivity activity = settings();
        assertEquals("3.0KB", des(activity, R.id.setting_cc));
        activity.findViewById(R.id.setting_cc).performClick();
        assertFalse(junk.exists());
        assertEquals("0B", des(activity, R.id.setting_cc));

        activity.findViewById(R.id.setting_open_source).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        activity.findViewById(R.id.setting_usage_policy).performClick();
        Dialog policy = ShadowDialog.getLatestDialog();
        assertTrue(policy.isShowing());
        policy.findViewById(R.id.button).performClick();
        assertFalse(policy.isShowing());

        activity.findViewById(R.id.setting_feedback).performClick();
        // The mail intent is wrapped in a chooser, so the SENDTO intent is read from EXTRA_INTENT.
        // Its scheme-specific part is the address string.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(activity.getString(R.string.email_des), mail.getData().getSchemeSpecificPart());
        assertEquals(activity.getString(R.string.version) + " 1.0(1)", des(activity, R.id.setting_version));

        activity.findViewById(R.id.setting_github).performClick();
        assertEquals("http://" + activity.getString(R.string.github_des), shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.setting_ll_reader).performClick();
        assertEquals("http://www.smartisan.com/apps/reader", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.setting_ll_net).performClick();
        assertEquals("http://www.163.com/newsapp", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    private static void chooseHeader(MainActivity main, int item) {
        ((android.support.design.widget.NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).performClick();
        // Runs main-looper work queued within the next 300 ms, so the choice dialog exists before
        // its list is read. Item 0 restores the default picture, and item 1 opens the album.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        ListView items = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(items.getChildAt(item), item, item);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void albumPictureIsCroppedIntoTheHeaderAndKept() throws Exception {
        MainActivity main = AppHost.launch();
        // The storage permission is granted ahead of time, so the header choice goes straight to
        // the PICK intent.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        chooseHeader(main, 1);
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals("android.intent.action.PICK", pick.getAction());

        File picture = new File(main.getCacheDir(), "album.png");
        // A solid-colour picture makes any crop the same colour, so the centre-pixel check does
        // not depend on crop bounds.
        Bitmap album = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        album.eraseColor(Color.rgb(200, 40, 40));
        FileOutputStream out = new FileOutputStream(picture);
        album.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(main).getNextStartedActivity();
        assertEquals(ClipImageActivity.class.getName(), crop.getComponent().getClassName());

        // visible() attaches and lays out the crop screen before its confirm button is clicked.
        ClipImageActivity clip = Robolectric.buildActivity(ClipImageActivity.class, crop).setup().visible().get();
        clip.findViewById(R.id.clip_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, shadowOf(clip).getResultIntent());
        View header = ((android.support.design.widget.NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        Bitmap shown = ((BitmapDrawable) header.getBackground()).getBitmap();
        assertEquals(Color.rgb(200, 40, 40), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        // The cropped result is saved to a file whose path is kept under uploadImagePath.
        assertTrue(new File(PrefUtil.getString("uploadImagePath", "")).exists());

        // A fresh launch must read that path and show the same picture.
        MainActivity restarted = AppHost.launch();
        View kept = ((android.support.design.widget.NavigationView) restarted.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals(Color.rgb(200, 40, 40), ((BitmapDrawable) kept.getBackground()).getBitmap().getPixel(5, 5));

        // Choosing the default removes the stored path and puts the head_bg drawable back on the
        // header.
        chooseHeader(restarted, 0);
        assertNull(PrefUtil.getString("uploadImagePath", null));
        assertEquals(R.drawable.head_bg, shadowOf(kept.getBackground()).getCreatedFromResId());
    }
}
