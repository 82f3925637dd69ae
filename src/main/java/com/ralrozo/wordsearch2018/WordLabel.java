/*
 * Package-visible, unchecked fields; a new instance has null text and zero score.
 */
package com.ralrozo.wordsearch2018;

/**
 * Holds a string paired with a float value.
 */
public class WordLabel {
    String text;
    float score;
}
