// Stand-in for the Facebook SDK's AccessTokenTracker: watches the login token; the stand-in's never
// changes.
package com.facebook;

public class AccessTokenTracker {
    public void stopTracking() {
    }
}
