/*
 * Static entry points for the game's ad calls. The interstitial calls forward to the
 * IGT_Ad_IntsData object, and the banner calls only set bannerVisible. Once inAppHidden is set,
 * showAdView can no longer raise bannerVisible.
 */
package com.ralrozo.an.adlibrary2;

/**
 * The ad calls the game makes. Interstitials go through the IGT_Ad_IntsData singleton and are
 * skipped while it is not created. The banner is only a shown/hidden state; after
 * ad_all_InApp_Hide (ads removed by a purchase) it stays hidden and no interstitial is shown.
 */
public class Ad_Handler {
	public static boolean bannerVisible = false;
	public static boolean inAppHidden = false;

	public static void ad_ints_displayAd() {
		if (IGT_Ad_IntsData.getIntsDataObj() != null)
			IGT_Ad_IntsData.getIntsDataObj().showOrLoadIntsByHandler();
	}

	/**
	 * While inAppHidden is set, this leaves bannerVisible false, since ad_all_InApp_Hide has
	 * cleared it.
	 */
	public static void ad_ban_showAdView() {
		if (!inAppHidden)
			bannerVisible = true;
	}

	public static void ad_ban_hideAdView() {
		bannerVisible = false;
	}

	public static void ad_ints_skip_butClicked(boolean bFirstAd) {
		if (IGT_Ad_IntsData.getIntsDataObj() != null)
			IGT_Ad_IntsData.getIntsDataObj().IntsSkipButClicked(bFirstAd);
	}

	/**
	 * The listener is one static field shared by every caller, so a second call replaces the first
	 * listener, and null removes it.
	 */
	public static void ad_ints_skip_setIgtAdListener(IGT_Ad_IntsDataHelper.IGT_IntsAdListener listener) {
		IGT_Ad_IntsDataHelper.igtIntsAdListener = listener;
	}

	/**
	 * Sets all three flags in one call; nothing in this class clears inAppHidden again.
	 */
	public static void ad_all_InApp_Hide() {
		inAppHidden = true;
		IGT_Ad_IntsData.bShowIntsAd = false;
		bannerVisible = false;
	}
}
