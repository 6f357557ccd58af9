/*
 * Adapts QibaoPet entries for the RoleGroupListAdapter base: groupTexts supplies each group's
 * icon, name and a level label such as "等级：30级", and getChildView fills a RolePetInfoWidget from
 * the pet. The list and context fields come from the base class.
 */
package cn.mividor.android.qibao.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.mividor.android.qibao.model.QibaoPet;

/**
 * 角色的宠物列表：组为头像和名称，展开为宠物详情
 */
public class PetsListAdapter extends RoleGroupListAdapter<QibaoPet> {

	public PetsListAdapter(Context context) {
		super(context);
	}

	@Override
	protected String[] groupTexts(QibaoPet item) {
		return new String[] {item.getIcon(), item.getName(), "等级：" + item.getLevel() + "级"};
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// A recycled view is reused only if it is already a RolePetInfoWidget, and childPosition
		// is ignored.
		RolePetInfoWidget widget = convertView instanceof RolePetInfoWidget ? (RolePetInfoWidget) convertView : new RolePetInfoWidget(context);
		// An exception while filling the widget is printed, and the widget is still returned,
		// possibly only partly filled, so one bad entry does not stop the list from drawing.
		try {
			widget.setData(list.get(groupPosition));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return widget;
	}
}
