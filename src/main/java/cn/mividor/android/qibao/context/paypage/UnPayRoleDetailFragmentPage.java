/*
 * Shows the details of one listed or ordered item in a fragment. The item is read from the
 * fragment arguments under "itemDetail". `init` looks up the views and configures the web view and
 * two slide animations. `initData` then fills the views from the same item. The action bar title
 * depends on whether the item has an order time.
 */
package cn.mividor.android.qibao.context.paypage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.model.QibaoRoleInfo;
import cn.mividor.android.qibao.model.QibaoUnPayItem;
import cn.mividor.android.qibao.utils.Util;
import cn.mividor.android.qibao.widget.QBXMLWebView;
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;

import net.tsz.afinal.FinalBitmap;

public class UnPayRoleDetailFragmentPage extends Fragment {
	private QibaoUnPayItem qibaoUnpayItem;
	private FinalBitmap fitmap;
	private TextView tvPayState, tvContentType, tvContentName,
			tvContentLevel, tvOrderTime, tvPrice,tvCode;
	private ImageView imagItemIcon;
	private QBXMLWebView xmlView;
	private ProgressBar progressBar;
	public static QibaoRoleInfo roleInfo;
	private Animation showAction, hideAction;
	@Override
	public View onCreateView(LayoutInflater inflator, ViewGroup contentView,
			Bundle savedInstanceState) {
		// The arguments must hold a serialized `QibaoUnPayItem` under this key, and both `init`
		// and `initData` depend on this field being set first.
		qibaoUnpayItem = (QibaoUnPayItem) this.getArguments().getSerializable(
				"itemDetail");
		fitmap=FinalBitmap.create(getActivity());
		View view = inflator.inflate(R.layout.fragment_payrole_detail, null);
		// `init` must run before `initData`, because `initData` writes into the views that `init`
		// looks up.
		init(view,inflator);
		initData();
		
		((QibaoActionBarActivity)getActivity()).getSupportActionBar().setTitle("订单详情");
		// Only a null order time switches the title to the goods-details text; an empty string
		// keeps the order title, although `initData` hides the time row in both cases.
		if (qibaoUnpayItem.getOrderTime()==null) {
			((QibaoActionBarActivity)getActivity()).getSupportActionBar().setTitle("商品详情");
		}
		
		//显示返回箭头
		((QibaoActionBarActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		return view;
	}

	private void init(View view,LayoutInflater inflator) {
		tvPayState=(TextView) view.findViewById(R.id.tv_pay_order_state_content);
		imagItemIcon = (ImageView)view.findViewById(R.id.imag_pay_item_icon);
		tvContentType=(TextView)view.findViewById(R.id.tv_pay_content_type);
		tvContentName=(TextView)view.findViewById(R.id.tv_pay_content_name);
		tvContentLevel=(TextView)view.findViewById(R.id.tv_pay_content_level);
		tvOrderTime=(TextView)view.findViewById(R.id.tv_pay_order_time);
		tvPrice=(TextView)view.findViewById(R.id.tv_pay_price);
		progressBar=(ProgressBar)view.findViewById(R.id.progressbar_payrole_detail);
		progressBar.setVisibility(View.GONE);
		xmlView=(QBXMLWebView)view.findViewById(R.id.xml_view);
		// The web view gets the item code plus a goods type id derived from both the base type and
		// the type.
		xmlView.setWebInfo(qibaoUnpayItem.getItemInfoCode(), Util.getGoodTypeId(qibaoUnpayItem.getItemTypeBase(), qibaoUnpayItem.getItemType()));
		tvCode=(TextView)view.findViewById(R.id.tv_payrole_price);
		// `showAction` slides from one own-height below into place, and `hideAction` does the
		// reverse, each over 300 ms.
		showAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
				Animation.RELATIVE_TO_SELF, 0);
		showAction.setDuration(300);
		hideAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1);
		hideAction.setDuration(300);
	}

	private void initData() {
		// The image path is split on "/" and segment index 3 becomes the file name; for "/x/y/z"
		// that is "z". A path with fewer segments throws `ArrayIndexOutOfBoundsException`.
		String[] ss = qibaoUnpayItem.getItemImage().split("/");
		fitmap.display(imagItemIcon, Util.getPayImgUrl(ss[3]));
		//设置购买状态
		
		if (qibaoUnpayItem.getItemAppointBuyRoleid()!=null) {
			tvPayState.setText("已指定");
		}
		// Prefers the item type and falls back to the base type when the type is null or empty; if
		// both are empty, the layout's text is left as is.
		if (!(qibaoUnpayItem.getItemType()==null)&&!(qibaoUnpayItem.getItemType().length()==0)) {
			tvContentType.setText(qibaoUnpayItem.getItemType());
		}else if (!(qibaoUnpayItem.getItemTypeBase()==null)&&!(qibaoUnpayItem.getItemTypeBase().length()==0)) {
			tvContentType.setText(qibaoUnpayItem.getItemTypeBase());
		}
		tvContentName.setText(qibaoUnpayItem.getItemName());
		tvContentLevel.setText(qibaoUnpayItem.getItemLevel()+"级");
		tvCode.setText("物品编号:"+qibaoUnpayItem.getItemInfoCode());
		if (qibaoUnpayItem.getOrderTime()==null||qibaoUnpayItem.getOrderTime().length()==0) {
			tvOrderTime.setVisibility(View.GONE);
		}else {
		// Slashes in the order time are shown as hyphens.
		tvOrderTime.setText("订单时间："+qibaoUnpayItem.getOrderTime().replace("/", "-"));
		}
		tvPrice.setText(qibaoUnpayItem.getShowItemPrice());
	}
	
}
