// Stand-in for the Facebook Audience Network SDK, which no registry here serves: see README.
package com.facebook.ads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

public class NativeAd implements Ad {

    private final String mPlacementId;
    private AdListener mListener;

    public NativeAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        AdError.load(this, mListener);
    }

    public String getAdTitle() {
        // Built from the placement id, whereas the SDK returns the loaded ad's title.
        return "Ad " + mPlacementId;
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public Image getAdIcon() {
        return new Image();
    }

    /** A plain solid image: nothing is downloaded. */
    public static void downloadAndDisplayImage(Image image, ImageView view) {
        view.setImageDrawable(new ColorDrawable(0xFF4CAF50));
    }

    public void registerViewForInteraction(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onAdClicked(NativeAd.this);
            }
        });
    }

    public static class Image {
    }
}
