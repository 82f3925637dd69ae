/*
 * Shares a fixed message plus a store link for the running package through one of several targets
 * chosen by a byte code, and can record each share in a static ShareStats. The constructor fixes
 * the subject and message and creates the tracker when tracking is on. share then builds and
 * starts the target's intent and, for several targets, checks isOnline before marking the share.
 */
package share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.widget.Toast;

import app.facebook.FacebookInitializer;
import app.facebook.FacebookState;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class ShareHelper{
	/**
	 * Static, so all ShareHelper instances share one tracker; each constructor run with tracking
	 * on replaces it.
	 */
	public static ShareStats stats;
	private String message;
	private String subject;
	/**
	 * Also static: the latest constructor's flag governs every instance.
	 */
	public static boolean trackingEnabled;
	private String emailBody;
	public ShareHelper(Activity context,String subject,String messageBody,
					   String cooldownCount,boolean isTrackingEnabled, boolean isCooldownTimeBased){
		this.subject = subject;
		// The newline puts the link that share appends on its own line, e.g. code 6 sends "Try
		// it\n   " followed by the store link.
		message = messageBody+"\n";
		trackingEnabled = isTrackingEnabled;

		try {
			PackageManager pckManager = context.getPackageManager();
			String applicationName =
					pckManager.getActivityInfo(context.getComponentName(), 0).loadLabel(pckManager).toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Code 1 in share calls FacebookState.share whether or not this initialisation ran.
		if(!isCooldownTimeBased)
			FacebookInitializer.init(context);

		if(trackingEnabled)
			stats = new ShareStats(context);
	}
	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) 
			return true;
		return false;

	}
	/**
	 * service picks the target: 0 SMS, 1 FacebookState.share, 2 a tweet intent, 3 the com.whatsapp
	 * package, 4 tracking only, 5 e-mail, 6 the system chooser; other values do nothing. The
	 * values are distinct, so at most one branch runs. The link is the store page of this package,
	 * e.g. com.example.app gives ...details?id=com.example.app.
	 */
	public void share(final Context context, String contentUrl, byte service,String hashtag){
		String url = "https://play.google.com/store/apps/details?id="+context.getPackageName();
		// This branch and code 0 mark the share without checking connectivity.
		if(service==1){
			FacebookState.share(contentUrl, hashtag);

			if (trackingEnabled)
				stats.markShared(context, service);
		}
		if(service==2){
			// urlEncode form-encodes the message, e.g. "Try it" becomes "Try+it".
			String tweetUrl = String.format(
					"https://twitter.com/intent/tweet?text=%s&url=%s",
					urlEncode(message), url);
			Intent tweetIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(tweetUrl));
			List<ResolveInfo> matches = context.getPackageManager().queryIntentActivities(tweetIntent, 0);
			// Pins the intent to a matching package whose name starts with com.twitter; with
			// several the last one wins, and with none the intent stays open to any handler.
			for (ResolveInfo info : matches) {
				if (info.activityInfo.packageName.toLowerCase().startsWith("com.twitter")) {
					tweetIntent.setPackage(info.activityInfo.packageName);
				}
			}
			context.startActivity(tweetIntent);

			// Offline, this toast shows even with tracking off, while in codes 3, 4 and 5 it shows
			// only with tracking on.
			if (isOnline(context)) {
				if (trackingEnabled)
					stats.markShared(context, service);
			}else{
				Toast.makeText(context, "No Internet Connection...", Toast.LENGTH_SHORT).show();
			}
		}
		if(service==3){
			PackageManager pm=context.getPackageManager();  
			try {

				Intent waIntent = new Intent(Intent.ACTION_SEND);
				waIntent.setType("text/plain");
				@SuppressWarnings("unused")  
				PackageInfo info=pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);  

				waIntent.setPackage("com.whatsapp");  
				waIntent.putExtra(Intent.EXTRA_TEXT, message+"  "+url);  

				context.startActivity(Intent.createChooser(waIntent, "Share with"));
				if (trackingEnabled) {
					if (isOnline(context)) {
						stats.markShared(context, service);
					} else {
						Toast.makeText(context, "No Internet Connection...", Toast.LENGTH_SHORT).show();
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				Toast.makeText(context, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
			}
		}
		if(service==6){
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
			shareIntent.putExtra(Intent.EXTRA_TEXT, message+"   "+url);
			context.startActivity(Intent.createChooser(shareIntent, "Share With"));
		}
		if(service==5){
            emailBody = message;
            // The exact, case-sensitive phrase is removed because the HTML below adds its own bold
            // line and a clickable link.
            emailBody = emailBody.replace("Get it FREE by tapping below link...", "");
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            String bodyHtml = "<br><p>"+emailBody;
            String link = "<br><a href=\""+url+"\">"+url+"</a>";
            intent.putExtra(Intent.EXTRA_TEXT,Html.fromHtml("<p>"+"Hi,"+bodyHtml+"<br><br><p><b>Get it FREE by Tapping below link...</b>"+link));

            // SENDTO with a bare mailto: URI matches only mail handlers; null means none is
            // installed and nothing is started.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
                if (trackingEnabled) {
                    if (isOnline(context)) {
                        stats.markShared(context, service);
                    } else {
                        Toast.makeText(context, "No Internet Connection...", Toast.LENGTH_SHORT).show();
                    }
                }
            }else {
                Toast.makeText(context, "e-Mail Apps not Installed", Toast.LENGTH_SHORT).show();
            }
		}

		if(service==0){
			Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
			sendIntent.setData(Uri.parse("smsto:"));
			sendIntent.putExtra("sms_body", " "+message+" "+url);

            if (sendIntent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(sendIntent);
                if (trackingEnabled) {
					stats.markShared(context, service);
                }
            }else {
                Toast.makeText(context, "Messaging Apps not Installed", Toast.LENGTH_SHORT).show();
            }
		}

		if(service==4){
			if (trackingEnabled) {
				if (isOnline(context)) {
					stats.markShared(context, service);
				} else {
					Toast.makeText(context, "No Internet Connection...", Toast.LENGTH_SHORT).show();
				}
			}
		}

	}
	/**
	 * Form-encodes with UTF-8, e.g. "a b&c" becomes "a+b%26c". Java requires every platform to
	 * support UTF-8, so the catch is reached only on a non-conforming runtime.
	 */
	private static String urlEncode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			Log.wtf("IGT_SHARE", "UTF-8 should always be supported", e);
			throw new RuntimeException("URLEncoder.encode() failed for " + s);
		}
	}
}
