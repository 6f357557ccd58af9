/*
 * Shows the details of one unpaid pet item and lets the user go on to payment. onCreate reads the
 * QibaoUnPayItem from the "itemDetail" argument. onCreateView then registers an order listener
 * with the base QibaoFragment, binds the views in init and fills them in initData. init must run
 * first, because initData writes into the view fields that init assigns. When the listener's
 * onPayFragment fires, the total (service charge plus shown price) is computed, and a
 * PaymentModeFragment is pushed onto the "User" stack and swapped into the main container.
 */
package cn.mividor.android.qibao.context.fragment.userchild;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.mividor.android.qibao.HandledApplication;
import cn.mividor.android.qibao.Qibao;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.context.MainActivity;
import cn.mividor.android.qibao.context.paypage.PaymentModeFragment;
import cn.mividor.android.qibao.model.QibaoUnPayItem;
import cn.mividor.android.qibao.utils.Util;
import cn.mividor.android.qibao.widget.QBXMLWebView;
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;
import cn.mividor.android.qibao.widget.QibaoFragment;

import java.text.DecimalFormat;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

/*
 * 未支付宠物的详细信息
 */
public class UnPayPetsDetailFragment extends QibaoFragment {

	private Qibao qibao;
	private FinalBitmap bitmap;
	private TextView tvPayState, tvContentType, tvContentName, tvContentLevel,
			tvOrderTime, tvPrice,tvCode;
	private ImageView imagItemIcon;
	private QBXMLWebView xmlView;
	private ProgressBar progressBar;
	private QibaoUnPayItem qibaoUnpayItem;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs in onCreate so that qibaoUnpayItem is set before onCreateView reads it; the
		// arguments must carry a QibaoUnPayItem under "itemDetail".
		initBefore();
	}

	private void initBefore() {
		qibao = new Qibao((HandledApplication) getActivity().getApplication());
		qibaoUnpayItem = (QibaoUnPayItem) getArguments().getSerializable(
				"itemDetail");
		bitmap = FinalBitmap.create(getActivity());

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_paypets_detail,
				null);
		init(contentView, inflater);
		initData();
		((QibaoActionBarActivity) getActivity()).getSupportActionBar()
		.setTitle("订单详情");
		// An item with no order time is shown as goods details, so the "order details" title set
		// just above is overwritten.
		if(qibaoUnpayItem.getOrderTime() == null){
			((QibaoActionBarActivity) getActivity()).getSupportActionBar()
			.setTitle("商品详情");
		}
		((QibaoActionBarActivity) getActivity()).getSupportActionBar()
				.setDisplayHomeAsUpEnabled(true);
		return contentView;
	}

	private void init(View contentView, LayoutInflater inflater) {
		// Only onPayFragment does anything for pets; the validation and init callbacks are left
		// empty.
		setOrderListener(new OrderClickListener() {

			@Override
			public void onPayFragment() {
				FragmentTransaction fragmentTransaction = getFragmentManager()
						.beginTransaction();
				Bundle bundle = new Bundle();
				bundle.putSerializable("object", qibaoUnpayItem);
				bundle.putString("detailtype", "宠物");
				bundle.putInt("type", 0);
				bundle.putString("order", Util.getGpayOrder(qibaoUnpayItem.getGpayOrderCode(), qibaoUnpayItem.getSaleType()));
				// Commas and the yuan sign are stripped because Double.parseDouble accepts
				// neither; e.g. charge "12.50" and price "¥1,000" give 12.5 + 1000 = 1012.5,
				// formatted below as "1012.50".
				double price = Double.parseDouble(qibaoUnpayItem.getAssureServiceCharge().replace(
						",", ""))
						+ Double.parseDouble(qibaoUnpayItem.getShowItemPrice()
								.replace("¥", "").replace(",", ""));
				DecimalFormat df=new DecimalFormat("0.00");
				bundle.putString("buyerPayAmount", df.format(price));
				// The new fragment is pushed first and then read back through currentActivity, so
				// the instance that gets the bundle is the one the stack tracks.
				MainActivity.fragmentStack.get("User").pushActivity(new PaymentModeFragment());
				Fragment payModelFragment = MainActivity.fragmentStack.get(
						"User").currentActivity();
				payModelFragment.setArguments(bundle);
				fragmentTransaction.replace(R.id.fl_main, payModelFragment);
				fragmentTransaction.setCustomAnimations(
						android.R.anim.fade_in, android.R.anim.fade_out);
				// Adding to the back stack lets Back return to this detail screen after the
				// payment page.
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commit();
			}

			@Override
			public void onUnlegalityOrder(String message) {

			}

			@Override
			public void onLegalityOrder(Map<String, String> map) {

			}

			@Override
			public void onInit() {

			}
		}, qibaoUnpayItem, true,0);
		initSuperView(inflater, contentView);
		tvPayState = (TextView) contentView
				.findViewById(R.id.tv_pay_order_state_content);
		imagItemIcon = (ImageView) contentView
				.findViewById(R.id.imag_pay_item_icon);
		tvContentType = (TextView) contentView
				.findViewById(R.id.tv_pay_content_type);
		tvContentName = (TextView) contentView
				.findViewById(R.id.tv_pay_content_name);
		tvContentLevel = (TextView) contentView
				.findViewById(R.id.tv_pay_content_level);
		tvOrderTime = (TextView) contentView
				.findViewById(R.id.tv_pay_order_time);
		tvPrice = (TextView) contentView.findViewById(R.id.tv_pay_price);
		progressBar = (ProgressBar) contentView
				.findViewById(R.id.progressbar_paylist);
		tvCode = (TextView) contentView
				.findViewById(R.id.tv_paypet_code);
		// The progress bar starts hidden; nothing in this fragment shows it again.
		progressBar.setVisibility(View.GONE);
		xmlView = (QBXMLWebView) contentView.findViewById(R.id.xml_view);
		// The web view is given the item code and a goods type id built from the base type and
		// type.
		xmlView.setWebInfo(qibaoUnpayItem.getItemInfoCode(),Util.getGoodTypeId(qibaoUnpayItem.getItemTypeBase(), qibaoUnpayItem.getItemType()));

	}

	private void initData() {
		initSuperEvent();
		// The fourth "/"-separated segment is the image name; e.g. "/img/pets/x.png" splits into
		// "", "img", "pets", "x.png", so index 3 is "x.png".
		String[] path =qibaoUnpayItem.getItemImage().split("/");
		bitmap.display(imagItemIcon, Util.getPayImgUrl(path[3]));
		if (qibaoUnpayItem.getItemAppointBuyRoleid() != null) {
			tvPayState.setText("已指定");
		}
		// Type wins over base type; if both are null or empty, the label keeps its layout text.
		if (qibaoUnpayItem.getItemType() != null&& qibaoUnpayItem.getItemType().length() != 0) {
			tvContentType.setText(qibaoUnpayItem.getItemType());
		} else if ((qibaoUnpayItem.getItemTypeBase() != null) && (qibaoUnpayItem.getItemTypeBase().length() != 0)) {
			tvContentType.setText(qibaoUnpayItem.getItemTypeBase());
		}
		tvContentName.setText(qibaoUnpayItem.getItemName());
		String levelStr;
		// A pet reborn at least once shows only "转生"; otherwise the level gets "级", e.g. 45
		// becomes "45级".
		if (qibaoUnpayItem.getRebirthTimes() > 0) {
			levelStr = "转生";
		} else {
			levelStr = qibaoUnpayItem.getItemLevel() + "级";
		}
		tvContentLevel.setText(levelStr);
		tvCode.setText("物品编号:"+qibaoUnpayItem.getItemInfoCode());
		if(qibaoUnpayItem.getOrderTime() == null){
			// 8 is View.GONE, so the order time row disappears when there is no order time.
			tvOrderTime.setVisibility(8);
		}else{
			// Slashes in the stored time become dashes for display.
			tvOrderTime.setText("订单时间：" + qibaoUnpayItem.getOrderTime().replace("/", "-"));
		}
		tvPrice.setText(qibaoUnpayItem.getShowItemPrice());
	}

}
