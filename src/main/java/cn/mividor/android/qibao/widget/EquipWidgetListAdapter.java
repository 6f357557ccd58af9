/*
 * Lists QibaoText lines as bare TextViews: setData replaces the list, and getView either creates a
 * TextView row with an EquipLayout holder in its tag or reuses an existing one. It then sets the
 * row's text and the colour that ViewUtil parses from the entry's colour string.
 */
package cn.mividor.android.qibao.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.mividor.android.qibao.model.QibaoText;
import cn.mividor.android.qibao.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 物品属性列表：每条文字一行，按颜色名着色
 */
public class EquipWidgetListAdapter extends BaseAdapter {
	private Context context;
	private List<QibaoText> list = new ArrayList<QibaoText>();

	public EquipWidgetListAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<QibaoText> list) {
		// A null list leaves the current data in place, and notifyDataSetChanged runs either way.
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EquipLayout layout;
		if (convertView == null) {
			layout = new EquipLayout();
			layout.equipTitle = new TextView(context);
			convertView = layout.equipTitle;
			convertView.setTag(layout);
		} else {
			// Any convertView passed back must have been created by this adapter, because its tag
			// is cast to EquipLayout.
			layout = (EquipLayout) convertView.getTag();
		}
		QibaoText text = list.get(position);
		layout.equipTitle.setText(text.getTextStr());
		layout.equipTitle.setTextColor(ViewUtil.stringToParseColor(text.getColor()));
		return convertView;
	}
}
