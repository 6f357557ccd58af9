/*
 * Row binder for the item list: initView inflates the pet-row layout and caches its views, and
 * refreshView fills them from one QibaoItem, choosing which end date and label to show from the
 * list's item state. context and bitmap come from BaseHolder.
 */
package cn.mividor.android.qibao.context.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mividor.android.qibao.QibaoConstant;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.base.BaseHolder;
import cn.mividor.android.qibao.model.QibaoItem;
import cn.mividor.android.qibao.utils.Util;

/**
 * 装备列表的一行（与宠物列表共用 widget_pet_item 布局）
 */
public class EquipmentListHolder extends BaseHolder<QibaoItem> {
	private ImageView ivImg;
	private TextView tvName, tvLevel, tvCode, tvOddTime, tvMoney;

	public EquipmentListHolder(Context context) {
		super(context);
	}

	@Override
	public View initView() {
		View view = View.inflate(context, R.layout.widget_pet_item, null);
		ivImg = (ImageView) view.findViewById(R.id.iv_img_pet);
		tvName = (TextView) view.findViewById(R.id.tv_petname);
		tvLevel = (TextView) view.findViewById(R.id.tv_petlevel);
		tvCode = (TextView) view.findViewById(R.id.tv_totalgrop);
		tvOddTime = (TextView) view.findViewById(R.id.tv_oddtime);
		tvMoney = (TextView) view.findViewById(R.id.tv_pet_rmb);
		return view;
	}

	@Override
	public void refreshView(QibaoItem item, QibaoConstant.ItemState itenstate) {
		bitmap.display(ivImg, Util.getImgUrl(item.getItemImage()));
		tvName.setText(item.getItemName());
		// Reborn items show the rebirth text instead of a level; e.g. rebirth 0 and level 80 gives
		// "80级".
		tvLevel.setText(item.getRebirthTimes() > 0 ? "转生" : item.getItemLevel() + "级");
		tvCode.setText("物品编号：" + item.getItemInfoCode());
		tvMoney.setText("￥" + item.getCurrentItemPrice());
		String remainTime = null;
		String time = null;
		// Auction states count down the business end date, publicity states the public end date,
		// and sales states the business end date.
		switch (itenstate) {
		case AUCTIONPUBLICITY:
			time = item.getBusinessEndDate();
			remainTime = "剩余拍卖时间：";
			break;
		case PUBLICITY:
		case PUBLICITYANDASSUREING:
			time = item.getPublicEndDate();
			remainTime = "剩余公示时间：";
			break;
		case SALES:
		case FREESHOW:
			time = item.getBusinessEndDate();
			remainTime = "剩余出售时间：";
			break;
		}
		// The text is blank when the business end date is null, whichever date was chosen, or when
		// Util.getTimeDifference returns null.
		String odd = remainTime == null || item.getBusinessEndDate() == null ? null
				: Util.getTimeDifference(time, System.currentTimeMillis());
		tvOddTime.setText(odd == null ? "" : remainTime + odd);
	}
}
