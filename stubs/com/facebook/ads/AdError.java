// Stand-in for the Facebook Audience Network SDK, which no registry here serves: see README.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public class AdError {

    /** Loads succeed while true; false at start, set only by a test's own call. */
    public static boolean fill;

    /** Reports the load's result later on the main looper, as the SDK does. */
    static void load(final Ad ad, final AdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fill) {
                    listener.onAdLoaded(ad);
                } else {
                    // Carries no code or message, unlike the SDK's AdError with getErrorCode.
                    listener.onError(ad, new AdError());
                }
            }
        });
    }
}
