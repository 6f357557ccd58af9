/*
 * Inflates a layout holding a WebView into this RelativeLayout. On setWebInfo it loads a fixed web
 * page for one item, passing the item code and type as the ItemCode and Itemtype query parameters.
 */
package cn.mividor.android.qibao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import cn.mividor.android.qibao.R;

public class QBXMLWebView extends RelativeLayout{
	WebView	wv_petInfo;
	private Context context;
	public QBXMLWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.xmlview_scrollview, this);
		wv_petInfo = (WebView) findViewById(R.id.wv_petInfo);
		this.context = context;
	}
	public void setWebInfo(int itemid,int itemtype){
		String url = "http://webview.example/Webqb/webview.html?ItemCode="+itemid+"&Itemtype="+itemtype+"";
		Log.e("QBZ",url);
		// JavaScript is switched on before loadUrl so that it is active for the page being loaded.
		wv_petInfo.getSettings().setJavaScriptEnabled(true);
		wv_petInfo.loadUrl(url);
	}
}
