package com.talrolin.slib;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * In App Items utility to save in-app item counts in the shared preferences in an encoded form
 */

public class IGT_InappItems {
    SharedPreferences powerPrefrences;
    SharedPreferences.Editor powerEditor;
    /**
     * The encoding uses only the first 29 characters of this key, '0' through 's'.
     */
    String key = "0123456789abcdefghijklmnopqrstuvwxyz";

    public IGT_InappItems(Context context) {
        initPreferences(context);
    }

    /**
     * Without a Context the preferences stay null, so initPreferences must be called before any
     * other method.
     */
    public IGT_InappItems() {
    }

    // Reads base-29 digits, least significant digit first
    private int customIntDecoding(String str) {
        // The string is read least significant digit first. For example, "d3" is 13 + 3*29 = 100.
        boolean isNegative = false;
        if (str.startsWith("-")) {
            isNegative = true;
            str = str.substring(1);
        }
        int length = str.length();
        int decimal = 0;
        for (int i = 0; i < length; i++) {
            if (!Character.isDigit(str.charAt(i))) {
                // Letters map from 'a' = 10 onward, and the compound assignment truncates each
                // added double back to int.
                decimal += (str.charAt(i) - 'a' + 10) * Math.pow(29, i);
            } else {
                decimal += (Integer.parseInt("" + str.charAt(i))) * Math.pow(29, i);
            }
        }
        if (isNegative)
            return -decimal;
        return decimal;
    }


    // Writes base-29 digits, least significant digit first
    private String customIntEncoding(int input) {
        // For example, 100 gives 100 = 3*29 + 13, producing "d" then "3", which is "d3". Zero
        // encodes as "0", and a negative number gets a leading "-".
        int q, r;
        String str = "";
        if (input < 0) {
            str = "-";
            input = Math.abs(input);
        }
        if (input >= 0) {
            do {
                q = input / 29;
                r = input % 29;
                input = q;
                str = str + key.charAt(r);
            } while (input > 29);
            if (input > 0) {
                str = str + key.charAt(input);
            }
        }
        return str;
    }
    private void setRemainingPowerCount(int id, int amount) {
        String pwr = customIntEncoding(amount);
        powerEditor.putString("pwrrem" + id, pwr);
        powerEditor.commit(); // changes are explicitly saved to a preferences file
    }

    public void addInAppItemCount(int id, int count)
    {
        // An id never stored reads as -1, so adding 5 to it stores 4.
        int rp = getRemainingInAppCount(id);
        rp = rp + count;
        setRemainingPowerCount(id, rp);
    }
    private boolean bisSetDefaultValue = false;
    public void addInappItem(int id, int defaultValue)
    {
        // This only stages the default for ids that have no stored value. Nothing is written until
        // commitAllInAppItems runs.
        String pwr = powerPrefrences.getString("pwrrem" + id, "Null");
        if (pwr.equalsIgnoreCase("Null")) {
            pwr = customIntEncoding(defaultValue);
            powerEditor.putString("pwrrem" + id, pwr);
            bisSetDefaultValue = true;
        }
    }

    public void commitAllInAppItems()
    {
        // The flag is set by addInappItem and cleared only by initPreferences, so later calls here
        // commit again.
        if(bisSetDefaultValue)
            powerEditor.commit(); // changes are explicitly saved to a preferences file
    }
    public int getRemainingInAppCount(int id)
    {
        // -1 is the result when no value is stored, which keeps it distinct from a stored count of
        // 0.
        String pwr = powerPrefrences.getString("pwrrem" + id, "Null");
        if (pwr.equalsIgnoreCase("Null")) {
            return -1;
        }
        else
            return customIntDecoding(pwr);
    }
    Context context;
    public void initPreferences(Context mcontext) {
        mcontext.getPackageName();
        context = mcontext;
        powerPrefrences = mcontext.getSharedPreferences("Power_Pref", Context.MODE_PRIVATE);
        powerEditor = powerPrefrences.edit();
        //Reset Default value.
        bisSetDefaultValue = false;
    }
}
