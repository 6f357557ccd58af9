/*
 * Shows a list of QibaoSaleSu records in rows inflated from fragment_pay_adapter, each filled with
 * order code, type, state, name, level, order time, price and an icon. setData replaces the
 * backing list and addData appends to it. Both refresh the view and, unless the access token's
 * scope is "guest", pass the whole list to CacheManager under "selling_success", keyed by
 * "soldlist" followed by the server code and role id. getView binds one row, reusing a recycled
 * view's SaledItem holder, and the row's detail button forwards its record to the listener given
 * to setIClickDetail.
 */
package cn.mividor.android.qibao.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mividor.android.qibao.Qibao;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.model.QibaoSaleSu;
import cn.mividor.android.qibao.utils.CacheManager;
import cn.mividor.android.qibao.utils.Util;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 寄售成功的adapter
 */
public class SaleScceedAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final FinalBitmap bitmap;
    /**
     * Starts empty; after setData it is the caller's own list, so later addData and clearPage
     * change that same list.
     */
    private List<QibaoSaleSu> soldList ;
    /**
     * May be null; taps on the detail button are then ignored.
     */
    private IClickDetail detail;

    public void setIClickDetail(IClickDetail detail) {
        this.detail = detail;
    }

    public SaleScceedAdapter(Context context){
        inflater = LayoutInflater.from(context);
        soldList = new ArrayList<>();
        bitmap = FinalBitmap.create(context);
    }

    /**
     * 设置数据
     * @param payList 设置数据
     */
    public void setData(List<QibaoSaleSu> payList,Qibao application) {
        // The passed list is stored as is, not copied, and must be non-null for getCount to work.
        soldList = payList;
        notifyDataSetChanged();
        // Guest sessions still see the data but nothing is written to the cache; the key is
        // "soldlist", server code and role id concatenated in that order.
        if(!application.getAccessToken().getScope().equals("guest")){
            CacheManager.set("selling_success", "soldlist"
                    + application.getServer().getServerCode() + application.getRoleInfo().getRoleId(), soldList);
        }
    }

    /**
     * 添加数据
     * @param payList 设置数据
     */
    public void addData(List<QibaoSaleSu> payList,Qibao application) {
        // Appends after the current rows, so the cached entry holds every page loaded so far.
        soldList.addAll(payList);
        notifyDataSetChanged();
        if(!application.getAccessToken().getScope().equals("guest")){
            CacheManager.set("selling_success", "soldlist"
                    + application.getServer().getServerCode() + application.getRoleInfo().getRoleId(), soldList);
        }
    }

    /**
     * Empties the list in place; the cache is left as it was.
     */
    public void clearPage() {
        soldList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return soldList.size();
    }

    @Override
    public Object getItem(int position) {
        return soldList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view with no tag is dropped and a fresh row inflated, so every bound view
        // ends up with a holder.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.fragment_pay_adapter, null);
        }
        SaledItem tag = (SaledItem) convertView.getTag();
        final QibaoSaleSu saleByItem = soldList.get(position);
        // Child views are looked up once per inflated row and kept on its tag.
        if (tag == null) {
            tag = new SaledItem();
            tag.GpayOrderCode = (TextView) convertView.findViewById(R.id.tv_pay_order);
            tag.ItemImage = (ImageView) convertView.findViewById(R.id.imag_pay_icon);
            tag.ItemTypeBase = (TextView) convertView.findViewById(R.id.tv_pay_content_title);
            tag.ItemName = (TextView) convertView.findViewById(R.id.tv_pay_content_name);
            tag.ItemLevel = (TextView) convertView.findViewById(R.id.tv_pay_content_level);
            tag.EndOrderTime = (TextView) convertView.findViewById(R.id.tv_pay_order_time);
            tag.ShowItemPrice = (TextView) convertView.findViewById(R.id.tv_pay_price);
            tag.tvState = (TextView) convertView.findViewById(R.id.tv_pay_state);
            tag.tvPaySee = (TextView) convertView.findViewById(R.id.imag_pay_seedetail);
            convertView.setTag(tag);
        }
        String GpayOrderCode = "订单号：" + saleByItem.getGpayOrderCode();
        tag.GpayOrderCode.setText(GpayOrderCode);
        // Falls back to getItemType when the base type is null or empty.
        if(!TextUtils.isEmpty(saleByItem.getItemTypeBase())){
            tag.ItemTypeBase.setText(saleByItem.getItemTypeBase());
        }else{
            tag.ItemTypeBase.setText(saleByItem.getItemType());
        }
        // Visibility is set on both branches because a recycled row keeps the previous row's
        // setting.
        if(saleByItem.getState()!=null) {
            tag.tvState.setVisibility(View.VISIBLE);
            tag.tvState.setText(saleByItem.getState());
        }else{
            tag.tvState.setVisibility(View.GONE);
        }

        tag.ItemName.setText(saleByItem.getItemName());
        String ItemLevel;
        // E.g. rebirthTimes 2 with rebirthLevel 3 gives "转生3级"; rebirthTimes 0 with itemLevel 40
        // gives "40级".
        if (saleByItem.getRebirthTimes() > 0) {
            if (saleByItem.getRebirthLevel() != null) {
                ItemLevel = "转生" + saleByItem.getRebirthLevel() + "级";
            } else {
                ItemLevel = "转生";
            }
        } else {
            ItemLevel = saleByItem.getItemLevel() + "级";
        }
        tag.ItemLevel.setText(ItemLevel);
        if(saleByItem.getEndOrderTime()!=null) {
            // Slashes in the time string become dashes before display.
            String EndOrderTime = "订单时间：" + saleByItem.getEndOrderTime().replace("/", "-");
            tag.EndOrderTime.setVisibility(View.VISIBLE);
            tag.EndOrderTime.setText(EndOrderTime);
        }else{
            tag.EndOrderTime.setVisibility(View.GONE);
        }
        tag.ShowItemPrice.setText(saleByItem.getShowItemPrice());
        // FinalBitmap loads the URL built by Util.getUserImageUrl from the item's image field into
        // the icon.
        bitmap.display(tag.ItemImage,Util.getUserImageUrl(saleByItem.getItemImage()));
        // Replaced on every bind so a recycled row reports its current record, captured as
        // saleByItem.
        tag.tvPaySee.setOnClickListener(v->{
            if(detail != null){
                detail.click(saleByItem);
            }
        });
        return convertView;
    }

    /**
     * Row holder kept as the view tag.
     */
    static class SaledItem {
        TextView GpayOrderCode;//支付订单号;
        TextView ItemInfoCode;//物品流水码
        TextView ItemTypeBase;//物品大类型（用于首饰和高速寄售物品）
        TextView ItemName;//物品名称
        TextView ItemType;//物品类型
        TextView ItemLevel;//物品等级
        TextView ShowItemPrice;//显示价格
        TextView EndOrderTime;//订单时间
        TextView tv_pay_state;
        ImageView ItemImage;
        TextView tvState;
        TextView tvPaySee;
    }

    /**
     * Receives the record whose detail button was tapped.
     */
    public interface IClickDetail{
        void click(QibaoSaleSu item);
    }
}
