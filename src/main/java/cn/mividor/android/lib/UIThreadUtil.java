/*
 * Posts a short toast to the main looper, so any thread may call it; a null context falls back to
 * Util.mContext, and if both are null nothing happens.
 */
package cn.mividor.android.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class UIThreadUtil {
	public static void showToast(Context ctx, final String msg) {
		final Context c = ctx != null ? ctx : Util.mContext;
		if (c == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(c, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
