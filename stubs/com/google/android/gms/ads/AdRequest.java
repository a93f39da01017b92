// Stand-in for Google Mobile Ads (Admob), which no registry here serves: see README.
package com.google.android.gms.ads;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    /** Loads succeed while true; false at start, set only by a test's own call. */
    public static boolean fill;

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            // The device id is ignored here; the SDK adds it to the request.
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
