/*
 * Hosts the app's four-tab main screen and admits the user only with stored login state. A stored
 * access token and a selected server are always required, and role info too unless the scope is
 * "guest"; otherwise LoginForWebActivity opens instead. onCreate then runs initTabHost, initView
 * and obtainMessages. The message fetch sets messageSize, which handler shows as a badge on the
 * Message tab and the change_num receiver lowers as messages are read. Tab changes add click
 * records to array, which onDestroy saves, and back presses go through callBack.
 */
package cn.mividor.android.qibao.context;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import cn.mividor.android.lib.LongTimeTaskAdapter;
import cn.mividor.android.qibao.HandledApplication;
import cn.mividor.android.qibao.Qibao;
import cn.mividor.android.qibao.QibaoConstant;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.context.fragment.CategoryMainFragment;
import cn.mividor.android.qibao.context.fragment.MessageMainFragment;
import cn.mividor.android.qibao.context.fragment.ServantMainFragment;
import cn.mividor.android.qibao.context.fragment.UserMainFragment;
import cn.mividor.android.qibao.context.fragment.messagechild.MessageAllFragment;
import cn.mividor.android.qibao.context.fragment.messagechild.MessageChargeFragment;
import cn.mividor.android.qibao.context.fragment.messagechild.MessageFragment;
import cn.mividor.android.qibao.context.fragment.messagechild.MessageNoticeFragment;
import cn.mividor.android.qibao.model.QibaoMessage;
import cn.mividor.android.qibao.paysdk.UnionResult;
import cn.mividor.android.qibao.utils.CacheManager;
import cn.mividor.android.qibao.utils.FragmentActiivtyStack;
import cn.mividor.android.qibao.utils.JsonStatisManager;
import cn.mividor.android.qibao.utils.LogUtils;
import cn.mividor.android.qibao.utils.QibaoDB;
import cn.mividor.android.qibao.utils.Util;
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends QibaoActionBarActivity {
	private FragmentTabHost tabHost;
	/**
	 * Static and keyed by tab tag (Category, User, Message, Servant); callBack and the tab
	 * listener look stacks up by tag. initBefore replaces it with an empty map on every create.
	 */
	public static HashMap<String, FragmentActiivtyStack> fragmentStack;
	private View vMessage;
	private RelativeLayout relMessage;
	private TextView tvMessageSize;
	/**
	 * What codes for handler: LOADED_NEW_MESSAGE shows the unread badge and LOADED_RESTORE_MESSAGE
	 * hides it.
	 */
	private final int LOADED_NEW_MESSAGE = 100;
	private final int LOADED_RESTORE_MESSAGE = 102;
	private QibaoDB db;

	/**
	 * Unread count from the last fetch; the change_num receiver lowers it and the badge on the
	 * Message tab shows it.
	 */
	private int messageSize = 0;
	private Qibao qibao;
	/**
	 * True when the launching intent had paied=true; initTabHost then selects tab 1 (User) instead
	 * of the first tab.
	 */
	private boolean from = false;

	/**
	 * Click-statistics records added by the tab listener; onDestroy writes them through
	 * JsonStatisManager.saveFile only when at least one exists.
	 */
	private JSONArray array;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.LogI("onCreate");
		setContentView(R.layout.activity_main);
		initBefore(savedInstanceState);
		// Each redirect to login finishes and returns before initTabHost, so tabHost, vMessage and
		// the badge views stay unset for this instance.
		if (qibao.getAccessToken() == null) {
			Intent intent = new Intent(this, LoginForWebActivity.class);
			startActivity(intent);
			finish();
			return;
		}
		// Guest scope needs only a server; any other scope also needs role info. getScope is
		// dereferenced here, so it must be non-null.
		if (!qibao.getAccessToken().getScope().equals("guest")) {
			if (qibao.getServer() == null || qibao.getRoleInfo() == null) {
				Intent intent = new Intent(this, LoginForWebActivity.class);
				startActivity(intent);
				finish();
				return;
			}
		} else {
			if (qibao.getServer() == null) {
				Intent intent = new Intent(this, LoginForWebActivity.class);
				startActivity(intent);
				finish();
				return;
			}
		}
		initTabHost();
		initView();
		obtainMessages();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both receivers are set by field initializers and registered in initBefore, which runs
		// even when onCreate redirects to login, so they are unregistered here in every case.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		if (receiverForChangeServer != null) {
			unregisterReceiver(receiverForChangeServer);
		}
		
		if (array != null && array.length() !=0) {
			JsonStatisManager.saveFile(this,System.currentTimeMillis(),array);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		Log.i("GYYX_SDK", "onActivityResult : " + requestCode + "   ,result : " + resultCode + "  ,data : " + data);
		// A cancelled result with no server chosen leaves nothing to show, so the screen closes.
		if (resultCode == RESULT_CANCELED){
			if(qibao.getServer()==null){
				this.finish();
			}
			return;
		}
		if (requestCode == 2) {
			initTabHost();
		}

		// Any non-cancelled result that carries data is also forwarded to UnionResult, whatever
		// its request code.
		if (data != null) {
			Log.i("GYYX_SDK", "Union_onActivityResult...");
			UnionResult.onActivityResult(this, requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first key-down of a back press calls callBack; repeats from a held key are
		// ignored.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			callBack();
		}
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// A null item is treated as the back action.
		if (item == null) {
			callBack();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void initBefore(Bundle savedInstanceState) {
		if(savedInstanceState==null){
			// The title is set only on a fresh start, not when the activity is recreated from
			// saved state.
			getSupportActionBar().setTitle("类目导航");
		}
		this.qibao = new Qibao((HandledApplication) getApplication());
		this.db = new QibaoDB(this);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("change_num");
		registerReceiver(receiver, filter);

		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("change_server");
		registerReceiver(receiverForChangeServer, mFilter);
		
		fragmentStack = new HashMap<String, FragmentActiivtyStack>();
		array = new JSONArray();

		Intent oldIntent = getIntent();
		from = oldIntent.getBooleanExtra("paied", false);
	}

	private void initView() {
		// Must run after initTabHost, because vMessage is the Message tab's indicator view created
		// there.
		relMessage = (RelativeLayout) vMessage
				.findViewById(R.id.rl_tab_redround);
		tvMessageSize = (TextView) vMessage.findViewById(R.id.tv_tab_tip);
	}

	private void initTabHost() {
		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager(), R.id.real_tab_content);
		View categoryIndicator = getIndicatorView(0);
		tabHost.addTab(
				tabHost.newTabSpec("Category").setIndicator(
						categoryIndicator), CategoryMainFragment.class,
				null);

		View userIndicator = getIndicatorView(1);
		tabHost.addTab(
				tabHost.newTabSpec("User").setIndicator(
						userIndicator), UserMainFragment.class, null);

		vMessage = getIndicatorView(2);
		tabHost.addTab(
				tabHost.newTabSpec("Message").setIndicator(
						vMessage), MessageMainFragment.class, null);

		View servantIndicator = getIndicatorView(3);
		tabHost.addTab(
				tabHost.newTabSpec("Servant").setIndicator(
						servantIndicator), ServantMainFragment.class, null);
		if (from) {
			tabHost.setCurrentTab(1);
		}
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			
			@Override
			public void onTabChanged(String tabId) {
				if(isFinishing()){
					return;
				}
				// Maps the tab tag to a statistics operation name; an unmatched tag falls back to
				// "unknow_operate".
				String operate = null;
				if (tabId.equals("Category")) {
					operate = "I_will_buy_click";
				} else if (tabId.equals("User")) {
					operate = "My_qbz_click";
				} else if (tabId.equals("Message")) {
					operate = "Message_click";
				} else if (tabId.equals("Servant")) {
					operate = "Service_click";
				}
				
				// Every tab change trims all four tab stacks down to their root entry, not only
				// the stack of the tab being left.
				if (fragmentStack.get("Category") != null) {
					fragmentStack.get("Category").popAllActivityExceptOne("Category");
				}
				if (fragmentStack.get("Servant") != null) {
					fragmentStack.get("Servant").popAllActivityExceptOne("Servant");
				}
				if (fragmentStack.get("User") != null) {
					fragmentStack.get("User").popAllActivityExceptOne("User");
				}
				if (fragmentStack.get("Message") != null) {
					fragmentStack.get("Message").popAllActivityExceptOne("Message");
				}

				if(operate == null) {
					operate = "unknow_operate";
				}
				JSONObject clickJsonObj = JsonStatisManager.setJsonObject(qibao, MainActivity.this, operate, "click");
				if (array == null) {
					array = new JSONArray();
				}
				array.put(clickJsonObj);
			}
		});
		
	}

	public boolean callBack() {
		// A tab is at its root when the top entry's simple class name is the tag plus "Fragment";
		// e.g. tag "Message" is at its root only when the top entry is a MessageFragment.
		String tag = tabHost.getCurrentTabTag();
		String fragmnetType = tag+"Fragment";
		
		boolean isTopFragment = fragmnetType
				.equals(fragmentStack.get(tag).currentActivity() == null ? "empty": fragmentStack.get(tag).currentActivity().getClass()
						.getSimpleName());

		// Below the root, back pops one entry and returns true without asking to exit.
		if (!isTopFragment) {
			fragmentStack.get(tag).popActivity(
					fragmentStack.get(tag).currentActivity());
			return true;
		} else {
			// At the root, an open delete-confirm bar in the message child chosen by
			// MessageFragment.type (0 all, 1 charge, 2 notice) is closed first, with its adapter's
			// delete state reset, and the app stays open.
			if(MessageAllFragment.relDelSure!=null){
				if (MessageAllFragment.relDelSure.isShown() && MessageFragment.type==0) {
					LogUtils.LogI("..........notifyDataSetChanged...............");
					MessageAllFragment.relDelSure.setVisibility(View.GONE);
					if(MessageAllFragment.adapter!=null){
						MessageAllFragment.adapter.updateDeleteStatus();
					}
					return false;
				}
			}
			if(MessageChargeFragment.relDelSure!=null){
				if (MessageChargeFragment.relDelSure.isShown() && MessageFragment.type==1) {
					MessageChargeFragment.relDelSure.setVisibility(View.GONE);
					if(MessageChargeFragment.adapter!=null){							
						MessageChargeFragment.adapter.updateDeleteStatus();
					}
					return false;
				}
			}
			if(MessageNoticeFragment.relDelSure!=null){
				if (MessageNoticeFragment.relDelSure.isShown() && MessageFragment.type==2) {
					MessageNoticeFragment.relDelSure.setVisibility(View.GONE);
					if(MessageNoticeFragment.adapter!=null){							
						MessageNoticeFragment.adapter.updateDeleteStatus();
					}
					return false;
				}
			}
			
			
			// With a download running, the positive button clears isdowning before finishing; the
			// negative button just dismisses.
			if (QibaoConstant.isdowning) {
				AlertDialog.Builder builder =new AlertDialog.Builder(this);
				builder.setTitle("提示");
				builder.setMessage("有下载任务正在进行，确定退出吗？");
				builder.setNegativeButton("继续下载",null);
				builder.setPositiveButton("取消下载并退出", new DialogInterface.OnClickListener() {
					
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						QibaoConstant.isdowning = false;
						finish();
						
					}
				});
				builder.show();
			} else {
				// With no download, confirming exit clears all caches and finishes.
				AlertDialog.Builder builder =new AlertDialog.Builder(this);
				builder.create();
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						CacheManager.clearAllCache();
						finish();
					}
				});
				builder.setNegativeButton("取消", null);
				builder.setTitle("是否退出程序");
				builder.show();
			}
			
			return false;
		}
	}

	/**
	 * Builds one tab indicator from tab_indicator: index 0 to 3 picks the icon and label, and only
	 * index 1 hides its red-dot area. Any other index leaves drawableId 0 and a null label.
	 */
	private View getIndicatorView(int index) {
		View rootView = getLayoutInflater().inflate(R.layout.tab_indicator,
				null);
		ImageView iv = (ImageView) rootView.findViewById(R.id.iv_tabicon);
		TextView tvName = (TextView) rootView.findViewById(R.id.tv_tabname);
		String tabName = null;
		int drawableId = 0;
		RelativeLayout vTip = (RelativeLayout) rootView
				.findViewById(R.id.rl_tab_redround);
		switch (index) {
		case 0:
			drawableId = R.drawable.tab_icon_buy_style;
			tabName = "我要买";
			break;
		case 1:
			drawableId = R.drawable.tab_icon_user_style;
			vTip.setVisibility(View.GONE);
			tabName = "我的奇宝斋";
			break;
		case 2:
			drawableId = R.drawable.tab_icon_message_style;
			tabName = "消息";
			break;
		case 3:
			drawableId = R.drawable.tab_icon_servent_style;
			tabName = "服务";
			break;
		}
		iv.setBackgroundResource(drawableId);
		tvName.setText(tabName);

		return rootView;
	}

	/**
	 * Callback for getMessageAsny. A non-null first list sets messageSize and posts the badge
	 * update to handler, which applies it on the main thread where it was created. After success
	 * or error, it also caches the all, charge and notice lists read from the database.
	 */
	private LongTimeTaskAdapter<List<QibaoMessage>> adapter = new LongTimeTaskAdapter<List<QibaoMessage>>() {

		@Override
		public void OnComplete(final List<QibaoMessage>... result) {
			LogUtils.LogI("result : "+result);
			if (result != null && result.length != 0) {
				List<QibaoMessage> list = result[0];
				// A null list returns early, so cacheMessage is skipped.
				if(list==null){ 
					return;
				}
				messageSize = list.size();
				LogUtils.LogI("resultMessageSize : "+messageSize);
				if (messageSize > 0) {
					handler.sendEmptyMessage(LOADED_NEW_MESSAGE);
				} else {
					handler.sendEmptyMessage(LOADED_RESTORE_MESSAGE);
				}
				
				cacheMessage();
			}

		}
		@Override
		public void OnError(String error) {
			super.OnError(error);
			cacheMessage();
		}
		private void cacheMessage() {
			String account = Util.getUser(MainActivity.this);
			// Needs a non-null server, which onCreate checks before the first fetch.
			int serverCode = qibao.getServer().getServerCode();
			LogUtils.LogI("");
			CacheManager.set("temp", "all_message", db.getDBAccountAllList(QibaoMessage.class, account, serverCode));
			// Under the "temp" group, the "false" query fills charge_message and the "true" query
			// fills notice_message.
			CacheManager.set("temp", "charge_message", db.getDBAccountPartList(QibaoMessage.class, "false", account, serverCode));
			CacheManager.set("temp", "notice_message", db.getDBAccountPartList(QibaoMessage.class, "true", account, serverCode));
		}
	};

	private void obtainMessages() {
		// The request runs on a new thread; its result comes back through adapter.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String token =qibao.getAccessToken().getAccessToken();
				int serverCode = qibao.getServer().getServerCode();
				qibao.getMessageAsny(token, serverCode,adapter,MainActivity.this,qibao);
			}
		}).start();
	}

	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case LOADED_NEW_MESSAGE:
				relMessage.setVisibility(View.VISIBLE);
				// Counts above 99 show "99+" in a smaller text size; e.g. 150 shows "99+" at size
				// 8.
				if(messageSize>99){
					tvMessageSize.setTextSize(8);
					tvMessageSize.setText("99+");
				}else{
					tvMessageSize.setText(String.valueOf(messageSize));
				}
				break;
			case LOADED_RESTORE_MESSAGE:
				relMessage.setVisibility(View.GONE);
				tvMessageSize.setText("");
				break;
			}

			return false;
		}
	});

	private BroadcastReceiver receiverForChangeServer = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A server change fetches messages again for the newly selected server.
			if (action.equals("change_server")) {
				obtainMessages();
			}
		}
	};

	
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();

			if (action.equals("change_num")) {

				final int messageReadNumber = intent.getIntExtra(
						"message_number", 0);
				
				LogUtils.LogI("messageReadNumber: "+messageReadNumber);
				
				LogUtils.LogI("messageSize before : " + messageSize);
				// Subtracts message_number, or 1 when the extra is 0, 1 or missing. E.g. 5 unread
				// and message_number 3 leaves 2, shown at text size 10; at 0 or below the badge is
				// hidden.
				if (messageReadNumber > 1) {
					MainActivity.this.messageSize -= messageReadNumber;
				}else{
					MainActivity.this.messageSize -= 1;
				}
				if(messageSize>99){
					relMessage.setVisibility(View.VISIBLE);
					tvMessageSize.setTextSize(8);
					tvMessageSize.setText("99+");
					return;
				}
				
				LogUtils.LogI("messageSize end : " + messageSize);
				if (messageSize > 0) {
					relMessage.setVisibility(View.VISIBLE);
					tvMessageSize.setText(messageSize+"");
					tvMessageSize.setTextSize(10);
					return;
				}

				relMessage.setVisibility(View.GONE);
			}
		}
	};
	
	/**
	 * Static, so the one listener set through setSlideListener is shared by all instances and sees
	 * each touch event before normal dispatch.
	 */
	private static ISlide iListener;

	public static void setSlideListener(ISlide iSlideListener) {
		iListener = iSlideListener;
	}

	public interface ISlide {
		void onSlideListener(MotionEvent event);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(iListener != null) {
			iListener.onSlideListener(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
