/*
 * Shows prop items as rows of a small image, a name-and-level line and a price. setData replaces
 * the list and addData appends a page. Both refresh the view and cache the full list in
 * CacheManager under a key made of the shop type name, type id and item state. clearPage empties
 * the list, and no item state is kept because the rows have no countdown.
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

public class PropListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<QibaoItem> propList;
	private FinalBitmap bitmap;

	public PropListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		propList = new ArrayList<QibaoItem>();
		bitmap = FinalBitmap.create(context);
	}

	/**
	 * Stores the caller's list object itself, so later addData and clearPage calls modify that
	 * same list.
	 */
	public void setData(List<QibaoItem> propList, int typeid, QibaoConstant.ItemState itemState, QiBaoShop qibaoShop) {
		this.propList = propList;
		notifyDataSetChanged();
		CacheManager.set("prop", "propList" + qibaoShop.getTypeName() + typeid + itemState, this.propList);
	}

	public void addData(List<QibaoItem> propList, int typeid, QibaoConstant.ItemState itemState, QiBaoShop qibaoShop) {
		this.propList.addAll(propList);
		notifyDataSetChanged();
		CacheManager.set("prop", "propList" + qibaoShop.getTypeName() + typeid + itemState, this.propList);
	}

	public void clearPage() {
		propList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return propList.size();
	}

	@Override
	public Object getItem(int position) {
		return propList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the PropItemLayout kept in the view's tag; a missing or untagged view is replaced
		// by a freshly inflated row.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.widget_stage_item, null);
		}
		PropItemLayout viewholder = (PropItemLayout) convertView.getTag();
		QibaoItem qibaoItem = propList.get(position);
		if (viewholder == null) {
			viewholder = new PropItemLayout();
			viewholder.tvProplevel = (TextView) convertView.findViewById(R.id.tv_proplevel);
			viewholder.tvMoneyRMB = (TextView) convertView.findViewById(R.id.tv_money_rmb);
			viewholder.ivPropImg = (ImageView) convertView.findViewById(R.id.iv_img_prop);
			convertView.setTag(viewholder);
		}
		viewholder.tvMoneyRMB.setText("￥" + qibaoItem.getCurrentItemPrice());
		// Built by concatenation: name "Stone" at level 3 reads "道具  Stone  3级".
		viewholder.tvProplevel.setText("道具  " + qibaoItem.getItemName() + "  " + qibaoItem.getItemLevel() + "级");
		// Uses the small-image URL variant, where the pet list uses the full image URL.
		bitmap.display(viewholder.ivPropImg, Util.getSmallImgUrl(qibaoItem.getItemImage()));
		return convertView;
	}

	class PropItemLayout {
		TextView tvProplevel;
		TextView tvMoneyRMB;
		ImageView ivPropImg;
	}

}
