/*
 * Filters repeated button presses using one static timestamp shared by every caller.
 */
package cn.mividor.android.qibao.utils;

public class DateTimeUtil {

	private static long lastClickTime;

	public static boolean buttonIsDoubleClick() {
		long time = System.currentTimeMillis();
		long tDvalue = time - lastClickTime; //核心功能，是用当前时间-上次点击的时间，看间隔时间长不
		// A press under 600 ms after the last accepted one returns true without moving the
		// timestamp, e.g. accepted at 1000, then 1400 gives true and 1700 gives false (700 ms).
		if (0L < tDvalue && tDvalue < 600L) {//时间间隔600毫秒
			return true;
		}
		lastClickTime = time;
		return false;
	}

}
