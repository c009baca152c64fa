/*
 * Keeps one wake lock in a static field shared by the whole process. acquire releases any lock it
 * already holds, then creates and takes a new full wake lock that turns the screen on and keeps it
 * lit briefly after release. release drops the lock and clears the field.
 */
package com.kr.jpfreeunse;

import android.content.Context;
import android.os.PowerManager;

public abstract class PushWakeLock {

    private static PowerManager.WakeLock wakeLock;

    public static void acquire(Context context) {
        if (wakeLock != null) wakeLock.release();

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE | PowerManager.FULL_WAKE_LOCK, "WakeLock");
        wakeLock.acquire();
    }

    public static void release() {
        if (wakeLock != null) wakeLock.release();
        // Clearing the field keeps a second release or a later acquire from releasing the same
        // lock again.
        wakeLock = null;
    }
}
