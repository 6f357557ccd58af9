/*
 * Shows an unpaid role item in one of two modes, chosen by the "which" argument. In "unpay" mode,
 * payment works as for pets: the order code comes from Util.getGpayOrder, the amount is computed
 * locally, and PaymentModeFragment opens from onPayFragment. In "assign" mode, the base class is
 * told so through have=false and knowAssin(true). Here onInit shows the progress bar, and
 * onLegalityOrder or onUnlegalityOrder hide it again, either opening payment with the order id and
 * amount from the callback's map or showing a toast. initView must run before iniEvent, since
 * iniEvent fills the views initView binds.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.mividor.android.lib.LongTimeTaskAdapter;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.context.MainActivity;
import cn.mividor.android.qibao.context.paypage.PaymentModeFragment;
import cn.mividor.android.qibao.model.QibaoRoleInfo;
import cn.mividor.android.qibao.model.QibaoUnPayItem;
import cn.mividor.android.qibao.utils.Util;
import cn.mividor.android.qibao.utils.XMLHelper;
import cn.mividor.android.qibao.widget.QBXMLWebView;
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;
import cn.mividor.android.qibao.widget.QibaoFragment;
import cn.mividor.android.qibao.widget.RoleChildrenPanelAdapter;
import cn.mividor.android.qibao.widget.RoleGuardsPanelAdapter;
import cn.mividor.android.qibao.widget.RolePetsPanelAdapter;

import java.text.DecimalFormat;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

/**
 * 未支付角色的详细信息
 */
public class UnPayRoleDetailFragment extends QibaoFragment {

	/**
	 * Image loader, created in initBefore and used in iniEvent to load the item icon.
	 */
	private FinalBitmap fitmap;
	private TextView tvPayState, tvContentType, tvContentName, tvContentLevel, tvOrderTime, tvPrice, tvCode;
	private ImageView imagItemIcon;
	
	private ProgressBar progressBar;
	private QibaoUnPayItem qibaoUnpayItem;
	/**
	 * Slide animations built in initView: showAction moves a view up from one of its own heights
	 * below into place, hideAction moves it back down; both last 300 ms.
	 */
	private Animation showAction;
	private Animation hideAction;

	private QBXMLWebView xmlView;

	/**
	 * The three panel adapters are only created when roleInfoAdapter completes.
	 */
	private RolePetsPanelAdapter adapterPet = null;
	private RoleGuardsPanelAdapter adapterGuard = null;
	private RoleChildrenPanelAdapter adapterChild = null;

	GridView gv_widgetPet, gv_widgetAngel, gv_widgetBaby;

	/**
	 * The mode string taken from the arguments; the code compares it with "assign" and "unpay",
	 * and it must be non-null because equals is called on it directly.
	 */
	private String which;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initBefore();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_payrole_detail, null);
		((QibaoActionBarActivity) getActivity()).getSupportActionBar().setTitle("订单详情");
		// Same title rule as the pet screen: no order time means goods details instead of order
		// details.
		if (qibaoUnpayItem.getOrderTime() == null) {
			((QibaoActionBarActivity) getActivity()).getSupportActionBar().setTitle("商品详情");
		}
		((QibaoActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		initView(contentView, inflater);
		iniEvent();
		return contentView;
	}

	private void initBefore() {
		fitmap = FinalBitmap.create(getActivity());
		qibaoUnpayItem = (QibaoUnPayItem) getArguments().getSerializable("itemDetail");
		which = getArguments().getString("which");
	}

	private void initView(View contentView, LayoutInflater inflater) {
		// have is false only in "assign" mode and is passed to the base class together with 0.
		boolean have;
		if (which.equals("assign")) {
			have = false;
		} else {
			have = true;
		}
		setOrderListener(new OrderClickListener() {

			@Override
			public void onUnlegalityOrder(String message) {
				// The progress bar hidden here is the one onInit made visible; the callbacks only
				// read progressBar when they fire, after initView has assigned it.
				if (which.equals("assign")) {
					progressBar.setVisibility(View.GONE);
					Util.showToast(getActivity(), message);
				}
			}

			@Override
			public void onLegalityOrder(Map<String, String> map) {
				if (which.equals("assign")) {
					progressBar.setVisibility(View.GONE);
					FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
					Bundle bundle = new Bundle();
					bundle.putSerializable("object", qibaoUnpayItem);
					bundle.putString("detailtype", "角色");
					// In assign mode, the order id and the payable amount come from the callback's
					// map (keys "gpayOrderId" and "message") rather than being computed here.
					bundle.putString("order", map.get("gpayOrderId"));
					bundle.putString("buyerPayAmount", map.get("message"));
					MainActivity.fragmentStack.get("User").pushActivity(
							new PaymentModeFragment());
					Fragment payModelFragment = MainActivity.fragmentStack.get("User")
							.currentActivity();
					payModelFragment.setArguments(bundle);
					fragmentTransaction.replace(R.id.fl_main, payModelFragment);
					fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
					fragmentTransaction.addToBackStack(null);
					fragmentTransaction.commit();
				}
			}

			@Override
			public void onPayFragment() {
				// Only "unpay" mode pays from here; e.g. charge "5.00" plus price "¥2,300" gives
				// 2305.0, sent as "2305.00".
				if (which.equals("unpay")) {
					FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
					Bundle bundle = new Bundle();
					bundle.putSerializable("object", qibaoUnpayItem);
					bundle.putString("detailtype", "角色");
					bundle.putInt("type", 0);
					bundle.putString("order", Util.getGpayOrder(qibaoUnpayItem.getGpayOrderCode(), qibaoUnpayItem.getSaleType()));
					double price = Double.parseDouble(qibaoUnpayItem.getAssureServiceCharge().replace(",", ""))
							+ Double.parseDouble(qibaoUnpayItem.getShowItemPrice().replace("¥", "").replace(",", ""));
					DecimalFormat df = new DecimalFormat("0.00");
					bundle.putString("buyerPayAmount", df.format(price));
					MainActivity.fragmentStack.get("User").pushActivity(
							new PaymentModeFragment());
					Fragment payModelFragment = MainActivity.fragmentStack.get("User")
							.currentActivity();
					payModelFragment.setArguments(bundle);
					fragmentTransaction.replace(R.id.fl_main, payModelFragment);
					fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
					fragmentTransaction.addToBackStack(null);
					fragmentTransaction.commit();
				}

			}

			@Override
			public void onInit() {
				progressBar.setVisibility(View.VISIBLE);
			}
		}, qibaoUnpayItem, have, 0);
		initSuperView(inflater, contentView);
		if (which.equals("assign")) {
			// In assign mode, an item whose state is "Publicity" also has the base-class order
			// button hidden, so no order can be started from it.
			knowAssin(true);
			if ((qibaoUnpayItem.getState() != null) && (qibaoUnpayItem.getState().equals("Publicity"))) {
				btnOrder.setVisibility(View.GONE);
			}
		}

		tvPayState = (TextView) contentView.findViewById(R.id.tv_pay_order_state_content);
		imagItemIcon = (ImageView) contentView.findViewById(R.id.imag_pay_item_icon);
		tvContentType = (TextView) contentView.findViewById(R.id.tv_pay_content_type);
		tvContentName = (TextView) contentView.findViewById(R.id.tv_pay_content_name);
		tvContentLevel = (TextView) contentView.findViewById(R.id.tv_pay_content_level);
		tvOrderTime = (TextView) contentView.findViewById(R.id.tv_pay_order_time);
		tvPrice = (TextView) contentView.findViewById(R.id.tv_pay_price);
		progressBar = (ProgressBar) contentView.findViewById(R.id.progressbar_payrole_detail);
		// Kept hidden until onInit shows it during an assign-mode order check.
		progressBar.setVisibility(View.GONE);

		

		xmlView=(QBXMLWebView) contentView.findViewById(R.id.xml_view);
		xmlView.setWebInfo(qibaoUnpayItem.getItemInfoCode(),Util.getGoodTypeId(qibaoUnpayItem.getItemTypeBase(), qibaoUnpayItem.getItemType()));
		showAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
				Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
		showAction.setDuration(300);

		hideAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
				Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F);
		hideAction.setDuration(300);
		
		// This field shows the item code in iniEvent, even though it is bound to the payrole price
		// id.
		tvCode = (TextView) contentView.findViewById(R.id.tv_payrole_price);
	}

	// 处理数据
	private void iniEvent() {
		initSuperEvent();
		// Takes the image name as the fourth "/" segment, the same way as the pet screen.
		String[] path = qibaoUnpayItem.getItemImage().split("/");
		fitmap.display(imagItemIcon, Util.getPayImgUrl(path[3]));
		if (qibaoUnpayItem.getItemAppointBuyRoleid() != null) {
			tvPayState.setText("已指定");
		}
		if ((qibaoUnpayItem.getItemType() != null) && (qibaoUnpayItem.getItemType().length() != 0)) {
			tvContentType.setText(qibaoUnpayItem.getItemType());
		} else if ((qibaoUnpayItem.getItemTypeBase() != null) && (qibaoUnpayItem.getItemTypeBase().length() != 0)) {
			tvContentType.setText(qibaoUnpayItem.getItemTypeBase());
		}
		tvContentName.setText(qibaoUnpayItem.getItemName());

		String levelstr;
		if (qibaoUnpayItem.getRebirthTimes() > 0) {

			// Reborn roles show the rebirth level, e.g. rebirth level 3 gives "转生3级"; others show
			// the plain level, e.g. "60级".
			levelstr = "转生" + qibaoUnpayItem.getRebirthLevel() + "级";
		} else {
			levelstr = qibaoUnpayItem.getItemLevel() + "级";
		}
		tvContentLevel.setText(levelstr);
		tvCode.setText("物品编号:"+qibaoUnpayItem.getItemInfoCode());
		// An empty order time is treated like a missing one and hides the row.
		if ((qibaoUnpayItem.getOrderTime() == null) || (qibaoUnpayItem.getOrderTime().length() == 0)) {
			tvOrderTime.setVisibility(View.GONE);
		} else {
			tvOrderTime.setText("订单时间：" + qibaoUnpayItem.getOrderTime().replace("/", "-"));
		}
		// A null price leaves the layout's default text in place.
		if (qibaoUnpayItem.getShowItemPrice() != null) {
			tvPrice.setText(qibaoUnpayItem.getShowItemPrice());
		}
	}

	/**
	 * Static, so the last parsed role is shared by every instance and visible to other classes
	 * until it is overwritten.
	 */
	public static QibaoRoleInfo roleInfo;
	// 在线xml数据请求
	private LongTimeTaskAdapter<String> roleInfoAdapter = new LongTimeTaskAdapter<String>() {

		@Override
		public void OnComplete(String... data) {
			progressBar.setVisibility(View.GONE);
			String xml = data[0];
			XMLHelper mXMLHelper = new XMLHelper();
			roleInfo = mXMLHelper.getQibaoRoleInfoForString(xml);
			roleInfo.setItemID(qibaoUnpayItem.getItemInfoCode());
			adapterPet = new RolePetsPanelAdapter(getActivity());
			adapterPet.setDada(roleInfo.getPetList());
			adapterGuard = new RoleGuardsPanelAdapter(getActivity());
			adapterGuard.setGuard(roleInfo.getGuardList());
			adapterChild = new RoleChildrenPanelAdapter(getActivity());
			adapterChild.setChildren(roleInfo.getChildList());
		}

		@Override
		public void OnError(String error) {
			progressBar.setVisibility(View.GONE);
		}
	};

}
