package cn.mividor.android.qibao.context;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.mividor.android.qibao.HandledApplication;
import cn.mividor.android.qibao.Qibao;
import cn.mividor.android.qibao.QibaoConstant;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.utils.CacheManager;
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;

import java.util.UUID;

public class LoginForWebActivity extends QibaoActionBarActivity {

	private WebView webView;
	private Qibao qibao;
	/**
	 * Copied from the incoming "paied" extra in initBefore and passed on to ServerActivity under
	 * the same key.
	 */
	private boolean from = false;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_web);
		setIsDoubleClick(true);
		// Must run before initWebView: it creates qibao, which onResume, onPause and onDestroy
		// use, and it clears stale token and server state before a new login.
		initBefore();
		initWebView();
	}
	private void initWebView() {
		webView = (WebView) findViewById(R.id.wv_content);
		
		if(webView==null){
			return;
		}
		String url = "https://api.login-host.example/AppLogin/login.html"
		+ "?appVersion="+QibaoConstant.AppVersionCode+"&deviceId="+UUID.randomUUID().toString()+"&osType=android";
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Uri urls =Uri.parse(url);
				// the login page reports its result through a qbapp:// redirect
				if("qbapp".equals(urls.getScheme())){
					// Uri.getQueryParameter returns null for a missing parameter; loginResult
					// stores token and scope as given and turns only a null or empty account into
					// "".
					String token =urls.getQueryParameter("token");
					String scope = urls.getQueryParameter("scope");
					String account = urls.getQueryParameter("account");
					loginResult(token,scope, account);
					return true;
				}else{
					view.loadUrl(url);
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
	}
	private void loginResult(String token, String scope, String account) {
		getSharedPreferences("token_info", 0).edit().putString("access_token", token).putString("scope", scope).apply();
		if(TextUtils.isEmpty(account)||account.length()==0){
			account = "";
		}
		SharedPreferences.Editor editor = getSharedPreferences("user", 0).edit();
		editor.putString("user", account);
		editor.apply();
		getApplication().getSharedPreferences("user_info", 0).edit().putString("username", account).apply();
		QibaoConstant.isDisposeTokenExpire = false;
		// getCallingActivity is non-null only when this screen was started with
		// startActivityForResult. That caller gets result code 1; a plain start goes on to server
		// selection.
		if(getCallingActivity()==null){
			Intent intent = new Intent(this, ServerActivity.class);
			intent.putExtra("showLogin", true);
			String change = getIntent().getStringExtra("change");
			// Defaults to "login" when the launching intent carried no "change" extra.
			intent.putExtra("change", change == null ? "login" : change);
			intent.putExtra("paied", from);
			startActivityForResult(intent, 1);
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		}else{
			setResult(1);
			finish();
		}
	}
	
	protected void onResume() {
		super.onResume();
		qibao.setCurrentActivity(this);
	}
	
	protected void onPause() {
		qibao.clearHandle(this);
		super.onPause();
	}
	
	protected void onDestroy() {
		super.onDestroy();
		qibao.clearHandle(this);
		CacheManager.activities.remove(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled ServerActivity keeps this login page open.
		if (resultCode == RESULT_CANCELED)
			return;

		switch (requestCode) {
		case 1:
			Log.i("dev", "at onActivityResult of MainActivity");
			CacheManager.clearAllCache();
			Intent intent = new Intent(this,MainActivity.class);
			startActivity(intent);
			finish();
			break;
		}
	
	}
	
	private void initBefore() {
		CacheManager.activities.add(this);
		qibao = new Qibao((HandledApplication)getApplication());
		qibao.cleanUserServer();
		qibao.cleanTokenServer();
		Intent oldIntent = getIntent();
		from = oldIntent.getBooleanExtra("paied", false);
		CacheManager.clearAllCache();
	}

}
