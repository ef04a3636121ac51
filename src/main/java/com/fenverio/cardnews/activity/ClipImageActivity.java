/*
 * Lets the user crop a picture given by the launching intent's data Uri. onCreate decodes the
 * whole image into the bitmap field and shows it in the image view. When decoding gives nothing,
 * it shows a toast and finishes with RESULT_CANCELED before any button can be pressed. On confirm,
 * clip maps the frame view's rectangle from layout coordinates back to bitmap pixels, the cut is
 * written as a PNG into the app cache, and its file Uri becomes the result. Every click on either
 * button ends the activity.
 */
package com.fenverio.cardnews.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenverio.cardnews.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the picked picture under a crop frame. Confirm saves the part inside the frame to a file
 * and returns its Uri as the result data; cancel returns RESULT_CANCELED.
 */
public class ClipImageActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView imageView;
    private View clipFrame;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_image);
        imageView = (ImageView) findViewById(R.id.clip_image);
        clipFrame = findViewById(R.id.clip_frame);
        findViewById(R.id.clip_cancel).setOnClickListener(this);
        findViewById(R.id.clip_confirm).setOnClickListener(this);
        try {
            // A SecurityException from a Uri the app may not read is caught together with IO
            // failures. This leaves bitmap null, so the check below ends the screen.
            InputStream in = getContentResolver().openInputStream(getIntent().getData());
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            Toast.makeText(this, R.string.clip_failed, Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.clip_confirm) {
            // The file name is fixed, so each confirm overwrites the previous crop in the cache
            // folder.
            File file = new File(getCacheDir(), "clip_header.png");
            try {
                FileOutputStream out = new FileOutputStream(file);
                clip().compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            } catch (IOException e) {
                setResult(RESULT_CANCELED);
            }
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /**
     * The part of the bitmap that lies under the frame, mapped back through the view's matrix.
     */
    private Bitmap clip() {
        // getLeft and getTop are relative to each view's parent. When both views share a parent,
        // subtracting the image view's offsets puts the frame in the image view's own coordinates,
        // the space the image matrix draws the bitmap into.
        RectF frame = new RectF(clipFrame.getLeft() - imageView.getLeft(), clipFrame.getTop() - imageView.getTop(),
                clipFrame.getRight() - imageView.getLeft(), clipFrame.getBottom() - imageView.getTop());
        Matrix inverse = new Matrix();
        // Inverting the image matrix maps view points back to bitmap pixels. For example, with a
        // scale of 2, a frame 200 px wide covers 100 bitmap pixels.
        imageView.getImageMatrix().invert(inverse);
        inverse.mapRect(frame);
        // Left and top stay within 0..width-1 and 0..height-1, and right and bottom stay at least
        // one past them, so createBitmap always gets a size of at least 1 inside the bitmap. For a
        // bitmap 500 wide and a frame mapped to -20..600, left is 0 and right is 500.
        int left = clamp(frame.left, bitmap.getWidth() - 1);
        int top = clamp(frame.top, bitmap.getHeight() - 1);
        int right = Math.max(clamp(frame.right, bitmap.getWidth()), left + 1);
        int bottom = Math.max(clamp(frame.bottom, bitmap.getHeight()), top + 1);
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
    }

    /**
     * The value is at least 0 after the max, so the cast truncates downwards: 12.9 becomes 12.
     */
    private static int clamp(float value, int max) {
        return (int) Math.max(0, Math.min(value, max));
    }
}
