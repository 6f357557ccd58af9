/*
 * Lists QibaoPayItem records, each as a fragment_pay_adapter row with order number, an optional
 * sale-state label, icon, type, name, level, trading time and price. setData replaces the list and
 * addData appends to it. Each redraws the view and, for token scopes other than "guest", caches
 * the full list in CacheManager group "paied" under "paylist" plus server code and role id.
 * getView recycles rows through an EquipmentItemLayout holder stored in the view tag, and the
 * see-detail view passes its item to the optional IClickDetail.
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
import cn.mividor.android.qibao.model.QibaoPayItem;
import cn.mividor.android.qibao.utils.CacheManager;
import cn.mividor.android.qibao.utils.Util;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class PayListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;

    private final FinalBitmap bitmap;
    private List<QibaoPayItem> payList;
    private IClickDetail detail;

    public interface IClickDetail {
        public void click(QibaoPayItem obj);
    }

    public void setIClickDetail(IClickDetail detail) {
        this.detail = detail;
    }

    public PayListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        payList = new ArrayList<QibaoPayItem>();

        bitmap = FinalBitmap.create(context);

    }

    public void setData(List<QibaoPayItem> saledList, Qibao qibao) {
        // Keeps the caller's list by reference, so addData and clearPage then change that same
        // list.
        this.payList = saledList;

        this.notifyDataSetChanged();

        if (!qibao.getAccessToken().getScope().equals("guest")) {
            CacheManager.set("paied",
                    "paylist" + qibao.getServer().getServerCode() + qibao.getRoleInfo().getRoleId(),
                    this.payList);
        }
    }

    public void addData(List<QibaoPayItem> saledList, Qibao qibao) {
        // The cache write after this stores every loaded page, not only saledList.
        payList.addAll(saledList);

        this.notifyDataSetChanged();

        if (!qibao.getAccessToken().getScope().equals("guest")) {
            CacheManager.set("paied",
                    "paylist" + qibao.getServer().getServerCode() + qibao.getRoleInfo().getRoleId(),
                    this.payList);
        }
    }

    public void clearPage() {
        // Clears the shown list without touching the cached copy.
        payList.clear();

        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return payList.size();
    }

    @Override
    public Object getItem(int position) {
        return payList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Only rows inflated here carry the holder tag; any other view is replaced.
        if (null == convertView || null == convertView.getTag()) {
            convertView = inflater.inflate(R.layout.fragment_pay_adapter, null);
        }

        final QibaoPayItem payItem = payList.get(position);

        EquipmentItemLayout payStyleHolder = (EquipmentItemLayout) convertView.getTag();

        if (payStyleHolder == null) {

            payStyleHolder = new EquipmentItemLayout();
            payStyleHolder.tvPayOrder = (TextView) convertView
                    .findViewById(R.id.tv_pay_order);
            payStyleHolder.imagPayIcon = (ImageView) convertView
                    .findViewById(R.id.imag_pay_icon);
            payStyleHolder.tvPayState = (TextView) convertView
                    .findViewById(R.id.tv_pay_state);
            payStyleHolder.tvPayContentType = (TextView) convertView
                    .findViewById(R.id.tv_pay_content_title);
            payStyleHolder.tvPayContentName = (TextView) convertView
                    .findViewById(R.id.tv_pay_content_name);
            payStyleHolder.tvPayContentLevel = (TextView) convertView
                    .findViewById(R.id.tv_pay_content_level);
            payStyleHolder.tvPayOrderTime = (TextView) convertView
                    .findViewById(R.id.tv_pay_order_time);
            payStyleHolder.tvPayPrice = (TextView) convertView
                    .findViewById(R.id.tv_pay_price);

            payStyleHolder.tvPaySee = (TextView) convertView
                    .findViewById(R.id.imag_pay_seedetail);

            convertView.setTag(payStyleHolder);
        }

        String goodIds = "订单号：" + payItem.getGpayOrderCode();
        payStyleHolder.tvPayOrder.setText(goodIds);

        // The sale-state label is hidden when the item has no sale type, so a recycled row does
        // not show the previous one.
        if (null != payItem.getSaleType()) {
            payStyleHolder.tvPayState.setText(payItem.getSaleType());
            payStyleHolder.tvPayState.setVisibility(View.VISIBLE);
        } else {
            payStyleHolder.tvPayState.setVisibility(View.GONE);
        }

        String icon = payItem.getItemImage();
        // The image path must be non-null and split on '/' into at least four parts, and only the
        // fourth part goes to Util.getPayImgUrl. For example, "/a/b/c.png" splits into "", "a",
        // "b" and "c.png", and "c.png" is passed.
        String[] payImgUrl = icon.split("/");

        bitmap.display(payStyleHolder.imagPayIcon, Util.getPayImgUrl(payImgUrl[3]));

        // Title order is: the base type only when it equals "首饰套装", else a non-empty item type,
        // else a non-empty base type. Any other base type therefore loses to a non-empty item
        // type.
        if (null != payItem.getItemTypeBase() && !payItem.getItemTypeBase().isEmpty() && payItem.getItemTypeBase().equals("首饰套装"))
            payStyleHolder.tvPayContentType.setText(payItem.getItemTypeBase());
        else if (payItem.getItemType() != null && !payItem.getItemType().isEmpty())
            payStyleHolder.tvPayContentType.setText(payItem.getItemType());
        else if (payItem.getItemTypeBase() != null && !payItem.getItemTypeBase().isEmpty())
            payStyleHolder.tvPayContentType.setText(payItem.getItemTypeBase());

        payStyleHolder.tvPayContentName.setText(payItem.getItemName());

        String levelStr;
        int rebirthTimes = payItem.getRebirthTimes();
        // Rebirth times above 0 give "转生" plus the rebirth level and "级", or just "转生" when that
        // level is null. Otherwise the label is the item level plus "级", so 70 gives "70级".
        if (rebirthTimes > 0) {
            Integer rebirthLevel = payItem.getRebirthLevel();
            if (rebirthLevel != null) {
                levelStr = "转生" + rebirthLevel + "级";
            } else {
                levelStr = "转生";
            }
        } else {
            levelStr = payItem.getItemLevel() + "级";
        }
        payStyleHolder.tvPayContentLevel.setText(levelStr);


        // Reads the end trading time and also hides the row for an empty string; slashes become
        // dashes.
        if (payItem.getEndTradingTime() != null && !payItem.getEndTradingTime().isEmpty()) {
            String showTime = "订单时间：" + payItem.getEndTradingTime().replace("/", "-");
            payStyleHolder.tvPayOrderTime.setText(showTime);
            payStyleHolder.tvPayOrderTime.setVisibility(View.VISIBLE);
        } else {
            payStyleHolder.tvPayOrderTime.setVisibility(View.GONE);
        }

        payStyleHolder.tvPayPrice.setText(payItem.getShowItemPrice());

        // Reattached on every bind because holders move between positions; the captured payItem is
        // this row's item.
        payStyleHolder.tvPaySee.setOnClickListener(v -> {
            if (detail != null) {
                detail.click(payItem);
            }
        });

        return convertView;
    }

    /**
     * Holder for one row's views, filled once per inflation and kept in the view's tag.
     */
    static class EquipmentItemLayout {

        ImageView imagPayIcon;
        TextView tvPayOrder, tvPayState, tvPayContentType, tvPayContentName,
                tvPayContentLevel, tvPayOrderTime, tvPayPrice, tvPaySee;

    }
}
