/*
 * Lists the guards of MyRoleDetailFragment.roleInfo in an expandable list that keeps at most one
 * group open at a time.
 */
package cn.mividor.android.qibao.context.fragment.userchild;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import cn.mividor.android.qibao.HandledApplication;
import cn.mividor.android.qibao.Qibao;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.utils.Util;
import cn.mividor.android.qibao.widget.GuardsListAdapter;

/**
 * 角色详细信息之守护列表
 */
public class MyRoleGuardListFragment extends Fragment{

	private ExpandableListView guardListView;
	private GuardsListAdapter adapter;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_role_guards, null);
		new Qibao((HandledApplication) getActivity().getApplication());
		guardListView = (ExpandableListView) view.findViewById(R.id.list_role_guard);
		// Removes the default expand arrow from the group rows.
		guardListView.setGroupIndicator(null);
		adapter = new GuardsListAdapter(getActivity());
		// An empty guard list shows a toast and returns null, so no view is shown; a null list
		// throws here.
		if(MyRoleDetailFragment.roleInfo.getGuardList().size()!=0){
			adapter.setData(MyRoleDetailFragment.roleInfo.getGuardList());
			guardListView.setAdapter(adapter);
			guardListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
				
				@Override
				public void onGroupExpand(int groupPosition) {
					// Expanding a group collapses every other group, e.g. opening group 2 of 4
					// collapses 0, 1 and 3. The check tests the group that was just expanded,
					// which is open during this callback.
					for (int i = 0; i < adapter.getGroupCount(); i++) {
						if (groupPosition != i) {
							if (guardListView.isGroupExpanded(groupPosition)) {
								guardListView.collapseGroup(i);
							}
						}
					}
				}
			});
		}else {
			Util.showToast(getActivity(), "亲，没有数据");
			return null;
		}

			return view;
	}
}
