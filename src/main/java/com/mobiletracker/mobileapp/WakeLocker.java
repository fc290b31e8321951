package com.mobiletracker.mobileapp;

import android.content.Context;
import android.os.PowerManager;

/**
 * Holds one wake lock while an incoming message is shown.
 */
public abstract class WakeLocker {
    private static PowerManager.WakeLock wakeLock;

    public static void acquire(Context context) {
        // Releasing first means a new acquire replaces the held lock, so at most one is ever held.
        release();
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MobileTracker:WakeLock");
        // Times out after 10000 ms (10 s), even if release is never called.
        wakeLock.acquire(10000);
    }

    public static void release() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        wakeLock = null;
    }
}
