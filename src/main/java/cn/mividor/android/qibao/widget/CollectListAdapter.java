/*
 * Binds a list of collected sale items to rows that show the remaining time for the item's state,
 * image, name, level, type, price, item number and a collect/uncollect button. setData and addData
 * fill the list, refresh the view and, for non-guest scopes, store the whole list in CacheManager
 * under a key built from the server code and role id. Each row's button forwards the item code,
 * row position and current collected flag to a CollectClickListener. deleteCancelCollectItem and
 * clearPage then shrink the list in place.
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
import cn.mividor.android.qibao.model.QibaoSaleSu;
import cn.mividor.android.qibao.utils.CacheManager;
import cn.mividor.android.qibao.utils.DataTimeUtil;
import cn.mividor.android.qibao.utils.Util;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class CollectListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final FinalBitmap bitmap;
    /**
     * Starts as an empty list but setData swaps in the caller's own list, so later addData,
     * clearPage and deleteCancelCollectItem calls change that same list object.
     */
    private List<QibaoSaleSu> collectList;
    private CollectClickListener listener;
    /**
     * Row view holder stored as the row's tag so recycled rows skip the findViewById lookups.
     */
    private static class MyCollectLayout {
        public TextView remainTime;
        TextView type;
        ImageView img;
        TextView name;
        TextView level;
        TextView price;
        TextView change;
        TextView number;
    }
    public CollectListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        collectList = new ArrayList<>();
        bitmap = FinalBitmap.create(context);
    }

    /**
     * The view is refreshed before caching, and the cached entry is the same list the adapter now
     * holds; the key for server code S1 and role id 42 would be "collectedlist" + "S1" + "42".
     */
    public void setData(List<QibaoSaleSu> collectList , CollectClickListener listener, Qibao model) {
        this.listener = listener;
        this.collectList = collectList;
        notifyDataSetChanged();
        if (!model.getAccessToken().getScope().equals("guest")) {//游客没有收藏列表
            CacheManager.set("collected","collectedlist"+model.getServer().getServerCode()+
                    model.getRoleInfo().getRoleId(),this.collectList);
        }
    }
    /**
     * Appends a page to the current list and re-caches the whole combined list, not just the new
     * page, under the same key as setData.
     */
    public void addData(List<QibaoSaleSu> onsaletList , Qibao model , CollectClickListener lisener) {
        collectList.addAll(onsaletList);
        this.listener = lisener;
        notifyDataSetChanged();
        if (!model.getAccessToken().getScope().equals("guest")) {//游客没有收藏列表
            CacheManager.set("collected","collectedlist"+
                    model.getServer().getServerCode()+
                    model.getRoleInfo().getRoleId(),collectList);
        }
    }
    public void clearPage() {
        collectList.clear();
        notifyDataSetChanged();
    }
    public int getCount() {
        return collectList.size();
    }

    public Object getItem(int position) {
        return collectList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row without a holder tag is replaced with a fresh inflation, so the cast
        // below only ever sees a MyCollectLayout or null.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.widgt_collect_item, null);
        }
        final QibaoSaleSu item = collectList.get(position);
        MyCollectLayout layout = (MyCollectLayout) convertView.getTag();
        if (layout == null) {
            layout = new MyCollectLayout();
            layout.type = (TextView) convertView.findViewById(R.id.tv_collect_type);
            layout.img = (ImageView) convertView.findViewById(R.id.img_collectlist);
            layout.name = (TextView) convertView.findViewById(R.id.tv_collect_name);
            layout.level = (TextView) convertView.findViewById(R.id.tv_collect_level);
            layout.price = (TextView) convertView.findViewById(R.id.tv_equipment_rmb);
            layout.change = (TextView) convertView.findViewById(R.id.tv_cancel_collect);
            layout.number = (TextView) convertView.findViewById(R.id.tv_collect_number);
            layout.remainTime = (TextView) convertView.findViewById(R.id.tv_collect_remaintime);
            convertView.setTag(layout);
        }
        int state = Util.gettype(item.getCurrentStateName());
        //展示剩余时间，按物品状态区分出售、公示、拍卖
        layout.remainTime.setVisibility(View.VISIBLE);
        switch (state) {
            case 4:
                String auctionTime = "剩余拍卖时间：" + item.getBusinessValidDate();
                layout.remainTime.setText(auctionTime);
                break;

            case 0:
            case 1:
                String onsaleTime ="剩余出售时间：" + item.getBusinessValidDate();
                layout.remainTime.setText(onsaleTime);
                break;

            case 2:
            case 3:
                String validdateTime = "剩余公示时间：" + item.getBusinessValidDate();
                layout.remainTime.setText(validdateTime);
                break;

            default:
                layout.remainTime.setVisibility(View.GONE);
                break;

        }
        //图片
        bitmap.display(layout.img, Util.getUserImageUrl(item.getItemImage()));
        //装备名称
        layout.name.setText(item.getItemName());
        //装备等级
        String itemlevel;
        // Rebirth items show "转生" plus the rebirth level, for example rebirth level 3 gives
        // "转生3级", or bare "转生" without a level; other items show the plain level, for example 50
        // gives "50级".
        if (item.getRebirthTimes() > 0) {
            if (item.getRebirthLevel() != null) {
                itemlevel = "转生" + item.getRebirthLevel() + "级";
            } else {
                itemlevel = "转生";
            }
        } else {
            itemlevel = item.getItemLevel() + "级";
        }
        layout.level.setText(itemlevel);
        //装备类型
        if (null != item.getItemTypeBase() && !item.getItemTypeBase().isEmpty() && item.getItemTypeBase().equals("首饰套装")) {
            layout.type.setText(item.getItemTypeBase());
        }else {
            layout.type.setText(item.getItemType());
        }

        //装备价格
        layout.price.setText(item.getShowItemPrice());
        //装备编号
        String str = "物品编号：" + item.getItemInfoCode();
        layout.number.setText(str);
        // Set again on every bind so the lambda captures this row's item and position rather than
        // those of an earlier item shown in a recycled view.
        layout.change.setOnClickListener(v->{
            // Repeated taps that DataTimeUtil treats as a double click are dropped before reaching
            // the listener.
            if (DataTimeUtil.backIsDoubleClick()) {
                return;
            }
            // The flag passed is the item's state before the tap; the listener decides whether to
            // collect or uncollect.
            listener.changeCollect(item.getItemInfoCode(),position , item.isCollected());
        });
        if (item.isCollected()) {
            layout.change.setText("取消收藏");
        } else {
            layout.change.setText("重新收藏");
        }
        return convertView;
    }

    /**
     * Removes by index and refreshes; an empty or null list returns early, but an index past the
     * end of a non-empty list is not checked.
     */
    public void deleteCancelCollectItem(int selectPosition) {
        if (collectList == null || collectList.isEmpty()) {
            return;
        }
        collectList.remove(selectPosition);
        notifyDataSetChanged();
    }

    public interface CollectClickListener {
        void changeCollect(int itemInfoCode, int position , boolean isCollected);
    }
}
