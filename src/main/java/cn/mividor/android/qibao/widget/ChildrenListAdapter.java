package cn.mividor.android.qibao.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.model.QibaoChild;
import cn.mividor.android.qibao.utils.Util;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 角色的娃娃列表：组为头像和名称，展开为娃娃详情
 */
public class ChildrenListAdapter extends BaseExpandableListAdapter {
	private Context context;
	private LayoutInflater inflater;
	private FinalBitmap bitmap;
	private List<QibaoChild> list = new ArrayList<QibaoChild>();

	public ChildrenListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		bitmap = FinalBitmap.create(context);
	}

	public void setData(List<QibaoChild> list) {
		if (list != null) {
			this.list = list;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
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
			convertView = inflater.inflate(R.layout.widget_cycle_listitem, null);
		}
		QibaoChild item = list.get(groupPosition);
		bitmap.display((ImageView) convertView.findViewById(R.id.iv_pet1), Util.getImgUrl(item.getIcon()));
		((TextView) convertView.findViewById(R.id.tv_petname1)).setText(item.getName());
		((TextView) convertView.findViewById(R.id.tv_petlevel1)).setText("相性:" + item.getPolar());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		RoleChildWidget widget = convertView instanceof RoleChildWidget ? (RoleChildWidget) convertView : new RoleChildWidget(context);
		widget.setData(list.get(groupPosition));
		return widget;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
