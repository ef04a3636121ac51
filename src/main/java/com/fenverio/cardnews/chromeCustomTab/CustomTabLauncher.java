package com.fenverio.cardnews.chromeCustomTab;

import android.app.Activity;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;

public class CustomTabLauncher {
  public static void launch(Activity activity, CustomTabsIntent customTabsIntent,
      Uri uri, FallbackListener fallbackListener) {
    String packageName = CustomTabsHelper.getPackageNameToUse(activity);

    //If we cant find a package name, it means theres no browser that supports
    //Chrome Custom Tabs installed. So, we fallback to the webview
    if (packageName == null) {
      if (fallbackListener != null) {
        fallbackListener.openUrl(activity, uri);
      }
    } else {
      customTabsIntent.intent.setPackage(packageName);
      customTabsIntent.launchUrl(activity, uri);
    }
  }

  public interface FallbackListener {
    void openUrl(Activity activity, Uri uri);
  }
}
