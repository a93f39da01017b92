/*
 * Holds app-wide helpers. The typeface getter loads the font asset on its first call and hands
 * every later caller the same cached Typeface object.
 */
package com.cylatra.application;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Shared helpers of the template
 */
public class Util {

    private static Typeface sAppTypeface;

    /**
     * The app's custom typeface, created once from the assets
     */
    public static Typeface getAppTypeface(Context context) {
        if (sAppTypeface == null) {
            sAppTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/app_font.ttf");
        }
        return sAppTypeface;
    }
}
