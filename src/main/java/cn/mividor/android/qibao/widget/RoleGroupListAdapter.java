/*
 * An abstract ExpandableListView adapter in which each element of list is one group with exactly
 * one child. Subclasses turn an item into three strings through groupTexts. getGroupView shows
 * those strings as an image, a name and a caption line. Subclasses also supply getChildView for
 * the detail row. setData swaps in a new list and asks the view to refresh.
 */
package cn.mividor.android.qibao.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.utils.Util;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 角色的宠物/守护/娃娃列表：组为头像、名称和一行说明，展开为详情
 */
public abstract class RoleGroupListAdapter<T> extends BaseExpandableListAdapter {
	protected Context context;
	private LayoutInflater inflater;
	private FinalBitmap bitmap;
	/**
	 * The list starts empty, so group counts are 0 before setData. setData stores the caller's
	 * list reference rather than a copy.
	 */
	protected List<T> list = new ArrayList<T>();

	public RoleGroupListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		bitmap = FinalBitmap.create(context);
	}

	public void setData(List<T> list) {
		// A null argument keeps the current list but still notifies, so the view redraws with the
		// old data.
		if (list != null) {
			this.list = list;
		}
		notifyDataSetChanged();
	}

	/** 头像, 名称, 说明 */
	protected abstract String[] groupTexts(T item);

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group has a single detail child, which is why getChild returns the same item as
		// getGroup.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Row views are recycled. A reused convertView shows its previous image until
			// FinalBitmap.display replaces it.
			convertView = inflater.inflate(R.layout.widget_cycle_listitem, null);
		}
		// groupTexts must return at least three elements, or texts[2] throws. texts[0] goes
		// through Util.getImgUrl before loading.
		String[] texts = groupTexts(list.get(groupPosition));
		bitmap.display((ImageView) convertView.findViewById(R.id.iv_pet1), Util.getImgUrl(texts[0]));
		((TextView) convertView.findViewById(R.id.tv_petname1)).setText(texts[1]);
		((TextView) convertView.findViewById(R.id.tv_petlevel1)).setText(texts[2]);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
