package app.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.ralrozo.commonlibrary.BitmapCache;
import com.ralrozo.commonlibrary.StrokedText;
import ui.transition.Bounds;
import ui.transition.FloatBounds;
import ui.transition.PageInfo;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * Holds the layout of this screen: drawable ids, boxes, text styles and positions, all read by
 * loadLevel from a tilde-separated text file.
 */
@SuppressLint({ "DefaultLocale", "SdCardPath" })
public class PackScreen
{
  // Static fields are shared by every PackScreen. loadLevel writes several of them through this,
  // so the screen loaded last sets them for all instances.
  public static boolean colorBarsEnabled;
  public static boolean switchEnabled;
  public static boolean bonusEnabled;
  static int listItemHeight;
  public static int extraRowCount;
  static int cellHeight;
  static int bonusCount;
  public static MenuState menuState;
  static int activeIndex;
  public static String statusText;
  static Rect listBounds;
  public static boolean refreshPending;
  static Rect listArea;
  static StrokedText titleStroke;
  public static StrokedText smallText;
  public static boolean animating;
  // Only these four static objects and nothing else are created at declaration. loadLevel only
  // sets members, so every other Bounds, FloatBounds and Rect field it writes must already hold an
  // object before it runs.
  public static Bounds backdrop = new Bounds();
  static Bounds barBounds = new Bounds();
  static FloatBounds barColors = new FloatBounds();
  static FloatBounds barCardArea = new FloatBounds();
  public static boolean firstLaunch = true;
  int primaryIconY;
  int secondaryIconY;
  int titleX;
  int titleY;
  int valueX;
  boolean separatorEnabled;
  int valueY;
  boolean guideEnabled;
  int indexX;
  int colorCount;
  int indexY;
  RgbColor[] colors;
  int subtitleX;
  int subtitleY;
  int rowLeft;
  StrokedText levelText;
  int smallFontY;
  StrokedText modeText;
  int mapLeft;
  StrokedText pointsText;
  int mapTop;
  StrokedText starsText;
  int mapRight;
  StrokedText movesText;
  int mapBottom;
  StrokedText timeText;
  int mapSpacingX;
  StrokedText scoreText;
  int mapSpacingY;
  StrokedText countFont;
  int nameX;
  StrokedText hintText;
  int nameY;
  StrokedText bestText;
  int itemWidth;
  StrokedText goalText;
  int iconWidth;
  StrokedText footerLabel;
  BlinkingText guideText;
  int rowTopOffset;
  BlinkingText guideTextWide;
  int rowRight;
  BlinkingText noticeText;
  int smallFontX;
  StrokedText descText;
  BlinkingText rewardText;
  int separatorSize;
  private int bonusLimit;
  int tileCount;
  StrokedText footerText;
  int infoOffsetX;
  private int pageIndex;
  int[] iconIds;
  StrokedText footerShadow;
  int infoOffsetY;
  StrokedText adBanner;
  int infoSpacing;
  int imageOffsetX;
  int spinRadiusY;
  int hintY;
  int startingIndex;
  int boardX;
  int margin;
  int barX;
  int scrollOffset;
  int toggleX;
  int badgeX;
  int primaryIconX;
  int secondaryIconX;
  int badgeY;
  float spinSpeed;
  float scrollPosition = 0.0F;
  private float scrollVelocity = 0.0F;
  Bounds backButton;
  Bounds moreGamesRect;
  Bounds promoImage;
  Bounds backgroundImage;
  Bounds infoBox;
  Bounds helpButton;
  Bounds backRect;
  Bounds infoButton;
  Bounds starIcon;
  Bounds playButton;
  Bounds rightPanel;
  Bounds shopButton;
  Bounds bottomPanel;
  Bounds resumeIcon;
  Bounds bannerRect;
  Bounds arrowLeft;
  Bounds arrowRight;
  Bounds helpIcon;
  Bounds badgeRect;
  Bounds leftButton;
  Bounds packButton;
  Bounds arrowRect;
  Bounds coinIcon;
  Bounds starBadge;
  Bounds hammerIcon;
  Bounds swapIcon;
  Bounds settingsButton;
  Bounds rewardButton;
  Bounds difficultyButton;
  Bounds adButton;
  Bounds adSlot;
  Bounds topBackground;
  Bounds pageBackground;
  Bounds rewardBackground;
  Bounds bottomButton;
  Bounds middleButton;
  Bounds rightButton;
  Bounds promoIcon;
  Bounds promoIconPressed;
  Bounds switchOn;
  Bounds switchOff;
  Bounds arrowBox;
  Bounds barBox;
  Bounds lockedIcon;
  Bounds goldIcon;
  FloatBounds playButtonArea;
  FloatBounds rightPanelArea;
  FloatBounds shopButtonArea;
  FloatBounds bottomPanelArea;
  FloatBounds keyMargins;
  FloatBounds adMargins;
  public boolean hasTiles;
  int frameIndex;
  Paint strokePaint;
  SceneLayer sceneLayer;
  Rect leftBounds;
  Rect centerBounds;

  // Reads one layout entry per non-comment line, in a fixed order, and stores each into its field.
  // The order of the reads is the file format: moving, adding or removing a read shifts every
  // later entry by one. After the last entry the same reader is handed to sceneLayer, which
  // continues from the next line. Only IOException is caught. A short file, a missing field or a
  // non-number throws an unchecked exception out of the method, and the fields read up to that
  // point stay set.
  public void loadLevel(BufferedReader reader, Context context)
  {
		try
		{
			String line = null;
			String prefix=new String("//");

			// Every entry is one "~"-separated line; blank lines and "//" comment lines are skipped
			line = reader.readLine();
			// If the file ends while skipping, line stays null and the split below throws
			// NullPointerException, so no entry is optional. Only the blank test trims the line,
			// so a line with spaces before "//" counts as data.
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}

			String delimiter=new String("~");
			// String.split takes a regular expression. "~" has no special meaning there, so the
			// line splits on each tilde. Trailing empty fields are dropped, so an entry ending in
			// "~" has fewer elements, and a read past them throws ArrayIndexOutOfBoundsException.
			String[] strsplit = line.split(delimiter);
			
			// The first field is an image file name, and only the text before its first "." is
			// looked up as a drawable, so "panel.png" and "panel.9.png" both resolve "panel". A
			// name with no "." makes substring throw. A name with no matching drawable gives
			// getIdentifier's not-found value, 0. The left member holds this resource id, not a
			// coordinate, and the same holds for every image entry below.
			this.resumeIcon.left = context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.resumeIcon.top = Integer.parseInt(strsplit[1]);
			this.resumeIcon.right = Integer.parseInt(strsplit[2]);
			this.resumeIcon.bottom = Integer.parseInt(strsplit[3]);
			this.resumeIcon.padding = Integer.parseInt(strsplit[4]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.bannerRect.left = context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.bannerRect.top = Integer.parseInt(strsplit[1]);
			this.bannerRect.right = Integer.parseInt(strsplit[2]);
			this.bannerRect.bottom = Integer.parseInt(strsplit[3]);
			this.bannerRect.padding = Integer.parseInt(strsplit[4]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.arrowLeft.left = context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.arrowLeft.top = Integer.parseInt(strsplit[1]);
			this.arrowLeft.right = Integer.parseInt(strsplit[2]);
			this.arrowLeft.bottom = Integer.parseInt(strsplit[3]);
			this.arrowLeft.padding = Integer.parseInt(strsplit[4]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.arrowRight.left = context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.arrowRight.top = Integer.parseInt(strsplit[1]);
			this.arrowRight.right = Integer.parseInt(strsplit[2]);
			this.arrowRight.bottom = Integer.parseInt(strsplit[3]);
			this.arrowRight.padding = Integer.parseInt(strsplit[4]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.helpIcon.left = context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.helpIcon.top = Integer.parseInt(strsplit[1]);
			this.helpIcon.right = Integer.parseInt(strsplit[2]);
			this.helpIcon.bottom = Integer.parseInt(strsplit[3]);
			this.helpIcon.padding = Integer.parseInt(strsplit[4]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.backdrop.left = context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.backdrop.top = Integer.parseInt(strsplit[1]);
			this.backdrop.right = Integer.parseInt(strsplit[2]);
			this.backdrop.bottom = Integer.parseInt(strsplit[3]);
			this.backdrop.padding = Integer.parseInt(strsplit[4]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.settingsButton.left = context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.settingsButton.top = Integer.parseInt(strsplit[1]);
			this.settingsButton.right = Integer.parseInt(strsplit[2]);
			this.settingsButton.bottom = Integer.parseInt(strsplit[3]);
			this.settingsButton.padding = Integer.parseInt(strsplit[4]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.difficultyButton.left = context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.difficultyButton.top = Integer.parseInt(strsplit[1]);
			this.difficultyButton.right = Integer.parseInt(strsplit[2]);
			this.difficultyButton.bottom = Integer.parseInt(strsplit[3]);
			this.difficultyButton.padding = Integer.parseInt(strsplit[4]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}

			strsplit = line.split(delimiter);
			// The first two fields must parse as integers or the load stops, but only the third is
			// kept.
			Integer.parseInt(strsplit[0]);
			Integer.parseInt(strsplit[1]);
			this.startingIndex=Integer.parseInt(strsplit[2]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);


			// Boolean.parseBoolean gives true only for "true" in any letter case. Anything else
			// counts as false. When false, the rest of the line is ignored but the line is still
			// consumed, so the entry must always be present.
			boolean bEnableMusic=Boolean.parseBoolean(strsplit[0]);
			if (bEnableMusic == true) {
				MenuItem.selectedIndex = Integer.parseInt(strsplit[1]);
				MenuItem.setMusicEnabled(bEnableMusic);
				PageInfo labelInfo = new PageInfo();
				labelInfo.label = strsplit[2];
				labelInfo.offsetX = Integer.parseInt(strsplit[3]);
				// Color.rgb takes red, green and blue, each 0 to 255. Color.argb below takes alpha
				// first, so fields 8 to 11 are alpha, red, green and blue.
				labelInfo.index = Color.rgb(Integer.parseInt(strsplit[4]), Integer.parseInt(strsplit[5]), Integer.parseInt(strsplit[6]));
				labelInfo.scale = Float.parseFloat(strsplit[7]);
				labelInfo.count = Color.argb(Integer.parseInt(strsplit[8]), Integer.parseInt(strsplit[9]), Integer.parseInt(strsplit[10]), Integer.parseInt(strsplit[11]));
				this.footerText = new StrokedText(context, labelInfo.label, labelInfo.offsetX, labelInfo.index, labelInfo.scale, labelInfo.count, 1);
				// The shadow copy is one less in its second argument: 24 in the file gives 24 for
				// footerText and 23 for footerShadow.
				this.footerShadow = new StrokedText(context, labelInfo.label, labelInfo.offsetX - 1.0F, labelInfo.index, labelInfo.scale, labelInfo.count, 1);
				new StrokedText(context, labelInfo.label, labelInfo.offsetX, labelInfo.index, labelInfo.scale, labelInfo.count, 1);
			}
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);

			// Same flag rule. When true, the ad-ready state is set and extraRowCount is read.
			// Otherwise extraRowCount keeps its earlier value.
			bEnableMusic=Boolean.parseBoolean(strsplit[0]);
			if (bEnableMusic == true) {
				MenuItem.markAdReady(bEnableMusic);
				this.extraRowCount =(Integer.parseInt(strsplit[1]));
			}
					
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.backRect.top = Integer.parseInt(strsplit[0]);
			this.backRect.right = Integer.parseInt(strsplit[1]);
			this.backRect.bottom = Integer.parseInt(strsplit[2]);
			this.backRect.padding = Integer.parseInt(strsplit[3]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.playButton.top = Integer.parseInt(strsplit[0]);
			this.playButton.right = Integer.parseInt(strsplit[1]);
			this.playButton.bottom = Integer.parseInt(strsplit[2]);
			this.playButton.padding = Integer.parseInt(strsplit[3]);
			this.playButtonArea.left = Float.parseFloat(strsplit[4]);
			this.playButtonArea.top = Float.parseFloat(strsplit[5]);
			this.playButtonArea.right = Float.parseFloat(strsplit[6]);
			this.playButtonArea.bottom = Float.parseFloat(strsplit[7]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.rightPanel.top= Integer.parseInt(strsplit[0]);
			this.rightPanel.right = Integer.parseInt(strsplit[1]);
			this.rightPanel.bottom = Integer.parseInt(strsplit[2]);
			this.rightPanel.padding = Integer.parseInt(strsplit[3]);
			this.rightPanelArea.left = Float.parseFloat(strsplit[4]);
			this.rightPanelArea.top = Float.parseFloat(strsplit[5]);
			this.rightPanelArea.right = Float.parseFloat(strsplit[6]);
			this.rightPanelArea.bottom = Float.parseFloat(strsplit[7]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.shopButton.top = Integer.parseInt(strsplit[0]);
			this.shopButton.right = Integer.parseInt(strsplit[1]);
			this.shopButton.bottom = Integer.parseInt(strsplit[2]);
			this.shopButton.padding = Integer.parseInt(strsplit[3]);
			this.shopButtonArea.left = Float.parseFloat(strsplit[4]);
			this.shopButtonArea.top = Float.parseFloat(strsplit[5]);
			this.shopButtonArea.right = Float.parseFloat(strsplit[6]);
			this.shopButtonArea.bottom = Float.parseFloat(strsplit[7]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.bottomPanel.top = Integer.parseInt(strsplit[0]);
			this.bottomPanel.right = Integer.parseInt(strsplit[1]);
			this.bottomPanel.bottom = Integer.parseInt(strsplit[2]);
			this.bottomPanel.padding = Integer.parseInt(strsplit[3]);
			this.bottomPanelArea.left = Float.parseFloat(strsplit[4]);
			this.bottomPanelArea.top = Float.parseFloat(strsplit[5]);
			this.bottomPanelArea.right = Float.parseFloat(strsplit[6]);
			this.bottomPanelArea.bottom = Float.parseFloat(strsplit[7]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			bEnableMusic=Boolean.parseBoolean(strsplit[0]);
			// The flags of the next two entries overwrite animating as well, so after loading it
			// holds the flag from the third of these entries.
			this.animating=bEnableMusic;

			if(bEnableMusic)
			{
				this.promoArea.left=Integer.parseInt(strsplit[1]);
				this.promoArea.top=Integer.parseInt(strsplit[2]);
				this.promoArea.right=Integer.parseInt(strsplit[3]);
				this.promoArea.bottom=Integer.parseInt(strsplit[4]);
				this.promoIcon.left=context.getResources().getIdentifier(strsplit[5].substring(0,strsplit[5].indexOf(".")), "drawable", context.getPackageName());
				this.promoIcon.top=Integer.parseInt(strsplit[6]);
				this.promoIcon.right=Integer.parseInt(strsplit[7]);
				this.promoIcon.bottom=Integer.parseInt(strsplit[8]);
				this.promoIcon.padding=Integer.parseInt(strsplit[9]);
				
				this.promoIconPressed.left = context.getResources().getIdentifier(strsplit[10].substring(0,strsplit[10].indexOf(".")), "drawable", context.getPackageName());
				this.promoIconPressed.top = Integer.parseInt(strsplit[11]);
				this.promoIconPressed.right = Integer.parseInt(strsplit[12]);
				this.promoIconPressed.bottom = Integer.parseInt(strsplit[13]);
				this.promoIconPressed.padding = Integer.parseInt(strsplit[14]);
				
				// These four values go to the object returned by GameView.getLoader(), not to this
				// screen.
				GameView.getLoader().x=Integer.parseInt(strsplit[15]);
				GameView.getLoader().y=Integer.parseInt(strsplit[16]);
				GameView.getLoader().width=Integer.parseInt(strsplit[17]);
				GameView.getLoader().height=Integer.parseInt(strsplit[18]);
			}
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			bEnableMusic=Boolean.parseBoolean(strsplit[0]);
			this.animating=bEnableMusic;

			if(bEnableMusic)
			{
				PageInfo labelInfo = new PageInfo();
				labelInfo.label = strsplit[1];
				labelInfo.offsetX = Integer.parseInt(strsplit[2]);
				labelInfo.index = Color.rgb(Integer.parseInt(strsplit[3]), Integer.parseInt(strsplit[4]), Integer.parseInt(strsplit[5]));
				labelInfo.scale = Float.parseFloat(strsplit[6]);
				labelInfo.count = Color.argb(Integer.parseInt(strsplit[7]), Integer.parseInt(strsplit[8]), Integer.parseInt(strsplit[9]), Integer.parseInt(strsplit[10]));
				GameView.getLoader().background=new StrokedText(context, labelInfo.label, labelInfo.offsetX,labelInfo.index,labelInfo.scale, labelInfo.count, 1);
				// An alpha of 0 in the second colour turns the stroke off. The same rule repeats
				// for every text entry below.
				if(Color.alpha(labelInfo.count)==0)
					GameView.getLoader().background.setStrokeEnabled(false);
				// spinSpeed takes the same number as the text's second field.
				this.spinSpeed = labelInfo.offsetX;
			}
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			bEnableMusic=Boolean.parseBoolean(strsplit[0]);
			this.animating=bEnableMusic;
			
			if(bEnableMusic)
			{
				PageInfo labelInfo = new PageInfo();
				labelInfo.label = strsplit[1];
				labelInfo.offsetX = Integer.parseInt(strsplit[2]);
				labelInfo.index = Color.rgb(Integer.parseInt(strsplit[3]), Integer.parseInt(strsplit[4]), Integer.parseInt(strsplit[5]));
				labelInfo.scale = Float.parseFloat(strsplit[6]);
				labelInfo.count = Color.argb(Integer.parseInt(strsplit[7]), Integer.parseInt(strsplit[8]), Integer.parseInt(strsplit[9]), Integer.parseInt(strsplit[10]));
				GameView.getLoader().highlight=new StrokedText(context, labelInfo.label, labelInfo.offsetX,labelInfo.index,labelInfo.scale, labelInfo.count, 1);
				
			}
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.goldIcon.left=context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.goldIcon.top=Integer.parseInt(strsplit[1]);
			this.goldIcon.right=Integer.parseInt(strsplit[2]);
			this.goldIcon.bottom=Integer.parseInt(strsplit[3]);
			this.goldIcon.padding=Integer.parseInt(strsplit[4]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);

			bEnableMusic=Boolean.parseBoolean(strsplit[0]);
			// switchEnabled records the flag even when it is false. The switch boxes are then left
			// as they were.
			this.switchEnabled=bEnableMusic;
			if(bEnableMusic){
				this.switchArea.left = Integer.parseInt(strsplit[1]);
				this.switchArea.top = Integer.parseInt(strsplit[2]);
				this.switchArea.right = Integer.parseInt(strsplit[3]);
				this.switchArea.bottom = Integer.parseInt(strsplit[4]);
				this.switchOn.left = context.getResources().getIdentifier(strsplit[5].substring(0, strsplit[5]
						.indexOf(".")), "drawable", context.getPackageName());
				this.switchOff.left = context.getResources().getIdentifier(strsplit[6].substring(0, strsplit[6]
						.indexOf(".")), "drawable", context.getPackageName());
				this.switchOn.top = Integer.parseInt(strsplit[7]);
				this.switchOn.right = Integer.parseInt(strsplit[8]);
				this.switchOn.bottom = Integer.parseInt(strsplit[9]);
				this.switchOn.padding = Integer.parseInt(strsplit[10]);
				// The off image shares every measurement with the on image, and only the drawable
				// differs. The line therefore carries two names followed by one set of four
				// numbers.
				this.switchOff.top = this.switchOn.top;
				this.switchOff.right = this.switchOn.right;
				this.switchOff.bottom = this.switchOn.bottom;
				this.switchOff.padding = this.switchOn.padding;
			}
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			bEnableMusic=Boolean.parseBoolean(strsplit[0]);
			this.separatorEnabled=bEnableMusic;
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);

			bEnableMusic=Boolean.parseBoolean(strsplit[0]);
			this.guideEnabled=bEnableMusic;
			if(bEnableMusic){
				// The second field must parse as an integer, but only the third is kept, as hintY.
				Integer.parseInt(strsplit[1]);
				this.hintY=Integer.parseInt(strsplit[2]);
				PageInfo labelInfo = new PageInfo();
				labelInfo.label = strsplit[3];
				labelInfo.offsetX = Integer.parseInt(strsplit[4]);
				labelInfo.index = Color.rgb(Integer.parseInt(strsplit[5]), Integer.parseInt(strsplit[6]), Integer.parseInt(strsplit[7]));
				labelInfo.scale = Float.parseFloat(strsplit[8]);
				labelInfo.count = Color.argb(Integer.parseInt(strsplit[9]), Integer.parseInt(strsplit[10]), Integer.parseInt(strsplit[11]), Integer.parseInt(strsplit[12]));
				this.guideText = new BlinkingText(context, labelInfo.label, labelInfo.offsetX,labelInfo.index,labelInfo.scale,labelInfo.count, 1);
				this.guideTextWide = new BlinkingText(context, labelInfo.label, labelInfo.offsetX,labelInfo.index,labelInfo.scale,labelInfo.count, 2);
				if(Color.alpha(labelInfo.count)==0)
					this.guideText.setStrokeEnabled(false);
				// Both guide texts get the same blink settings. They differ only in the last
				// constructor argument, 1 against 2.
				this.guideText.setBlink(Color.rgb(113, 213, 255),Color.YELLOW, 250);
				if(Color.alpha(labelInfo.count)==0)
					this.guideTextWide.setStrokeEnabled(false);
				this.guideTextWide.setBlink(Color.rgb(113, 213, 255),Color.YELLOW, 250);
			}
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.margin=Integer.parseInt(strsplit[0]);
			// Any value other than "true" in any letter case leaves bonusEnabled false. Because
			// the field is static, it applies to every PackScreen.
			this.bonusEnabled=Boolean.parseBoolean(strsplit[1]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			// The whole entry is one integer. It must parse, but it is not stored.
			Integer.parseInt(strsplit[0]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.topBackground.left = context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.leftBounds.left = Integer.parseInt(strsplit[1]);
			this.leftBounds.top = Integer.parseInt(strsplit[2]);
			this.leftBounds.right = Integer.parseInt(strsplit[3]);
			this.leftBounds.bottom = Integer.parseInt(strsplit[4]);
			// bottom and padding are copied from backRect, so the backRect entry must stay ahead
			// of this one in the file.
			this.topBackground.bottom = this.backRect.bottom;
			this.topBackground.padding = this.backRect.padding;
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.badgeRect.left = context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			// Only bottom and padding come from this entry. top and right keep whatever they held
			// before, and the same holds for the other four-field image entries below.
			this.badgeRect.bottom = Integer.parseInt(strsplit[1]);
			this.badgeRect.padding = Integer.parseInt(strsplit[2]);
			this.boardX=Integer.parseInt(strsplit[3]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.arrowBox.left = context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.arrowBox.top = Integer.parseInt(strsplit[1]);
			this.arrowBox.right = Integer.parseInt(strsplit[2]);
			this.arrowBox.bottom = Integer.parseInt(strsplit[3]);
			this.arrowBox.padding = Integer.parseInt(strsplit[4]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			// The line holds the count, then that many image names, then four integers for barBox.
			// With a count of 3, the names are fields 1 to 3 and barBox reads fields 4 to 7, eight
			// fields in all. A count of 0 puts barBox at fields 1 to 4. A negative count throws
			// NegativeArraySizeException.
			this.tileCount=Integer.parseInt(strsplit[0]);
			this.iconIds=new int[this.tileCount];
			int i,k=1;
			for(i=0;i<this.tileCount;i++,k++)
			{
				this.iconIds[i]=context.getResources().getIdentifier(strsplit[k].substring(0,strsplit[k].indexOf(".")), "drawable", context.getPackageName());
			}
			
			// The loop leaves k at tileCount + 1, so these reads start right after the last name.
			this.barBox.top = Integer.parseInt(strsplit[k++]);
			this.barBox.right = Integer.parseInt(strsplit[k++]);
			this.barBox.bottom = Integer.parseInt(strsplit[k++]);
			this.barBox.padding = Integer.parseInt(strsplit[k++]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.leftButton.left = context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.leftButton.top = Integer.parseInt(strsplit[1]);
			this.leftButton.right = Integer.parseInt(strsplit[2]);
			this.leftButton.bottom = Integer.parseInt(strsplit[3]);
			this.leftButton.padding = Integer.parseInt(strsplit[4]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.mapLeft=Integer.parseInt(strsplit[0]);
			this.mapTop=Integer.parseInt(strsplit[1]);
			this.mapRight=Integer.parseInt(strsplit[2]);
			this.mapBottom=Integer.parseInt(strsplit[3]);
			this.mapSpacingX=Integer.parseInt(strsplit[4]);
			this.mapSpacingY=Integer.parseInt(strsplit[5]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.barBounds.left=context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.barBounds.top=Integer.parseInt(strsplit[1]);
			this.barBounds.right=Integer.parseInt(strsplit[2]);
			this.barBounds.bottom=Integer.parseInt(strsplit[3]);
			this.barBounds.padding=Integer.parseInt(strsplit[4]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.barColors.left=Float.parseFloat(strsplit[0]);
			this.barColors.top=Float.parseFloat(strsplit[1]);
			this.barColors.right=Float.parseFloat(strsplit[2]);
			this.barColors.bottom=Float.parseFloat(strsplit[3]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.barCardArea.left=Float.parseFloat(strsplit[0]);
			this.barCardArea.top=Float.parseFloat(strsplit[1]);
			this.barCardArea.right=Float.parseFloat(strsplit[2]);
			this.barCardArea.bottom=Float.parseFloat(strsplit[3]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.bonusLimit = Integer.parseInt(strsplit[0]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			listBounds.left=Integer.parseInt(strsplit[0]);
			listBounds.top=Integer.parseInt(strsplit[1]);
			listBounds.right=Integer.parseInt(strsplit[2]);
			listBounds.bottom=Integer.parseInt(strsplit[3]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			listItemHeight=Integer.parseInt(strsplit[0]);

			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.packButton.left = context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.packButton.bottom = Integer.parseInt(strsplit[1]);
			this.packButton.padding = Integer.parseInt(strsplit[2]);
			this.barX=Integer.parseInt(strsplit[3]);
			
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			pageIndex = Integer.parseInt(strsplit[0]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			titleX = Integer.parseInt(strsplit[0]);
			titleY = Integer.parseInt(strsplit[1]);
			indexX = Integer.parseInt(strsplit[2]);
			indexY = Integer.parseInt(strsplit[3]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			subtitleX = Integer.parseInt(strsplit[0]);
			subtitleY = Integer.parseInt(strsplit[1]);
			valueX = Integer.parseInt(strsplit[2]);
			valueY = Integer.parseInt(strsplit[3]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.helpButton.left = context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.helpButton.top = Integer.parseInt(strsplit[1]);
			this.helpButton.right = Integer.parseInt(strsplit[2]);
			this.helpButton.bottom = Integer.parseInt(strsplit[3]);
			this.helpButton.padding = Integer.parseInt(strsplit[4]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.lockedIcon.left = context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			PageInfo labelInfo = new PageInfo();
			labelInfo.label = strsplit[0];
			// This entry reads its second field with Float.parseFloat, so a decimal such as 20.5
			// is accepted here. The other text entries use Integer.parseInt and would throw on it.
			labelInfo.offsetX = Float.parseFloat(strsplit[1]);
			labelInfo.index = Color.rgb(Integer.parseInt(strsplit[2]), Integer.parseInt(strsplit[3]), Integer.parseInt(strsplit[4]));
			labelInfo.scale = Float.parseFloat(strsplit[5]);
			labelInfo.count = Color.argb(Integer.parseInt(strsplit[6]), Integer.parseInt(strsplit[7]), Integer.parseInt(strsplit[8]), Integer.parseInt(strsplit[9]));
			adBanner=new StrokedText(context, labelInfo.label, labelInfo.offsetX,labelInfo.index,labelInfo.scale, labelInfo.count, 1);
			if(Color.alpha(labelInfo.count)==0)
				this.adBanner.setStrokeEnabled(false);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			cellHeight = Integer.parseInt(strsplit[0]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			listArea.left=Integer.parseInt(strsplit[0]);
			listArea.top=Integer.parseInt(strsplit[1]);
			listArea.right=Integer.parseInt(strsplit[2]);
			listArea.bottom=Integer.parseInt(strsplit[3]);

			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.pageBackground.left = context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.centerBounds.left = Integer.parseInt(strsplit[1]);
			this.centerBounds.top = Integer.parseInt(strsplit[2]);
			this.centerBounds.right = Integer.parseInt(strsplit[3]);
			this.centerBounds.bottom = Integer.parseInt(strsplit[4]);
			this.pageBackground.bottom = this.backRect.bottom;
			// Rect.height() is bottom minus top of leftBounds, which is read several entries
			// earlier: top 100 and bottom 340 give 240. pageBackground and rewardBackground both
			// need that entry to come first.
			this.pageBackground.padding = this.leftBounds.height();
			
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.arrowRect.left = context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.arrowRect.bottom = Integer.parseInt(strsplit[1]);
			this.arrowRect.padding = Integer.parseInt(strsplit[2]);
			this.toggleX=Integer.parseInt(strsplit[3]);
			
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.coinIcon.left = context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.coinIcon.bottom = Integer.parseInt(strsplit[1]);
			this.coinIcon.padding = Integer.parseInt(strsplit[2]);
			// toggleX was already set from the previous entry. This assignment replaces it, so
			// after loading it holds the fourth field of this entry.
			this.toggleX=Integer.parseInt(strsplit[3]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.starBadge.left = context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.starBadge.bottom = Integer.parseInt(strsplit[1]);
			this.starBadge.padding = Integer.parseInt(strsplit[2]);
			this.badgeX=Integer.parseInt(strsplit[3]);
			this.badgeY=Integer.parseInt(strsplit[4]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.hammerIcon.left = context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.hammerIcon.bottom = Integer.parseInt(strsplit[1]);
			this.hammerIcon.padding = Integer.parseInt(strsplit[2]);
			this.primaryIconX=Integer.parseInt(strsplit[3]);
			this.primaryIconY=Integer.parseInt(strsplit[4]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.swapIcon.left = context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.swapIcon.bottom = Integer.parseInt(strsplit[1]);
			this.swapIcon.padding = Integer.parseInt(strsplit[2]);
			this.secondaryIconX=Integer.parseInt(strsplit[3]);
			this.secondaryIconY=Integer.parseInt(strsplit[4]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.bonusCount=Integer.parseInt(strsplit[0]);
			this.rowTopOffset=Integer.parseInt(strsplit[1]);
			this.rowRight=Integer.parseInt(strsplit[2]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.rowLeft=Integer.parseInt(strsplit[0]);
			// These two pass through BitmapCache.scaleSize. The other coordinates in this method
			// are kept as read.
			this.smallFontX=BitmapCache.scaleSize(Integer.parseInt(strsplit[1]));
			this.smallFontY=BitmapCache.scaleSize(Integer.parseInt(strsplit[2]));
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.nameX=Integer.parseInt(strsplit[0]);
			this.nameY=Integer.parseInt(strsplit[1]);
			this.itemWidth=Integer.parseInt(strsplit[2]);
			this.iconWidth=Integer.parseInt(strsplit[3]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			// Only the first field of this entry is used.
			this.separatorSize=Integer.parseInt(line.split(delimiter)[0]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.rewardBackground.left = context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.lowerBounds.left = Integer.parseInt(strsplit[1]);
			this.lowerBounds.top = Integer.parseInt(strsplit[2]);
			this.lowerBounds.right = Integer.parseInt(strsplit[3]);
			this.lowerBounds.bottom = Integer.parseInt(strsplit[4]);
			// Same copying rule as pageBackground: bottom from backRect and padding from the
			// height of leftBounds, both read earlier.
			this.rewardBackground.bottom = this.backRect.bottom;
			this.rewardBackground.padding = this.leftBounds.height();
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.rewardButton.left = context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.rewardButton.top = Integer.parseInt(strsplit[1]);
			this.rewardButton.right = Integer.parseInt(strsplit[2]);
			this.rewardButton.bottom = Integer.parseInt(strsplit[3]);
			this.rewardButton.padding = Integer.parseInt(strsplit[4]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.rightButton.left = context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.rightButton.top = Integer.parseInt(strsplit[1]);
			this.rightButton.right = Integer.parseInt(strsplit[2]);
			this.rightButton.bottom = Integer.parseInt(strsplit[3]);
			this.rightButton.padding = Integer.parseInt(strsplit[4]);
			
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.middleButton.left = context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.middleButton.top = Integer.parseInt(strsplit[1]);
			this.middleButton.right = Integer.parseInt(strsplit[2]);
			this.middleButton.bottom = Integer.parseInt(strsplit[3]);
			this.middleButton.padding = Integer.parseInt(strsplit[4]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.bottomButton.left = context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.bottomButton.top = Integer.parseInt(strsplit[1]);
			this.bottomButton.right = Integer.parseInt(strsplit[2]);
			this.bottomButton.bottom = Integer.parseInt(strsplit[3]);
			this.bottomButton.padding = Integer.parseInt(strsplit[4]);
			
			
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.adButton.left = context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.adButton.top = Integer.parseInt(strsplit[1]);
			this.adButton.right = Integer.parseInt(strsplit[2]);
			this.adButton.bottom = Integer.parseInt(strsplit[3]);
			this.adButton.padding = Integer.parseInt(strsplit[4]);
			this.keyMargins.left=Float.parseFloat(strsplit[5]);
			this.keyMargins.top=Float.parseFloat(strsplit[6]);
			this.keyMargins.right=Float.parseFloat(strsplit[7]);
			this.keyMargins.bottom=Float.parseFloat(strsplit[8]);
			this.adMargins.left=Float.parseFloat(strsplit[9]);
			this.adMargins.top=Float.parseFloat(strsplit[10]);
			this.adMargins.right=Float.parseFloat(strsplit[11]);
			this.adMargins.bottom=Float.parseFloat(strsplit[12]);
			// The last field must still parse as an integer, but its value is not kept.
			Integer.parseInt(strsplit[13]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.adSlot.left = context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.adSlot.top = Integer.parseInt(strsplit[1]);
			this.adSlot.right = Integer.parseInt(strsplit[2]);
			this.adSlot.bottom = Integer.parseInt(strsplit[3]);
			this.adSlot.padding = Integer.parseInt(strsplit[4]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.starIcon.left = context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.starIcon.top = Integer.parseInt(strsplit[1]);
			this.starIcon.right = Integer.parseInt(strsplit[2]);
			this.starIcon.bottom = Integer.parseInt(strsplit[3]);
			this.starIcon.padding = Integer.parseInt(strsplit[4]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.infoBox.left = context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.infoBox.top = Integer.parseInt(strsplit[1]);
			this.infoBox.right = Integer.parseInt(strsplit[2]);
			this.infoBox.bottom = Integer.parseInt(strsplit[3]);
			this.infoBox.padding = Integer.parseInt(strsplit[4]);
			this.infoOffsetX=Integer.parseInt(strsplit[5]);
			this.infoOffsetY=Integer.parseInt(strsplit[6]);
			this.infoSpacing=Integer.parseInt(strsplit[7]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.infoButton.left = context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.infoButton.top = Integer.parseInt(strsplit[1]);
			this.infoButton.right = Integer.parseInt(strsplit[2]);
			this.infoButton.bottom = Integer.parseInt(strsplit[3]);
			this.infoButton.padding = Integer.parseInt(strsplit[4]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.promoImage.left=context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.promoImage.top=Integer.parseInt(strsplit[1]);
			this.promoImage.right=Integer.parseInt(strsplit[2]);
			this.promoImage.bottom=Integer.parseInt(strsplit[3]);
			this.promoImage.padding=Integer.parseInt(strsplit[4]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.backButton.left=context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.backButton.top=Integer.parseInt(strsplit[1]);
			this.backButton.right=Integer.parseInt(strsplit[2]);
			this.backButton.bottom=Integer.parseInt(strsplit[3]);
			this.backButton.padding=Integer.parseInt(strsplit[4]);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.moreGamesRect.left=context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.moreGamesRect.top=Integer.parseInt(strsplit[1]);
			this.moreGamesRect.right=Integer.parseInt(strsplit[2]);
			this.moreGamesRect.bottom=Integer.parseInt(strsplit[3]);
			this.moreGamesRect.padding=Integer.parseInt(strsplit[4]);
			
			
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.backgroundImage.left=context.getResources().getIdentifier(strsplit[0].substring(0,strsplit[0].indexOf(".")), "drawable", context.getPackageName());
			this.backgroundImage.top=Integer.parseInt(strsplit[1]);
			this.backgroundImage.right=Integer.parseInt(strsplit[2]);
			this.backgroundImage.bottom=Integer.parseInt(strsplit[3]);
			this.backgroundImage.padding=Integer.parseInt(strsplit[4]);
			this.imageOffsetX=Integer.parseInt(strsplit[5]);
			this.spinRadiusY=Integer.parseInt(strsplit[6]);
			
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);

			labelInfo = new PageInfo();
			labelInfo.label = strsplit[0];
			labelInfo.offsetX = Integer.parseInt(strsplit[1]);
			labelInfo.index = Color.rgb(Integer.parseInt(strsplit[2]), Integer.parseInt(strsplit[3]), Integer.parseInt(strsplit[4]));
			labelInfo.scale = Float.parseFloat(strsplit[5]);
			labelInfo.count = Color.argb(Integer.parseInt(strsplit[6]), Integer.parseInt(strsplit[7]), Integer.parseInt(strsplit[8]), Integer.parseInt(strsplit[9]));
			// This text passes 0 as the last constructor argument, as modeText does. The other
			// texts pass 1 or 2.
			titleStroke=new StrokedText(context, labelInfo.label, labelInfo.offsetX,labelInfo.index,labelInfo.scale, labelInfo.count, 0);
			if(Color.alpha(labelInfo.count)==0)
				titleStroke.setStrokeEnabled(false);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			labelInfo = new PageInfo();
			labelInfo.label = strsplit[0];
			labelInfo.offsetX = Integer.parseInt(strsplit[1]);
			labelInfo.index = Color.rgb(Integer.parseInt(strsplit[2]), Integer.parseInt(strsplit[3]), Integer.parseInt(strsplit[4]));
			labelInfo.scale = Float.parseFloat(strsplit[5]);
			labelInfo.count = Color.argb(Integer.parseInt(strsplit[6]), Integer.parseInt(strsplit[7]), Integer.parseInt(strsplit[8]), Integer.parseInt(strsplit[9]));
			levelText=new StrokedText(context, labelInfo.label, labelInfo.offsetX,labelInfo.index,labelInfo.scale, labelInfo.count, 1);
			if(Color.alpha(labelInfo.count)==0)
				levelText.setStrokeEnabled(false);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			labelInfo = new PageInfo();
			labelInfo.label = strsplit[0];
			labelInfo.offsetX = Integer.parseInt(strsplit[1]);
			labelInfo.index = Color.rgb(Integer.parseInt(strsplit[2]), Integer.parseInt(strsplit[3]), Integer.parseInt(strsplit[4]));
			labelInfo.scale = Float.parseFloat(strsplit[5]);
			labelInfo.count = Color.argb(Integer.parseInt(strsplit[6]), Integer.parseInt(strsplit[7]), Integer.parseInt(strsplit[8]), Integer.parseInt(strsplit[9]));
			countFont=new StrokedText(context, labelInfo.label, labelInfo.offsetX,labelInfo.index,labelInfo.scale, labelInfo.count, 1);
			new StrokedText(context, labelInfo.label, this.startingIndex,labelInfo.index,labelInfo.scale, labelInfo.count, 1);
			if(Color.alpha(labelInfo.count)==0)
				countFont.setStrokeEnabled(false);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			labelInfo = new PageInfo();
			labelInfo.label = strsplit[0];
			labelInfo.offsetX = Integer.parseInt(strsplit[1]);
			labelInfo.index = Color.rgb(Integer.parseInt(strsplit[2]), Integer.parseInt(strsplit[3]), Integer.parseInt(strsplit[4]));
			labelInfo.scale = Float.parseFloat(strsplit[5]);
			labelInfo.count = Color.argb(Integer.parseInt(strsplit[6]), Integer.parseInt(strsplit[7]), Integer.parseInt(strsplit[8]), Integer.parseInt(strsplit[9]));
			pointsText=new StrokedText(context, labelInfo.label, labelInfo.offsetX,labelInfo.index,labelInfo.scale, labelInfo.count, 1);
			if(Color.alpha(labelInfo.count)==0)
				pointsText.setStrokeEnabled(false);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			labelInfo = new PageInfo();
			labelInfo.label = strsplit[0];
			labelInfo.offsetX = Integer.parseInt(strsplit[1]);
			labelInfo.index = Color.rgb(Integer.parseInt(strsplit[2]), Integer.parseInt(strsplit[3]), Integer.parseInt(strsplit[4]));
			labelInfo.scale = Float.parseFloat(strsplit[5]);
			labelInfo.count = Color.argb(Integer.parseInt(strsplit[6]), Integer.parseInt(strsplit[7]), Integer.parseInt(strsplit[8]), Integer.parseInt(strsplit[9]));
			modeText=new StrokedText(context, labelInfo.label, labelInfo.offsetX,labelInfo.index,labelInfo.scale, labelInfo.count, 0);
			if(Color.alpha(labelInfo.count)==0)
				modeText.setStrokeEnabled(false);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			labelInfo = new PageInfo();
			labelInfo.label = strsplit[0];
			labelInfo.offsetX = Integer.parseInt(strsplit[1]);
			labelInfo.index = Color.rgb(Integer.parseInt(strsplit[2]), Integer.parseInt(strsplit[3]), Integer.parseInt(strsplit[4]));
			labelInfo.scale = Float.parseFloat(strsplit[5]);
			labelInfo.count = Color.argb(Integer.parseInt(strsplit[6]), Integer.parseInt(strsplit[7]), Integer.parseInt(strsplit[8]), Integer.parseInt(strsplit[9]));
			timeText=new StrokedText(context, labelInfo.label, labelInfo.offsetX,labelInfo.index,labelInfo.scale, labelInfo.count, 1);
			if(Color.alpha(labelInfo.count)==0)
				timeText.setStrokeEnabled(false);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			labelInfo = new PageInfo();
			labelInfo.label = strsplit[0];
			labelInfo.offsetX = Integer.parseInt(strsplit[1]);
			labelInfo.index = Color.rgb(Integer.parseInt(strsplit[2]), Integer.parseInt(strsplit[3]), Integer.parseInt(strsplit[4]));
			labelInfo.scale = Float.parseFloat(strsplit[5]);
			labelInfo.count = Color.argb(Integer.parseInt(strsplit[6]), Integer.parseInt(strsplit[7]), Integer.parseInt(strsplit[8]), Integer.parseInt(strsplit[9]));
			starsText=new StrokedText(context, labelInfo.label, labelInfo.offsetX,labelInfo.index,labelInfo.scale, labelInfo.count, 1);
			if(Color.alpha(labelInfo.count)==0)
				starsText.setStrokeEnabled(false);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			labelInfo = new PageInfo();
			labelInfo.label = strsplit[0];
			labelInfo.offsetX = Integer.parseInt(strsplit[1]);
			labelInfo.index = Color.rgb(Integer.parseInt(strsplit[2]), Integer.parseInt(strsplit[3]), Integer.parseInt(strsplit[4]));
			labelInfo.scale = Float.parseFloat(strsplit[5]);
			labelInfo.count = Color.argb(Integer.parseInt(strsplit[6]), Integer.parseInt(strsplit[7]), Integer.parseInt(strsplit[8]), Integer.parseInt(strsplit[9]));
			movesText=new StrokedText(context, labelInfo.label, labelInfo.offsetX,labelInfo.index,labelInfo.scale, labelInfo.count, 1);
			if(Color.alpha(labelInfo.count)==0)
				movesText.setStrokeEnabled(false);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			labelInfo = new PageInfo();
			labelInfo.label = strsplit[0];
			labelInfo.offsetX = Integer.parseInt(strsplit[1]);
			labelInfo.index = Color.rgb(Integer.parseInt(strsplit[2]), Integer.parseInt(strsplit[3]), Integer.parseInt(strsplit[4]));
			labelInfo.scale = Float.parseFloat(strsplit[5]);
			labelInfo.count = Color.argb(Integer.parseInt(strsplit[6]), Integer.parseInt(strsplit[7]), Integer.parseInt(strsplit[8]), Integer.parseInt(strsplit[9]));
			scoreText=new StrokedText(context, labelInfo.label, labelInfo.offsetX,labelInfo.index,labelInfo.scale, labelInfo.count, 1);
			if(Color.alpha(labelInfo.count)==0)
				scoreText.setStrokeEnabled(false);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			labelInfo = new PageInfo();
			labelInfo.label = strsplit[0];
			labelInfo.offsetX = Integer.parseInt(strsplit[1]);
			labelInfo.index = Color.rgb(Integer.parseInt(strsplit[2]), Integer.parseInt(strsplit[3]), Integer.parseInt(strsplit[4]));
			labelInfo.scale = Float.parseFloat(strsplit[5]);
			labelInfo.count = Color.argb(Integer.parseInt(strsplit[6]), Integer.parseInt(strsplit[7]), Integer.parseInt(strsplit[8]), Integer.parseInt(strsplit[9]));
			bestText=new StrokedText(context, labelInfo.label, labelInfo.offsetX,labelInfo.index,labelInfo.scale, labelInfo.count, 1);
			if(Color.alpha(labelInfo.count)==0)
				bestText.setStrokeEnabled(false);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			labelInfo = new PageInfo();
			labelInfo.label = strsplit[0];
			labelInfo.offsetX = Integer.parseInt(strsplit[1]);
			labelInfo.index = Color.rgb(Integer.parseInt(strsplit[2]), Integer.parseInt(strsplit[3]), Integer.parseInt(strsplit[4]));
			labelInfo.scale = Float.parseFloat(strsplit[5]);
			labelInfo.count = Color.argb(Integer.parseInt(strsplit[6]), Integer.parseInt(strsplit[7]), Integer.parseInt(strsplit[8]), Integer.parseInt(strsplit[9]));
			goalText=new StrokedText(context, labelInfo.label, labelInfo.offsetX,labelInfo.index,labelInfo.scale, labelInfo.count, 1);
			if(Color.alpha(labelInfo.count)==0)
				goalText.setStrokeEnabled(false);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			labelInfo = new PageInfo();
			labelInfo.label = strsplit[0];
			labelInfo.offsetX = Integer.parseInt(strsplit[1]);
			labelInfo.index = Color.rgb(Integer.parseInt(strsplit[2]), Integer.parseInt(strsplit[3]), Integer.parseInt(strsplit[4]));
			labelInfo.scale = Float.parseFloat(strsplit[5]);
			labelInfo.count = Color.argb(Integer.parseInt(strsplit[6]), Integer.parseInt(strsplit[7]), Integer.parseInt(strsplit[8]), Integer.parseInt(strsplit[9]));
			this.descText=new StrokedText(context, labelInfo.label, labelInfo.offsetX,labelInfo.index,labelInfo.scale, labelInfo.count, 1);
			if(Color.alpha(labelInfo.count)==0)
				this.descText.setStrokeEnabled(false);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			labelInfo = new PageInfo();
			labelInfo.label = strsplit[0];
			labelInfo.offsetX = Integer.parseInt(strsplit[1]);
			labelInfo.index = Color.rgb(Integer.parseInt(strsplit[2]), Integer.parseInt(strsplit[3]), Integer.parseInt(strsplit[4]));
			labelInfo.scale = Float.parseFloat(strsplit[5]);
			labelInfo.count = Color.argb(Integer.parseInt(strsplit[6]), Integer.parseInt(strsplit[7]), Integer.parseInt(strsplit[8]), Integer.parseInt(strsplit[9]));
			this.rewardText=new BlinkingText(context, labelInfo.label, labelInfo.offsetX,labelInfo.index,labelInfo.scale, labelInfo.count, 1);
			if(Color.alpha(labelInfo.count)==0)
				this.rewardText.setStrokeEnabled(false);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			labelInfo = new PageInfo();
			labelInfo.label = strsplit[0];
			labelInfo.offsetX = Integer.parseInt(strsplit[1]);
			labelInfo.index = Color.rgb(Integer.parseInt(strsplit[2]), Integer.parseInt(strsplit[3]), Integer.parseInt(strsplit[4]));
			labelInfo.scale = Float.parseFloat(strsplit[5]);
			labelInfo.count = Color.argb(Integer.parseInt(strsplit[6]), Integer.parseInt(strsplit[7]), Integer.parseInt(strsplit[8]), Integer.parseInt(strsplit[9]));
			hintText=new StrokedText(context, labelInfo.label, labelInfo.offsetX,labelInfo.index,labelInfo.scale, labelInfo.count, 1);
			if(Color.alpha(labelInfo.count)==0)
				hintText.setStrokeEnabled(false);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			labelInfo = new PageInfo();
			labelInfo.label = strsplit[0];
			labelInfo.offsetX = Integer.parseInt(strsplit[1]);
			labelInfo.index = Color.rgb(Integer.parseInt(strsplit[2]), Integer.parseInt(strsplit[3]), Integer.parseInt(strsplit[4]));
			labelInfo.scale = Float.parseFloat(strsplit[5]);
			labelInfo.count = Color.argb(Integer.parseInt(strsplit[6]), Integer.parseInt(strsplit[7]), Integer.parseInt(strsplit[8]), Integer.parseInt(strsplit[9]));
			this.noticeText=new BlinkingText(context, labelInfo.label, labelInfo.offsetX,labelInfo.index,labelInfo.scale, labelInfo.count, 1);
			if(Color.alpha(labelInfo.count)==0)
				this.noticeText.setStrokeEnabled(false);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			labelInfo = new PageInfo();
			labelInfo.label = strsplit[0];
			labelInfo.offsetX = Integer.parseInt(strsplit[1]);
			labelInfo.index = Color.rgb(Integer.parseInt(strsplit[2]), Integer.parseInt(strsplit[3]), Integer.parseInt(strsplit[4]));
			labelInfo.scale = Float.parseFloat(strsplit[5]);
			labelInfo.count = Color.argb(Integer.parseInt(strsplit[6]), Integer.parseInt(strsplit[7]), Integer.parseInt(strsplit[8]), Integer.parseInt(strsplit[9]));
			this.footerLabel=new StrokedText(context, labelInfo.label, labelInfo.offsetX,labelInfo.index,labelInfo.scale, labelInfo.count,1);
			// smallText shares footerLabel's text and colours, but it always uses 18 in place of
			// the file's second field. Only footerLabel has its stroke turned off when the alpha
			// is 0.
			smallText=new StrokedText(context, labelInfo.label, 18.0F, labelInfo.index, labelInfo.scale, labelInfo.count, 1);
			if(Color.alpha(labelInfo.count)==0)
				this.footerLabel.setStrokeEnabled(false);
			
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			this.hasTiles=Boolean.parseBoolean(strsplit[0]);
			 if(this.hasTiles)
		      {
		        k=1;
		        // Each font takes nine fields: the text, a number, three colour parts, a scale and
		        // four stroke-colour parts. Font i starts at field 1 + 9·i, so three fonts need 28
		        // fields. The number of fonts comes from the length of labelFonts, not from the
		        // file.
		        for (i = 0; i < this.labelFonts.length; i++)
		        {
		          labelInfo = new PageInfo();
		          labelInfo.label = strsplit[(k++)];
		          labelInfo.offsetX = Integer.parseInt(strsplit[k++]);
		          labelInfo.index = Color.rgb(Integer.parseInt(strsplit[(k++)]), Integer.parseInt(strsplit[(k++)]), Integer.parseInt(strsplit[(k++)]));
		          labelInfo.scale = Float.parseFloat(strsplit[(k++)]);
		          labelInfo.count = Color.argb(Integer.parseInt(strsplit[(k++)]), Integer.parseInt(strsplit[(k++)]), Integer.parseInt(strsplit[(k++)]), Integer.parseInt(strsplit[(k++)]));
		          this.labelFonts[i] = new StrokedText(context, labelInfo.label, labelInfo.offsetX, labelInfo.index, labelInfo.scale, labelInfo.count,1);
		          if (Color.alpha(labelInfo.count) == 0) {
		            this.labelFonts[i].setStrokeEnabled(false);
		          }
		        }
		      }
			 
			line = reader.readLine();
			while (line!=null)
			{
				if(line.trim().length() == 0 || line.startsWith(prefix))
				{
					line = reader.readLine();
				}
				else
				{
					break;
				}
			}
			strsplit = line.split(delimiter);
			// colorBarsEnabled is static, so the flag read here applies to every PackScreen.
			this.colorBarsEnabled=Boolean.parseBoolean(strsplit[0]);
			// Colours start at field 2, three fields each: colour i reads fields 2+3i to 4+3i, so
			// a count of 2 uses fields 2 to 7. A count of 0 gives an empty array. A negative count
			// throws NegativeArraySizeException.
			int i1=2,r,g,b;
			if(this.colorBarsEnabled)
			{
				this.colorCount=Integer.parseInt(strsplit[1]);
				this.colors=new RgbColor[this.colorCount];
				// i is reused from the earlier loops and reset to 0 here.
				for(i=0;i<this.colorCount; i1+=3, i++)
				{
					r=Integer.parseInt(strsplit[i1]);
					g=Integer.parseInt(strsplit[i1+1]);
					b=Integer.parseInt(strsplit[i1+2]);
					this.colors[i]=new RgbColor(r, g, b);
				}
			}
			
			
			// sceneLayer reads on from the line after the colour entry. Any entry added or removed
			// above changes what it sees, and sceneLayer must be set before this method runs.
			this.sceneLayer.loadConfig(reader,context);
		
		
		}catch(IOException e)
		{
			// The stack trace is only printed. The method returns normally, with the fields read
			// so far set and the rest left unchanged.
			e.printStackTrace();
		}
  }
}
