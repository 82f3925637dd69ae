package com.ralrozo.commonlibrary;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * This class is used to share the music service received on connection
 * to various parts of the application. When this object is populated, that
 * means the music service is up and could be used.
 */
public class MusicServiceConnection implements ServiceConnection {
	/**
	 * Static, so every part of the app sees the service bound by any connection.
	 */
	static MusicService service;

	/**
	 * Get the music service.
	 * 
	 * @return null if the service is not available.
	 */
	public static MusicService getService() {
		return service;
	}

	/**
	 * The binder is cast to MusicService.LocalBinder, so it must come from that service in this
	 * process. Music fades in only when it is not already playing and not blocked.
	 */
	@Override
	public void onServiceConnected(ComponentName className, IBinder binder) {
		// Flag that the music service is connected.
		MusicService.initialized = true;
		// Retrieve the music service via the binder.
		service = ((MusicService.LocalBinder) binder).getService();
		// Start the music if it is not already playing and not blocked.
		if (service != null) {
			if (!MusicService.isPlaying()
					&& !MusicService.playbackBlocked) {
				service.fadeIn(MusicService.fadeInDuration);
			}
		}
	}

	/**
	 * Leaves the service reference and the initialized flag as they were.
	 */
	@Override
	public void onServiceDisconnected(ComponentName className) {
	}
}
