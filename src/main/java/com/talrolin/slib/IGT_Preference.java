package com.talrolin.slib;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores values in SharedPreferences as text written with the digits of key in base 29. Each
 * getter and setter must use the matching encode and decode pair for its key.
 */
public class IGT_Preference {
	private SharedPreferences scorePrefrence;
	private SharedPreferences.Editor scoreEditor;

	private String PrefName = "scrPref";
	String key = "0123456789abcdefghijklmnopqrstuvwxyz";



/**
 * Reverses customDoubleEncoding. A leading "-" is removed and the part before "." is decoded as
 * base 29. The part after it is kept as plain decimal digits, so "c.5" gives 12.5.
 */
private double customDoubleDecoding(String str) {
	boolean c = str.startsWith("-");
		if (c) str = str.substring(1);
		int len = str.length();
	double sum = 0d;
	if(str.contains(".")){
		String for_double = ""+str;
		String b = for_double.substring(0,for_double.indexOf("."));
		String fr = for_double.substring(for_double.indexOf(".")+1,for_double.length());
		sum = Double.parseDouble(customIntDecoding(b)+"."+fr);
	}else
		for(int i=0;i<len;i++) {
			if (!Character.isDigit(str.charAt(i))) {
				int x = (int) str.charAt(i) - 97 + 10;
				sum = (int) (sum + x * Math.pow(29, i));
			} else {
				sum = (int) (sum + Integer.parseInt("" + str.charAt(i)) * Math.pow(29, i));
			}
		}
	if(c) sum = -sum;
	return sum;

}

/**
 * Only the whole part is base-29 encoded, and the fraction text from the double's string form is
 * copied unchanged. 12.5 becomes "c.5" and -12.5 becomes "-c.5".
 */
private String customDoubleEncoding(double i) {
	String res = "";
	if(i<0){
		i=Math.abs(i);
		res = "-";
	}

	if((i+"").contains(".")){
		String for_double = ""+i;
		String b = for_double.substring(0,for_double.indexOf("."));
		String fr = for_double.substring(for_double.indexOf(".")+1,for_double.length());
		// Integer.parseInt limits the whole part to the int range.
		res += customIntEncoding(Integer.parseInt(b));
		res+="."+fr;
	}
	else
		if (i >= 0) {
		do {
			int f = (int) (i % 29);
			i = i / 29;
			res += key.charAt(f);

		} while (i > 29);
		if (i > 0) res += key.charAt((int) i);
		}

	return res;
}


/**
 * Each character is weighted by 29 to the power of its position, with the first character lowest.
 * Letters count from 'a' as 10, so "d3" gives 13 + 3*29 = 100.
 */
private int customIntDecoding(String str){
	  boolean c = str.startsWith("-");
      if (c) str = str.substring(1);
      int len = str.length();
      int sum = 0;
 for(int i=0;i<len;i++){
       if(!Character.isDigit(str.charAt(i))){
             int x = (int)  str.charAt(i)-97+10;
             sum = (int)(sum + x*Math.pow(29,i));
       }
       else {
           sum = (int) (sum + Integer.parseInt("" + str.charAt(i)) * Math.pow(29, i));
       }
    }
       if(c) sum = -sum;
      return sum;

}
 
// Values are stored as base-29 digit strings, least significant digit first.
private String customIntEncoding(int i) {
      String res = "";
      if(i<0){
          i=Math.abs(i);
          res = "-";
      }
		if (i >= 0)
		do {
			// For 100 the loop emits 'd' (100 % 29 = 13) and leaves 3, which ends the loop, so '3'
			// is appended: "d3". Zero gives "0".
			int f = i % 29;
			i = i / 29;
			res += key.charAt(f);

		} while (i > 29);
		if (i > 0) res += key.charAt(i);

	return res;
}

private long customLongDecoding(String str){
	boolean c = str.startsWith("-");
	if (c) str = str.substring(1);
	int len = str.length();
	long sum = 0;
	for(int i=0;i<len;i++){
		if(!Character.isDigit(str.charAt(i))){
			int x = (int)  str.charAt(i)-97+10;
			sum += (long) (x*Math.pow(29,i));
		}
		else {
			sum += (long) (Integer.parseInt("" + str.charAt(i)) * Math.pow(29, i));
		}
	}
	if(c) sum = -sum;
	return sum;

}
 
private String customLongEncoding(long i) {
      String res = "";
      if(i<0){
          i=Math.abs(i);
          res = "-";
      }
		if (i >= 0)
		do {
			int f = (int) (i % 29);
			i = i / 29;
			res += key.charAt(f);

		} while (i > 29);
		if (i > 0) res += key.charAt((int) i);

	return res;
}
 
    /**
     * Writes the "Exist" marker as 110 and commits it only when no such int is stored yet.
     */
    private void setPackageName(Context context) {
        scorePrefrence = context.getSharedPreferences(PrefName, Context.MODE_PRIVATE);
        scoreEditor = scorePrefrence.edit();
        if(scorePrefrence.getInt("Exist", -1)==-1) {
        	scoreEditor.putInt("Exist",110);
          scoreEditor.commit();
        }
    }
 
    public IGT_Preference(Context context) {
        PrefName = "scrPref";
        setPackageName(context);
    }
 
      /**
       * Saves every change that was queued with applyNow false.
       */
      public void commitEditor(){scoreEditor.commit();}

    public double getDouble(int index,double defaultValue,boolean applyNow) {
       // "Null" marks an absent key. The default is then encoded and queued, but it stays unsaved
       // until applyNow is true or commitEditor runs.
       String temp = scorePrefrence.getString("scr"+index, "Null");
        if (temp.equalsIgnoreCase("Null")) {
            temp = customDoubleEncoding(defaultValue);
            scoreEditor.putString("scr"+index, temp);
            if (applyNow)
                scoreEditor.commit();
        }else defaultValue = customDoubleDecoding(temp);
         return defaultValue;
    }

	public boolean getBoolean(int index, boolean defaultValue,boolean applyNow) {
		// Booleans are stored as the encoded int 1 or 0, and any other decoded value reads as
		// false.
		String temp = scorePrefrence.getString("scrB"+index, "Null");
		if (temp.equalsIgnoreCase("Null")) {
			temp = customIntEncoding(defaultValue?1:0);
			scoreEditor.putString("scrB"+index, temp);
			if (applyNow)
				scoreEditor.commit();
			return defaultValue;
		}else return (customIntDecoding(temp)==1);
	}
 
    public int getInt(String id,int defaultValue,boolean applyNow) {
         
       String temp = scorePrefrence.getString(id, "Null");
        if (temp.equalsIgnoreCase("Null")) {
           temp = customIntEncoding(defaultValue);
            scoreEditor.putString(id, temp);
            if (applyNow)
                scoreEditor.commit();
        }else defaultValue = customIntDecoding(temp);
         return defaultValue;
    }

    public boolean getBoolean(String id, boolean defaultValue,boolean applyNow) {

        String temp = scorePrefrence.getString(id, "Null");
        if (temp.equalsIgnoreCase("Null")) {
            temp = customIntEncoding(defaultValue?1:0);
            scoreEditor.putString(id, temp);
            if (applyNow)
                scoreEditor.commit();
            return defaultValue;
        }else return (customIntDecoding(temp)==1);
    }
 
    public long getLong(String id,long defaultValue,boolean applyNow) {
     
        String temp = scorePrefrence.getString(id, "Null");
        if (temp.equalsIgnoreCase("Null")) {
            temp = customLongEncoding(defaultValue);
            scoreEditor.putString(id, temp);
            if (applyNow)
                scoreEditor.commit();
        }else defaultValue = customLongDecoding(temp);
         return defaultValue;
    }
 
    public void setInt(String id, int value, boolean applyNow) {
       String temp = customIntEncoding(value);
      scoreEditor.putString(id, temp);
        if (applyNow)
            scoreEditor.commit();
    }

    public void setBoolean(String id, boolean value, boolean applyNow) {
        String temp = customIntEncoding(value?1:0);
        scoreEditor.putString(id, temp);
        if (applyNow)
            scoreEditor.commit();
    }

	public void setBoolean(int index, boolean value, boolean applyNow) {
		String temp = customIntEncoding(value?1:0);
		scoreEditor.putString("scrB"+index, temp);
		if (applyNow)
			scoreEditor.commit();
	}


    public void setDouble(int index, double value,boolean applyNow) {
        String temp = customDoubleEncoding(value);
        scoreEditor.putString("scr"+index, temp);
        if (applyNow)
            scoreEditor.commit();
    }


 
    public void setLong(String id, long value, boolean applyNow) {
        String temp = customLongEncoding(value);
        scoreEditor.putString(id, temp);
        if(applyNow)
            scoreEditor.commit();
    }
     
     
    public interface PreferenceListener{

    }

}
