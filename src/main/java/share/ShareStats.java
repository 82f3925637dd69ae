/*
 * Keeps per-target share state for the six codes 0 to 5 used by ShareHelper, in memory as
 * ShareRecord entries and persistently in the IGT_NAME_SHARE preferences. markShared moves a
 * target from status 1 to 2 once, stamps the time, and then reloads every record from storage.
 */
package share;

import android.content.Context;
import android.content.SharedPreferences;

public class ShareStats{
	public class ShareRecord{
		public byte status;
		public int remaining;
		public int cooldownMinutes;
		public int maxCount;
		public int defaultRemaining;
		public long lastTime;
		public boolean loaded;
	}
	public ShareRecord[] records;
	/**
	 * Records start with status 3, which refresh replaces with the stored status or 1; lastTime
	 * starts at construction time.
	 */
	ShareStats(Context context){
		records = new ShareRecord[6];
		for(byte i = 0; i<=5; i++){
			records[i] = new ShareRecord();
			records[i].cooldownMinutes = 0;
			records[i].maxCount = 0;
			records[i].defaultRemaining = 0;
			records[i].status = 3;
			records[i].remaining = 0;
			records[i].lastTime = System.currentTimeMillis();
			records[i].loaded = false;
		}
	}
	private void saveLastTime(Context context, byte socialId, long value){
		String sharePrefFile = "IGT_NAME_SHARE";
		SharedPreferences prefs = context.getSharedPreferences(
				sharePrefFile, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();
		// Keys join prefix, id and field, e.g. id 2 gives SharePrefKey2LTime; commit writes
		// synchronously before returning.
		ed.putLong("SharePrefKey"+socialId+"LTime", value);
		ed.commit();
	}
	public void saveStatus(Context context, byte socialId, byte value){
		String sharePrefFile = "IGT_NAME_SHARE";
		SharedPreferences prefs = context.getSharedPreferences(
				sharePrefFile, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();
		ed.putInt("SharePrefKey"+socialId+"status", value);
		ed.commit();
	}
	private int loadRemaining(Context context, byte socialId, int defValue){
		String sharePrefFile = "IGT_NAME_SHARE";
		SharedPreferences prefs = context.getSharedPreferences(
				sharePrefFile, Context.MODE_PRIVATE);
		return prefs.getInt("SharePrefKey"+socialId+"remval", defValue);
	}
	private byte loadStatus(Context context, byte socialId, byte defValue){
		String sharePrefFile = "IGT_NAME_SHARE";
		SharedPreferences prefs = context.getSharedPreferences(
				sharePrefFile, Context.MODE_PRIVATE);
		return (byte) prefs.getInt("SharePrefKey"+socialId+"status", defValue);
	}
	private long loadLastTime(Context context, byte socialId, long defValue){
		String sharePrefFile = "IGT_NAME_SHARE";
		SharedPreferences prefs = context.getSharedPreferences(
				sharePrefFile, Context.MODE_PRIVATE);
		return prefs.getLong("SharePrefKey"+socialId+"LTime", defValue);
	}
	public void markShared(Context context, byte socialId){
		// An id with no stored status counts as 1, so its first mark succeeds; after that the
		// status is 2 and later calls for that id do nothing.
		if(loadStatus(context, socialId, (byte) 1) == 1) {
			saveStatus(context, socialId, (byte) 2);
			saveLastTime(context, socialId, System.currentTimeMillis());
			refresh(context);
		}
	}
	private void refresh(Context context){
		for(byte i = 0; i<=5; i++){
			records[i].remaining = loadRemaining(context, i, records[i].defaultRemaining);
			records[i].status = loadStatus(context, i, (byte) 1);
			// Without a stored time, lastTime defaults to one cooldown ago, e.g. cooldownMinutes
			// 30 gives now minus 1,800,000 ms; with the default 0 it is now.
			records[i].lastTime = loadLastTime(context, i,
					System.currentTimeMillis()-records[i].cooldownMinutes*60*1000);

		}
	}
}
