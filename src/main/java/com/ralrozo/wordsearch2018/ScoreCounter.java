package com.ralrozo.wordsearch2018;

import static com.ralrozo.commonlibrary.BitmapCache.toPixelX;
import static com.ralrozo.commonlibrary.BitmapCache.toPixelY;
import static ui.transition.PageAnimator.getFrameDelta;

import android.content.Context;
import android.graphics.Canvas;
import com.ralrozo.commonlibrary.StrokedText;

/**
 * The on-screen score readout and per-word scoring. The displayed and target scores are static, so
 * every instance shares them.
 */
public class ScoreCounter {
	
	// Score timing
	int baseTime;
	final int[] sizeDivisors = {3,5,7,10};
	
	// Scoring
	StrokedText multiplierText, scoreText;
	static int displayedScore = 0, targetScore = 0;
	int scoreX, scoreY, multiplierX, multiplierY;

	static int lastWordPoints;
	
	String label;
	
	public ScoreCounter(Context context) {
		displayedScore = 0;
		targetScore = 0;
		
		scoreX = toPixelX(317);
		scoreY = toPixelY(15);
		multiplierX = toPixelX(317);
		multiplierY = toPixelY(30);
		
	}
	
	public static void raiseDisplayedScore()
	{
		if (targetScore > displayedScore)
		{
			displayedScore = targetScore;
		}
	}
	
	public static void resetScores()
	{
		targetScore = 0;
		displayedScore = 0;
	}
	
	public void draw(Canvas canvas)
	{
		// Make score counter move towards reaching target
		if (displayedScore < targetScore)
		{
			// A lastWordPoints of 3000 with a frame delta of 16 gives 32 points per frame. Steps below 1
			// are replaced by 21, so the counter always advances.
			float delta = ((float)getLastWordPoints() / 1500) * getFrameDelta();
			if (delta < 1) delta = 21;
			
			displayedScore = Math.round(displayedScore + delta);
		}
		// Clamping keeps the counter from overshooting the target.
		if (displayedScore > targetScore) {
			displayedScore = targetScore;
		}
		
		// Score text
		scoreText.drawTextAt(canvas, "" + displayedScore, scoreX, scoreY);
		multiplierText.drawTextAt(canvas, computeMultiplier() + "x", multiplierX, multiplierY);
		
	}
	
	public int computeMultiplier() {
		// Apply score bonus/penalty for multiplier
		float multiplier = (WordSearchBoard.pendingCount - CountdownTimer.getRemaining()) - (!CountdownTimer.paused ? WordSearchBoard.wordEntries.size() : WordSearchView.lines.size())*4;
		if (multiplier < 0) {
			multiplier = 0;
		}
		
		// Difficulty must be 1 to 4 to index sizeDivisors. For example, a raw value of 50 at
		// difficulty 2 gives 30 - 50/5 = 20x.
		multiplier = 30 - (int)(multiplier/sizeDivisors[WordSearchView.difficulty-1]);
		
		if (multiplier > 30) { // Score bonus
			multiplier = 30;
		}
		else if (multiplier < 1) { // Score penalty
			multiplier = 1;
		}
		
		return (int) multiplier;
	}
	
	public int getLastWordPoints() {
		return lastWordPoints;
	}
	
	public String getLabel() {
		return label;
	}
	
	public int getElapsedTime() {
		// Only meaningful after markStartTime has captured baseTime.
		return baseTime - CountdownTimer.getRemaining();
	}
	
	public void markStartTime() {
		baseTime = CountdownTimer.getRemaining();
	}
	
	public int getTargetScore()
	{
		return targetScore;
	}
	
	public void addScore(int points) {
		targetScore += points;
	}

	public void addWordScore(float puzzleScale, String word, int pauseSeconds) {
		// Snap displayedScore to the previous target if it has not reached it yet
		if (targetScore > displayedScore)
		{
			displayedScore = targetScore;
		}
		
		int count = word.length();
		
		// Calculate bonus points
		float letterPoints = 60 - pauseSeconds*2;
		// Pauses of 15 seconds and above all get the floor value of 30.
		if (letterPoints < 30) { // Floor is 30
			letterPoints = 30;
		}
		
		// Calculate the new score target
		targetScore = Math.round(displayedScore + (puzzleScale * (letterPoints * count * computeMultiplier())));
		
		// This local holds the points gained by this word. updateLabel stores it in
		// lastWordPoints.
		int wordPoints = targetScore - displayedScore;
		
		updateLabel(wordPoints, computeMultiplier());
	}

	public void updateLabel(int wordPoints, int multiplier) {
		ScoreCounter.lastWordPoints = wordPoints;
		// The label reads multiplier x (gain / multiplier). The multiplier is at least 1, so the
		// division cannot be by zero.
		label = multiplier+" x "+wordPoints/computeMultiplier();
	}
}
