/*
 * Holds static settings for the paged grid: a switch for error logging, a page-turn delay of 1000
 * and a swipe threshold of 60, each read through its own static getter.
 */
package hik.isee.vmsphone.widget.page;

import android.util.Log;

/**
 * 分屏日志类
 *
 */
public class PagerLog {
	/**
	 * 日志是否开启
	 */
	private static boolean logErrorEnabled;
	/**
	 * 翻页延时
	 */
	private static int timeout = 1000;
	/**
	 * 滑动生效阈值
	 */
	private static float threshold = 60.0f;

	/**
	 * 打印错误日志
	 * 
	 * @param message 日志内容
	 */
	public static void logError(String message) {
		// Error messages are written only while the switch is on, and then go to Android's error
		// log under the tag PagerGrid.
		if (!isLogErrorEnabled()) {
			return;
		}
		Log.e("PagerGrid", message);
	}

	/**
	 * 打印调试日志
	 *
	 * @param message 日志内容
	 */
	public static void logDebug(String message) {
		if (!isLogErrorEnabled()) {
			return;
		}
	}

	/**
	 * 获取翻页延时
     *
     */
	public static int getTimeout() {
		return timeout;
	}

	/**
	 * 获取滑动生效阈值
     *
     */
	public static float getThreshold() {
		return threshold;
	}

	/**
	 * 获取日志是否开启状态
     *
     */
	public static boolean isLogErrorEnabled() {
		return logErrorEnabled;
	}

}
