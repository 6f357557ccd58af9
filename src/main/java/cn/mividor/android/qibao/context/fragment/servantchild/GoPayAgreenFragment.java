/*
 * Shows an agreement page in a WebView with JavaScript and zoom enabled, preferring index.html
 * under a fixed subfolder of Util.fullFilename and falling back to the bundled gopay.html asset.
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

/**
 * Go购协议：网页包中的本地页面，没有时用 assets/gopay.html
 */
public class GoPayAgreenFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		((QibaoActionBarActivity) getActivity()).getSupportActionBar().setTitle("Go购协议");
		((QibaoActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		View view = inflater.inflate(R.layout.fragment_protocol, null);
		WebView webview = (WebView) view.findViewById(R.id.wb_protocol);
		// Setting a plain WebViewClient keeps link navigation inside this WebView instead of
		// handing it to another app.
		webview.setWebViewClient(new WebViewClient());
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		String page = Util.fullFilename(getActivity()) + "服务其他/gopay/index.html";
		webview.loadUrl(new File(page).exists() ? "file://" + page : "file:///android_asset/gopay.html");
		return view;
	}
}
