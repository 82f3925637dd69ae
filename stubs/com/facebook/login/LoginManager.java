// Stand-in for the Facebook SDK's LoginManager: there is no Facebook app to log in to, so a login
// request is accepted and ends there.
package com.facebook.login;

import android.app.Activity;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return instance;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
    }
}
