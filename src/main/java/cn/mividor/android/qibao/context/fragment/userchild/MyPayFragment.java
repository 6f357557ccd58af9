/*
 * Shows the account's list of items whose buyer payment is in progress, paging results from
 * Qibao.getOnPayListAsync into a PayAdapter inside a pull-to-refresh list. onCreateView sets up
 * the action bar and the Qibao instance. initView then either fills the adapter from a
 * per-server-and-role cache or requests the first 10 items. Later pull-down and load-more requests
 * report to adapterRefresh and adapterLoadMore. Both paths share the field start. Tapping a row,
 * or the adapter's detail callback, opens the item's detail fragment through afterItemClick.
 */
package cn.mividor.android.qibao.context.fragment.userchild;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.mividor.android.lib.LongTimeTaskAdapter;
import cn.mividor.android.lib.widget.refreshlist.RefreshListView;
import cn.mividor.android.qibao.HandledApplication;
import cn.mividor.android.qibao.Qibao;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.context.MainActivity;
import cn.mividor.android.qibao.model.PackPayListItem;
import cn.mividor.android.qibao.model.QibaoSaleSu;
import cn.mividor.android.qibao.utils.CacheManager;
import cn.mividor.android.qibao.utils.Util;
import cn.mividor.android.qibao.widget.PayAdapter;
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;

import java.util.ArrayList;
import java.util.List;

/***
 * 买家支付中的物品列表
 */
public class MyPayFragment extends Fragment {

	private RefreshListView listView;
	private ProgressBar progressbar;
	private Qibao qibao;
	private PayAdapter adapter;
	private List<QibaoSaleSu> itemList;
	/**
	 * Server-reported total: load-more keeps the largest value seen, while refresh overwrites it
	 * and caches it.
	 */
	private int size = 0;
	/**
	 * Number of items already shown, used as the load-more offset and as the refresh count. It
	 * stays 0 until data arrives.
	 */
	private int start = 0;
	/**
	 * Holds the real role id, or the placeholder "notlimited" for guest-scope tokens.
	 */
	private String roleId;
	private String token;
	private TextView tvTips;
	private int serverId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_user_onsale, null);
		QibaoActionBarActivity bar = (QibaoActionBarActivity) getActivity();
		bar.getSupportActionBar().setTitle("买家支付中");
		bar.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		qibao = new Qibao((HandledApplication) getActivity().getApplication());
		initView(view);
		itemList = new ArrayList<QibaoSaleSu>();
		listView.setRefreshListViewListener(new RefreshListView.RefreshLisetViewListener() {

			@Override
			public void onRefresh() {
				// Refresh re-fetches exactly the items already shown from offset 0, so the list
				// keeps its length. For example, after two pages start is 20 and refresh requests
				// 20. With nothing loaded yet it requests 10.
				if (start == 0) {
					start = 10;
				}

				qibao.getOnPayListAsync(token, "all",
						roleId, 0, start, serverId, adapterRefresh, 0).execute();
			}

			@Override
			public void loadMore() {

				// Asks for the next 10 items beginning at offset start; adapterLoadMore advances
				// start on success.
				qibao.getOnPayListAsync(token, "all", roleId,
						start, 10, serverId, adapterLoadMore, 0).execute();
			}

		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {

				// position includes the list header
				Object obj = adapter.getItem(position - 1);
				QibaoSaleSu qibaoItem = (QibaoSaleSu) obj;
				afterItemClick(qibaoItem);

			}
		});
		return view;
	}

	private void afterItemClick(QibaoSaleSu qibaoItem) {
		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();
		Bundle data = new Bundle();

		data.putSerializable("itemDetail", qibaoItem);
		// The detail fragment is not built here: it is taken from the "User" entry of
		// MainActivity.fragmentStack after Util.changeFragment receives the item's base type and
		// type.
		Util.changeFragment(qibaoItem.getItemTypeBase(), qibaoItem.getItemType());

		Fragment newContent = MainActivity.fragmentStack.get("User")
				.currentActivity();

		newContent.setArguments(data);

		transaction.replace(R.id.fl_main, newContent);

		transaction.setCustomAnimations(android.R.anim.fade_in,
				android.R.anim.fade_out);
		// Adding to the back stack lets Back return to this list instead of leaving the screen.
		transaction.addToBackStack(null);
		transaction.commit();
	}

	private void initView(View view) {
		listView = (RefreshListView) view.findViewById(R.id.onsalelist);
		progressbar = (ProgressBar) view
				.findViewById(R.id.onsalelist_progressBar);
		listView.setPullLoadEnable(true);
		tvTips = (TextView) view.findViewById(R.id.tv_norder);
		adapter = new PayAdapter(getActivity());

		listView.setAdapter(adapter);
		// Without an account login no request is made; only the tip text is shown.
		if (Util.isAccountLogin(qibao)) {
			adapter.setIClickDetail(new PayAdapter.IClickDetail() {

				@Override
				public void click(QibaoSaleSu qibaoItem) {
					afterItemClick(qibaoItem);
				}
			});
			token = qibao.getAccessToken().getAccessToken();
			serverId = qibao.getServer().getServerCode();
			if (!qibao.getAccessToken().getScope().equals("guest")) {
				roleId = qibao.getRoleInfo().getRoleId();
			} else {
				roleId = "notlimited";
			}
			if(!qibao.getAccessToken().getScope().equals("guest"))
			{
				// A cache hit sets start to the cached count and returns early, so no request is
				// sent and the progress bar is never shown.
				List<QibaoSaleSu> list = (List<QibaoSaleSu>) CacheManager.get(
						"paying","payinglist"+ qibao.getServer().getServerCode()+
						qibao.getRoleInfo().getRoleId());
				if (list != null && !list.isEmpty()) {
					start = list.size();
					adapter.setData(list, qibao);
					return;
				}
			}
			// Cache miss or guest scope: load the first page of 10 items from offset 0.
			progressbar.setVisibility(View.VISIBLE);
			qibao.getOnPayListAsync(token, "all", roleId, 0,
					10, serverId, adapterRefresh, 0).execute();

		} else {
			listView.setVisibility(View.GONE);
			tvTips.setVisibility(View.VISIBLE);
			tvTips.setText("账号登录才能查看订单");
		}

	}

	/**
	 * 加载更多的网络回调
	 */
	private final LongTimeTaskAdapter<PackPayListItem> adapterLoadMore = new LongTimeTaskAdapter<PackPayListItem>() {

		@Override
		public void OnComplete(PackPayListItem... params) {
			progressbar.setVisibility(View.GONE);
			listView.stopLoadMore();
			// A null response, first element or item list is reported as a network problem.
			if (params != null && params[0] != null
					&& params[0].getSaleItems() != null) {
				if (params[0].getLength() == 0) {
					Util.showToast(getActivity(), "没有更多数据了");
					return;
				}
				if (size < params[0].getLength()) {
					size = params[0].getLength();
				}
				itemList = params[0].getSaleItems();
				final int getLength = itemList.size();
				if (getLength == 0) {
					Util.showToast(getActivity(), "没有更多数据了");
					return;
				}
				// The offset advances by the number of items actually received. For example, start
				// 10 with 7 returned gives 17, so the next load-more asks from 17.
				start = start + getLength;
				adapter.addData(itemList, qibao);
				return;
			}
			Util.showToast(getActivity(), "请检查您的网络");
			return;
		}

		@Override
		public void OnError(String error) {
			// Only the indicators stop; start is unchanged, so a retry asks for the same offset.
			progressbar.setVisibility(View.GONE);
			listView.stopLoadMore();
		}

	};
	/**
	 * 下拉刷新的网络回调
	 */
	private final LongTimeTaskAdapter<PackPayListItem> adapterRefresh = new LongTimeTaskAdapter<PackPayListItem>() {

		@Override
		public void OnComplete(PackPayListItem... params) {
			progressbar.setVisibility(View.GONE);
			listView.stopRefresh();
			if (params != null && params[0] != null
					&& params[0].getSaleItems() != null) {
				itemList = params[0].getSaleItems();
				final int getLength = itemList.size();
				// An empty result clears the list. For non-guest tokens it also names the role in
				// the tip and drops the cached "paying" group.
				if (params[0].getLength() == 0 || getLength == 0) {
					adapter.clearPage();
					tvTips.setVisibility(View.VISIBLE);
					if (qibao.getAccessToken() != null
							&& !qibao.getAccessToken().getScope()
									.equals("guest")) {
						tvTips.setText("角色" + qibao.getRoleInfo().getRoleName()
								+ "下，你没有买家支付中的物品");
						CacheManager.clearAssignCache("paying");
					}
					return;
				}
				tvTips.setVisibility(View.GONE);
				// Only the first successful refresh sets start (e.g. to 10). Later refreshes
				// already requested start items, so the value stays.
				if (start == 0) {
					start = getLength;
				}
				adapter.setData(itemList, qibao);
				size = params[0].getLength();
				if (!qibao.getAccessToken().getScope().equals("guest")) {
					// Stores the total count, not the list, under "saling" plus server code and
					// role id in the "paying" group.
					CacheManager.set(
							"paying",
							"saling" + qibao.getServer().getServerCode()
									+ qibao.getRoleInfo().getRoleId(), size);
				}
				return;
			}
			// The existing adapter data is kept; only the tip reports the failure.
			tvTips.setVisibility(View.VISIBLE);
			tvTips.setText("请检查您的网络");
		}

		@Override
		public void OnError(String error) {
			progressbar.setVisibility(View.GONE);
			listView.stopRefresh();
			// A failed refresh empties the list. Guest-scope users see the tip with whatever text
			// it already had.
			adapter.clearPage();
			tvTips.setVisibility(View.VISIBLE);
			if (!qibao.getAccessToken().getScope().equals("guest")) {
				tvTips.setText("请检查您的网络");
				CacheManager.clearAssignCache("paying");
			}
		}

	};

}
