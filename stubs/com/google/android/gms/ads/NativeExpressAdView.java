// Stand-in for Google Mobile Ads (Admob), which no registry here serves: see README.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Shows in words whether an ad was had. */
public class NativeExpressAdView extends TextView {

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        setText(AdRequest.fill ? "Ad" : "No ad");
        setBackgroundColor(AdRequest.fill ? 0xFF4CAF50 : 0xFFE0E0E0);
    }
}
