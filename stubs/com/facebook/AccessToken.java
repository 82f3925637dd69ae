// Stand-in for the Facebook SDK's AccessToken: no Facebook user is logged in on the stand-in.
package com.facebook;

public class AccessToken {
    private AccessToken() {
    }

    public static AccessToken getCurrentAccessToken() {
        return null;
    }
}
