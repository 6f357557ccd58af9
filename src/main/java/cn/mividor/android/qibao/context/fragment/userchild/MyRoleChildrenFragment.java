/*
 * Shows the children of the role held in MyRoleDetailFragment.roleInfo as an expandable list in
 * which only one group stays open. MyRoleDetailFragment.roleInfo must be set, with a non-null
 * child list, before this view is created. An empty child list shows a toast and returns no view.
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
import cn.mividor.android.qibao.widget.ChildrenListAdapter;

public class MyRoleChildrenFragment extends Fragment {

    private ChildrenListAdapter adapter;

    private ExpandableListView childListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.widget_role_childs, null);
        new Qibao((HandledApplication) getActivity()
                .getApplication());
        childListView = (ExpandableListView) view
                .findViewById(R.id.list_role_child);
        childListView.setGroupIndicator(null);
        adapter = new ChildrenListAdapter(getActivity());
        if (MyRoleDetailFragment.roleInfo.getChildList().size() != 0) {
            adapter.setData(MyRoleDetailFragment.roleInfo.getChildList());
            childListView.setAdapter(adapter);
            childListView
                    .setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                        @Override
                        public void onGroupExpand(int groupPosition) {
                            // When a group opens, every other group is collapsed; for example,
                            // expanding group 2 of 4 collapses groups 0, 1 and 3.
                            for (int i = 0; i < adapter.getGroupCount(); i++) {
                                if (groupPosition != i) {// 关闭其他分组
                                    if (childListView
                                            .isGroupExpanded(groupPosition)) {
                                        childListView.collapseGroup(i);
                                    }
                                }
                            }
                        }
                    });
            return view;
        }
        Util.showToast(getActivity(), "亲，没有数据");
        // With no children, the fragment shows no view of its own.
        return null;
    }
}
