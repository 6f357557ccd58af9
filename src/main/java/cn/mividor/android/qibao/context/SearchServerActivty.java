/*
 * Lets the user filter one game's servers by typing part of a name or of its lowercase spelling,
 * then pick one. Servers come from the "subservers" intent extra or are loaded by area code, and
 * serversAdapter stores them, fills in their spellings and wires item clicks. A click on a
 * non-guest token runs role and save checks on a worker thread, then opens RoleActivity for a
 * result. A click on a guest token sets the server, broadcasts "change_state" and closes cached
 * activities. The Home key, or any result from RoleActivity other than cancelled, finishes this
 * page.
 */
package cn.mividor.android.qibao.context;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import cn.mividor.android.lib.LongTimeTaskAdapter;
import cn.mividor.android.qibao.HandledApplication;
import cn.mividor.android.qibao.Qibao;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.model.QibaoServer;
import cn.mividor.android.qibao.utils.CacheManager;
import cn.mividor.android.qibao.utils.Util;
import cn.mividor.android.qibao.widget.SelectServerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * @ClassName: SearchServerActivty
 * @Description: 区服搜索页
 */
public class SearchServerActivty extends Activity {
	/**
	 * Built in initBefore from the application and used for the token scope, the current server
	 * code, loading servers and setting the guest's server.
	 */
	private Qibao qibao = null;
	/**
	 * Holds the rows last shown; it is cleared in place or created when the query becomes empty.
	 */
	private List<QibaoServer> tips;
	private SelectServerAdapter adapter;
	private EditText etSearch;// 输入框控件
	private ImageView imageDel;// 清空按钮控件
	private ImageView imagClose;// 关闭按钮
	private ImageView imagLine;// 横线
	private ListView lvTips;// 推荐内容列表
	/**
	 * Stays null until serversAdapter.OnComplete runs, and search shows a toast while it is null
	 * or empty.
	 */
	private List<QibaoServer> servers = null;// 当前游戏所有区服
	/**
	 * Read only for non-guest tokens, so it stays null for guests.
	 */
	private ArrayList<QibaoServer> longedServers;// 登陆成功区服
	private boolean from;// 是否支付过
	private String which;// 通过那方法过来的
	private Handler handler;// 用于执行异步操作的handler
	/**
	 * Taken from the "change" extra; "forpay" is switched to "login" when the chosen server's code
	 * differs from qibao's current one.
	 */
	private String change;// 判断是需要进入下一页还是直接加载一页

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_search_server);
		// The order matters: initBefore sets qibao and which, and initView creates the adapter and
		// list that the initEvent callbacks use.
		initBefore();
		initView();
		initEvent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clicks disable the list to block repeats, so coming back re-enables it.
		lvTips.setEnabled(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the add made in initBefore so CacheManager no longer holds this page.
		CacheManager.activities.remove(this);
		// 释放广播
		if (homePressReceiver != null) {
			unregisterReceiver(homePressReceiver);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is not checked: any non-cancelled result is passed up to this page's
		// caller, while a cancel leaves the page open for another pick.
		if (resultCode != RESULT_CANCELED) {
			Log.i("wjw", "at onActivityResult of SearchServerActuivity");
			setResult(resultCode);
			finish();
		}
	}

	/**
	 * @Title: initBefore
	 * @Description: 初始化操作
	 * @return void
	 */
	@SuppressWarnings("unchecked")
	private void initBefore() {
		CacheManager.activities.add(this);// 管理当前activity
		handler = new Handler();
		this.qibao = new Qibao((HandledApplication) this.getApplication());
		from = getIntent().getBooleanExtra("paied", false);
		which = getIntent().getStringExtra("from");
		// 获取是否需要简单页面跳转
		change = getIntent().getStringExtra("change");
		// Guests get no list of logged-in servers.
		if (!qibao.getAccessToken().getScope().equals("guest")) {
			// 获取以登陆成功的区服
			longedServers = getIntent()
					.getParcelableArrayListExtra("servers");
		}
		// 注册广播
		IntentFilter is = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
		// The receiver field is set by its initializer before onCreate runs and is unregistered in
		// onDestroy.
		registerReceiver(homePressReceiver, is);
	}

	/**
	 * @Title: initView
	 * @Description: 初始化控件
	 * @return void
	 */
	private void initView() {
		// 初始化控件
		etSearch = (EditText) findViewById(R.id.auto_search_server_tip);
		imageDel = (ImageView) findViewById(R.id.imag_search_server_delete);
		lvTips = (ListView) findViewById(R.id.lv_search_server_tips);

		// 为listview安置adapter安置适配器
		adapter = new SelectServerAdapter(this,
				new SelectServerAdapter.DisplaySelector() {
					@Override
					public String onDisplay(QibaoServer _instance) {
						return _instance.getName();
					}
				}, this.qibao);
		lvTips.setAdapter(adapter);
		// 关闭页面按钮
		imagClose = (ImageView) findViewById(R.id.imag_search_server_colse);
		// 横线
		imagLine = (ImageView) findViewById(R.id.imag_search_server_line);
	}

	/**
	 * @Title: initEvent
	 * @Description: 初始化事件
	 * @return void
	 */
	@SuppressWarnings("unchecked")
	private void initEvent() {
		// 文本改变事件
		etSearch.addTextChangedListener(new SearchTextWatcher());
		// 删除输入的关键字
		imageDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etSearch.setText("");
				List<QibaoServer> datas = new ArrayList<QibaoServer>();
				adapter.setDatas(datas);
			}
		});
		// 关闭
		imagClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchServerActivty.this.finish();
			}
		});
		// 通过那个方法过来
		if (which.equals("sub")) {
			// 二级目录区服
			ArrayList<QibaoServer> subServers = getIntent()
					.getParcelableArrayListExtra("subservers");
			// A missing or empty list leaves servers null, so search only toasts and item clicks
			// are never wired.
			if (subServers != null && subServers.size() != 0) {
				// The callback is called directly on the main thread, the same path the async load
				// takes.
				serversAdapter.OnComplete(subServers);
			}

		} else {
			// 一级目录区服
			int areaCode = getIntent().getIntExtra("areaCode", 0);
			this.qibao.getServersAsync(areaCode, serversAdapter)
					.execute();
		}
	}

	/**
	 * @ClassName: SearchTextWatcher
	 * @Description: 输入框监听
	 */
	class SearchTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (s.length() > 0) {
				imageDel.setVisibility(View.VISIBLE);
				imagLine.setVisibility(View.VISIBLE);
				tips = search(s);
				// Null means no servers are loaded, and the rows shown before are left in place.
				if (tips == null) {
					return;
				}
				adapter.setDatas(tips);
			} else if (s.length() == 0) {
				imageDel.setVisibility(View.GONE);
				imagLine.setVisibility(View.GONE);
				// Either way the adapter gets an empty, non-null list.
				if (tips != null) {
					tips.clear();
				} else {
					tips = new ArrayList<QibaoServer>();
				}
				adapter.setDatas(tips);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	}

	/**
	 * @Title: serversAdapter
	 * @Description: 区服异步回调方法
	 */
	private LongTimeTaskAdapter<ArrayList<QibaoServer>> serversAdapter = new LongTimeTaskAdapter<ArrayList<QibaoServer>>() {
		@Override
		public void OnComplete(ArrayList<QibaoServer>... t) {
			// Only the first vararg is used.
			if (t == null || t.length == 0) {
				return;
			} else if (t[0] != null) {
				servers = t[0];
				// 实现每个区服的拼写
				for (int i = 0; i < servers.size(); i++) {
					// 区服拼写
					String pinYing = Util.getSpell(servers.get(i).getName());
					// Lowercased to match the lowercased query in search.
					servers.get(i).setSpellName(pinYing.toLowerCase(Locale.getDefault()));
				}

				// Set only after servers load, so taps before then do nothing.
				lvTips.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							final int position, long arg3) {
						// Stays disabled until a failure toast or onResume re-enables it.
						lvTips.setEnabled(false);
						if (!qibao.getAccessToken().getScope()
								.equals("guest")) {
							// 登陆过程
							account(position);
						} else {
							// 匿名登陆
							anonymous(position);
						}
					}
				});
			}
		}
	};

	/**
	 * @Title: account
	 * @Description: 帐户登陆跳转
	 * @param position
	 *            区服index
	 * @return void
	 */
	private void account(final int position) {
		// The checks run off the main thread; UI work is posted to handler, which initBefore
		// created on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 判断是否有角色
				if (Util.hasRole(position, qibao,
						adapter.getQibaoServers(), longedServers) == false) {
					// 没有给出提示
					handler.post(new Runnable() {
						@Override
						public void run() {
							Util.showToast(SearchServerActivty.this,
									"您在该区服没有角色，请您重新选择区服！");
							lvTips.setEnabled(true);
						}
					});
					// Returning here leaves the list disabled until the posted runnable re-enables
					// it.
					return;
				}
				// 判断保存是否成功，未保存成功给出提示
				if (Util.isSaveServer(position, qibao,
						adapter.getQibaoServers()) == false) {
					// 未保存成功给出提示
					handler.post(new Runnable() {
						@Override
						public void run() {
							Util.showToast(SearchServerActivty.this,
									"保存服务器失败，请您重新选择区服！");
							lvTips.setEnabled(true);
						}
					});
					return;
				}
				// 进入角色选择页的方法
				inSelectRole(position);
			}
		}).start();
	}

	// Home键按下响应
	private final BroadcastReceiver homePressReceiver = new BroadcastReceiver() {
		// Only a close-system-dialogs broadcast whose "reason" extra is "homekey" ends the page.
		final String SYSTEM_DIALOG_REASON_KEY = "reason";
		final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent
						.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
				if (reason != null
						&& reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
					// Result code 1 is set before finishing.
					SearchServerActivty.this.setResult(1);
					finish();
				}
			}
		}
	};

	/**
	 * @Title: inSelectRole
	 * @Description: 进入角色选择
	 * @param position
	 *            区服index
	 * @return void
	 */
	private void inSelectRole(final int position) {
		// 点击效果
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The highlight is posted now, and navigation waits 300 ms so the highlight is
				// seen.
				adapter.selectServer(position);
			}
		});
		// 点击事件
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(SearchServerActivty.this,
						RoleActivity.class);
				QibaoServer server = (QibaoServer) adapter.getItem(position);
				intent.putExtra("selected", server);
				// For example, with change "forpay", a current code of 5 and a chosen code of 7,
				// change becomes "login"; with a chosen code of 5 it stays "forpay". The field
				// keeps the new value for later clicks.
				if (change != null && change.equals("forpay")
						&& qibao.getServerCode() != server
								.getServerCode()) {
					change = "login";
				}
				intent.putExtra("change", change);
				intent.putExtra("paied", from);
				// Request code 0; the answer comes back in onActivityResult.
				startActivityForResult(intent, 0);
				// 取消第二次默认点击效果
				adapter.unSelectServer(position);
			}
		}, 300);
	}

	/**
	 * @Title: anonymous
	 * @Description: 匿名用户跳转
	 * @param pos
	 *            区服index
	 * @return void
	 */
	private void anonymous(final int pos) {
		// pos indexes the adapter's current filtered rows, not the full servers list.
		final QibaoServer server = (QibaoServer) adapter.getItem(pos);
		// 登陆支付
		if (change != null && change.equals("forpay")
				&& qibao.getServerCode() != server.getServerCode()) {
			change = "login";
		}
		// The server is stored at once, before the delayed broadcast.
		qibao.setServer(server);
		adapter.selectServer(pos);
		// 延迟页面跳转，以显示默认效果
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent("change_state");
				// The label is area name, a dash, then server name, so area "East" with server
				// "S1" gives "East-S1".
				intent.putExtra(
						"server",
						adapter.getSelectedServer()
								.getAreaName()
								+ "-"
								+ adapter.getSelectedServer()
										.getName());
				sendBroadcast(intent);
				// 需要重新登录时跳转页面
				if (change != null && change.equals("login")) {
					// 跳转到主页
					Intent intent1 = new Intent(SearchServerActivty.this,
							MainActivity.class);
					intent1.putExtra("paied", from);
					startActivity(intent1);
				}
				// Then asks CacheManager to close its registered activities, a list this page
				// joined in initBefore.
				CacheManager.closeActivies();
			}
		}, 300);
	}

	/**
	 * @Title: search
	 * @Description: 关键字搜索
	 * @param s
	 *            关键字
	 * @return List<QibaoServer> 返回搜索结果
	 */
	private List<QibaoServer> search(CharSequence s) {
		// This local list shadows the field; this.servers is the source.
		List<QibaoServer> servers = new ArrayList<QibaoServer>();
		if (this.servers != null && this.servers.size() != 0) {
			for (int i = 0; i < this.servers.size(); i++) {
				String name = this.servers.get(i).getName();
				// 拼音
				String spellName = this.servers.get(i).getSpellName();
				// The name test uses the raw query, but the spelling test lowercases it, so "Ab"
				// matches spelling "abc" yet matches a name only if the name contains "Ab".
				if (name.contains(s.toString()) || spellName.contains(s.toString().toLowerCase(Locale.getDefault()))) {
					// 显示在tips中
					servers.add(this.servers.get(i));
				}
			}
			return servers;
		} else {
			Util.showToast(SearchServerActivty.this, "您没有激活的区服，不能执行搜索操作！");
			// Returning null rather than an empty list lets onTextChanged tell "no servers loaded"
			// apart from "no matches".
			return null;
		}
	}
}
