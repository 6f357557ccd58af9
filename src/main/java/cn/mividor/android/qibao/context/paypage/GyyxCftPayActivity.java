/*
 * Shows a payment page in a WebView that fills the screen, with JavaScript on, by loading
 * TENPAY_GATE followed by the tokenId intent extra; the action bar carries a title and an up
 * arrow.
 */
package cn.mividor.android.qibao.context.paypage;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.mividor.android.qibao.widget.QibaoActionBarActivity;

/**
 * 财付通支付：在 WebView 中打开财付通 WAP 支付页（extras: tokenId, order, privatedata）
 */
public class GyyxCftPayActivity extends QibaoActionBarActivity {
	private static final String TENPAY_GATE = "https://wap.tenpay.example/wappay_gate.cgi?token_id=";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle("财付通支付");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps the page's links and redirects inside this WebView instead
		// of handing them to another app.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		// A missing tokenId extra makes getStringExtra return null, which string concatenation
		// writes as the text null.
		webView.loadUrl(TENPAY_GATE + getIntent().getStringExtra("tokenId"));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item == null) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
