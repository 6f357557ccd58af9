/*
 * Screen for binding a bank card to the user's account, with two follow-on paths depending on
 * which screen opened it. The constructor arguments decide the path: "BankCardsFragment" is the
 * default, while "UserFragment" and "WithdrawalRecordFragment" continue to withdrawal. Network
 * work runs on plain threads and reports back through the single main-thread handler using codes
 * 80 (bank list loaded), 81 (bind succeeded) and 82 (bind failed). The isBindHandling flag and the
 * progress bar are set together when a bind starts and cleared together on failure or when the
 * flow ends.
 */
package cn.mividor.android.qibao.context.fragment.userchild;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import cn.mividor.android.qibao.HandledApplication;
import cn.mividor.android.qibao.Qibao;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.context.MainActivity;
import cn.mividor.android.qibao.model.BankCardInfo;
import cn.mividor.android.qibao.model.BindingBankInfo;
import cn.mividor.android.qibao.model.QibaoCheckState;
import cn.mividor.android.qibao.utils.LogUtils;
import cn.mividor.android.qibao.utils.Util;
import cn.mividor.android.qibao.widget.CusstomSpinner;
import cn.mividor.android.qibao.widget.CustomerOneButtonDialog;
import cn.mividor.android.qibao.widget.ProvinceCityWidget;
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定银行卡Fragment
 */
public class BindBankFragment extends Fragment {

	private Button btnBind;
	private EditText edOpenName, edBankCard, edBankName;
	private CusstomSpinner csCanBind;
	private ProvinceCityWidget pCityWidget;
	private ArrayList<BankCardInfo> bankCardInfos;
	/**
	 * Filled only when formerFragment is "WithdrawalRecordFragment", together with the order and
	 * amount below; they are forwarded unchanged to the withdraw screen.
	 */
	private boolean isAgainWithdraw;
	private String orderToWithdraw;
	private String moneyToWithdraw;
	private QibaoCheckState checkState;
	/**
	 * Begun once in onCreate and kept until ToWithdraw hands it to Util.fragmentJump after a
	 * successful bind.
	 */
	private FragmentTransaction ft;

	/**
	 * Guards against a second tap while a bind or the follow-up phone-lock check is still in
	 * progress.
	 */
	private boolean isBindHandling = false;

	private ProgressBar progressBar;
	private Qibao qibao;
	/**
	 * Chooses what happens after a successful bind in the handler; it is replaced by the
	 * "formerFragment" argument when one is given.
	 */
	private String formerFragment = "BankCardsFragment";// 上一个Fragment的类名

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initBefore();
	}

	/**
	 * Requires getArguments() to be non-null, because the fragment reads its routing data from it
	 * before any view exists.
	 */
	private void initBefore() {
		qibao = new Qibao(((HandledApplication) getActivity().getApplication()));
		// The two-argument getString falls back to the current field value, so a missing key keeps
		// "BankCardsFragment".
		formerFragment = getArguments().getString("formerFragment", formerFragment);
		if (formerFragment != null) {
			if (formerFragment.equals("WithdrawalRecordFragment")) {
				isAgainWithdraw = getArguments().getBoolean("isAgainWithdraw");
				orderToWithdraw = getArguments().getString("ordertoWithdraw");
				moneyToWithdraw = getArguments().getString("moneyToWithdraw");
			}
		}
		ft = getFragmentManager().beginTransaction();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_bind_bank, null);
		((QibaoActionBarActivity) getActivity()).getSupportActionBar()
				.setTitle("光宇Go购");
		((QibaoActionBarActivity) getActivity()).getSupportActionBar()
				.setDisplayHomeAsUpEnabled(true);
		// The views must be bound before initData starts the fetch, because the handler's case 80
		// writes into csCanBind.
		initView(v);
		initData();
		initEvent();
		return v;
	}

	private void initView(View v) {
		csCanBind = (CusstomSpinner) v.findViewById(R.id.cs_bind_bank_can_binded);
		edOpenName = (EditText) v
				.findViewById(R.id.edit_bind_bank_account_openname);
		edBankCard = (EditText) v.findViewById(R.id.edit_bind_bank_bandcard);
		pCityWidget = (ProvinceCityWidget) v
				.findViewById(R.id.province_city_bind_bank_zone);
		edBankName = (EditText) v.findViewById(R.id.edit_to_bind_bank_bankname);
		btnBind = (Button) v.findViewById(R.id.btn_bind_bank_bind);
		progressBar = (ProgressBar) v.findViewById(R.id.pb_bind_bank_bar);
	}

	/**
	 * Loads the banks that can be bound off the main thread; the result arrives as code 80 and
	 * fills the spinner.
	 */
	private void initData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				qibao.getCanBindBank(handler);
			}
		}).start();
	}

	private void initEvent() {
		edBankCard.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		btnBind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Returns early while a previous request is running, so only one BindBankThread is
				// started at a time.
				if (isBindHandling) {
					Util.showToast(getActivity(), "正在处理提现申请，请稍等");
					return;
				}

				// A null selection usually means the code-80 list never arrived, so the tap stops
				// here before any field is read.
				if (csCanBind.getBankSelected() == null) {
					Util.showToast(getActivity(), "获取可绑定的银行卡失败，请检查您的网络");
					return;
				}

				// Each field is checked in screen order, and the first empty one opens a dialog
				// and ends the click.
				String bankAccountName = null;
				if (edOpenName.getText() != null
						&& edOpenName.getText().length() != 0) {
					bankAccountName = edOpenName.getText().toString();
				} else {
					showTipsDialog("请输入绑定提现银行卡开户名，必须与提现账号注册姓名一致");
					return;
				}

				String bankAccount = null;
				if (edBankCard.getText() != null
						&& edBankCard.getText().length() != 0) {
					bankAccount = edBankCard.getText().toString();
				} else {
					showTipsDialog("请输入绑定提现银行卡卡号");
					return;
				}

				// matches() tests the whole string, so "6222021234567890" (16 digits) passes,
				// while 12 digits, 20 digits or any space fails.
				if (!bankAccount.matches("\\d{13,19}")) {
					showTipsDialog("银行卡号必须都为数字，且不少于13位，不多于19位");
					return;
				}

				String branchName = null;
				if (edBankName.getText() != null
						&& edBankName.getText().length() != 0) {
					branchName = edBankName.getText().toString();
				} else {
					showTipsDialog("请输入绑定提现银行卡支行名称");
					return;
				}

				// The branch name must not contain pinyin, as decided by Util.isContainPinyin.
				if (Util.isContainPinyin(branchName)) {
					showTipsDialog("要绑定支行名称不能包含拼音");
					return;
				}

				// Rejects a name made only of digits, such as "12345"; at least one non-digit is
				// needed for names up to 20 characters.
				if (branchName.matches("\\d{1,20}")) {
					showTipsDialog("要绑定支行名称不能全部是数字");
					return;
				}

				// Progress and the busy flag are set before the thread starts, so a fast reply
				// cannot clear them first.
				progressBar.setVisibility(View.VISIBLE);
				isBindHandling = true;
				new BindBankThread(branchName, bankAccount, bankAccountName)
						.start();
			}
		});
	}

	/**
	 * 显示提示弹出框
	 * 
	 * @param bankAccountName
	 */
	private void showTipsDialog(String bankAccountName) {
		// Shows the given text in a one-button dialog whose button does nothing beyond closing it.
		new CustomerOneButtonDialog(getActivity(), bankAccountName, "确认",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				}).showDialog();
	}

	/**
	 * 绑定银行卡
	 */
	class BindBankThread extends Thread {
		private String bankAccountName;
		private String branchName;
		private String bankAccount;

		public BindBankThread(String branchName, String bankAccount, String bankAccountName) {
			this.branchName = branchName;
			this.bankAccount = bankAccount;
			this.bankAccountName = bankAccountName;
		}

		/**
		 * Runs off the main thread; the reply comes back through handler as code 81 or 82.
		 */
		@Override
		public void run() {
			super.run();
			String accessToken = qibao.getAccessToken().getAccessToken();
			String bankName = csCanBind.getBankSelected().getBankName();
			String zone = pCityWidget.getSelectZone();
			// getSelectZone must return "province:city", for example "广东:深圳" gives province "广东"
			// and city "深圳"; a value without a colon leaves index 1 out of range.
			String[] province_city = zone.split(":");
			String province = province_city[0];
			String city = province_city[1];
			qibao.bindBankService(accessToken, bankName, province, city, branchName,
					bankAccount, bankAccount, bankAccountName, "ForPrivate", handler);
		}
	}

	/**
	 * Built without a Looper argument, so it is bound to the thread that creates the fragment, and
	 * every callback here may touch views.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@SuppressWarnings("unchecked")
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 80:// 获取可绑定银行卡成功
				// For code 80 the payload is a list handed straight to the spinner; a null payload
				// leaves the spinner empty.
				if (msg.obj != null) {
					List lstBankInfo = (List) msg.obj;
					csCanBind.setData(lstBankInfo);
				}
				break;
			case 81:// 绑定银行卡成功

				// When the card list opened this screen, the flow simply returns there, so the
				// busy state is cleared at once.
				if (formerFragment.equals("BankCardsFragment")) {
					progressBar.setVisibility(View.GONE);// 进度条隐藏
					isBindHandling = false;
					if (getActivity() != null) {
						((MainActivity) getActivity()).callBack();
					}
				} else if (formerFragment.equals("UserFragment")
						|| formerFragment.equals("WithdrawalRecordFragment")) {
					// On the withdrawal paths, progress and the busy flag stay on until ToWithdraw
					// finishes its check.
					if (getActivity() != null) {
						((MainActivity) getActivity()).callBack();
					}
					// The new card's details come in msg.obj; if they are missing, no withdraw
					// screen is opened.
					if (msg.obj != null) {
						BindingBankInfo info = (BindingBankInfo) msg.obj;
						new ToWithdraw(info).start();
					}
				}
				break;
			case 82:// 绑定银行卡失败
				LogUtils.LogI("绑定银行卡页面，的fragment的handler。。。。绑定银行卡失败。");
				progressBar.setVisibility(View.GONE);// 进度条隐藏
				isBindHandling = false;
				// Concatenating with "" shows the text "null" if the failure carries no message.
				Util.showToast(getActivity(), msg.obj + "");
				break;
			default:
				break;
			}
			// Returning false lets Handler's own handleMessage run as well, as the Callback
			// contract allows.
			return false;
		}
	});

	class ToWithdraw extends Thread {

		/**
		 * Runs on the main thread when case 81 builds the thread; it replaces bankCardInfos with a
		 * list holding only the card just bound.
		 */
		public ToWithdraw(BindingBankInfo info) {
			bankCardInfos = new ArrayList<BankCardInfo>();
			BankCardInfo bank = new BankCardInfo();
			bank.setBankAccount(info.getBankAccountMd());// 银行卡信息MD5加密
			bank.setBankAccountLastFourNumber(info.getBankAccountLastFourNumber());// 银行卡后四位
			bank.setBankAcronym(info.getBankAcronym());// 提现成功的银行缩写名
			bank.setBankName(info.getBankName());// 提现成功的银行全名
			bankCardInfos.add(bank);
		}

		@Override
		public void run() {
			super.run();
			// The phone-lock check runs on this background thread; its result is passed to the
			// main thread through handler.post.
			final QibaoCheckState checkState = Util.checkPhoneLock(qibao);
			handler.post(new Runnable() {

				@Override
				public void run() {
					progressBar.setVisibility(View.GONE);// 进度条隐藏
					isBindHandling = false;
					// A null state means the check failed; the busy state is already cleared, so
					// the user can tap bind again.
					if (checkState == null) {
						Util.showToast(getActivity(), "请检查您的网络");
						return;
					}

					Bundle bundle = new Bundle();
					bundle.putSerializable("bankCardInfos", bankCardInfos);
					bundle.putSerializable("checkState", checkState);
					// The retry extras are copied only for a repeat withdrawal, so the withdraw
					// screen sees them only on that path.
					if (isAgainWithdraw) {
						bundle.putBoolean("isAgainWithdraw", isAgainWithdraw);
						bundle.putString("ordertoWithdraw", orderToWithdraw);
						bundle.putString("moneyToWithdraw", moneyToWithdraw);
					}
					Util.fragmentJump(ft, new WithDrawFragment(), bundle, "User");
				}
			});
		}
	}

}
