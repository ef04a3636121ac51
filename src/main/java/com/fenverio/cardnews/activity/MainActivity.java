/*
 * Hosts the main screen: a navigation drawer over one container that switches between news center,
 * favourites, reading and history fragments, plus a drawer header whose background the user can
 * pick from the gallery. Drawer items post a delayed runnable that builds a show/hide transaction
 * through showFragment, and every switch away from the news center is pushed on the back stack
 * under the name "tag". onBackPressed, recreate and onResume all return to the news center by
 * popping those entries. Choosing a header image runs from the header click, through the storage
 * permission and the album picker, to the crop screen, and ends in onActivityResult. The cropped
 * image's saved path is kept in PrefUtil under "uploadImagePath", and onCreate reads it back.
 */
package com.fenverio.cardnews.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fenverio.cardnews.R;
import com.fenverio.cardnews.fragment.BackHandledInterface;
import com.fenverio.cardnews.fragment.BaseFragment;
import com.fenverio.cardnews.fragment.FavFragment;
import com.fenverio.cardnews.fragment.HistoryFragment;
import com.fenverio.cardnews.fragment.NewsCenterFragment;
import com.fenverio.cardnews.fragment.ReadFragment;
import com.fenverio.cardnews.utils.ComUtils;
import com.fenverio.cardnews.utils.PrefUtil;
import com.fenverio.cardnews.utils.ViewUtils;

import java.util.ArrayList;

public class MainActivity extends DrawerActivity
        implements NavigationView.OnNavigationItemSelectedListener
                    ,BackHandledInterface {

    private DrawerLayout mDrawer;
    private NavigationView navigationView;
    private LinearLayout navHead;
    /**
     * Request codes for startActivityForResult, matched in onActivityResult: 0 for the album pick,
     * 1 for the crop screen.
     */
    private final static int CHOOSE_PIC = 0;
    private final static int REQUEST_CROP_PHOTO = 1;


    private NewsCenterFragment newsCenterFragment;
    private ReadFragment readerFragment;
    private FavFragment favFragment;
    private HistoryFragment historyFragment;
    /**
     * Set by the fragments through setSelectedFragment and read in onBackPressed, so the visible
     * fragment can take the back key first.
     */
    private BaseFragment mBaseFragment;

    private Dialog dialog;
    /**
     * Passed to requestPermissions in getPermission. Permission results and activity results
     * arrive in separate callbacks, so sharing 0 with CHOOSE_PIC does not clash.
     */
    private static final int REQUEST_CODE = 0;
    private FragmentTransaction transaction;
    private String Tag = "MainActivity";
    private ArrayList<Fragment> fragmentList;
    private AlertDialog dialogPage;

    /**
     * Writes nothing and does not call super, so outState stays empty and no view or
     * fragment-manager state goes into the bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Opens the album only once WRITE_EXTERNAL_STORAGE is held. Below API 23 the permission is
     * granted at install, so the album opens at once. Otherwise a missing permission triggers a
     * request, and onRequestPermissionsResult opens the album if it is granted.
     */
    private void getPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(MainActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(MainActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);
            } else {
                openAlbum();
            }
        } else {
            openAlbum();

        }
    }


    /**
     * Builds a fresh instance of each of the four fragments on every call. Their order in
     * fragmentList is the order that showFragment walks.
     */
    private void initFragment() {
        newsCenterFragment = new NewsCenterFragment();
        favFragment = new FavFragment();
        historyFragment = new HistoryFragment();
        readerFragment = new ReadFragment();

        fragmentList = new ArrayList<>();
        fragmentList.add(newsCenterFragment);
        fragmentList.add(favFragment);
        fragmentList.add(historyFragment);
        fragmentList.add(readerFragment);

        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.container_main);
        Log.d(Tag, "fragment = null?  " + (fragment == null));
        // Only an empty container receives the news center, so a fragment the manager already
        // placed in container_main is not covered by a second one.
        if (fragment == null) {
            fm.beginTransaction().add(R.id.container_main, newsCenterFragment)
                    .commit();
        }
    }

    private void openAlbum() {
        Intent intent = new Intent("android.intent.action.PICK", null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, CHOOSE_PIC);
    }


    /**
     * Each fragment in the list that is already added is hidden unless it is the target. The
     * target is shown if already added, or added to container_main if not, and that call commits
     * the transaction. A fragment that is neither added nor the target is left alone.
     */
    private void showFragment(Fragment targetFragment, FragmentTransaction transaction) {

        for (Fragment fragment : fragmentList) {
            if (fragment.isAdded()) {
                if (fragment == targetFragment) {
                    transaction.show(targetFragment).commit();
                } else {
                    transaction.hide(fragment);
                }
            } else {
                if (!fragment.isAdded() && fragment == targetFragment) {
                    transaction.add(R.id.container_main, targetFragment).commit();
                }
            }
        }
    }

    /**
     * Sends the picked image to ClipImageActivity. Its result comes back to onActivityResult under
     * REQUEST_CROP_PHOTO, and a null uri starts nothing.
     */
    public void gotoClipActivity(Uri uri) {
        if (uri == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, ClipImageActivity.class);
        intent.putExtra("type", android.R.attr.type);
        intent.setData(uri);
        startActivityForResult(intent, REQUEST_CROP_PHOTO);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the header keeps its current background.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_PIC:
                    gotoClipActivity(data.getData());
                    break;
                case REQUEST_CROP_PHOTO:
                    Uri uri = data.getData();
                    if (uri != null) {
                        // The crop result is read from disk through its real file path, shown as
                        // the header background, and saved again as "Drawer_headerBg.png". The
                        // path that saveBitmap returns is stored so that onCreate can restore the
                        // image on the next launch.
                        Bitmap bitmap = BitmapFactory.decodeFile(ComUtils.getRealFilePathFromUri(getApplicationContext(), uri));
                        BitmapDrawable drawable = new BitmapDrawable(null, bitmap);
                        navHead.setBackground(drawable);
                        PrefUtil.setString("uploadImagePath",
                                ComUtils.saveBitmap(bitmap, "Drawer_headerBg.png"));
                    }
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Theme and language are applied before super.onCreate so that the views inflated next use
        // them. A stored language of 0 means the default, and no change is made.
        setTheme(R.style.AppTheme);
        if (PrefUtil.getInt("currentLanguage", 0) != 0) {
            ViewUtils.changeLanguage(this, PrefUtil.getInt("currentLanguage", 0));
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ComUtils.setWindowStatusBarColor(this,getResources().getColor(R.color.transparent_background));
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        navHead = (LinearLayout) navigationView.getHeaderView(0);

        //init the drawer header background
        String path = PrefUtil.getString("uploadImagePath", null);
        Log.d(Tag, "uploadImagePath:" + path);
        // Without a stored path, the header keeps the background from the layout.
        if (path != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            BitmapDrawable drawable = new BitmapDrawable(null, bitmap);
            navHead.setBackground(drawable);
        }

        ColorStateList colorStateList = getResources()
                .getColorStateList(R.color.drawer_item_text_color);
        navigationView.setItemTextColor(colorStateList);

        initFragment();
        navigationView.setNavigationItemSelectedListener(this);


        // A tap on the header starts closing the drawer at once and shows the photo dialog 285 ms
        // later. Item 0 clears the stored path and restores the head_bg drawable. Item 1 goes
        // through getPermission to the album.
        navHead.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           Handler handler = new Handler();
                                           handler.postDelayed(new Runnable() {
                                               @Override
                                               public void run() {
                                                   dialogPage = new AlertDialog.Builder(MainActivity.this)
                                                           .setItems(R.array.select_photo, new DialogInterface.OnClickListener() {
                                                               @Override
                                                               public void onClick(DialogInterface dialog, int which) {
                                                                   switch (which) {
                                                                       case 0:
                                                                           PrefUtil.setString("uploadImagePath", null);
                                                                           navHead.setBackground(getResources().getDrawable(R.drawable.head_bg));
                                                                           break;
                                                                       case 1:
                                                                           getPermission();
                                                                           break;
                                                                       default:
                                                                           break;
                                                                   }
                                                               }
                                                           }).create();
                                                   dialogPage.show();
                                               }
                                           }, 285);
                                           mDrawer.closeDrawer(GravityCompat.START, true);

                                       }
                                   }

        );


    }

    /**
     * Index of the fragment in front: 0 news center, 1 favourites, 2 reading, 3 history. Selecting
     * the item that is already shown posts nothing.
     */
    int currentFragment = 0;

    /**
     * @param item 点击的item
     * @return 是否选择该项
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // One transaction is begun here and captured by whichever runnable is chosen, so each
        // selection commits at most one transaction.
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        Runnable runnable = null;
        switch (id) {
            case R.id.nav_fav:
                if (currentFragment != 1) {
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            // Each switch away from the news center is recorded under the same
                            // back-stack name "tag", which lets a single inclusive pop undo all of
                            // them.
                            transaction.addToBackStack("tag");
                            showFragment(favFragment, transaction);
                            currentFragment = 1;
                        }
                    };
                }
                break;
            case R.id.nav_read:
                Log.d(Tag, "newsCenterFragment isAdded:" + newsCenterFragment.isAdded());
                if (currentFragment != 2) {
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            transaction.addToBackStack("tag");
                            currentFragment = 2;
                            showFragment(readerFragment, transaction);

                        }
                    };
                }
                break;
            case R.id.nav_history:
                if (currentFragment != 3) {
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            transaction.addToBackStack("tag");
                            currentFragment = 3;
                            showFragment(historyFragment, transaction);
                        }
                    };
                }
                break;
            // The news center is shown without a back-stack entry, since it is the screen that
            // back navigation returns to.
            case R.id.nav_main:
                if (currentFragment != 0) {
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            showFragment(newsCenterFragment, transaction);
                            currentFragment = 0;
                        }
                    };
                }
                break;

            case R.id.nav_setting:
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        ComUtils.startActivity(MainActivity.this, SettingActivity.class);
                        MainActivity.this.overridePendingTransition(R.anim.fade, R.anim.hold);
                    }
                };

                break;

            default:
                break;
        }
        // The chosen action runs 288 ms later, while the drawer closes straight away. Unhandled
        // items only close the drawer, and true is still returned so the item is shown as
        // selected.
        if (runnable != null) {
            new Handler().postDelayed(runnable, 288);
        }
        mDrawer.closeDrawer(GravityCompat.START, true);
        return true;
    }


    @Override
    public void setSelectedFragment(BaseFragment fragment) {
        this.mBaseFragment = fragment;
    }

    /**
     * A fragment that reports isTopLevel consumes the back key, and nothing else happens. With an
     * empty back stack the activity handles back as usual. Otherwise every entry named "tag" is
     * popped, which restores the news center, and the index and the checked menu item are reset to
     * it.
     */
    @Override
    public void onBackPressed() {
        if (mBaseFragment != null) {
            if (mBaseFragment.isTopLevel()) {
                return;
            }
        }

        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            super.onBackPressed();

        } else {
            getSupportFragmentManager().popBackStackImmediate("tag",
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
            currentFragment = 0;
            navigationView.getMenu().getItem(0).setChecked(true);
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // needRecreate is set elsewhere through PrefUtil. It is cleared after recreate() so the
        // activity is rebuilt once per request, not on every resume.
        if (PrefUtil.getBoolean("needRecreate", false)) {
            this.recreate();
            PrefUtil.setBoolean("needRecreate", false);
        }
    }

    @Override
    protected void onStop() {
        System.gc();
        super.onStop();
    }


    /**
     * Along with the platform recreate, the tagged back stack is cleared, the first menu item is
     * checked, and newsCenterFragment is removed from the manager.
     */
    @Override
    public void recreate() {
        super.recreate();
        getSupportFragmentManager().popBackStackImmediate("tag",
                FragmentManager.POP_BACK_STACK_INCLUSIVE);
        navigationView.getMenu().getItem(0).setChecked(true);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.remove(newsCenterFragment);
        transaction.commit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE:
                // Only one permission is requested, so its result is at grantResults[0]; an
                // interrupted request brings none. On denial the photo dialog is dismissed and a
                // toast is shown.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openAlbum();
                } else {
                    if (dialogPage != null) {
                        dialogPage.dismiss();
                    } else if (dialog != null) {
                        dialog.dismiss();
                    }
                    Toast.makeText(MainActivity.this, "获取权限失败！", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
}
