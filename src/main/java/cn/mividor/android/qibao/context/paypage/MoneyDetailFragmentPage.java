/*
 * Fills a read-only detail view for one item: onCreateView inflates the detail layout, sets the
 * host's action bar, takes the item from the fragment arguments, hides the controls that act on
 * the item, and writes its name, unit price, remaining time, code, price and type into the text
 * views. The host activity must be a QibaoActionBarActivity, or the casts throw.
 */
package cn.mividor.android.qibao.context.paypage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.model.QibaoItem;
import cn.mividor.android.qibao.utils.Util;
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;

/**
 * 支付页点击物品图片进入的问道币详情（只读）
 */
public class MoneyDetailFragmentPage extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_money_detail, null);
		((QibaoActionBarActivity) getActivity()).getSupportActionBar().setTitle("问道币信息");
		((QibaoActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// The arguments must hold a Serializable QibaoItem under "itemDetail"; without arguments
		// or without that key, the later getter calls throw on null.
		QibaoItem qibaoItem = (QibaoItem) getArguments().getSerializable("itemDetail");
		// Hiding the buy button, progress bar and collect icon leaves only the displayed fields,
		// so nothing on this page acts on the item.
		view.findViewById(R.id.btn_fragment_buy).setVisibility(View.GONE);
		view.findViewById(R.id.progressbar_moneydetail).setVisibility(View.GONE);
		view.findViewById(R.id.im_money_collect).setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.tv_detail_money)).setText("问道币  " + qibaoItem.getItemName());
		((TextView) view.findViewById(R.id.tv_detail_unitprice)).setText(qibaoItem.getUnitPriceInt() + "文/元");
		((TextView) view.findViewById(R.id.tv_detail_time)).setText(
				Util.getTimeDifference(qibaoItem.getBusinessEndDate(), System.currentTimeMillis()));
		((TextView) view.findViewById(R.id.tv_detail_itemid)).setText(qibaoItem.getItemInfoCode() + "");
		((TextView) view.findViewById(R.id.tv_detail_rmb)).setText("￥" + qibaoItem.getCurrentItemPrice());
		((TextView) view.findViewById(R.id.tv_money_detail_detail)).setText(qibaoItem.getItemTypeName());
		// The second name line is filled only when getItemNameNum is non-null, and its text colour
		// comes from Util.getWhichColor using that string's length.
		if (qibaoItem.getItemNameNum() != null) {
			TextView tvDown = (TextView) view.findViewById(R.id.tv_detail_money_down);
			tvDown.setTextColor(Util.getWhichColor(qibaoItem.getItemNameNum().length(), getActivity()));
			tvDown.setText(qibaoItem.getItemNameNum());
		}
		return view;
	}
}
