package com.ralrozo.commonlibrary;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundManager {
	protected static SoundPool soundPool;
	protected static HashMap<Integer,Integer> soundIds;
	protected static boolean enabled;
	private static int lastStreamId;
	
	/**
	 * Must run before load and play. Calling it again replaces the pool and the id map, so every
	 * sound has to be loaded again.
	 */
	public static void init(Context context,int maxStreams) {
		soundPool=new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
		soundIds=new HashMap<Integer, Integer>();
		enabled=true;
	}
	
	public static void load(int resourceId,Context context) {
		// Maps the resource id to the pool's sound id. Loading the same resource again replaces
		// the entry.
		soundIds.put(resourceId, soundPool.load(context,resourceId,1));
	}
	
	/**
	 * This also returns the id of the stream - so you can pause it, if you hold state and
	 * its an e.g. background looping sound.
	 * If sounds are disabled or the sound isn't loaded, the id of the previously
	 * played stream is returned.
	 * @param resourceId raw resource of the sound
	 * @param priority stream priority passed to the sound pool
	 * @return the id of the last played stream
	 */
	public static int play(int resourceId,int priority) {
		if (enabled&&soundIds.containsKey(resourceId))
			lastStreamId=soundPool.play(soundIds.get(resourceId), 1.0f, 1.0f, priority, 0, 1.0f);
		// Returns 0 until the first successful play.
		return lastStreamId;
	}
	/**
	 * Dynamically turning sounds on/off
	 */
	public static void setEnabled(boolean enabled) {
		SoundManager.enabled=enabled;
	}
	
	public static boolean isEnabled() {
		return enabled;
	}
}
