/*
 * Shows one role's form in a RoleFormWeight, taking the role from whichever role-detail fragment
 * holds it in a static field. The formType argument chooses the data: 0 sets the action bar title
 * and shows the person info, and any other value shows the upgrade data. Both pass the item ID as
 * text.
 */
package cn.mividor.android.qibao.context.fragment.categorychild;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.mividor.android.qibao.HandledApplication;
import cn.mividor.android.qibao.Qibao;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.context.fragment.userchild.PayRoleDetailFragment;
import cn.mividor.android.qibao.context.fragment.userchild.UnPayRoleDetailFragment;
import cn.mividor.android.qibao.model.QibaoRoleInfo;
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;
import cn.mividor.android.qibao.widget.RoleFormWeight;

public class RoleFormFragment extends Fragment {

    private QibaoRoleInfo roleInfo;
    private RoleFormWeight roleFromWeight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 布局
        View view = inflater.inflate(
                R.layout.fragment_role_form, null);
        roleFromWeight = (RoleFormWeight) view.findViewById(R.id.role_form);
        new Qibao((HandledApplication) getActivity().getApplication());
        // Order sets precedence: the RoleDetailFragment value wins over the unpaid one, which wins
        // over the paid one. One of the three must be set before this view is built.
        if (RoleDetailFragment.roleInfo != null) {
            roleInfo = RoleDetailFragment.roleInfo;
        } else if (UnPayRoleDetailFragment.roleInfo != null) {
            roleInfo = UnPayRoleDetailFragment.roleInfo;
        } else if(PayRoleDetailFragment.roleInfo != null){
            roleInfo = PayRoleDetailFragment.roleInfo;
        }

        // Bundle.getInt returns 0 for a missing key, so arguments without formType take the
        // person-info branch. The arguments Bundle itself must be supplied.
        if(getArguments().getInt("formType") == 0){
            ((QibaoActionBarActivity) getActivity()).getSupportActionBar().setTitle("角色-人物信息");
            roleFromWeight.setData(roleInfo.getQibaoRole(),""+roleInfo.getItemID());
        }else{
            roleFromWeight.setData(roleInfo.getQibaoupgrade(),""+roleInfo.getItemID());
        }


        return view;
    }
}
