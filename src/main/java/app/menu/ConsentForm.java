/*
 * Draws an in-canvas consent panel for personalised ads and a full-screen WebView overlay showing
 * the privacy policy. readConsentConfig and readStyleConfig parse '~'-separated config lines into
 * static Bounds and text styles and build the OK and privacy buttons. drawConsent paints them on a
 * Canvas, and onTouch forwards touches to the buttons while the overlay is hidden. Tapping OK
 * stores true under the consent key in PackScreen's preferences, which isConsentGiven reads back.
 * createOverlay must run before showOverlay or hideOverlay, since both use the layouts it keeps in
 * static fields.
 */
package app.menu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.ralrozo.commonlibrary.BitmapCache;
import com.ralrozo.commonlibrary.StrokedText;

import java.io.BufferedReader;

import ui.transition.Bounds;
import ui.transition.PageInfo;
import ui.transition.PageView;
import ui.transition.PageView.OnPageClickListener;

public class ConsentForm {

	/**
	 * These static layouts are set by createOverlay: parentLayout is the caller's container, and
	 * overlayLayout is the dimmed layer that is attached to it and detached again.
	 */
	static RelativeLayout parentLayout;
	static RelativeLayout overlayLayout;
	static RelativeLayout contentLayout;
	/**
	 * This is true only between showOverlay and hideOverlay, and while it is true onTouch ignores
	 * touches on the panel.
	 */
	public static boolean overlayVisible;
	static Context appContext;

    /**
     * Each PageInfo is reused as a text style: label and offsetX come from the config, index holds
     * the Color.rgb value, scale is the float that follows it, and count holds the Color.argb
     * value. All of them are passed to StrokedText.
     */
    PageInfo textStyle;
    PageInfo okTextStyle;
    public boolean formRequested;

    /**
     * These static buttons are rebuilt each time readConsentConfig runs, so the last instance to
     * read the config owns them.
     */
    private static PageView acceptButton;
    private static PageView privacyButton;
	   private static Button closeButton;

    /**
     * Each Bounds is reused as a config record: left holds a drawable resource id, and top, right,
     * bottom and padding hold the four numbers that follow the file name.
     */
    static Bounds okRegion  = new Bounds();
    static Bounds privacyRegion  = new Bounds();
    static Bounds panelRegion  = new Bounds();
    static Bounds bodyRegion  = new Bounds();
    static Bounds footerRegion  = new Bounds();

    static StrokedText textPainter;
    StrokedText okTextPainter;
    
    /**
     * formRequested always ends false here. isConsentGiven reads the stored preference instead of
     * this field.
     */
    ConsentForm(Context cntx){
        formRequested = PackScreen.prefs.getBoolean("European_Union_Consent_Form_for_Personalised_Ads", false);
		overlayVisible=false;
        textStyle = new PageInfo();
        okTextStyle = new PageInfo();
        formRequested = false;
    }

    /**
     * This must run after readConsentConfig, or every left is still 0. Each call passes the
     * drawable id, bottom and padding of one region to BitmapCache.
     */
    protected static void initRegions() {
        BitmapCache.loadBitmap( panelRegion.left,  panelRegion.bottom,  panelRegion.padding, false);
        BitmapCache.loadBitmap(bodyRegion.left,  bodyRegion.bottom,  bodyRegion.padding, false);
        BitmapCache.loadBitmap(footerRegion.left,  footerRegion.bottom,  footerRegion.padding, false);
        BitmapCache.loadBitmap(okRegion.left,  okRegion.bottom,  okRegion.padding, false);
        BitmapCache.loadBitmap(privacyRegion.left,  privacyRegion.bottom,  privacyRegion.padding, false);
    }

    public static void showOverlay() {
        // Detaching first avoids the IllegalStateException Android throws when a view that already
        // has a parent is added again.
        hideOverlay();
        overlayVisible = true;
        parentLayout.addView(overlayLayout);
        overlayLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Reads five records in fixed order: panel, body, footer, ok, privacy. Blank lines and
     * lines starting with "//" are skipped. For example, "ok.png~10~20~30~40" gives left = id of
     * drawable "ok", top 10, right 20, bottom 30, padding 40.
     */
    public void readConsentConfig(BufferedReader reader, Context cntx)
    {
        System.out.println("--Consent  Read Area ");

        String thisLine=null;
        // Each of the five blocks below skips blank and "//" lines. If the reader runs out first,
        // thisLine is null and the split throws NullPointerException.
        String splitBy = new String("~");

        try
        {
            while( (thisLine = reader.readLine()) != null)
            {
                if(thisLine.trim().length()== 0 || thisLine.startsWith("//"))continue;
                break;
            }

            String[] splitArray = thisLine.split(splitBy);
            // The drawable name is the text before the first '.', so a name with no '.' gives
            // indexOf -1 and substring throws. A name with no matching drawable gives id 0.
            panelRegion.left = cntx.getResources().getIdentifier(splitArray[0].substring(0,splitArray[0].indexOf('.')), "drawable", cntx.getPackageName());
           panelRegion.top = Integer.parseInt(splitArray[1]);
           panelRegion.right = Integer.parseInt(splitArray[2]);
           panelRegion.bottom = Integer.parseInt(splitArray[3]);
           panelRegion.padding = Integer.parseInt(splitArray[4]);

            while( (thisLine = reader.readLine()) != null)
            {
                if(thisLine.trim().length()== 0 || thisLine.startsWith("//"))continue;
                break;
            }

            splitArray = thisLine.split(splitBy);
            bodyRegion.left = cntx.getResources().getIdentifier(splitArray[0].substring(0,splitArray[0].indexOf('.')), "drawable", cntx.getPackageName());
            bodyRegion.top = Integer.parseInt(splitArray[1]);
            bodyRegion.right = Integer.parseInt(splitArray[2]);
            bodyRegion.bottom = Integer.parseInt(splitArray[3]);
            bodyRegion.padding = Integer.parseInt(splitArray[4]);

            while( (thisLine = reader.readLine()) != null)
            {
                if(thisLine.trim().length()== 0 || thisLine.startsWith("//"))continue;
                break;
            }

            splitArray = thisLine.split(splitBy);
            footerRegion.left = cntx.getResources().getIdentifier(splitArray[0].substring(0,splitArray[0].indexOf('.')), "drawable", cntx.getPackageName());
            footerRegion.top = Integer.parseInt(splitArray[1]);
            footerRegion.right = Integer.parseInt(splitArray[2]);
            footerRegion.bottom = Integer.parseInt(splitArray[3]);
            footerRegion.padding = Integer.parseInt(splitArray[4]);

            while( (thisLine = reader.readLine()) != null)
            {
                if(thisLine.trim().length()== 0 || thisLine.startsWith("//"))continue;
                break;
            }

            splitArray = thisLine.split(splitBy);
            okRegion.left = cntx.getResources().getIdentifier(splitArray[0].substring(0,splitArray[0].indexOf('.')), "drawable", cntx.getPackageName());
            okRegion.top = Integer.parseInt(splitArray[1]);
            okRegion.right = Integer.parseInt(splitArray[2]);
            okRegion.bottom = Integer.parseInt(splitArray[3]);
            okRegion.padding = Integer.parseInt(splitArray[4]);

            while( (thisLine = reader.readLine()) != null)
            {
                if(thisLine.trim().length()== 0 || thisLine.startsWith("//"))continue;
                break;
            }

            splitArray = thisLine.split(splitBy);
            privacyRegion.left = cntx.getResources().getIdentifier(splitArray[0].substring(0,splitArray[0].indexOf('.')), "drawable", cntx.getPackageName());
            privacyRegion.top = Integer.parseInt(splitArray[1]);
            privacyRegion.right = Integer.parseInt(splitArray[2]);
            privacyRegion.bottom = Integer.parseInt(splitArray[3]);
            privacyRegion.padding = Integer.parseInt(splitArray[4]);

        }
        catch (java.io.IOException e){}

        // The button image is the drawable id read into okRegion.left, placed with the four
        // numbers that followed it.
        acceptButton = new PageView(cntx, okRegion.left, 0);
        acceptButton.setBounds(okRegion.top,  okRegion.right,  okRegion.bottom,  okRegion.padding);
        acceptButton.setEnabled(true);
        acceptButton.setClickListener(new OnPageClickListener() {
            @Override
            public void onPageClick(PageView page)
            {
                // commit writes the flag synchronously under the same key that the constructor and
                // isConsentGiven read.
                PackScreen.prefsEditor2.putBoolean("European_Union_Consent_Form_for_Personalised_Ads", true);
                PackScreen.prefsEditor2.commit();
                formRequested = false;
            }
        });

        privacyButton = new PageView(cntx, privacyRegion.left, 0);
        privacyButton.setBounds(privacyRegion.top,  privacyRegion.right,  privacyRegion.bottom,  privacyRegion.padding);
        privacyButton.setEnabled(true);

        privacyButton.setClickListener(new OnPageClickListener() {
            @Override
            public void onPageClick(PageView page)
            {
				    // The privacy button opens the WebView overlay instead of storing anything.
				    ConsentForm.showOverlay();
            }
        });
    }

    /**
     * Reads two records, text then OK text, each label~float~r~g~b~float~a~r~g~b. For
     * example, 255~0~0 packs to 0xFFFF0000 through Color.rgb.
     */
    public void readStyleConfig(BufferedReader reader, Context cntx)
    {
        String thisLine=null;
        String splitBy = new String("~");

        try
        {
            while( (thisLine = reader.readLine()) != null)
            {
                if(thisLine.trim().length()== 0 || thisLine.startsWith("//"))continue;
                break;
            }

            // Each style line needs ten fields. Fewer throws ArrayIndexOutOfBoundsException, and a
            // non-numeric field throws NumberFormatException; neither is caught here.
            String[] splitLine = thisLine.split(splitBy);

            textStyle.label = splitLine[0];
            textStyle.offsetX = Float.parseFloat(splitLine[1]);
            int r = Integer.parseInt(splitLine[2]);
            int g  = Integer.parseInt(splitLine[3]);
            int b  = Integer.parseInt(splitLine[4]);
            textStyle.index = Color.rgb(r,  g,  b);
            textStyle.scale = Float.parseFloat(splitLine[5]);

            int a1 = Integer.parseInt(splitLine[6]);
            int r1  = Integer.parseInt(splitLine[7]);
            int g1  = Integer.parseInt(splitLine[8]);
            int b1  = Integer.parseInt(splitLine[9]);
            // Unlike Color.rgb, the alpha here comes from the config; for example, 128~0~0~0 packs
            // to 0x80000000.
            textStyle.count = Color.argb(a1,  r1,  g1,  b1);

            while( (thisLine = reader.readLine()) != null)
            {
                if(thisLine.trim().length()== 0 || thisLine.startsWith("//"))continue;
                break;
            }

            // The OK style line uses the same ten-field layout as the text line above it.
            splitLine = thisLine.split(splitBy);

            okTextStyle.label = splitLine[0];
            okTextStyle.offsetX = Float.parseFloat(splitLine[1]);
             r = Integer.parseInt(splitLine[2]);
             g  = Integer.parseInt(splitLine[3]);
             b  = Integer.parseInt(splitLine[4]);
            okTextStyle.index = Color.rgb(r,  g,  b);
            okTextStyle.scale = Float.parseFloat(splitLine[5]);

             a1 = Integer.parseInt(splitLine[6]);
             r1  = Integer.parseInt(splitLine[7]);
             g1  = Integer.parseInt(splitLine[8]);
             b1  = Integer.parseInt(splitLine[9]);
            okTextStyle.count = Color.argb(a1,  r1,  g1,  b1);
        }
        catch (java.io.IOException e){System.out.println("--------error: in read open graph"+e.toString());}

        // textPainter is static and shared, but okTextPainter belongs to this instance, so
        // drawConsent needs the same instance that read the style.
        textPainter = new StrokedText(cntx, textStyle.label,textStyle.offsetX, textStyle.index, textStyle.scale, textStyle.count, 1);
        okTextPainter = new StrokedText(cntx, okTextStyle.label, okTextStyle.offsetX, okTextStyle.index, okTextStyle.scale, okTextStyle.count, 1);
    }

    public static void hideOverlay() {
        overlayVisible = false;
        // When the overlay is not attached, removeView finds no such child and changes nothing,
        // which lets showOverlay call this first.
        parentLayout.removeView(overlayLayout);
        overlayLayout.setVisibility(View.INVISIBLE);
}

    public static void createOverlay( Context appContext, RelativeLayout parent, int closeButtonId) {

        
        // The size is read now, so the parent must already be laid out; before layout both values
        // are 0 and every size below is 0.
        int parentWidth = parent.getWidth();
        int parentHeight = parent.getHeight();        
        ConsentForm.appContext = appContext;
        parentLayout = parent;
        
        
        float consentWidthFactor = (float) .84;
        float consentHeightFactor = (float) .84;
        float marginXFactor = (float) .08;
        float marginYFactor = (float) .08;
        
        // For a 1000×600 parent, the content is 840×504 with margins of 80 and 48, leaving an 8%
        // border on each side.
        int consentWidth = Math.round(parentWidth * consentWidthFactor);
        int consentHeight = Math.round(parentHeight * consentHeightFactor);
        int consentMarginX = Math.round(parentWidth * marginXFactor);
        int consentMarginY = Math.round(parentHeight * marginYFactor);
        
        
        float closeFactor = (float) 0.09375;

        overlayLayout = new RelativeLayout(appContext);
        contentLayout = new RelativeLayout(appContext);

        closeButton = new Button(appContext);
        
		// The close button is a square 9.375% of the parent width; 1000 gives 93.75, which rounds
		// to 94.
		int closeButtonWidth = Math.round(parentWidth * closeFactor);
		int closeButtonHeight = closeButtonWidth;
		closeButton.setBackgroundResource(closeButtonId);
		android.widget.RelativeLayout.LayoutParams closeLayout = new android.widget.RelativeLayout.LayoutParams(closeButtonWidth,closeButtonHeight);

        // the close button sits centred on the top-right corner of the content area
        closeLayout.leftMargin = consentMarginX + consentWidth - (closeButtonWidth / 2);
        // With the numbers above, the button's left margin is 80 + 840 - 47 = 873 and its top
        // margin is 48 - 47 = 1.
        closeLayout.topMargin = consentMarginY - (closeButtonHeight / 2);
		
		closeButton.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				ConsentForm.hideOverlay();
			}
		});

		overlayLayout.setLayoutParams(new RelativeLayout.LayoutParams(parentWidth, parentHeight));
		// Alpha 180 of 255 dims whatever lies behind the overlay while keeping it faintly visible.
		overlayLayout.setBackgroundColor(Color.argb(180, 0, 0, 0));
		
		RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(consentWidth, consentHeight);
		contentLayoutParams.leftMargin = consentMarginX;
		contentLayoutParams.topMargin = consentMarginY;

        final WebView webView = new WebView(appContext);
        // The privacy policy page starts loading as soon as the overlay is created, before it is
        // ever shown.
        webView.loadUrl("https://publisher.example/fb/app_privacy_policy_noscores.html");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

            }
            @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // On a load error the WebView switches to the error page bundled in the app's assets.
            webView.loadUrl("file:///android_asset/errorpage.html");
        }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A URL containing "support" is opened by an outside app through ACTION_VIEW, and
                // the WebView reloads the policy page. Returning true stops the WebView from
                // loading that URL itself.
                if (url.contains("support")){
                    Intent i  = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    ConsentForm.appContext.startActivity(i);
                    webView.loadUrl("https://publisher.example/fb/app_privacy_policy_noscores.html");
                    return true;
                }
                else return super.shouldOverrideUrlLoading(view, url);
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }
        });

        // Each dimension is the sum of two truncated parts, so a 1000×600 parent gives a 900×540
        // WebView inside the 840×504 content layout.
        RelativeLayout.LayoutParams contentLayoutParams1 = new RelativeLayout.LayoutParams((int) (parentWidth * .8f) + (int) (parentWidth * .1f), (int) (parentHeight * .8f) + (int) (parentHeight * .1f));
        contentLayout.addView(webView,contentLayoutParams1);

        // The close button is added after the content, so it is drawn on top of it where the two
        // overlap at the corner.
        overlayLayout.addView(contentLayout, contentLayoutParams);
        overlayLayout.addView(closeButton, closeLayout);
    }

    /**
     * Needs readConsentConfig and readStyleConfig to have run, so the buttons and painters exist.
     * The panel uses fixed coordinates rather than its config numbers.
     */
    public void    drawConsent(Canvas g) {

        // The whole canvas is first dimmed with black at alpha 150 before the panel parts are
        // drawn over it.
        g.drawColor(Color.argb(150, 0, 0, 0));

        BitmapCache.drawImageAt(g,  panelRegion.left, 20, 100, 280,280, false);
        BitmapCache.drawImageAt(g,  bodyRegion.left, bodyRegion.top, bodyRegion.right,  bodyRegion.bottom,  bodyRegion.padding, false);
        BitmapCache.drawImageAt(g,  footerRegion.left, footerRegion.top, footerRegion.right,  footerRegion.bottom,  footerRegion.padding, false);

        // The three message lines share x 160 and are spaced 20 apart, at y 205, 225 and 245.
        textPainter.drawText(g,  "We have simplified our " ,160,205);
        textPainter.drawText(g,  "privacy policy, please accept" ,160,225);
        textPainter.drawText(g,  "by tapping \'OK\'" ,160,245);

        acceptButton.draw(g);
        privacyButton.draw(g);
        // The OK label uses x = top + bottom/2 and y = right + padding/2 + 5; with 10, 20, 30 and
        // 40 that gives x 25 and y 45.
        okTextPainter.drawText(g,  "OK",okRegion.top +  okRegion.bottom/2, okRegion.right+ okRegion.padding/2 + 5);
    }

    public boolean onTouch(MotionEvent event) {

        // Only ACTION_DOWN and ACTION_UP reach the buttons, with codes 6 and 5. Other actions are
        // ignored, yet the method always returns true, so each event counts as handled.
        if (!overlayVisible)
        {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                this.acceptButton.onTouch((int)event.getX(), (int)event.getY(), 6);
                this.privacyButton.onTouch((int)event.getX(), (int)event.getY(), 6);
            }

            if (event.getAction() == MotionEvent.ACTION_UP) {
                this.acceptButton.onTouch((int)event.getX(), (int)event.getY(), 5);
                this.privacyButton.onTouch((int)event.getX(), (int)event.getY(), 5);
            }
        }

        return true;
    }
    /**
     * The default of false covers a device where OK was never tapped.
     */
    public boolean isConsentGiven()
    {
        return PackScreen.prefs.getBoolean("European_Union_Consent_Form_for_Personalised_Ads", false);
    }
}
