/*
 * Reads and writes boolean, string and int values in one private preferences file named "config",
 * looked up through the application context on each call. Each setter uses apply, so the next
 * getter sees the value at once while the disk write happens in the background.
 */
package com.fenverio.cardnews.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenverio.cardnews.NewsApplication;

public class PrefUtil {
    public static boolean getBoolean(String key, boolean defaultValue) {
        SharedPreferences sp = NewsApplication.getAppContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        // Returns defaultValue when the key is absent; a key stored with another type throws
        // ClassCastException.
        return sp.getBoolean(key, defaultValue);
    }

    public static void setBoolean(String key, boolean value) {
        SharedPreferences sp = NewsApplication.getAppContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(key, value);
        // apply returns nothing, so a failed disk write goes unreported to the caller.
        edit.apply();
    }

    public static String getString(String key, String defaultValue) {
        SharedPreferences sp = NewsApplication.getAppContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        // An absent key returns defaultValue, which may itself be null.
        return sp.getString(key, defaultValue);
    }

    public static void setString(String key, String value) {
        SharedPreferences sp = NewsApplication.getAppContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, value);
        edit.apply();
    }

    public static int getInt(String key, int defaultValue) {
        SharedPreferences sp = NewsApplication.getAppContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        // A key written under the same name by setBoolean or setString cannot be read here; the
        // stored type must be int.
        return sp.getInt(key, defaultValue);
    }

    public static void setInt(String key, int value) {
        SharedPreferences sp = NewsApplication.getAppContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt(key, value);
        edit.apply();
    }
}
