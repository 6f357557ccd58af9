/*
 * Backs a list of game-currency offers. Each row shows an image, a price in yuan, an approximate
 * amount of game money and a unit price. setData and addData also pass the current list to
 * CacheManager under a key for the game type. Images are loaded into the rows through FinalBitmap.
 */
package cn.mividor.android.qibao.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.model.QibaoItem;
import cn.mividor.android.qibao.utils.CacheManager;
import cn.mividor.android.qibao.utils.Util;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MoneyListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<QibaoItem> moneyList;
	private FinalBitmap bitmap;
	public MoneyListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		moneyList = new ArrayList<QibaoItem>();
		bitmap = FinalBitmap.create(context);
	}
	
	/**
	 * The caller's list object is kept as it is, so later addData and clearPage calls change that
	 * same list. The cache key joins "moneyList" and the type id, for example id 3 gives
	 * "moneyList3".
	 */
	public void setData(List<QibaoItem> items,int gameTypeID){
		moneyList = items;
		notifyDataSetChanged();
		CacheManager.set("money", "moneyList"+gameTypeID, moneyList);
	}
	
	/**
	 * Adds one more page to the end. The whole list so far, not just the new page, is stored under
	 * the same key.
	 */
	public void addData(List<QibaoItem> items,int gameTypeID){
		moneyList.addAll(items);
		notifyDataSetChanged();
		CacheManager.set("money", "moneyList"+gameTypeID, moneyList);
	}
	
	/**
	 * Only the displayed list is emptied. The cached copy stays as the last setData or addData
	 * left it.
	 */
	public void clearPage(){
		moneyList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return moneyList.size();
	}

	@Override
	public Object getItem(int position) {
		return moneyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views without a holder tag are inflated fresh, and the holder is then built and tagged
		// below.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.widget_money_item,
					null);
		}
		QibaoItem item = moneyList.get(position);
		MoneyItemLayout layout = (MoneyItemLayout) convertView.getTag();
		if (layout == null) {
			layout = new MoneyItemLayout();
			layout.tvGamemoney = (TextView) convertView.findViewById(R.id.tv_money_gamemoney);
			layout.tvMoneyAverage = (TextView) convertView.findViewById(R.id.tv_money_average);
			layout.tvMoneyRMB = (TextView) convertView.findViewById(R.id.tv_money_rmb);
			layout.ivMoneyImg = (ImageView) convertView.findViewById(R.id.img_money);
			convertView.setTag(layout);
		}
		// The image URL is built from the item's image field by Util.getImgUrl. FinalBitmap loads
		// it into the row's image view, so a recycled row gets the new item's image.
		bitmap.display(layout.ivMoneyImg, Util.getImgUrl(item.getItemImage()));
		layout.tvMoneyRMB.setText("￥"+item.getCurrentItemPrice());
		layout.tvGamemoney.setText("游戏币约："+item.getItemName());
		layout.tvMoneyAverage.setText("单价："+item.getUnitPriceInt()+"文/元");
		return convertView;
	}
	
	class MoneyItemLayout{
		ImageView ivMoneyImg;
		TextView tvMoneyRMB;
		TextView tvGamemoney;
		TextView tvMoneyAverage;
	}

}
