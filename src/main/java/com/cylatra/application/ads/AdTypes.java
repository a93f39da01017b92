/*
 * Lists three ad slots, one native and two interstitial, each with a fixed placement id string
 * that getId returns.
 */
package com.cylatra.application.ads;

/**
 * The ads of the app, each with its Facebook placement id
 */
public enum AdTypes {
    NATIVE("YOUR_PLACEMENT_ID_NATIVE"),
    INTERSTITIAL_OPEN("YOUR_PLACEMENT_ID_OPEN"),
    INTERSTITIAL_RANDOM("YOUR_PLACEMENT_ID_RANDOM");

    private final String mId;

    AdTypes(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }
}
