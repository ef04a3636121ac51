package com.fenverio.cardnews.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Locale;

public class ViewUtils {

    /**
     * 0 the system's language, 1 simplified Chinese, 2 English, as SettingActivity lists them.
     * Both the given context's and the application's resources take it.
     */
    public static void changeLanguage(Context context, int language) {
        Locale locale;
        switch (language) {
            case 1:
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case 2:
                locale = Locale.ENGLISH;
                break;
            default:
                locale = Resources.getSystem().getConfiguration().locale;
                break;
        }
        for (Resources resources : new Resources[]{context.getApplicationContext().getResources(), context.getResources()}) {
            Configuration config = resources.getConfiguration();
            config.setLocale(locale);
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
    }

    /**
     * Adds count dots of the drawable to the container, each marginDp left of the one before.
     */
    public static void DrawDots(Context context, int count, int drawableRes, int marginDp, LinearLayout container) {
        int margin = (int) (marginDp * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(context);
            dot.setImageResource(drawableRes);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                params.leftMargin = margin;
            }
            container.addView(dot, params);
        }
    }
}
