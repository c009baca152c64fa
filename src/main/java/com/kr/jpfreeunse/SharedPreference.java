/*
 * Gives typed put and get helpers for string, int and boolean values, all in one private
 * preferences file keyed by name.
 */
package com.kr.jpfreeunse;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in the one preferences file Config.PREFERENCE_NEW across launches.
 * Unset keys read as "", false or 0.
 */
public class SharedPreference {

    private static SharedPreferences getPreferences(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(Config.PREFERENCE_NEW, Context.MODE_PRIVATE);
    }

    public static void putSharedPreference(Context context, String key, String value) {
        // apply updates the in-memory copy at once and writes to disk later, so a get right after
        // sees the new value.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static void putSharedPreference(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static void putSharedPreference(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static String getSharedPreference(Context context, String key) {
        // A key stored with one type and read with another throws ClassCastException; for example,
        // "badger_count" must always go through the int helpers.
        return getPreferences(context).getString(key, "");
    }

    public static boolean getBooleanSharedPreference(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }

    public static int getIntSharedPreference(Context context, String key) {
        return getPreferences(context).getInt(key, 0);
    }
}
