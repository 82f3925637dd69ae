/*
 * Holds process-wide static state for the Facebook features, which FacebookInitializer.init fills
 * and ShareHelper reads. loadConfig builds a progress dialog and reads named string resources,
 * keeping only the parsed win-challenge credit count. exitApp stops token tracking and ends the
 * process. share hands a link to ShareHelper, so init must run first to give it a context and
 * callback manager.
 */
package app.facebook;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;

import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;

import java.util.ArrayList;
import java.util.List;

public class FacebookState {
    protected static Context context;
    protected static CallbackManager callbackManager;
    protected static AccessTokenTracker accessTokenTracker;
    protected static List<String> permissions;
    protected static int winCredits= 0;
    protected static ProgressDialog progressDialog;

    static {
        new ArrayList<String>();
    }

    /**
     * cntx must be an Activity, because the label lookup casts it to one. Each value is found by
     * resource name through getIdentifier. A missing name gives id 0, and getString then throws
     * Resources.NotFoundException, which the catch below does not handle.
     */
    protected static void loadConfig(Context cntx) {
        progressDialog = new ProgressDialog(cntx);
        progressDialog.setTitle("Loading...");
        progressDialog.setCanceledOnTouchOutside(false);

        String applicationName;
        try
        {
            final PackageManager packageManager = cntx.getPackageManager();
            // The name is the label of the activity's own component, resolved through the package
            // manager.
            applicationName = packageManager.getActivityInfo(((Activity)cntx).getComponentName(), 0).loadLabel(packageManager).toString();
            int id = cntx.getResources().getIdentifier("name_space", "string", cntx.getPackageName());
            String name_space = cntx.getResources().getString(id);
            int appid = cntx.getResources().getIdentifier("app_id", "string", cntx.getPackageName());
            String app_id = cntx.getResources().getString(appid);
            int likeid = cntx.getResources().getIdentifier("game_like_url", "string", cntx.getPackageName());
            cntx.getResources().getString(likeid);
            int commonlikeid = cntx.getResources().getIdentifier("common_like_url", "string", cntx.getPackageName());
            cntx.getResources().getString(commonlikeid);
            int image_id = cntx.getResources().getIdentifier("game_like_id", "string", cntx.getPackageName());
            cntx.getResources().getString(image_id);
            int common_image_id = cntx.getResources().getIdentifier("common_like_id", "string", cntx.getPackageName());
            cntx.getResources().getString(common_image_id);
            int challenge_credits_id = cntx.getResources().getIdentifier("send_challenge_credits", "string", cntx.getPackageName());
            // The challenge credits must still parse as a decimal integer even though the result
            // is discarded, so text that is not a number throws NumberFormatException here.
            Integer.parseInt(cntx.getResources().getString(challenge_credits_id));
            int win_credits_id = cntx.getResources().getIdentifier("win_challenge_credits", "string", cntx.getPackageName());
            // For example, "25" sets winCredits to 25; otherwise winCredits keeps its starting
            // value of 0.
            winCredits = Integer.parseInt(cntx.getResources().getString(win_credits_id));
        }
        catch (PackageManager.NameNotFoundException ex) { ex.printStackTrace(); }

    }
    /**
     * The tracker is stopped only if one was created. The process is then killed by its own pid,
     * so no code after this call runs.
     */
    public static void exitApp()
    {
        if(accessTokenTracker != null)
        accessTokenTracker.stopTracking();

        android.os.Process.killProcess(android.os.Process.myPid());
    }
    public static void share(final String contentURL, final String hashtag)
    {
        ShareHelper.shareLink(contentURL, hashtag);
    }
}
