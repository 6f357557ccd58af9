/*
 * Shows a role's pets in an expandable list that keeps at most one group open. The role comes from
 * the static roleInfo of RoleDetailFragment, UnPayRoleDetailFragment or PayRoleDetailFragment,
 * whichever is set first in that order.
 */
package cn.mividor.android.qibao.context.fragment.categorychild;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.context.fragment.userchild.PayRoleDetailFragment;
import cn.mividor.android.qibao.context.fragment.userchild.UnPayRoleDetailFragment;
import cn.mividor.android.qibao.model.QibaoRoleInfo;
import cn.mividor.android.qibao.widget.PetsListAdapter;

public class RolePetsListFragment extends Fragment {
	private ExpandableListView petsListView;
	private PetsListAdapter adapter;
	private QibaoRoleInfo roleInfo;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.fragment_role_pets, null);
		petsListView=(ExpandableListView) v.findViewById(R.id.list_role_pets);
		
		// Removes the default expand arrow of the groups.
		petsListView.setGroupIndicator(null);
		adapter=new PetsListAdapter(getActivity());
		// One of the three static fields must be set before this view is built, because roleInfo
		// is dereferenced right after.
		if (RoleDetailFragment.roleInfo != null) {
			roleInfo = RoleDetailFragment.roleInfo;
		}else if(UnPayRoleDetailFragment.roleInfo!=null){
			roleInfo=UnPayRoleDetailFragment.roleInfo;
		}else if(PayRoleDetailFragment.roleInfo!=null){
			roleInfo=PayRoleDetailFragment.roleInfo;
		}
		adapter.setData(roleInfo.getPetList());
		
		petsListView.setAdapter(adapter);
		petsListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			
			@Override
			public void onGroupExpand(int groupPosition) {
				// The group passed in is already expanded when this runs, so the check holds for
				// every other index and all other groups are collapsed.
				for (int i = 0; i < adapter.getGroupCount(); i++) {
					if (groupPosition != i) {// 将其他已打开的父项关闭
						if (petsListView.isGroupExpanded(groupPosition)) {
							petsListView.collapseGroup(i);
						}
					}
				}
			}
		});
		return v;
	}

}
