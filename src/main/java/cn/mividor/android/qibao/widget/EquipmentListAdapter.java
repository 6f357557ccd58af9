/*
 * Shows backpack equipment items in a list, one EquipmentListHolder per row. Each row reuses the
 * holder kept in a recycled view's tag or creates a new one. It then refreshes the holder with the
 * item at that position and the shared itenstate.
 */
package cn.mividor.android.qibao.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.mividor.android.qibao.base.BaseGoodsListAdapter;
import cn.mividor.android.qibao.base.BaseHolder;
import cn.mividor.android.qibao.context.holder.EquipmentListHolder;
import cn.mividor.android.qibao.model.QibaoItem;

/**
 * 背包装备的展示列表适配器
 */
public class EquipmentListAdapter extends BaseGoodsListAdapter<QibaoItem> {

	public EquipmentListAdapter(Context context) {
		// The "equipment" string is passed to the base adapter together with the context.
		super(context, "equipment");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseHolder<QibaoItem> holder=null;
		if(convertView!=null&&convertView.getTag()!=null){
			holder=(BaseHolder<QibaoItem>) convertView.getTag();
		}else{
			holder=getHolder();
		}
		// mBaseList and itenstate are inherited fields, so all rows are drawn with the same
		// itenstate value.
		holder.refreshView(mBaseList.get(position),itenstate);;
		return holder.getContentView();
	}

	@Override
	public BaseHolder<QibaoItem> getHolder() {
		return new EquipmentListHolder(context);
	}

}
