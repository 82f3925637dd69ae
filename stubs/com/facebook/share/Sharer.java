// Stand-in for the Facebook SDK's Sharer and its Result: what a finished share reports.
package com.facebook.share;

public interface Sharer {

    class Result {
    }
}
