/*
 * Shows the details of one QibaoUnPayItem read from the "itemDetail" fragment argument: its icon,
 * buy state, type, name, level, item code, order time and price. onCreateView runs initBefore
 * first, which builds the Qibao helper and the FinalBitmap loader, reads the item and sets up the
 * action bar. It then inflates the layout, binds the views in initView and fills them in
 * initEvent, which needs both the item and the bound views. Currency items show a value panel
 * instead of the usage text. Prop items fetch their description asynchronously through
 * Qibao.getPropInfo, with a progress bar shown until the callback runs.
 */
package cn.mividor.android.qibao.context.paypage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.mividor.android.lib.LongTimeTaskAdapter;
import cn.mividor.android.qibao.HandledApplication;
import cn.mividor.android.qibao.Qibao;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.model.QibaoUnPayItem;
import cn.mividor.android.qibao.utils.Util;
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;

import net.tsz.afinal.FinalBitmap;

public class UnPayOtherDetailFragmentPage extends Fragment {
	/**
	 * Deserialized from the "itemDetail" argument and read by every later step, so the fragment
	 * must be created with that argument set.
	 */
	private QibaoUnPayItem qibaoUnpayItem;
	private FinalBitmap bitmap;
	private TextView tvPayState, tvContentType, tvContentName,
			tvContentLevel, tvOrderTime, tvPrice,tvDetailValue,
			tvPayUse,tvCode;
	private ImageView imagItemIcon;
	private Qibao qibao;
	private LinearLayout linMoneyBlack;
	private ProgressBar bar;
	
	@Override
	public View onCreateView(LayoutInflater inflator, ViewGroup contentView,Bundle savedInstanceState) {
		initBefore();
		View view = inflator.inflate(R.layout.fragment_payother_detail, null);
		initView(view,inflator);
		initEvent();
		return view;
	}
	private void initBefore() {
		qibao=new Qibao((HandledApplication) getActivity().getApplication());
		bitmap=FinalBitmap.create(getActivity());
		qibaoUnpayItem = (QibaoUnPayItem) this.getArguments().getSerializable(
				"itemDetail");
		
		((QibaoActionBarActivity)getActivity()).getSupportActionBar().setTitle("订单详情");
		// With no order time, the order-detail title set just above is replaced by the
		// goods-detail title; the same null check hides the order-time row in initEvent.
		if (qibaoUnpayItem.getOrderTime()==null) {
			((QibaoActionBarActivity)getActivity()).getSupportActionBar().setTitle("商品详情");
		}
		//显示返回箭头
		((QibaoActionBarActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}
	private void initView(View view,LayoutInflater inflator) {
		// 获取控件
		tvPayState=(TextView) view.findViewById(R.id.tv_pay_order_state_content);
		imagItemIcon = (ImageView)view.findViewById(R.id.imag_pay_item_icon);
		tvContentType=(TextView)view.findViewById(R.id.tv_pay_content_type);
		tvContentName=(TextView)view.findViewById(R.id.tv_pay_content_name);
		tvContentLevel=(TextView)view.findViewById(R.id.tv_pay_content_level);
		tvOrderTime=(TextView)view.findViewById(R.id.tv_pay_order_time);
		tvPrice=(TextView)view.findViewById(R.id.tv_pay_price);
		tvPayUse=(TextView)view.findViewById(R.id.tv_pay_use);
		bar=(ProgressBar)view.findViewById(R.id.progressbar);
		tvCode=(TextView)view.findViewById(R.id.tv_payother_code);
		linMoneyBlack=(LinearLayout)view.findViewById(R.id.lin_money_black_show);
		tvDetailValue=(TextView)view.findViewById(R.id.tv_detail_money_value);
		
	}

	private void initEvent() {
		// The icon URL comes from the fourth "/"-separated segment of the image path, so the path
		// needs at least four segments; "/a/b/c.png" splits to ["", "a", "b", "c.png"], and
		// "c.png" goes to Util.getPayImgUrl.
		String[] ss = qibaoUnpayItem.getItemImage().split("/");
		bitmap.display(imagItemIcon, Util.getPayImgUrl(ss[3]));
		//设置购买状态
		if (qibaoUnpayItem.getItemAppointBuyRoleid()!=null) {
			// Only a non-null appointed buyer role id changes the state text; otherwise the
			// layout's own text stays.
			tvPayState.setText("已指定");
		}
		// The specific type is preferred and the base type is the fallback; if both are null or
		// empty, the label keeps its layout text.
		if (!(qibaoUnpayItem.getItemType()==null)&&!(qibaoUnpayItem.getItemType().length()==0)) {
			tvContentType.setText(qibaoUnpayItem.getItemType());
		}else if (!(qibaoUnpayItem.getItemTypeBase()==null)&&!(qibaoUnpayItem.getItemTypeBase().length()==0)) {
			tvContentType.setText(qibaoUnpayItem.getItemTypeBase());
		}
		tvContentName.setText(qibaoUnpayItem.getItemName());
		tvContentLevel.setText(qibaoUnpayItem.getItemLevel()+"级");
		tvCode.setText("物品编号:"+qibaoUnpayItem.getItemInfoCode());
		if (qibaoUnpayItem.getOrderTime()==null) {
			tvOrderTime.setVisibility(View.GONE);
		}else {
		// Slashes in the order time become dashes, so "a/b/c" is shown as "a-b-c".
		tvOrderTime.setText("订单时间："+qibaoUnpayItem.getOrderTime().replace("/", "-"));
		}
		tvPrice.setText(qibaoUnpayItem.getShowItemPrice());
		//根据物品类型，如果是问道币，道具做特殊处理，如果是道具，发送请求
		if ("问道币".equals(qibaoUnpayItem.getItemTypeBase())||"问道币".equals(qibaoUnpayItem.getItemType())) {
			// Currency items match on either type field; they swap the usage text for the value
			// panel, which shows the item name in a color that Util.getWhichColor picks from the
			// name's length.
			tvPayUse.setVisibility(View.GONE);
			linMoneyBlack.setVisibility(View.VISIBLE);
			if (qibaoUnpayItem.getItemName()!=null) {
				int colors=Util.getWhichColor(qibaoUnpayItem.getItemName().length(),getActivity());
				tvDetailValue.setTextColor(colors);
				tvDetailValue.setText(qibaoUnpayItem.getItemName());
			}
		}else if("道具".equals(qibaoUnpayItem.getItemTypeBase())||"道具".equals(qibaoUnpayItem.getItemType())){
			// Props are checked only when the item is not currency; the bar stays visible until
			// one of the callbacks below hides it.
			bar.setVisibility(View.VISIBLE);
			qibao.getPropInfo(qibaoUnpayItem.getItemName(), new LongTimeTaskAdapter<String>() {
				
				@Override
				public void OnComplete(String... params) {
					bar.setVisibility(View.GONE);
					// A null or empty first result falls back to the no-description placeholder.
					if (params[0]!=null&&params[0].length()!=0) {
						tvPayUse.setText(params[0]);
					}else {
						tvPayUse.setText("暂无道具描述");
					}
					
				}
				public void OnError(String params0) {
					// The bar is hidden before the default error handling so a failed lookup does
					// not leave it showing.
					bar.setVisibility(View.GONE);
					super.OnError(params0);
				};
			}).execute();
		}
	}
}
