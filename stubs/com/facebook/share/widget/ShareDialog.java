// Stand-in for the Facebook SDK's ShareDialog: a shown share is recorded in the public static list
// (read by tests) and counts as done at once, so no later result comes to a registered callback.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog {
    /** Every link shown for sharing, in order. */
    public static final List<ShareLinkContent> shared = new ArrayList<>();

    public ShareDialog(Activity activity) {
    }

    /**
     * True for any type here; the SDK's canShow checks whether that content can be shown.
     */
    public static boolean canShow(Class<?> contentType) {
        return true;
    }

    public void show(ShareLinkContent content) {
        synchronized (shared) {
            shared.add(content);
        }
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
    }
}
