/*
 * List adapter for a user's bound bank cards, showing each card's bank logo, bank name and last
 * four digits with an unbind action. setData hands in the list and the click listener together.
 * Tapping unbind passes that row's account to the listener. Row views are reused through a
 * BankCardItem holder kept as the view tag.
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
import cn.mividor.android.qibao.context.fragment.userchild.BankCardsFragment;
import cn.mividor.android.qibao.model.BankCardInfo;
import cn.mividor.android.qibao.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class BankCardListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<BankCardInfo> banklist;
	private BankCardsFragment.BankListClickListener clicklistener;
	
	public BankCardListAdapter(Context context){
		inflater = LayoutInflater.from(context);
		banklist = new ArrayList<BankCardInfo>();
	}
	
	public void setData(List<BankCardInfo> info,Qibao qibao,BankCardsFragment.BankListClickListener listener){
		// The caller's list is kept by reference, not copied. clearPage empties that same list,
		// and outside changes to it appear on the next refresh.
		banklist = info;
		clicklistener = listener;
		notifyDataSetChanged();
	}
	
	public void clearPage(){
		banklist.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return banklist.size();
	}

	@Override
	public Object getItem(int position) {
		return banklist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null || convertView.getTag() == null){
			convertView = inflater.inflate(R.layout.wight_banklist_item, null);
		}
		
		BankCardItem bankitem = (BankCardItem)convertView.getTag();
		
		BankCardInfo info = banklist.get(position);
		// Captured as final on each bind, so the click handler reports this row's account and not
		// that of whichever row the recycled view shows later.
		final String BankAccount = info.getBankAccount();
		if(bankitem == null){
			bankitem = new BankCardItem();
			bankitem.logo = (ImageView)convertView.findViewById(R.id.bankitem_iv);
			bankitem.bankname = (TextView)convertView.findViewById(R.id.bankitem_name);
			bankitem.number = (TextView)convertView.findViewById(R.id.bankitem_num);
			bankitem.unbind = (TextView)convertView.findViewById(R.id.bankitem_unbind);
			
			convertView.setTag(bankitem);
		}
		
		// Text is set only when the value is non-null. A null leaves the TextView with the text it
		// already had.
		if(info.getBankName() != null){
			bankitem.bankname.setText(info.getBankName());
		}
		
		if(info.getBankAccountLastFourNumber() != null){
			bankitem.number.setText(info.getBankAccountLastFourNumber());
		}
		
		// The logo resource is looked up from the bank name and applied as the image view's
		// background.
		int bankid = Util.getBankResourceId(info.getBankName());
		bankitem.logo.setBackgroundResource(bankid);
		
		bankitem.unbind.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clicklistener.complete(BankAccount);
			}
		});
		
		return convertView;
	}
	
	/**
	 * Holder for the four child views of a row, looked up once per inflated view and stored as its
	 * tag.
	 */
	public class BankCardItem{
		ImageView logo;
		TextView bankname;
		TextView number;
		TextView unbind;
	}

}
