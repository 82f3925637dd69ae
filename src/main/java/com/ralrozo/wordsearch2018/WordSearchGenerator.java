/*
 * Builds a word-search grid by writing words into the shared WordSearchView.cells array and
 * recording each placement as a WordEntry in WordSearchBoard.wordEntries. generatePuzzle runs a
 * fixed sequence of timed passes. Each pass shuffles its word list, tries random or crossing start
 * cells through the direction methods that WordSearchView.difficulty allows, and then removes the
 * words it placed from the list it was given, so later passes only retry the leftovers. Every
 * direction method checks the whole path before writing and accepts a cell that is empty (letter
 * 0) or already holds the same letter, which is how words come to share cells. Afterwards the
 * placed words supply letter pools that fill the remaining empty cells, and the entries are
 * shuffled and split into topRowWords and bottomRowWords.
 */
package com.ralrozo.wordsearch2018;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class WordSearchGenerator {
/**
 * Source of every random start cell and fill letter chosen here; the Collections.shuffle calls use
 * their own default source instead.
 */
Random random;


    public WordSearchGenerator(){
        random = new Random();
    }

    /**
     * Iterates w and then one empty word. The passes loop while a word follows the current one, so
     * the empty word lets them try the last word of w too.
     */
    private static Iterator<String> wordsThenEnd(List<String> w) {
        // Copying keeps the appended empty string out of the caller's list, which the passes prune
        // afterwards.
        List<String> words = new ArrayList<String>(w);
        // The sentinel itself is never placed: for a zero-length word each direction method's
        // check loop never runs, fit stays false and false is returned.
        words.add("");
        return words.iterator();
    }


    /**
     * Counts, for every other item, each character position of the word whose letter appears
     * anywhere in that item, then scales the total by 5 over the word length. For items CAT, ACT
     * and DOG at x = 0, ACT contains C, A and T for 3 points and DOG adds 0, so the score is 3 * 5
     * / 3 = 5.0. Repeated letters count once per position, so AA scored against A gets 2 points
     * before scaling.
     */
    private  float overlapScore(List<WordLabel> items, int x){
        int score = 0;
        String word = items.get(x).text;
        for(byte i = 0;i < items.size();i++){
            if(i != x){
                String word2 = items.get(i).text;
                for(byte j = 0;j < word.length();j++){
                    // Concatenating with "" turns the char into a one-letter String so contains
                    // can test for it.
                    if(word2.contains(word.charAt(j)+"")){
                        score++;
                    }
                }
            }
        }

        // Dividing by the length makes this a per-letter rate: a 10-letter word with 10 matches
        // scores the same 5.0 as a 3-letter word with 3.
        return score*5f/word.length();
    }

/**
 * Places a few words of w on diagonals only. Difficulty 1 and 2 allow the MP and PP diagonals, 3
 * and 4 allow all four, and any other value tries none, so the loop then ends only through the
 * time limit or by giving up on long words. The pass stops after 200 ms or once at least three new
 * entries exist, and on exit w has been shuffled in place and has lost the words now present in
 * wordEntries.
 */
private  void placeDiagonalWords(List<String> w){
      // Entry count before the pass, used below to stop after three additions.
      int startEntries = WordSearchBoard.wordEntries.size();
      long startTime = System.currentTimeMillis();
      long wordStartTime = System.currentTimeMillis();

        // The shuffle reorders the caller's list itself, not a copy.
        Collections.shuffle(w);
      Iterator<String> it = wordsThenEnd(w);
      String s = new String();
      if(!it.hasNext())return;
      s = it.next();
      // lastS holds the word tried on the previous iteration; comparing it with s shows whether s
      // advanced. Because equals compares text, two equal words in a row look like no change, and
      // the second one inherits the first one's timer.
      String lastS = s;

        // Each iteration picks one random start cell and tries the allowed directions in order. A
        // success advances s to the next word, and a failure leaves s to be tried at another
        // random cell on the next iteration.
        while(it.hasNext()){
            // x indexes the first array dimension, bounded by boardSize, and y the second, bounded
            // by boardColumns.
            int x = random.nextInt(WordSearchView.boardSize);
            int y = random.nextInt(WordSearchView.boardColumns);


            switch (WordSearchView.difficulty){
                case 1:
                    if(placeDiagonalMP(x,y,s)){ s = it.next(); }
                    else if(placeDiagonalPP(x,y,s)){ s = it.next();}
                    break;
                case 2:
                    if(placeDiagonalMP(x,y,s)){ s = it.next(); }
                    else if(placeDiagonalPP(x,y,s)){ s = it.next();}
                    break;
                case 3:
                    if(placeDiagonalMM(x,y,s)){ s = it.next(); }
                    else if(placeDiagonalPM(x,y,s)){ s = it.next();}
                    else if(placeDiagonalMP(x,y,s)){ s = it.next(); }
                    else if(placeDiagonalPP(x,y,s)){ s = it.next();}
                    break;
                case 4:
                    if(placeDiagonalMM(x,y,s)){ s = it.next(); }
                    else if(placeDiagonalPM(x,y,s)){ s = it.next();}
                    else if(placeDiagonalMP(x,y,s)){ s = it.next(); }
                    else if(placeDiagonalPP(x,y,s)){ s = it.next();}
                    break;
            }


            // wordStartTime marks when the current word was first tried. It is reset only when
            // s changes, which happens after a placement or a skip.
            if(!lastS.equals(s)){
                wordStartTime= System.currentTimeMillis();
                lastS = s;
            }
            else{
                // Only words of 7 or more letters (after 20 ms without success) and of 5 or 6
                // letters (after 70 ms) are given up on. Shorter words are retried until the pass
                // itself ends.
                if(s.length()>=7){
                    if( System.currentTimeMillis() - wordStartTime > 20) {
                        s = it.next();
                    }
                }
                else if(s.length()>=5){
                    if( System.currentTimeMillis() - wordStartTime > 70) {
                        s = it.next();
                    }
                }

            }

        // With startEntries = 4 the pass ends when wordEntries reaches 7. Whatever is still
        // unplaced stays in w for the next pass.
        if( ( (System.currentTimeMillis() - startTime > 200)) ||WordSearchBoard.wordEntries.size() > startEntries+2){   // 0.2 sec
            // Each word found in wordEntries is removed from w once, because List.remove(Object)
            // drops only the first match. Words placed by earlier passes are removed too if w
            // still holds them.
            for (WordEntry we : WordSearchBoard.wordEntries) {
                if (w.contains(we.word)) {
                    w.remove(we.word);
                }
            }


            return; //added words up, remove them
        }
    }




        // Reached when the iterator runs out, that is after the last real word was placed or given
        // up on; w is pruned the same way as on the timed exit.
        for (WordEntry we : WordSearchBoard.wordEntries) {
            if (w.contains(we.word))
                w.remove(we.word);
        }
}

    /**
     * Same loop as placeDiagonalWords but with horizontal and vertical directions: difficulty 1
     * tries right then down, and 2 to 4 try left then up. It stops after 200 ms or once at least
     * two new entries exist, then removes the placed words from w.
     */
    private  void placeStraightWords(List<String> w){

        int startEntries = WordSearchBoard.wordEntries.size();
       long startTime = System.currentTimeMillis();
     long wordStartTime = System.currentTimeMillis();

       Collections.shuffle(w);
       Iterator<String> it = wordsThenEnd(w);
       String s = new String();
       if(!it.hasNext())return;
       s = it.next();
       String lastS = s;

        while(it.hasNext()){
            int x = random.nextInt(WordSearchView.boardSize);
            int y = random.nextInt(WordSearchView.boardColumns);

            switch (WordSearchView.difficulty){
                case 1:
                    if(placeRight(x,y,s)){ s = it.next(); }
                    else if(placeDown(x,y,s)){ s = it.next();}
                    break;
                case 2:
                    if(placeLeft(x,y,s)){ s = it.next(); }
                    else if(placeUp(x,y,s)){ s = it.next();}
                    break;
                case 3:
                    if(placeLeft(x,y,s)){ s = it.next(); }
                    else if(placeUp(x,y,s)){ s = it.next();}

                    break;
                case 4:
                    if(placeLeft(x,y,s)){ s = it.next(); }
                    else if(placeUp(x,y,s)){ s = it.next();}
                    break;
            }


         if(!lastS.equals(s)){
             wordStartTime= System.currentTimeMillis();
             lastS = s;
         }
         else{
           if(s.length()>=7){
               if( System.currentTimeMillis() - wordStartTime > 20) {
                   s = it.next();
               }
           }
           else if(s.length()>=5){
               if( System.currentTimeMillis() - wordStartTime > 70) {
                   s = it.next();
               }
           }

         }

        // With startEntries = 5 this pass ends at 7 entries, one addition fewer than the diagonal
        // pass needs.
        if( ( (System.currentTimeMillis() - startTime > 200)) ||  (WordSearchBoard.wordEntries.size() > startEntries+1)){   // 0.2 sec
            for (WordEntry we : WordSearchBoard.wordEntries) {
                if (w.contains(we.word)) {
                    w.remove(we.word);
                }
            }

            return; //added words up, remove them
        }
    }




        for (WordEntry we : WordSearchBoard.wordEntries) {
            if (w.contains(we.word))
                w.remove(we.word);
        }
    }



    /**
     * Stores each word's overlap score in its score field, sorts with ScoreDescComparator, and
     * rebuilds loadedWords in the resulting order. Earlier contents of loadedWords are discarded.
     */
    private  void rankWordsByOverlap(List<WordLabel> w){
        for(byte i = 0;i < w.size();i++){
            w.get(i).score = overlapScore(w,i);
        }

        Collections.sort(w,new ScoreDescComparator());
        WordSearchBoard.loadedWords.clear();

        for(byte i1 = 0;i1 < w.size();i1++){
            WordSearchBoard.loadedWords.add(w.get(i1).text);
        }
    }

    /**
     * Writes the word along the first index, from cells[x][y] to cells[x + length - 1][y], and
     * requires x + length < boardSize. The whole path is checked before anything is written, so a
     * rejected word leaves the grid unchanged. For a 4-letter word at x = 3 on a board of size 8,
     * 4 + 3 = 7 < 8 passes and rows 3 to 6 are filled.
     */
    private boolean placeDown(int x, int y, String word) {
        boolean fit = false;
        int row = x;
        // Rejects start cells outside the board, including the negative or oversized starts the
        // crossing search in placeWordsWithin can compute.
        if(x<0 || x >=WordSearchView.boardSize || y <0 || y  >= WordSearchView.boardColumns) {
            return fit;
        }
        if(word.length()+x >= WordSearchView.boardSize){
            return fit;
        }
        // With a zero-length word this loop does not run and fit stays false.
        for(int i = 0; i < word.length(); i++){
            // The full path check runs only on the first iteration; later iterations just write,
            // because fit already covers every cell of the path.
            if(i == 0) {
                fit = false;
                for (int j = i; j < word.length(); j++) {
                    // A cell conflicts only if it holds a non-zero letter that differs from the
                    // word's letter at that position. A matching letter is reused, which lets two
                    // words cross.
                    if (WordSearchView.cells[row][y].letter != 0 && (WordSearchView.cells[row][y].letter != word.charAt(j))) {
                        fit = false;
                        break;
                    } else {
                        fit = true;
                    }
                   row++;
                }
            }
            // After the early return the bound test always holds, so only fit decides whether this
            // cell is written.
            if(fit && word.length()+x < WordSearchView.boardSize){
                WordSearchView.cells[x + i][y].letter = word.charAt(i);
            }
            else{
                break;
            }
            }

        if(fit) {
            // After the check, row is x + length, so the entry spans from x to x + length - 1 in
            // column y.
            addPlacement(word, row-word.length(), y, row-1, y);
        }

        return fit;


}

    /**
     * Writes the word toward smaller first indices, from cells[x][y] to cells[x - length + 1][y],
     * after checking every cell of that path.
     */
    private boolean placeUp(int x, int y, String word) {
        boolean fit = false;
        int row = x;
        if(x<0 || x >=WordSearchView.boardSize || y <0 || y  >= WordSearchView.boardColumns) {
            return fit;
        }
        // The test needs x - length >= 0, so with a 3-letter word the smallest accepted x is 3.
        if(x-word.length() < 0){
            return fit;
        }
        for(int i = 0; i < word.length(); i++){
            if(i == 0) {
                fit = false;
                for (int j = i; j < word.length(); j++) {
                    if (WordSearchView.cells[row][y].letter != 0 && (WordSearchView.cells[row][y].letter != word.charAt(j))) {
                        fit = false;
                        break;
                    } else {
                        fit = true;
                    }
                    row--;
                }
            }
            if(fit && x-word.length()+1 >= 0){
                WordSearchView.cells[x - i][y].letter = word.charAt(i);
            }
            else{
                break;
            }
        }

        if(fit) {
            // After the check, row is x - length, so the recorded start is x and the end is x -
            // length + 1.
            addPlacement(word, row+word.length(), y, row+1, y);
        }
        return fit;
    }




/**
 * Pass with a 400 ms budget and no cap on added entries. Difficulty 1 tries right, down and then
 * the MP and PP diagonals, while 2 to 4 try left, up, right and down. Like the other passes it
 * prunes placed words from w when it returns.
 */
public void placeWordsWithTimeout(List<String> w){
    long startTime = System.currentTimeMillis();
    long wordStartTime = System.currentTimeMillis();

    // Reorders w in place before any attempt is made.
    Collections.shuffle(w);
    Iterator<String> it = wordsThenEnd(w);
    String s = new String();
    if(!it.hasNext())return;
    s = it.next();
    String lastS = s;

    while(it.hasNext()){
        int x = random.nextInt(WordSearchView.boardSize);
        int y = random.nextInt(WordSearchView.boardColumns);

        switch (WordSearchView.difficulty) {
            case 1:
                if (placeRight(x, y, s)) {
                    s = it.next();
                } else if (placeDown(x, y, s)) {
                    s = it.next();
                } else if (placeDiagonalMP(x, y, s)) {
                    s = it.next();
                } else if (placeDiagonalPP(x, y, s)) {
                    s = it.next();
                }
                break;
            case 2:
                if (placeLeft(x, y, s)) {
                    s = it.next();
                } else if (placeUp(x, y, s)) {
                    s = it.next();
                } else if (placeRight(x, y, s)) {
                    s = it.next();
                } else if (placeDown(x, y, s)) {
                    s = it.next();
                }
                break;
            case 3:
                if (placeLeft(x, y, s)) {
                    s = it.next();
                } else if (placeUp(x, y, s)) {
                    s = it.next();
                } else if (placeRight(x, y, s)) {
                    s = it.next();
                } else if (placeDown(x, y, s)) {
                    s = it.next();
                }

                break;
            case 4:
                if (placeLeft(x, y, s)) {
                    s = it.next();
                } else if (placeUp(x, y, s)) {
                    s = it.next();
                } else if (placeRight(x, y, s)) {
                    s = it.next();
                } else if (placeDown(x, y, s)) {
                    s = it.next();
                }
                break;
        }

        if(!lastS.equals(s)){
            wordStartTime= System.currentTimeMillis();
            lastS = s;
        }
        else{
            if(s.length()>=7){
                if( System.currentTimeMillis() - wordStartTime > 20) {
                    s = it.next();
                }
            }
            else if(s.length()>=5){
                if( System.currentTimeMillis() - wordStartTime > 70) {
                    s = it.next();
                }
            }

        }
        // Unlike the two earlier passes, only elapsed time ends this pass early; it never stops
        // after a set number of placements.
        if( ( (System.currentTimeMillis() - startTime > 400))){
            for (WordEntry we : WordSearchBoard.wordEntries) {
                if (w.contains(we.word)) {
                    w.remove(we.word);
                }
            }

            return; //added words up, remove them
        }
    }




    for (WordEntry we : WordSearchBoard.wordEntries) {
        if (w.contains(we.word))
            w.remove(we.word);
    }
}


    /**
     * Runs the passes in a fixed order. The ranked loadedWords list goes through placeWordsWithin
     * three times, with 1000, 800 and 700 ms, and list goes through the diagonal, straight, timed
     * and final passes. Because each pass removes what it placed from its own list, a later pass
     * only sees words that are still unplaced. The limits add up to 1000 + 200 + 800 + 200 + 400 +
     * 700 + 1000 = 4300 ms in the worst case, slightly more because a limit is only checked after
     * an attempt. list is shuffled, sorted, reversed and pruned in place.
     */
    public void generatePuzzle(List<String> list){

       // Ranking reads WordSearchBoard.wordItems, not list, and rewrites loadedWords from it
       // before the first pass.
       rankWordsByOverlap(WordSearchBoard.wordItems);
        // Every WordEntry recorded after this point comes from this call; the cells array itself
        // is not cleared here.
        WordSearchBoard.wordEntries.clear();

       placeWordsWithin(WordSearchBoard.loadedWords,1000);

        placeDiagonalWords(list);

        placeWordsWithin(WordSearchBoard.loadedWords,800);

        placeStraightWords(list);

        Collections.sort(list,new LengthDescComparator());
        placeWordsWithTimeout(list);

        Collections.reverse(list);

        placeWordsWithin(WordSearchBoard.loadedWords,700);

        // Final pass, with the longest budget and the widest set of directions, for the words
        // still in list.
        placeWordsAll(list);

        // The pools come only from words actually placed, so the filler letters in difficulties 2
        // to 5 are drawn from those words.
        buildLetterPools();

        // An empty firstLetters means no word was placed, and an empty restLetters means every
        // placed word has one letter. Filling at difficulties 2 to 5 would then call
        // random.nextInt(0) on an empty pool, which throws, so startLevel is called instead and
        // the method returns before filling and splitting.
        if(WordSearchView.firstLetters.isEmpty() || WordSearchView.restLetters.isEmpty()){
            GameView.loadScreen.getRenderer().startLevel();
            return;
        }

        fillEmptyCells();
        // The shuffle decides which entries land in each half.
        Collections.shuffle(WordSearchBoard.wordEntries);
        // subList returns views backed by wordEntries, so sorting each half with
        // BooleanFlagComparator reorders that range of wordEntries itself. With 7 entries the top
        // half gets indices 0 to 2 and the bottom half 3 to 6, so an odd count puts the extra
        // entry at the bottom.
        WordSearchBoard.topRowWords = WordSearchBoard.wordEntries.subList(0, WordSearchBoard.wordEntries.size()/2);
        Collections.sort(WordSearchBoard.topRowWords,new BooleanFlagComparator());
        WordSearchBoard.bottomRowWords = WordSearchBoard.wordEntries.subList(WordSearchBoard.wordEntries.size()/2,WordSearchBoard.wordEntries.size());
        Collections.sort(WordSearchBoard.bottomRowWords,new BooleanFlagComparator());



    }


    /**
     * Widest pass, with a 1000 ms budget. Difficulty 1 tries right, down, MP and PP; 2 tries the
     * four straight directions and then MP and PP; 3 and 4 try the four straight directions and
     * then all four diagonals. It prunes placed words from w on exit like the other passes.
     */
    public void placeWordsAll(List<String> w){
        long startTime = System.currentTimeMillis();
        long wordStartTime = System.currentTimeMillis();

        Collections.shuffle(w);
        Iterator<String> it = wordsThenEnd(w);
        String s = new String();
        if(!it.hasNext())return;
        s = it.next();
        String lastS = s;

        while(it.hasNext()){
            int x = random.nextInt(WordSearchView.boardSize);
            int y = random.nextInt(WordSearchView.boardColumns);


            switch (WordSearchView.difficulty) {
                case 1:
                    if (placeRight(x, y, s)) {
                        s = it.next();
                    } else if (placeDown(x, y, s)) {
                        s = it.next();
                    } else if (placeDiagonalMP(x, y, s)) {
                        s = it.next();
                    } else if (placeDiagonalPP(x, y, s)) {
                        s = it.next();
                    }
                    break;
                case 2:

                    if(placeLeft(x,y,s)){ s = it.next(); }
                    else if(placeUp(x,y,s)){ s = it.next();}
                    else if(placeRight(x,y,s)){ s = it.next(); }
                    else if(placeDown(x,y,s)){ s = it.next();}
                    else if (placeDiagonalMP(x, y, s)) {
                        s = it.next();
                    } else if (placeDiagonalPP(x, y, s)) {
                        s = it.next();
                    }
                    break;
                case 3:
                    if(placeLeft(x,y,s)){ s = it.next(); }
                    else if(placeUp(x,y,s)){ s = it.next();}
                    else if(placeRight(x,y,s)){ s = it.next(); }
                    else if(placeDown(x,y,s)){ s = it.next();}
                    else if (placeDiagonalMM(x, y, s)) {
                        s = it.next();
                    } else if (placeDiagonalPM(x, y, s)) {
                        s = it.next();
                    } else if (placeDiagonalMP(x, y, s)) {
                        s = it.next();
                    } else if (placeDiagonalPP(x, y, s)) {
                        s = it.next();
                    }
                    break;
                case 4:
                    if(placeLeft(x,y,s)){ s = it.next(); }
                    else if(placeUp(x,y,s)){ s = it.next();}
                    else if(placeRight(x,y,s)){ s = it.next(); }
                    else if(placeDown(x,y,s)){ s = it.next();}
                    else if (placeDiagonalMM(x, y, s)) {
                        s = it.next();
                    } else if (placeDiagonalPM(x, y, s)) {
                        s = it.next();
                    } else if (placeDiagonalMP(x, y, s)) {
                        s = it.next();
                    } else if (placeDiagonalPP(x, y, s)) {
                        s = it.next();
                    }
                    break;
            }


            if(!lastS.equals(s)){
                wordStartTime= System.currentTimeMillis();
                lastS = s;
            }
            else{
                if(s.length()>=7){
                    if( System.currentTimeMillis() - wordStartTime > 20) {
                        s = it.next();
                    }
                }
                else if(s.length()>=5){
                    if( System.currentTimeMillis() - wordStartTime > 70) {
                        s = it.next();
                    }
                }

            }

            // Only elapsed time ends this pass early.
            if( ( (System.currentTimeMillis() - startTime > 1000))){
                for (WordEntry we : WordSearchBoard.wordEntries) {
                    if (w.contains(we.word)) {
                        w.remove(we.word);
                    }
                }

                return; //added words up, remove them
            }
        }




        for (WordEntry we : WordSearchBoard.wordEntries) {
            if (w.contains(we.word))
                w.remove(we.word);
        }
    }



    /**
     * Writes the word from cells[x][y] toward smaller second indices, ending at cells[x][y -
     * length + 1], after checking every cell of that path.
     */
    private boolean placeLeft(int x, int y, String word) {
        boolean fit = false;
        int col = y;
        if(x<0 || x >=WordSearchView.boardSize || y <0 || y  >= WordSearchView.boardColumns) {
            return fit;
        }


        // A 4-letter word needs y of at least 4 here.
        if(y-word.length() < 0){
            return fit;
        }

        for(int i = 0; i < word.length(); i++){
            if(i == 0) {
                fit = false;
                for (int j = i; j < word.length(); j++) {
                    if (WordSearchView.cells[x][col].letter != 0 && (WordSearchView.cells[x][col].letter != word.charAt(j))) {
                        fit = false;
                        break;
                    } else {
                        fit = true;
                    }
                    col--;
                }
            }
            if(fit && y-word.length()+1 >= 0){
                WordSearchView.cells[x][y - i].letter = word.charAt(i);
            }
            else{
                break;
            }
        }

        if(fit) {
            // After the check, col is y - length, so the recorded start is y and the end is y -
            // length + 1.
            addPlacement(word, x, col+word.length(), x, col+1);
        }
        return fit;

    }




    /**
     * The first index rises while the second falls, so letter i goes to cells[x + i][y - i]. It
     * requires x + length < boardSize and y - length >= 0. A 3-letter word at (2, 5) on an 8 by 8
     * board passes with 3 + 2 = 5 < 8 and 5 - 3 = 2 >= 0, and covers (2,5), (3,4) and (4,3).
     */
    private  boolean placeDiagonalPM(int x, int y, String word) {
        boolean fit = false;
        int row = x;
        int col = y;




        if(x<0 || x >=WordSearchView.boardSize || y <0 || y  >= WordSearchView.boardColumns) {
            return fit;
        }

        if((word.length()+x >= WordSearchView.boardSize)|| (y-word.length() < 0)){
            return fit;
        }

        for(int i = 0; i < word.length(); i++){
            if(i == 0) {
                // row and col restart at the start cell so the check walks exactly the word's
                // cells.
                row = x;
                col = y;
                fit = false;
                for (int j = i; j < word.length(); j++) {
                    if (WordSearchView.cells[row][col].letter != 0 && (WordSearchView.cells[row][col].letter != word.charAt(j))) {
                        fit = false;
                        break;
                    } else {
                        fit = true;
                    }
                    row++;
                    col--;
                }
            }
            if(fit && (word.length()+x < WordSearchView.boardSize) && (y-word.length() >= 0)){
                WordSearchView.cells[x + i][y - i].letter = word.charAt(i);
            }
            else{
                // Reached only when the check found a conflict, before any cell was written; fit
                // ends false, so no entry is recorded and false is returned.
                x = random.nextInt(WordSearchView.boardSize);
                y = random.nextInt(WordSearchView.boardColumns);
                fit = false;
                break;
            }

        }

        if(fit) {
            // The end cell is (x + length - 1, y - length + 1), which is (4, 3) for the 3-letter
            // example above.
            addPlacement(word, x, y, (x + word.length()) - 1, (y - word.length())+1);
        }
        return fit;
    }

    /**
     * Writes letter i at cells[x][y + i] after checking every cell on that path.
     */
    private boolean placeRight(int x, int y, String word) {
        boolean fit = false;
        int col = y;
        if(x<0 || x >=WordSearchView.boardSize || y <0 || y  >= WordSearchView.boardColumns) {
            return fit;
        }

        // The word runs along the second index, from y up to y + length - 1. It requires y +
        // length < boardColumns.
        if(word.length()+y >= WordSearchView.boardColumns){
            return fit;
        }

        for(int i = 0; i < word.length(); i++){
            if(i == 0) {
                fit = false;
                for (int j = i; j < word.length(); j++) {
                    if (WordSearchView.cells[x][col].letter != 0 && (WordSearchView.cells[x][col].letter != word.charAt(j))) {
                        fit = false;
                        break;
                    } else {
                        fit = true;
                    }
                    col++;
                }
            }
            if(fit && word.length()+y < WordSearchView.boardColumns){
                WordSearchView.cells[x][y + i].letter = word.charAt(i);
            }
            else{
                break;
            }
        }

        if(fit) {
            // After the check, col is y + length, so the entry spans from y to y + length - 1 on
            // row x.
            addPlacement(word, x, col-word.length(), x, col-1);
        }
        return fit;

    }

    /**
     * Both indices fall, so letter i goes to cells[x - i][y - i]. A 3-letter word can start at (3,
     * 3) at the earliest and then covers (3,3), (2,2) and (1,1).
     */
    private  boolean placeDiagonalMM(int x, int y, String word) {
        boolean fit = false;
        int row = x;
        int col = y;


        if(x<0 || x >=WordSearchView.boardSize || y <0 || y  >= WordSearchView.boardColumns) {
            return fit;
        }


        // Each index must be at least the word length, not just length - 1.
        if((x-word.length() < 0)||(y-word.length() < 0)){
            return fit;
        }

        for(int i = 0; i < word.length(); i++){
            if(i == 0) {
                row = x;
                col = y;
                fit = false;
                for (int j = i; j < word.length(); j++) {
                    if (WordSearchView.cells[row][col].letter != 0 && (WordSearchView.cells[row][col].letter != word.charAt(j))) {
                        fit = false;
                        break;
                    } else {
                        fit = true;
                    }
                    row--;
                    col--;
                }
            }
            if(fit && (x-word.length() >= 0) && (y-word.length() >= 0)){
                WordSearchView.cells[x - i][y - i].letter = word.charAt(i);
            }
            else{
                fit = false;
                break;
            }

        }

        if(fit) {
            // The end cell is (x - length + 1, y - length + 1), which is (1, 1) in the example.
            addPlacement(word, x, y, (x - word.length())+1, (y - word.length())+1);
        }
        return fit;
    }

    /**
     * The first index falls while the second rises. This needs x >= length and y + length <
     * boardColumns.
     */
    private  boolean placeDiagonalMP(int x, int y, String word) {
        boolean fit = false;
        int row = x;
        int col = y;


        if(x<0 || x >=WordSearchView.boardSize || y <0 || y  >= WordSearchView.boardColumns) {
            return fit;
        }

        if((x-word.length() < 0)||(word.length()+y >= WordSearchView.boardColumns)){
            return fit;
        }

        for(int i = 0; i < word.length(); i++){
            if(i == 0) {
                row = x;
                col = y;
                fit = false;
                for (int j = i; j < word.length(); j++) {
                    if (WordSearchView.cells[row][col].letter != 0 && (WordSearchView.cells[row][col].letter != word.charAt(j))) {
                        fit = false;
                        break;
                    } else {
                        fit = true;
                    }
                    row--;
                    col++;
                }
            }
            if(fit && (x-word.length() >= 0) && (word.length()+y < WordSearchView.boardColumns)){
                // Letter i goes to cells[x - i][y + i]; with x = 5, y = 1 and a 3-letter word that
                // is (5,1), (4,2) and (3,3), the last being the recorded end (x - length + 1, y +
                // length - 1).
                WordSearchView.cells[x - i][y + i].letter = word.charAt(i);
            }
            else{
                fit = false;
                break;
            }

        }

        if(fit) {
            addPlacement(word, x, y, (x - word.length())+1, (y + word.length())-1);
        }
        return fit;
    }

    /**
     * Entries CAT and DOG, in list order, give firstLetters CD and restLetters ATOG. Both pools
     * are rebuilt from scratch on each call. charAt(0) needs a non-empty word, and that holds for
     * entries recorded here because no direction method places a zero-length word.
     */
    public  void buildLetterPools() {
// build strings of the placed words' first letters and remaining letters
        WordSearchView.firstLetters = new String("");
        WordSearchView.restLetters = new String("");

        for (WordEntry we : WordSearchBoard.wordEntries) {
            WordSearchView.firstLetters += we.word.charAt(0);
            WordSearchView.restLetters += we.word.substring(1, we.word.length());
        }
    }



    /**
     * Both indices rise from (x, y). This needs x + length < boardSize and y + length < boardColumns.
     */
    private  boolean placeDiagonalPP(int x, int y, String word) {
        boolean fit = false;
        int row = x;
        int col = y;


        if(x<0 || x >=WordSearchView.boardSize || y <0 || y  >= WordSearchView.boardColumns) {
            return fit;
        }


        if((word.length()+x >= WordSearchView.boardSize) || (word.length()+y >= WordSearchView.boardColumns)){
            return fit;
        }


        for(int i = 0; i < word.length(); i++){
            if(i == 0) {
                row = x;
                col = y;
                fit = false;
                for (int j = i; j < word.length(); j++) {
                    if (WordSearchView.cells[row][col].letter != 0 && (WordSearchView.cells[row][col].letter != word.charAt(j))) {
                        fit = false;
                        break;
                    } else {
                        fit = true;
                    }
                    row++;
                    col++;
                }
            }
            if(fit && (word.length()+x < WordSearchView.boardSize) && (word.length()+y < WordSearchView.boardColumns)){
                // Letter i goes to cells[x + i][y + i]; a 4-letter word at (1, 2) fills (1,2)
                // through (4,5), which is also the recorded end.
                WordSearchView.cells[x + i][y + i].letter = word.charAt(i);
            }
            else{
                x = random.nextInt(WordSearchView.boardSize);
                y = random.nextInt(WordSearchView.boardColumns);
                fit = false;
                break;
            }

        }

        if(fit) {
            addPlacement(word, x, y, (x + word.length()) - 1, (y + word.length()) - 1);
        }
        return fit;
    }





    /**
     * Seeds the grid and then grows it by crossing. While fewer than two entries exist it places
     * words at random cells, using a difficulty-specific list of directions. After that it only
     * tries start cells that make the word share a letter with an already placed word. Its give-up
     * delays are longer than in the other passes, and allowedTime bounds the whole pass.
     */
    private  void placeWordsWithin(List<String> w,long allowedTime){
        long startTime = System.currentTimeMillis();
        long wordStartTime = System.currentTimeMillis();

        Collections.shuffle(w);
        Iterator<String> it = wordsThenEnd(w);
        String s = new String();
        if(!it.hasNext())return;
        s = it.next();
        String lastS = s;
        int x;
        int y;
        while(it.hasNext()){
            // The count is read on every iteration, so the pass switches to crossing as soon as a
            // second entry exists, including entries left by earlier passes.
            if(WordSearchBoard.wordEntries.size() < 2) {

             x = random.nextInt(WordSearchView.boardSize);
             y = random.nextInt(WordSearchView.boardColumns);

                switch (WordSearchView.difficulty) {
                    case 1:
                        if (placeDiagonalMP(x, y, s)) {
                            s = it.next();
                        } else if (placeDiagonalPP(x, y, s)) {
                            s = it.next();
                        } else if (placeRight(x, y, s)) {
                            s = it.next();
                        } else if (placeDown(x, y, s)) {
                            s = it.next();
                        }
                        break;
                    case 2:
                        if (placeDiagonalMP(x, y, s)) {
                            s = it.next();
                        } else if (placeDiagonalPP(x, y, s)) {
                            s = it.next();
                        } else if (placeLeft(x, y, s)) {
                            s = it.next();
                        } else if (placeUp(x, y, s)) {
                            s = it.next();
                        } else if (placeRight(x, y, s)) {
                            s = it.next();
                        } else if (placeDown(x, y, s)) {
                            s = it.next();
                        }
                        break;
                    case 3:
                        if (placeDiagonalMM(x, y, s)) {
                            s = it.next();
                        } else if (placeDiagonalPM(x, y, s)) {
                            s = it.next();
                        } else if (placeDiagonalMP(x, y, s)) {
                            s = it.next();
                        } else if (placeDiagonalPP(x, y, s)) {
                            s = it.next();
                        } else if (placeLeft(x, y, s)) {
                            s = it.next();
                        } else if (placeUp(x, y, s)) {
                            s = it.next();
                        } else if (placeRight(x, y, s)) {
                            s = it.next();
                        } else if (placeDown(x, y, s)) {
                            s = it.next();
                        }

                        break;
                    case 4:
                        if (placeDiagonalMM(x, y, s)) {
                            s = it.next();
                        } else if (placeDiagonalPM(x, y, s)) {
                            s = it.next();
                        } else if (placeDiagonalMP(x, y, s)) {
                            s = it.next();
                        } else if (placeDiagonalPP(x, y, s)) {
                            s = it.next();
                        } else if (placeLeft(x, y, s)) {
                            s = it.next();
                        } else if (placeUp(x, y, s)) {
                            s = it.next();
                        } else if (placeRight(x, y, s)) {
                            s = it.next();
                        } else if (placeDown(x, y, s)) {
                            s = it.next();
                        }

                        break;
                }
            }
            else {

            // try to cross an already placed word at a shared letter
            search:
                for(int i = 0;i < WordSearchBoard.wordEntries.size(); i++){
                    WordEntry we = WordSearchBoard.wordEntries.get(i);
                        int sx = we.startX;
                        int sy = we.startY;

                            for(int j = 0 ; j < we.word.length(); j++){
                             // A cell holding 0 offers no letter to cross.
                             if(WordSearchView.cells[sx][sy].letter != 0){
                                 for(byte k = 0; k < s.length(); k++){
                                     // For each position k where s has this cell's letter, every
                                     // direction gets a start chosen so that the k-th letter of s
                                     // lands on (sx, sy). For example, if cell (4, 6) holds A, s =
                                     // CAT and k = 1, then placeRight(4, 5) writes C at (4,5), A
                                     // at (4,6) and T at (4,7). Starts that fall off the board are
                                     // rejected by each method's bounds check.
                                     if(WordSearchView.cells[sx][sy].letter == s.charAt(k)){
                                     switch (WordSearchView.difficulty) {
                                         case 1:
                                             // MP moves the first index down and the second up, so
                                             // the start (sx + k, sy - k) puts letter k at (sx + k
                                             // - k, sy - k + k) = (sx, sy). The other starts
                                             // follow the same rule with their own signs.
                                             if (placeDiagonalMP(sx + k, sy - k, s)) {
                                                 s = it.next();
                                                 // The labelled break leaves all nested loops after
                                                 // one placement, so s advances at most once per
                                                 // outer iteration.
                                                 break search;
                                             } else if (placeDiagonalPP(sx - k, sy - k, s)) {
                                                 s = it.next();
                                                 break search;
                                             } else if (placeRight(sx, sy - k, s)) {
                                                 s = it.next();
                                                 break search;
                                             } else if (placeDown(sx - k, sy, s)) {
                                                 s = it.next();
                                                 break search;
                                             }
                                             // A plain break only leaves the switch, so the next k
                                             // or the next cell of the entry is tried.
                                             break;
                                         case 2:
                                             if (placeDiagonalMP(sx + k, sy - k, s)) {
                                                 s = it.next();
                                                 break search;
                                             } else if (placeDiagonalPP(sx - k, sy - k, s)) {
                                                 s = it.next();
                                                 break search;
                                             } else if (placeLeft(sx, sy + k, s)) {
                                                 s = it.next();
                                                 break search;
                                             } else if (placeUp(sx + k, sy, s)) {
                                                 s = it.next();
                                                 break search;
                                             } else if (placeDown(sx - k, sy, s)) {
                                                 s = it.next();
                                                 break search;
                                             } else if (placeRight(sx, sy - k, s)) {
                                                 s = it.next();
                                                 break search;
                                             }
                                             break;
                                         case 3:
                                             if (placeDiagonalMP(sx + k, sy - k, s)) {
                                                 s = it.next();
                                                 break search;
                                             } else if (placeDiagonalPP(sx - k, sy - k, s)) {
                                                 s = it.next();
                                                 break search;
                                             } else if (placeDiagonalMM(sx + k, sy + k, s)) {
                                                 s = it.next();
                                                 break search;
                                             } else if (placeDiagonalPM(sx - k, sy + k, s)) {
                                                 s = it.next();
                                                 break search;
                                             } else if (placeLeft(sx, sy + k, s)) {
                                                 s = it.next();
                                                 break search;
                                             } else if (placeUp(sx + k, sy, s)) {
                                                 s = it.next();
                                                 break search;
                                             } else if (placeDown(sx - k, sy, s)) {
                                                 s = it.next();
                                                 break search;
                                             } else if (placeRight(sx, sy - k, s)) {
                                                 s = it.next();
                                                 break search;
                                             }

                                             break;
                                         case 4:
                                             if (placeDiagonalMP(sx + k, sy - k, s)) {
                                                 s = it.next();
                                                 break search;
                                             } else if (placeDiagonalPP(sx - k, sy - k, s)) {
                                                 s = it.next();
                                                 break search;
                                             } else if (placeDiagonalMM(sx + k, sy + k, s)) {
                                                 s = it.next();
                                                 break search;
                                             } else if (placeDiagonalPM(sx - k, sy + k, s)) {
                                                 s = it.next();
                                                 break search;
                                             } else if (placeLeft(sx, sy + k, s)) {
                                                 s = it.next();
                                                 break search;
                                             } else if (placeUp(sx + k, sy, s)) {
                                                 s = it.next();
                                                 break search;
                                             } else if (placeDown(sx - k, sy, s)) {
                                                 s = it.next();
                                                 break search;
                                             } else if (placeRight(sx, sy - k, s)) {
                                                 s = it.next();
                                                 break search;
                                             }
                                             break;
                                     }
                                     }
                                 }
                             }
                                // Each step moves each coordinate one cell toward the entry's end,
                                // which follows straight and diagonal entries alike. An entry from
                                // (2, 3) to (5, 6) visits (2,3), (3,4), (4,5) and (5,6).
                                if(sx != we.endX){
                                    if(we.endX>sx){ sx++;}
                                    else sx--;
                                }
                                if(sy != we.endY){
                                    if(we.endY>sy){ sy++;}
                                    else sy--;
                                }
                            }
                        }
                }


            if(!lastS.equals(s)){
                wordStartTime= System.currentTimeMillis();
                lastS = s;
            }
            else{
                // These delays are 50 ms for 7 or more letters and 120 ms for 5 or 6, against 20
                // and 70 ms in the other passes, giving long words more crossing attempts before
                // they are left to later passes.
                if(s.length()>=7){
                    if( System.currentTimeMillis() - wordStartTime > 50) {
                        s = it.next();
                    }
                }
                else if(s.length()>=5){
                    if( System.currentTimeMillis() - wordStartTime > 120) {
                        s = it.next();
                    }
                }

            }

            // allowedTime is in milliseconds; generatePuzzle passes 1000, 800 and 700.
            if( ( (System.currentTimeMillis() - startTime > allowedTime))){
               for (WordEntry we : WordSearchBoard.wordEntries) {
                    if (w.contains(we.word)) {
                        w.remove(we.word);
                    }
                }

                return; //added words up, remove them
            }
        }




        for (WordEntry we : WordSearchBoard.wordEntries) {
            if (w.contains(we.word))
                w.remove(we.word);
        }
    }

    /**
     * New entries start as not found and not target. The contains check relies on WordEntry's
     * equality to decide whether an entry is already listed.
     */
    private void addPlacement(String word, int startX, int startY,
                              int endX, int endY) {
        WordEntry we = new WordEntry();
        we.word = word;
        we.found = false;
        we.startX = startX;
        we.startY = startY;
        we.endX = endX;
        we.endY = endY;
        we.target = false;
        if (!WordSearchBoard.wordEntries.contains(we))
            WordSearchBoard.wordEntries.add(we);
    }


    /**
     * Fills every cell whose letter is 0 and leaves placed letters untouched. Difficulty 2 to 5
     * draws from firstLetters and restLetters, so buildLetterPools must have produced non-empty
     * pools first, or nextInt(0) throws IllegalArgumentException. A pool letter that occurs twice
     * in the pool is twice as likely to be picked. A difficulty outside 1 to 5 leaves empty cells
     * at 0.
     */
    public  void fillEmptyCells() {
        for (int x = 0; x < WordSearchView.boardSize; x++)
            for (int y = 0; y < WordSearchView.boardColumns; y++)
                if (WordSearchView.cells[x][y].letter == 0) {
                    switch (WordSearchView.difficulty) {
                        case 1: // just fill with random letters from alphabet
                            // 65 is 'A', so nextInt(26) + 65 spans 'A' to 'Z' uniformly.
                            WordSearchView.cells[x][y].letter = (char) (random.nextInt(26) + 65);
                            break;
                        case 2: // some first word letters, more rest letters, remainder random
                                // z below 20 (20 of 100 values) takes a first letter, 20 to 59 (40
                                // values) a rest letter, and 60 to 99 (40 values) a uniform random
                                // letter.
                                int z = random.nextInt(100);
                            if(z<20) {WordSearchView.cells[x][y].letter = WordSearchView.firstLetters.charAt(random.nextInt(WordSearchView.firstLetters.length()));}
                            else if(z<60) {WordSearchView.cells[x][y].letter = WordSearchView.restLetters.charAt(random.nextInt(WordSearchView.restLetters.length()));}
                            else WordSearchView.cells[x][y].letter = (char) (random.nextInt(26) + 65);
                            break;
                        case 3:// about half first word letters, then rest letters, remainder random
                            // w <= 50 covers 51 of the 100 values, so first letters are used 51%
                            // of the time, rest letters 29% (51 to 79) and random letters 20% (80
                            // to 99).
                            int w = random.nextInt(100);
                            if(w<=50){WordSearchView.cells[x][y].letter = WordSearchView.firstLetters.charAt(random.nextInt(WordSearchView.firstLetters.length()));}
                            else if(w<80) {WordSearchView.cells[x][y].letter = WordSearchView.restLetters.charAt(random.nextInt(WordSearchView.restLetters.length()));}
                            else WordSearchView.cells[x][y].letter = (char) (random.nextInt(26) + 65);
                            break;
                        case 4: // mostly first word letters, remainder rest letters
                            // 80% first letters and 20% rest letters, with no uniform random
                            // letters, so every filler letter comes from a placed word.
                            if(random.nextInt(100)<80){WordSearchView.cells[x][y].letter = WordSearchView.firstLetters.charAt(random.nextInt(WordSearchView.firstLetters.length()));}
                            else WordSearchView.cells[x][y].letter = WordSearchView.restLetters.charAt(random.nextInt(WordSearchView.restLetters.length()));
                            break;
                        case 5:// first word letters, rest letters and random letters
                            // 30% first letters (0 to 29), 40% rest letters (30 to 69) and 30%
                            // random letters (70 to 99); the t >= 30 test is already implied by
                            // the else.
                            int t = random.nextInt(100);
                            if(t<30){
                            WordSearchView.cells[x][y].letter = WordSearchView.firstLetters.charAt(random.nextInt(WordSearchView.firstLetters.length()));
                        }else if(t>=30 && t<70){
                            WordSearchView.cells[x][y].letter = WordSearchView.restLetters.charAt(random.nextInt(WordSearchView.restLetters.length()));
                        }
                        else WordSearchView.cells[x][y].letter = (char) (random.nextInt(26) + 65);
                            break;
                    }
                }
    }

  }
