/*
 * Collects static helpers used across screens: formatting epoch times and dates, hashing strings,
 * resolving a file path from a Uri, and reading the app version. It also checks connectivity,
 * opens links, saves bitmaps to the cache folder, tints the system bars and starts activities.
 * Most helpers read the application context from NewsApplication, and the two shared formatters
 * are built when the class loads, so that context must exist before any member is first touched.
 */
package com.fenverio.cardnews.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.customtabs.CustomTabsIntent;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.fenverio.cardnews.NewsApplication;
import com.fenverio.cardnews.chromeCustomTab.CustomTabLauncher;
import com.fenverio.cardnews.chromeCustomTab.WebViewFallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 常用工具集合
 */

public class ComUtils {

    // 6 hours
    private static final int SIX_HOURS = 1000 * 60 * 60 * 6;
    /**
     * Locale- and 12/24-hour-aware formatters taken from the system settings at class load; later
     * changes to those settings are not picked up.
     */
    private static final java.text.DateFormat TIME_FORMAT = DateFormat.getTimeFormat(NewsApplication.getAppContext());
    private static java.text.DateFormat DATE_SHORT_FORMAT = DateFormat.getDateFormat(NewsApplication.getAppContext());

    /**
     * 时间戳到日期转换
     *
     * @param time :10位时间戳，需要乘以1000转换成ms
     */
    public static String convertTime(long time) {
        // A new SimpleDateFormat per call means no formatter instance is shared between threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Seconds become milliseconds: 86400 becomes 86,400,000 ms, one day after the epoch,
        // formatted in the default time zone.
        return format.format(new Date(time * 1000L));
    }


    /**
     * 获取时间
     *
     * @param type 0yyyyMMdd,1yyyy-mm-dd
     */
    public static String getDate(int type, int afterDay) {
        String date;
        SimpleDateFormat format;
        Calendar calendar = Calendar.getInstance();
        // Any type other than 1 falls back to the compact yyyyMMdd pattern.
        switch (type) {
            case 0:
                format = new SimpleDateFormat("yyyyMMdd");
                break;
            case 1:
                format = new SimpleDateFormat("yyyy-MM-dd");
                break;
            default:
                format = new SimpleDateFormat("yyyyMMdd");
                break;
        }

        // 0:正在日期, 1:明天日期
        calendar.add(Calendar.DATE, afterDay);
        date = format.format(calendar.getTime());


        return date;
    }

    /**
     * Returns only the time if it is less than 6 hours ago or on the same day, otherwise the
     * short date followed by the time.
     *
     * @param time milliseconds
     */
    public static String getDateTimeString(long time) {
        String timeString;
        Date date = new Date(time);
        Calendar timeCal = Calendar.getInstance();
        timeCal.setTimeInMillis(time);
        Calendar nowCal = Calendar.getInstance();
        long nowMillis = nowCal.getTimeInMillis();

        // if it's today, just show time
        if (nowMillis - time < SIX_HOURS || (nowCal.get(Calendar.YEAR) == timeCal.get(Calendar.YEAR)
                && nowCal.get(Calendar.DAY_OF_YEAR) == timeCal.get(Calendar.DAY_OF_YEAR))) {
            // A time under 21,600,000 ms old takes this branch even across midnight, and so does
            // any future time, because the difference is then negative. For example, 23:00 on the
            // previous day, seen at 02:00, shows only the time.
            timeString = TIME_FORMAT.format(date);
        } else {
            // Older times from other days get the locale's short date, a space, then the time.
            timeString = DATE_SHORT_FORMAT.format(date) + " " + TIME_FORMAT.format(date);
        }
        return timeString;
    }

    /**
     * MD5摘要
     */
    public static String getMd5(String string) {
        String md5value = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input is hashed as those
            // bytes.
            byte[] bs = md.digest(string.getBytes());
            BigInteger biginteger = new BigInteger(1, bs);
            // The digest is read as a positive number and printed in hex without padding, so
            // leading zero bytes shorten the result below 32 characters. Null is returned if MD5
            // is unavailable.
            md5value = biginteger.toString(16);
        } catch (NoSuchAlgorithmException e) {
        }
        return md5value;
    }


    public static String getRealFilePathFromUri(Context context, Uri uri) {
        String filePath = null;
        if (uri != null) {
            String scheme = uri.getScheme();
            if (scheme == null) {
                // A Uri without a scheme is treated as a plain path.
                filePath = uri.getPath();
            } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                filePath = uri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                // For content Uris the media DATA column is queried; a missing cursor, an empty
                // result or an absent column leaves the path null.
                Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        if (columnIndex > -1) {
                            filePath = cursor.getString(columnIndex);
                        }
                    }
                    // Closed whenever a cursor was returned, whether or not a row was found.
                    cursor.close();
                }
            }
            // Any scheme other than file or content reaches here with filePath still null.
            return filePath;
        }
        // Null input yields null.
        return null;
    }

    /**
     * 记录本地版本
     */
    public static String getVersion() {
        try {
            PackageManager manager = NewsApplication.getAppContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(NewsApplication.getAppContext().getPackageName(), 0);
            String version = info.versionName;
            int versionCode = info.versionCode;
            // Joined as "name(code)"; any failure is logged and null is returned.
            return version + "(" + versionCode + ")";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 判断手机流量是否可用
     */
    public static boolean isCellularData() {
        //获得ConnectivityManager对象
        ConnectivityManager connMgr = (ConnectivityManager)
                NewsApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        //获取当前活动网络的信息
        NetworkInfo activeNetInfo = connMgr.getActiveNetworkInfo();
        // No active network means no cellular data.
        if (activeNetInfo == null) {
            return false;
        } else {
            // 流量网络
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // True only for the mobile type; whether that network is actually connected is not
                // checked here, unlike isNetworkConnection.
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否连接网络
     */
    public static boolean isNetworkConnection() {

        //获得ConnectivityManager对象
        ConnectivityManager connMgr = (ConnectivityManager)
                NewsApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        //获取当前活动网络的信息
        NetworkInfo activeNetInfo = connMgr.getActiveNetworkInfo();

        //判断网络是否连接
        if (activeNetInfo != null && activeNetInfo.isConnected()) {
            // Requires both an active network and a connected state.
            return true;
        }
        return false;
    }

    /**
     * 无网络提示
     *
     * @param mContext
     */
    public static void noNetworkAlert(Context mContext) {
        Toast.makeText(mContext, "无网络连接", Toast.LENGTH_SHORT).show();
    }

    /**
     * 默认外部浏览器打开网页
     *
     * @param context Activity
     * @param url     需要打开的地址
     */
    public static void openURL(Activity context, String url) {
        // The "isOpenUrlWithChrome" preference, false by default, chooses between a custom tab
        // with a WebView fallback and a plain ACTION_VIEW intent handled by whichever app the
        // system picks.
        if (PrefUtil.getBoolean("isOpenUrlWithChrome", false)) {
            CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
            Uri url_uri = Uri.parse(url);
            WebViewFallback webViewFallback = new WebViewFallback();
            CustomTabLauncher.launch(context, customTabsIntent, url_uri, webViewFallback);
        } else {
            Uri url_uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(url_uri);
            // If no app can handle the Uri, startActivity throws ActivityNotFoundException.
            context.startActivity(intent);
        }
    }


    public static String saveBitmap(Bitmap bitmap, String bitName) {
        // Files go under NewsApplication.cachePath with bitName as the file name, so saving again
        // under the same name replaces the previous image.
        File file = new File(NewsApplication.cachePath, bitName);
        if (file.isFile() && file.exists()) {
            file.delete();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 90 is ignored. Try-with-resources closes the
            // stream even when compress returns false.
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 90, out)) {
                out.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The path is returned whether or not writing succeeded.
        return file.toString();
    }

    /**
     * 初始化navigation bar
     *
     * @param activity the activity need to change
     */
    public static void setNavigationBarShow(Activity activity) {
        // Translucent navigation exists only from KitKat on; older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * 设置状态栏颜色
     * 适配5.0以上
     */
    public static void setWindowStatusBarColor(Activity activity, int color) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                // The window paints the setStatusBarColor color only when it draws bar backgrounds
                // and the bars are not translucent, so the translucent flags are cleared and
                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                // Layout-fullscreen lets content extend under the status bar, so layouts must
                // handle the top inset themselves.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(color);
                // The navigation bar is always black, whatever color is passed.
                window.setNavigationBarColor(Color.BLACK);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载失败时候的提示
     */
    public static void showErrorHint(Context context, String Url) {
        // Any failure passed in is shown as "404 Error" followed by the address.
        Toast.makeText(context, "404 Error: " + Url, Toast.LENGTH_SHORT).show();
    }

    /**
     * 通用StartActivity
     *
     * @param from context
     * @param to   class activity
     */
    public static void startActivity(Context from, Class<?> to) {
        Intent newActIntent = new Intent(from, to);
        from.startActivity(newActIntent);
    }

    /**
     * 通用StartActivity
     *
     * @param from  context
     * @param to    class activity
     * @param Extra need to put
     */
    public static void startActivity(Context from, Class<?> to, String Extra) {
        Intent newActIntent = new Intent(from, to);

        // The extra is always stored under the "newsId" key, so the target activity must read that
        // key.
        newActIntent.putExtra("newsId", Extra);
        from.startActivity(newActIntent);
    }
}
