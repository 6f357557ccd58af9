/*
 * Base for row holders: the constructor builds the row view through initView, then tags that view
 * with the holder itself, so the holder can be read back from the view with getTag.
 */
package cn.mividor.android.qibao.base;

import android.content.Context;
import android.view.View;

import cn.mividor.android.qibao.QibaoConstant;

import net.tsz.afinal.FinalBitmap;

/**
 * @des 列表Holder基类
 */
public abstract class BaseHolder<T> {
    public BaseHolder(Context context) {
        this.context = context;
        // initView runs inside this constructor. Subclass field initializers have not run yet and
        // bitmap is still null; only context is set.
        contentView = initView();
        contentView.setTag(this);//将Holder绑定到根布局
        bitmap = FinalBitmap.create(context);
    }

    View contentView;
    protected Context context;
    protected FinalBitmap bitmap;

    //获取根布局
    public View getContentView() {
        return contentView;
    }

    //初始化ViewHolder布局
    abstract public View initView();

    //刷新数据
    abstract public void refreshView(T data, QibaoConstant.ItemState itenstate);
}
