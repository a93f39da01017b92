// Stand-in for the Facebook Audience Network SDK, which no registry here serves: see README.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    private InterstitialAdListener mListener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        AdError.load(this, mListener);
    }

    /** Displayed now, closed later: nobody is there to close it. */
    public boolean show() {
        mListener.onInterstitialDisplayed(this);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mListener.onInterstitialDismissed(InterstitialAd.this);
            }
        });
        // Always true, even unloaded; the SDK's show returns false when no ad is loaded.
        return true;
    }

    public void destroy() {
    }
}
