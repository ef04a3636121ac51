package com.fenverio.cardnews.activity.NewsContent;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.fenverio.cardnews.activity.ShowWebImageActivity;

/**
 * Bound to the article page as window.imagelistner: a tapped image opens the image viewer.
 */
public class JavascriptInterfaceHandle {
    private Context context;

    public JavascriptInterfaceHandle(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void openImage(String url) {
        Intent intent = new Intent(context, ShowWebImageActivity.class);
        intent.putExtra("image", url);
        context.startActivity(intent);
    }
}
