/*
 * Sends error logs to Android's Log only while debugEnabled or forceLog is set, joining the two
 * message parts with an arrow.
 */
package app.util;

import android.util.Log;

import app.text.StringHelper;

public final class AppLogger {

	public static Boolean forceLog;
	/**
	 * The chained assignment starts both flags at FALSE, so nothing is logged until a caller sets
	 * one of them to TRUE.
	 */
	public static Boolean debugEnabled = forceLog = Boolean.FALSE;
	/**
	 * TAG is built once when the class loads, so changing debugEnabled later does not change the
	 * tag.
	 */
	public static String TAG = StringHelper.appendPairToString(StringHelper.startBuilder("_PICTURESQUE_"),   (debugEnabled ? "D_" : "R_"),"4.7");

	public static void logError(String message1, String message2) {
		if (debugEnabled || forceLog)
			Log.e(TAG, message1 + " ---> " + message2);
	}

	public static void logException(String message1, String message2, Throwable e) {
			if (debugEnabled || forceLog)
				Log.e(TAG, message1 + " ---> " + message2, e);
	}

}
