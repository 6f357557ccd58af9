/*
 * Shows a selectable list of game roles and marks the chosen one. setRoles loads roles and turns
 * initial mode back on; in that mode getView also marks the role whose id matches the session's
 * current role. setSelectRole leaves initial mode, clears every checked flag and then checks one
 * role; setUnSelected clears a single flag. The checked flags live on the RoleInfo objects
 * themselves, so they persist across binds.
 */
package cn.mividor.android.qibao.widget;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mividor.android.qibao.Qibao;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.model.RoleInfo;
import cn.mividor.android.qibao.utils.Util;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class RoleAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final FinalBitmap bitmap;
    private final List<RoleInfo> roleInfos;
    private int selectedIndex;
    /**
     * Stays true until setSelectRole runs; while it is true, the session's current role gets the
     * mark even when it is unchecked.
     */
    private boolean isInit=true;
    private final Qibao qibao;

    public RoleAdapter(Context context, Qibao qibao) {
        inflater = LayoutInflater.from(context);
        bitmap = FinalBitmap.create(context);
        roleInfos = new ArrayList<RoleInfo>();
        this.qibao = qibao;
    }

    /**
     * A null or empty list keeps the existing roles and skips the notify, but still turns initial
     * mode back on.
     */
    public void setRoles(List<RoleInfo> list) {
        isInit=true;
        if (list != null&&!list.isEmpty()) {
            roleInfos.clear();
            roleInfos.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * The index must be within roleInfos or get throws; all flags are cleared first, so at most
     * one role ends up checked.
     */
    public void setSelectRole(int selected){
        isInit=false;
        for(RoleInfo userRole:roleInfos){
            userRole.setChecked(false);
        }
        selectedIndex = selected;
        roleInfos.get(selected).setChecked(true);
        notifyDataSetChanged();
    }

    /**
     * Clears only the given flag and leaves initial mode as it is, so the session's role can still
     * be marked while that mode is on.
     */
    public void setUnSelected(int selected){

        selectedIndex = selected;
        roleInfos.get(selected).setChecked(false);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return roleInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return roleInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call and ignores convertView, so the tag is always null and
        // a holder is built each time.
        convertView = inflater.inflate(R.layout.act_role_ada,null);
        RoleHold roleHold = (RoleHold) convertView.getTag();
        if (roleHold == null) {
            roleHold = new RoleHold();
            roleHold.imagRoleIcon = (ImageView) convertView.findViewById(R.id.ada_role_imag);//角色头像
            roleHold.tvRoleName = (TextView) convertView.findViewById(R.id.ada_role_tv_name);//角色名字
            roleHold.tvRoleUnit = (TextView) convertView.findViewById(R.id.ada_role_tv_unit);//角色所属门派
            roleHold.tvRoleLevel = (TextView) convertView.findViewById(R.id.ada_role_tv_level);//角色等级
            roleHold.imagRoleSelect = (ImageView) convertView.findViewById(R.id.ada_role_imag_select);//选中标志
            convertView.setTag(roleHold);
        }
        RoleInfo roleInfoList = roleInfos.get(position);

        bitmap.display(roleHold.imagRoleIcon, Util.getRoleUrl(roleInfoList.getImageNumber()));//设置头像

        roleHold.tvRoleName.setText(roleInfoList.getRoleName());//设置名字

        String religion="门派：" + roleInfoList.getReligion();
        roleHold.tvRoleUnit.setText(religion);

        String level;

        // A level of "转生" gets the rebirth level appended, e.g. rebirth level 3 gives 级别：转生3级; any
        // other level shows as, e.g., 级别：90级.
        if ("转生".equals(roleInfoList.getLevel())) {
            level = "级别：" + roleInfoList.getLevel()+roleInfoList.getRebirthLevel() + "级";
        } else {
            level = "级别：" + roleInfoList.getLevel() + "级";
        }

            Log.i("----->GYYX","选择角色等级"+level);
            roleHold.tvRoleLevel.setText(level);



        // A row is marked when its role is checked, or in initial mode when the session's role id
        // equals this row's. The mark image is only ever set here, never cleared, which relies on
        // each row being freshly inflated.
        if ((roleInfoList.isChecked() || ((qibao.getRoleInfo() != null && qibao.getRoleInfo().getRoleId().equals(roleInfoList.getRoleId())) && isInit))) {
            selectedIndex = position;
            roleHold.imagRoleSelect.setImageResource(R.drawable.ic_selected);
        }

        return convertView;
    }

    class RoleHold {
        ImageView imagRoleIcon;//角色头像
        TextView tvRoleName;//角色名字
        TextView tvRoleUnit;//角色所属门派
        ImageView imagRoleSelect;//选中标志
        TextView tvRoleLevel;//角色等级
    }
}
