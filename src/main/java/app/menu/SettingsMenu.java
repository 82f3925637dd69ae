/*
 * Builds and runs a settings panel. loadConfig reads the rows, image ids, layout numbers and two
 * text styles from a reader. createButtons then makes one PageView per row plus a close button, so
 * it must run after loadConfig. draw paints the panel and rows each frame, and dispatchTouch
 * forwards touches to the buttons. Row choices are stored in PackScreen.prefsEditor2 under keys
 * that end in the row index. Rows 0 and 1 are treated as the sound and music check boxes by
 * setSoundEnabled, isMusicOn, setMusic and the click handler.
 */
package app.menu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;

import com.ralrozo.an.adlibrary2.Ad_Handler;
import com.ralrozo.commonlibrary.BitmapCache;
import com.ralrozo.commonlibrary.MusicService;
import com.ralrozo.commonlibrary.MusicServiceConnection;
import com.ralrozo.commonlibrary.NinePatchCache;
import com.ralrozo.commonlibrary.SoundManager;
import com.ralrozo.commonlibrary.StrokedText;

import java.io.BufferedReader;
import java.io.IOException;

import ui.transition.Bounds;
import ui.transition.FloatBounds;
import ui.transition.PageAnimator;
import ui.transition.PageInfo;
import ui.transition.PageView;

/**
 * Settings screen built from a "~"-separated config: rows are check boxes (type 0) or option
 * pickers (type 1), drawn on one panel with a close button. Rows are static so other classes
 * can read choices.
 */
public class SettingsMenu
{
	/**
	 * left holds the panel drawable id from loadConfig, top and bottom are passed to the panel
	 * draw calls, and createButtons copies originY into right.
	 */
	Bounds panelImage=new Bounds();
	StrokedText titleText;
	StrokedText valueText;
	/**
	 * left is the drawable id; top, right, bottom and padding are handed to layoutImage in that
	 * order.
	 */
	Bounds closeImage=new Bounds();
	/**
	 * left is the drawable id, bottom is used as the button width and padding as its height;
	 * optionImage follows the same layout, with top as the x of the button column.
	 */
	Bounds checkOnImage = new Bounds();
	Bounds checkOffImage = new Bounds();
	Bounds optionImage = new Bounds();
	Bounds titleImage = new Bounds();
	Bounds footerImage = new Bounds();
	FloatBounds checkOnPadding= new FloatBounds();
	FloatBounds checkOffPadding= new FloatBounds();
	/**
	 * Row count from the first config record; loadSettings loops up to it.
	 */
	int itemCount;
	/**
	 * Rows' titles are drawn 20 units right of this x.
	 */
	int originX;
	int originY;
	
	/**
	 * Static so setMusic, which is static, can pass it to playFadeIn.
	 */
	static Context context;
	public  static boolean resetPending;
	PageView closeButton;
	/**
	 * Replaced by loadConfig with fresh MenuItem objects whose button is null until createButtons
	 * runs.
	 */
	public static MenuItem[] items;
	/**
	 * Only listY and spacing are used: listY is the y before the first row, and each row adds one
	 * spacing.
	 */
	public static MenuItem menuLayout;//contains y origin and spacing
	/**
	 * No range check: an index outside items throws ArrayIndexOutOfBoundsException.
	 */
	public static int getChoice(int index)
	{
		return items[index].selected;
	}
	public static void setSoundEnabled(boolean enable)
	{
		// Same key that MenuItem.setChecked builds for row 0.
		String key = "SETTING_BOOLEAN_BTN_VALUE0";
	
		PackScreen.prefsEditor2.putBoolean(key, enable);
		PackScreen.prefsEditor2.commit();
		SettingsMenu.items[0].checked = enable;
		SoundManager.setEnabled(enable);
	}
	
	public SettingsMenu(Context con)
	{
		context=con;
		menuLayout=new MenuItem();
		resetPending=false;
	}

	/**
	 * Returns "" unless languageRow is below items.length, the language flag is set and that row is
	 * type 1.
	 */
	public static String getSelectedValue()
	{
		if(MenuItem.languageRow<items.length)
		{
			if(MenuItem.isLanguageEnabled())
			{if(items[MenuItem.languageRow].type==1)
			{
				return ""+items[MenuItem.languageRow].selected;
			}}
		}
		return "";
	}
	
	/**
	 * Uses the same guards as getSelectedValue but returns the option text instead of its index.
	 */
	public static String getSelectedText()
	{
		if(MenuItem.languageRow<items.length)
		{
			if(MenuItem.isLanguageEnabled())
			{if(items[MenuItem.languageRow].type==1)
			{
				return items[MenuItem.languageRow].getSelectedOption();
			}}
		}
		return "";
	}

	public static boolean isMusicOn()
	{
		// setMusic keeps this flag in step with the music service requests.
		return items[1].checked;
	}
	
	/**
	 * Runs on a click of the close button and on back. resetPending is set only when the current
	 * word list differs, ignoring case, from the option chosen in the language row. Both flags are
	 * set before the ad is shown.
	 */
	public void closeSettings()
	{
		// The screen request is made before the language check and the ad.
		GameView.requestScreen(5);
		if(MenuItem.languageEnabled)
		{
			if(!PackScreen.currentWordList.equalsIgnoreCase(items[MenuItem.languageRow].getSelectedOption()))
			{
				resetPending=true;
			}
			// A refresh is requested only when the language flag and tilesEnabled are both set,
			// whether or not the word list changed.
			if(GameView.tilesEnabled)
				GameView.needsRefresh = true;
		}
		Ad_Handler.ad_ints_displayAd();
	}
	public void createButtons(Context con)
	{
		// Uses the panel id parsed by loadConfig, another reason this must follow loadConfig.
		NinePatchCache.load(panelImage.left);
		panelImage.right = originY;
	
		closeButton=new PageView(con, closeImage.left,0);
		closeButton.setEnabled(true);
		closeButton.layoutImage(closeImage.top, closeImage.right, closeImage.bottom, closeImage.padding);
		closeButton.startAnimation(PageAnimator.Direction.ZOOM_IN);
		closeButton.setPressOffset(50.0f, 50.0f);
		closeButton.setClickListener(new PageView.OnPageClickListener() {
			
			@Override
			public void onPageClick(PageView pageView) {
				closeSettings();
			}
		});
		int imageId;
		int imageWidth;
		int imageHeight;
		int imageX;
		// Each row adds one spacing before it is placed, so the first row sits one spacing below
		// menuLayout.listY, as in draw.
		float itemY = menuLayout.listY;
		for(int i=0;i<items.length;i++)
		{
			if(items[i].type==0)//multi option
			{
				imageId = checkOnImage.left;
				imageHeight = checkOnImage.padding;
				imageWidth = checkOnImage.bottom;
			}
			else
			{
				imageId = optionImage.left;
				imageWidth = optionImage.bottom;
				imageHeight = optionImage.padding;
			}
			// check boxes are centred on the option button column
			if(items[i].type==0)//multi option
				imageX = optionImage.top + optionImage.bottom / 2 - checkOnImage.bottom / 2;
			else
				imageX = optionImage.top;
			itemY = itemY + Math.round(menuLayout.spacing);
			// The text y is a baseline, so the button is raised by half the height of "I" and half
			// its own height to line up with the text. With itemY 100, an "I" 20 design units tall
			// and a 30-high image: 100 - 10 - 15 = 75.
			float buttonY = itemY - BitmapCache.toDesignY(titleText.measureHeight("I"))/2.0f - imageHeight / 2.0f;
			items[i].button= new PageView(con, imageId,0);
			items[i].button.setBounds(imageX, Math.round(buttonY), imageWidth,imageHeight);
			items[i].button.setEnabled(true);
			// A final copy of i is needed because the anonymous listener captures it.
			final int index=i;
			items[i].button.setClickListener(new PageView.OnPageClickListener() {
				
				@Override
				public void onPageClick(PageView pageView) {
					// Only rows 0 and 1 react: row 0 goes through MenuItem.setChecked, which
					// itself calls setSoundEnabled, so the pref is committed twice and
					// SoundManager is updated; row 1 goes through setMusic. Other check boxes do
					// nothing on click.
					if(items[index].type==0)
					{
						if(index==0)
						{
							if(items[index].checked)
								items[index].setChecked(index,false);
							else
								items[index].setChecked(index,true);
						}
						else if(index==1)
						{
							if(items[index].checked)
								setMusic(false);
							else
								setMusic(true);
							
						}
					}
					else
					{
						// The dialog uses the context held by the clicked PageView.
						createChoiceDialog(items[index].options, pageView.context, index).show();
					}
				}
			});
				
		}
	}
	public void draw(Canvas canvas)
	{
		// y starts at listY and gains one spacing before each row, matching the button positions
		// from createButtons.
		int y=menuLayout.listY;
		if (PackScreen.colorBarsEnabled) {
								
					// Outline is drawn first and the fill after, over the same rectangle. Its last
					// size argument is spacing times (row count + 2); with 3 rows and spacing 40
					// that is 200.
					PackScreen.strokeRoundRect(canvas, panelImage.top, originY, panelImage.bottom, menuLayout.spacing*(items.length+2), 5.0f, 5.0f,Color.rgb(255,242,0),4, 255);
				
	    			PackScreen
						.fillRoundRect(
								canvas,
								panelImage.top,
								originY,
								panelImage.bottom,
								menuLayout.spacing*(items.length+2),
								5.0f, 5.0f,
								Color.rgb(52,55,105), 255);
				}
		
		else
			NinePatchCache.draw(canvas,panelImage.left, panelImage.top, originY, panelImage.bottom, menuLayout.spacing*(items.length+2));
		
		for(int i=0;i<items.length;i++)
		{
			y+=menuLayout.spacing;
			titleText.drawText(canvas, items[i].title, 20 + originX, y);
			if(items[i].type==0)//multi option
			{
				// The check image is picked every frame from checked, so a toggle shows on the
				// next draw without rebuilding the button.
				if(items[i].checked)
					items[i].button.setImageRegion(checkOnImage.left, 0, 0, 1, 1);
				else
					items[i].button.setImageRegion(checkOffImage.left, 0, 0, 1, 1);
				items[i].button.draw(canvas);
			}
			else 
			{
				items[i].button.draw(canvas);
				// Value text sits 10 units into the option button column and 2 units above the
				// row's text line.
				valueText.drawText(canvas, items[i].getSelectedOption(), 0 + optionImage.top + 10, y - 2);
			}	
		}
		closeButton.draw(canvas);
	}
	/**
	 * Acts only when the current screen is 2. Check boxes ignore every action except 6, which they
	 * receive as 6 then 5 in that order. Other rows get every action unchanged, and the close
	 * button gets it last.
	 */
	public void dispatchTouch(int x,int y,int action)
	{
		if(2==GameView.getCurrentScreen())
		{
			for(int i=0;i<items.length;i++)
			{
				if(items[i].type==0)//multi option
				{
				
					if(action == 6)
					{
						items[i].button.onTouch(x, y, 6);
						items[i].button.onTouch(x, y, 5);
					}
				}
				else
				{
					items[i].button.onTouch(x, y, action);
					
				}				
				
			}
			closeButton.onTouch(x, y, action);
		}
	}
	/**
	 * Reads PackScreen.settingTexts in the same format as the item lines of loadConfig. items
	 * must already hold itemCount rows. A stored value overrides the default, and setChecked
	 * writes it back at once.
	 */
	public void loadSettings()
	{
		
		String separator = new String("~");
		String values[] = null;
		int ctr ;
		for(int i=0 ;i <itemCount;i++)
		{
			// settingTexts must have at least itemCount entries.
			values = PackScreen.settingTexts[i].split(separator);
			items[i].type = Integer.parseInt(values[0]);
			if(items[i].type == 0)//multi option
			{
				items[i].title = values[1];
				items[i].checked  = Boolean.parseBoolean(values[2]);
				String key = "SETTING_BOOLEAN_BTN_VALUE" + i;
				// A stored value wins over the default from the text; setChecked then writes it
				// back, and for row 0 also updates SoundManager.
				boolean val = PackScreen.prefs.getBoolean(key, items[i].checked);
				items[i].setChecked(i, val);
				
			}
			else if(items[i].type ==1)//single option
			{
				items[i].title = values[1];
				// values[2] gives the option count and the options follow from values[3];
				// "1~Title~2~A~B" gives options A and B.
				int max = Integer.parseInt(values[2]);
				items[i].options = new String[max];
				for(ctr = 0;ctr<max ; ctr++)
				{
					items[i].options[ctr] = values[3 + ctr];
				}
				String key = "SETTING_CHECK_BTN_VALUE" + i;
				// The stored index is not checked against the option count.
				items[i].selected = PackScreen.prefs.getInt(key, 0);
				
			}
		}
	}
	/**
	 * Records are read in a fixed order: item count, one line per item, panel, close button,
	 * check-on, check-off, option image, layout, title text, value text, title image, footer. Blank
	 * lines and lines starting with "//" are skipped.
	 */
	public void loadConfig(BufferedReader in,Context context)

	{
		try
		{
			String line = in.readLine();
			// Only lines starting with "//" at column one are skipped; an indented "//" line is
			// read as a record. If the reader runs out, line is null and the split below throws
			// NullPointerException, which the IOException handler does not catch.
			while(line != null)
			{
				if(line.trim().length() > 0 && !line.startsWith("//"))
					break;
				line = in.readLine();
			}
			String separator = new String("~");
			// Only the first field counts; "3~x" gives three rows.
			String values[] = line.split(separator);
			line = values[0];
			itemCount = Integer.parseInt(line);
			items = new MenuItem[itemCount];
			for(int i=0;i<itemCount;i++)
				items[i] = new MenuItem();
			for(int i=0;i<itemCount;i++)
			{
				line = in.readLine();
				while(line != null)
				{
					if(line.trim().length() > 0 && !line.startsWith("//"))
						break;
					line = in.readLine();
				}
				values = line.split(separator);
				int ctr ;
				// A type other than 0 or 1 leaves the row's title and options unset.
				items[i].type = Integer.parseInt(values[0]);
				if(items[i].type == 0)//multi option
				{
					items[i].title = values[1];
					items[i].checked  = Boolean.parseBoolean(values[2]);
					String key = "SETTING_BOOLEAN_BTN_VALUE" + i;
					boolean val = PackScreen.prefs.getBoolean(key, items[i].checked);
					items[i].setChecked(i, val);
					
				}
				else if(items[i].type ==1)//single option
				{
					items[i].title = values[1];
					int max = Integer.parseInt(values[2]);
					items[i].options = new String[max];
					for(ctr = 0;ctr<max ; ctr++)
					{
						items[i].options[ctr] = values[3 + ctr];
					}
					String key = "SETTING_CHECK_BTN_VALUE" + i;
					items[i].selected = PackScreen.prefs.getInt(key, 0);
					
				}
			}
			
			
			line = in.readLine();
			while(line != null)
			{
				if(line.trim().length() > 0 && !line.startsWith("//"))
					break;
				line = in.readLine();
			}
			values = line.split(separator);
			// The resource name is the text before the first '.', so "panel.png" looks up drawable
			// "panel". A name with no '.' makes substring throw, and a name with no matching
			// resource makes getIdentifier return 0.
			panelImage.left = context.getResources().getIdentifier(values[0].substring(0,values[0].indexOf('.')), "drawable", context.getPackageName()); 
			panelImage.top = Integer.parseInt(values[1]);
			panelImage.bottom = Integer.parseInt(values[2]);
				
			
			line = in.readLine();
			while(line!=null)
			{
				if(line.trim().length()>0&&!line.startsWith("//"))
					break;
				line=in.readLine();
			}
			values=line.split(separator);	
			closeImage.left = context.getResources().getIdentifier(values[0].substring(0,values[0].indexOf('.')), "drawable", context.getPackageName()); 
			closeImage.top=Integer.parseInt(values[1]);
			closeImage.right=Integer.parseInt(values[2]);
			// The close record needs at least five fields: image and four integers.
			closeImage.bottom=Integer.parseInt(values[3]);
			closeImage.padding=Integer.parseInt(values[4]);
			
			line = in.readLine();
			while(line!=null)
			{
				if(line.trim().length()>0&&!line.startsWith("//"))
					break;
				line=in.readLine();
			}
			values=line.split(separator);	
			checkOnImage.left = context.getResources().getIdentifier(values[0].substring(0,values[0].indexOf('.')), "drawable", context.getPackageName()); 
			checkOnImage.top=Integer.parseInt(values[1]);
			checkOnImage.right=Integer.parseInt(values[2]);
			checkOnImage.bottom=Integer.parseInt(values[3]);
			checkOnImage.padding = Integer.parseInt(values[4]);
			// Check records carry nine fields: image, four size values and four padding values.
			checkOnPadding.left = Integer.parseInt(values[5]);
			checkOnPadding.top = Integer.parseInt(values[6]);
			checkOnPadding.right = Integer.parseInt(values[7]);
			checkOnPadding.bottom = Integer.parseInt(values[8]);
			
			
			
			line = in.readLine();
			while(line!=null)
			{
				if(line.trim().length()>0&&!line.startsWith("//"))
					break;
				line=in.readLine();
			}
			values=line.split(separator);	
			checkOffImage.left = context.getResources().getIdentifier(values[0].substring(0,values[0].indexOf('.')), "drawable", context.getPackageName()); 
			checkOffImage.top=Integer.parseInt(values[1]);
			checkOffImage.right=Integer.parseInt(values[2]);
			checkOffImage.bottom=Integer.parseInt(values[3]);
			checkOffImage.padding = Integer.parseInt(values[4]);
			checkOffPadding.left = Integer.parseInt(values[5]);
			checkOffPadding.top = Integer.parseInt(values[6]);
			checkOffPadding.right = Integer.parseInt(values[7]);
			checkOffPadding.bottom = Integer.parseInt(values[8]);
			
			line = in.readLine();
			while(line!=null)
			{
				if(line.trim().length()>0&&!line.startsWith("//"))
					break;
				line=in.readLine();
			}
			values=line.split(separator);	
			optionImage.left = context.getResources().getIdentifier(values[0].substring(0,values[0].indexOf('.')), "drawable", context.getPackageName());
			optionImage.top=Integer.parseInt(values[1]);
			optionImage.right=Integer.parseInt(values[2]);
			optionImage.bottom=Integer.parseInt(values[3]);
			optionImage.padding = Integer.parseInt(values[4]);
			
			line = in.readLine();
			while(line!=null)
			{
				if(line.trim().length()>0&&!line.startsWith("//"))
					break;
				line=in.readLine();
			}
			
			values=line.split(separator);	
			// Layout record order: originX, listY, spacing, an unstored integer, originY. The
			// fourth field is parsed and discarded, so it must still be a valid integer.
			originX= Integer.parseInt(values[0]);
			menuLayout.listY= Integer.parseInt(values[1]);
			menuLayout.spacing= Integer.parseInt(values[2]);
			Integer.parseInt(values[3]);
			originY= Integer.parseInt(values[4]);
			
			line = in.readLine();
			while(line!=null)
			{
				if(line.trim().length()>0&&!line.startsWith("//"))
					break;
				line=in.readLine();
			}
			values=line.split(separator);	
			// PageInfo only carries the parsed values into the StrokedText constructor: label is
			// the text asset name, offsetX the size, index the opaque fill colour, scale the
			// stroke width and count the stroke colour, with its alpha from values[6].
			PageInfo pageInfo=new PageInfo();
			pageInfo.label=values[0];
			pageInfo.offsetX = Integer.parseInt(values[1]);
			int red = Integer.parseInt(values[2]);
			int green = Integer.parseInt(values[3]);
			int blue = Integer.parseInt(values[4]);
			pageInfo.index = Color.rgb(red, green, blue);
			pageInfo.scale = Float.parseFloat(values[5]);
			int alpha = Integer.parseInt(values[6]);
			red = Integer.parseInt(values[7]);
			green = Integer.parseInt(values[8]);
			blue = Integer.parseInt(values[9]);
			pageInfo.count=Color.argb(alpha, red, green, blue);
			titleText = new StrokedText(context,pageInfo.label,pageInfo.offsetX, pageInfo.index, pageInfo.scale, pageInfo.count, 0); 
			
			line = in.readLine();
			while(line!=null)
			{
				if(line.trim().length()>0&&!line.startsWith("//"))
					break;
				line=in.readLine();
			}
			// The value-text record has the same ten-field layout as the title-text record.
			values=line.split(separator);	
			pageInfo=new PageInfo();
			pageInfo.label=values[0];
			pageInfo.offsetX = Integer.parseInt(values[1]);
			 red = Integer.parseInt(values[2]);
			 green = Integer.parseInt(values[3]);
			 blue = Integer.parseInt(values[4]);
			pageInfo.index = Color.rgb(red, green, blue);
			pageInfo.scale = Float.parseFloat(values[5]);
			 alpha = Integer.parseInt(values[6]);
			 red = Integer.parseInt(values[7]);
			 green = Integer.parseInt(values[8]);
			 blue = Integer.parseInt(values[9]);
			pageInfo.count=Color.argb(alpha, red, green, blue);
			valueText = new StrokedText(context,pageInfo.label,pageInfo.offsetX, pageInfo.index, pageInfo.scale, pageInfo.count, 0);
			
			line = in.readLine();
			while(line!=null)
			{
				if(line.trim().length()>0&&!line.startsWith("//"))
					break;
				line=in.readLine();
			}
			values=line.split(separator);	
			titleImage.left = context.getResources().getIdentifier(values[0].substring(0,values[0].indexOf('.')), "drawable", context.getPackageName()); 
			titleImage.top=Integer.parseInt(values[1]);
			titleImage.right=Integer.parseInt(values[2]);
			titleImage.bottom=Integer.parseInt(values[3]);
			titleImage.padding=Integer.parseInt(values[4]);
			
			line = in.readLine();
			while(line!=null)
			{
				if(line.trim().length()>0&&!line.startsWith("//"))
					break;
				line=in.readLine();
			}
			values=line.split(separator);	
			footerImage.left = context.getResources().getIdentifier(values[0].substring(0,values[0].indexOf('.')), "drawable", context.getPackageName()); 
			footerImage.top=Integer.parseInt(values[1]);
			footerImage.right=Integer.parseInt(values[2]);
			footerImage.bottom=Integer.parseInt(values[3]);
			footerImage.padding=Integer.parseInt(values[4]);
			
		}catch (IOException ioe)
		{
			// Parsing stops here, so fields after the failing read keep their earlier values.
			ioe.printStackTrace();
		}
	}
	


	
	public static Dialog createChoiceDialog(String[] options, Context context,final int index)
	{
		// The later setCancelable(true) overrides this false, so the dialog can be cancelled.
		return new AlertDialog.Builder(context).setTitle( items[index].title).
				setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		               	  @Override
		            	  public void onClick(DialogInterface dialog, int which) {
		            		  // OK only closes the dialog; the choice was already applied when it
		            		  // was tapped.
		            		  dialog.dismiss();
		            	  }
            	})
				.setSingleChoiceItems(options, items[index].selected, new DialogInterface.OnClickListener() {
            	  @Override
            	  public void onClick(DialogInterface dialog, int which) {
            		  // With tilesEnabled set, the apply variant is used so the language row also
            		  // stores LANG_CHANGED_ONCE in the same commit.
            		  items[index].selected = which;
            		  if(!GameView.tilesEnabled)
            			  items[index].setSelectedOption(index,which);
            		  else
            			 items[index].setSelectedOptionAndApply(index,which,true);
            	  }
              }).setCancelable(true).create();
	}
	

	
	
	
	public static void setMusic( boolean play )
	{	    			
		// Without a bound service only the stored check state changes.
		if (MusicServiceConnection.getService() != null) {
			if (play == true) {
				
				// If music is already playing, the fade-in call is used; otherwise playback starts
				// from PackScreen.loseSoundResId with a 2000 fade argument.
				if (MusicService.isPlaying()) {
					MusicServiceConnection.getService().fadeInIfNotPlaying(2);
				} else {
					MusicServiceConnection.getService().playFadeIn(context,
							PackScreen.loseSoundResId, 2000);
				}
			} else {
				MusicServiceConnection.getService().fadeOut(2);
			}
		}
		
		
		// Row 1 records the choice even when no service is bound.
		items[1].setChecked(1, play);
	    
	}
	
}
