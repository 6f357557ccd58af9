/*
 * Shows the service agreement in a WebView, preferring a downloaded copy on local storage and
 * falling back to a page bundled in the app's assets. onCreateView sets the action bar title and
 * up arrow, resolves the download directory into downpath, then init configures the WebView and
 * picks the source; isfile tests the same relative path that init loads.
 */
package cn.mividor.android.qibao.context.fragment.servantchild;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.utils.Util;
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;

import java.io.File;

public class ProtocolFragment extends Fragment {
	private WebView webview;
	private String downpath;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((QibaoActionBarActivity) getActivity()).getSupportActionBar()
		.setTitle("奇宝斋协议");
		((QibaoActionBarActivity) getActivity()).getSupportActionBar()
		.setDisplayHomeAsUpEnabled(true);
		View view = inflater.inflate(R.layout.fragment_protocol, null);
		// Must run before init, because both init and isfile build their paths by plain
		// concatenation onto this value.
		downpath = Util.fullFilename(getActivity());
		init(view);
		return view;
	}
	private void init(View view) {
		webview=(WebView) view.findViewById(R.id.wb_protocol);
		// Setting a WebViewClient keeps followed links inside this WebView instead of handing them
		// to another app; the subclass only defers to the default behaviour.
		webview.setWebViewClient(new MyWebViewClient());
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		if(isfile()){
			webview.loadUrl("file://" + downpath + "服务其他/protocol/index.html");
		}else{
			webview.loadUrl("file:///android_asset/qibao.html");
		}
	}
	public class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}
	}
	private boolean isfile() {
		File file = new File(downpath + "服务其他/protocol/index.html");
		if (file.exists()) {
			return true;
		} else {
			return false;
		}
	}
}
