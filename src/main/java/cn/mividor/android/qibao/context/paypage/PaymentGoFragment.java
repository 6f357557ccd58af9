/*
 * Shows the payment-mode picker for a purchase: it reads the item and amounts from the fragment
 * arguments, fills a header describing the item, then asynchronously asks Qibao for the payment
 * modes available for this order and amount and lists them. Clicking a row records payMode and
 * shows that mode's fee and total through setRmb; confirm then opens GyyxGoFragment with the same
 * arguments plus the chosen mode and total. onCreateView runs initBefore, initView, initEvent and
 * the request in that order, because initView reads the arguments, the listeners need the views,
 * and the callback uses adapter and the progress bar.
 */
package cn.mividor.android.qibao.context.paypage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mividor.android.lib.LongTimeTaskAdapter;
import cn.mividor.android.qibao.HandledApplication;
import cn.mividor.android.qibao.Qibao;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.context.MainActivity;
import cn.mividor.android.qibao.model.QibaoCheckState;
import cn.mividor.android.qibao.model.QibaoItem;
import cn.mividor.android.qibao.model.QibaoPaymentModeItem;
import cn.mividor.android.qibao.model.QibaoSaleSu;
import cn.mividor.android.qibao.model.QibaoUnPayItem;
import cn.mividor.android.qibao.utils.DataTimeUtil;
import cn.mividor.android.qibao.utils.LogUtils;
import cn.mividor.android.qibao.utils.Util;
import cn.mividor.android.qibao.widget.PaymentModeListAdapter;
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 支付方式列表
 */
public class PaymentGoFragment extends Fragment {

	/**
	 * "none" means no mode is chosen: confirm refuses to continue while it holds this value, and
	 * cancel resets it.
	 */
	private String payMode = "none";

	private String order;

	private Button btnPayOk;
	private Button btnPayCancel;

	private FinalBitmap bitmap;

	private TextView tvBuyPoundage;//买家手续费
	private TextView tvPayModePoundage;//支付方式手续费
	private TextView tvPaySum;//支付方式总价格
	
	private ImageView iv_pamentmode;
	private TextView tvGoBlance;//go余额支付

	private TextView tvOtherPay;//其余支付
	private TextView tvOtherPaySum;//其余支付价格

	private RelativeLayout relPayMode;

	private TextView tvPayOtherMode;// 其余支付方式支付金额

	private PaymentModeListAdapter adapter;
	
	private TextView tv_pamentmode_name;
	private TextView tv_pamentmodename_level;
	private TextView tv_pamentmodename_id;
	private TextView tv_pamentmodename_rmb;
	private TextView tv_pamentmodename_remains;
	private TextView tv_pamentmodename_deaditem;
	
	private ProgressBar paymentmode_pb;
	
	/**
	 * Holds one of the QibaoItem, QibaoUnPayItem or QibaoSaleSu argument types; initView and
	 * goAndOtherPayPage branch on which one it is.
	 */
	private Object object;
	/**
	 * Chooses the header text: 0 or 1 shows sale times, 2 or 3 shows public display times, and any
	 * other value leaves both time lines untouched.
	 */
	private int type;
	
	private QibaoItem item;
	private QibaoUnPayItem unpayitem;
	
	private String name;
	private String level;
	private String oderid;
	private String image;
	private String odertime;
	private String showprice;
	private String detailtype;
	
	private Qibao qibao;
	
	/**
	 * Stays null until setRmb runs; goAndOtherPayPage unboxes it into "needpay", and a row click
	 * sets it together with payMode.
	 */
	private Double totleprice;
	private double blance;
	private double paySum;
	/**
	 * Boxed from Bundle.getDouble, which gives 0.0 when the key is absent.
	 */
	private Double assure_fee_Rmb;
	private QibaoCheckState checkState;
	private QibaoSaleSu collecteditem;
	
	/**
	 * Kept parallel to listname: the row position from the list view indexes both, so they are
	 * filled and cleared together.
	 */
	private List<QibaoPaymentModeItem> paymodeitemlist=new ArrayList<QibaoPaymentModeItem>()	;
	
	private ArrayList<String> listname=new ArrayList<String>();

	private LongTimeTaskAdapter<List<QibaoPaymentModeItem>> itemadapter = new LongTimeTaskAdapter<List<QibaoPaymentModeItem>>() {

		// Receives the mode list from the request started in onCreateView and rebuilds both
		// parallel lists from it.
		public void OnComplete(List<QibaoPaymentModeItem>... object) {
			// Both lists are always the same size, so checking listname is enough before clearing
			// both.
			if(listname != null && listname.size() >0){
				listname.clear();
				paymodeitemlist.clear();
			}

			// On a null result the progress bar stays visible and the list is left as it was.
			if (object[0] != null) {
				// 过滤掉不在此页提供的支付方式
				for (QibaoPaymentModeItem obeject : object[0]) {
					// These three modes are skipped and get no row on this page.
					if(obeject.getName().equals("Gpay")||obeject.getName().equals("TenPay")||obeject.getName().equals("WeiXinPay")){
					}else{
						listname.add(obeject.getName());
						paymodeitemlist.add(obeject);
					}
				}
				paymentmode_pb.setVisibility(View.INVISIBLE);
				// -1 marks no row as selected, the same value cancel uses, while a click passes
				// the row index.
				adapter.setdata(listname, -1);
				adapter.notifyDataSetChanged();
			}
		}

		// Hides the spinner and tells the user to go back and retry; the list keeps whatever it
		// already had.
		public void OnError(String errorMessage) {
			paymentmode_pb.setVisibility(View.INVISIBLE);
			Util.showToast(getActivity(), "支付数据加载失败，请返回重试");
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		initBefore();
		View view = inflater.inflate(R.layout.fragment_payment_go, null);
		initView(view);
		initEvent(inflater);
		// The amount sent is paySum converted by Util.getBigDecimal, and the result arrives in
		// itemadapter.
		qibao.getPaymentModeItemList(order, Util.getBigDecimal(paySum), itemadapter).execute();
		return view;
	}

	/**
	 * Assumes the fragment was given arguments; every field read here is used later by initView
	 * and goAndOtherPayPage.
	 */
	private void initBefore(){
		qibao = new Qibao((HandledApplication)getActivity().getApplication());
		bitmap = FinalBitmap.create(getActivity());
		object = getArguments().getSerializable("object");
		type = getArguments().getInt("type");
		order = getArguments().getString("order");
		blance = getArguments().getDouble("blance");
		paySum = getArguments().getDouble("paySum");
		assure_fee_Rmb = getArguments().getDouble("assure_fee_Rmb");
		Log.i("QBZ_GY", "paySum : " + paySum +"  ,assure_fee_Rmb : " +assure_fee_Rmb);
		checkState = (QibaoCheckState) getArguments().getSerializable("checkState");
		detailtype = getArguments().getString("detailtype");

		((QibaoActionBarActivity)getActivity()).getSupportActionBar().setTitle("选择支付方式");
		((QibaoActionBarActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	private void initEvent(final LayoutInflater inflater) {
		lvPaymode.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// The adapter's item at the clicked position is the mode name that confirm
					// will pass on.
					payMode = (String) adapter.getItem(arg2);
					Log.i("DEMO_SDK", "payMode : " + payMode +"  ,item : " + listname.get(arg2));
					relPayMode.setVisibility(View.VISIBLE);
					tvOtherPaySum.setVisibility(View.VISIBLE);
					tvPaySum.setVisibility(View.VISIBLE);
					adapter.setdata(listname, arg2);
					adapter.notifyDataSetChanged();
					// Matching uses contains, so a longer name holding one of these keys maps to
					// that key. Since the exact names TenPay and WeiXinPay are filtered out
					// earlier, their branches match only such longer names. The else branch passes
					// the full name, and setRmb then leaves the previous "other payment" label in
					// place.
					if(listname.get(arg2).contains("TenPay")){
						setRmb(arg2, "TenPay");
					}else if(listname.get(arg2).contains("WeiXinPay")){
						setRmb(arg2, "WeiXinPay");
					}else if(listname.get(arg2).contains("Alipay")){
						setRmb(arg2, "Alipay");
					}else if(listname.get(arg2).contains("BaiFu")){
						setRmb(arg2, "BaiFu");
					}else if(listname.get(arg2).contains("LianLianPay")){
						setRmb(arg2, "LianLianPay");
					}else if(listname.get(arg2).contains("UnionPay")){
						LogUtils.LogI("点击了·UnionPay  pay。。。");
						setRmb(arg2, "UnionPay");
					}else{
						setRmb(arg2, listname.get(arg2));
					}
			}
		});

		btnPayOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtils.LogI("确认支付====》" + payMode);
				// Taps that backIsDoubleClick reports as a double click are only logged and do
				// nothing.
				if(DataTimeUtil.backIsDoubleClick()){
					LogUtils.LogI("doubleClick");
				}else{
					if (payMode.equals("none")) {
						Util.showToast(getActivity(), "请选择一种支付方式");
					} else {
						goAndOtherPayPage();
					}
				}
			}
		});
		// Returns the page to its state before any selection: no mode, totals hidden, no row
		// highlighted.
		btnPayCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				payMode = "none";
				relPayMode.setVisibility(View.GONE);
				tvOtherPaySum.setVisibility(View.GONE);
				tvPaySum.setVisibility(View.GONE);
				adapter.setdata(listname, -1);
				adapter.notifyDataSetChanged();
			}
		});
	}

	private ListView lvPaymode;

	private void initView(View view) {
		lvPaymode = (ListView) view.findViewById(R.id.lv_paymentmode);
		adapter = new PaymentModeListAdapter(getActivity());
		lvPaymode.setAdapter(adapter);
		tvBuyPoundage = (TextView) view.findViewById(R.id.buyers_poundage);
		tvPayModePoundage = (TextView) view.findViewById(R.id.pamentmode_poundage);
		tvPaySum = (TextView) view.findViewById(R.id.tv_sum_price);
		btnPayOk = (Button) view.findViewById(R.id.bt_payment_ok);
		btnPayCancel = (Button) view.findViewById(R.id.bt_payment_cancel);

		tvGoBlance = (TextView) view.findViewById(R.id.tv_fragment_paymode_go_blance);
		// The balance is shown as a raw double, without decimal formatting.
		tvGoBlance.setText("示例商城余额支付："+"￥"+blance);
		tvOtherPay = (TextView) view.findViewById(R.id.tv_fragment_paymode_other);
		tvOtherPaySum = (TextView) view.findViewById(R.id.tv_fragment_paymode_other_sum);
		relPayMode = (RelativeLayout) view.findViewById(R.id.rel_fragment_paymode_pay);
		tvPayOtherMode = (TextView) view.findViewById(R.id.tv_other_mode_pay);
		tv_pamentmode_name = (TextView) view.findViewById(R.id.tv_pamentmode_name);
		iv_pamentmode=(ImageView) view.findViewById(R.id.iv_pamentmode);
		tv_pamentmodename_level = (TextView) view.findViewById(R.id.tv_pamentmodename_level);
		tv_pamentmodename_remains = (TextView) view.findViewById(R.id.tv_pamentmodename_remains);
		tv_pamentmodename_deaditem = (TextView) view.findViewById(R.id.tv_pamentmodename_deaditem);
		
		tv_pamentmodename_id = (TextView) view.findViewById(R.id.tv_pamentmodename_id);
		tv_pamentmodename_rmb = (TextView) view.findViewById(R.id.tv_pamentmodename_rmb);
		paymentmode_pb = (ProgressBar) view.findViewById(R.id.pb_gopaymentmode);
		// Fills name, level, code, price and image from whichever item type was passed, and sets
		// the time lines according to type.
		if(object instanceof QibaoItem){
			item=(QibaoItem)object;
			name = item.getItemName();
			level = item.getItemLevel() + "";
			oderid = item.getItemInfoCode() + "";
			showprice = item.getCurrentItemPrice();
			image=item.getItemImage();
			if(type == 0 || type == 1){
				if(item.getBusinessEndDate() != null){
					String enddate = item.getBusinessEndDate();
					long time = System.currentTimeMillis();
					String times = Util.getTimeDifference(enddate, time);
					tv_pamentmodename_remains.setText("剩余出售时间：" + times);
					// The 'T' separating date and time in the end date is replaced with a space
					// before display.
					tv_pamentmodename_deaditem.setText("出售结束时间：" +enddate.replace("T", " "));
				}
			}else if((type == 2) || (type == 3)){
				if(item.getPublicEndDate() != null){
					String enddate = item.getPublicEndDate();
					long time = System.currentTimeMillis();
					String times = Util.getTimeDifference(enddate, time);
					tv_pamentmodename_remains.setText("剩余公示时间：" + times);
					tv_pamentmodename_deaditem.setText("公示结束时间：" +enddate.replace("T", " "));
				}
			}
			bitmap.display(iv_pamentmode,Util.getSmallImgUrl(image));
		}else if(object instanceof QibaoUnPayItem){
			unpayitem = (QibaoUnPayItem) object;
			name = unpayitem.getItemName();
			level = unpayitem.getItemLevel() + "";
			oderid = unpayitem.getItemInfoCode() + "";
			showprice = unpayitem.getShowItemPrice();
			image=unpayitem.getItemImage();
			odertime = unpayitem.getOrderTime();
			// An unpaid order with an order time shows that time and hides the deadline line
			// instead of the type-based times.
			if(odertime != null){
				tv_pamentmodename_deaditem.setVisibility(View.GONE);
				tv_pamentmodename_remains.setText("订单时间：" + odertime);
			}else{
				if(type == 0 || type == 1){
					if(unpayitem.getBusinessEndDate() != null){
						String enddate = unpayitem.getBusinessEndDate();
						long time = System.currentTimeMillis();
						String times = Util.getTimeDifference(enddate, time);
						tv_pamentmodename_remains.setText("剩余出售时间：" + times);
						tv_pamentmodename_deaditem.setText("出售结束时间：" +enddate.replace("T", " "));
					}
				}else if((type == 2) || (type == 3)){
					if(unpayitem.getPublicEndDate() != null){
						String enddate = unpayitem.getPublicEndDate();
						long time = System.currentTimeMillis();
						String times = Util.getTimeDifference(enddate, time);
						tv_pamentmodename_remains.setText("剩余公示时间：" + times);
						tv_pamentmodename_deaditem.setText("公示结束时间：" +enddate.replace("T", " "));
					}
				}
			}
			bitmap.display(iv_pamentmode,Util.getUserImageUrl(image));
		}else if(object instanceof QibaoSaleSu){
			collecteditem = (QibaoSaleSu) object;
			name = collecteditem.getItemName();
			level = collecteditem.getItemLevel() + "";
			oderid = collecteditem.getItemInfoCode()+ "";
			// Commas are removed from the price, so "1,200" becomes "1200".
			showprice = collecteditem.getShowItemPrice().replace(",", "");
			image = collecteditem.getItemImage();
			if(type == 0 || type == 1){
				tv_pamentmodename_remains.setText("剩余出售时间：" +collecteditem.getBusinessValidDate());
				tv_pamentmodename_deaditem.setVisibility(View.GONE);
			}else if((type == 2) || (type == 3)){
				tv_pamentmodename_remains.setText("剩余公示时间：" + collecteditem.getBusinessValidDate());
				tv_pamentmodename_deaditem.setVisibility(View.GONE);
			}
			bitmap.display(iv_pamentmode,Util.getUserImageUrl(image));
		}
		tv_pamentmode_name.setText(name);
		tv_pamentmodename_level.setText(level + "级");
		tv_pamentmodename_id.setText(oderid);
		// Any ¥ already in the price is stripped so that the symbol is not shown twice after the ￥
		// prefix.
		tv_pamentmodename_rmb.setText("￥"+showprice.replace("¥", ""));
	}

	/**
	 * Builds the next page's arguments from this page's state plus the chosen payMode and the
	 * total from setRmb.
	 */
	private void goAndOtherPayPage() {
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		Bundle bundle = new Bundle();
		if(object instanceof QibaoItem){
			bundle.putSerializable("object", (QibaoItem) object);
		}else if(object instanceof QibaoUnPayItem){
			bundle.putSerializable("object", (QibaoUnPayItem) object);
		}else if(object instanceof QibaoSaleSu){
			bundle.putSerializable("object", (QibaoSaleSu) object);
		}
		bundle.putInt("type", type);
		bundle.putString("order", order);
		bundle.putString("payMode", payMode);
		bundle.putDouble("blance", blance);
		bundle.putString("detailtype", detailtype);
		bundle.putDouble("needpay", totleprice);
		bundle.putDouble("paySum", paySum);
		bundle.putSerializable("checkState", checkState);

		// Pushes a new GyyxGoFragment onto the MainActivity stack selected by
		// Util.getFragmentFrom(object), then reads it back as the current entry so that the
		// arguments can be attached.
		MainActivity.fragmentStack.get(Util.getFragmentFrom(object)).pushActivity(new GyyxGoFragment());
		Fragment nextFragment = MainActivity.fragmentStack.get(Util.getFragmentFrom(object)).currentActivity();
		nextFragment.setArguments(bundle);
		transaction.replace(R.id.fl_main, nextFragment);
		transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
		transaction.addToBackStack(null);
		// commitAllowingStateLoss lets the switch go through even after the activity has saved its
		// state.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * The parameter type shadows the field of the same name. The total is the mode's rmb plus its
	 * fee: rmb 100.00 with fee 1.00 shows ￥101.00 and sets totleprice to 101.0. The buyer fee from
	 * assure_fee_Rmb is displayed but not added to the total.
	 */
	private void setRmb(int arg2,String type){
		tvBuyPoundage.setText("买家手续费："+ "￥"+Util.getBigDecimal(assure_fee_Rmb.doubleValue()));
		tvPayModePoundage.setText("支付方式手续费："+ "￥"+Util.getStrDecimal(paymodeitemlist.get(arg2).getFee_Rmb()));

		BigDecimal alpySum = paymodeitemlist.get(arg2).getRmb().add(paymodeitemlist.get(arg2).getFee_Rmb());
		
		tvPaySum.setText("￥" + Util.getStrDecimal(alpySum));
		totleprice = alpySum.doubleValue();
		// This line shows paySum from the arguments, not the total computed for the chosen mode.
		tvPayOtherMode.setText("其余支付方式支付:￥" + Util.getBigDecimal(paySum));
		if(type.contains("TenPay")){
			tvOtherPay.setText("其余支付方式:"+"财付通支付");
		}else if(type.contains("WeiXinPay")){
			tvOtherPay.setText("其余支付方式:"+"微信支付");
		}else if(type.contains("Alipay")){
			tvOtherPay.setText("其余支付方式:"+"支付宝支付");
		}else if(type.contains("BaiFu")){
			tvOtherPay.setText("其余支付方式:"+"百度钱包");
		}else if(type.contains("LianLianPay")){
			tvOtherPay.setText("其余支付方式:"+"连连支付");
		}else if(type.contains("UnionPay")){
			tvOtherPay.setText("其余支付方式:"+"银联支付");
		}
	}
}
