/*
 * Forwards showToast to the library's UIThreadUtil and loadAnimation to
 * AnimationUtils.loadAnimation without changing the arguments.
 */
package cn.mividor.android.qibao.utils;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class UIThreadUtil {
	public static void showToast(Context ctx, String msg) {
		cn.mividor.android.lib.UIThreadUtil.showToast(ctx, msg);
	}

	public static Animation loadAnimation(Context ctx, int animRes) {
		return AnimationUtils.loadAnimation(ctx, animRes);
	}
}
