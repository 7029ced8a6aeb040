// Stand-in for the ad service SDK (not served here; it never has an ad): an ad object.
package com.facebook.ads;

public interface Ad {
}
