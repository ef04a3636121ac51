/*
 * Shows a photo set as a swipeable pager with a caption, a position counter and a save-image
 * option. onCreate turns the "newsId" extra into a path, and the set is requested from the URL
 * built from that path. The response callback parses the JSON, fills the pager and text views, and
 * builds the save dialogs. The two dialog fields are shared with getPermission and
 * onRequestPermissionsResult. Both show the per-page dialog once one exists, otherwise the dialog
 * for the first image, and on API 23 and above only after storage permission is granted.
 */
package com.fenverio.cardnews.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenverio.cardnews.R;
import com.fenverio.cardnews.adapter.CarouselPagerAdapter;
import com.fenverio.cardnews.beans.Pho;
import com.fenverio.cardnews.beans.PhotoSet;
import com.fenverio.cardnews.utils.Apis;
import com.fenverio.cardnews.utils.ComUtils;
import com.fenverio.cardnews.utils.ImageSaveUtils;
import com.fenverio.cardnews.utils.OKHttpUtil;

import java.util.ArrayList;
import java.util.List;

public class PhotoSetActivity extends SwipeBackBaseActivity{

    private ViewPager pagerPhoto;
    private TextView tvCount;
    private TextView  tvTitle;
    private TextView tvDes;
    private TextView tvNum;

    private ProgressBar mProgressBar;
    /**
     * dialog saves the first image. dialogPage is rebuilt for the selected page on each counter
     * click and takes precedence once it exists.
     */
    private AlertDialog dialog,dialogPage;

    private void getData(String url)
    {
        OKHttpUtil.getAsyn(url, new OKHttpUtil.ResultCallback() {
            @Override
            public void onResponse(String response) {
                Gson gson = new GsonBuilder().create();
                // Parses the whole response into PhotoSet with a default Gson.
                final PhotoSet photo = gson.fromJson(response, PhotoSet.class);
                Log.d("photo", gson.toJson(photo));
                String titlte = photo.getSetname();
                int imgSum = photo.getImgsum();
                List<Pho> photos = photo.getPhotos();
                // The two lists are parallel: index i holds the image URL and the caption for page
                // i.
                final List<String> imgurlList = new ArrayList<>();
                final List<String> noteList = new ArrayList<>();
                for (Pho pho : photos){
                    imgurlList.add(pho.getImgurl());
                    noteList.add(pho.getNote());
                };
                // The page count comes from the number of parsed photos.
                pagerPhoto.setAdapter(new CarouselPagerAdapter(imgurlList.size(), PhotoSetActivity.this, imgurlList,
                        false));
                mProgressBar.setVisibility(View.INVISIBLE);
                // The total comes from the response's imgsum field, not the list size, and appears
                // after the current number, giving for example "1" and "/8".
                tvCount.setText("/"+imgSum);
                tvTitle.setText(titlte);
                // The chosen item index is ignored: any item saves the first image through Picasso
                // into the target from ImageSaveUtils.
                dialog = new AlertDialog.Builder(PhotoSetActivity.this)
                        .setItems(R.array.save_photo, new DialogInterface.OnClickListener() {       //保存图片选项列表
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Picasso.with(PhotoSetActivity.this).load(imgurlList.get(0))
                                        .into(new ImageSaveUtils(PhotoSetActivity.this).getTarget(imgurlList.get(0)));
                            }
                        })
                        .create();
                // Before any page change, a tap on the counter asks for permission and then shows
                // dialog.
                ll_photo_num.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPermission();
                    }
                });
                pagerPhoto.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(final int position) {
                        // Positions start at 0, so position 2 displays "3".
                        tvNum.setText(position+1+"");
                        tvDes.setText(noteList.get(position));
                        // Replaces the counter's listener so each tap rebuilds dialogPage for this
                        // position; saving then targets the page being viewed.
                        ll_photo_num.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogPage = new AlertDialog.Builder(PhotoSetActivity.this)
                                        .setItems(R.array.save_photo, new DialogInterface.OnClickListener() {       //保存图片选项列表
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Picasso.with(PhotoSetActivity.this).load(imgurlList.get(position))
                                                        .into(new ImageSaveUtils(PhotoSetActivity.this).getTarget(imgurlList.get(position)));
                                            }
                                        })
                                        .create();
                                getPermission();
                            }
                        });
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                // These lines set the first page's caption and number directly.
                tvDes.setText(noteList.get(0));
                tvNum.setText("1");
            }



            @Override
            public void onLoadError(String content) {
                // Any load failure only shows a toast with the returned content.
                Toast.makeText(PhotoSetActivity.this,"404 Error: "+content,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Matched again in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE = 0;
    private LinearLayout ll_photo_num;

    private void getPermission() {
        // Below API 23 the write permission is granted at install, so the dialog is shown at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int check = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (check != PackageManager.PERMISSION_GRANTED) {
                // The request is asynchronous; the dialog is shown later from
                // onRequestPermissionsResult if the user grants it.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);
            } else {
                if (dialogPage != null) {
                    dialogPage.show();
                } else {
                    dialog.show();
                }
            }
        } else {
            if (dialogPage != null) {
                dialogPage.show();
            } else {
                dialog.show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_set);
        ComUtils.setWindowStatusBarColor(this, Color.TRANSPARENT);
        pagerPhoto = (ViewPager) findViewById(R.id.photo_viewPager);
        tvCount = (TextView) findViewById(R.id.photo_count);
        tvTitle= (TextView)findViewById(R.id.photo_title);
        tvDes = (TextView)findViewById(R.id.photo_des);
        tvNum = (TextView)findViewById(R.id.photo_num);
        mProgressBar = (ProgressBar)findViewById(R.id.pb_photoset);
        Intent intent = getIntent();
        String newsId = intent.getStringExtra("newsId");
        // Drops the first four characters and turns each "|" into "/"; for example "abcd12|345"
        // becomes "12/345". The ID must be at least four characters long.
        newsId=newsId.substring(4).replace("|","/");
        getData(Apis.getNewsPhotoSetUrl(newsId));
        // The response callback uses ll_photo_num, so it depends on this assignment happening
        // before the response is handled.
        ll_photo_num = (LinearLayout)findViewById(R.id.ll_photo_num);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE:
                // Only the first result is checked because only one permission is requested.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (dialogPage != null) {
                        dialogPage.show();
                    } else {
                        dialog.show();
                    }
                } else {
                    // On denial the pending dialog is dismissed and a failure toast is shown.
                    if (dialogPage != null) {
                        dialogPage.dismiss();
                    } else {
                        dialog.dismiss();
                    }
                    Toast.makeText(this, "获取权限失败！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
