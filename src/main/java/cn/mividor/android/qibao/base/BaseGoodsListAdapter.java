/*
 * Base adapter for the goods lists: it holds the list of QibaoItem shown and the item state passed
 * with it, and gives every subclass one shared FinalBitmap. setData swaps in a new list and
 * addData appends a page to it. Both tell the view to redraw, then store the whole list in
 * CacheManager under this adapter's tag. clearPage empties the list. Subclasses supply the row
 * holder through getHolder.
 */
package cn.mividor.android.qibao.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import cn.mividor.android.qibao.QibaoConstant;
import cn.mividor.android.qibao.model.QiBaoShop;
import cn.mividor.android.qibao.model.QibaoItem;
import cn.mividor.android.qibao.utils.CacheManager;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * @des 商品列表适配器基类
 */
public abstract class BaseGoodsListAdapter<T> extends BaseAdapter {
    protected Context context;
    /**
     * Starts as an empty list. After setData it is the caller's own list object, so addData and
     * clearPage also change that caller's list.
     */
    protected List<QibaoItem> mBaseList;
    protected LayoutInflater inflater;
    protected QibaoConstant.ItemState itenstate;
    // 加载商品图片Ioc
    protected FinalBitmap bitmap;
    protected String tag;

    public BaseGoodsListAdapter(Context context, String tag) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        mBaseList = new ArrayList<QibaoItem>();
        bitmap = FinalBitmap.create(context);
        this.tag = tag;
    }

    public void setData(List<QibaoItem> equipmentList, String dist,
                        int severCode, QibaoConstant.ItemState itenstate, QiBaoShop qiBaoShop) {
        mBaseList = equipmentList;
        notifyDataSetChanged();
        this.itenstate = itenstate;
        // The cache key joins dist, the shop type name, the server code and the state, e.g. "d" +
        // "Weapon" + 5 + state. A null qiBaoShop throws here, after the list has already been
        // swapped and redrawn.
        CacheManager.set(tag, dist + qiBaoShop.getTypeName() + severCode + itenstate,
                mBaseList);//列表缓存
    }

    public void addData(List<QibaoItem> itemList, String dist, int severCode,
                        QibaoConstant.ItemState itenstate, QiBaoShop qiBaoShop) {
        // Appends to the list now held, so the cache is overwritten with all pages loaded so far
        // under the same key.
        mBaseList.addAll(itemList);
        notifyDataSetChanged();
        this.itenstate = itenstate;
        CacheManager.set(tag, dist + qiBaoShop.getTypeName() + severCode + itenstate,
                mBaseList);//列表缓存
    }

    public void clearPage() {
        mBaseList.clear();
        notifyDataSetChanged();
    }

    //获取通用Holder，可自定义
    abstract public BaseHolder<T> getHolder();

    @Override
    public int getCount() {
        return mBaseList.size();
    }

    @Override
    public Object getItem(int position) {
        return mBaseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so ids are stable only until the list changes.
        return position;
    }
}
