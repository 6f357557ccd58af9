/*
 * Feeds an expandable list with category groups, each keyed by an integer from 1 upward in two
 * parallel sorted maps: one of titles and one of shop lists. setData swaps in both maps and
 * refreshes the list. Every group lookup then reads key groupPosition + 1, so group 0 is key 1. A
 * group row shows an icon chosen by that key, its title and its shops' type names joined on one
 * line. Row views are recycled through holder objects kept in each view's tag.
 */
package cn.mividor.android.qibao.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.model.QiBaoShop;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 主页 分类导航数据适配器
 *
 */
public class NavigateExpandAdapter extends BaseExpandableListAdapter {

    /**
     * Obtained once from the context and used for both group and child rows.
     */
    private final LayoutInflater inflater;

    // 商品数据
    private TreeMap<Integer, List<QiBaoShop>> shops;

    /**
     * Group titles, keyed by the same integers as shops; getGroup and getGroupView read it with
     * groupPosition + 1.
     */
    private TreeMap<Integer, String> navigateTitlesMap;

    public NavigateExpandAdapter(Context context) {

        // Both maps start empty, so the list shows no groups until setData is called.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        shops = new TreeMap<Integer, List<QiBaoShop>>();
        navigateTitlesMap = new TreeMap<Integer, String>();
    }

    public void setData(TreeMap<Integer, List<QiBaoShop>> shops,
                        TreeMap<Integer, String> navigationNameMap) {

        // Both maps are reset first, so a null argument leaves that side empty rather than keeping
        // earlier data.
        this.shops = new TreeMap<Integer, List<QiBaoShop>>();
        navigateTitlesMap = new TreeMap<Integer, String>();

        if (navigationNameMap != null) {
            // The caller's map itself is kept, not a copy, so later changes to it appear on the
            // next redraw.
            this.navigateTitlesMap = navigationNameMap;
        }

        if (shops != null) {
            this.shops = addSmallCategory(shops);
        }

        notifyDataSetChanged();
    }

    /**
     * 增加小类目
     *
     * @param shops 商品数据
     * @return 含类目的商品数据
     */
    private TreeMap<Integer, List<QiBaoShop>> addSmallCategory(TreeMap<Integer, List<QiBaoShop>> shops) {

        Integer position = 3;//宠物所在map里面的键值
        if (null == shops.get(position)) {
            return shops;
        }

        List<QiBaoShop> petShops = new ArrayList<QiBaoShop>();

        // The list at key 3 is copied into a new ArrayList and written back into the caller's map,
        // so that map now holds the copy while the original list object stays untouched.
        petShops.addAll(shops.get(position));

        shops.put(position, petShops);

        return shops;
    }

    @Override
    public int getGroupCount() {
        // The count is the number of keys, so keys must run from 1 to N without gaps for the
        // groupPosition + 1 lookups to find a list. With keys 1, 2 and 4, the third group would
        // ask for key 3.
        return shops.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        int size = shops.get(groupPosition + 1).size();

        // A group with exactly one shop reports no children and cannot expand: a list of one gives
        // 0, a list of three gives 3.
        return size == 1 ? 0 : size;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public String getGroup(int groupPosition) {

        return navigateTitlesMap.get(groupPosition + 1);
    }

    @Override
    public QiBaoShop getChild(int groupPosition, int childPosition) {

        return shops.get(groupPosition + 1).get(childPosition);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        // A recycled view without a tag is inflated anew, so the holder cast below only ever sees
        // a GroupViewHolder or null.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.navigate_expand_group, null);
        }

        GroupViewHolder holder = (GroupViewHolder) convertView.getTag();

        if (holder == null) {

            holder = new GroupViewHolder();

            holder.icon = (ImageView) convertView.findViewById(R.id.navigate_expand_group_imagicon);
            holder.title = (TextView) convertView.findViewById(R.id.navigate_expand_group_tvtitle);
            holder.content = (TextView) convertView.findViewById(R.id.navigate_expand_group_tvcontent);

            convertView.setTag(holder);
        }

        holder.icon.setImageResource(getIconId(groupPosition + 1));
        String title = navigateTitlesMap.get(groupPosition + 1);
        holder.title.setText(title);

        List<QiBaoShop> shopList = shops.get(groupPosition + 1);

        if (shopList != null && shopList.size() != 0) {

            StringBuilder stringBuilder = new StringBuilder();

            for (QiBaoShop mShop : shopList) {
                stringBuilder.append(mShop.getTypeName()).append("  ");
            }

            // The loop leaves two spaces after the last name, and this call removes only the first
            // of them. Names A and B give "A  B  ", index 4 is deleted and "A  B " remains.
            stringBuilder.delete(stringBuilder.length() - 2, stringBuilder.length() - 1);

            holder.content.setText(stringBuilder.toString());

        } else {

            // Cleared because the holder's views are reused and would otherwise still show another
            // group's names.
            holder.content.setText("");
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // Unlike getGroupView, only a null view is replaced here; a tagged view is reused as it
        // is.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.navigate_expand_child, null);
        }

        ChildViewHolder holder = (ChildViewHolder) convertView.getTag();
        if (holder == null) {

            holder = new ChildViewHolder();
            holder.content = (TextView) convertView.findViewById(R.id.navigate_expand_child_tvcontent);

            convertView.setTag(holder);
        }

        QiBaoShop shop = getChild(groupPosition, childPosition);

        // When the child is null, the text is left unchanged, so a recycled row keeps its earlier
        // label.
        if (shop != null) {
            holder.content.setText(shop.getTypeName());
        }

        return convertView;
    }

    /**
     * Maps group keys 1 to 8 to their drawables; any other key returns 0.
     */
    private int getIconId(Integer type) {

        switch (type) {
            case 1:
                return R.drawable.home_money;

            case 2:
                return R.drawable.home_equipment;

            case 3:
                return R.drawable.home_pet;

            case 4:
                return R.drawable.home_props;

            case 5:
                return R.drawable.home_role;

            case 6:
                return R.drawable.home_weapon;

            case 7:
                return R.drawable.home_suit;

            case 8:
                return R.drawable.jewelrysuit;

        }

        return 0;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, which point to other items once setData replaces the maps.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private static class GroupViewHolder {

        ImageView icon;
        TextView title, content;
    }

    private static class ChildViewHolder {
        TextView content;
    }
}
