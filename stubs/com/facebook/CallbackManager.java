// Stand-in for the Facebook SDK's CallbackManager: passes activity results to SDK callbacks; the
// stand-in has none to pass.
package com.facebook;

public interface CallbackManager {

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
            };
        }
    }
}
