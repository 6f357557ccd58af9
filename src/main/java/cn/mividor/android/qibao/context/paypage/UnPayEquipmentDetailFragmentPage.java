/*
 * Shows the details of one unpaid item that arrives as the serialized "itemDetail" fragment
 * argument. onCreateView creates the helpers and reads the item, then init binds the views and
 * sets up the web view, and initData fills in the text and icon. The item must be loaded before
 * init and initData run, because both read it. The order time decides whether the page acts as an
 * order view or a plain item view.
 */
package cn.mividor.android.qibao.context.paypage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.mividor.android.qibao.HandledApplication;
import cn.mividor.android.qibao.Qibao;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.model.QibaoUnPayItem;
import cn.mividor.android.qibao.utils.Util;
import cn.mividor.android.qibao.widget.QBXMLWebView;
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;

import net.tsz.afinal.FinalBitmap;

public class UnPayEquipmentDetailFragmentPage extends Fragment {
	private QibaoUnPayItem qibaoUnpayItem;
	private TextView tvPayState, tvContentType, tvContentName, tvContentLevel, tvOrderTime, tvPrice, tvCode;
	private ImageView imagItemIcon;
	private Qibao qibao;
	private FinalBitmap bitmap;
	private ProgressBar progressBar;
	private QBXMLWebView xmlView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		qibao = new Qibao((HandledApplication) getActivity().getApplication());
		bitmap = FinalBitmap.create(getActivity());
		// The argument "itemDetail" must hold a QibaoUnPayItem, since the later steps read it
		// without a null check.
		qibaoUnpayItem = (QibaoUnPayItem) getArguments().getSerializable("itemDetail");
		View view = inflater.inflate(R.layout.fragment_payequipment_detail, null);
		init(view, inflater);
		initData();
		((QibaoActionBarActivity) getActivity()).getSupportActionBar().setTitle("订单详情");
		// With no order time, the title is switched to the item-details title.
		if (qibaoUnpayItem.getOrderTime() == null) {
			((QibaoActionBarActivity) getActivity()).getSupportActionBar().setTitle("商品详情");
		}
		((QibaoActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		return view;
	}

	private void init(View view, LayoutInflater inflater) {
		tvPayState = (TextView) view.findViewById(R.id.tv_pay_order_state_content);
		imagItemIcon = (ImageView) view.findViewById(R.id.imag_pay_item_icon);
		tvContentType = (TextView) view.findViewById(R.id.tv_pay_content_type);
		tvContentName = (TextView) view.findViewById(R.id.tv_pay_content_name);
		tvContentLevel = (TextView) view.findViewById(R.id.tv_pay_content_level);
		tvOrderTime = (TextView) view.findViewById(R.id.tv_pay_order_time);
		tvPrice = (TextView) view.findViewById(R.id.tv_pay_price);
		progressBar = (ProgressBar) view.findViewById(R.id.progressbar_paydetail);
		Button btnFragmentBuy = (Button) view.findViewById(R.id.btn_fragment_buy);
		tvCode = (TextView) view.findViewById(R.id.tv_pay_code);
		// The buy button and progress bar are always hidden on this page.
		btnFragmentBuy.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		xmlView = (QBXMLWebView) view.findViewById(R.id.xml_view);
		// The web view gets the item code plus a type id that Util derives from the base type and
		// the specific type.
		xmlView.setWebInfo(qibaoUnpayItem.getItemInfoCode(),
				Util.getGoodTypeId(qibaoUnpayItem.getItemTypeBase(), qibaoUnpayItem.getItemType()));
	}

	private void initData() {
		// The image path needs at least four slash-separated segments. For "/x/y/z.png", split
		// gives ["", "x", "y", "z.png"], so temp[3] is "z.png".
		String temp[] = qibaoUnpayItem.getItemImage().split("/");
		bitmap.display(imagItemIcon, Util.getPayImgUrl(temp[3]));
		// A null appointed-buyer role id leaves the layout's default state text in place.
		if (qibaoUnpayItem.getItemAppointBuyRoleid() == null) {
		} else {
			tvPayState.setText("已指定");
		}

		// The specific type wins, with the base type as fallback. If both are empty, the layout
		// default remains.
		if (qibaoUnpayItem.getItemType() == null || qibaoUnpayItem.getItemType().length() == 0) {
			if (qibaoUnpayItem.getItemTypeBase() == null || qibaoUnpayItem.getItemTypeBase().length() == 0) {
			} else {
				tvContentType.setText(qibaoUnpayItem.getItemTypeBase());
			}
		} else {
			tvContentType.setText(qibaoUnpayItem.getItemType());
		}
		tvContentName.setText(qibaoUnpayItem.getItemName());
		tvContentLevel.setText(qibaoUnpayItem.getItemLevel() + "级");
		tvCode.setText("物品编号:" + qibaoUnpayItem.getItemInfoCode());
		// A null order time hides the row. Otherwise slashes become dashes, so "a/b" shows as
		// "a-b".
		if (qibaoUnpayItem.getOrderTime() == null) {
			tvOrderTime.setVisibility(View.GONE);
		} else {
			tvOrderTime.setText("订单时间：" + qibaoUnpayItem.getOrderTime().replace("/", "-"));
		}
		tvPrice.setText(qibaoUnpayItem.getShowItemPrice());

	}
}
