/*
 * Shows a single web image full screen and zoomable, taken from the "image" intent extra. Picasso
 * loads it without reading or filling its memory cache. Only after the load succeeds is a
 * PhotoViewAttacher bound: a tap, an outside tap or a fling then closes the screen, and a long
 * press opens the save menu. On Android 6.0 and later, saving first asks for external storage
 * write permission, and onRequestPermissionsResult resumes the save.
 */
package com.fenverio.cardnews.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.fenverio.cardnews.R;
import com.fenverio.cardnews.utils.ImageSaveUtils;
import com.fenverio.cardnews.view.RecyclerImageView;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ShowWebImageActivity extends Activity {
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE = 0;
    private String imagePath = null;
    private RecyclerImageView imageView;
    /**
     * Save menu built once in onCreate and shown on long press; any item starts the save.
     */
    private AlertDialog dialog;
    private String Tag = "ShowWebImageActivity";

    /**
     * Below API 23 the manifest permission is enough, so the image is saved at once. From API 23
     * on, a missing grant triggers a request, and the result callback continues the save.
     */
    private void getPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasWriteSDPermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWriteSDPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);
            } else {
                saveImage();
            }
        } else {
            saveImage();
        }
    }

    private void saveImage() {
        // Loads the same path again, this time into the Target supplied by ImageSaveUtils, which
        // receives the bitmap.
        Picasso.with(imageView.getContext()).load(imagePath).into(new ImageSaveUtils(this).getTarget(imagePath));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_web_image);
        imagePath = getIntent().getStringExtra("image");
        imageView = (RecyclerImageView) findViewById(R.id.fl_show_web_image);
        dialog = new AlertDialog.Builder(this).setItems(R.array.save_photo, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getPermission();
            }
        }).create();
        // RGB_565 uses two bytes per pixel instead of four, and the memory policies skip both
        // reading from and writing to Picasso's memory cache.
        Picasso.with(imageView.getContext()).load(imagePath).config(Bitmap.Config.RGB_565).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                //图片加载完成后再绑定PhotoViewAttacher
                PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(imageView);
                photoViewAttacher.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        dialog.show();
                        return true;
                    }
                });
                //点击图片和外部关闭Activity
                photoViewAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                    @Override
                    public void onPhotoTap(View view, float x, float y) {
                        finish();
                    }

                    @Override
                    public void onOutsidePhotoTap() {
                        finish();
                    }
                });

                //滑动关闭
                photoViewAttacher.setOnSingleFlingListener(new PhotoViewAttacher.OnSingleFlingListener() {
                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                        finish();
                        return true;
                    }
                });
                // Recomputes the attacher's display state for the image now shown.
                photoViewAttacher.update();
            }

            // On a load error no attacher is bound, so no gesture closes the screen or opens the
            // save menu.
            @Override
            public void onError() {

            }
        });

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQUEST_CODE: {
                // An empty result array, as from an interrupted request, counts as a denial: the
                // menu is dismissed and a short toast is shown.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveImage();
                } else {
                    dialog.dismiss();
                    Toast.makeText(this, "获取权限失败！", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }
}
