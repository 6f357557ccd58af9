/*
 * Shows a server-selection screen with two lists: every area, and the servers this account has
 * already used, which are loaded only when the access token's scope is not "guest". onCreate must
 * run initBefore, initView and initEvent in that order: the first reads intent extras and
 * registers the home-key receiver, the second builds the adapters and finds the action-bar button,
 * and the third wires that button and starts the async loads. The load callbacks fill the lists
 * and only then attach click handlers, which open SubServerActivity or RoleActivity after 300 ms.
 * Click statistics collect in a JSONArray that is written to a file on destroy, and any nonzero
 * child result closes this screen with that result.
 */
package cn.mividor.android.qibao.context;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import cn.mividor.android.lib.LongTimeTaskAdapter;
import cn.mividor.android.qibao.HandledApplication;
import cn.mividor.android.qibao.Qibao;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.model.QibaoServer;
import cn.mividor.android.qibao.utils.CacheManager;
import cn.mividor.android.qibao.utils.JsonStatisManager;
import cn.mividor.android.qibao.utils.LogUtils;
import cn.mividor.android.qibao.utils.Util;
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;
import cn.mividor.android.qibao.widget.SelectServerAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 大区选择界面
 */
public class ServerActivity extends QibaoActionBarActivity {
	/**
	 * lvArea shows areas by area name and lvLogined shows used servers by server name; click
	 * handlers disable each list and onResume enables it again.
	 */
	private ListView lvArea, lvLogined;
	private Qibao qibao;
	private ProgressBar bar;
	private SelectServerAdapter allAdapter, loginedAdapter;
	// 利用Handler实现长时延时效果
	private Handler handler = new Handler();

	/**
	 * loginedServers stays null until getLoginedServersAsync completes, and always for guests; it
	 * is forwarded as the "servers" extra only when isLogin is true.
	 */
	private ArrayList<QibaoServer> allServers, loginedServers;
	// 点击统计数据
	private JSONArray array;
	private boolean isLogin = false;
	private boolean showLogin = false;
	// 传给后续界面的 change 标记
	private String change;
	// 传给后续界面的 paied 标记
	private boolean from;

	/**
	 * The custom action-bar search button; initView must find it before initEvent makes it visible
	 * and attaches its listener.
	 */
	private View right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_server);
		initBefore();
		initView();
		// initEvent uses qibao, bar and right, so it must run after initBefore and initView have
		// set them.
		initEvent(right);
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtils.LogE("serverActivity onResume1");
		// Re-enables lists that a click disabled, so that returning from a child screen allows
		// another choice.
		lvArea.setEnabled(true);
		LogUtils.LogE("serverActivity onResume2");
		lvLogined.setEnabled(true);
		LogUtils.LogE("serverActivity onResume3");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtils.LogE("serverActivity onDestroy1");
		CacheManager.activities.remove(this);
		// 监听home键的广播接收者
		if (homePressReceiver != null) {
			// Unregisters the receiver that initBefore registered.
			unregisterReceiver(homePressReceiver);
		}
		// 有统计数据时保存到文件
		LogUtils.LogE("serverActivity onDestroy2");
		// A file is written only when at least one click was recorded, stamped with the current
		// time in milliseconds.
		if (array != null && array.length() != 0) {
			LogUtils.LogE("serverActivity onDestroy3");
			JsonStatisManager.saveFile(this, System.currentTimeMillis(), array);
			LogUtils.LogE("serverActivity onDestroy4");
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		LogUtils.LogE("serverActivity onOptionsItemSelected");
		// Only a null item is consumed: it opens LoginForWebActivity when the showLogin extra was
		// true, then closes this screen; every real menu item returns false.
		if (item == null) {
			if (showLogin) {
				startActivity(new Intent(this, LoginForWebActivity.class));
			}
			finish();
			return true;
		} else {
			return false;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every child is started with request code 0. Any result other than 0 (RESULT_CANCELED) is
		// passed on with setResult and this screen closes, so a result travels back through the
		// stacked screens; backing out of a child with no result keeps this screen open.
		if (resultCode != 0) {
			LogUtils.LogE("at onActivityResult of ServerActivity");
			setResult(resultCode);
			finish();
		}
	}

	private void initBefore() {
		CacheManager.activities.add(this);
		qibao = new Qibao((HandledApplication) getApplication());
		array = new JSONArray();
		showLogin = getIntent().getBooleanExtra("showLogin", false);

		change = getIntent().getStringExtra("change");
		// The "paied" extra is kept in from and sent to every child under the same key.
		from = getIntent().getBooleanExtra("paied", false);
		// 创建一个IntentFilter对象
		IntentFilter filter = new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

		// 注册广播接收者
		registerReceiver(homePressReceiver, filter);
	}

	private void initEvent(View right) {
		right.setVisibility(View.VISIBLE);
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JSONObject json = JsonStatisManager.setJsonObject(qibao,
						ServerActivity.this, "Server_search_click", "click");
				if (array == null) {
					array = new JSONArray();
				}
				array.put(json);
				SharedPreferences tokenInfoPreferences = getSharedPreferences(
						"token_info", MODE_PRIVATE);
				// 为了防止重复点击，取上次点击时间比较
				long preClickTime = tokenInfoPreferences
						.getLong("lastTime", -1);
				long currentClickTime = System.currentTimeMillis();
				// Clicks closer than 2000 ms to the last one are dropped. For example, with a
				// stored time of 10000, a click at 11500 gives a difference of 1500 and returns,
				// while a click at 12000 goes on and stores 12000. The time lives in the
				// "token_info" preferences, so it carries across activity instances. The statistic
				// is added before this check, so dropped clicks are still counted.
				if (preClickTime != -1
						&& (currentClickTime - preClickTime < 2000L)) {
					return;

				}
				SharedPreferences.Editor editor = tokenInfoPreferences.edit();
				editor.putLong("lastTime", currentClickTime);
				editor.commit();

				Intent intent = new Intent(ServerActivity.this,
						SearchServerActivty.class);
				intent.putExtra("from", "search");
				intent.putExtra("change", change);
				intent.putExtra("paied", from);
				if (isLogin) {
					intent.putParcelableArrayListExtra("servers", loginedServers);
				}
				startActivityForResult(intent, 0);

			}
		});
		// The progress bar is shown for both loads, and whichever callback runs first hides it.
		bar.setVisibility(View.VISIBLE);
		// A guest scope skips the used-servers load and leaves isLogin false.
		if (!"guest".equalsIgnoreCase(qibao.getAccessToken().getScope())) {
			isLogin = true;
			qibao.getLoginedServersAsync(loginedLongAdapter).execute();
		}
		// The area list is requested for every user.
		qibao.getAreasAsync(areaAdapter).execute();

	}

	private LongTimeTaskAdapter<ArrayList<QibaoServer>> areaAdapter = new LongTimeTaskAdapter<ArrayList<QibaoServer>>() {
		@Override
		public void OnComplete(final ArrayList<QibaoServer>... results) {
			// log输出服务器列表数据
			if (results != null && results.length != 0 && results[0] != null) {
				for (int i = 0; i < results[0].size(); i++) {
					LogUtils.LogE("==" + results[0].get(i).toString());
				}
			}
			bar.setVisibility(View.GONE);
			// On a null or empty result the list stays empty and no item listener is attached, so
			// nothing can be selected.
			if (results == null || results.length == 0 || results[0] == null) {

				return;

			} else {
				allServers = results[0];
				allAdapter.setDatas(allServers);
				lvArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent,
							final View view, final int position, long id) {
						// 设置不可在点击
						lvArea.setEnabled(false);
						allAdapter.selectServer(position);
						// Clears the highlight in the other list so that only one selection shows.
						if (loginedAdapter != null) {
							loginedAdapter.recoverState();
						}
						// The 300 ms delay lets the highlight show before the child opens; the
						// highlight is cleared right after the child is started.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								Intent intent = new Intent(
										ServerActivity.this,
										SubServerActivity.class);
								intent.putExtra("selected",
										(QibaoServer) allAdapter.getItem(position));

								intent.putExtra("change", change);
								intent.putExtra("paied", from);
								if (isLogin) {
									intent.putParcelableArrayListExtra(
											"servers", loginedServers);
								}

								startActivityForResult(intent, 0);
								// 恢复状态
								allAdapter.unSelectServer(position);
							}

						}, 300);

					}

				});
			}

		}

		@Override
		public void OnError(String msg) {
			super.OnError(msg);
			// On error the bar is only hidden, and the list stays empty with no click handler.
			bar.setVisibility(View.GONE);
		}

	};
	private LongTimeTaskAdapter<ArrayList<QibaoServer>> loginedLongAdapter = new LongTimeTaskAdapter<ArrayList<QibaoServer>>() {

		@Override
		public void OnComplete(final ArrayList<QibaoServer>... results) {
			bar.setVisibility(View.GONE);
			if (results == null || results.length == 0 || results[0] == null) {
				return;
			} else {
				loginedServers = results[0];
				// An empty result shows the tv_space placeholder; layout_activated is shown
				// whether or not the list is empty.
				if (loginedServers.size() == 0) {
					findViewById(R.id.tv_space).setVisibility(View.VISIBLE);
				}
				findViewById(R.id.layout_activated).setVisibility(View.VISIBLE);
				loginedAdapter.setDatas(loginedServers);
				lvLogined.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							final int pos, long id) {
						// 设置不可再点击
						lvLogined.setEnabled(false);
						loginedAdapter.selectServer(pos);
						if (allAdapter != null) {
							allAdapter.recoverState();
						}
						// Util.isSaveServer runs off the main thread. If it fails, the toast and
						// the re-enabling of the list are posted back through handler; if it
						// succeeds, inSelectRole posts the navigation the same way.
						new Thread(new Runnable() {
							public void run() {
								if (!Util.isSaveServer(pos, qibao,
										loginedAdapter.getQibaoServers())) {
									handler.post(new Runnable() {
										@Override
										public void run() {
											Util.showToast(
													ServerActivity.this,
													"保存服务器失败，请您重新选择区服！");
											lvLogined.setEnabled(true);
										}

									});

								} else {
									inSelectRole(pos);
								}

							}
						}).start();

					}

				});
			}
		}

		@Override
		public void OnError(String msg) {
			super.OnError(msg);
			bar.setVisibility(View.GONE);
		}
	};

	private void initView() {

		// 默认返回键可用
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		lvArea = (ListView) findViewById(R.id.lv_other_server);
		allAdapter = new SelectServerAdapter(this,
				new SelectServerAdapter.DisplaySelector() {

					@Override
					public String onDisplay(QibaoServer server) {
						return server.getAreaName();
					}

				}, qibao);
		lvArea.setAdapter(allAdapter);
		lvLogined = (ListView) findViewById(R.id.lv_activated_server);

		loginedAdapter = new SelectServerAdapter(this,
				new SelectServerAdapter.DisplaySelector() {

					@Override
					public String onDisplay(QibaoServer server) {
						return server.getName();
					}
				}, qibao);

		lvLogined.setAdapter(loginedAdapter);
		bar = (ProgressBar) findViewById(R.id.server_progress);

		// 获取到自定义actionBar右侧按钮布局中的按钮
		right = getSupportActionBar().getCustomView().findViewById(
				R.id.up_right);
	}

	/** 选择区服之后的跳转 */
	private void inSelectRole(final int pos) {

		handler.postDelayed(new Runnable() {

			@Override
			public void run() {

				Intent intent = new Intent(ServerActivity.this,
						RoleActivity.class);

				QibaoServer server = (QibaoServer) loginedAdapter.getItem(pos);
				intent.putExtra("selected", server);
				// If change is "forpay" and the chosen server's code differs from qibao's current
				// server code, change becomes "login". The field keeps that value for later
				// launches from this screen.
				if (change != null && change.equals("forpay")) {
					if (qibao.getServerCode() != server.getServerCode()) {
						change = "login";
					}

				}
				intent.putExtra("change", change);
				intent.putExtra("paied", from);
				startActivityForResult(intent, 0);
				// 恢复状态
				loginedAdapter.unSelectServer(pos);
			}
		}, 300);
	}

	/**
	 * 监听home键按下的事件的广播接收者和对应的键的常量
	 */
	private final BroadcastReceiver homePressReceiver = new BroadcastReceiver() {
		// These are the extra key and value that ACTION_CLOSE_SYSTEM_DIALOGS carries when the home
		// key is pressed.
		final String SYSTEM_DIALOG_REASON_KEY = "reason";
		final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
				// Only the reason "homekey" closes the screen; a missing or different reason is
				// ignored.
				if (reason != null) {
					if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
						finish();
					}
				}
			}
		}
	};

	/*
	 * 按下back键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen without setting a result; every other key goes to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			LogUtils.LogE("serverActivity onkeydown1");
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
