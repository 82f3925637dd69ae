// Stand-in for Firebase JobDispatcher's GooglePlayDriver: the scheduler behind a dispatcher. The
// stand-in dispatcher keeps its jobs itself, so the driver only stands in the constructor.
package com.firebase.jobdispatcher;

import android.content.Context;

public class GooglePlayDriver {
    public GooglePlayDriver(Context context) {
    }
}
