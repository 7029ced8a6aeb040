// Stand-in for the ad service SDK (not served here; it never has an ad): why a load gave no ad.
package com.facebook.ads;

public class AdError {
    /** The only answer this stand-in gives: the service had no ad to fill the request. */
    static final AdError NO_FILL = new AdError(1001, "No fill");

    private final int code;
    private final String message;

    AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError " + code + ": " + message;
    }
}
