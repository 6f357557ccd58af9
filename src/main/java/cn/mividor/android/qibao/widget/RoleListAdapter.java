/*
 * Adapts a list of QibaoItem role listings to rows of widget_money_item, each showing an image, a
 * yuan price, the type, name and level, a flag icon and a remaining-time label. setData replaces
 * the list and addData appends a page. Both notify the view and store the whole list in
 * CacheManager under group "role", keyed by shop type name, server id and item state. The item
 * state stored by those calls picks, in remainTime, which end date and title each row shows, so
 * one of them must run before any row is drawn.
 */
package cn.mividor.android.qibao.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mividor.android.qibao.QibaoConstant;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.model.QiBaoShop;
import cn.mividor.android.qibao.model.QibaoItem;
import cn.mividor.android.qibao.utils.CacheManager;
import cn.mividor.android.qibao.utils.Util;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 角色列表
 */

public class RoleListAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;

	/**
	 * Starts empty so getCount returns 0 before data arrives; setData keeps the caller's list
	 * object itself, so later addData and clearPage change that same list.
	 */
	private List<QibaoItem> roleList;
	private FinalBitmap bitmap;
	/**
	 * State shared by every row; remainTime switches on it to choose the countdown title and date.
	 */
	private QibaoConstant.ItemState itenstate;

	public RoleListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.roleList = new ArrayList<QibaoItem>();
		this.bitmap = FinalBitmap.create(context);
	}

	public void setData(List<QibaoItem> roleList, int server_id,
			QibaoConstant.ItemState itenstate, QiBaoShop qiBaoShop) {
		this.roleList = roleList;
		notifyDataSetChanged();
		this.itenstate = itenstate;
		// Key example: type name "A" and server id 3 give "roleListA3" followed by the state's
		// string form.
		CacheManager.set("role", "roleList" + qiBaoShop.getTypeName()
				+ server_id + itenstate, roleList);
	}

	public void addData(List<QibaoItem> itemList, int server_id,
			QibaoConstant.ItemState itenstate, QiBaoShop qiBaoShop) {
		// Appends the next page to the current list, then caches the combined list under the same
		// key scheme as setData.
		this.roleList.addAll(itemList);
		notifyDataSetChanged();
		this.itenstate = itenstate;
		CacheManager.set("role", "roleList" + qiBaoShop.getTypeName()
				+ server_id + itenstate, roleList);
	}

	/**
	 * Empties the list in place; the cached entry is not touched.
	 */
	public void clearPage() {
		this.roleList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return roleList.size();
	}

	@Override
	public Object getItem(int position) {
		return roleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only views that already carry a holder are reused; any other view is replaced by a
		// freshly inflated row, which gets its holder below.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.widget_money_item, null);
		}

		QibaoItem goodProdinfo = roleList.get(position);
		// The holder keeps the row's child views so findViewById runs once per inflated view, not
		// on every bind.
		RoleItemLayout layoutHolder = (RoleItemLayout) convertView.getTag();
		if (layoutHolder == null) {
			layoutHolder = new RoleItemLayout();
			layoutHolder.tvRoleName = (TextView) convertView
					.findViewById(R.id.tv_money_gamemoney);
			layoutHolder.tvsendTime = (TextView) convertView
					.findViewById(R.id.tv_money_average);
			layoutHolder.tvMoneyRMB = (TextView) convertView
					.findViewById(R.id.tv_money_rmb);
			layoutHolder.ivMoneyImg = (ImageView) convertView
					.findViewById(R.id.img_money);
			layoutHolder.imagRoleFlag =  (ImageView) convertView
					.findViewById(R.id.imag_role_flag);
			convertView.setTag(layoutHolder);
		}

		bitmap.display(layoutHolder.ivMoneyImg,
				Util.getImgUrl(goodProdinfo.getItemImage()));

		// Price with a yuan sign in front, e.g. price 120 shows "￥120".
		layoutHolder.tvMoneyRMB
				.setText("￥" + goodProdinfo.getCurrentItemPrice());

		String levelText = "";
		// A rebirth count above zero shows the rebirth level with the rebirth prefix, e.g. rebirth
		// level 5 gives "转生5级"; otherwise the item level is shown plainly, e.g. 80 gives "80级".
		if (goodProdinfo.getRebirthTimes() > 0) {
			levelText = "转生" + goodProdinfo.getRebirthLevel() + "级";
		} else {
			levelText = goodProdinfo.getItemLevel() + "级";
		}

		layoutHolder.tvRoleName.setText(goodProdinfo.getItemTypeName() + "   "
				+ goodProdinfo.getItemName() + "  " + levelText);
		// The flag shows only for a non-null, non-empty appoint role id; it is set to GONE
		// otherwise so a recycled row drops a previous row's flag.
		if (goodProdinfo.getAppointRoleId() != null && goodProdinfo.getAppointRoleId().length() != 0) {
			layoutHolder.imagRoleFlag.setVisibility(View.VISIBLE);

		}else 
		{

			layoutHolder.imagRoleFlag.setVisibility(View.GONE);
		}
		

		remainTime(goodProdinfo, layoutHolder);

		return convertView;
	}

	/**
	 * 剩余时间
	 * */
	private void remainTime(QibaoItem soldProdinfo,
			RoleItemLayout layoutHolder) {
		String remainTitle = null;
		String remainTime = null;
		// SALES and FREESHOW count down to the business end date, both publicity states to the
		// public end date, and AUCTIONPUBLICITY to the business end date with the auction title;
		// any other state leaves the title null and the label blank.
		switch (itenstate) {
		case SALES:
		case FREESHOW:
			remainTitle = "剩余出售时间：";
			remainTime = soldProdinfo.getBusinessEndDate();
			break;
		case PUBLICITY:
		case PUBLICITYANDASSUREING:
			remainTitle = "剩余公示时间：";
			remainTime = soldProdinfo.getPublicEndDate();
			break;
		case AUCTIONPUBLICITY:
			remainTitle = "剩余拍卖时间：";
			remainTime = soldProdinfo.getBusinessEndDate();
			break;

		}
		if (remainTitle != null && soldProdinfo.getBusinessEndDate() != null) {
			// Util.getTimeDifference takes the chosen end date and the current time; a null result
			// clears the label instead of showing a bare title.
			String date = Util.getTimeDifference(remainTime, System
					.currentTimeMillis());
			if (date == null) {
				layoutHolder.tvsendTime.setText("");
			} else {
				layoutHolder.tvsendTime.setText(remainTitle + date);
			}
		} else {
			layoutHolder.tvsendTime.setText("");
		}
	}

	/**
	 * Holds the five child views of one row, stored as the row view's tag.
	 */
	class RoleItemLayout {

		TextView tvsendTime;

		ImageView ivMoneyImg;

		TextView tvRoleName;

		TextView tvMoneyRMB;
		
		ImageView imagRoleFlag;
	}

}
