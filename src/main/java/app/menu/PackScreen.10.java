package app.menu;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;

import com.ralrozo.commonlibrary.GameGraphics;
import com.ralrozo.commonlibrary.StrokedText;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import ui.transition.Bounds;
import ui.transition.FloatBounds;

@SuppressLint({"DefaultLocale", "SdCardPath"})
public class PackScreen
{
	float scrollOffset = 0;
	private float scrollVelocity = 0;
	public static Bounds backdrop = new Bounds();
	static Bounds badgeImage = new Bounds();
	static Bounds barBounds = new Bounds();
	static FloatBounds barRectF = new FloatBounds();
	static FloatBounds barRectG = new FloatBounds();
	
	private int pageIndex;
	Paint strokePaint2;
	int iconWidth;
	int iconHeight;
	int margin;
	int counter;
	public static ItemSpec[] packs;
	public static ButtonSpec2[] quests;
	Bounds backButton;
	Bounds backgroundImage;
	Bounds infoBox;
	Bounds badgeRect;
	Bounds starIcon;
	Bounds buttonY;
	Bounds buttonMs;
	Bounds backgroundA;
	Bounds backgroundB;
	Bounds backgroundC;
	Bounds bannerRect;
	Bounds footerRect;
	Bounds arrowLeft;
	Bounds arrowRight;
	Bounds buttonV;
	Bounds buttonL;
	Bounds buttonP;
	Bounds buttonA;
	Bounds buttonB;
	Bounds resumeIcon;
	Bounds buttonC;
	Bounds buttonD;
	Bounds buttonN;
	Bounds buttonR;
	Bounds buttonS2;
	Bounds buttonT2;
	Bounds buttonU2;
	Bounds buttonV2;
	Bounds buttonX;
	Bounds buttonW2;
	Bounds buttonX2;
	Bounds buttonZ2;
	Bounds buttonY2;
	Bounds arrowBox;
	Bounds buttonG;
	Bounds buttonH;
	Bounds barBox;
	Bounds buttonE0;
	Bounds arrowRect;
	StrokedText adBanner;
	BlinkingText blinkingText;
	FloatBounds keyMargins;
	long lastTouchTime;
	public static boolean showLevelRequirement;
	public String lockedMessageTemplate;
	public String lockedText;
	int frameIndex;
	public static BounceScroller bannerAnimator;
	public static Paint strokePaint, fillPaint, highlightPaint;
	public static SharedPreferences.Editor questEditor;
	public static SharedPreferences.Editor listPrefsEditor;
	
	static List<Integer> achievedQuests;
	int[] iconIds;
	
	// achievedQuests gets the index whatever the flag is, and a repeated call adds it again.
	// commit() writes synchronously before returning.
	public static void setQuestAchieved(int q, boolean flag)
	{
		achievedQuests.add(q);
		quests[q].active = flag;
		questEditor.putBoolean("QUEST_ACHIEVED" + q, quests[q].active);
		questEditor.commit();
	}
	
	
	
	// Reads the file as UTF-8 lines and stores each line whose first "~" field contains "pack"
	// under that field plus "_L" and the current language id. For example, a key of pack3 becomes
	// pack3_L followed by that id, and the stored value is the whole line. Storing under the
	// language id keeps each language's text separate.
	private static void loadQuestFile(String fileName)
	{
		List<String> list = new ArrayList<String>();
		try
		{
			File file = new File(fileName);
			BufferedReader bufreader = null;
			
			bufreader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "utf-8"));
			for (String line = bufreader.readLine(); line != null; line = bufreader
					.readLine())
			{
				list.add(line);
			}
			bufreader.close();
		} catch (IOException e)
		{
			// Lines read before an IOException are still processed below. A missing file leaves
			// the list empty, so nothing is written.
			e.printStackTrace();
		}

		if (list.size() > 0)
		{
			for (int i = 0; i < list.size(); i++)
			{
				// An empty line splits to a single empty key. That key never contains "pack", so
				// the line is skipped.
				String[] array = list.get(i).split("~");
				String key = array[0];
				if (key.contains("pack"))
				{
					
					listPrefsEditor.putString(key + "_L" + MenuItem.languages[Settings.languageIndex].id, list.get(i));
					
				} 
			}
			// One commit for the whole batch, and only when at least one line was read.
			listPrefsEditor.commit();
		}
	}
	
	// pack is 1-based, so packs[pack - 1] is its entry. The message is visible for the first 1800
	// ms after lastTouchTime and hidden from 1800 to 2300 ms. After 2300 ms the timer restarts and
	// frameIndex flips, so the two texts alternate with a blank gap.
	private void drawUnlockMessage(Canvas graphics,  int y,  int pack)
	{
		String message = lockedText;
		String message2 = lockedMessageTemplate.replace("pname", "" + packs[pack-1].subtitle);
		long timeHeld = (System.currentTimeMillis() - lastTouchTime);
	
		if(timeHeld < 1800)
		{
			// The level requirement takes precedence over both alternating texts while it is set.
			if(showLevelRequirement)
			{
				blinkingText.drawBlinking(graphics, "* To unlock Complete "+margin+" levels...", 146, y);
				return;
			}
			if ( frameIndex == 0 ) 
				blinkingText.drawBlinking(graphics, message, 160, y);
			else	
				blinkingText.drawBlinking(graphics, message2 + ".", 160, y);
			return;
		}
		else if(timeHeld > 2300)
		{
			// The flip happens on a frame that draws nothing, so the new text first appears on a
			// later call.
			lastTouchTime = System.currentTimeMillis(); 
			if ( frameIndex  == 1 ) 
				frameIndex = 0;
			else	
				frameIndex = 1;
		}
		return;
	}
	

	// x, y, width and height are game units converted to pixels. The method is synchronized
	// because every caller shares the one static fillPaint.
	public static synchronized void fillRoundRect(Canvas g, float x, float y,
			float width, float height, float arcWidth, float arcHeight,
			int color, int a)
	{
		fillPaint.setColor(color);
		// Alpha must be set after the color, because setColor also sets alpha from the color
		// value.
		fillPaint.setAlpha(a);
		g.drawRoundRect(new RectF(GameGraphics.toPixelXFloat(x), GameGraphics.toPixelYFloat(y),
				GameGraphics.toPixelXFloat(x + width), GameGraphics.toPixelYFloat(y + height)),
				GameGraphics.toPixelXFloat(arcWidth), GameGraphics.toPixelYFloat(arcHeight), fillPaint);
	}
	
	public static synchronized void fillHighlightRoundRect(Canvas g, float x, float y,
			float width, float height, float arcWidth, float arcHeight,
			int color, int a,int pack)
	{
		highlightPaint.setColor(color);
		highlightPaint.setAlpha(a);
		// Highlighting needs a touch held strictly inside the rectangle while pack matches the
		// current screen.
		if(GameView.touchDown && pack==GameView.getCurrentScreen() &&
		GameView.touchX > x && GameView.touchX < (x+width) &&  
		GameView.touchY > y && GameView.touchY < (y+height))
		{
			ColorFilter filter = new LightingColorFilter(color, color);
			highlightPaint.setColorFilter(filter);
		}
		g.drawRoundRect(new RectF(GameGraphics.toPixelXFloat(x), GameGraphics.toPixelYFloat(y),
				GameGraphics.toPixelXFloat(x + width), GameGraphics.toPixelYFloat(y + height)),
				GameGraphics.toPixelXFloat(arcWidth), GameGraphics.toPixelYFloat(arcHeight), highlightPaint);
		// reset() clears the color filter so the next call starts unfiltered. It also clears every
		// other setting on highlightPaint.
		highlightPaint.reset();
		
	}

	public static synchronized void strokeRoundRect(Canvas g, float x, float y,
			float width, float height, float arcWidth, float arcHeight,
			int color, float lineWidth, int a)
	{
		strokePaint.setColor(color);
		// The stroke width is scaled along the Y axis only.
		strokePaint.setStrokeWidth(GameGraphics.toPixelYFloat(lineWidth));

		g.drawRoundRect(new RectF(GameGraphics.toPixelXFloat(x), GameGraphics.toPixelYFloat(y),
				GameGraphics.toPixelXFloat(x + width), GameGraphics.toPixelYFloat(y + height)),
				GameGraphics.toPixelXFloat(arcWidth), GameGraphics.toPixelYFloat(arcHeight), strokePaint);
	}



	public void drawButtons()
	{
		GameGraphics.loadBitmap(backdrop.left,backdrop.bottom,backdrop.padding, false);
		GameGraphics.loadBitmapScaled(badgeRect.left,badgeRect.bottom,badgeRect.padding, false, true);
		GameGraphics.loadBitmapScaled(buttonY.left,buttonY.bottom,buttonY.padding, false, true);
		GameGraphics.loadBitmap(backgroundA.left,backgroundA.bottom,backgroundA.padding, false);
		GameGraphics.loadBitmap(backgroundB.left,backgroundB.bottom,backgroundB.padding, false);
		GameGraphics.loadBitmap(backgroundC.left,backgroundC.bottom,backgroundC.padding, false);
		GameGraphics.loadBitmap(resumeIcon.left,resumeIcon.bottom,resumeIcon.padding, false);
		GameGraphics.loadBitmap(bannerRect.left,bannerRect.bottom,bannerRect.padding, false);
		GameGraphics.loadBitmap(arrowLeft.left,arrowLeft.bottom,arrowLeft.padding, false);
		GameGraphics.loadBitmap(arrowRight.left,arrowRight.bottom,arrowRight.padding, false);
		GameGraphics.loadBitmap(buttonV.left,buttonV.bottom,buttonV.padding, false);
		GameGraphics.loadBitmap(starIcon.left,starIcon.bottom,starIcon.padding, false);
		GameGraphics.loadBitmap(buttonL.left,buttonL.bottom,buttonL.padding, false);
		GameGraphics.loadBitmap(arrowRect.left,arrowRect.bottom,arrowRect.padding, false);
		GameGraphics.loadBitmap(buttonA.left,buttonA.bottom,buttonA.padding, false);
		GameGraphics.loadBitmap(buttonB.left,buttonB.bottom,buttonB.padding, false);
		GameGraphics.loadBitmap(buttonC.left,buttonC.bottom,buttonC.padding, false);
		GameGraphics.loadBitmap(buttonD.left,buttonD.bottom,buttonD.padding, false);
		GameGraphics.loadBitmap(buttonMs.left,buttonMs.bottom,buttonMs.padding, false);
		GameGraphics.loadBitmap(buttonN.left,buttonN.bottom,buttonN.padding, false);
		GameGraphics.loadBitmap(footerRect.left,footerRect.bottom,footerRect.padding, false);
		GameGraphics.loadBitmap(buttonR.left,buttonR.bottom,buttonR.padding, false);
		GameGraphics.loadBitmap(buttonS2.left,buttonS2.bottom,buttonS2.padding, false);
		GameGraphics.loadBitmap(buttonT2.left,buttonT2.bottom,buttonT2.padding, false);
		GameGraphics.loadBitmap(buttonU2.left,buttonU2.bottom,buttonU2.padding, false);
		GameGraphics.loadBitmap(buttonV2.left,buttonV2.bottom,buttonV2.padding, false);
		GameGraphics.loadBitmap(buttonX.left,buttonX.bottom,buttonX.padding, false);
		GameGraphics.loadBitmap(backgroundImage.left,backgroundImage.bottom,backgroundImage.padding, false);
		GameGraphics.loadBitmap(infoBox.left,infoBox.bottom,infoBox.padding, false);
		GameGraphics.loadBitmap(badgeImage.left,badgeImage.bottom,badgeImage.padding, false);
		GameGraphics.loadBitmap(buttonW2.left,buttonW2.bottom,buttonW2.padding, false);
		GameGraphics.loadBitmap(buttonX2.left,buttonX2.bottom,buttonX2.padding, false);
		GameGraphics.loadBitmap(buttonZ2.left,buttonZ2.bottom,buttonZ2.padding, false);
		GameGraphics.loadBitmap(buttonY2.left,buttonY2.bottom,buttonY2.padding, false);
		GameGraphics.loadBitmap(arrowBox.left,arrowBox.bottom,arrowBox.padding, false);
		// Every icon id is paired with barBox's bottom and padding values.
		for(int i=0;i<iconIds.length;i++)
		GameGraphics.loadBitmap(iconIds[i],barBox.bottom,barBox.padding, false);
		GameGraphics.loadBitmap(buttonE0.left,buttonY.bottom,buttonY.padding, false);
		GameGraphics.loadBitmap(buttonG.left,buttonG.bottom,buttonG.padding, false);
		GameGraphics.loadBitmap(buttonG.left,buttonG.bottom,buttonG.padding, false);
		GameGraphics.loadBitmapInRect(barBounds.left, barBounds.bottom, barBounds.padding, barRectF.left, barRectF.top, barRectF.right, barRectF.bottom, false);
		GameGraphics.loadBitmapInRect(barBounds.left, barBounds.bottom, barBounds.padding, barRectG.left, barRectG.top, barRectG.right, barRectG.bottom, false);
		GameGraphics.loadBitmapInRect(buttonH.left, buttonH.bottom, buttonH.padding, keyMargins.left, keyMargins.top, keyMargins.right, keyMargins.bottom, false);
		// Each quest places two images at iconWidth by iconHeight, one into its padding rectangle
		// and one into its margin rectangle.
		for(int i=0;i<quests.length;i++)
		{
			GameGraphics.loadBitmapInRect(quests[i].left, iconWidth, iconHeight, quests[i].padding.left, quests[i].padding.top, quests[i].padding.right, quests[i].padding.bottom, false);
			GameGraphics.loadBitmapInRect(quests[i].top, iconWidth, iconHeight, quests[i].margin.left, quests[i].margin.top, quests[i].margin.right, quests[i].margin.bottom, false);
		}
		
	}



	
	private void clearState()
	{
		
					
	}
	
	

	// Ids 0 to 5 map to a language code. Any other id returns "en".
	private String languageCode(int id)
	{
		String s="en";
		switch(id)
		{
		case 0:
			s="en";
			break;
		case 1:
			s="es";
			break;
		case 2:
			s="de";
			break;
		case 3:
			s="fr";
			break;
		case 4:
			s="it";
			break;
		case 5:
			s="pt";
			break;
		}
		return s;
	}
	

	
	
	
	
}
