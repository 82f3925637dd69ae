package app.menu;

import ui.transition.PageView;

/**
 * One settings row; the static fields are shared by all rows.
 */
public class MenuItem
{
	public String title;
	public int type;// 0 for multi select option [check box] and 1 for single select option [radio button group]
	int listY;//y origin of the list, used by the layout holder only
	int spacing;//row spacing, used by the layout holder only
	public int selected; //used when type =1; the index of the selected option
	public  boolean checked;
	public String options[];//used when type =1
	public  static boolean languageEnabled;
	public  static boolean extraRowsShown;
	public static int languageRow = 0;
	public PageView button;
    public MenuItem()
    {
    	
    }
    
    public static boolean isLanguageEnabled()
    {
    	return languageEnabled;
    }

    public static boolean isExtraRowsShown()
    {
    	return extraRowsShown;
    }
    /**
     * Only valid for type 1 rows, with selected inside options.
     */
    public String getSelectedOption()
    {
    	return options[selected];
    }
    public static void setLanguageEnabled(boolean enabled)
    {
    	languageEnabled=enabled;
    }
    
    public static void setExtraRowsShown(boolean shown)
    {
    	extraRowsShown = shown;
    }
    /**
     * Writes to SettingsMenu.items[index], not to this object, so index must be this row's
     * position. Row 0 also updates SoundManager.
     */
    public void setChecked(int index,boolean checked)
    {
    	String key = "SETTING_BOOLEAN_BTN_VALUE" + index;
		
		PackScreen.prefsEditor2.putBoolean(key, checked);
		PackScreen.prefsEditor2.commit();
		SettingsMenu.items[index].checked = checked;
		if(index==0)
    	  SettingsMenu.setSoundEnabled(checked);
    
    }
    public void setSelectedOption(int index,int option)
    {
    	selected = option;
    	
    	String key = "SETTING_CHECK_BTN_VALUE"+index;
    	PackScreen.prefsEditor2.putInt(key, option);
    	PackScreen.prefsEditor2.commit();
    	
    }
    /**
     * Like setSelectedOption, but it adds LANG_CHANGED_ONCE to the same commit when apply is set
     * for the language row. That row requests a refresh even when apply is false.
     */
    public void setSelectedOptionAndApply(int index,int option,boolean apply)
    {
    	selected = option;
    	String key = "SETTING_CHECK_BTN_VALUE"+index;
    	PackScreen.prefsEditor2.putInt(key, option);
    	if(apply && index == MenuItem.languageRow)
		{
			PackScreen.prefsEditor2.putBoolean("LANG_CHANGED_ONCE", true);
		}
    	
    	PackScreen.prefsEditor2.commit();
    	if(index == MenuItem.languageRow)
    		GameView.needsRefresh = true;
    }
}
