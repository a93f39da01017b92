/*
 * Creates one analytics tracker when the process starts and turns on exception reporting, so
 * uncaught exceptions leave as hits. It also lets any code send event hits through a static method
 * that uses that shared tracker.
 */
package com.cylatra.application;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.cylatra.template.R;

/**
 * Application that sets up the Google Analytics tracker and reports uncaught exceptions
 */
public class AnalyticsExceptionApplication extends Application {

    /**
     * Set only in onCreate, so track can run only after the application has been created.
     */
    private static Tracker sTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        sTracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id));
        sTracker.enableExceptionReporting(true);
    }

    /**
     * Sends an analytics event
     */
    public static void track(String category, String action, String label) {
        sTracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }
}
