/*
 * Shows an app-recommendation web page in a WebView and lets its scripts, through this activity
 * registered as "install", log views, check whether an app is installed, and start a download or
 * launch an app. onCreate resolves the download directory, loads either the unpacked local page or
 * a bundled waiting page, and picks the login type from the access token scope. isinstalled adds a
 * statistics entry to the shared JSON array and refreshes the installed-app list that
 * installFunction reads; onDestroy writes that array to a file if it is non-empty. Downloads go
 * through UpdateChecker and are counted on the server from a background thread.
 */
package cn.mividor.android.qibao.context.fragment.servantchild;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.mividor.android.qibao.HandledApplication;
import cn.mividor.android.qibao.Qibao;
import cn.mividor.android.qibao.QibaoConstant;
import cn.mividor.android.qibao.QibaoRemote;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.model.PackgeInfo;
import cn.mividor.android.qibao.utils.JsonStatisManager;
import cn.mividor.android.qibao.utils.NetUtil;
import cn.mividor.android.qibao.utils.UpdateChecker;
import cn.mividor.android.qibao.utils.Util;
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppRecommendFragment extends QibaoActionBarActivity {

	private WebView webview;
	private ArrayList<PackgeInfo> applist;
	private String apkname, downpath;
	private UpdateChecker updateChecker;
	private NetUtil net;
	private Qibao qibao;
	private String login_type;
	private ProgressDialog dialog;
	/**
	 * Last URL accepted by installFunction; a later call with the same URL is ignored until this
	 * is reset to empty. Being static, it is kept across instances of this activity.
	 */
	public static String  downloadurl="";
	/**
	 * Time in milliseconds of the last call accepted by isFastDoubleClick.
	 */
	private long lastClickTime;
	/**
	 * Statistics entries collected by isinstalled and saved in onDestroy.
	 */
	private JSONArray array;
	/**
	 * Receives 1 when the download-count report fails and 2 when it completes; both cases leave
	 * the message unhandled.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				break;
			case 2:
				break;
			}

			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		array = new JSONArray();
		setContentView(R.layout.fragment_app);
		getSupportActionBar().setTitle("应用推荐");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		downpath = Util.fullFilename(this);
		init();
		net = new NetUtil(this);
		qibao=new Qibao((HandledApplication) getApplication());
		// No token, or a token whose scope is "guest", counts as anonymous; login_type is sent
		// with each download count.
		if(qibao.getAccessToken()!=null&&!qibao.getAccessToken().getScope().equals("guest")){
			login_type="normallogin";
		}else
		{
			login_type="anonymouslogin";
		}

	}

	@JavascriptInterface
	private void init() {
		webview = (WebView) findViewById(R.id.wb_app);
		// The unpacked page under the download directory is used when its index.html exists,
		// otherwise the bundled placeholder page.
		if (isfile()) {
			webview.loadUrl("file://"+downpath + "site36/APP/index.html");
		} else {
			webview.loadUrl("file:///android_asset/wait.html");
		}
		WebSettings wb = webview.getSettings();
		webview.setWebViewClient(new MyWebViewClient());
		wb.setJavaScriptEnabled(true);
		webview.setVerticalScrollBarEnabled(true);
		webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);// 滚动条风格：滚动条覆盖在网页上，不占用布局空间
		// Page scripts reach this activity's @JavascriptInterface methods under this name, for
		// example install.isinstalled(name).
		webview.addJavascriptInterface(this, "install");
	}

	@JavascriptInterface
	public void isinstalled(String pname) {
		JSONObject json;
		// The event key is Util.getSpell of the name plus "_browser".
		json = JsonStatisManager.setJsonObject(qibao, this,
				Util.getSpell(pname) + "_browser", "browser");
		if(array==null){
		array = new JSONArray();
		}
		array.put(json);
		// Installed packages are rescanned on each call, so applist includes apps installed since
		// the page opened.
		applist = getInstalledApps();
		boolean installed = fileIsExists(pname);

		if (installed) {
			// JavaScript interface methods run off the UI thread, so the WebView call is posted to
			// it.
			webview.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:changetext()");
				}
			});
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// No file is written when no event was recorded.
		if (array != null&&array.length()!=0) {
			JsonStatisManager.saveFile(this, System.currentTimeMillis(), array);
		}
	}
	@JavascriptInterface
	public void installFunction(final String url, final String filename,
			String apkname) {
		// The field takes filename, which downloadcount reports, while the apkname parameter is
		// the label checked for installation and launch.
		this.apkname = filename;
		final Random r = new Random(100);
		// A URL equal to the last accepted one is dropped silently; a new URL within 2000 ms of
		// the last accepted call is dropped too.
		if(!downloadurl.equals(url)){
		if (isFastDoubleClick()) {
		// 双击屏蔽
			return;
		} else {
			downloadurl=url;
		boolean installed = fileIsExists(apkname);
		if (!installed) {
			// Type 1 downloads at once and type 2 asks for confirmation first; any other value
			// does nothing, while downloadurl stays set to this URL.
			if (net.getNettype() == 1) {
				Util.showToast(this, "正在通知栏下载");
				updateChecker = new UpdateChecker(this);
				updateChecker.download(url, filename, r.nextInt(), null);
				downloadcount();
			} else if (net.getNettype() == 2) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("提示");
				builder.setMessage("当前为非wifi网络确定下载？");
				builder.setNegativeButton("下次再说", null);
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								Util.showToast(AppRecommendFragment.this, "正在通知栏下载");
								updateChecker = new UpdateChecker(
										getApplicationContext());
								updateChecker.download(url, filename,
										r.nextInt(), null);
								downloadcount();
							}
						});
				builder.show();
			}
		} else {
			// Clearing downloadurl lets the same URL be clicked again to relaunch the app.
			downloadurl="";
				// Every installed package whose label equals apkname is launched.
				for (PackgeInfo info : applist) {
		            if (info.getAppname().equals(apkname)) {
		            	PackageManager packageManager = getPackageManager();
		            	Intent ti = packageManager.getLaunchIntentForPackage(info.getPname());
		            	startActivity(ti);
		            }
		        }
		}
	}
	}
	}

	/**
	 * Reports a download of the apkname field on a new thread, keeping the network call off the UI
	 * thread; the callback sends 1 or 2 to handler, and completion also calls
	 * qibao.setisAppInstall.
	 */
	private void downloadcount() {
		int serverCode = qibao.getServerCode();
		final String token = qibao.getAccessToken() != null ? qibao.getAccessToken().getAccessToken() : "";
		String appid = QibaoConstant.MacAddress;
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				QibaoRemote.AppInstallCount(qibao.getServerCode(), token,
						login_type, apkname, "", "download",
						QibaoConstant.MacAddress + QibaoConstant.Imei,
						new AdviseFragment.AdviseCallback() {
							@Override
							public void OnError() {

								Message msg = new Message();
								msg.what = 1;
								handler.sendMessage(msg);
							}

							@Override
							public void OnComplete(int statusCode) {
								Message msg = new Message();
								msg.what = 2;
								handler.sendMessage(msg);
								qibao.setisAppInstall();
							}
						});
			}
		});
		thread.start();
	}

	
	
	public class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back first steps through the WebView history; with no history left it finishes the
		// activity.
		if (webview.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
			webview.goBack();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only a null item finishes the activity; any real item returns false without being
		// handled here.
		if (null == item) {
			finish();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns true at the first applist entry whose label equals str and whose
	 * /data/data/<package> directory exists. Any exception, including applist still being null
	 * before isinstalled has run, gives false.
	 */
	public boolean fileIsExists(String str) {
		//判断手机是否安装了应用
		try {
			for (PackgeInfo info : applist) {
	            if (info.getAppname().equals(str)) {
	            	String pppString = "" + info.getPname();
	                File f = new File("/data/data/" + pppString);
	                if (f.exists()) {
	                    return (f.exists());
	                }
	            }
	        }
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	/**
	 * Builds label and package-name pairs for the installed packages, skipping any without a
	 * versionName.
	 */
	private ArrayList<PackgeInfo> getInstalledApps() {
	    ArrayList<PackgeInfo> res = new ArrayList<PackgeInfo>();        
	    List<PackageInfo> packs = getPackageManager().getInstalledPackages(0);
	    for(int i=0;i<packs.size();i++) {
	        PackageInfo p = packs.get(i);
	        if ((p.versionName == null)) {
	            continue ;
	        }
	        PackgeInfo newInfo = new PackgeInfo();
	        newInfo.appname = p.applicationInfo.loadLabel(getPackageManager()).toString();
	        newInfo.pname = p.packageName;
	        res.add(newInfo);
	    }
	    return res; 
	}
	
	/**
	 * Returns true when called less than 2000 ms after the last accepted call, without moving the
	 * reference time. Example: accepted at 10000, a call at 11500 gives 1500 and returns true; a
	 * call at 12000 gives 2000, returns false and becomes the new reference. A zero or negative
	 * difference also counts as accepted.
	 */
	public boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < 2000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * True when the unpacked page's index.html exists under the download directory.
	 */
	public boolean isfile() {
		File file = new File(downpath + "site36/APP/index.html");
		if (file.exists()) {
			return true;
		} else {
			return false;
		}
	}
	}
