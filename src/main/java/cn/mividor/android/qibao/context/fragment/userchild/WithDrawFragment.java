/*
 * Withdrawal form: arguments supply bank cards, the account's check state and, for a retried
 * withdrawal, the original order and a fixed amount. Network calls (cash limit, sending a code,
 * submitting) run on new threads and report back through handler, which is bound to the looper of
 * the thread that constructs the fragment, so view updates happen there. Submit validates the
 * inputs in a fixed order and then passes the handler to excuteWithDrawal; cases 33 and 45 handle
 * the outcome.
 */
package cn.mividor.android.qibao.context.fragment.userchild;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.mividor.android.qibao.HandledApplication;
import cn.mividor.android.qibao.Qibao;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.context.MainActivity;
import cn.mividor.android.qibao.model.BankCardInfo;
import cn.mividor.android.qibao.model.QibaoCheckState;
import cn.mividor.android.qibao.utils.CacheManager;
import cn.mividor.android.qibao.utils.DataTimeUtil;
import cn.mividor.android.qibao.utils.FragmentActiivtyStack;
import cn.mividor.android.qibao.utils.Util;
import cn.mividor.android.qibao.widget.CusstomSpinner;
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;
import cn.mividor.android.qibao.widget.WithDrawSuccessDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;

/**
 * 提现：选择银行卡、输入金额、社区密码及验证方式（手机短信 / 主乾坤锁）
 */
public class WithDrawFragment extends Fragment {
	/**
	 * Sent as the source type with both sendCode and excuteWithDrawal.
	 */
	private static final String SOURCE_TYPE = "GpayDrawCash";
	private Qibao qibao;
	private ArrayList<BankCardInfo> bankCardInfos;
	private QibaoCheckState checkState;
	private String order;// 重新提现的原提现单号
	private String money;// 重新提现的金额
	/**
	 * Withdrawable amount from getCashDraw; it stays -1 until that arrives, and any negative value
	 * turns off the amount cap in submit.
	 */
	private double limit = -1;
	/**
	 * Stays "none" until a mode button is accepted; submit refuses "none".
	 */
	private String checkMode = "none";

	private CusstomSpinner csBank;
	private TextView tvLimit, tvSendCode;
	private EditText editMoney, editPasswd, editCode;
	private Button btnPhone, btnLock, btnSubmit;
	private View llCode;
	private ProgressBar pBar;

	private final Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 33:// 提现成功
				// The progress bar is hidden and the withdrawal record cache cleared even when the
				// fragment is detached; only the dialog needs an activity.
				pBar.setVisibility(View.GONE);
				CacheManager.clearAssignCache("withdrawalrecord");
				if (getActivity() == null) {
					break;
				}
				WithDrawSuccessDialog dialog = new WithDrawSuccessDialog(getActivity());
				dialog.setIWithDrawRecord(new WithDrawSuccessDialog.IWithDrawRecord() {
					@Override
					public void jumpWithDrawRecord() {
						toRecord();
					}
				});
				dialog.showDialog();
				break;
			case 45:// 提现失败
				pBar.setVisibility(View.GONE);
				Util.showToast(getActivity(), "" + msg.obj);
				break;
			case 74:
				Util.showToast(getActivity(), "请检查您的网络");
				break;
			// 78 means the code was sent, so the resend countdown starts; 79 only shows the
			// server's message.
			case 78:
				Util.showToast(getActivity(), "" + msg.obj);
				countdown();
				break;
			case 79:
				Util.showToast(getActivity(), "" + msg.obj);
				break;
			case 80:
				int leaveTime = (Integer) msg.obj;
				// obj is the remaining seconds from countdown; 0 restores the clickable send link.
				if (leaveTime == 0) {
					tvSendCode.setClickable(true);
					tvSendCode.setText("发送手机验证码");
				} else {
					tvSendCode.setText(leaveTime + "秒后重新发送");
				}
				break;
			}
			return false;
		}
	});

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity's application is cast to HandledApplication, so it must be that class.
		qibao = new Qibao((HandledApplication) getActivity().getApplication());
		bankCardInfos = (ArrayList<BankCardInfo>) getArguments().getSerializable("bankCardInfos");
		checkState = (QibaoCheckState) getArguments().getSerializable("checkState");
		// Without isAgainWithdraw, order and money stay null, and later calls send "" for the
		// order.
		if (getArguments().getBoolean("isAgainWithdraw")) {
			order = getArguments().getString("ordertoWithdraw");
			money = getArguments().getString("moneyToWithdraw");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_withdraw, null);
		((QibaoActionBarActivity) getActivity()).getSupportActionBar().setTitle("提现");
		((QibaoActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		csBank = (CusstomSpinner) v.findViewById(R.id.cs_withdraw_bank);
		tvLimit = (TextView) v.findViewById(R.id.tv_withdraw_limit);
		editMoney = (EditText) v.findViewById(R.id.edit_withdraw_money);
		editPasswd = (EditText) v.findViewById(R.id.edit_withdraw_passwd);
		btnPhone = (Button) v.findViewById(R.id.btn_withdraw_phone);
		btnLock = (Button) v.findViewById(R.id.btn_withdraw_ekey);
		llCode = v.findViewById(R.id.lin_withdraw_code);
		editCode = (EditText) v.findViewById(R.id.edit_withdraw_code);
		tvSendCode = (TextView) v.findViewById(R.id.tv_withdraw_send_code);
		btnSubmit = (Button) v.findViewById(R.id.btn_withdraw_submit);
		pBar = (ProgressBar) v.findViewById(R.id.pb_withdraw);
		csBank.setData(bankCardInfos);
		if (money != null) {// 重新提现：金额固定
			editMoney.setText(money);
			editMoney.setEnabled(false);
		}
		// Only the exact string "true" shows the lock option.
		btnLock.setVisibility("true".equals(checkState.getIs_RealEkey_Validate()) ? View.VISIBLE : View.GONE);
		// With null, both buttons get the unselected background and checkMode stays "none".
		selectMode(null);
		loadLimit();
		initEvent();
		return v;
	}

	private void loadLimit() {
		// Runs off the main thread and applies the result through handler.post, so limit and the
		// label change on the handler's thread; e.g. -1 shows the failure text and leaves the cap
		// off.
		new Thread(() -> {
			final double cash = qibao.getCashDraw(qibao.getAccessToken().getAccessToken());
			handler.post(() -> {
				limit = cash;
				tvLimit.setText(cash < 0 ? "可提现金额获取失败" : "可提现金额：￥" + Util.getBigDecimal(cash) + "元");
			});
		}).start();
	}

	/** 切换验证方式：phone / ekey */
	private void selectMode(String mode) {
		btnPhone.setBackgroundResource("phone".equals(mode) ? R.drawable.fragment_dialog_btn_back : R.drawable.fragment_dialog_btncancel_back);
		btnLock.setBackgroundResource("ekey".equals(mode) ? R.drawable.fragment_dialog_btn_back : R.drawable.fragment_dialog_btncancel_back);
		if (mode == null) {
			return;
		}
		// Switching modes clears the typed code and shows the send-code link only for phone.
		checkMode = mode;
		llCode.setVisibility(View.VISIBLE);
		tvSendCode.setVisibility("phone".equals(mode) ? View.VISIBLE : View.GONE);
		editCode.setText("");
		editCode.setHint("phone".equals(mode) ? "请输入短信验证码" : "请输入乾坤锁验证码");
	}

	private void initEvent() {
		btnPhone.setOnClickListener(v -> {
			// Only the literal "false" blocks phone mode; null or other values allow it, and the
			// lock button below follows the same rule with Is_Ekey_Validate.
			if ("false".equals(checkState.getIs_Phone_Validate())) {
				Util.showToast(getActivity(), "手机认证需要30天以上，请选择其他验证方式");
				return;
			}
			selectMode("phone");
		});
		btnLock.setOnClickListener(v -> {
			if ("false".equals(checkState.getIs_Ekey_Validate())) {
				Util.showToast(getActivity(), "主乾坤锁需要绑定7天以上，请选择手机认证");
				return;
			}
			selectMode("ekey");
		});
		// Each tap starts a new request thread; the link becomes unclickable only once the handler
		// receives 78.
		tvSendCode.setOnClickListener(v -> new Thread(() -> {
			Map<String, String> result = qibao.sendCode(qibao.getAccessToken().getAccessToken(), SOURCE_TYPE,
					order == null ? "" : order);
			Message message = handler.obtainMessage();
			// A null map, or an IsSuccess that Util.isNotNull rejects, is reported as 74, the
			// network error toast.
			if (result != null && Util.isNotNull(result.get("IsSuccess"))) {
				message.what = result.get("IsSuccess").equals("true") ? 78 : 79;
				message.obj = result.get("Message");
			} else {
				message.what = 74;
			}
			handler.sendMessage(message);
		}).start());
		btnSubmit.setOnClickListener(v -> {
			// Checks run in this order, and each failure shows one toast and stops the submit.
			if (DataTimeUtil.backIsDoubleClick()) {
				return;
			}
			final BankCardInfo bank = csBank.getBankSelected();
			if (bank == null) {
				Util.showToast(getActivity(), "请选择提现银行卡");
				return;
			}
			final BigDecimal rmb;
			try {
				// Empty or non-numeric text such as "abc" throws NumberFormatException and is
				// refused.
				rmb = new BigDecimal(editMoney.getText().toString().trim());
			} catch (NumberFormatException e) {
				Util.showToast(getActivity(), "请输入正确的提现金额");
				return;
			}
			if (rmb.signum() <= 0) {
				Util.showToast(getActivity(), "请输入正确的提现金额");
				return;
			}
			// E.g. with limit 100.0, 100.01 is refused and 100 passes; a negative limit skips this
			// check.
			if (limit >= 0 && rmb.doubleValue() > limit) {
				Util.showToast(getActivity(), "提现金额不能大于可提现金额");
				return;
			}
			// The password is not trimmed, unlike the amount and the code.
			final String passwd = editPasswd.getText().toString();
			if (passwd.length() == 0) {
				Util.showToast(getActivity(), "社区密码不能为空");
				return;
			}
			if (checkMode.equals("none")) {
				Util.showToast(getActivity(), "请选择一种验证方式");
				return;
			}
			final String code = editCode.getText().toString().trim();
			if (TextUtils.isEmpty(code)) {
				Util.showToast(getActivity(), "验证码不能为空");
				return;
			}
			// The progress bar stays visible until case 33 or 45 hides it.
			pBar.setVisibility(View.VISIBLE);
			new Thread(() -> qibao.excuteWithDrawal(SOURCE_TYPE, checkMode, code, bank.getBankAccount(), rmb,
					order == null ? "" : order, passwd, qibao.getAccessToken().getAccessToken(), handler)).start();
		});
	}

	private void countdown() {
		tvSendCode.setClickable(false);
		new Thread(() -> {
			// Posts 59 right away, then one lower value each second, ending with 0 about 59
			// seconds later; an interruption ends the thread.
			for (int i = 60; i > 0; i--) {
				handler.sendMessage(handler.obtainMessage(80, i - 1));
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					return;
				}
			}
		}).start();
	}

	/** 成功弹框的“提现记录”：关闭本页，进入（或回到）提现记录 */
	private void toRecord() {
		// After popActivity(this) on the "User" stack, a new WithdrawalRecordFragment is opened
		// only when the stack's current entry isn't one already.
		FragmentActiivtyStack stack = MainActivity.fragmentStack.get("User");
		stack.popActivity(this);
		if (!(stack.currentActivity() instanceof WithdrawalRecordFragment)) {
			Util.fragmentJump(getFragmentManager().beginTransaction(), new WithdrawalRecordFragment(), "User");
		}
	}
}
