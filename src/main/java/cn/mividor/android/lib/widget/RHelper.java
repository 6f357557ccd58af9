/*
 * Finds a string resource id by name in the context's own package; Resources.getIdentifier returns
 * 0 when no such string exists.
 */
package cn.mividor.android.lib.widget;

import android.content.Context;

public class RHelper {
	public static int getStringIdByName(Context ctx, String name) {
		return ctx.getResources().getIdentifier(name, "string", ctx.getPackageName());
	}
}
