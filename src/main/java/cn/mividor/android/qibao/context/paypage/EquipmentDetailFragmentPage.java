/*
 * Read-only item detail built from the "itemDetail", "equipmentType" and "cType" arguments: text
 * fields and the small image are filled, QBXMLWebView gets the item code and type id, and cType
 * picks the remaining-time label.
 */
package cn.mividor.android.qibao.context.paypage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.model.QiBaoShop;
import cn.mividor.android.qibao.model.QibaoItem;
import cn.mividor.android.qibao.utils.Util;
import cn.mividor.android.qibao.widget.QBXMLWebView;
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;

import net.tsz.afinal.FinalBitmap;

/**
 * 支付页点击物品图片进入的装备详情（只读）
 */
public class EquipmentDetailFragmentPage extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_equipment_detail, null);
		QibaoItem qibaoItem = (QibaoItem) getArguments().getSerializable("itemDetail");
		QiBaoShop equipmentType = (QiBaoShop) getArguments().getSerializable("equipmentType");
		// Bundle.getInt gives 0 when "cType" is absent, which selects the sale label; below, a
		// null equipmentType gives the generic equipment title.
		int type = getArguments().getInt("cType");
		((QibaoActionBarActivity) getActivity()).getSupportActionBar()
				.setTitle(equipmentType == null ? "装备信息" : equipmentType.getType() + "信息");
		((QibaoActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// The buy, progress and collect views are hidden because this page only displays; the
		// fields that follow show the end time with any T replaced by a space, and the code joined
		// with "" so setText takes a string, never a resource id.
		view.findViewById(R.id.btn_fragment_buy).setVisibility(View.GONE);
		view.findViewById(R.id.progressbar_equmpdetail).setVisibility(View.GONE);
		view.findViewById(R.id.im_equipment_collect).setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.equipment_detail_name))
				.setText(qibaoItem.getItemTypeName() + "  " + qibaoItem.getItemName());
		((TextView) view.findViewById(R.id.tv_detail_endtime)).setText(qibaoItem.getBusinessEndDate().replace("T", " "));
		((TextView) view.findViewById(R.id.quipment_detail_itemid)).setText(qibaoItem.getItemInfoCode() + "");
		((TextView) view.findViewById(R.id.equipment_detail_rmb)).setText("￥" + qibaoItem.getCurrentItemPrice());
		((TextView) view.findViewById(R.id.equipment_detail_level)).setText(qibaoItem.getItemLevel() + "级");
		FinalBitmap.create(getActivity()).display((ImageView) view.findViewById(R.id.equipment_detail_img),
				Util.getSmallImgUrl(qibaoItem.getItemImage()));
		((QBXMLWebView) view.findViewById(R.id.xml_view)).setWebInfo(qibaoItem.getItemInfoCode(), qibaoItem.getItemTypeId());
		String remaining = null;
		String remin = null;
		// 0–1 use the sale label, 2–3 the public end date with the publicity label, and 4 the
		// auction label; these groups line up with the declaration order of
		// QibaoConstant.ItemState. Any other value leaves the label null and the text blank.
		switch (type) {
		case 0:
		case 1:
			remin = qibaoItem.getBusinessEndDate();
			remaining = "剩余出售时间：";
			break;
		case 2:
		case 3:
			remin = qibaoItem.getPublicEndDate();
			remaining = "剩余公示时间：";
			break;
		case 4:
			remin = qibaoItem.getBusinessEndDate();
			remaining = "剩余拍卖时间：";
			break;
		}
		String time = remaining == null || qibaoItem.getBusinessEndDate() == null ? null
				: Util.getTimeDifference(remin, System.currentTimeMillis());
		((TextView) view.findViewById(R.id.equipment_detail_publicend)).setText(time == null ? "" : remaining + time);
		return view;
	}
}
