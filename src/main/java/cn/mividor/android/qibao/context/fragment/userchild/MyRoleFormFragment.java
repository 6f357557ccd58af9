/*
 * Shows one section of the role held in MyRoleDetailFragment.roleInfo in a RoleFormWeight, chosen
 * by the "formType" argument: 0 shows the character data, and any other value shows the 元婴 upgrade
 * data.
 */
package cn.mividor.android.qibao.context.fragment.userchild;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.mividor.android.qibao.HandledApplication;
import cn.mividor.android.qibao.Qibao;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.utils.Util;
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;
import cn.mividor.android.qibao.widget.RoleFormWeight;

/**
 * 角色详细信息之属性
 */
public class MyRoleFormFragment extends Fragment {

	private RoleFormWeight roleFromWeight;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_role_form, null);
		roleFromWeight = (RoleFormWeight) view.findViewById(R.id.role_form);
		new Qibao((HandledApplication) getActivity().getApplication());
		// Arguments must be present and roleInfo must already be set, or the calls below throw.
		Bundle b = getArguments();
		// Both branches pass the item id as a string. The upgrade branch needs a non-null skill
		// list; otherwise it shows a toast and returns null, so no view is shown.
		if (b.getInt("formType") == 0) {
			QibaoActionBarActivity activity = (QibaoActionBarActivity) getActivity();
			activity.getSupportActionBar().setTitle("角色-人物信息");
			roleFromWeight.setData(MyRoleDetailFragment.roleInfo.getQibaoRole(),MyRoleDetailFragment.roleInfo.getItemID()+"");

		} else {
			QibaoActionBarActivity activity = (QibaoActionBarActivity) getActivity();
			activity.getSupportActionBar().setTitle("角色-元婴信息");
			if (MyRoleDetailFragment.roleInfo.getQibaoupgrade().getSkillList() != null){
				roleFromWeight.setData(MyRoleDetailFragment.roleInfo.getQibaoupgrade(),MyRoleDetailFragment.roleInfo.getItemID()+"");
			}else {
				Util.showToast(getActivity(), "亲，没有数据哦");
				return null;
			}
				
		}
			return view;
	}

}
