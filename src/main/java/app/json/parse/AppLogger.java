package app.json.parse;

import android.util.Log;

/**
 * Debug log for texts of any length, such as whole server replies: Log cuts lines near 4000
 * characters, so longer texts are written in pieces.
 */
public class AppLogger {
	private static final int CHUNK = 4000;

	public static void log(String tag, String msg) {
		String text = String.valueOf(msg);
		for (int start = 0; start < text.length(); start += CHUNK) {
			Log.d(tag, text.substring(start, Math.min(text.length(), start + CHUNK)));
		}
	}

	public static void logError(String tag, Exception e) {
		Log.e(tag, String.valueOf(e.getMessage()), e);
	}
}
