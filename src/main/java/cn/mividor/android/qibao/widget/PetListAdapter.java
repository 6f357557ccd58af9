/*
 * Lists pet-type trade items as rows showing an image loaded through FinalBitmap, a name, a level
 * or rebirth label, an item code, a price and a countdown. Owners call setData to replace a page
 * or addData to append the next one. Both refresh the list, remember the item state and store the
 * full list in CacheManager under a key built from the shop type name, type id and state. When
 * drawing each row, getView calls remainTime, which reads that stored state to decide which end
 * date to count down to and which label to prefix.
 */
package cn.mividor.android.qibao.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mividor.android.qibao.QibaoConstant;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.model.QiBaoShop;
import cn.mividor.android.qibao.model.QibaoItem;
import cn.mividor.android.qibao.utils.CacheManager;
import cn.mividor.android.qibao.utils.Util;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class PetListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<QibaoItem> petList;
    FinalBitmap bitmap;
    /**
     * Trade state of the current items, which picks the countdown branch in remainTime. It must be
     * set by setData or addData before rows are drawn, because a switch on a null enum throws
     * NullPointerException.
     */
    private QibaoConstant.ItemState itenstate;

    public PetListAdapter(Context context) {
        super();
        inflater = LayoutInflater.from(context);
        petList = new ArrayList<QibaoItem>();
        bitmap = FinalBitmap.create(context);
    }

    /**
     * Keeps the given list itself rather than a copy, so later addData and clearPage calls change
     * the caller's list. The cache key concatenates its parts: type name "A", typeid 3 and a state
     * printing as SALES give "petListA3SALES".
     */
    public void setData(List<QibaoItem> petlist, int typeid, QibaoConstant.ItemState itenstate, QiBaoShop qibaoShop) {
        this.petList = petlist;
        notifyDataSetChanged();
        this.itenstate = itenstate;
        CacheManager.set("pet", "petList" + qibaoShop.getTypeName() + typeid + itenstate, this.petList);
    }

    /**
     * Appends the next page to the current list and caches the combined list under the same key
     * setData would use for these arguments.
     */
    public void addData(List<QibaoItem> petlist, int typeid, QibaoConstant.ItemState itemState, QiBaoShop qibaoShop) {
        this.petList.addAll(petlist);
        notifyDataSetChanged();
        itenstate = itemState;
        CacheManager.set("pet", "petList" + qibaoShop.getTypeName() + typeid + itemState, petList);
    }

    /**
     * Empties the list in place and refreshes the view; the stored state is left as it was and no
     * cache entry is written.
     */
    public void clearPage() {
        petList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return petList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return petList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View converview, ViewGroup parent) {
        if (converview == null || converview.getTag() == null) {
            converview = inflater.inflate(R.layout.widget_pet_item, null);
        }

        PetItemLayout viewholder = (PetItemLayout) converview.getTag();
        QibaoItem personpetlist = petList.get(position);
        if (viewholder == null) {
            viewholder = new PetItemLayout();
            viewholder.ivImgPet = (ImageView) converview.findViewById(R.id.iv_img_pet);
            viewholder.tvPetName = (TextView) converview.findViewById(R.id.tv_petname);
            viewholder.tvPetLevel = (TextView) converview.findViewById(R.id.tv_petlevel);
            viewholder.tvTotalGrop = (TextView) converview.findViewById(R.id.tv_totalgrop);
            viewholder.tvOddTime = (TextView) converview.findViewById(R.id.tv_oddtime);
            viewholder.tvPetMoney = (TextView) converview.findViewById(R.id.tv_pet_rmb);
            viewholder.ivImgPet = (ImageView) converview.findViewById(R.id.iv_img_pet);
            converview.setTag(viewholder);
        }
        bitmap.display(viewholder.ivImgPet, Util.getImgUrl(personpetlist.getItemImage()));
        viewholder.tvPetName.setText(personpetlist.getItemName());
        // Any positive rebirth count replaces the numeric level with the rebirth label. With a
        // count of 0, a level of 45 shows as "45级".
        if (personpetlist.getRebirthTimes() > 0) {
            viewholder.tvPetLevel.setText("转生");
        } else viewholder.tvPetLevel.setText(personpetlist.getItemLevel() + "级");
        viewholder.tvTotalGrop.setText("物品编号：" + personpetlist.getItemInfoCode());
        viewholder.tvPetMoney.setText("￥" + personpetlist.getCurrentItemPrice());
        remainTime(personpetlist, viewholder);
        return converview;
    }

    class PetItemLayout {
        ImageView ivImgPet;
        TextView tvPetName;
        TextView tvPetLevel;
        TextView tvTotalGrop;
        TextView tvOddTime;
        TextView tvPetMoney;
    }

    /**
     * Chooses an end date and a label from itenstate, then writes the label plus the remaining
     * time that Util.getTimeDifference computes against the current clock. States not covered by
     * the switch leave the label null. That case, or a null difference, clears the text so a
     * recycled row shows no stale countdown.
     */
    private void remainTime(QibaoItem personpetlist, PetItemLayout viewholder) {
        String remainTime = null;
        String time = null;
        switch (itenstate) {
            // Auction and sale states count down to the business end date; the publicity states
            // count down to the public end date.
            case AUCTIONPUBLICITY:
                time = personpetlist.getBusinessEndDate();
                remainTime = "剩余拍卖时间：";
                break;
            case PUBLICITY: //公示
            case PUBLICITYANDASSUREING: //公示 担保
                time = personpetlist.getPublicEndDate();
                remainTime = "剩余公示时间：";
                break;
            case SALES:  //寄售
            case FREESHOW:  //免费展示
                time = personpetlist.getBusinessEndDate();
                remainTime = "剩余出售时间：";
                break;
        }
        if (remainTime != null && personpetlist.getBusinessEndDate() != null) {
            String odd = Util.getTimeDifference(time, System.currentTimeMillis());
            if (odd == null) {
                viewholder.tvOddTime.setText("");
            } else {
                viewholder.tvOddTime.setText(remainTime + odd);
            }
        } else {
            viewholder.tvOddTime.setText("");
        }
    }


}
