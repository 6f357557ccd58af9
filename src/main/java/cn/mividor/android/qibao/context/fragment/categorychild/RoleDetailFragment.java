/*
 * Shows one role item for sale, read from the "itemDetail" argument, with its name, level, end
 * time, price, code, image, remaining time and XML details, and lets the user collect it or order
 * it. onCreate starts two background requests: one asks whether the item is already collected and
 * sets the star through showCollected, the other records the visit and its answer is ignored.
 * onCreateView then runs initView, which fills the views and installs the order callbacks, and
 * after it initEvent, which wires the star. The cType argument picks the remaining-time label and
 * hides the order button for types 3 and 4.
 */
package cn.mividor.android.qibao.context.fragment.categorychild;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.mividor.android.lib.LongTimeTaskAdapter;
import cn.mividor.android.qibao.HandledApplication;
import cn.mividor.android.qibao.Qibao;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.context.paypage.PaymentModeFragment;
import cn.mividor.android.qibao.model.QibaoItem;
import cn.mividor.android.qibao.model.QibaoRoleInfo;
import cn.mividor.android.qibao.utils.DataTimeUtil;
import cn.mividor.android.qibao.utils.Util;
import cn.mividor.android.qibao.widget.LoginDialog;
import cn.mividor.android.qibao.widget.QBXMLWebView;
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;
import cn.mividor.android.qibao.widget.QibaoFragment;

import java.util.Map;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类目导航中的角色详情（可购买）
 */
public class RoleDetailFragment extends QibaoFragment {
	public static QibaoRoleInfo roleInfo;
	private Qibao qibao;
	private QibaoItem qibaoItem;
	private int type;
	private FinalBitmap fitmap;
	private ProgressBar progressBar;
	private ImageView imCollect;
	/**
	 * Last collected state drawn on the star; the click handler reads it to choose between
	 * cancelling and adding the collection.
	 */
	private boolean isGoodCollected;

	/**
	 * Answer to a collect or cancel request. Only the two success messages change the star, so an
	 * IsSuccess answer with any other message leaves it unchanged. A missing key throws
	 * JSONException, which is only printed.
	 */
	private LongTimeTaskAdapter<JSONObject> collectadapter = new LongTimeTaskAdapter<JSONObject>() {
		@Override
		public void OnComplete(JSONObject... params) {
			try {
				JSONObject json = params[0];
				if (json.getBoolean("IsSuccess")) {
					String message = json.getString("Message");
					if (message.equals("收藏成功") || message.equals("取消收藏成功")) {
						Util.showToast(getActivity(), message);
						// "收藏成功" means the item is now collected and "取消收藏成功" means it no longer
						// is, so the comparison gives the new state.
						showCollected(message.equals("收藏成功"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void OnError(String error) {
			Util.showToast(getActivity(), error);
		}
	};

	/**
	 * Answer to the "already collected?" request made in onCreate; it sets the star and
	 * isGoodCollected to match.
	 */
	private LongTimeTaskAdapter<Boolean> isCollectedadapter = new LongTimeTaskAdapter<Boolean>() {
		@Override
		public void OnComplete(Boolean... params) {
			showCollected(params[0]);
		}
	};

	/**
	 * Answer to the recent-browse record; nothing is done with it.
	 */
	private LongTimeTaskAdapter<JSONObject> RecentBrowseAdapter = new LongTimeTaskAdapter<JSONObject>() {
		@Override
		public void OnComplete(JSONObject... params) {
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		qibao = new Qibao((HandledApplication) getActivity().getApplication());
		qibaoItem = (QibaoItem) getArguments().getSerializable("itemDetail");
		type = getArguments().getInt("cType");
		fitmap = FinalBitmap.create(getActivity());
		// The same access token and server code go into both requests below.
		String token = qibao.getAccessToken().getAccessToken();
		// 是否已收藏；记入最近浏览
		qibao.getGoodCollection(token, qibao.getServerCode(), qibaoItem.getItemInfoCode(), isCollectedadapter).execute();
		qibao.RecentBrowse(token, qibao.getServerCode(), qibaoItem.getItemInfoCode(), RecentBrowseAdapter).execute();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_role_detail, null);
		((QibaoActionBarActivity) getActivity()).getSupportActionBar().setTitle("角色信息");
		((QibaoActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		initView(view, inflater);
		initEvent();
		return view;
	}

	private void initView(View view, LayoutInflater inflater) {
		progressBar = (ProgressBar) view.findViewById(R.id.roleinfo_progressBar);
		progressBar.setVisibility(View.GONE);
		imCollect = (ImageView) view.findViewById(R.id.im_role_collect);
		view.findViewById(R.id.tv_statename).setVisibility(View.GONE);
		view.findViewById(R.id.tv_state).setVisibility(View.GONE);
		// With rebirth times above 0 the rebirth level is shown, e.g. rebirth level 20 gives
		// "转生20级"; otherwise the item level, e.g. 80 gives "80级".
		String level = qibaoItem.getRebirthTimes() > 0 ? "转生" + qibaoItem.getRebirthLevel() + "级"
				: qibaoItem.getItemLevel() + "级";
		((TextView) view.findViewById(R.id.tv_roledetail_name)).setText(qibaoItem.getItemName());
		((TextView) view.findViewById(R.id.tv_roledetail_level)).setText(level);
		((TextView) view.findViewById(R.id.tv_role_time)).setText(qibaoItem.getBusinessEndDate() == null ? ""
				: qibaoItem.getBusinessEndDate().replace("T", " "));
		((TextView) view.findViewById(R.id.tv_roledetail_rmb)).setText("￥" + qibaoItem.getCurrentItemPrice());
		((TextView) view.findViewById(R.id.tv_roledetail_id)).setText(qibaoItem.getItemInfoCode() + "");
		fitmap.display((ImageView) view.findViewById(R.id.iv_role), Util.getImgUrl(qibaoItem.getItemImage()));
		showRemin((TextView) view.findViewById(R.id.tv_role_enditem), (TextView) view.findViewById(R.id.tv_role_endtime));
		((QBXMLWebView) view.findViewById(R.id.xml_view)).setWebInfo(qibaoItem.getItemInfoCode(), qibaoItem.getItemTypeId());
		// Order callbacks: onInit shows the progress bar, a refused order hides it and toasts the
		// message, and an accepted one hides it and opens PaymentModeFragment under the "Category"
		// tag. onPayFragment does nothing.
		setOrderListener(new OrderClickListener() {
			@Override
			public void onUnlegalityOrder(String message) {
				progressBar.setVisibility(View.GONE);
				Util.showToast(getActivity(), message);
			}

			@Override
			public void onPayFragment() {
			}

			@Override
			public void onLegalityOrder(Map<String, String> result) {
				progressBar.setVisibility(View.GONE);
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				Bundle bundle = new Bundle();
				bundle.putSerializable("object", qibaoItem);
				bundle.putInt("type", type);
				// The order answer's gpayOrderId and message become the payment page's "order" and
				// "buyerPayAmount".
				bundle.putString("order", result.get("gpayOrderId"));
				bundle.putString("detailtype", "角色");
				bundle.putString("buyerPayAmount", result.get("message"));
				Util.fragmentJump(transaction, new PaymentModeFragment(), bundle, "Category");
			}

			@Override
			public void onInit() {
				progressBar.setVisibility(View.VISIBLE);
			}
		}, qibaoItem, false, type);
		initSuperView(inflater, view);
		// For cType 3 and 4 the order button is hidden, so the page offers no way to order.
		if (type == 3 || type == 4) {
			btnOrder.setVisibility(View.GONE);
		}
	}

	/**
	 * Chooses the label and end date by cType: 0 and 1 use the sale time with the business end
	 * date, 2 and 3 the public display time with the public end date, 4 the auction time with the
	 * business end date. Any other type, or a null business end date, blanks both views. The
	 * remaining time comes from Util.getTimeDifference against the current clock, and a null
	 * result shows "0".
	 */
	private void showRemin(TextView tvTitle, TextView tvRemain) {
		String title = null;
		String endDate = null;
		switch (type) {
		case 0:
		case 1:
			title = "剩余出售时间：";
			endDate = qibaoItem.getBusinessEndDate();
			break;
		case 2:
		case 3:
			title = "剩余公示时间：";
			endDate = qibaoItem.getPublicEndDate();
			break;
		case 4:
			title = "剩余拍卖时间：";
			endDate = qibaoItem.getBusinessEndDate();
			break;
		}
		if (title != null && qibaoItem.getBusinessEndDate() != null) {
			String remainDate = Util.getTimeDifference(endDate, System.currentTimeMillis());
			tvTitle.setText(title);
			tvRemain.setText(remainDate == null ? "0" : remainDate);
		} else {
			tvTitle.setText("");
			tvRemain.setText("");
		}
	}

	/**
	 * Both collect answers pass through here, so the flag and the star always change together.
	 */
	private void showCollected(boolean collected) {
		isGoodCollected = collected;
		imCollect.setBackgroundResource(collected ? R.drawable.collected_star : R.drawable.uncollected_star);
	}

	/**
	 * initSuperEvent runs first, before the star gets its click handler.
	 */
	private void initEvent() {
		initSuperEvent();
		imCollect.setOnClickListener(v -> {
			// A user who is not logged in gets the login dialog and no request is sent.
			if (!Util.isAccountLogin(qibao)) {
				LoginDialog loginDialog = new LoginDialog(LayoutInflater.from(getActivity()), getActivity(), "category");
				loginDialog.setTitle("账号登录后才可收藏商品");
				loginDialog.showDialog();
				return;
			}
			// A click that DataTimeUtil.backIsDoubleClick reports as a repeat is dropped without a
			// request.
			if (DataTimeUtil.backIsDoubleClick()) {
				return;
			}
			String token = qibao.getAccessToken().getAccessToken();
			// The last shown state decides the request; both answers come back through
			// collectadapter.
			if (isGoodCollected) {
				qibao.CancelCollectGood(token, qibao.getServerCode(), qibaoItem.getItemInfoCode(), collectadapter).execute();
			} else {
				qibao.CollectGood(token, qibao.getServerCode(), qibaoItem.getItemInfoCode(), collectadapter).execute();
			}
		});
	}
}
