/*
 * Extends WebView without adding behavior, and each constructor passes its arguments to the
 * matching WebView constructor, including the one that takes a private-browsing flag.
 */
package cn.mividor.android.qibao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class GyWebView extends WebView {
	public GyWebView(Context context, AttributeSet attrs, int defStyleAttr,
			boolean privateBrowsing) {
		super(context, attrs, defStyleAttr, privateBrowsing);
	}

	public GyWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
