/*
 * Holds the level's word list in static lists shared with the rest of the game, and fills it
 * either from a per-level UTF-8 asset file or from LevelWordPicker. It then picks a board size and
 * star thresholds from the level number, using weighted random tables. pickTargetWords chooses a
 * few target words from wordEntries and allows 20 seconds for each. onWordFound marks entries
 * found, scores each one by the pause since the previous find, and awards a bonus when every
 * target is found inside that window. drawBoard runs every frame: it advances the snap-back
 * animation, lays out and draws both rows and the progress bar, and stores the row width that the
 * next frame's snap bound depends on. onTouch shifts the top row's offset while a drag is in
 * progress.
 */
package com.ralrozo.wordsearch2018;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.ralrozo.commonlibrary.BitmapCache;
import com.ralrozo.commonlibrary.StrokedText;
import app.menu.MenuItem;
import app.menu.PackScreen;
import app.menu.SettingsMenu;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

// Panel that shows the level's words in two scrollable rows, the timer of the target words and the progress bar.
public class WordSearchBoard {

   /**
    * Words already taken for this level; checked with List.contains, so duplicates are rejected
    * case-sensitively. loadLevel clears it before reading.
    */
   static List<String> loadedWords=new ArrayList<String>();
   /**
    * Filled by pickTargetWords; its size sets both the countdown (deadline) and the bonus window
    * in onWordFound.
    */
   static List<String> targetWords=new ArrayList<String>();
   /**
    * The level's words, each with found and target flags. Its size is the total used for the
    * progress bar, completion and random picks.
    */
   static List<WordEntry> wordEntries=new ArrayList<WordEntry>();
   /**
    * One WordLabel per distinct loaded word, each starting with score 0.
    */
   static List<WordLabel> wordItems=new ArrayList<WordLabel>();
   /**
    * Entries drawn on the upper (row1Y) and lower (row2Y) line. onWordFound re-sorts both with
    * BooleanFlagComparator after each find.
    */
   static List<WordEntry> topRowWords;
   static List<WordEntry> bottomRowWords;
   /**
    * Fonts: rowText for ordinary words and for all spacing widths, highlightText for target words,
    * hintText for the seconds badge, and strikeText for found words.
    */
   StrokedText rowText;
   StrokedText highlightText;
   StrokedText hintText;
   StrokedText strikeText;

   /**
    * Solid, anti-aliased paint used for the strike-through lines. It is static, so each new board
    * replaces the shared instance.
    */
   public static Paint fillPaint;

   /**
    * Set in drawBoard once the found count reaches the number of entries.
    */
   boolean solved;

   /**
    * Left x of the top row. Drags move it, the snap animation pulls it back, and it also positions
    * the bottom row when the rows are too wide to center.
    */
   int  offsetX;
   /**
    * Resting left margin (19 design units). Snapping returns the rows here, and row lengths are
    * measured from it.
    */
   int  minX;
   /**
    * Left x of the bottom row. It is centered on its own only when both rows fit the screen.
    */
   int bottomOffsetX;

   /**
    * Number of entries flagged found, recomputed by updateFoundCount.
    */
   int foundCount;
   /**
    * Baselines of the two rows. Touches count only between 25 units above row1Y and row2Y.
    */
   int row1Y;
   int row2Y;

   /**
    * Right end of the wider row measured from minX, as drawn in the last frame. The snap bound in
    * drawBoard is derived from it.
    */
   int rowsWidth;

   // Seconds left to find the target words
   double deadline=-1.0;
   /**
    * Whole seconds left, shown in the badge next to target words.
    */
   int hintSeconds=0;

   /**
    * Filled circle drawn behind the seconds badge of each target word.
    */
   public Paint circlePaint;

   /**
    * Strike-through lines are drawn lineHeight/2 above the baseline.
    */
   float lineHeight;


   /**
    * X of the last processed touch. It is reset on every move, so each move adds only the distance
    * since the previous event.
    */
   float touchStartX;
   
   WordSearchGenerator generator;
   /**
    * Drives the level-size tables; the other random picks create their own Random.
    */
   Random random;

   /**
    * X of the most recent ACTION_MOVE.
    */
   float lastTouchX;

   /**
    * drawBoard pauses the countdown after the last word only while this is set and the found-word
    * effect has finished.
    */
   static boolean canUnlock;
   
   // Snap-back animation and drag state of the word rows
   boolean snapping;
   /**
    * True from an ACTION_DOWN inside the row band until ACTION_UP, which then starts snapping.
    */
   boolean dragging;

   ScoreCounter scorePanel;
   
   /**
    * Most recently found word, returned by getLastWord; empty until the first find.
    */
   String lastWord;

   /**
    * Target words found inside the bonus window. loadLevel resets it, and the bonus fires when it
    * equals targetWords.size().
    */
   int matchCount=0;

   /**
    * Sets up paints, pixel-scaled layout positions and the score counter. The fonts used by
    * drawBoard are not created here.
    */
   public WordSearchBoard(Context context)
   {

      generator=new WordSearchGenerator();
      
      random=new Random();
      
      fillPaint=new Paint();

      fillPaint.setAntiAlias(true);
      fillPaint.setStyle(Paint.Style.FILL);
      solved=false;

      // All three offsets start at the same left margin, so the rows begin at rest.
      offsetX=BitmapCache.toPixelX(19);

      minX=BitmapCache.toPixelX(19);
      bottomOffsetX=BitmapCache.toPixelX(19);
      row1Y=BitmapCache.toPixelY(51);
      row2Y=BitmapCache.toPixelY(69);
      snapping=false;
      dragging=false;
      // Initial row width of 308 design units, used by the first snap before any frame has
      // measured the rows.
      rowsWidth=BitmapCache.toPixelX(308);

      scorePanel=new ScoreCounter(context);
      
      lastWord="";
      
      matchCount=0;

      // Reset here; loadLevel increments it before the size tables read it.
      levelAttempts=0;
      
      circlePaint=new Paint();
      circlePaint.setColor(Color.rgb(249,249,0));
   }


   /**
    * Copies LevelWordPicker.currentWords in order, skipping null entries and words already
    * present, so the first occurrence wins.
    */
   private void addWordsFromList()
   {
     for(int w=0;w<LevelWordPicker.currentWords.size();w++)
     {
    	String word=LevelWordPicker.currentWords.get(w); 
    	
    	System.out.println( "===== READ WORDS " + word);
     // We do not want to add duplicate words to the list
       if(word!=null && !loadedWords.contains(word))
       {
         loadedWords.add(word);
         WordLabel item=new WordLabel();
         item.text=word;
         item.score=0.0f;
         WordSearchBoard.wordItems.add(item);
       }
     }
   }

   // Flag the entries that are among the target words
   private void markTargetWords()
   {
      // Sets target on every entry that matches any target word, ignoring case. It only sets flags
      // and does not clear ones left from an earlier pick.
      for(int i=0;i<wordEntries.size();i++)
      {
         for(int j=0;j<targetWords.size();j++)
         {
            if(wordEntries.get(i).word.equalsIgnoreCase(targetWords.get(j)))
            {
               wordEntries.get(i).target=true;
            }
         }
      }
   }

   /**
    * Counts found flags; onWordFound compares the count with wordEntries.size() to call markDone.
    */
   private void updateFoundCount()
   {
      int found=0;
      for(int i=0;i<wordEntries.size();i++)
      {
         if(wordEntries.get(i).found)
         {
            found++;
         }
      }
      foundCount=found;
   }

   /**
    * Clears the word lists, counts this attempt, loads words from a level asset or
    * LevelWordPicker, then sets the board size. Any exception is caught and printed, leaving
    * whatever was loaded so far and the previous board size.
    */
   public void loadLevel(Context context)
   {
      WordSearchBoard.wordItems.clear();
      loadedWords.clear();
      // Consecutive loads count up; once the count passes 2, a size table picks a different board
      // and resets it.
      levelAttempts++;
      try
      {
         AssetManager am=context.getAssets();
         am.list(SettingsMenu.items[MenuItem.languageRow].getSelectedOption());

         // Asset path of the current level's word file
         String levelName="packfiles/LANG"+SettingsMenu.items[MenuItem.languageRow].selected+"_P"+PackScreen.packs[PackScreen.getCurrentPackIndex()].packNumber+"_L"+PackScreen.getCurrentLevel()+".txt";

         // The level number decides both the asset name and which size table applies.
         int levelIndex=PackScreen.getCurrentLevel();


         // For language 0, pack number 3, level 7, the name is packfiles/LANG0_P3_L7.txt.
         boolean isAssetFileFound=false;

         // A level file in assets takes precedence; otherwise the words come from LevelWordPicker.
         isAssetFileFound=assetExists(levelName, context);

         // Lines are decoded as UTF-8. Closing the BufferedReader also closes the asset stream
         // beneath it.
         if(isAssetFileFound==true)
         {
            // Open a stream to the text file which contains the words
            InputStream inputStream=am.open(levelName);

            InputStreamReader reader=new InputStreamReader(inputStream,"utf-8");
            BufferedReader bufferedReader=new BufferedReader(reader);

            readWordsFromReader(bufferedReader);
            // Close the reader since we are done with it
            bufferedReader.close();
         }
         else
         {
            // Generate the list words dynamically
            LevelWordPicker.loadLevelWords(context, PackScreen.getCurrentLevel());
            // loadLevelWords must run first, since it fills currentWords for this level.
            addWordsFromList();
         }
         // Use a different algorithm to set the level size. It runs after the words are loaded,
         // because loading a category reloads the pack menu, which drops the limits set here.
         if(SettingsMenu.items[MenuItem.languageRow].selected==0)
         {

            // In language 0, levels 0 and 1 always get the 5x5 model; later levels use the stage
            // table.
            if(levelIndex<2)
            {
               applyLevelSize(0);
            }
            else
            {
               selectLevelByStage(levelIndex);
            }

         }
         else
         {

            // In other languages, levels 0 and 1 get 6x7, or 6x8 on a third consecutive load. For
            // example, attempts 1 and 2 give model 3; attempt 3 gives model 4 and resets the count
            // to 0.
            if(levelIndex<2)
            {
               if(levelAttempts>2)
               {
                  applyLevelSize(4);
                  levelAttempts=0;
               }
               else
                  applyLevelSize(3);
            }
            else
            {
               // From level 2 the difficulty table picks a size between model 3 and model 9.
               selectLevelByDifficulty(levelIndex);
            }
         }

         // Starts each level's bonus count from zero.
         matchCount=0;
      }
      catch(Exception ex)
      {
         // Only the message is printed; nothing is retried and the caller is not told.
         System.err.println("Error: "+ex.getMessage());
      }
   }




   /**
    * Number of loadLevel calls since the last reset; the size selectors read and reset it.
    */
   int levelAttempts;

   

   /**
    * r is uniform over 0..99, and each threshold is a cumulative percentage. For example, level 20
    * with r=75 falls in the r<90 band and gets model 5 (6x9). Levels from 80 up share the last
    * table.
    */
   void selectLevelByDifficulty(int levelIndex)
   {

      int r=random.nextInt(100);
      // Calculate the level size
      boolean overRide=false;

      // The override only changes the low-level r<50 case, turning 6x7 into 6x8. The counter is
      // reset whether or not that case is drawn.
      if(levelAttempts>2)
      {
         levelAttempts=0;
         overRide=true;
      }

      // Below level 15 the odds are 50% model 3 (model 4 when overridden), 45% model 4 and 5%
      // model 5.
      if(levelIndex<15)
      {


         if(r<50)
         {
            if(overRide)
            {
               applyLevelSize(4);
            }
            else
               applyLevelSize(3);
         }
         else if(r<95)
         {
            applyLevelSize(4);
         }
         else if(r<100)
         {
            applyLevelSize(5);
         }


      }
      else if(levelIndex<28)
      {
         // Levels 15 to 27: 40% model 3, 30% model 4, 20% model 5, 10% model 6.
         if(r<40)
         {
            applyLevelSize(3);
         }
         else if(r<70)
         {
            applyLevelSize(4);
         }
         else if(r<90)
         {
            applyLevelSize(5);
         }
         else if(r<100)
         {
            applyLevelSize(6);
         }

      }
      else if(levelIndex<40)
      {

         if(r<30)
            applyLevelSize(3);
         else if(r<55)
            applyLevelSize(4);
         else if(r<80)
            applyLevelSize(5);
         else if(r<95)
            applyLevelSize(6);
         else if(r<100)
            applyLevelSize(7);

      }
      else if(levelIndex<50)
      {

         if(r<20)
            applyLevelSize(3);
         else if(r<40)
            applyLevelSize(4);
         else if(r<70)
            applyLevelSize(5);
         else if(r<90)
            applyLevelSize(6);
         else if(r<95)
            applyLevelSize(7);
         else if(r<100)
            applyLevelSize(8);
      }
      else if(levelIndex<60)
      {

         if(r<15)
            applyLevelSize(3);
         else if(r<35)
            applyLevelSize(4);
         else if(r<60)
            applyLevelSize(5);
         else if(r<80)
            applyLevelSize(6);
         else if(r<90)
            applyLevelSize(7);
         else if(r<100)
            applyLevelSize(8);
      }
      else if(levelIndex<70)
      {
         // Levels 60 to 69: 10% each of models 3 and 4, 15% model 5, 20% each of models 6 and 7,
         // 15% model 8, 10% model 9.
         if(r<10)
            applyLevelSize(3);
         else if(r<20)
            applyLevelSize(4);
         else if(r<35)
            applyLevelSize(5);
         else if(r<55)
            applyLevelSize(6);
         else if(r<75)
            applyLevelSize(7);
         else if(r<90)
            applyLevelSize(8);
         else if(r<100)
            applyLevelSize(9);
      }
      else if(levelIndex<80)
      {
         if(r<5)
            applyLevelSize(3);
         else if(r<10)
            applyLevelSize(4);
         else if(r<20)
            applyLevelSize(5);
         else if(r<40)
            applyLevelSize(6);
         else if(r<60)
            applyLevelSize(7);
         else if(r<85)
            applyLevelSize(8);
         else if(r<100)
            applyLevelSize(9);
      }
      else
      {
         if(r<5)
            applyLevelSize(3);
         else if(r<10)
            applyLevelSize(4);
         else if(r<15)
            applyLevelSize(5);
         else if(r<30)
            applyLevelSize(6);
         else if(r<55)
            applyLevelSize(7);
         else if(r<80)
            applyLevelSize(8);
         else if(r<100)
            applyLevelSize(9);
      }
   }

   /**
    * Checks for the asset by opening and immediately closing it. An IOException returns false and
    * prints its stack trace, so a level with no file logs a trace on every load.
    */
   private boolean assetExists(String filename, Context context)
   {
      AssetManager assetManager=context.getAssets();


      InputStream inputStream=null;
      try
      {
         inputStream=assetManager.open(filename);
         inputStream.close();

      }
      catch(IOException e)
      {
         e.printStackTrace();
         return false;

      }

      return true;
   }


   static int pendingCount;

   /**
    * Every line that is not blank and does not start with "//" becomes a word exactly as read,
    * with no trimming. A leading space therefore keeps a comment line and makes a distinct word.
    * An IOException stops reading and keeps the words read so far.
    */
   private void readWordsFromReader(BufferedReader bufferedReader)
   {
      String line;



      try
      {
         while((line=bufferedReader.readLine())!=null)
         {
            // Skip over empty lines and comments
            if(line!=null&&(line.trim().length()==0||line.startsWith("//")))
            {
               continue;
            }
            // If there's no more words, stop reading
            if(line==null)
            {
               break;
            }
            // We do not want to add duplicate words to the list
            if(!loadedWords.contains(line))
            {
               loadedWords.add(line);
               WordLabel item=new WordLabel();

               item.text=line;
               item.score=0.0f;

               WordSearchBoard.wordItems.add(item);
            }
         }
      }
      catch(IOException e)
      {
         e.printStackTrace();
      }
   }

   // Draw the score panel
   public void drawScorePanel(Canvas c)
   {

      // Draws through the ScoreCounter this board created in its constructor.
      scorePanel.draw(c);

   }

   // Draws the two rows of words, the timers of the target words and the progress bar
   public void drawBoard(Canvas c)
   {
      // Height of a capital letter in the highlight font
      float textHeight=highlightText.measureHeight("A");

      // Each frame moves the rows 10 design units toward the allowed range until they reach it.
      if(snapping)
      {
         // minCutoff is the leftmost offset the rows may rest at, derived from rowsWidth as
         // measured in the previous frame; e.g. minX 19, rowsWidth 500, screen width 320 and
         // toPixelX(14) 14 give 19-481+306 = -156.
         int minCutoff=minX-(rowsWidth-minX)+(BitmapCache.getScreenWidth()-BitmapCache.toPixelX(14));

         // Snap back to the very left
         if(offsetX>=minX)
         {
            // Rows are right of the margin: move left and clamp at minX.
            offsetX-=BitmapCache.toPixelX(10);

            if(offsetX<=minX)
            {
               offsetX=minX;
               snapping=false;
            }
         }
         else if(offsetX<minCutoff)
         {
            // Rows are scrolled past the right-hand limit: move right until within 10 pixels of
            // minCutoff, then land exactly on it.
            offsetX+=BitmapCache.toPixelX(10);

            if(minCutoff-10<=offsetX&&minCutoff+10>=offsetX)
            {
               offsetX=minCutoff;
               snapping=false;
            }
         }
         else
         {

            // Already inside the allowed range, so snapping ends without moving.
            snapping=false;
         }

      }


      // Calculate the remaining number of seconds for the target words
      if(!WordSearchView.showInfoDialog)
      {
    	  // For example, 3 targets give a deadline of 60; with 42.7 seconds elapsed the cast
    	  // yields 17. The value is not updated while the info dialog is open.
    	  if(WordSearchView.targetTimerActive)
    	  { 
             hintSeconds=(int)(deadline-CountdownTimer.getElapsed());

             if(hintSeconds<0)
             {
                // Once time runs out, target words lose the highlight and badge and are drawn like
                // any other word from then on.
                WordSearchView.targetTimerActive=false;
             }
    	  }
      }
      

      // Each word contributes its rowText width plus a 10-unit gap, so the sums include one
      // trailing gap.
      float row1Length=0;
      float row2Length=0;

      for(int i=0;i<topRowWords.size();i++)
      {
         row1Length+=rowText.measureWidth(topRowWords.get(i).word)+BitmapCache.toPixelX(10);
         System.out.println(" LINE LENGTH 1 "+row1Length); 
      }

      for(int i=0;i<bottomRowWords.size();i++)
      {
         row2Length+=rowText.measureWidth(bottomRowWords.get(i).word)+BitmapCache.toPixelX(10);
         System.out.println(" LINE LENGTH 2 "+row2Length); 
      }


      // If the text is too short, then we need to push it to the middle
      if((row1Length+BitmapCache.toPixelX(10)<BitmapCache.getScreenWidth())&&(row2Length+BitmapCache.toPixelX(10)<BitmapCache.getScreenWidth()))
      {
         // Centers each row on x=160 units, with half of the trailing gap taken off. For example,
         // a row length of 200 with unscaled units gives 160-(100-5)=65. Each result is clamped to
         // at least minX. This overwrites offsetX every frame, so drags have no lasting effect
         // while both rows fit.
         offsetX=(int)(BitmapCache.toPixelX(160)-((row1Length/2)-(BitmapCache.toPixelX(10)/2)));
         bottomOffsetX=(int)(BitmapCache.toPixelX(160)-((row2Length/2)-(BitmapCache.toPixelX(10)/2)));

         if(offsetX<=minX)
         {
            offsetX=minX;
         }
         if(bottomOffsetX<=minX)
         {
            bottomOffsetX=minX;
         }

      }
      else
      {
         // When either row is too wide, both rows share the dragged offset and scroll together.
         bottomOffsetX=offsetX;
      }

      int row1X=offsetX;
      int row2X=bottomOffsetX;

      // Starts at minX rather than at the current offset, so rowsWidth does not depend on
      // scrolling.
      int rowLength=minX;
      // Counts found words across both rows for the progress bar and completion check.
      int count=0;

      for(int i=0;i<topRowWords.size();i++)
      {


         // Words not yet found: while the target timer runs, target words get the highlight font
         // and badge; otherwise every word uses rowText.
         if(!topRowWords.get(i).found)
         {
        	 if(WordSearchView.targetTimerActive)
        	 {
	            // Entries flagged target are the target words; they get the highlight font and the
	            // countdown badge.
	            if(!topRowWords.get(i).target)
	            {
	               rowText.drawTextAt(c, topRowWords.get(i).word,row1X, row1Y);
	            }
	            else
	            {
	               // Draw the text for number of seconds left as a hint
	               if(!WordSearchView.showInfoDialog)
	               {
	                  // The badge sits 4 pixels past the highlighted word and one capital height
	                  // above the baseline. The circle of radius 6.3 units is centered 2.7 units
	                  // higher, behind the number.
	                  float hintX=row1X+4+highlightText.measureWidth(topRowWords.get(i).word);
	                  float hintY=row1Y-textHeight;
	
	                  c.drawCircle(hintX,hintY-BitmapCache.toPixelYFloat(2.7f), BitmapCache.toPixelYFloat(6.3f),circlePaint);
	
	                  hintText.drawTextAt(c, hintSeconds+"",hintX+0,hintY);
	               }
	
	               highlightText.drawTextAt(c, topRowWords.get(i).word,row1X, row1Y);
	            }
        	 }
            else
            {
               rowText.drawTextAt(c, topRowWords.get(i).word,row1X, row1Y);
            }
  		  }
         else
         {
            // Found words are counted and drawn with strikeText, crossed by a line as wide as that
            // text.
            count++;
            
            strikeText.drawTextAt(c, topRowWords.get(i).word,row1X, row1Y);
            c.drawLine(row1X,row1Y-(lineHeight/2),row1X+strikeText.measureWidth(topRowWords.get(i).word),row1Y-(lineHeight/2),fillPaint);
         }


         // The advance always uses the rowText width plus the 10-pixel gap, whichever font drew
         // the word, so spacing matches the row lengths summed above.
         float newWidth=rowText.measureWidth(topRowWords.get(i).word)+BitmapCache.toPixelX(10);
         row1X+=newWidth;
         rowLength=Math.round(rowLength+newWidth);
      }


      // rowsWidth becomes the right end of the top row counted from minX, and the longer row wins
      // below; the next frame's snap bound is built from it.
      rowsWidth=rowLength;

      // Measured the same way as the top row, starting from minX.
      int rowTwoLength=minX;

      for(int i=0;i<bottomRowWords.size();i++)
      {

         if(!bottomRowWords.get(i).found)
         {

        	if(WordSearchView.targetTimerActive)
            {
	            if(!bottomRowWords.get(i).target)

	            {
	               rowText.drawTextAt(c, bottomRowWords.get(i).word,row2X, row2Y);
	
	            }
	            else
	            {
	               if(!WordSearchView.showInfoDialog)
	               {
	                  // Draw the text for number of seconds left as a hint
	                  float hintX=row2X+4+highlightText.measureWidth(bottomRowWords.get(i).word);
	                  float hintY=row2Y-textHeight;
	
	                  c.drawCircle(hintX,hintY-BitmapCache.toPixelYFloat(2.7f), BitmapCache.toPixelYFloat(6.3f),circlePaint);
	                  hintText.drawTextAt(c, hintSeconds+"",hintX+0,hintY);
	                  
	               }
	
	               highlightText.drawTextAt(c, bottomRowWords.get(i).word,row2X, row2Y);
	            }
	         }
            else
            {
               rowText.drawTextAt(c, bottomRowWords.get(i).word,row2X, row2Y);
            }


         }
         else
         {
            count++;
            strikeText.drawTextAt(c, bottomRowWords.get(i).word,row2X, row2Y);
            c.drawLine(row2X,row2Y-(lineHeight/2),row2X+strikeText.measureWidth(bottomRowWords.get(i).word),row2Y-(lineHeight/2),fillPaint);
         }

         float newWidth=rowText.measureWidth(bottomRowWords.get(i).word)+BitmapCache.toPixelX(10);
         row2X+=newWidth;
         rowTwoLength=Math.round(rowTwoLength+newWidth);
      }

      // The wider row sets the scroll range for the next frame.
      if(rowTwoLength>rowsWidth)
         rowsWidth=rowTwoLength;

      // The integer division truncates before multiplying: with 7 words and 3 found, 220/7 is 31,
      // giving 93.
      float barWidth=((220/wordEntries.size())*count);

      // Completion forces the full 220 because truncated steps can fall short; 7 found out of 7
      // would give only 217.
      if(count>=wordEntries.size())
      {
         solved=true;
         barWidth=220;
      }


      // Share of the bar that is filled, 0 to 1.
      float barFraction=barWidth/220.0f;

      // The bar is drawn only while the countdown runs and at least a second remains. Both calls
      // use progressbar_hd; the second uses barWidth and barFraction in place of the full 220 and
      // 1.0, so it covers only the found share.
      if(!CountdownTimer.paused&&CountdownTimer.getRemaining()>=1)
      {

         BitmapCache.drawSubImage(c,R.drawable.progressbar_hd,50,460,220,10,0,0.5f,1.0f,1.0f,true);
         BitmapCache.drawSubImage(c,R.drawable.progressbar_hd,50,460,barWidth,10,0,0,barFraction,0.5f,true);

      }


      // The countdown pauses only after the last word's effect has finished and canUnlock is set,
      // so the final find can animate first.
      if(count>=wordEntries.size())
      {

         if(WordSearchView.effects.active==false&&canUnlock)
         {
            // Pause the timer once every word is found
            CountdownTimer.paused=true;

         }
      }
      
      // Draw the side bars at the left and right edges
      BitmapCache.drawSubImage(c,WordSearchView.theme.backgroundImage, 0,36, 6,54, 0,divide(36,480),divide(6,320),divide(90,480),true);
      // divide turns design coordinates into fractions of a 320 by 480 layout. These background
      // strips are drawn after the rows and cover words that scroll past the left and right edges.
      BitmapCache.drawSubImage(c,WordSearchView.theme.backgroundImage, 314,36, 6,54, divide(314,320), divide(36,480), divide(320,320), divide(90,480),true);
   }


   // Find three words starting with the same first letter
   public List<String> findPrefixGroup()
   {
      // Returns the first word, in wordEntries order, followed by the next two later words that
      // share its first character, as a list of three; returns null when no word has two such
      // followers. The match is case-sensitive. For example, CAT, DOG, COW, CAR gives [CAT, COW,
      // CAR].
      List<String> stringList=new ArrayList<String>();

      int size=wordEntries.size();
      int count=0;
      String firstLetter;

      for(int i=0;i<size;i++)
      {
         // The list is reused for each candidate start, so a failed candidate leaves nothing
         // behind.
         stringList.clear();

         stringList.add(wordEntries.get(i).word);
         firstLetter=wordEntries.get(i).word.substring(0,1);

         count=0;

         for(int j=i+1;j<size;j++)
         {
            String second=wordEntries.get(j).word;

            if(second.startsWith(firstLetter))
            {
               count++;

               stringList.add(wordEntries.get(j).word);

               if(count>=2)
               {
                  return stringList;
               }
            }

         }

      }
      return null;
   }


   // Pick up to 3 words of a random length between 4 and 7
   public List<String> pickWordsByLength()
   {

      // Sorts words of length 4 to 7 into buckets, picks a random length and returns up to its
      // first three words in wordEntries order. Other lengths are ignored.
      List<String> fives=new ArrayList<String>();


      List<String> sixes=new ArrayList<String>();


      List<String> sevens=new ArrayList<String>();


      List<String> quad=new ArrayList<String>();

      List<String> selectionList=new ArrayList<String>();


      int count=wordEntries.size();

      int wordLength;
      int fiveLetterWords=0;
      int sevenLetterWords=0;
      int quadWords=0;
      int sixLetterWords=0;
      for(int i=0;i<count;i++)
      {
         wordLength=wordEntries.get(i).word.length();

         if(wordLength==4)
         {
            quad.add(wordEntries.get(i).word);
            quadWords++;
         }

         if(wordLength==5)
         {
            fives.add(wordEntries.get(i).word);
            fiveLetterWords++;
         }

         if(wordLength==6)
         {
            sixes.add(wordEntries.get(i).word);
            sixLetterWords++;
         }

         if(wordLength==7)
         {
            sevens.add(wordEntries.get(i).word);
            sevenLetterWords++;
         }
      }


      // Uniform over 4..7. The checks run in order, so an empty bucket redraws only among longer
      // lengths within the same pass. For example, chosen 5 with no five-letter words becomes 6 or
      // 7. An empty seven bucket ends with an empty list.
      int chosenLength=4+new Random().nextInt(4);

      if(chosenLength==4)
      {
         if(quadWords!=0)
         {
            for(int q=0;q<quad.size();q++)
            {
               if(selectionList.size()<3)
               {
                  selectionList.add(quad.get(q));
               }
            }
         }
         else
         {
            chosenLength=5+new Random().nextInt(3);
         }

      }

      if(chosenLength==5)
      {
         if(fiveLetterWords!=0)
         {
            for(int f=0;f<fives.size();f++)
            {
               if(selectionList.size()<3)
               {
                  selectionList.add(fives.get(f));
               }
            }
         }
         else
         {
            chosenLength=6+new Random().nextInt(2);
         }

      }

      if(chosenLength==6)
      {
         if(sixLetterWords!=0)
         {
            for(int s=0;s<sixes.size();s++)
            {
               if(selectionList.size()<3)
               {
                  selectionList.add(sixes.get(s));
               }
            }
         }
         else
         {
            chosenLength=7;
         }

      }

      if(chosenLength==7)
      {
         if(sevenLetterWords!=0)
         {
            for(int s=0;s<sevens.size();s++)
            {
               if(selectionList.size()<3)
               {
                  selectionList.add(sevens.get(s));
               }
            }
         }
      }

      return selectionList;
   }


   /**
    * Chooses one of three target sets: 0 is one random word, 1 is the length group, 2 is the
    * prefix group. It then flags matching entries and sets the countdown. wordEntries must not be
    * empty, since Random.nextInt(0) throws.
    */
   public void pickTargetWords()
   {
      targetWords.clear();
      int total=wordEntries.size();
      int index;
      int randomIndex;

      List<String> prefixGroup=findPrefixGroup();
      List<String> eligible=pickWordsByLength();

      boolean foundGroup=false;
      if(prefixGroup!=null)
         foundGroup=true;

      boolean hasLengthGroup=false;
      if(eligible.size()>0)
         hasLengthGroup=true;

      index=0;

      // if we have words of one length and a prefix group, then choose either way
      if(hasLengthGroup&&foundGroup)
      {
         // Both groups exist: each of the three modes has a one-in-three chance.
         index=0+new Random().nextInt((3));
      }
      else if(!hasLengthGroup&&foundGroup)
      {
         // Only the prefix group exists: the length mode is remapped to 2, so mode 2 has a
         // two-in-three chance and mode 0 one in three.
         index=0+new Random().nextInt((3));

         if(index==1)
            index=2;
      }
      else if(hasLengthGroup&&!foundGroup)
      {
         // Only the length group exists: modes 0 and 1 are equally likely. With neither group,
         // index stays 0.
         index=0+new Random().nextInt((2));
      }



      switch(index)
      {
         case 0:
            randomIndex=new Random().nextInt(total);
            targetWords.add(wordEntries.get(randomIndex).word);
            break;
         case 1:
            for(int i=0;i<eligible.size();i++)
            {
               targetWords.add(eligible.get(i));
            }
            break;
         case 2:
            for(int i=0;i<prefixGroup.size();i++)
            {
               targetWords.add(prefixGroup.get(i));
            }
            break;
      }


      // Must run after targetWords is filled; it flags the matching entries as target, ignoring
      // case.
      markTargetWords();

      // Allows 20 seconds per target; 3 targets give a deadline of 60. drawBoard compares it with
      // CountdownTimer.getElapsed().
      long numberOfTargetWords=targetWords.size();
      deadline=numberOfTargetWords*(20);

      hintSeconds=0;
   }


   /**
    * Language 0 size table for levels from 2 up, using models 1 to 10. Levels below 5 always get
    * model 1 (5x6).
    */
   void selectLevelByStage(int levelIndex)
   {
      int r=random.nextInt(100);


      int maxBound;

      // On a third consecutive load the first band ends at level 10 instead of 15. Levels 10 to 14
      // then use the next table, with its higher chance of larger boards.
      if(levelAttempts>2)
      {
         levelAttempts=0;
         maxBound=10;
      }
      else
      {
         maxBound=15;
      }

      // For the first few levels use the smallest board
      if(levelIndex<5)
      {
         applyLevelSize(1);
      }
      else if(levelIndex<maxBound)
      {


         // Levels 5 up to maxBound: 30% model 1, 60% model 2, 10% model 3.
         if(r<30)
         {
            applyLevelSize(1);
         }
         else if(r<90)
         {
            applyLevelSize(2);
         }
         else if(r<100)
         {

            applyLevelSize(3);
         }
      }
      else if(levelIndex<28)
      {
         if(r<20)
         {
            applyLevelSize(1);
         }
         else if(r<70)
         {
            applyLevelSize(2);
         }
         else if(r<90)
         {
            applyLevelSize(3);
         }
         else if(r<100)
         {
            applyLevelSize(4);
         }

      }
      else if(levelIndex<40)
      {

         if(r<10)
            applyLevelSize(1);
         else if(r<50)
            applyLevelSize(2);
         else if(r<70)
            applyLevelSize(3);
         else if(r<90)
            applyLevelSize(4);
         else if(r<100)
            applyLevelSize(5);

      }
      else if(levelIndex<50)
      {

         if(r<10)
            applyLevelSize(1);
         else if(r<30)
            applyLevelSize(2);
         else if(r<50)
            applyLevelSize(3);
         else if(r<70)
            applyLevelSize(4);
         else if(r<90)
            applyLevelSize(5);
         else if(r<100)
            applyLevelSize(6);
      }
      else if(levelIndex<60)
      {

         if(r<5)
            applyLevelSize(1);
         else if(r<20)
            applyLevelSize(2);
         else if(r<40)
            applyLevelSize(3);
         else if(r<60)
            applyLevelSize(4);
         else if(r<80)
            applyLevelSize(5);
         else if(r<90)
            applyLevelSize(6);
         else if(r<100)
            applyLevelSize(7);
      }
      else if(levelIndex<70)
      {

         if(r<5)
            applyLevelSize(1);
         else if(r<15)
            applyLevelSize(2);
         else if(r<30)
            applyLevelSize(3);
         else if(r<45)
            applyLevelSize(4);
         else if(r<60)
            applyLevelSize(5);
         else if(r<75)
            applyLevelSize(6);
         else if(r<90)
            applyLevelSize(7);
         else if(r<100)
            applyLevelSize(8);
      }
      else if(levelIndex<80)
      {
         // Levels 70 to 79 are the first band that can reach model 10 (9x12), at 5%.
         if(r<5)
            applyLevelSize(1);
         else if(r<10)
            applyLevelSize(2);
         else if(r<20)
            applyLevelSize(3);
         else if(r<30)
            applyLevelSize(4);
         else if(r<40)
            applyLevelSize(5);
         else if(r<55)
            applyLevelSize(6);
         else if(r<70)
            applyLevelSize(7);
         else if(r<85)
            applyLevelSize(8);
         else if(r<95)
            applyLevelSize(9);
         else if(r<100)
            applyLevelSize(10);
      }
      else if(levelIndex<90)
      {
         if(r<5)
            applyLevelSize(1);
         else if(r<10)
            applyLevelSize(2);
         else if(r<15)
            applyLevelSize(3);
         else if(r<20)
            applyLevelSize(4);
         else if(r<30)
            applyLevelSize(5);
         else if(r<40)
            applyLevelSize(6);
         else if(r<50)
            applyLevelSize(7);
         else if(r<70)
            applyLevelSize(8);
         else if(r<85)
            applyLevelSize(9);
         else if(r<100)
            applyLevelSize(10);
      }
      else
      {
         // Levels from 90 up: 20% each of models 9 and 10, the rest spread over smaller boards.
         if(r<5)
            applyLevelSize(1);
         else if(r<10)
            applyLevelSize(2);
         else if(r<15)
            applyLevelSize(3);
         else if(r<20)
            applyLevelSize(4);
         else if(r<30)
            applyLevelSize(5);
         else if(r<40)
            applyLevelSize(6);
         else if(r<50)
            applyLevelSize(7);
         else if(r<60)
            applyLevelSize(8);
         else if(r<80)
            applyLevelSize(9);
         else if(r<100)
            applyLevelSize(10);
      }
   }


   // Board sizes from which we can choose by level

   String[] models={"5x5","5x6","6x6","6x7","6x8","6x9","7x9","8x9","8x11","9x11","9x12"};

   // Sets the board size and the level's time thresholds for the chosen model
   public void applyLevelSize(int modelIndex)
   {

      // modelIndex must be 0 to 10; any other value throws ArrayIndexOutOfBoundsException before
      // anything is set.
      String source=models[modelIndex];
      String[] splits=source.split("x");

      // "6x9" gives boardColumns 6 and boardSize 9.
      WordSearchView.boardColumns=Integer.parseInt(splits[0]);
      WordSearchView.boardSize=Integer.parseInt(splits[1]);

      // Each call gives the current level's option a new two-element array, replacing any earlier
      // thresholds.
      PackScreen.packs[PackScreen.getCurrentPackIndex()].options[PackScreen.getCurrentLevel()].starThresholds=new int[2];



      System.out.println(" LEVEL IN DATA "+PackScreen.getCurrentLevel());

      // Both thresholds rise with the model index. Model 0 gets 23076 and 38461; model 10 gets
      // 85714 and 142857.
      switch(modelIndex)
      {
         case 0:
            PackScreen.packs[PackScreen.getCurrentPackIndex()].options[PackScreen.getCurrentLevel()].starThresholds[0] = 23076;
            PackScreen.packs[PackScreen.getCurrentPackIndex()].options[PackScreen.getCurrentLevel()].starThresholds[1] = 38461;
            break;
         case 1:
            PackScreen.packs[PackScreen.getCurrentPackIndex()].options[PackScreen.getCurrentLevel()].starThresholds[0] = 26086;
            PackScreen.packs[PackScreen.getCurrentPackIndex()].options[PackScreen.getCurrentLevel()].starThresholds[1] = 43478;
            break;
         case 2:
            PackScreen.packs[PackScreen.getCurrentPackIndex()].options[PackScreen.getCurrentLevel()].starThresholds[0] = 27272;
            PackScreen.packs[PackScreen.getCurrentPackIndex()].options[PackScreen.getCurrentLevel()].starThresholds[1] = 45454;
            break;
         case 3:
            PackScreen.packs[PackScreen.getCurrentPackIndex()].options[PackScreen.getCurrentLevel()].starThresholds[0] = 28571;
            PackScreen.packs[PackScreen.getCurrentPackIndex()].options[PackScreen.getCurrentLevel()].starThresholds[1] = 47619;
            break;
         case 4:
            PackScreen.packs[PackScreen.getCurrentPackIndex()].options[PackScreen.getCurrentLevel()].starThresholds[0] = 31578;
            PackScreen.packs[PackScreen.getCurrentPackIndex()].options[PackScreen.getCurrentLevel()].starThresholds[1] = 52631;
            break;
         case 5:
            PackScreen.packs[PackScreen.getCurrentPackIndex()].options[PackScreen.getCurrentLevel()].starThresholds[0] = 35294;
            PackScreen.packs[PackScreen.getCurrentPackIndex()].options[PackScreen.getCurrentLevel()].starThresholds[1] = 58823;
            break;
         case 6:
            PackScreen.packs[PackScreen.getCurrentPackIndex()].options[PackScreen.getCurrentLevel()].starThresholds[0] = 40000;
            PackScreen.packs[PackScreen.getCurrentPackIndex()].options[PackScreen.getCurrentLevel()].starThresholds[1] = 66666;
            break;
         case 7:
            PackScreen.packs[PackScreen.getCurrentPackIndex()].options[PackScreen.getCurrentLevel()].starThresholds[0] = 46153;
            PackScreen.packs[PackScreen.getCurrentPackIndex()].options[PackScreen.getCurrentLevel()].starThresholds[1] = 76923;
            break;
         case 8:
            PackScreen.packs[PackScreen.getCurrentPackIndex()].options[PackScreen.getCurrentLevel()].starThresholds[0] = 54545;
            PackScreen.packs[PackScreen.getCurrentPackIndex()].options[PackScreen.getCurrentLevel()].starThresholds[1] = 90909;
            break;
         case 9:
            PackScreen.packs[PackScreen.getCurrentPackIndex()].options[PackScreen.getCurrentLevel()].starThresholds[0] = 66666;
            PackScreen.packs[PackScreen.getCurrentPackIndex()].options[PackScreen.getCurrentLevel()].starThresholds[1] = 111111;
            break;
         case 10:
            PackScreen.packs[PackScreen.getCurrentPackIndex()].options[PackScreen.getCurrentLevel()].starThresholds[0] = 85714;
            PackScreen.packs[PackScreen.getCurrentPackIndex()].options[PackScreen.getCurrentLevel()].starThresholds[1] = 142857;
            break;
      }

   }


   /**
    * Empty until the first word is found on this board.
    */
   public String getLastWord()
   {

      return lastWord;
   }


   /**
    * Scans the entries for the traced word, marks the first unfound match as found and scores it.
    * It also handles the target-word bonus, line drawing, row re-sorting and completion. A word
    * with no unfound match changes nothing but highlightAlt.
    */
   public void onWordFound(String word, int startRow, int startCol, int endRow, int endCol)
   {

      // Until the first equal entry is seen, highlightAlt is rewritten for each entry. It ends
      // true once any scanned entry equals the word, found or not.
      boolean isFirstTest=true;
      boolean bonusEarned=false;
      
      // Look for the word among the level's entries
      for(int i=0;i<wordEntries.size();i++)
      {

         WordEntry entry=wordEntries.get(i);

         if(isFirstTest)
         {
            // Flag whether the traced word is one of the level's words
            if(word.equals(entry.word))
            {
               WordSearchView.highlightAlt=true;
               isFirstTest=false;
            }
            else
            {
               WordSearchView.highlightAlt=false;
            }
         }

         // Check array of all words to make sure this word is part of the game
         if(!entry.found&&word.equals(entry.word))
         {
        	
        	 // Allows 20 seconds per target, in milliseconds; 2 targets give 40000. It is checked
        	 // against the wall clock since WordListPanel.startTime.
        	 long bonusWindow=20*1000*(targetWords.size());

             // Finding every target word in time earns the bonus
             if(System.currentTimeMillis()-WordListPanel.startTime<=bonusWindow)
             {
             
                // Only finding a not-yet-found entry reaches this point, so the same target cannot
                // be counted twice through one entry.
                if(targetWords!=null&&targetWords.contains(word))
                {
                   matchCount++;
                   
                   // The bonus fires once, when the last target word is matched; clearing
                   // targetTimerActive also ends the countdown and the highlighting.
                   if(matchCount==targetWords.size())
                   {
                      bonusEarned=true;
                      
                      WordSearchView.showSlideIn=true;
                              	  
                      scorePanel.addScore(10000);
                      
                      WordSearchView.targetTimerActive=false;
                   }

                }


             }

         // Everything from here runs for every accepted word, whether or not it is a target.
         WordSearchView.firstHighlight=true;

         // The time since the previous word decides the score multiplier
         int pauseSeconds=scorePanel.getElapsedTime();
         // pauseSeconds is read before markStartTime resets the score clock; in the other order
         // every find would measure a pause of about zero.
         WordSearchView.effects.start(startRow, startCol, endRow, endCol);

         scorePanel.markStartTime();

         // A long pause before this find counts toward hintTimerCount.
         if(pauseSeconds>=WordSearchView.hintThreshold)
         {
            WordSearchView.hintTimerCount++;
         }

         // Multiplier by pause: up to 2 seconds gives 2.0, 3 gives 1.8, 4 or 5 gives 1.5, and
         // longer gives 1.0. pauseSeconds is an int, so the 3f test matches exactly 3.
         if(pauseSeconds<=2)
         {
            scorePanel.addWordScore(2.0f, word, pauseSeconds);
         }
         else if(pauseSeconds<=3f)
         {
            scorePanel.addWordScore(1.8f, word, pauseSeconds);
         }
         else if(pauseSeconds<=5f)
         {
            scorePanel.addWordScore(1.5f, word, pauseSeconds);
         }
         else
         {
            scorePanel.addWordScore(1.0f, word, pauseSeconds);
         }


         lastWord=word;

         // WordEntry.solved is a static flag shared by all entries.
         WordEntry.solved=true;

         WordSearchView.hintPending=false;
         WordSearchView.labelFloating=true;
         WordSearchView.labelTime=0;

         // Mark the entry as found such that the word is struck through
         WordSearchBoard.wordEntries.get(i).found=true;

         // bonusEarned is true only for the find that completed the target set in time.
         WordSearchView.addLine(startRow, startCol, endRow, endCol, bonusEarned);
           
         // Re-sort both rows by their found flag
         Collections.sort(topRowWords, new BooleanFlagComparator());
         // Sorting happens after the found flag is set, so the comparator sees the new state.
         Collections.sort(bottomRowWords, new BooleanFlagComparator());

         // Recounts found entries; reaching the total ends the level through markDone.
         updateFoundCount();

         if(foundCount>=wordEntries.size())
         {
            WordSearchView.markDone();
         }

         // Only the first unfound match is consumed, so a word listed twice needs two finds.
         break;
         }
         

      }
   }

   /**
    * Drags the top row horizontally and starts the snap-back animation when the finger lifts. For
    * example, down at x=100 then a move to 130 adds 30 to offsetX, and a further move to 120
    * subtracts 10.
    */
   public void onTouch(MotionEvent event)
   {

      // Only react to touches over the word rows
      if((event.getY()>row1Y-BitmapCache.toPixelY(25))&&(event.getY()<(row2Y)))
      {


         // Start dragging
         if(event.getAction()==MotionEvent.ACTION_DOWN)
         {
            touchStartX=event.getX();
            dragging=true;
         }

          // If the event was fired because user had dragged, instead of clicked
        if(event.getAction()==MotionEvent.ACTION_MOVE&&dragging)
        {
           lastTouchX=event.getX();
           // Only offsetX moves. drawBoard copies it to the bottom row when the rows are too wide
           // to center.
           offsetX+=Math.round(lastTouchX-touchStartX);
           touchStartX=event.getX();
          
        }
      }

      // Checked outside the row band, so lifting anywhere ends a drag that began on the rows.
      if(event.getAction()==MotionEvent.ACTION_UP&&dragging)
      {
         snapping=true;
         dragging=false;
      }
   }

   /**
    * Float division used to express layout coordinates as fractions; divide(36,480) is 0.075.
    */
   public static float divide(float value1,float value2)
   {
      return (value1/value2);
   }
}
