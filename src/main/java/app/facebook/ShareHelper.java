/*
 * Shares a link through the Facebook share dialog, using the Activity context and callback manager
 * kept in FacebookState. It starts a login when no access token exists, and counts the share in
 * share.ShareHelper's stats when tracking is on. It then shows a link post, with a hashtag when
 * one is given, and logs the result that comes back.
 */
package app.facebook;

import android.app.Activity;
import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

public class ShareHelper {
    protected static void shareLink(final String contentURL, final String hashtag)
    {
        // The login call only starts the flow; this method goes straight on to the dialog without
        // waiting for its outcome.
        if (AccessToken.getCurrentAccessToken()==null)
        { LoginManager.getInstance().logInWithReadPermissions((Activity)FacebookState.context, FacebookState.permissions); }

        if(share.ShareHelper.trackingEnabled)
            share.ShareHelper.stats.markShared(FacebookState.context, (byte) 1);

        ShareDialog shareDialog = new ShareDialog((Activity)FacebookState.context);

        // The content is built and shown only when the installed platform can display link
        // content; otherwise nothing more happens.
        if(ShareDialog.canShow(ShareLinkContent.class))
        {
            // hashtag must not be null. An empty string builds content carrying only the URL.
            ShareLinkContent content = !(hashtag.isEmpty())
                    ? new ShareLinkContent.Builder().setContentUrl(Uri.parse(contentURL)).setShareHashtag(new ShareHashtag.Builder().setHashtag(hashtag).build()).build()
                    : new ShareLinkContent.Builder().setContentUrl(Uri.parse(contentURL)).build();

            shareDialog.show(content);

        // The callback is registered after show on each successful share, and its results arrive
        // only when the Activity forwards them through FacebookState.callbackManager.
        shareDialog.registerCallback(FacebookState.callbackManager, new FacebookCallback<Sharer.Result>() {

            @Override
            public void onSuccess(Sharer.Result result) {
                android.util.Log.d("Facebook", "Share Completed Successfully.");
            }

            @Override
            public void onCancel() {
                android.util.Log.d("Facebook", "Share Cancelled.");
            }

            @Override
            public void onError(final FacebookException error) {
                android.util.Log.d("Facebook", "Share Error.", error);
            }
        });

        }
    }
}
