/*
 * Shows a role's child list in an expandable list. The role is taken from the first of three
 * detail fragments, checked in a fixed order, whose static roleInfo is non-null, and expanding one
 * group collapses all the others.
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
import cn.mividor.android.qibao.widget.ChildrenListAdapter;

public class RoleChildrenFragment extends Fragment {
    private ChildrenListAdapter adapter;
    private ExpandableListView childListView;

    private QibaoRoleInfo roleInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.widget_role_childs, null);
        childListView = (ExpandableListView) v
                .findViewById(R.id.list_role_child);
        // Removes the default expand indicator from each group row.
        childListView.setGroupIndicator(null);

        // RoleDetailFragment is checked first, then the unpaid and then the paid detail fragment;
        // the first non-null one is used.
        if (RoleDetailFragment.roleInfo != null) {
            roleInfo = RoleDetailFragment.roleInfo;
        } else if (UnPayRoleDetailFragment.roleInfo != null) {
            roleInfo = UnPayRoleDetailFragment.roleInfo;
        } else if (PayRoleDetailFragment.roleInfo != null) {
            roleInfo = PayRoleDetailFragment.roleInfo;
        }
        adapter = new ChildrenListAdapter(getActivity());

        adapter.setData(roleInfo.getChildList());

        childListView.setAdapter(adapter);
        childListView
                .setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

                    @Override
                    public void onGroupExpand(int groupPosition) {
                        // keep only one group expanded at a time
                        for (int i = 0; i < adapter.getGroupCount(); i++) {
                            if (groupPosition != i) {

                                // groupPosition has just expanded, so this check holds and every
                                // other group is collapsed, leaving only one open.
                                if (childListView
                                        .isGroupExpanded(groupPosition)) {
                                    childListView.collapseGroup(i);
                                }

                            }
                        }
                    }
                });

        return v;
    }

}
