/*
 * Static helpers that show server-supplied text in TextViews, hide a view whose text is null or
 * empty, strip double quotes, and map Chinese or English color names to fixed colors.
 */
package cn.mividor.android.qibao.utils;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

public class ViewUtil {
	public static void setTextViewText(TextView textView,String value){
		if(value != null && value.length() > 0){
			textView.setText(value);
			textView.setVisibility(View.VISIBLE);
		}else {
			textView.setVisibility(View.GONE);
		}
	}
	
	public static void setTextViewTextAndReplaceMark(TextView textView,
			String value) {
		// value must be non-null; quotes are removed before the emptiness check, so a value of
		// only quotes hides the view.
		setTextViewText(textView, value.replace("\"", ""));
	}

	public static void setTextViewTextAndReplaceMarkAndColor(TextView textView,
			String value, String color) {
		textView.setTextColor(stringToParseColor(color.replace("\"", "")));
		setTextViewTextAndReplaceMark(textView, value);

	}

	/**
	 * Unrecognised names, null included, fall back to the same color as white.
	 */
	public static int stringToParseColor(String color) {
		if("金色".equals(color) || "golden".equals(color))
			return Color.parseColor("#ffff00");
		if("蓝色".equals(color) || "blue".equals(color))
			return Color.parseColor("#9090ff");
		if("白色".equals(color) || "white".equals(color))
			return Color.parseColor("#f5f5f5");
		if("粉色".equals(color) || "pink".equals(color))
			return Color.parseColor("#ff00ff");
		if("绿色".equals(color) || "green".equals(color))
			return Color.parseColor("#00ff00");
		if("红色".equals(color) || "red".equals(color))
			return Color.parseColor("#ff2020");
		if("灰色".equals(color) || "gray".equals(color))
			return Color.parseColor("#7D7D7D");
		if("cyan".equals(color))
			return Color.parseColor("#00FFFF");
		if("darkgolden".equals(color))
			return Color.parseColor("#ff6600");
		
		return Color.parseColor("#f5f5f5");
	}

	public static String stringReplaceMark(String strs,String value){
		// "%s%" is first turned into "%s" so both forms get replaced; e.g. "a%s%b" with value "7"
		// gives "a7b". Every occurrence is replaced.
		return strs.replace("%s%", "%s")
		           .replace("%s", value);
		
	}
}
