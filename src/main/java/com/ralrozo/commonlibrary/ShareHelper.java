/*
 * Turns a menu share tap into one call on Screen.shareDialog, with an empty text and the hashtag.
 */
package com.ralrozo.commonlibrary;

import android.content.Context;

import app.menu.Screen;

/**
 * Static front for the menu's share buttons. The share goes through the dialog that
 * Screen.openShare set up; before that it does nothing.
 */
public class ShareHelper {
	/**
	 * service is a share.ShareHelper service code (1 is the social share).
	 */
	public static void share(Context context, int service) {
		// The service code is cast to byte, so only values from -128 to 127 pass through
		// unchanged.
		if (Screen.shareDialog != null)
			Screen.shareDialog.share(context, "", (byte) service, "#wordsearch");
	}
}
