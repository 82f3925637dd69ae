// Stand-in for Google Sign-In's GoogleSignIn: a local player is always signed in.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

public class GoogleSignIn {
    private static final GoogleSignInAccount localPlayer = new GoogleSignInAccount();

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return localPlayer;
    }
}
