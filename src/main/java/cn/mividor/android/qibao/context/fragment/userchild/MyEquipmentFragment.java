/*
 * Detail screen for one equipment item that was passed in as the serialized "itemDetail" argument.
 * The item's state name is turned into a numeric type, and that type decides whether the order
 * button is shown and which countdown label appears. Ordering goes through listener hooks in
 * QibaoFragment: onInit shows progress, and a legal order moves to payment while an illegal one
 * shows a toast. The payment screen is pushed onto MainActivity's "User" fragment stack and then
 * swapped into fl_main.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mividor.android.qibao.HandledApplication;
import cn.mividor.android.qibao.Qibao;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.context.MainActivity;
import cn.mividor.android.qibao.context.paypage.PaymentModeFragment;
import cn.mividor.android.qibao.model.QibaoSaleSu;
import cn.mividor.android.qibao.utils.Util;
import cn.mividor.android.qibao.widget.EquipDetailWidget;
import cn.mividor.android.qibao.widget.QBXMLWebView;
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;
import cn.mividor.android.qibao.widget.QibaoFragment;

import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class MyEquipmentFragment extends QibaoFragment {

	private RelativeLayout order_status;
	private ImageView ivEquipmentImg;
	private FinalBitmap bitmap;
	private TextView tvEquipmentReform, tvEquipmentRemainingTime,
			tvEquipmentRmb, tvEquipmentCode, tvEquipmentLevel,
			tvEquipmentName, tv_state, tv_sale_endtime;
	/**
	 * Read from the arguments in onCreateView; every view filled in initData and the order request
	 * depend on it.
	 */
	private QibaoSaleSu qibaoItem;
	private EquipDetailWidget ew_equipmentfo;
	private QBXMLWebView xmlView;
	/**
	 * Result of Util.gettype on the item's state name; cases -1, 3 and 4 hide ordering, and cases
	 * 0 to 4 pick the countdown label.
	 */
	private int type;
	private Qibao qibao;
	private ProgressBar progressbar_equmpdetail;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		qibao = new Qibao(((HandledApplication) getActivity().getApplication()));
		View view = inflater.inflate(R.layout.fragment_equipment_detail, null);
		bitmap = FinalBitmap.create(getActivity());
		qibaoItem = (QibaoSaleSu) getArguments().getSerializable("itemDetail");
		// Must run before init and initData, since both switch on type.
		type = Util.gettype(qibaoItem.getCurrentStateName());
		init(inflater, view);
		initData();
		initEvent();
		((QibaoActionBarActivity) getActivity()).getSupportActionBar()
				.setTitle("装备信息");
		((QibaoActionBarActivity) getActivity()).getSupportActionBar()
				.setDisplayHomeAsUpEnabled(true);
		return view;
	}

	private void initEvent() {
		// Calls initSuperEvent before registering the order listener below.
		initSuperEvent();
		setOrderListener(new OrderClickListener() {

			@Override
			public void onUnlegalityOrder(String message) {
				progressbar_equmpdetail.setVisibility(View.GONE);
				Util.showToast(getActivity(), message);
			}

			@Override
			public void onLegalityOrder(Map<String, String> data) {
				FragmentTransaction ft;
				progressbar_equmpdetail.setVisibility(View.GONE);
				ft = getFragmentManager().beginTransaction();
				Bundle bundle = new Bundle();
				bundle.putSerializable("object", qibaoItem);
				bundle.putInt("type", type);
				// The server's "gpayOrderId" becomes "order", and its "message" value becomes
				// "buyerPayAmount" for the payment screen.
				bundle.putString("order", data.get("gpayOrderId"));
				bundle.putString("detailtype", "装备");
				bundle.putString("buyerPayAmount", data.get("message"));
				// The payment fragment is pushed onto the "User" stack, and the stack's current
				// entry is then read back to receive the arguments and be shown.
				MainActivity.fragmentStack.get("User").pushActivity(new PaymentModeFragment());
				Fragment paymentModeFragment = MainActivity.fragmentStack.get("User").currentActivity();
				paymentModeFragment.setArguments(bundle);
				ft.replace(R.id.fl_main,paymentModeFragment);
				ft.setCustomAnimations(android.R.anim.fade_in,
						android.R.anim.fade_out);
				ft.addToBackStack(null);
				ft.commit();
			}

			@Override
			public void onInit() {
				// onInit turns the progress bar on, and both the legal and the illegal callbacks
				// hide it again.
				progressbar_equmpdetail.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPayFragment() {
			}
		}, qibaoItem, false, 0);
	}

	

	private void init(LayoutInflater inflater, View v) {
		xmlView = (QBXMLWebView) v.findViewById(R.id.xml_view);
		tvEquipmentLevel = (TextView) v.findViewById(R.id.equipment_detail_level);
		tvEquipmentName = (TextView) v.findViewById(R.id.equipment_detail_name);
		tvEquipmentReform = (TextView) v.findViewById(R.id.tv_detail_endtime);
		ivEquipmentImg = (ImageView) v.findViewById(R.id.equipment_detail_img);
		// Fixes the image at 120×120 pixels, because RelativeLayout.LayoutParams takes raw pixels,
		// not dp.
		ivEquipmentImg.setLayoutParams(new RelativeLayout.LayoutParams(120, 120));
		tvEquipmentRemainingTime = (TextView) v.findViewById(R.id.equipment_detail_publicend);
		tvEquipmentRmb = (TextView) v.findViewById(R.id.equipment_detail_rmb);
		tvEquipmentCode = (TextView) v.findViewById(R.id.quipment_detail_itemid);
		progressbar_equmpdetail = (ProgressBar) v.findViewById(R.id.progressbar_equmpdetail);
		order_status=(RelativeLayout) v.findViewById(R.id.order_status);
		tv_state=(TextView) v.findViewById(R.id.tv_state);
		tv_sale_endtime=(TextView) v.findViewById(R.id.tv_sale_endtime);
		// initSuperView must run before the switch, because btnOrder is read there.
		initSuperView(inflater, v);
		// Types -1, 3 and 4 remove the order button; every other type keeps the layout's own
		// visibility.
		switch (type) {
		case -1:
			btnOrder.setVisibility(View.GONE);
			break;
		case 3:
			btnOrder.setVisibility(View.GONE);
			break;
		case 4:
			btnOrder.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	private void initData() {
		String level = qibaoItem.getItemLevel() + "级";
		tvEquipmentLevel.setText(level);
		String name =qibaoItem.getItemTypeBase()+" "+ qibaoItem.getItemName()
				;
		tvEquipmentName.setText(name);
		if (qibaoItem.getBusinessValidDate()!=null) {
			// Types 0 and 1 show remaining sale time, 2 and 3 show remaining publicity time, 4
			// shows remaining auction time, and any other type hides the line.
			switch (type) {
			case 0:
				String stringsellTime="剩余出售时间："+qibaoItem.getBusinessValidDate();
				tvEquipmentRemainingTime.setText(stringsellTime);
				break;
			case 1:
				String stringsellTime1="剩余出售时间："+qibaoItem.getBusinessValidDate();
				tvEquipmentRemainingTime.setText(stringsellTime1);
				break;
			case 2:
				String stringpublicTime="剩余公示时间："+qibaoItem.getBusinessValidDate();
				tvEquipmentRemainingTime.setText(stringpublicTime);
				break;
			case 3:
				String stringpublicTime1="剩余公示时间："+qibaoItem.getBusinessValidDate();
				tvEquipmentRemainingTime.setText(stringpublicTime1);
				break;
			case 4:
				String stringauctionTime="剩余拍卖时间："+qibaoItem.getBusinessValidDate();
				tvEquipmentRemainingTime.setText(stringauctionTime);
				break;
			default:
				tvEquipmentRemainingTime.setVisibility(View.GONE);
				break;
			}
		}else{
			tvEquipmentRemainingTime.setVisibility(View.GONE);
		}
		if (qibaoItem.getBusinessEndDate()!=null) {
			// Replaces the "T" separator of an ISO-style timestamp with a space for display.
			String end="出售结束时间："+qibaoItem.getBusinessEndDate().replace("T", " ");
			tvEquipmentReform.setText(end);
		}else{
			tvEquipmentReform.setVisibility(View.GONE);
		}
		tv_sale_endtime.setVisibility(View.GONE);
		String rmb = qibaoItem.getShowItemPrice();
		tvEquipmentRmb.setText(rmb);
		String code = String.valueOf(qibaoItem.getItemInfoCode());
		tvEquipmentCode.setText(code);
		bitmap.display(ivEquipmentImg,
				Util.getUserImageUrl(qibaoItem.getItemImage()));
		progressbar_equmpdetail.setVisibility(View.GONE);
		// Fills the web view with the item code and a type id built from the item's base type and
		// type.
		xmlView.setWebInfo(qibaoItem.getItemInfoCode(),
				Util.getGoodTypeId(qibaoItem.getItemTypeBase(),
						qibaoItem.getItemType()));
		// A non-null state is preferred over the sale type; if both are null, order_status keeps
		// its layout visibility.
		if (qibaoItem.getState()!=null) {
			order_status.setVisibility(View.VISIBLE);
			tv_state.setText(qibaoItem.getState());
		}else if(qibaoItem.getSaleType()!=null){
			order_status.setVisibility(View.VISIBLE);
			tv_state.setText(qibaoItem.getSaleType());
		}
	}

}
