/*
 * Reads the app's package name and its installed version name from the Context.
 */
package com.kr.jpfreeunse;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionUtils {

    // 앱 패키지명
    public static String VersionPackageName(Context context) {
        // Other classes send this as the app's id in server requests.
        return context.getPackageName();
    }

    // 설치된 버전명
    public String VersionName(Context context) {
        try {
            // Flags 0 requests only the basic package info, which includes versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package yields an empty string instead of an exception.
            return "";
        }
    }
}
