/*
 * Shows a list of QibaoUnPayItem orders, one row each, and forwards taps on a row's detail view to
 * an IClickDetail callback. setData replaces the list and addData appends to it; both refresh the
 * view and, unless the token scope is "guest", store the whole current list in CacheManager under
 * a key built from the server code and role id. getView inflates or reuses a row, keeps its child
 * views in an EquipmentItemLayout tag and fills them from the item at that position.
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
import cn.mividor.android.qibao.model.QibaoUnPayItem;
import cn.mividor.android.qibao.utils.CacheManager;
import cn.mividor.android.qibao.utils.Util;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class AssignListAdapter extends BaseAdapter {
	
	private List<QibaoUnPayItem> payList;
	
	private final LayoutInflater inflater;
	private IClickDetail detail;
	private final FinalBitmap bitmap;
	
	public void setIClickDetail(IClickDetail detail){
		this.detail = detail;
	}
	
	public AssignListAdapter(Context context){
		this.inflater = LayoutInflater.from(context);
		payList = new ArrayList<QibaoUnPayItem>();
		this.bitmap = FinalBitmap.create(context);
	}
	
	public void setData(List<QibaoUnPayItem> list,Qibao qibao){
		// The list is kept by reference, so later addData or clearPage calls change the caller's
		// list too.
		this.payList = list;
		notifyDataSetChanged();
		
		if(!qibao.getAccessToken().getScope().equals("guest")){//非游客就写缓存
			CacheManager.set("assign", "assignlist"+qibao.getServer().getServerCode() + qibao.getRoleInfo().getRoleId(), payList);
		}
	}
	
	public void addData(List<QibaoUnPayItem> list,Qibao qibao){
		// Appends to whatever list setData last stored, or to the constructor's empty ArrayList if
		// setData was never called.
		this.payList.addAll(list);
		notifyDataSetChanged();
		
		if(!qibao.getAccessToken().getScope().equals("guest")){//非游客就写缓存
			CacheManager.set("assign", "assignlist"+qibao.getServer().getServerCode() + qibao.getRoleInfo().getRoleId(), payList);
		}
	}
	
	public void clearPage(){
		// Unlike setData and addData, this leaves the cached list as it was.
		this.payList.clear();
		notifyDataSetChanged();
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
		// The id is the position, so ids do not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A recycled view without a tag is inflated again, so after the block below every row
		// carries an EquipmentItemLayout tag.
		if(convertView == null || convertView.getTag() == null){
			convertView = inflater.inflate(R.layout.fragment_pay_adapter, null);
		}
		
		final QibaoUnPayItem unPayItem = payList.get(position);
		EquipmentItemLayout equipmentItemLayout = (EquipmentItemLayout)convertView.getTag();
		
		if(equipmentItemLayout == null){
			equipmentItemLayout = new EquipmentItemLayout();
			equipmentItemLayout.tvPayOrder = (TextView)convertView.findViewById(R.id.tv_pay_order);
			
			equipmentItemLayout.imagPayIcon = (ImageView)convertView.findViewById(R.id.imag_pay_icon);
			
			equipmentItemLayout.tvPayState = (TextView)convertView.findViewById(R.id.tv_pay_state);
			
			equipmentItemLayout.tvPayContentType = (TextView)convertView.findViewById(R.id.tv_pay_content_title);
			equipmentItemLayout.tvPayContentName = (TextView)convertView.findViewById(R.id.tv_pay_content_name);
			equipmentItemLayout.tvPayContentLevel = (TextView)convertView.findViewById(R.id.tv_pay_content_level);
			
			equipmentItemLayout.tvPayOrderTime = (TextView)convertView.findViewById(R.id.tv_pay_order_time);
			equipmentItemLayout.tvPayPrice = (TextView)convertView.findViewById(R.id.tv_pay_price);
			equipmentItemLayout.tvPaySee = (TextView)convertView.findViewById(R.id.imag_pay_seedetail);
			
			convertView.setTag(equipmentItemLayout);
		}
		
		if(unPayItem.getItemAppointBuyRoleid() != null){
			equipmentItemLayout.tvPayOrder.setText("指定订单");
		}else{
			equipmentItemLayout.tvPayOrder.setText("");
		}
		
		equipmentItemLayout.tvPayState.setText("");
		
		// The image path is split on '/' and the segment at index 3 goes to Util.getPayImgUrl;
		// e.g. "a/b/c/x.png" yields "x.png", and fewer than four segments throws.
		String[] tmp = unPayItem.getItemImage().split("/");
		bitmap.display(equipmentItemLayout.imagPayIcon, Util.getPayImgUrl(tmp[3]));
		
		// A base type of "首饰套装" wins; otherwise itemType is used if non-empty, else itemTypeBase;
		// if neither is set the text is left unchanged.
		if(unPayItem.getItemTypeBase() != null && !unPayItem.getItemTypeBase().isEmpty() && 
				unPayItem.getItemTypeBase().equals("首饰套装")){
			equipmentItemLayout.tvPayContentType.setText(unPayItem.getItemTypeBase());
		}else if(unPayItem.getItemType() != null && !unPayItem.getItemType().isEmpty()){
			equipmentItemLayout.tvPayContentType.setText(unPayItem.getItemType());
		}else if(unPayItem.getItemTypeBase() != null && !unPayItem.getItemTypeBase().isEmpty()){
			equipmentItemLayout.tvPayContentType.setText(unPayItem.getItemTypeBase());
		}
		
		//显示物品名字
		equipmentItemLayout.tvPayContentName.setText(unPayItem.getItemName());
		
		//显示等级
		String levelNum = "转生";
		// For a reborn item the text is "转生" plus the rebirth level and "级", or just "转生" when
		// that level is null; otherwise e.g. itemLevel 60 gives "60级".
		if(unPayItem.getRebirthTimes() > 0){//大于0说明是转生物品
			if(unPayItem.getRebirthLevel() != null){
				levelNum = levelNum+unPayItem.getRebirthLevel()+"级";
			}			
		}else{
			levelNum = unPayItem.getItemLevel()+"级";
		}
		equipmentItemLayout.tvPayContentLevel.setText(levelNum);
		
		//显示订单时间
		if(unPayItem.getOrderTime() != null && !unPayItem.getOrderTime().isEmpty()){
			// Each '/' in the order time is shown as '-'.
			String orderTime = "订单时间：" + unPayItem.getOrderTime().replace("/", "-");
			equipmentItemLayout.tvPayOrderTime.setText(orderTime);
			equipmentItemLayout.tvPayOrderTime.setVisibility(View.VISIBLE);
		}else{
			equipmentItemLayout.tvPayOrderTime.setVisibility(View.GONE);
		}
		
		
		equipmentItemLayout.tvPayPrice.setText(unPayItem.getShowItemPrice());
		
		// The listener is set on every bind so the captured unPayItem matches the current row
		// after recycling; detail is read at click time, so setIClickDetail may be called after
		// rows exist.
		equipmentItemLayout.tvPaySee.setOnClickListener(v-> {
			if (this.detail != null) {
				this.detail.click(unPayItem);
			}
		});
		
		return convertView;
	}
	
	public interface IClickDetail {
		void click(QibaoUnPayItem unPayItem);
	}
	
	/**
	 * Holds a row's child views so findViewById runs once per inflated row rather than on every
	 * bind.
	 */
	static class EquipmentItemLayout {
		TextView tvPayOrder;//订单
		
		TextView tvPayState;//状态
		
		ImageView imagPayIcon;//图标
		
		TextView tvPayContentType;//宝物标题
		TextView tvPayContentName;//宝物名称
		TextView tvPayContentLevel;//宝物等级
		
		TextView tvPayOrderTime;//订单时间
		TextView tvPayPrice;//宝物价格
		TextView tvPaySee;//查看详情
				
	}
	
	
}
