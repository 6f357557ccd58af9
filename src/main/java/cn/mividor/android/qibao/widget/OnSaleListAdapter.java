/*
 * Binds a list of QibaoSaleSu sale records into rows of the fragment_pay_adapter layout. setData
 * replaces the list and addData appends a page. Both refresh the view and, unless the access token
 * scope is "guest", write the whole current list to CacheManager under a key built from the server
 * code and role id. getView reuses rows through an OnSaleItem holder kept in the view tag and
 * sends detail and price-change taps to an IClickDetail callback, while showChangeSaleMoneyView
 * enables the price-change button for consignment rows.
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

public class OnSaleListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;

    private final FinalBitmap bitmap;
    private List<QibaoSaleSu> onsaletList;
    /**
     * May stay null; taps are then ignored, because each listener reads this field when the tap
     * happens rather than when the row is bound.
     */
    private IClickDetail detail;

    public void setIClickDetail(IClickDetail detail) {
        this.detail = detail;
    }

    /**
     * click serves the see-detail view and clickFixMoney the price-change view of a row.
     */
    public interface IClickDetail {
        void click(QibaoSaleSu obj);

        void clickFixMoney(QibaoSaleSu obj);
    }

    private boolean isShowChangeSaleMoney = false;

    public void showChangeSaleMoneyView(boolean isShow) {
        this.isShowChangeSaleMoney = isShow;
    }

    public OnSaleListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        onsaletList = new ArrayList<QibaoSaleSu>();

        bitmap = FinalBitmap.create(context);
    }

    public void setData(List<QibaoSaleSu> onsale, Qibao qibao) {
        // The list is kept by reference, so later addData and clearPage calls modify the caller's
        // list itself.
        this.onsaletList = onsale;
        this.notifyDataSetChanged();

        // Guest sessions skip caching. For other sessions the key concatenates the prefix, server
        // code and role id, so server code 12 and role id 7 give "onsalelist127" under group
        // "onsale".
        if (!qibao.getAccessToken().getScope().equals("guest")) {
            CacheManager.set("onsale",
                    "onsalelist" + qibao.getServer().getServerCode() + qibao.getRoleInfo().getRoleId(),
                    this.onsaletList);
        }
    }

    public void addData(List<QibaoSaleSu> onsale, Qibao qibao) {
        // Appends one page, but the cache write below stores the whole accumulated list, not just
        // the new page.
        this.onsaletList.addAll(onsale);

        this.notifyDataSetChanged();

        if (!qibao.getAccessToken().getScope().equals("guest")) {
            CacheManager.set("onsale",
                    "onsalelist" + qibao.getServer().getServerCode() + qibao.getRoleInfo().getRoleId(),
                    this.onsaletList);
        }
    }

    public void clearPage() {
        // Empties only the in-memory list; whatever was written to CacheManager stays as it was.
        this.onsaletList.clear();

        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return onsaletList.size();
    }

    @Override
    public Object getItem(int position) {
        return onsaletList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids change after setData or clearPage.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A view without a tag gets a fresh inflation, so only views created here, whose tag is
        // set to an OnSaleItem below, are recycled.
        if (null == convertView || null == convertView.getTag()) {
            convertView = inflater.inflate(R.layout.fragment_pay_adapter, null);
        }

        OnSaleItem mSaleItem = (OnSaleItem) convertView.getTag();

        final QibaoSaleSu onsaleSu = onsaletList.get(position);

        if (mSaleItem == null) {
            mSaleItem = new OnSaleItem();

            mSaleItem.orderId = (TextView) convertView.findViewById(R.id.tv_pay_order);
            mSaleItem.image = (ImageView) convertView.findViewById(R.id.imag_pay_icon);
            mSaleItem.style = (TextView) convertView.findViewById(R.id.tv_pay_content_title);
            mSaleItem.name = (TextView) convertView.findViewById(R.id.tv_pay_content_name);
            mSaleItem.level = (TextView) convertView.findViewById(R.id.tv_pay_content_level);
            mSaleItem.orderTime = (TextView) convertView.findViewById(R.id.tv_pay_order_time);
            mSaleItem.price = (TextView) convertView.findViewById(R.id.tv_pay_price);
            mSaleItem.saleState = (TextView) convertView.findViewById(R.id.tv_pay_state);
            mSaleItem.tvPaySee = (TextView) convertView.findViewById(R.id.imag_pay_seedetail);
            mSaleItem.tvFixMoney = (TextView) convertView.findViewById(R.id.imag_pay_fix_money);

            convertView.setTag(mSaleItem);
        }

        // 仅寄售商品可改价，随每个条目重新判断
        if (isShowChangeSaleMoney && (onsaleSu.getSaleType() != null) && onsaleSu.getSaleType().equals("寄售")) {
            mSaleItem.tvFixMoney.setVisibility(View.VISIBLE);
        } else {
            mSaleItem.tvFixMoney.setVisibility(View.GONE);
        }

        // Hands the image view and the URL that Util builds from the item's image field to
        // FinalBitmap.
        bitmap.display(mSaleItem.image, Util.getUserImageUrl(onsaleSu.getItemImage()));

        mSaleItem.orderId.setVisibility(View.GONE);

        // Prefers the base type as the row title and falls back to the item type when the base
        // type is null or empty.
        if (!TextUtils.isEmpty(onsaleSu.getItemTypeBase())) {
            mSaleItem.style.setText(onsaleSu.getItemTypeBase());
        } else {
            mSaleItem.style.setText(onsaleSu.getItemType());
        }

        String levelStr;
        int rebirthTimes = onsaleSu.getRebirthTimes();
        // Reborn items show the rebirth level instead of the item level. Rebirth times 2 with
        // rebirth level 3 gives "转生3级", and a null rebirth level gives "转生". Rebirth times 0 with
        // item level 80 gives "80级".
        if (rebirthTimes > 0) {
            Integer rebirthLevel = onsaleSu.getRebirthLevel();
            if (rebirthLevel != null) {
                levelStr = "转生" + rebirthLevel + "级";
            } else {
                levelStr = "转生";
            }
        } else {
            levelStr = onsaleSu.getItemLevel() + "级";
        }
        mSaleItem.level.setText(levelStr);

        mSaleItem.price.setText(onsaleSu.getShowItemPrice());
        // Each slash in the end time becomes a dash. A null end time hides the time row, so a
        // recycled view does not keep an earlier item's time.
        if (onsaleSu.getEndOrderTime() != null) {
            String showTime = "出售结束时间：" + onsaleSu.getEndOrderTime().replace("/", "-");
            mSaleItem.orderTime.setText(showTime);
            mSaleItem.orderTime.setVisibility(View.VISIBLE);
        } else {
            mSaleItem.orderTime.setVisibility(View.GONE);
        }

        mSaleItem.name.setText(onsaleSu.getItemName());
        mSaleItem.saleState.setText(onsaleSu.getSaleType());

        // Listeners are reattached on each bind because the holder is reused across positions;
        // each lambda captures this position's item.
        mSaleItem.tvPaySee.setOnClickListener(v -> {
            if (detail != null) {
                detail.click(onsaleSu);
            }
        });

        mSaleItem.tvFixMoney.setOnClickListener(view -> {
            if (detail != null) {
                detail.clickFixMoney(onsaleSu);
            }
        });

        return convertView;
    }

    static class OnSaleItem {
        ImageView image;
        TextView name, level, orderTime, price, saleState, server, orderId, style;
        TextView tvPaySee, tvFixMoney;
    }

}
