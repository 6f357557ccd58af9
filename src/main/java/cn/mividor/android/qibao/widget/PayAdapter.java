/*
 * Binds QibaoSaleSu records into fragment_pay_adapter rows, showing order number, type, name,
 * level, time, price, sale type and image. setData replaces the backing list and addData appends
 * to it. Each refreshes the view and, for sessions whose token scope is not "guest", stores the
 * full list in CacheManager group "paying". getView recycles rows through a SaledItem holder kept
 * in the view tag, and the see-detail view reports its row's record to the optional IClickDetail.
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

public class PayAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private List<QibaoSaleSu> salingItems;
    private IClickDetail detail;

    private final FinalBitmap bitmap;

    public interface IClickDetail {
        public void click(QibaoSaleSu obj);
    }

    public void setIClickDetail(IClickDetail detail) {
        this.detail = detail;
    }

    public PayAdapter(Context context) {

        inflater = LayoutInflater.from(context);
        salingItems = new ArrayList<QibaoSaleSu>();

        bitmap = FinalBitmap.create(context);
    }

    public void setData(List<QibaoSaleSu> salingItems, Qibao qibao) {
        // Held by reference, so addData and clearPage change the caller's list.
        this.salingItems = salingItems;

        notifyDataSetChanged();

        // Key example: prefix "payinglist" with server code 3 and role id 56 gives
        // "payinglist356".
        if (!qibao.getAccessToken().getScope().equals("guest")) {
            CacheManager.set("paying",
                    "payinglist" + qibao.getServer().getServerCode()
                            + qibao.getRoleInfo().getRoleId(), this.salingItems);
        }
    }

    public void addData(List<QibaoSaleSu> soldList, Qibao qibao) {
        // The cache below receives the whole list after appending, so it holds every loaded page.
        salingItems.addAll(soldList);

        notifyDataSetChanged();

        if (!qibao.getAccessToken().getScope().equals("guest")) {
            CacheManager.set("paying",
                    "payinglist" + qibao.getServer().getServerCode()
                            + qibao.getRoleInfo().getRoleId(), salingItems);
        }
    }

    public void clearPage() {
        // Only the in-memory list is cleared; nothing is removed from CacheManager.
        salingItems.clear();

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return salingItems.size();
    }

    @Override
    public Object getItem(int position) {
        return salingItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Views lacking a tag are not reused; each is replaced by a fresh inflation, whose tag is
        // set below.
        if (null == convertView || null == convertView.getTag()) {
            convertView = inflater.inflate(R.layout.fragment_pay_adapter, null);
        }
        SaledItem mProfitItem = (SaledItem) convertView.getTag();
        final QibaoSaleSu salingItem = salingItems.get(position);
        if (mProfitItem == null) {
            mProfitItem = new SaledItem();
            mProfitItem.GpayOrderCode = (TextView) convertView
                    .findViewById(R.id.tv_pay_order);
            mProfitItem.ItemImage = (ImageView) convertView
                    .findViewById(R.id.imag_pay_icon);
            mProfitItem.ItemTypeBase = (TextView) convertView
                    .findViewById(R.id.tv_pay_content_title);
            mProfitItem.ItemName = (TextView) convertView
                    .findViewById(R.id.tv_pay_content_name);
            mProfitItem.ItemLevel = (TextView) convertView
                    .findViewById(R.id.tv_pay_content_level);
            mProfitItem.EndOrderTime = (TextView) convertView
                    .findViewById(R.id.tv_pay_order_time);
            mProfitItem.ShowItemPrice = (TextView) convertView
                    .findViewById(R.id.tv_pay_price);
            mProfitItem.SaleType = (TextView) convertView
                    .findViewById(R.id.tv_pay_state);
            mProfitItem.tvPaySee = (TextView) convertView.findViewById(R.id.imag_pay_seedetail);

            convertView.setTag(mProfitItem);
        }

        mProfitItem.GpayOrderCode.setText("订单号：" + salingItem.getGpayOrderCode());
        // The base type is the title unless it is null or empty, in which case the item type is
        // used.
        if (!TextUtils.isEmpty(salingItem.getItemTypeBase())) {
            mProfitItem.ItemTypeBase.setText(salingItem.getItemTypeBase());
        } else {
            mProfitItem.ItemTypeBase.setText(salingItem.getItemType());
        }
        mProfitItem.ItemName.setText(salingItem.getItemName());

        String levelStr;
        int rebirthTimes = salingItem.getRebirthTimes();
        // Rebirth times above 0 switch to the rebirth label: rebirth level 5 gives "转生5级" and a
        // null level gives just "转生". Otherwise item level 60 gives "60级".
        if (rebirthTimes > 0) {
            Integer rebirthLevel = salingItem.getRebirthLevel();
            if (rebirthLevel != null) {
                levelStr = "转生" + rebirthLevel + "级";
            } else {
                levelStr = "转生";
            }
        } else {
            levelStr = salingItem.getItemLevel() + "级";
        }
        mProfitItem.ItemLevel.setText(levelStr);

        // Slashes become dashes. When the time is null the row is hidden, so a recycled view keeps
        // no stale time.
        if (salingItem.getEndOrderTime() != null) {
            String showTime = "订单时间：" + salingItem.getEndOrderTime().replace("/", "-");
            mProfitItem.EndOrderTime.setText(showTime);
            mProfitItem.EndOrderTime.setVisibility(View.VISIBLE);
        } else {
            mProfitItem.EndOrderTime.setVisibility(View.GONE);
        }

        mProfitItem.ShowItemPrice.setText(salingItem.getShowItemPrice());
        mProfitItem.SaleType.setText(salingItem.getSaleType());

        // The image URL comes from Util.getUserImageUrl, the same helper the on-sale list uses,
        // and FinalBitmap fills the view.
        bitmap.display(mProfitItem.ItemImage, Util.getUserImageUrl(salingItem.getItemImage()));

        // Rebound on every call because the holder is shared across positions. The lambda captures
        // this row's record and reads detail at tap time, so a callback set later still works.
        mProfitItem.tvPaySee.setOnClickListener(v -> {
            if (detail != null) {
                detail.click(salingItem);
            }
        });

        return convertView;
    }

    /**
     * Holder cached in the row's tag and filled once per inflation in getView.
     */
    static class SaledItem {
        ImageView ItemImage;
        TextView GpayOrderCode, ItemType, ItemTypeBase, ItemName, ItemLevel, EndOrderTime, ItemInfoCode, ShowItemPrice, SaleType;
        TextView tvPaySee;
    }

}
