/*
 * Switches the status bar between dark and light icons by setting or clearing the light-status-bar
 * flag. The decor view's other visibility flags are kept.
 */
package com.fenverio.cardnews.utils.statusbarUtils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * Light status bar with dark icons, where the system allows it (API 23 on).
 */
public class StatusBarFontHelper {

    public static void setStatusBarMode(Activity activity, boolean dark) {
        // Below API 23 nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = activity.getWindow();
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (dark) {
                window.setStatusBarColor(Color.WHITE);
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                // The white bar colour set in dark mode is not reset here.
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }
}
