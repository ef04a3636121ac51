/*
 * Shows the app settings screen and writes each choice straight to PrefUtil preferences. onCreate
 * fills each SettingItem from its stored value and wires four switches to save their checked state
 * on click. All other rows are routed through the shared onClick switch on view id. Text size and
 * language are picked in single-choice dialogs, and a language change recreates the activity so
 * the new locale takes effect. The cache row deletes the app cache directory recursively and then
 * shows the new total size.
 */
package com.fenverio.cardnews.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.fenverio.cardnews.NewsApplication;
import com.fenverio.cardnews.R;
import com.fenverio.cardnews.utils.ComUtils;
import com.fenverio.cardnews.utils.DataCleanManager;
import com.fenverio.cardnews.utils.PrefUtil;
import com.fenverio.cardnews.utils.ViewUtils;
import com.fenverio.cardnews.view.SettingItem;

import de.psdev.licensesdialog.LicensesDialog;

import java.io.File;

public class SettingActivity extends SwipeBackBaseActivity implements View.OnClickListener {
    /**
     * Text size labels in dialog order: large, normal, small; the stored "dialogWhich" index
     * selects one.
     */
    private String[] items;
    private SettingItem settingTextSize;
    private SettingItem settingCellular;
    private SettingItem settingClearCache;
    /**
     * Text size value stored with the size choice: 130, 110 or 88, depending on the confirmed
     * option.
     */
    private int fontSize;
    /**
     * Option ticked in the text size dialog; it becomes the stored index only on confirm.
     */
    private int mTempWhich;
    private static final String Tag = "SettingActivity";
    private SettingItem settingAutoRefresh;
    private SettingItem settingStatusbarAnit;
    private SettingItem settingURl;
    /**
     * The About dialog is kept in a field so its own button can dismiss it.
     */
    private Dialog dialog;
    private SettingItem settingVersion;
    /**
     * Language labels indexed by the stored "currentLanguage" value, with the default entry at 0.
     */
    String[] languageItems ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        Log.d(Tag, "ischecked onCreate: ");
        //设置语言
        if (PrefUtil.getInt("currentLanguage", 0) != 0) {
            // A stored value of 0 leaves the locale unchanged.
            ViewUtils.changeLanguage(this, PrefUtil.getInt("currentLanguage", 0));
        }

        items = new String[]{getString(R.string.article_textSize_large), getString(R.string.article_textSize_normal), getString(R.string.article_textSize_small)};
        languageItems = new String[]{getString(R.string.language_default), getString(R.string.language_sc), getString(R.string.language_e)};
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.setting);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        ComUtils.setWindowStatusBarColor(this, getResources().getColor(R.color.colorPrimaryDark));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            //给左上角图标的左边加上一个返回的图标
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDefaultDisplayHomeAsUpEnabled(true);
        }
        // A tap on the navigation icon goes through onBackPressed rather than calling finish
        // directly.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        SettingItem settingLanguage = (SettingItem) findViewById(R.id.setting_language);
        settingTextSize = (SettingItem) findViewById(R.id.setting_text_size);

        settingCellular = (SettingItem) findViewById(R.id.setting_cellular_no_image);
        // Each switch row starts from its stored value. The defaults here apply when nothing has
        // been stored: false for all, except true for the status bar option.
        settingCellular.setChecked(PrefUtil.getBoolean("isNoImage", false));
        Switch noImage = settingCellular.getaSwitch();
        settingAutoRefresh = (SettingItem) findViewById(R.id.setting_auto_refresh);
        settingAutoRefresh.setChecked(PrefUtil.getBoolean("isAutoRefresh", false));
        Switch autoRefresh = settingAutoRefresh.getaSwitch();
        settingStatusbarAnit = (SettingItem) findViewById(R.id.setting_status_bar);
        settingStatusbarAnit.setChecked(PrefUtil.getBoolean("statusbar_Auti_color", true));
        Switch statusbarColor = settingStatusbarAnit.getaSwitch();

        settingURl = (SettingItem) findViewById(R.id.setting_custom_chrome);
        settingURl.setChecked(PrefUtil.getBoolean("isOpenUrlWithChrome", false));
        Switch openUrlWithChrome = settingURl.getaSwitch();

        settingClearCache = (SettingItem) findViewById(R.id.setting_cc);
        SettingItem settingOpenSource = (SettingItem) findViewById(R.id.setting_open_source);
        SettingItem settingFeedBack = (SettingItem) findViewById(R.id.setting_feedback);
        SettingItem settingPrivacy = (SettingItem) findViewById(R.id.setting_usage_policy);
        settingVersion = (SettingItem) findViewById(R.id.setting_version);

        //项目和作者信息
        SettingItem settingAbout = (SettingItem) findViewById(R.id.setting_github);
        SettingItem settingEmail = (SettingItem) findViewById(R.id.setting_email);
        LinearLayout readerLayout = (LinearLayout) findViewById(R.id.setting_ll_reader);
        LinearLayout netLayout = (LinearLayout) findViewById(R.id.setting_ll_net);

        settingTextSize.setOnClickListener(this);
        settingClearCache.setOnClickListener(this);
        // These listeners sit on the inner Switch, not the row. They save the row's isChecked
        // value at click time, and a Switch toggles itself before its click listener runs.
        noImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefUtil.setBoolean("isNoImage", settingCellular.isChecked());
            }
        });
        autoRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefUtil.setBoolean("isAutoRefresh", settingAutoRefresh.isChecked());
            }
        });
        openUrlWithChrome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefUtil.setBoolean("isOpenUrlWithChrome", settingURl.isChecked());
            }
        });
        statusbarColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefUtil.setBoolean("statusbar_Auti_color", settingStatusbarAnit.isChecked());
            }
        });
        // The remaining rows and the two layouts share the onClick switch below.
        settingLanguage.setOnClickListener(this);
        settingOpenSource.setOnClickListener(this);
        settingFeedBack.setOnClickListener(this);
        settingPrivacy.setOnClickListener(this);
        settingVersion.setOnClickListener(this);
        settingAbout.setOnClickListener(this);
        settingEmail.setOnClickListener(this);

        readerLayout.setOnClickListener(this);
        netLayout.setOnClickListener(this);

        //获取缓存
        try {
            // The size label is computed at startup; a failure only prints a stack trace and
            // leaves the row's description as it was.
            String roughSize = DataCleanManager.getTotalCacheSize(NewsApplication.getAppContext());
            settingClearCache.setDes(roughSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //字体默认为标准
        fontSize = PrefUtil.getInt("textSize", 108);
        // The stored option index, 1 (normal) by default, picks the label and must be 0 to 2 to
        // index items.
        mTempWhich = PrefUtil.getInt("dialogWhich", 1);
        settingTextSize.setDes(items[mTempWhich]);
        // The stored language index must likewise stay within the three languageItems entries.
        settingLanguage.setDes(languageItems[PrefUtil.getInt("currentLanguage",0)]);
        settingVersion.setDes(getString(R.string.version) + " " + ComUtils.getVersion());
    }


    /**
     * Shows the bundled notices from the raw licenses resource in a licenses dialog.
     */
    private void showLicenseDialog() {
        new LicensesDialog.Builder(SettingActivity.this)
                .setNotices(R.raw.licenses)
                .setTitle(R.string.open_source)
                .build()
                .show();
    }

    private void showTextSizeSettingDialog() {
        AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(SettingActivity.this);
        mAlertDialog.setTitle(getString(R.string.textSize));
        // A choice left by cancel is dropped: the dialog starts from the stored one.
        mTempWhich = PrefUtil.getInt("dialogWhich", 1);
        // Clicking a radio entry only records the index; nothing is stored until confirm.
        mAlertDialog.setSingleChoiceItems(items, mTempWhich, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mTempWhich = which;
            }
        });
        mAlertDialog.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Maps the index to a size: 0 → 130, 1 → 110, 2 → 88; any other index keeps the
                // previous fontSize.
                switch (mTempWhich) {
                    case 0:
                        fontSize = 130;
                        break;
                    case 1:
                        fontSize = 110;
                        break;
                    case 2:
                        fontSize = 88;
                        break;
                }
                // Size and index are stored together so the next dialog and the startup label
                // match the saved size.
                PrefUtil.setInt("textSize", fontSize);
                PrefUtil.setInt("dialogWhich", mTempWhich);
                settingTextSize.setDes(items[mTempWhich]);
            }
        });
        // Cancel stores nothing.
        mAlertDialog.setNegativeButton(getString(R.string.cancel), null);
        mAlertDialog.show();
    }

    /**
     * Picking an entry applies at once, with no confirm button. A different index is stored and
     * flags "needRecreate", and whenever that flag is set the activity is recreated and the chosen
     * language applied.
     */
    private void showLanguageSettingDialog() {
        new AlertDialog.Builder(SettingActivity.this).setTitle(R.string.language)
                .setSingleChoiceItems(languageItems, PrefUtil.getInt("currentLanguage", 0), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Log.d(Tag, "currentLanguage" + which);
                        // Choosing the language already stored writes nothing.
                        if (which != PrefUtil.getInt("currentLanguage", 0)) {
                            PrefUtil.setInt("currentLanguage", which);
                            PrefUtil.setBoolean("needRecreate", true);
                        }
                        dialog.dismiss();
                        //切换需要重启app
                        if (PrefUtil.getBoolean("needRecreate", false)) {
                            SettingActivity.this.recreate();
                            ViewUtils.changeLanguage(SettingActivity.this, which);
                        }
                    }
                }).show();
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view for every row registered with this listener;
        // ids without a case are ignored.
        switch (v.getId()) {
            case R.id.setting_text_size:
                showTextSizeSettingDialog();
                break;
            case R.id.setting_language:
                showLanguageSettingDialog();
                break;
            case R.id.setting_cc:
                // Deletes the cache directory and everything under it, then recomputes the size
                // label the same way onCreate does.
                File localFile = getCacheDir();
                if (localFile != null && localFile.isDirectory()) {
                    deleteDir(localFile);
                }

                try {
                    String roughSize = DataCleanManager.getTotalCacheSize(NewsApplication.getAppContext());
                    settingClearCache.setDes(roughSize);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.setting_open_source:
                showLicenseDialog();
                break;
            case R.id.setting_usage_policy:
                showAboutDialog();
                break;
            case R.id.setting_feedback:
                // Opens a mail chooser addressed from resources, with a subject that carries the
                // app version.
                Intent intentEmail = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", getString(R.string.email_des), null));
                intentEmail.putExtra(Intent.EXTRA_SUBJECT, "CardNews " + getString(R.string.version) + " " + ComUtils.getVersion() + "  Feedback");
                intentEmail.putExtra(Intent.EXTRA_TEXT, "Feedback: ");
                startActivity(Intent.createChooser(intentEmail, "Send email..."));
                break;
            case R.id.setting_github:
                ComUtils.openURL(this, "http://" + getString(R.string.github_des).trim());
                break;
            // Each of these two layout rows opens a fixed web page through ComUtils.openURL.
            case R.id.setting_ll_reader:
                ComUtils.openURL(this, "http://www.smartisan.com/apps/reader".trim());
                break;
            case R.id.setting_ll_net:
                ComUtils.openURL(this, "http://www.163.com/newsapp".trim());
                break;

        }
    }

    /**
     * Builds a new Dialog from dialog_layout on each call; its button or a touch outside closes
     * it.
     */
    private void showAboutDialog() {
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_layout);
        Button dialogButton = (Button) dialog.findViewById(R.id.button);

        dialogButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Deletes depth-first: each entry is removed recursively before the directory itself. The
     * first failed delete stops the walk and returns false, leaving the remaining entries in
     * place. For a plain file, isDirectory is false, the loop is skipped, and the file is deleted
     * directly.
     */
    private boolean deleteDir(File dir) {
        String[] list = dir.list();
        if (dir != null && dir.isDirectory()) {
            for (String s : list) {
                boolean success = deleteDir(new File(dir, s));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home, the toolbar's up arrow, closes the screen; every item is reported as handled.
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }
}
