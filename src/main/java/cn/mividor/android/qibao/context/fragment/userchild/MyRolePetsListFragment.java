/*
 * Shows the pet list of the role held in MyRoleDetailFragment.roleInfo as an expandable list,
 * where each group is one pet. The view is inflated, the adapter is filled from that shared static
 * role, and an expand listener keeps only one pet group open at a time. When the role has no pets,
 * a toast is shown and no view is returned.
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
import cn.mividor.android.qibao.widget.PetsListAdapter;

/**
 * 我行当 --》角色列表--》某个角色宠物 --》某个宠物信息
 */
public class MyRolePetsListFragment extends Fragment {

	private ExpandableListView petsListView;
	private PetsListAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_role_pets, null);
		new Qibao((HandledApplication) getActivity().getApplication());
		petsListView = (ExpandableListView) view.findViewById(R.id.list_role_pets);
		petsListView.setGroupIndicator(null);
		adapter = new PetsListAdapter(getActivity());
		// roleInfo is static state that must already be set before this fragment is created; only
		// a non-empty pet list gets an adapter and listener.
		if(MyRoleDetailFragment.roleInfo.getPetList().size() !=0){
			adapter.setData(MyRoleDetailFragment.roleInfo.getPetList());
			petsListView.setAdapter(adapter);
			petsListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
				@Override
				public void onGroupExpand(int groupPosition) {
					// Opening one group collapses every other index, so opening group 2 while
					// group 0 is open leaves only group 2 expanded.
					for (int i = 0; i < adapter.getGroupCount(); i++) {
						if (groupPosition != i) {
							if (petsListView.isGroupExpanded(groupPosition)) {
								petsListView.collapseGroup(i);
							}
						}
					}
				}
			});
		}else{
			Util.showToast(getActivity(),"亲，没有数据");
			// Returning null gives the fragment no view at all, so only the toast remains visible.
			return null;
		}
		return view;
	}

}
