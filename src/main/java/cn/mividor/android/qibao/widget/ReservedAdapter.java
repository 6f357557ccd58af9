/*
 * Backs the reserved-orders list with QibaoSaleSu items and binds each one to an order row.
 * setData and addData replace or extend the list and refresh the view; for non-guest sessions they
 * also pass the full list to CacheManager, keyed by server code and role id. getView builds a
 * holder once per inflated row, then fills in order number, type, name, level, order time, price,
 * image and state. It hides the time and state views when those values are null. The detail link
 * passes the row's item to an IClickDetail listener set through setIClickDetail.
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

public class ReservedAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    /**
     * Optional listener; while it is unset, taps on the detail link do nothing.
     */
    private IClickDetail detail;

    public void setIClickDetail(IClickDetail detail) {
        this.detail = detail;
    }

    private FinalBitmap bitmap;

    /**
     * Starts with an empty list, so getCount returns 0 before any data arrives.
     */
    public ReservedAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        reverseList = new ArrayList<QibaoSaleSu>();
        bitmap = FinalBitmap.create(context);
    }

    /**
     * Keeps the caller's list by reference. Guest sessions skip caching; others use the key
     * "reverseList" plus server code plus role id.
     */
    public void setData(List<QibaoSaleSu> reverseList,Qibao qibao) {
        this.reverseList = reverseList;
        notifyDataSetChanged();

        if(!qibao.getAccessToken().getScope().equals("guest")){
            CacheManager.set("reserved", "reverseList" + qibao.getServer().getServerCode() + qibao.getRoleInfo().getRoleId(),this.reverseList);
        }
    }

    /**
     * Appends to the current list, which after setData is the caller's own list, then caches the
     * whole combined list.
     */
    public void addData(List<QibaoSaleSu> reverseList ,Qibao qibao) {
        this.reverseList.addAll(reverseList);
        notifyDataSetChanged();

        if(!qibao.getAccessToken().getScope().equals("guest")){
            CacheManager.set("reserved", "reverseList" + qibao.getServer().getServerCode() + qibao.getRoleInfo().getRoleId(),this.reverseList);
        }
    }


    //清除数据
    public void clearPage() {
        // Clears only the in-memory list; the cache entry stays as it is until the next setData or
        // addData.
        reverseList.clear();
        notifyDataSetChanged();
    }



    private List<QibaoSaleSu> reverseList;

    @Override
    public int getCount() {
        return reverseList.size();
    }

    @Override
    public Object getItem(int position) {
        return reverseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows without a holder tag are re-inflated, so the cast below only ever sees a SaledItem
        // tag or null.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.fragment_pay_adapter, null);
        }

        SaledItem item = (SaledItem) convertView.getTag();
        final QibaoSaleSu saleSu = reverseList.get(position);
        if (item == null) {

            item = new SaledItem();

            item.GpayOrderCode = (TextView) convertView.findViewById(R.id.tv_pay_order);
            //物品图片
            item.ItemImage = (ImageView) convertView.findViewById(R.id.imag_pay_icon);
            //显示在上面的物品分类
            item.ItemTypeBase = (TextView) convertView.findViewById(R.id.tv_pay_content_title);
            //物品名
            item.ItemName = (TextView) convertView.findViewById(R.id.tv_pay_content_name);
            //物品等级
            item.ItemLevel = (TextView) convertView.findViewById(R.id.tv_pay_content_level);
            //订单时间
            item.EndOrderTime = (TextView) convertView.findViewById(R.id.tv_pay_order_time);
            //在售价格
            item.ShowItemPrice = (TextView) convertView.findViewById(R.id.tv_pay_price);
            //物品状态
            item.PayState = (TextView) convertView.findViewById(R.id.tv_pay_state);
            //查看详情
            item.tvPaySee = (TextView) convertView.findViewById(R.id.imag_pay_seedetail);
            convertView.setTag(item);
        }
        item.GpayOrderCode.setText("订单号：" + saleSu.getGpayOrderCode());
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to the item type.
        if (!TextUtils.isEmpty(saleSu.getItemTypeBase())) {
            item.ItemTypeBase.setText(saleSu.getItemTypeBase());
        } else {
            item.ItemTypeBase.setText(saleSu.getItemType());
        }
        item.ItemName.setText(saleSu.getItemName());

        String levelRe="";

        int rebirthTimes=saleSu.getRebirthTimes();
        // E.g. rebirth times 1 with rebirth level 50 shows 转生50级, a null rebirth level shows just
        // 转生, and no rebirth shows the item level followed by 级.
        if(rebirthTimes>0)
        {
            if(saleSu.getRebirthLevel()==null) {
                levelRe = "转生";
            }else {
                levelRe = "转生" + saleSu.getRebirthLevel() + "级";
            }

        }else {
            levelRe = saleSu.getItemLevel() + "级";
        }


        item.ItemLevel.setText(levelRe);

        // Visibility is set in both branches because a recycled row may still carry the state of
        // an earlier item; slashes in the time become dashes, so a/b/c shows as a-b-c.
        if(saleSu.getEndOrderTime()!=null) {
            item.EndOrderTime.setVisibility(View.VISIBLE);
            item.EndOrderTime.setText("订单时间：" + saleSu.getEndOrderTime().replace("/", "-"));
        }else {
            item.EndOrderTime.setVisibility(View.GONE);
        }
        item.ShowItemPrice.setText(saleSu.getShowItemPrice());

        bitmap.display(item.ItemImage, Util.getUserImageUrl(saleSu.getItemImage()));

        // Resets visibility the same way for reused rows; the sale type text is shown as is.
        if(saleSu.getSaleType()!=null) {
            item.PayState.setVisibility(View.VISIBLE);
            item.PayState.setText(saleSu.getSaleType());
        }else {
            item.PayState.setVisibility(View.GONE);
        }
        // A new listener is attached on every bind and replaces the old one, so a reused row
        // reports the item it now shows; saleSu is final so the listener can capture it.
        item.tvPaySee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detail != null) {
                    detail.click(saleSu);
                }
            }
        });
        return convertView;
    }

    /**
     * Callback for the detail link; it receives the bound item.
     */
    public interface IClickDetail {
        void click(QibaoSaleSu qibaoSaleSu);
    }

    /**
     * Holder kept in the row's tag so view lookups happen once per row.
     */
    class SaledItem {

        TextView  ItemType,GpayOrderCode, ItemTypeBase, ItemInfoCode, ItemLevel, ItemName, EndOrderTime, tvPaySee, PayState,ShowItemPrice;
        ImageView ItemImage;

    }

}
