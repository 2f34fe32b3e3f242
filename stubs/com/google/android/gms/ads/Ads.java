/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here and is not rebuilt: only the
 * members this app calls. It serves no ad; every load reports a failure, so the app takes its own
 * no-ad paths.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** Where the stand-in reports its answers: later, on the main thread, as the SDK does. */
public final class Ads {
    private Ads() {
    }

    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
