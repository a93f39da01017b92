// Stand-in for Google Analytics, which no registry here serves; there is no analytics server: see README.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    /** Writes the hit to the log, as no server takes it. */
    public void send(Map<String, String> hit) {
        Log.i("GAv4", hit.toString());
    }

    /** Sends an uncaught exception as an exception hit, then hands it on to the previous handler. */
    public void enableExceptionReporting(boolean enable) {
        if (!enable) {
            // Returns without undoing earlier reporting, whereas in the SDK false turns reporting
            // off again.
            return;
        }
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                Map<String, String> hit = new HashMap<>();
                hit.put("&t", "exception");
                hit.put("&exd", e.toString());
                hit.put("&exf", "1");
                send(hit);
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            }
        });
    }
}
