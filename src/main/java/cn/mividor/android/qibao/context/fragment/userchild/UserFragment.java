/*
 * Shows the user's account page: name, selected server and role, counts of buy-side and sell-side
 * orders taken from CacheManager, and rows that each open a sub-screen through Util.fragmentJump.
 * onCreate builds the Qibao helper, reads the access token and stored user name, and registers a
 * receiver for "change_state" broadcasts; that receiver refreshes the labels, clears the cache and
 * broadcasts "change_server". Each click handled while isclickble is true appends a statistics
 * JSON object to a shared array, which onDestroy writes to a file if it holds anything. The
 * withdraw row fetches bank cards asynchronously, then either opens the bind-card screen or runs a
 * phone-lock check on a worker thread before opening the withdraw screen.
 */
package cn.mividor.android.qibao.context.fragment.userchild;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mividor.android.lib.LongTimeTaskAdapter;
import cn.mividor.android.qibao.HandledApplication;
import cn.mividor.android.qibao.Qibao;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.context.LoginForWebActivity;
import cn.mividor.android.qibao.context.RoleActivity;
import cn.mividor.android.qibao.context.ServerActivity;
import cn.mividor.android.qibao.model.BankCardInfo;
import cn.mividor.android.qibao.model.PackPayListItem;
import cn.mividor.android.qibao.model.QibaoCheckState;
import cn.mividor.android.qibao.utils.CacheManager;
import cn.mividor.android.qibao.utils.JsonStatisManager;
import cn.mividor.android.qibao.utils.Util;
import cn.mividor.android.qibao.widget.LoginDialog;
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的奇宝斋主界面，展示用户、区服、角色信息以及订单、出售的统计
 */

public class UserFragment extends Fragment implements View.OnClickListener {

	private Button change_serid;
	private Button btnRole;
	private ImageView imageIcon;
	/**
	 * A transaction begun on every click; the bank-card callback and WithDrawThread later jump
	 * screens with the one begun by the withdraw click.
	 */
	private FragmentTransaction ft;
	private FinalBitmap bitmap;
	private RelativeLayout Rithdraw, withdraw_record, bankcard, sellect,
			recently;
	private Qibao qibao;
	private TextView tvUnPay, tvPay, tvAssign, tvSelling, protagonist,
			tvArea,saleSucceed,tvPaying,tvSuccessBooked;
	private RelativeLayout relUnPaied, relPaied, relAssign;
	private TextView tvRole;
	private Button quitBtn;
	/**
	 * Buffer of click-statistics objects, filled by onClick and written to a file in onDestroy.
	 */
	private JSONArray array;
	private RelativeLayout onSale,onPay,relSellSuccess,Reserved;
	private String username;
	private String token;
	private ProgressBar pb;
	/**
	 * Set to false when a bank-card request starts and back to true in OnComplete or OnError;
	 * while false, onClick ignores taps and records no statistics for them.
	 */
	private boolean isclickble = true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before any view exists, so nothing here may touch the widgets set up in initView.
		initBefore();

	}

	private void initBefore() {
		// The cast requires the host activity's application to be a HandledApplication.
		qibao = new Qibao((HandledApplication) getActivity().getApplication());
		array = new JSONArray();
		bitmap = FinalBitmap.create(getActivity());
		// The token string is read once here and reused for the bank-card request, so later
		// requests use the value from creation time.
		token = qibao.getAccessToken().getAccessToken();
		getUserName();
		IntentFilter filter = new IntentFilter();
		filter.addAction("change_state");
		// Registered against the activity and paired with the unregister in onDestroy; the action
		// string must match the one senders use.
		getActivity().registerReceiver(receiver, filter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_myqibao, null);

		((QibaoActionBarActivity) getActivity()).getSupportActionBar()
				.setDisplayHomeAsUpEnabled(false);
		((QibaoActionBarActivity) getActivity()).getSupportActionBar().setTitle("我的奇宝斋");
		((QibaoActionBarActivity) getActivity())

				.getSupportActionBar().getCustomView()
				.findViewById(R.id.up_right).setVisibility(View.GONE);

		// initView must run first, because updateSell and updateBuy write to the text views it
		// finds and initListener sets listeners on buttons it assigns.
		initView(view);
		updateSell();
		updateBuy();
		initListener();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(receiver);
		// A file is written only when at least one event was recorded; the current time in
		// milliseconds is passed along with the array.
		if (array != null && array.length() != 0) {
			Long dateTime = System.currentTimeMillis();
			JsonStatisManager.saveFile(getActivity(), dateTime, array);
		}
	}

	@Override
	public void onClick(View v) {
		String action = null;
		// A transaction is begun even when clicks are disabled; only the cases below use it.
		ft = getFragmentManager().beginTransaction();
		if(isclickble){
		switch (v.getId()) {

		case R.id.change_serid:
			Intent intent1 = new Intent(getActivity(), ServerActivity.class);
			intent1.putExtra("change", "user");
			startActivityForResult(intent1, 1);
			action = "change_servers_click";
			break;
		case R.id.btn_change_role:
			Intent intent = new Intent(getActivity(), RoleActivity.class);
			// The role picker receives the currently selected server under "selected"; both
			// pickers get "change"="user" and request code 1.
			intent.putExtra("selected", qibao.getServer());
			intent.putExtra("change", "user");
			startActivityForResult(intent, 1);
			action = "change_roles_click";
			break;

		case R.id.rl_unpaiedinfo_bar:
			Util.fragmentJump(ft, new UnPayFragment(), "User");
			action = "unpay_order_click";
			break;
		case R.id.rl_paiedinfo_bar:
			Util.fragmentJump(ft, new PayFragment(), "User");
			action = "paied_click";
			break;

		case R.id.rl_assingninfo_bar:
			Util.fragmentJump(ft, new AssignFragment(), "User");
			action = "assign_order_click";
			break;
		case R.id.rl_reserved_bar:
			Util.fragmentJump(ft, new ReservedFragment(), "User");
			action = "reserved_success_click";
			break;
		case R.id.rl_Selling_success:
			Util.fragmentJump(ft, new SaleSuccessfully(), "User");
			action = "sell_success_click";
			break;
		case R.id.rl_saleinfo_bar:
			Util.fragmentJump(ft, new OnSaleFragment(), "User");
			action = "selling_click";
			break;
		case R.id.rl_sellinginfo_bar:
			Util.fragmentJump(ft, new MyPayFragment(), "User");
			action = "paying_click";
			break;	
		case R.id.rl_withdraw_bar:// 提现
			// Only account logins may withdraw; clicks are disabled and the progress bar shown
			// until bankadapter reports back.
			if (Util.isAccountLogin(qibao)) {
				isclickble = false;
				pb.setVisibility(View.VISIBLE);
				qibao.getBankCardsListAsync(token,
					bankadapter).execute();	
			} else {
				Util.showToast(getActivity(), "账号登录才能提现");
			}
			action = "withdraw_click";
			break;

		case R.id.rl_withdraw_record_bar:// 提现记录
			if (Util.isAccountLogin(qibao)) {
				Util.fragmentJump(ft, new WithdrawalRecordFragment(), "User");
			} else {
				Util.showToast(getActivity(), "账号登录才能查看");
			}
			action = "withdraw_record_click";
			break;
		case R.id.rl_bankcard_bar:// 银行卡
			Util.fragmentJump(ft, new BankCardsFragment(), "User");
			action = "bankcard_click";
			break;
		case R.id.rl_selectinfo_bar:// 我的关注
			Util.fragmentJump(ft, new MySellectListFragment(), "User");
			action = "Sellect_click";
			break;
		case R.id.rl_recently_bar:
			Log.i("----->", "我的最近浏览");
			Util.fragmentJump(ft, new MyRecentlyListFragment(), "User");
			action = "recently_click";
			break;
		}
		// An id outside the cases above still records an event, under this fallback action name.
		if (action == null) {
			action = "unknow_operate_at_UserFragment";
		}
		JSONObject json = JsonStatisManager.setJsonObject(qibao, getActivity(),
				action, "click");
		// Recreates the buffer if absent so the put below never works on null.
		if (array == null) {
			array = new JSONArray();
		}
		array.put(json);
	}
	}

	private void initView(View view) {

		// Looks up every widget; the rows for sale, payment, reservation, withdraw, bank card,
		// follow list and recent list get this fragment as listener here, while the quit, server,
		// role and buy-order rows get it in initListener.
		quitBtn = (Button) view.findViewById(R.id.btn_quit);
		change_serid = (Button) view.findViewById(R.id.change_serid);
		tvRole = (TextView) view.findViewById(R.id.tv_role);
		btnRole = (Button) view.findViewById(R.id.btn_change_role);
		onSale = (RelativeLayout) view.findViewById(R.id.rl_saleinfo_bar);
		onSale.setOnClickListener(this);
		relSellSuccess  = (RelativeLayout) view.findViewById(R.id.rl_Selling_success);
		relSellSuccess.setOnClickListener(this);
		onPay = (RelativeLayout) view.findViewById(R.id.rl_sellinginfo_bar);
		onPay.setOnClickListener(this);
		Reserved = (RelativeLayout) view.findViewById(R.id.rl_reserved_bar);
		Reserved.setOnClickListener(this);
		tvSelling = (TextView) view.findViewById(R.id.tv_selling);
		saleSucceed =(TextView)view.findViewById(R.id.tv_pay_success);
		tvPaying = (TextView)view.findViewById(R.id.tv_paying);	
		tvSelling = (TextView) view.findViewById(R.id.tv_selling);
		saleSucceed =(TextView)view.findViewById(R.id.tv_pay_success);
		tvPaying = (TextView)view.findViewById(R.id.tv_paying);
		tvSuccessBooked = (TextView)view.findViewById(R.id.tv_success_booked);
		relUnPaied = (RelativeLayout) view
				.findViewById(R.id.rl_unpaiedinfo_bar);
		tvUnPay = (TextView) view.findViewById(R.id.tv_order_unpay);
		relPaied = (RelativeLayout) view.findViewById(R.id.rl_paiedinfo_bar);
		tvPay = (TextView) view.findViewById(R.id.tv_order_pay);
		relAssign = (RelativeLayout) view.findViewById(R.id.rl_assingninfo_bar);
		tvAssign = (TextView) view.findViewById(R.id.tv_order_assign);
		protagonist = (TextView) view.findViewById(R.id.protagonist_name);
		tvArea = (TextView) view.findViewById(R.id.service_area);
		tvSuccessBooked = (TextView) view.findViewById(R.id.tv_success_booked);
		imageIcon = (ImageView) view.findViewById(R.id.iv_protagonist);
		Rithdraw = (RelativeLayout) view.findViewById(R.id.rl_withdraw_bar);
		Rithdraw.setOnClickListener(this);
		withdraw_record = (RelativeLayout) view
				.findViewById(R.id.rl_withdraw_record_bar);
		withdraw_record.setOnClickListener(this);
		bankcard = (RelativeLayout) view.findViewById(R.id.rl_bankcard_bar);
		bankcard.setOnClickListener(this);
		sellect = (RelativeLayout) view.findViewById(R.id.rl_selectinfo_bar);
		sellect.setOnClickListener(this);
		recently = (RelativeLayout) view.findViewById(R.id.rl_recently_bar);
		recently.setOnClickListener(this);
		// Progress bar shown during the bank-card request.
		pb = (ProgressBar)view.findViewById(R.id.user_fragment_pb);
	}

	private void initListener() {

		// Logging out clears the stored user and token, opens the web login screen and finishes
		// the host activity.
		quitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				qibao.cleanUserServer();
				qibao.cleanTokenServer();
				startActivity(new Intent(getActivity(),
						LoginForWebActivity.class));
				getActivity().finish();
			}
		});
		change_serid.setOnClickListener(this);
		btnRole.setOnClickListener(this);

		relUnPaied.setOnClickListener(this);
		relPaied.setOnClickListener(this);
		relAssign.setOnClickListener(this);
		// Guest logins are shown a LoginDialog tagged "user" as soon as the page is built.
		if (!Util.isAccountLogin(qibao)) {// 游客登录提示登录
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			LoginDialog dialog = new LoginDialog(inflater, getActivity(),
					"user");
			dialog.showDialog();

		}
	}

	/**
	 * Requires getRoleInfo() to be non-null; both callers check it. The role's image number is
	 * turned into a URL by Util.getRoleUrl and FinalBitmap loads it into imageIcon.
	 */
	private void loadIcon() {
		Log.i("wjw",Util.getRoleUrl(qibao.getRoleInfo().getImageNumber()));
		bitmap.display(imageIcon, Util.getRoleUrl(qibao.getRoleInfo()
				.getImageNumber()));
	}
	/**
	 * Reads "username" from the private "user_info" preferences; it is null when the key is
	 * absent, and callers then show 匿名登录.
	 */
	private void getUserName(){
		username = getActivity().getApplicationContext()
				.getSharedPreferences(
						"user_info",
						Context.MODE_PRIVATE)
				.getString("username", null);
	}

	// 以下为接收广播
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// After refreshing, a "change_server" broadcast is sent so other listeners can react
			// to the same change.
			if (intent.getAction().equals("change_state")) {
				updateShow(intent);
				Intent it = new Intent();
				it.setAction("change_server");
				getActivity().sendBroadcast(it);
			}
		}

		// Updates server and role labels only when the matching extra is present, so getExtras()
		// must not be null. The order labels are reset to their plain text without counts, and the
		// cache is cleared at the same time, because cached counts are keyed by server code and
		// role id that may now be stale.
		private void updateShow(Intent intent) {
			getUserName();
            if(username !=null){
            	protagonist.setText(username);
            }else{
            	protagonist.setText("匿名登录");
            }
			String serverName = intent.getExtras().getString("server");
			if (serverName != null)
				tvArea.setText(serverName);
			String roles = intent.getExtras().getString("role");
			if (roles != null)
				tvRole.setText(roles);
			if ((qibao.getRoleInfo() != null)) {// 顺带刷新icon
				loadIcon();
			}
			tvUnPay.setText("未支付订单");
			tvPay.setText("已付款物品");
			tvAssign.setText("指定我的订单");
			tvSelling.setText("出售中");
			saleSucceed.setText("出售成功");
			tvSuccessBooked.setText("被成功预订");
			tvPaying.setText("买家支付中");
			CacheManager.clearAllCache(); // 在此清楚所有的缓存
		}
	};

	/**
	 * 刷新用户、区服、角色及购买相关的显示
	 */
	private void updateBuy() {
		if(username !=null){
			protagonist.setText(username);
		}else{
			protagonist.setText("匿名登录");
		}
		// Area and server name are joined with "-", for example an area "East" and server "One"
		// give "East-One".
		if (qibao.getServer() != null)
			tvArea.setText(qibao.getServer().getAreaName() + "-"
					+ qibao.getServer().getName());

		if (qibao.getRoleInfo() != null) {
			tvRole.setVisibility(View.VISIBLE);
			btnRole.setVisibility(View.VISIBLE);
			tvRole.setText("角色：" + qibao.getRoleInfo().getRoleName());
			loadIcon();
		} else {
			tvRole.setVisibility(View.GONE);
			btnRole.setVisibility(View.GONE);
		}
		Object unpay = null;
		Object paied = null;
		Object assign = null;
		// Counts are looked up only for non-guest logins with a selected role; otherwise they stay
		// null and the labels carry no count. Inside this branch getServer() is dereferenced
		// without a null check.
		if (!qibao.getAccessToken().getScope().equals("guest")
				&& qibao.getRoleInfo() != null) {
			// The first argument names the cache and the second builds a key from a prefix, server
			// code and role id; for server code "S1" and role id "42" this key is "unpayS142". The
			// prefixes differ from the cache names ("pay", "sold", "saling", "reverse") and must
			// match whatever stored the values.
			unpay = CacheManager.get("unpay", "unpay"
					+ qibao.getServer().getServerCode()
					+ qibao.getRoleInfo().getRoleId());
			paied = CacheManager.get("paied", "pay"
					+ qibao.getServer().getServerCode()
					+ qibao.getRoleInfo().getRoleId());
			assign = CacheManager.get("assign", "assign"
					+ qibao.getServer().getServerCode()
					+ qibao.getRoleInfo().getRoleId());

		}

		if (unpay != null) {
			// A cached value of 3 is shown as 未支付订单(3); a missing value leaves the bare label.
			tvUnPay.setText("未支付订单(" + unpay + ")");
		} else {
			tvUnPay.setText("未支付订单");
		}

		if (paied != null) {
			tvPay.setText("已付款物品(" + paied + ")");
		} else {
			tvPay.setText("已付款物品");
		}
		if (assign != null) {
			tvAssign.setText("指定我的订单(" + assign + ")");
		} else {
			tvAssign.setText("指定我的订单");
		}

	}
	//刷新出售
	private void updateSell(){
		Object onsale= null;
		Object selling_success =null;
		Object paying = null;
		Object reserved =null;
		// Same rule as in updateBuy: no counts for guest scope or when no role is selected.
		if (!qibao.getAccessToken().getScope().equals("guest")
				&& qibao.getRoleInfo() != null) {
			onsale=CacheManager.get("onsale","onsale"
			+ qibao.getServer().getServerCode()
			+ qibao.getRoleInfo().getRoleId());
			selling_success=CacheManager.get("selling_success","sold"
			+ qibao.getServer().getServerCode()
			+ qibao.getRoleInfo().getRoleId());
			paying =CacheManager.get("paying","saling"
			+ qibao.getServer().getServerCode()
			+ qibao.getRoleInfo().getRoleId());
			reserved =CacheManager.get("reserved","reverse"
			+ qibao.getServer().getServerCode()
			+ qibao.getRoleInfo().getRoleId());
		}
		if(onsale!=null){
			tvSelling.setText("出售中(" + onsale + ")");
		}else{
			tvSelling.setText("出售中");
		}
		if(selling_success!=null){
			saleSucceed.setText("出售成功(" + selling_success + ")");
		}else{
			saleSucceed.setText("出售成功");
		}
		if(paying!=null){
			tvPaying.setText("买家支付中(" + paying + ")");
		}else{
			tvPaying.setText("买家支付中");
		}
		if(reserved!=null){
			tvSuccessBooked.setText("被成功预订(" + reserved + ")");
		}else{
			tvSuccessBooked.setText("被成功预订");
		}
		
		
	}
	/**
	 * Created when the fragment is constructed on the main thread, so Runnables posted from
	 * WithDrawThread run on the UI thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Receives the bank-card list requested by the withdraw click; both callbacks re-enable clicks
	 * and hide the progress bar first.
	 */
	private LongTimeTaskAdapter<PackPayListItem> bankadapter = new LongTimeTaskAdapter<PackPayListItem>() {

		@Override
		public void OnComplete(PackPayListItem... params) {
			pb.setVisibility(View.GONE);
			isclickble = true;
			// A null result, a null first item or a null card list all produce the same network
			// toast and go no further.
			if (params == null || params[0] == null) {
				Util.showToast(getActivity(), "请检查您的网络");
				return;
			}
			if (params[0].getBankCardInfoTtems() == null) {
				Util.showToast(getActivity(), "请检查您的网络");
				return;
			}
			ArrayList<BankCardInfo> bankCardInfos = (ArrayList<BankCardInfo>) params[0]
					.getBankCardInfoTtems();
			// With no cards bound, the bind-card screen is opened instead, told through
			// "formerFragment" that it came from this page.
			if (bankCardInfos.size() == 0) {
				Bundle bundle = new Bundle();
				bundle.putString("formerFragment", "UserFragment");
				Util.fragmentJump(ft, new BindBankFragment(), bundle, "User");
				return;
			}

			// The phone-lock check runs on its own thread and hands its result back through
			// handler.
			new WithDrawThread(bankCardInfos).start();
		}

		@Override
		public void OnError(String errorMessage) {
			// Errors re-enable clicks and hide the progress bar without showing a message.
			pb.setVisibility(View.GONE);
			isclickble = true;
		}
	};
	/**
	 * Calls Util.checkPhoneLock off the UI thread, then posts the result to the main thread to
	 * open the withdraw screen.
	 */
	class WithDrawThread extends Thread {
		private ArrayList<BankCardInfo> bankCardInfos;

		public WithDrawThread(ArrayList<BankCardInfo> bankCardInfo) {
			this.bankCardInfos = bankCardInfo;
		}

		@Override
		public void run() {

			final QibaoCheckState checkState = Util.checkPhoneLock(qibao);
			handler.post(new Runnable() {

				@Override
				public void run() {
					// A null check state is treated as a network failure; otherwise both the card
					// list and the check state are passed to WithDrawFragment as serializable
					// extras.
					if (checkState == null) {
						Util.showToast(getActivity(), "请检查您的网络");
						return;
					}
					Bundle bundle = new Bundle();
					bundle.putSerializable("bankCardInfos", bankCardInfos);
					bundle.putSerializable("checkState", checkState);
					Util.fragmentJump(ft, new WithDrawFragment(), bundle,
							"User");
				}
			});
		}

	}
}
