// Stand-in for the ad service SDK (not served here; it never has an ad): its start-up calls.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    private static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }

    /** The stand-in runs no separate ads process, so no process is one. */
    public static boolean isInAdsProcess(Context context) {
        return false;
    }
}
