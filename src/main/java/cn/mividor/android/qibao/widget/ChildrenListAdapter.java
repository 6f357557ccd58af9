/*
 * Adapts QibaoChild entries for the RoleGroupListAdapter base: groupTexts supplies each group's
 * icon, name and a 相性 label, and getChildView shows the whole entry in a RoleChildWidget. The list
 * and context fields come from the base class.
 */
package cn.mividor.android.qibao.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.mividor.android.qibao.model.QibaoChild;

/**
 * 角色的娃娃列表：组为头像和名称，展开为娃娃详情
 */
public class ChildrenListAdapter extends RoleGroupListAdapter<QibaoChild> {

	public ChildrenListAdapter(Context context) {
		super(context);
	}

	@Override
	protected String[] groupTexts(QibaoChild item) {
		return new String[] {item.getIcon(), item.getName(), "相性:" + item.getPolar()};
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// A recycled view is reused only if it is already a RoleChildWidget; childPosition is
		// ignored because the widget shows the group's own item.
		RoleChildWidget widget = convertView instanceof RoleChildWidget ? (RoleChildWidget) convertView : new RoleChildWidget(context);
		widget.setData(list.get(groupPosition));
		return widget;
	}
}
