/*
 * Shows a list of QibaoGuard entries as BagsAdapter rows inflated from widget_cycle_listitem, each
 * with an icon, a name and a polar value. setGuard swaps in new data and triggers a refresh, and
 * getView fills rows by position. getView reuses recycled rows by caching their child views in a
 * holder stored as the view tag. Icons load through FinalBitmap from the URL that Util.getImgUrl
 * builds.
 */
package cn.mividor.android.qibao.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.context.fragment.categorychild.RoleDetailFragment;
import cn.mividor.android.qibao.context.fragment.userchild.PayRoleDetailFragment;
import cn.mividor.android.qibao.context.fragment.userchild.UnPayRoleDetailFragment;
import cn.mividor.android.qibao.model.QibaoGuard;
import cn.mividor.android.qibao.model.QibaoRoleInfo;
import cn.mividor.android.qibao.utils.Util;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

//角色护卫Adapter
public class RoleGuardsPanelAdapter extends BagsAdapter {
    private LayoutInflater inflater;
    private List<QibaoGuard> list;
    private FinalBitmap bitmap;

    public RoleGuardsPanelAdapter(Context context) {
        super(context);
        this.inflater = LayoutInflater.from(context);
        // Starts empty so getCount returns 0 until setGuard supplies data.
        this.list = new ArrayList<QibaoGuard>();
        bitmap = FinalBitmap.create(context);
        if (RoleDetailFragment.roleInfo == null && UnPayRoleDetailFragment.roleInfo == null) {
            QibaoRoleInfo roleInfo = PayRoleDetailFragment.roleInfo;
        }
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it appear after the next
     * refresh.
     */
    public void setGuard(List<QibaoGuard> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return position;    // 0,1,2...
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view with no tag is replaced by a fresh inflation, so any reused view
        // reaching the cast below already carries a holder.
        if (convertView == null || convertView.getTag() == null) {    // 第一次动态加载子项
            convertView = inflater.inflate(R.layout.widget_cycle_listitem, null);
        }
        PetsPanelItemLayout layout = (PetsPanelItemLayout) convertView.getTag();
        // Only a freshly inflated row lacks a holder, so the findViewById lookups run once per row
        // view.
        if (layout == null) {
            layout = new PetsPanelItemLayout();
            layout.img = (ImageView) convertView.findViewById(R.id.iv_pet1);
            layout.tvPetname = (TextView) convertView.findViewById(R.id.tv_petname1);
            layout.tvPetlevel = (TextView) convertView.findViewById(R.id.tv_petlevel1);
            convertView.setTag(layout);
        }
        bitmap.display(layout.img, Util.getImgUrl(list.get(position).getIcon()));
        layout.tvPetname.setText(list.get(position).getName());
        // The polar value follows the "相性:" label, e.g. polar 3 shows "相性:3".
        layout.tvPetlevel.setText("相性:" + list.get(position).getPolar());
        return convertView;
    }

    class PetsPanelItemLayout {
        ImageView img;
        TextView tvPetname;
        TextView tvPetlevel;
    }
}
