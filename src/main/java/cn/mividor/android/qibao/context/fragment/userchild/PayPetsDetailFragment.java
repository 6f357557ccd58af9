/*
 * Shows the details of one paid order item passed in the fragment arguments. onCreate reads the
 * item and creates the image loader. onCreateView inflates the layout and sets the action bar,
 * then calls initView and initEvent in that order. initView binds the widgets and hands the item's
 * code and type id to the web view. initEvent fills the texts and the icon, using the fields that
 * initView set.
 */
package cn.mividor.android.qibao.context.fragment.userchild;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.model.QibaoPayItem;
import cn.mividor.android.qibao.utils.Util;
import cn.mividor.android.qibao.widget.QBXMLWebView;
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;

import net.tsz.afinal.FinalBitmap;

public class PayPetsDetailFragment extends Fragment{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initBefore();
	}
	private FinalBitmap bitmap;
	private QibaoPayItem qibaoItem;
	private void initBefore(){
		bitmap = FinalBitmap.create(getActivity());
		Bundle b = getArguments();
		// The arguments must hold a QibaoPayItem under "itemDetail". With no arguments,
		// getArguments returns null and this line throws.
		qibaoItem = (QibaoPayItem) b.getSerializable("itemDetail");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View pv = inflater.inflate(R.layout.fragment_paypets_detail, null);
		((QibaoActionBarActivity)getActivity()).getSupportActionBar().setTitle("订单详情");
		((QibaoActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		initView(pv);
		initEvent();
		return pv;
	}

	private ImageView imagItemIcon;
	private TextView tvContentType,tvPayState,tvContentName,tvContentLevel,tvOrderTime,tvPrice;
	private RelativeLayout relPayBar;
	private TextView tvCode;
	private Button btnPay;
	private ProgressBar progressBar;
	private QBXMLWebView xmlView;
	private void initView(View pv){
		tvPayState = (TextView) pv.findViewById(R.id.tv_pay_order_state_content);
		imagItemIcon = (ImageView)pv.findViewById(R.id.imag_pay_item_icon);
		tvContentType = (TextView)pv.findViewById(R.id.tv_pay_content_type);
		tvContentName = (TextView)pv.findViewById(R.id.tv_pay_content_name);
		tvContentLevel = (TextView)pv.findViewById(R.id.tv_pay_content_level);
		tvOrderTime = (TextView) pv.findViewById(R.id.tv_pay_order_time);
		tvPrice = (TextView)pv.findViewById(R.id.tv_pay_price);
		progressBar = (ProgressBar)pv.findViewById(R.id.progressbar_paylist);
		relPayBar = (RelativeLayout) pv.findViewById(R.id.rel_pay_bar);
		tvCode = (TextView)pv.findViewById(R.id.tv_paypet_code);
		btnPay = (Button)pv.findViewById(R.id.btn_fragment_buy);
		// The pay button and progress bar are hidden every time, so this screen only shows order
		// data.
		btnPay.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		xmlView = (QBXMLWebView)pv.findViewById(R.id.xml_view);
		xmlView.setWebInfo(qibaoItem.getItemInfoCode(), Util.getGoodTypeId(qibaoItem.getItemTypeBase(), qibaoItem.getItemType()));
	}
	
	private void initEvent(){
		relPayBar.setVisibility(View.GONE);
		// Only the fourth "/"-separated segment of the image path is used. For example,
		// "/x/y/z.png" splits into "", "x", "y", "z.png" and passes "z.png". A path with fewer
		// segments throws.
		String[] imgs = qibaoItem.getItemImage().split("/");
		bitmap.display(imagItemIcon, Util.getPayImgUrl(imgs[3]));
		if(qibaoItem.getSaleType()!=null){
			tvPayState.setText(qibaoItem.getSaleType());
		}
		// A non-empty item type wins over the base type. If both are empty, the layout's default
		// text stays.
		if(qibaoItem.getItemType()!=null && qibaoItem.getItemType().length()!=0){
			tvContentType.setText(qibaoItem.getItemType());
		}else if(qibaoItem.getItemTypeBase()!=null && qibaoItem.getItemTypeBase().length()!=0){
			tvContentType.setText(qibaoItem.getItemTypeBase());
		}
		tvContentName.setText(qibaoItem.getItemName());
		tvCode.setText("物品编号:"+qibaoItem.getItemInfoCode());
		if(qibaoItem.getEndTradingTime()!=null && qibaoItem.getEndTradingTime().length()!=0){
			// Slashes become dashes, so "a/b/c" shows as "a-b-c".
			tvOrderTime.setText("订单时间："+qibaoItem.getEndTradingTime().replace("/", "-"));
		}
		// A rebirth count above zero shows the rebirth label in place of the level. Otherwise
		// level 5 shows as "5级".
		String levels = qibaoItem.getRebirthTimes()>0? "转生":qibaoItem.getItemLevel()+"级";
		tvContentLevel.setText(levels);
		tvPrice.setText(qibaoItem.getShowItemPrice());
	}
}
