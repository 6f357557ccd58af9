/*
 * Shows a list of QibaoChild entries, one row each, with an icon, a name and a polar value.
 * setChildren replaces the backing list and asks the list view to redraw. getCount and getView
 * then read that same list by position, and FinalBitmap loads each row's icon from the URL that
 * Util.getImgUrl builds from the entry's icon field.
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
import cn.mividor.android.qibao.model.QibaoChild;
import cn.mividor.android.qibao.model.QibaoRoleInfo;
import cn.mividor.android.qibao.utils.Util;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 宠物列表Adapter
 */
public class RoleChildrenPanelAdapter extends BagsAdapter {

    private LayoutInflater inflater;

    /**
     * Starts empty, so getCount returns 0 until setChildren is called. setChildren keeps the
     * caller's list itself, so it must not be null, and later changes to it are read by the next
     * getCount or getView.
     */
    private List<QibaoChild> children;

    private FinalBitmap finalBitmap;

    public RoleChildrenPanelAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        children = new ArrayList<QibaoChild>();
        finalBitmap = FinalBitmap.create(context);
        if (RoleDetailFragment.roleInfo == null
                && UnPayRoleDetailFragment.roleInfo == null) {
            QibaoRoleInfo roleInfo = PayRoleDetailFragment.roleInfo;
        }
    }

    public void setChildren(List<QibaoChild> children) {
        this.children = children;
        // Makes the bound list view ask again for the count and the rows of the new list.
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return children.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the child, so getItem(3) yields 3, not the fourth
        // QibaoChild.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup group) {
        // A fresh row is inflated whenever no view is passed in or the passed view carries no
        // holder tag.
        if (view == null || view.getTag() == null) {
            view = inflater.inflate(R.layout.widget_cycle_listitem, null);
        }
        ChildrenPanelItemLayout item = (ChildrenPanelItemLayout) view.getTag();
        // Builds a holder by looking up the row's icon, name and polar views.
        if (item == null) {
            item = new ChildrenPanelItemLayout();
            item.img = (ImageView) view.findViewById(R.id.iv_pet1);
            item.tvPetname = (TextView) view.findViewById(R.id.tv_petname1);
            item.tvPetlevel = (TextView) view.findViewById(R.id.tv_petlevel1);
        }

        // Every lookup uses children.get(position), so position must be below getCount().
        finalBitmap.display(item.img, Util.getImgUrl(children.get(position)
                .getIcon()));
        item.tvPetname.setText(children.get(position).getName());
        // The label is followed by the text of getPolar().
        item.tvPetlevel.setText("相性:" + children.get(position).getPolar());
        return view;
    }

    class ChildrenPanelItemLayout {
        ImageView img;
        TextView tvPetname;
        TextView tvPetlevel;
    }

}
