/*
 * Shows the about-us page in a WebView. onCreateView sets the action bar title, resolves a
 * download path prefix and calls init. init loads a downloaded copy of the page when isfile finds
 * it, and otherwise the page bundled under android_asset.
 */
package cn.mividor.android.qibao.context.fragment.servantchild;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.utils.Util;
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;

import java.io.File;

/**
 * 关于我们
 *
 */
public class AboutFragment extends Fragment{
	private WebView webview;
	private String downpath;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((QibaoActionBarActivity) getActivity()).getSupportActionBar().setTitle(
				"关于我们");
		((QibaoActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(
				true);// 设置返回键可用
		View view = inflater.inflate(R.layout.fragment_helper, null);
		// downpath must be set before init, because isfile and the URL are both built from it; the
		// suffix is appended with no separator added, so the prefix must already end with one.
		downpath = Util.fullFilename(getActivity());
		Log.i("GYYX_SDK", "downpath : "+downpath);
		init(view);
		return view;
	}
	private void init(View view) {
		webview = (WebView) view.findViewById(R.id.wb_help);
		// Setting a client keeps link clicks inside this WebView instead of handing them to an
		// external browser.
		webview.setWebViewClient(new MyWebViewClient());
		
		webview.getSettings().setJavaScriptEnabled(true);
		// The downloaded copy takes priority so updated content replaces the bundled page, which
		// is only the fallback when that file is absent.
		if(isfile()){
			webview.loadUrl("file://" + downpath + "服务其他/aboutUs/index.html");
		}else{
			webview.loadUrl("file://" + "/android_asset/" + "index.html");
		}
		
	}
	public class MyWebViewClient extends WebViewClient { 
        @Override 
        public boolean shouldOverrideUrlLoading(WebView view, String url) { 
            return super.shouldOverrideUrlLoading(view, url); 
        } 
    } 
	private boolean isfile() {
		File f = new File(downpath+"服务其他/aboutUs/index.html");
		return f.exists();
	}
}
