/*
 * Shows the details of one role listing, passed in as the "itemDetail" argument, and lets the user
 * start an order for it. onCreateView reads the item and derives a state code from its current
 * state name with Util.gettype. It then finds the views in init and fills them in initData, so
 * init must run first. Finally it loads the item image and registers the order callbacks in
 * initEvent. The state code decides whether the order button is hidden and which remaining-time
 * label is shown, and it is passed on to the payment page when an order is accepted.
 */
package cn.mividor.android.qibao.context.fragment.userchild;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.context.MainActivity;
import cn.mividor.android.qibao.context.paypage.PaymentModeFragment;
import cn.mividor.android.qibao.model.QibaoRoleInfo;
import cn.mividor.android.qibao.model.QibaoSaleSu;
import cn.mividor.android.qibao.utils.Util;
import cn.mividor.android.qibao.widget.QBXMLWebView;
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;
import cn.mividor.android.qibao.widget.QibaoFragment;

import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class MyRoleDetailFragment extends QibaoFragment {
	private QibaoSaleSu qibaoItem;

	private TextView tv_roledetail_name;
	private TextView tv_roledetail_level;
	private TextView tv_role_endtime, tv_role_time;
	private TextView tv_roledetail_id;
	private TextView tv_roledetail_rmb;
	private QBXMLWebView xmlView;
	/**
	 * Static, so the form and guard-list fragments can read it without a reference to this
	 * fragment. They call methods on it with no null check, so it must be set before either of
	 * them is created.
	 */
	public static QibaoRoleInfo roleInfo;
	private ImageView iv_role;

	private ProgressBar progressBar;
	private TextView tv_state;
	private Animation showAction = null;
	private Animation hideAction = null;

	private RelativeLayout order_status;
	/**终结道具*/
	private TextView tv_role_enditem;
	/**废弃道具*/
	private TextView tv_role_deaditem;

	/**
	 * State code from Util.gettype. Values -1, 3 and 4 hide the order button, and values 0 to 4
	 * pick the remaining-time label.
	 */
	private int type;
	private FinalBitmap fitmap;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_role_detail, null);
		// Throws if the fragment was created without arguments. The value is cast directly, so
		// "itemDetail" must hold a QibaoSaleSu.
		qibaoItem = (QibaoSaleSu) getArguments().getSerializable("itemDetail");
		type = Util.gettype(qibaoItem.getCurrentStateName());
		fitmap = FinalBitmap.create(getActivity());
		init(inflater, view);
		initData();
		QibaoActionBarActivity activity = (QibaoActionBarActivity) getActivity();
		activity.getSupportActionBar().setTitle("角色信息");
		activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		fitmap.display(iv_role, Util.getUserImageUrl(qibaoItem.getItemImage()));
		initEvent();
		return view;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	private void initEvent()

	{
		initSuperEvent();
		// onInit shows the spinner, then either onUnlegalityOrder or onLegalityOrder hides it
		// again; an illegal order only shows the returned message.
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
				FragmentTransaction transaction = getFragmentManager()
						.beginTransaction();
				Bundle bundle = new Bundle();
				bundle.putSerializable("object", qibaoItem);
				bundle.putInt("type", type);
				// The order id comes from the "gpayOrderId" key and the buyer's pay amount from
				// the "message" key of the result map; a missing key puts null in the bundle.
				bundle.putString("order", result.get("gpayOrderId"));

				bundle.putString("detailtype", "角色");
				bundle.putString("buyerPayAmount", result.get("message"));
				// Pushes a new PaymentModeFragment onto the "User" stack and reads it straight
				// back as the current entry, so the bundle lands on the instance that is shown.
				MainActivity.fragmentStack.get("User").pushActivity(new PaymentModeFragment());
				Fragment fragment = MainActivity.fragmentStack.get("User").currentActivity();
				fragment.setArguments(bundle);
				transaction.replace(R.id.fl_main, fragment);
				transaction.setCustomAnimations(android.R.anim.fade_in,
						android.R.anim.fade_out);
				// Pressing back returns from the payment page to this detail page.
				transaction.addToBackStack(null);
				transaction.commit();
			}

			@Override
			public void onInit() {
				progressBar.setVisibility(View.VISIBLE);// 加载出请稍后
			}
		}, qibaoItem, false, 0);
	}

	private void init(LayoutInflater inflater, View view) {
		xmlView = (QBXMLWebView) view.findViewById(R.id.xml_view);
		iv_role = (ImageView) view.findViewById(R.id.iv_role);
		tv_roledetail_name = (TextView) view
				.findViewById(R.id.tv_roledetail_name);
		tv_roledetail_level = (TextView) view
				.findViewById(R.id.tv_roledetail_level);
		tv_role_endtime = (TextView) view
				.findViewById(R.id.tv_role_endtime);
		tv_role_time = (TextView) view
				.findViewById(R.id.tv_role_time);
		tv_roledetail_id = (TextView) view.findViewById(R.id.tv_roledetail_id);
		tv_roledetail_rmb = (TextView) view
				.findViewById(R.id.tv_roledetail_rmb);
		progressBar = (ProgressBar) view.findViewById(R.id.roleinfo_progressBar);

		// Slides the view in from one own height below to its place over 300 ms; hideAction below
		// does the reverse.
		showAction = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
		        TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
		        TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
		        TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		showAction.setDuration(300);
		hideAction = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
		        TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
		        TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
		        TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
		hideAction.setDuration(300);

		order_status = (RelativeLayout) view.findViewById(R.id.order_status);
		tv_state = (TextView) view.findViewById(R.id.tv_state);
		tv_role_enditem = (TextView) view.findViewById(R.id.tv_role_enditem);
		// Both item labels start hidden; initData shows the discarded-item label only when a
		// business end date exists.
		tv_role_enditem.setVisibility(View.GONE);
		tv_role_deaditem = (TextView) view.findViewById(R.id.tv_role_deaditem);
		tv_role_deaditem.setVisibility(View.GONE);
		initSuperView(inflater, view);
		// Listings whose state code is -1, 3 or 4 get no order button.
		if(type==-1||type==3||type==4)
		btnOrder.setVisibility(View.GONE);
	}

	private void initData() {
		tv_roledetail_name.setText(qibaoItem.getItemName());
		String level;
		// A reborn role shows its rebirth level, e.g. rebirth level 5 gives "转生5级". Otherwise the
		// plain item level is shown, e.g. 60 gives "60级".
		if (qibaoItem.getRebirthTimes() > 0) {
			level = "转生" + qibaoItem.getRebirthLevel() + "级";
		} else {
			level = qibaoItem.getItemLevel() + "级";
		}
		tv_roledetail_level.setText(level);

		// Slashes in the date become dashes, e.g. "x/y" becomes "x-y"; a null date hides its
		// label.
		if (qibaoItem.getPublictiyEndTime() != null) {
			tv_role_endtime.setText((qibaoItem.getPublictiyEndTime()).replace(
					"/", "-"));
		} else {
			tv_role_endtime.setVisibility(View.GONE);
		}
		/**判断是不是终结存在*/
		if (qibaoItem.getEndOrderTime() != null) {
			tv_role_time.setText((qibaoItem.getEndOrderTime()).replace(
					"/", "-"));
		} else {
			tv_role_time.setVisibility(View.GONE);
		}
		/**判断是不是废弃存在*/
		if (qibaoItem.getBusinessEndDate() != null) {
			// A business end date overwrites the end-order time in tv_role_time and shows the
			// label again even if the check above hid it; its "T" separator becomes a space.
			tv_role_deaditem.setVisibility(View.VISIBLE);
			tv_role_time.setVisibility(View.VISIBLE);
			tv_role_time.setText((qibaoItem.getBusinessEndDate()).replace("T", " "));
		}
		tv_roledetail_rmb.setText(qibaoItem.getShowItemPrice());

		tv_roledetail_id.setText(qibaoItem.getItemInfoCode() + "");

		// The state text wins over the sale type. If both are null, the status row keeps its
		// layout visibility.
		if(qibaoItem.getState() != null){
			order_status.setVisibility(View.VISIBLE);
			tv_state.setText(qibaoItem.getState());
		} else if(qibaoItem.getSaleType() != null) {
			order_status.setVisibility(View.VISIBLE);
			tv_state.setText(qibaoItem.getSaleType());
		}

		// Shows the end-time label again even if a null publicity date hid it above. Codes 0 and 1
		// label it remaining sale time, 2 and 3 remaining publicity time, 4 remaining auction
		// time, and any other code hides it.
		if(qibaoItem.getBusinessValidDate()!=null){
			tv_role_endtime.setVisibility(View.VISIBLE);
			switch (type) {
			case 0:
				tv_role_endtime.setText("剩余出售时间："+qibaoItem.getBusinessValidDate());
				break;
				case 1:
					tv_role_endtime.setText("剩余出售时间："+qibaoItem.getBusinessValidDate());
					break;
				case 2:
					tv_role_endtime.setText("剩余公示时间："+qibaoItem.getBusinessValidDate());
					break;
				case 3:
					tv_role_endtime.setText("剩余公示时间："+qibaoItem.getBusinessValidDate());
					break;
				case 4:
					tv_role_endtime.setText("剩余拍卖时间："+qibaoItem.getBusinessValidDate());
					break;
				default:
					tv_role_endtime.setVisibility(View.GONE);
					break;
				}
			}
		// Hides the spinner. xmlView then loads the detail page for the item code and the goods
		// type id that Util.getGoodTypeId derives from the item's base type and type.
		progressBar.setVisibility(View.GONE);
		xmlView.setWebInfo(qibaoItem.getItemInfoCode(), Util.getGoodTypeId(qibaoItem.getItemTypeBase(), qibaoItem.getItemType()));
	}
}
