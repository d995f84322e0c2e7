/*
 * Stand-in for Fabric Crashlytics (com.crashlytics.android), which is not served: there is no crash
 * reporting service here, so what the app reports is written to the log instead.
 */
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {

    private static final String TAG = "Crashlytics";

    private Crashlytics() {
    }

    public static void logException(Throwable throwable) {
        Log.w(TAG, "logException", throwable);
    }
}
