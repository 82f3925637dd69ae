// Stand-in for AdMob's AdRequest (obfuscated e_2) and its Builder (a_2). The stand-in ads ignore
// what a request carries.
package com.google.android.gms.ads;

import android.os.Bundle;

public class e_2 {
    private e_2() {
    }

    public static class a_2 {
        /** addNetworkExtrasBundle */
        public a_2 a(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        /** build */
        public e_2 a() {
            return new e_2();
        }
    }
}
