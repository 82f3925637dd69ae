/*
 * Sets up the shared Facebook state by storing the context, loading resource settings, then
 * creating the callback manager.
 */
package app.facebook;

import android.content.Context;

import com.facebook.CallbackManager;

public class FacebookInitializer {
    public static void init(Context cntx) {
        FacebookState.context = cntx;
        FacebookState.loadConfig(cntx);
        FacebookState.callbackManager = CallbackManager.Factory.create();
    }
}
