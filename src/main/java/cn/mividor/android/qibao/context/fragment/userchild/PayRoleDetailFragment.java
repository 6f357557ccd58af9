/*
 * Shows the details of one paid order item, which the caller passes in the fragment arguments
 * under "itemDetail". onCreate reads that item and creates the image loader. onCreateView then
 * inflates the layout, sets the action bar title, binds the widgets in initView and fills them in
 * initEvent. That order matters: initView and initEvent both read qibaoItem, so they only work
 * after onCreate has run.
 */
package cn.mividor.android.qibao.context.fragment.userchild;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.model.QibaoPayItem;
import cn.mividor.android.qibao.model.QibaoRoleInfo;
import cn.mividor.android.qibao.utils.Util;
import cn.mividor.android.qibao.widget.QBXMLWebView;
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;

import net.tsz.afinal.FinalBitmap;

public class PayRoleDetailFragment extends Fragment{
	private ImageView imagItemIcon;
	private TextView tvContentType;
	private TextView tvContentName;
	private TextView tvContentLevel;
	private TextView tvOrderTime;
	private TextView tvPrice;
	private QibaoPayItem qibaoItem;
	private FinalBitmap fitmap;
	private ProgressBar progressBar;
	private TextView tvCode;
	private TextView tvPayState;
	private QBXMLWebView xmlView;
	private RelativeLayout relPayBar;
	public static QibaoRoleInfo roleInfo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initBefore();
	}
	/**
	 * <b>Summary: </b> 初始化一些数据<br>
	 */
	private void initBefore(){
		// The arguments must be non-null and must hold a QibaoPayItem under "itemDetail".
		// Otherwise this throws a NullPointerException or ClassCastException, and every later step
		// depends on qibaoItem.
		qibaoItem = (QibaoPayItem) getArguments().getSerializable("itemDetail");
		fitmap=FinalBitmap.create(getActivity());
	}
	private Animation showAction;
	private Animation hideAction;
	private Button btnPay;
	boolean menuShowed;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_payrole_detail, null);
		((QibaoActionBarActivity)getActivity()).getSupportActionBar().setTitle("订单详情");
		((QibaoActionBarActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		initView(view);
		initEvent();
		return view;
	}
	/**
	 * <b>Summary: </b> 初始化View<br>
	 */
	private void initView(View root){
		tvPayState = (TextView) root.findViewById(R.id.tv_pay_order_state_content);
		imagItemIcon = (ImageView) root.findViewById(R.id.imag_pay_item_icon);
		tvContentType = (TextView) root.findViewById(R.id.tv_pay_content_type);
		tvContentName = (TextView) root.findViewById(R.id.tv_pay_content_name);
		tvContentLevel = (TextView) root.findViewById(R.id.tv_pay_content_level);
		tvOrderTime = (TextView) root.findViewById(R.id.tv_pay_order_time);
		tvPrice = (TextView) root.findViewById(R.id.tv_pay_price);
		progressBar = (ProgressBar) root.findViewById(R.id.progressbar_payrole_detail);
		progressBar.setVisibility(View.GONE);
		xmlView = (QBXMLWebView) root.findViewById(R.id.xml_view);
		// The web view gets the item code plus a type id that Util derives from the base type and
		// the specific type.
		xmlView.setWebInfo(qibaoItem.getItemInfoCode(),
				Util.getGoodTypeId(qibaoItem.getItemTypeBase(),qibaoItem.getItemType()));
		relPayBar = (RelativeLayout) root.findViewById(R.id.rel_pay_bar);
		tvCode = (TextView) root.findViewById(R.id.tv_payrole_price);
		// Slides the view up from one of its own heights below into place over 300 ms. hideAction
		// is the exact reverse, from 0 to one height down.
		showAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
							Animation.RELATIVE_TO_SELF, 1,Animation.RELATIVE_TO_SELF, 0);
		showAction.setDuration(300);
		hideAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
							Animation.RELATIVE_TO_SELF, 0,Animation.RELATIVE_TO_SELF, 1);
		hideAction.setDuration(300);
		menuShowed = false;
		btnPay = (Button) root.findViewById(R.id.btn_fragment_buy);
		// The buy button and the pay bar (hidden in initEvent) start hidden, so this screen only
		// displays the order.
		btnPay.setVisibility(View.GONE);
	}
	private void initEvent(){
		relPayBar.setVisibility(View.GONE);
		// Takes the fourth "/"-separated segment of the image path as the icon name. For example,
		// "/a/b/c" splits to ["", "a", "b", "c"] and yields "c". A path with fewer than four
		// segments throws ArrayIndexOutOfBoundsException.
		String[] imageUrls = qibaoItem.getItemImage().split("/");
		fitmap.display(imagItemIcon, Util.getPayImgUrl(imageUrls[3]));
		if(qibaoItem.getSaleType() !=null)
			tvPayState.setText(qibaoItem.getSaleType());
		// Prefers the specific item type and falls back to the base type. If both are null or
		// empty, the text view keeps its layout default.
		if(qibaoItem.getItemType() != null && qibaoItem.getItemType().length()!=0){
			tvContentType.setText(qibaoItem.getItemType());
		}else if(qibaoItem.getItemTypeBase() != null && qibaoItem.getItemTypeBase().length()!=0){
			tvContentType.setText(qibaoItem.getItemTypeBase());
		}
		tvContentName.setText(qibaoItem.getItemName());
		String level ;
		// Rebirthed items show the rebirth level instead of the plain level. For example,
		// rebirthTimes 2 and rebirthLevel 50 give "转生50级". Otherwise an itemLevel of 50 gives
		// "50级".
		if(qibaoItem.getRebirthTimes() > 0){
			level="转生"+qibaoItem.getRebirthLevel()+"级";
		}else{
			level = qibaoItem.getItemLevel()+"级";
		}
		tvContentLevel.setText(level);
		tvCode.setText("物品编号:"+qibaoItem.getItemInfoCode());
		if(qibaoItem.getEndTradingTime() != null && qibaoItem.getEndTradingTime().length() != 0){
			// Every "/" in the trading end time becomes "-". An empty or null time leaves the
			// order time view unchanged.
			tvOrderTime.setText("订单时间："+ qibaoItem.getEndTradingTime().replace("/", "-"));
		}
		tvPrice.setText(qibaoItem.getShowItemPrice());
	}
	
	
}
