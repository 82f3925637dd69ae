/*
 * Stores numbers and booleans in a private Android SharedPreferences file as strings rather than
 * native types. Each value is turned into base-29 digit text by a private encode method before
 * storing, and parsed back by the matching decode method on read. One SharedPreferences instance
 * and one editor, both set up by the constructor, are shared by every getter and setter. Writes
 * therefore collect in that editor until some call commits it. A getter that finds no stored entry
 * writes the encoded default back, so a later read returns that value.
 */
package com.talrolin.slib;

import android.content.Context;
import android.content.SharedPreferences;

public class IGT_Preference {
	private SharedPreferences scorePrefrence;
	private SharedPreferences.Editor scoreEditor;

	private String PrefName = "scrPref";
	/**
	 * Digit alphabet: digit d is written as the character at index d, so 13 becomes 'd'. The
	 * decoders reverse this by character arithmetic rather than by looking up this string.
	 */
	String key = "0123456789abcdefghijklmnopqrstuvwxyz";



/**
 * Reverses customDoubleEncoding. The text before the point is decoded as a base-29 int and
 * rejoined with the untouched fraction, so "c.5" becomes "12.5" and parses as 12.5. A string with
 * no point is summed digit by digit, as in customIntDecoding.
 */
private double customDoubleDecoding(String str) {
	boolean isNegative = str.startsWith("-");
		if (isNegative) str = str.substring(1);
		int len = str.length();
	double sum = 0d;
	if(str.contains(".")){
		String for_double = ""+str;
		String wholePart = for_double.substring(0,for_double.indexOf("."));
		String fraction = for_double.substring(for_double.indexOf(".")+1,for_double.length());
		sum = Double.parseDouble(customIntDecoding(wholePart)+"."+fraction);
	}else
		for(int i=0;i<len;i++) {
			if (!Character.isDigit(str.charAt(i))) {
				int digit = str.charAt(i) - 97 + 10;
				sum = (int) (sum + digit * Math.pow(29, i));
			} else {
				sum = (int) (sum + Integer.parseInt("" + str.charAt(i)) * Math.pow(29, i));
			}
		}
	if(isNegative) sum = -sum;
	return sum;

}

private String customDoubleEncoding(double value) {
	String res = "";
	if(value<0){
		value=Math.abs(value);
		res = "-";
	}

	// Only the whole part before the point is encoded in base 29. The fraction digits of Java's
	// decimal text are kept as they are, so 12.5 becomes "c.5".
	if((value+"").contains(".")){
		String for_double = ""+value;
		String wholePart = for_double.substring(0,for_double.indexOf("."));
		String fraction = for_double.substring(for_double.indexOf(".")+1,for_double.length());
		res += customIntEncoding(Integer.parseInt(wholePart));
		res+="."+fraction;
	}
	else
		if (value >= 0) {
		do {
			int digit = (int) (value % 29);
			value = value / 29;
			res += key.charAt(digit);

		} while (value > 29);
		if (value > 0) res += key.charAt((int) value);
		}

	return res;
}


/**
 * Sums each character's digit value times 29 to the power of its position, position 0 first. For
 * example, "d3" gives 13 + 3*29 = 100. A leading minus negates the total.
 */
private int customIntDecoding(String str){
	  boolean isNegative = str.startsWith("-");
      if (isNegative) str = str.substring(1);
      int len = str.length();
      int sum = 0;
 for(int i=0;i<len;i++){
       if(!Character.isDigit(str.charAt(i))){
             // Letters count from 10 upward by their offset from 'a', so 'd' is 13.
             int digit = str.charAt(i)-97+10;
             sum = (int)(sum + digit*Math.pow(29,i));
       }
       else {
           sum = (int) (sum + Integer.parseInt("" + str.charAt(i)) * Math.pow(29, i));
       }
    }
       if(isNegative) sum = -sum;
      return sum;

}
 
// Values are stored as base-29 digit strings, least significant digit first.
private String customIntEncoding(int value) {
      String res = "";
      if(value<0){
          value=Math.abs(value);
          res = "-";
      }
		// Worked example: 100 gives digit 13 ('d') and leaves 3, which the final step appends,
		// giving "d3". Zero gives "0", and a negative value gets a leading minus before its
		// digits.
		if (value >= 0)
		do {
			int digit = value % 29;
			value = value / 29;
			res += key.charAt(digit);

		} while (value > 29);
		if (value > 0) res += key.charAt(value);

	return res;
}

/**
 * Same positional sum as customIntDecoding, but accumulated in a long so totals beyond the int
 * range are kept.
 */
private long customLongDecoding(String str){
	boolean isNegative = str.startsWith("-");
	if (isNegative) str = str.substring(1);
	int len = str.length();
	long sum = 0;
	for(int i=0;i<len;i++){
		if(!Character.isDigit(str.charAt(i))){
			int digit = str.charAt(i)-97+10;
			sum += (long) (digit*Math.pow(29,i));
		}
		else {
			sum += (long) (Integer.parseInt("" + str.charAt(i)) * Math.pow(29, i));
		}
	}
	if(isNegative) sum = -sum;
	return sum;

}
 
private String customLongEncoding(long value) {
      String res = "";
      if(value<0){
          value=Math.abs(value);
          res = "-";
      }
		if (value >= 0)
		do {
			// Each digit is below 29, so the cast to int for indexing the alphabet keeps its
			// value.
			int digit = (int) (value % 29);
			value = value / 29;
			res += key.charAt(digit);

		} while (value > 29);
		if (value > 0) res += key.charAt((int) value);

	return res;
}
 
    private void initPreferences(Context context) {
        scorePrefrence = context.getSharedPreferences(PrefName, Context.MODE_PRIVATE);
        scoreEditor = scorePrefrence.edit();
        // A result of -1 means the marker key is absent, so only the first run on a fresh
        // preference file writes it and commits at once.
        if(scorePrefrence.getInt("Exist", -1)==-1) {
        	scoreEditor.putInt("Exist",110);
          scoreEditor.commit();
        }
    }
 
    public IGT_Preference(Context context) {
        PrefName = "scrPref";
        initPreferences(context);
    }
 
      /**
       * Flushes every put staged since the last commit, including defaults written back by getters
       * called with applyNow false.
       */
      public void commitEditor(){scoreEditor.commit();}

    public double getDouble(int index,double defaultValue,boolean applyNow) {
       // The literal "Null" stands for a missing entry. A stored string equal to it, ignoring
       // case, is treated the same way.
       String encoded = scorePrefrence.getString("scr"+index, "Null");
        if (encoded.equalsIgnoreCase("Null")) {
            encoded = customDoubleEncoding(defaultValue);
            scoreEditor.putString("scr"+index, encoded);
            if (applyNow)
                scoreEditor.commit();
        }else defaultValue = customDoubleDecoding(encoded);
         return defaultValue;
    }

	public boolean getBoolean(int index, boolean defaultValue,boolean applyNow) {
		// Index-based booleans live under "scrB" keys, separate from the "scr" keys used for
		// doubles, so index 3 of each does not collide.
		String encoded = scorePrefrence.getString("scrB"+index, "Null");
		// On a hit, a decoded 1 means true and any other value means false.
		if (encoded.equalsIgnoreCase("Null")) {
			encoded = customIntEncoding(defaultValue?1:0);
			scoreEditor.putString("scrB"+index, encoded);
			if (applyNow)
				scoreEditor.commit();
			return defaultValue;
		}else return (customIntDecoding(encoded)==1);
	}
 
    public int getInt(String id,int defaultValue,boolean applyNow) {
         
       // The id is used as the key unchanged, so it shares key space with getBoolean(String),
       // getLong and the setters that take an id.
       String encoded = scorePrefrence.getString(id, "Null");
        if (encoded.equalsIgnoreCase("Null")) {
           encoded = customIntEncoding(defaultValue);
            scoreEditor.putString(id, encoded);
            if (applyNow)
                scoreEditor.commit();
        }else defaultValue = customIntDecoding(encoded);
         return defaultValue;
    }

    public boolean getBoolean(String id, boolean defaultValue,boolean applyNow) {

        String encoded = scorePrefrence.getString(id, "Null");
        if (encoded.equalsIgnoreCase("Null")) {
            encoded = customIntEncoding(defaultValue?1:0);
            scoreEditor.putString(id, encoded);
            if (applyNow)
                scoreEditor.commit();
            return defaultValue;
        }else return (customIntDecoding(encoded)==1);
    }
 
    public long getLong(String id,long defaultValue,boolean applyNow) {
     
        String encoded = scorePrefrence.getString(id, "Null");
        if (encoded.equalsIgnoreCase("Null")) {
            encoded = customLongEncoding(defaultValue);
            scoreEditor.putString(id, encoded);
            if (applyNow)
                scoreEditor.commit();
        }else defaultValue = customLongDecoding(encoded);
         return defaultValue;
    }
 
    /**
     * Stages the encoded value in the shared editor. Without applyNow it is written only when a
     * later commit runs.
     */
    public void setInt(String id, int value, boolean applyNow) {
       String encoded = customIntEncoding(value);
      scoreEditor.putString(id, encoded);
        if (applyNow)
            scoreEditor.commit();
    }

    public void setBoolean(String id, boolean value, boolean applyNow) {
        String encoded = customIntEncoding(value?1:0);
        scoreEditor.putString(id, encoded);
        if (applyNow)
            scoreEditor.commit();
    }

	public void setBoolean(int index, boolean value, boolean applyNow) {
		String encoded = customIntEncoding(value?1:0);
		scoreEditor.putString("scrB"+index, encoded);
		if (applyNow)
			scoreEditor.commit();
	}


    /**
     * Writes under the same "scr" key that getDouble reads; for example, index 2 writes "scr2".
     */
    public void setDouble(int index, double value,boolean applyNow) {
        String encoded = customDoubleEncoding(value);
        scoreEditor.putString("scr"+index, encoded);
        if (applyNow)
            scoreEditor.commit();
    }


 
    public void setLong(String id, long value, boolean applyNow) {
        String encoded = customLongEncoding(value);
        scoreEditor.putString(id, encoded);
        if(applyNow)
            scoreEditor.commit();
    }
     
     
    public interface PreferenceListener{

    }

}
