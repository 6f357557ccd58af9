/*
 * Adapts QibaoGuard entries for the RoleGroupListAdapter base: groupTexts supplies each group's
 * icon, name and a 相性 label, and getChildView shows the whole guard in a RoleGuardsWidget. The
 * list and context fields come from the base class.
 */
package cn.mividor.android.qibao.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.mividor.android.qibao.model.QibaoGuard;

/**
 * 角色的守护列表：组为头像和名称，展开为守护详情
 */
public class GuardsListAdapter extends RoleGroupListAdapter<QibaoGuard> {

	public GuardsListAdapter(Context context) {
		super(context);
	}

	@Override
	protected String[] groupTexts(QibaoGuard item) {
		return new String[] {item.getIcon(), item.getName(), "相性:" + item.getPolar()};
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// A recycled view is reused only if it is already a RoleGuardsWidget; childPosition is
		// ignored because the widget shows the group's own item.
		RoleGuardsWidget widget = convertView instanceof RoleGuardsWidget ? (RoleGuardsWidget) convertView : new RoleGuardsWidget(context);
		widget.setData(list.get(groupPosition));
		return widget;
	}
}
