/*
 * Lists a role's guards in an ExpandableListView, taking the role from whichever role-detail
 * fragment holds it in a static field and giving its guard list to a GuardsListAdapter. A
 * group-expand listener keeps the list accordion-style, so only the group just opened stays
 * expanded.
 */
package cn.mividor.android.qibao.context.fragment.categorychild;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import cn.mividor.android.qibao.HandledApplication;
import cn.mividor.android.qibao.Qibao;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.context.fragment.userchild.PayRoleDetailFragment;
import cn.mividor.android.qibao.context.fragment.userchild.UnPayRoleDetailFragment;
import cn.mividor.android.qibao.model.QibaoRoleInfo;
import cn.mividor.android.qibao.widget.GuardsListAdapter;

public class RoleGuardListFragment extends Fragment {

	private QibaoRoleInfo roleInfo;

	private ExpandableListView guardListView;
	private GuardsListAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 布局
		View view = inflater.inflate(
				R.layout.fragment_role_guards, null);
		new Qibao((HandledApplication) getActivity()
				.getApplication());
		guardListView = (ExpandableListView) view
				.findViewById(R.id.list_role_guard);
		// Passing null hides the default expand/collapse arrow on the group rows.
		guardListView.setGroupIndicator(null);
		// Same precedence as the form tab: RoleDetailFragment first, then unpaid, then paid.
		// roleInfo must end up non-null for the adapter call below.
		if (RoleDetailFragment.roleInfo != null) {
			roleInfo = RoleDetailFragment.roleInfo;
		} else if (UnPayRoleDetailFragment.roleInfo != null) {
			roleInfo = UnPayRoleDetailFragment.roleInfo;
		} else if(PayRoleDetailFragment.roleInfo != null){
			roleInfo = PayRoleDetailFragment.roleInfo;
		}
		adapter = new GuardsListAdapter(getActivity());
		adapter.setData(roleInfo.getGuardList());
		// 设置Adapter
		guardListView.setAdapter(adapter);
		guardListView
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
					@Override
					public void onGroupExpand(int groupPosition) {

						// Collapses every group except the one just expanded. For example, with
						// group 0 open and four groups, expanding group 2 collapses groups 0, 1
						// and 3, leaving only 2 open.
						for (int i = 0; i < adapter.getGroupCount(); i++) {
							if (groupPosition != i) {
								if (guardListView.isGroupExpanded(groupPosition)) {
									guardListView.collapseGroup(i);
								}
							}
						}

					}
				});
		return view;
	}

}
