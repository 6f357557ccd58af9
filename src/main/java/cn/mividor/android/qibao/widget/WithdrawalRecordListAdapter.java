/*
 * Shows a list of withdrawal records, keeping the list in memory and caching it for non-guest
 * users. setData replaces the list, sets the 1-based index of the row whose action bar is shown,
 * and stores the click listener. addData appends to that same list object. getView binds each row
 * through a holder kept in the view tag, choosing which action buttons appear from the record's
 * status text. Each button passes a prompt to the listener supplied through setData, so setData
 * must run before any button can be tapped.
 */
package cn.mividor.android.qibao.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mividor.android.qibao.Qibao;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.context.fragment.userchild.WithdrawalRecordFragment;
import cn.mividor.android.qibao.model.QibaoWithdrawalRecord;
import cn.mividor.android.qibao.utils.CacheManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现记录的适配器
 */
public class WithdrawalRecordListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List<QibaoWithdrawalRecord>  WithdrawalRecordList;
	/**
	 * Holds a 1-based row number, not a list index; the default of -1 never equals position + 1,
	 * so no action bar shows.
	 */
	private int clickPosition = -1;
	private WithdrawalRecordFragment.ClickComplete clicklistener;

	public WithdrawalRecordListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		WithdrawalRecordList = new ArrayList<QibaoWithdrawalRecord>();
	}

	/**
	 * Keeps a reference to the caller's list rather than a copy, so later addData and clearPage
	 * calls change that same list.
	 */
	public void setData(List<QibaoWithdrawalRecord>  WithdrawalRecordList, Qibao qibao, int position, WithdrawalRecordFragment.ClickComplete listener) {
		this.WithdrawalRecordList = WithdrawalRecordList;
		clickPosition = position;
		this.clicklistener = listener;
		this.notifyDataSetChanged();
		// Only non-guest scopes are cached, under a key built from server code and role id, e.g.
		// server "S1" and role "42" give "WithdrawalRecordS142".
		if (!qibao.getAccessToken().getScope().equals("guest")) {
			CacheManager.set("withdrawalrecord",
					"WithdrawalRecord" + qibao.getServer().getServerCode() + qibao.getRoleInfo().getRoleId(),
					this.WithdrawalRecordList);
		}
	}

	/**
	 * 添加一页数据
	 * @param pageTransitionList
	 * @param qibao
	 */
	public void addData(List<QibaoWithdrawalRecord>  pageTransitionList, Qibao qibao) {
		// Appends in place and re-caches the whole list under the same key that setData uses.
		this.WithdrawalRecordList.addAll(pageTransitionList);
		this.notifyDataSetChanged();
		if (!qibao.getAccessToken().getScope().equals("guest")) {
			CacheManager.set("withdrawalrecord",
					"WithdrawalRecord" + qibao.getServer().getServerCode() + qibao.getRoleInfo().getRoleId(),
					WithdrawalRecordList);
		}
	}
	/**
	 * Empties the list without touching the cache, so the cached copy still holds the old records.
	 */
	public void clearPage() {
		this.WithdrawalRecordList.clear();
		this.notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		return WithdrawalRecordList.size();
	}

	@Override
	public Object getItem(int position) {
		return WithdrawalRecordList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the position itself, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A view without a holder tag is re-inflated, so the holder lookup below is only null for
		// a freshly inflated view.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.wight_withdrawalrecord_listitem, null);
		}
		WithdrawalRecord Record = (WithdrawalRecord) convertView.getTag();
		final QibaoWithdrawalRecord recordItem = WithdrawalRecordList.get(position);
		if (Record == null) {
			Record = new WithdrawalRecord();
			Record.recordNum = (TextView) convertView.findViewById(R.id.tv_recordNum);
			Record.recordAccount = (TextView) convertView.findViewById(R.id.tv_withdrawalNum);
			Record.recordStatus = (TextView) convertView.findViewById(R.id.tv_withdrawalStatus);
			Record.recordTime = (TextView) convertView.findViewById(R.id.tv_withdrawalMin);
			Record.ll_withdrawal_control = (LinearLayout) convertView.findViewById(R.id.ll_withdrawal_control);
			Record.recordrewithdrawal = (TextView) convertView.findViewById(R.id.bt_rewithdrawal);
			Record.recordrefund = (TextView) convertView.findViewById(R.id.bt_refund);
			Record.recordcancelrefund = (TextView) convertView.findViewById(R.id.bt_cancelrefund);
			convertView.setTag(Record);
		}
		// Converts the 0-based position to 1-based: clickPosition 3 opens the action bar on the
		// row at index 2.
		if (position + 1 == clickPosition) {
			Record.ll_withdrawal_control.setVisibility(View.VISIBLE);
		} else {
			Record.ll_withdrawal_control.setVisibility(View.GONE);
		}
		if (recordItem.getStatus().contains("提现失败")) {
			Record.recordrewithdrawal.setVisibility(View.VISIBLE);
			Record.recordrefund.setVisibility(View.VISIBLE);
			Record.recordcancelrefund.setVisibility(View.GONE);
		} else if (recordItem.getStatus().contains("退款审核中")) {
			Record.recordcancelrefund.setVisibility(View.VISIBLE);
			Record.recordrewithdrawal.setVisibility(View.GONE);
			Record.recordrefund.setVisibility(View.GONE);
		} else {
			Record.ll_withdrawal_control.setVisibility(View.GONE);
		}
		// Listeners are reset on every bind so a recycled row acts on its current record, not the
		// one it showed before.
		Record.recordrewithdrawal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				clicklistener.showDialog("确定重新提现？", recordItem.getMoney(), recordItem.getOrderId());
			}
		});
		// Only the re-withdraw button passes money and order id; refund and cancel-refund pass
		// nulls.
		Record.recordrefund.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				clicklistener.showDialog("确定申请退款？",null,null);
			}
		});
		Record.recordcancelrefund.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				clicklistener.showDialog("确定取消退款？",null,null);
			}
		});
		Record.recordNum.setText(recordItem.getOrderId());
		Record.recordAccount.setText("¥" + recordItem.getMoney());
		Record.recordStatus.setText(recordItem.getStatus());
		Record.recordTime.setText(recordItem.getCreateTime());
		return convertView;

	}

	public class WithdrawalRecord {
		TextView recordNum;
		TextView recordAccount;
		TextView recordStatus;
		TextView recordTime;
		TextView recordData;
		LinearLayout ll_withdrawal_control;
		TextView recordrewithdrawal;
		TextView recordrefund;
		TextView recordcancelrefund;
	}
}
