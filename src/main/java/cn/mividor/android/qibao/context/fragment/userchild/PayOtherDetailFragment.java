/*
 * Shows the detail screen for a paid order that is not equipment, a pet or a role, reading the
 * order from the "itemDetail" argument that PayFragment sets. onCreate loads the item and an image
 * loader. onCreateView binds the views in initView, and initEvent then fills them from the item,
 * so that order is required. Currency orders and prop orders each get their own detail block.
 */
package cn.mividor.android.qibao.context.fragment.userchild;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.model.QibaoPayItem;
import cn.mividor.android.qibao.utils.Util;
import cn.mividor.android.qibao.widget.QBXMLWebView;
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;

import net.tsz.afinal.FinalBitmap;

public class PayOtherDetailFragment extends Fragment{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initBefore();
	}
	private FinalBitmap bitmap;
	private QibaoPayItem qibaoItem;
	private void initBefore(){
		bitmap = FinalBitmap.create(getActivity());
		// This requires arguments holding a QibaoPayItem under "itemDetail"; they are read without
		// a null check.
		Bundle b = getArguments();
		qibaoItem = (QibaoPayItem) b.getSerializable("itemDetail");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View pv = inflater.inflate(R.layout.fragment_payother_detail, null);
		((QibaoActionBarActivity)getActivity()).getSupportActionBar().setTitle("订单详情");
		((QibaoActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		initView(pv);
		initEvent();
		return pv;
	}

	private ImageView imagItemIcon;
	private TextView tvContentType,tvPayState,tvContentName,tvContentLevel,tvOrderTime,tvPrice,tvPayUse;
	private ProgressBar progressBar;
	private TextView tvPayCode;
	private Button btnPay;
	private QBXMLWebView xmlView;
	private TextView tvDetailValue;
	private LinearLayout linMoneyBack;
	private void initView(View pv){
		tvPayState = (TextView) pv.findViewById(R.id.tv_pay_order_state_content);
		imagItemIcon = (ImageView)pv.findViewById(R.id.imag_pay_item_icon);
		tvContentType = (TextView)pv.findViewById(R.id.tv_pay_content_type);
		tvContentName = (TextView)pv.findViewById(R.id.tv_pay_content_name);
		tvContentLevel = (TextView)pv.findViewById(R.id.tv_pay_content_level);
		tvOrderTime = (TextView) pv.findViewById(R.id.tv_pay_order_time);
		tvPrice = (TextView)pv.findViewById(R.id.tv_pay_price);
		tvPayUse = (TextView)pv.findViewById(R.id.tv_pay_use);
		progressBar = (ProgressBar)pv.findViewById(R.id.progressbar);
		tvPayCode = (TextView)pv.findViewById(R.id.tv_payother_code);
		btnPay = (Button)pv.findViewById(R.id.btn_fragment_buy);
		btnPay.setVisibility(View.GONE);
		xmlView = (QBXMLWebView)pv.findViewById(R.id.xml_view);
		linMoneyBack = (LinearLayout)pv.findViewById(R.id.lin_money_black_show);
		tvDetailValue = (TextView)pv.findViewById(R.id.tv_detail_money_value);
	}
	private void initEvent(){
		// The icon URL uses the fourth "/"-separated segment of the image path, so the path needs
		// at least four segments. For "/a/b/c.png" the split gives "", "a", "b", "c.png", and
		// index 3 is "c.png".
		String[] imgs = qibaoItem.getItemImage().split("/");
		bitmap.display(imagItemIcon, Util.getPayImgUrl(imgs[3]));
		if(qibaoItem.getSaleType()!=null){
			tvPayState.setText(qibaoItem.getSaleType());
		}
		// The specific type is preferred, with the base type as fallback; if both are null or
		// empty the view keeps its layout text.
		if(qibaoItem.getItemType()!= null && qibaoItem.getItemType().length()!=0){
			tvContentType.setText(qibaoItem.getItemType());
		}else if(qibaoItem.getItemTypeBase()!= null && qibaoItem.getItemTypeBase().length()!=0){
			tvContentType.setText(qibaoItem.getItemTypeBase());
		}
		tvContentName.setText(qibaoItem.getItemName());
		tvContentLevel.setText(qibaoItem.getItemLevel()+"级");
		// Slashes in the trade end time are shown as dashes.
		if(qibaoItem.getEndTradingTime()!=null && qibaoItem.getEndTradingTime().length()!=0){
			tvOrderTime.setText("订单时间："+qibaoItem.getEndTradingTime().replace("/", "-"));
		}
		tvPrice.setText(qibaoItem.getShowItemPrice());
		tvPayCode.setText("物品编号:"+qibaoItem.getItemInfoCode());
		// Currency orders replace the usage text with the money block, which shows the item name
		// in a color chosen by Util.getWhichColor from the name's length.
		if("问道币".equals(qibaoItem.getItemTypeBase())||"问道币".equals(qibaoItem.getItemType())){
			tvPayUse.setVisibility(View.GONE);
			linMoneyBack.setVisibility(View.VISIBLE);
			if(qibaoItem.getItemName()!=null){
				xmlView.setVisibility(View.GONE);
				int colorProperty = Util.getWhichColor(qibaoItem.getItemName().length(), getActivity());
				tvDetailValue.setTextColor(colorProperty);
				tvDetailValue.setText(qibaoItem.getItemName());
			}
			
		}else if("道具".equals(qibaoItem.getItemTypeBase())||"道具".equals(qibaoItem.getItemType())){
			progressBar.setVisibility(View.GONE);
			xmlView.setVisibility(View.VISIBLE);
			xmlView.setWebInfo(qibaoItem.getItemInfoCode(),Util.getGoodTypeId(qibaoItem.getItemTypeBase(), qibaoItem.getItemType()));
		}
		
	}
}
