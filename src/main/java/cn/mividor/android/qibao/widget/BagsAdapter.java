/*
 * Backs a list of QibaoRoleEquip entries: setData swaps in the list and refreshes, and getView
 * fills a recycled or newly inflated row with the item's icon, name and level. The icon is loaded
 * through FinalBitmap from the URL that Util.getImgUrl builds.
 */
package cn.mividor.android.qibao.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.model.QibaoRoleEquip;
import cn.mividor.android.qibao.utils.Util;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 角色背包物品
 */
public class BagsAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private FinalBitmap bitmap;
	/**
	 * The list starts empty, so getCount returns 0 before any setData call.
	 */
	private List<QibaoRoleEquip> list = new ArrayList<QibaoRoleEquip>();

	public BagsAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		bitmap = FinalBitmap.create(context);
	}

	public void setData(List<QibaoRoleEquip> list) {
		// A null list keeps the current one but still notifies; a non-null list is held by
		// reference, so later changes to it appear after the next refresh.
		if (list != null) {
			this.list = list;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they stay tied to the row's index rather than to the item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is reused when the list passes one back, and its child views are looked up again
		// on each call.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.widget_cycle_listitem, null);
		}
		QibaoRoleEquip equip = list.get(position);
		bitmap.display((ImageView) convertView.findViewById(R.id.iv_pet1), Util.getImgUrl(equip.getIcon()));
		((TextView) convertView.findViewById(R.id.tv_petname1)).setText(equip.getName());
		((TextView) convertView.findViewById(R.id.tv_petlevel1)).setText("等级：" + equip.getLevel() + "级");
		return convertView;
	}
}
