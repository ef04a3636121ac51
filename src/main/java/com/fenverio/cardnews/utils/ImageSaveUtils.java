/*
 * Saves images that Picasso loads into a NewsImage folder on external storage and registers them
 * with the media gallery. getTarget builds a Picasso Target for one image URL. When the bitmap
 * arrives, the Target picks a compression format from the URL's ending and writes a file named by
 * the current millisecond. It then shows a toast, inserts the file into MediaStore and broadcasts
 * a media scan. The static pending set is shared by all instances.
 */
package com.fenverio.cardnews.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class ImageSaveUtils {
    // prepare all img type
    private String[] imageTypes = new String[]{".jpg", ".png", ".jpeg", "webp"};
    private Context context;
    // Picasso holds a Target only weakly, so each target stays here until its load ends.
    private static final Set<Target> pending = new HashSet<>();

    public ImageSaveUtils(Context context) {
        this.context = context;
    }

    /**
     * Only the .jpg and .png endings are matched; anything else, including a URL with a query
     * after its extension, falls to "jpeg". So ".../a.png" gives "png" and ".../a.gif" gives
     * "jpeg".
     */
    public String getImageType(String str) {
        if (str.endsWith(imageTypes[0]))
            return "jpg";
        else if (str.endsWith(imageTypes[1]))
            return "png";
        else
            return "jpeg";
    }

    public Target getTarget(String url_image) {
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                // Removed first, so the set lets go of the target even when saving below fails.
                pending.remove(this);
                final File file = new File(Environment.getExternalStorageDirectory(), "NewsImage");
                // mkdir creates only the last folder and its result is not checked, so a failure
                // shows up as an IOException when the file is opened.
                if (!file.exists()) {
                    file.mkdir();
                }


                String format = getImageType(url_image);
                // Two saves of the same format within one millisecond would get the same file
                // name.
                final String filename = System.currentTimeMillis() +"." + format;
                final File imageFile = new File(file, filename);

                try {
                    Log.d("carAdapter", "save");
                    FileOutputStream fos = new FileOutputStream(imageFile);
                    // CompressFormat has JPEG but no JPG, so "jpg" is mapped to "jpeg" before
                    // upper-casing, while "png" becomes PNG.
                    String name = TextUtils.equals(format, "jpg") ? "jpeg" : format;
                    bitmap.compress(Bitmap.CompressFormat.valueOf(name.toUpperCase()), 100, fos);
                    fos.flush();
                    fos.close();
                    Toast.makeText(context, "图片已经保存", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed write returns before the gallery steps, so nothing is inserted or
                    // scanned.
                    return;
                }
                try {
                    MediaStore.Images.Media.insertImage(context.getContentResolver(), imageFile
                            .getAbsolutePath(), filename, null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // The scan broadcast makes the new file visible to gallery apps.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imageFile.getPath())));
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                pending.remove(this);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
        // Added before returning, so the target is strongly held until Picasso calls one of its
        // callbacks.
        pending.add(target);
        return target;
    }
}
