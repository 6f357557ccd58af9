/*
 * Shows a list of QibaoUnPayItem records in rows inflated from fragment_pay_adapter, filling order
 * code, icon, type, name, level, order time and price. setData replaces the backing list and
 * addData appends to it. Both refresh the view and, unless the access token's scope is "guest",
 * pass the whole list to CacheManager under "unpay", keyed by "unpaylist" followed by the server
 * code and role id. getView binds one row through an EquipmentItemLayout holder kept on the view
 * tag, and the detail button forwards the row's record to the listener set through
 * setIClickDetail.
 */
package cn.mividor.android.qibao.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mividor.android.qibao.Qibao;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.model.QibaoUnPayItem;
import cn.mividor.android.qibao.utils.CacheManager;
import cn.mividor.android.qibao.utils.Util;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 未支付的adapter
 */
public class UnPayListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final FinalBitmap bitmap;
    /**
     * Starts empty; after setData it is the caller's own list, so addData and clearPage change
     * that same list.
     */
    private List<QibaoUnPayItem> unPayList;
    /**
     * May be null; taps on the detail button are then ignored.
     */
    private IClickDetail detail;

    public void setIClickDetail(IClickDetail detail) {
        this.detail = detail;
    }

    public UnPayListAdapter(Context context){
        inflater = LayoutInflater.from(context);
        unPayList = new ArrayList<>();
        bitmap = FinalBitmap.create(context);
    }

    /**
     * 设置数据
     * @param payList 设置数据
     */
    public void setData(List<QibaoUnPayItem> payList,Qibao application) {
        // Stored without copying; must be non-null for getCount to work.
        unPayList = payList;
        notifyDataSetChanged();
        //此处是需要获取到当前的游戏角色才可以
        if(!application.getAccessToken().getScope().equals("guest")){
            // Key is "unpaylist", server code and role id concatenated in that order.
            CacheManager.set("unpay", "unpaylist"
                    + application.getServer().getServerCode() + application.getRoleInfo().getRoleId(), unPayList);
        }
    }

    /**
     * 添加数据
     * @param payList 设置数据
     */
    public void addData(List<QibaoUnPayItem> payList,Qibao application) {
        // Appends after the current rows, so the cache receives all pages loaded so far.
        unPayList.addAll(payList);
        notifyDataSetChanged();
        if(!application.getAccessToken().getScope().equals("guest")){
            CacheManager.set("unpay", "unpaylist"
                    + application.getServer().getServerCode() + application.getRoleInfo().getRoleId(), unPayList);
        }
    }

    /**
     * Empties the list in place; the cache is not touched.
     */
    public void clearPage() {
        unPayList.clear();
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return unPayList.size();
    }

    @Override
    public Object getItem(int position) {
        return unPayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view with no tag is replaced by a fresh inflate, so every bound view gets a
        // holder.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.fragment_pay_adapter, null);
        }
        final QibaoUnPayItem unPayItem = unPayList.get(position);
        EquipmentItemLayout tag = (EquipmentItemLayout) convertView.getTag();
        // Child views are looked up once per inflated row and kept on its tag.
        if (tag == null) {
            tag = new EquipmentItemLayout();
            tag.tvPayOrder = (TextView) convertView.findViewById(R.id.tv_pay_order);
            tag.imagPayIcon = (ImageView) convertView.findViewById(R.id.imag_pay_icon);
            tag.tvPayState = (TextView) convertView.findViewById(R.id.tv_pay_state);
            tag.tvPayContentType = (TextView) convertView.findViewById(R.id.tv_pay_content_title);
            tag.tvPayContentName = (TextView) convertView.findViewById(R.id.tv_pay_content_name);
            tag.tvPayContentLevel = (TextView) convertView.findViewById(R.id.tv_pay_content_level);
            tag.tvPayOrderTime = (TextView) convertView.findViewById(R.id.tv_pay_order_time);
            tag.tvPayPrice = (TextView) convertView.findViewById(R.id.tv_pay_price);
            tag.tvPaySee = (TextView) convertView.findViewById(R.id.imag_pay_seedetail);
            convertView.setTag(tag);
        }
        String orderNum = "订单号：" + unPayItem.getGpayOrderCode();
        tag.tvPayOrder.setText(orderNum);
        // Takes the fourth slash-separated segment, e.g. "a/b/c/d.png" gives "d.png"; the image
        // field must be non-null and have at least four segments, or indexing throws.
        String[] temimg = unPayItem.getItemImage().split("/");
        bitmap.display(tag.imagPayIcon, Util.getPayImgUrl(temimg[3]));
        // With a non-empty base type, "首饰套装" shows the base type, any other base prefers a
        // non-empty item type and else shows the base; with an empty base, a non-empty item type
        // is shown.
        if(unPayItem.getItemTypeBase()!=null && !unPayItem.getItemTypeBase().isEmpty()) {
            if (unPayItem.getItemTypeBase().equals("首饰套装")) {
                tag.tvPayContentType.setText(unPayItem.getItemTypeBase());
            } else if (unPayItem.getItemType() != null && !unPayItem.getItemType().isEmpty()) {
                tag.tvPayContentType.setText(unPayItem.getItemType());
            } else if (unPayItem.getItemTypeBase() != null && !unPayItem.getItemTypeBase().isEmpty()) {
                tag.tvPayContentType.setText(unPayItem.getItemTypeBase());
            }
        }else if (unPayItem.getItemType()!=null && !unPayItem.getItemType().isEmpty()){
            tag.tvPayContentType.setText(unPayItem.getItemType());
        }else if (unPayItem.getItemTypeBase()!=null && !unPayItem.getItemTypeBase().isEmpty()){
            tag.tvPayContentType.setText(unPayItem.getItemTypeBase());
        }
        tag.tvPayContentName.setText(unPayItem.getItemName());
        String ItemLevel;
        // E.g. rebirthTimes 1 with rebirthLevel 5 gives "转生5级"; rebirthTimes 0 with itemLevel 30
        // gives "30级".
        if (unPayItem.getRebirthTimes() > 0) {
            if (unPayItem.getRebirthLevel() != null) {
                ItemLevel = "转生" + unPayItem.getRebirthLevel() + "级";
            } else {
                ItemLevel = "转生";
            }
        } else {
            ItemLevel = unPayItem.getItemLevel() + "级";
        }
        tag.tvPayContentLevel.setText(ItemLevel);
        // A null or empty time hides the row; visibility is set on both branches because recycled
        // rows keep the previous setting.
        if(unPayItem.getOrderTime()!=null && !unPayItem.getOrderTime().isEmpty()){
            // Slashes in the time become dashes.
            String orderTime = "订单时间：" + unPayItem.getOrderTime().replace("/", "-");
            tag.tvPayOrderTime.setText(orderTime);
            tag.tvPayOrderTime.setVisibility(View.VISIBLE);
        }else{
            tag.tvPayOrderTime.setVisibility(View.GONE);
        }
        tag.tvPayPrice.setText(unPayItem.getShowItemPrice());
        // Replaced on every bind so a recycled row reports its current record, captured as
        // unPayItem.
        tag.tvPaySee.setOnClickListener(v -> {
            if(detail !=null){
                detail.click(unPayItem);
            }
        });
        return convertView;
    }

    /**
     * Row holder kept as the view tag.
     */
    static class EquipmentItemLayout {
        TextView tvPayOrder;//支付订单
        TextView tvPayState;
        TextView tvPayContentType;//内容的种类
        TextView tvPayContentName;//内容的名字
        TextView tvPayContentLevel;//内容的等级
        TextView tvPayPrice;//内容的价格
        TextView tvPayOrderTime;//订单的时间
        ImageView imagPayIcon;//物品的icon
        TextView tvPaySee;
    }

    /**
     * Receives the record whose detail button was tapped.
     */
    public interface IClickDetail{
         void click(QibaoUnPayItem item);
    }

}
