// Stand-in for AdMob's AdMobAdapter: named only as the key of a request's extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
