// Stand-in for the Facebook Audience Network SDK, which no registry here serves: see README.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaView extends View {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the ad's media as a plain solid area. */
    public void setNativeAd(NativeAd nativeAd) {
        setBackgroundColor(0xFF9E9E9E);
    }
}
