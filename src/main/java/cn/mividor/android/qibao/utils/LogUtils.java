/*
 * Routes info messages to tag QBZ and error messages to tag qbz, only while the static isTest
 * flag, initially true, stays set.
 */
package cn.mividor.android.qibao.utils;

import android.util.Log;

/**
 * 快速在log中定位自己的输出
 * 
 */
public class LogUtils
{
	private static boolean isTest = true;

	/**
	 * info等级的log
	 * 
	 * @param msg
	 */
	public static void LogI(String msg)
	{
		if (isTest)
		{
			Log.i("QBZ", msg);
		}
	}

	/**
	 * 用于打印错误
	 * 
	 * @param msg
	 */
	public static void LogE(String msg) {

		if (isTest)
		{
			Log.e("qbz", msg);
		}

	}
}
