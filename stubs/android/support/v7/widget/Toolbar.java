// Stand-in for appcompat-v7's android.support.v7.widget.Toolbar (not served by any registry): the row that
// ActionBarActivity puts above the content; it holds the up button, the title and the custom view, side by side.
package android.support.v7.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

public class Toolbar extends LinearLayout {
	public Toolbar(Context context) {
		super(context);
		setGravity(Gravity.CENTER_VERTICAL);
		TypedValue v = new TypedValue();
		if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, v, true)) {
			setMinimumHeight(TypedValue.complexToDimensionPixelSize(v.data, getResources().getDisplayMetrics()));
		}
		setContentInsetsAbsolute((int) (16 * getResources().getDisplayMetrics().density), 0);
	}

	public void setContentInsetsAbsolute(int contentInsetLeft, int contentInsetRight) {
		setPadding(contentInsetLeft, getPaddingTop(), contentInsetRight, getPaddingBottom());
	}
}
