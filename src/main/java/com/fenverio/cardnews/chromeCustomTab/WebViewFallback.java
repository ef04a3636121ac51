/*
 * Opens the URL inside the app by starting WebviewActivity, passing the URI as a string under
 * "extra.url".
 */
package com.fenverio.cardnews.chromeCustomTab;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class WebViewFallback implements CustomTabLauncher.FallbackListener {
  @Override public void openUrl(Activity activity, Uri uri) {
    Intent intent = new Intent(activity, WebviewActivity.class);
    intent.putExtra("extra.url", uri.toString());
    activity.startActivity(intent);
  }
}
