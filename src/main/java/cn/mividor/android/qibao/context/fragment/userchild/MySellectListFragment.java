/*
 * Shows the logged-in account's collected sale items in a pull-to-refresh list with paging, and
 * lets rows toggle collected state. The first load and each refresh go through adapterRefresh,
 * which replaces the page, while loadMore goes through adapterLoadMore, which appends. The field
 * start counts the items loaded so far and is used as the next page offset. Collect or cancel
 * clicks flow from CollectListener through the static collect_position into collectAdapter.
 * Tapping a row opens that item's detail fragment in fl_main on the back stack.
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
import cn.mividor.android.qibao.utils.LogUtils;
import cn.mividor.android.qibao.utils.Util;
import cn.mividor.android.qibao.widget.CollectListAdapter;
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏列表
 */
public class MySellectListFragment extends Fragment {
	private RefreshListView listView;
	private Qibao qibao;
	private CollectListAdapter adapter;
	private TextView tv_tip;
	private ProgressBar progressBar;
	private List<QibaoSaleSu> itemList = new ArrayList<QibaoSaleSu>();
	/**
	 * Holds the largest getLength value seen during load-more; nothing in this class reads it.
	 */
	private int size = 0;
	/**
	 * Running count of items shown, used as the loadMore offset and as the refresh count;
	 * collectAdapter adds or removes one to keep it matched to the list.
	 */
	private int start = 0;
	/**
	 * Row of the latest collect toggle, written by CollectListener before the request so
	 * collectAdapter can find the same row when the response arrives.
	 */
	static int collect_position;

	private final LongTimeTaskAdapter<PackPayListItem> adapterRefresh = new LongTimeTaskAdapter<PackPayListItem>() {
		@Override
		public void OnComplete(PackPayListItem... r) {
			progressBar.setVisibility(View.GONE);
			listView.stopRefresh();
			// A missing result or item list is treated as a network failure, and the current rows
			// are left in place.
			if (r == null || r[0] == null ||r[0].getSaleItems()==null) {
				tv_tip.setVisibility(View.VISIBLE);
				tv_tip.setText("请检查您的网络");
				return;
			}
			itemList = r[0].getSaleItems();
			int len = itemList.size();

			// An empty result clears the page; for any non-guest scope it also names the role and
			// clears the "collected" cache entry.
			if (r[0].getLength() == 0 || len == 0) {
				adapter.clearPage();
				tv_tip.setVisibility(View.VISIBLE);
				if (!qibao.getAccessToken().getScope().equals("guest")) {
					String string="角色"+qibao.getRoleInfo().getRoleName()+"下，你没有收藏的物品";
					tv_tip.setText(string);
					
					/*****以下代码用于清除缓存******/
					String collectViewCache = "collected";
					CacheManager.clearAssignCache(collectViewCache);
				}
				return;
			} else {
				tv_tip.setVisibility(View.GONE);
			}

			// start is set only when still 0, so the first load of 10 items gives start 10, and a
			// later refresh keeps a larger count built up by paging.
			if (start == 0) {
				start = len;
			}
			adapter.setData(itemList, new CollectListener(), qibao);
		}

		@Override
		public void OnError(String exception) {
			progressBar.setVisibility(View.GONE);
			listView.stopRefresh();
			adapter.clearPage();
			tv_tip.setVisibility(View.VISIBLE);
			if (!qibao.getAccessToken().getScope().equals("guest")) {
				tv_tip.setText("请检查您的网络");
				
				/*****以下代码用于清除缓存******/
				String collectViewCache = "collected";
				CacheManager.clearAssignCache(collectViewCache);
			}	
		}
	};

	private final LongTimeTaskAdapter<PackPayListItem> adapterLoadMore = new LongTimeTaskAdapter<PackPayListItem>() {
		@Override
		public void OnComplete(PackPayListItem... r) {
			progressBar.setVisibility(View.GONE);
			listView.stopLoadMore();
			if (r == null || r[0] == null ||r[0].getSaleItems()==null) {
				Util.showToast(getActivity(), "请检查您的网络");
				return;
			}
			// A zero length or an empty item list both end paging with a "no more data" toast and
			// leave start unchanged.
			if (r[0].getLength() == 0) {
				Util.showToast(getActivity(), "没有更多数据了");
				return;
			}
			if(size<r[0].getLength()){
				size=r[0].getLength();
			}
			itemList = r[0].getSaleItems();
			int len = itemList.size();
			
			if (len == 0) {
				Util.showToast(getActivity(), "没有更多数据了");
				return;
			}
			// Advances the offset by the rows appended, e.g. start 10 plus 10 new items gives 20
			// for the next loadMore.
			start += len;
			adapter.addData(itemList, qibao, new CollectListener());
			adapter.notifyDataSetChanged();
		}

		@Override
		public void OnError(String exception) {
			progressBar.setVisibility(View.GONE);
			listView.stopLoadMore();
		}
	};

	private final LongTimeTaskAdapter<JSONObject> collectAdapter = new LongTimeTaskAdapter<JSONObject>() {
		@Override
		public void OnComplete(JSONObject... t) {
			progressBar.setVisibility(View.GONE);
			boolean isSuccess;
			String message;
			try {
				JSONObject jo = t[0];
				isSuccess = jo.getBoolean("IsSuccess");
				message = jo.getString("Message");

				// Both IsSuccess and the exact message text must match; any other reply only hides
				// the progress bar.
				if (isSuccess && (message.equals("收藏成功"))) {
					Util.showToast(getActivity(), "收藏成功");
					
					QibaoSaleSu item=(QibaoSaleSu) adapter.getItem(collect_position);
					item.setCollected(true);
					
					adapter.notifyDataSetChanged();
					// Keeps start equal to the row count, e.g. after cancelling one of 10 rows
					// start becomes 9, so the next loadMore asks from offset 9.
					start = start + 1;
				} else if (isSuccess && (message.equals("取消收藏成功"))) {
					Util.showToast(getActivity(), "取消收藏成功");
					adapter.deleteCancelCollectItem(collect_position);
					start = start - 1;
					
				}

			} catch (JSONException e) {
				// A reply without these keys is only logged, and the list is not changed.
				LogUtils.LogE("我的收藏界面--json解析失败：" + e);
			}
		};
		@Override
		public void OnError(String exception) {
			super.OnError(exception);
			progressBar.setVisibility(View.GONE);
			Util.showToast(getActivity(), exception);
			
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_mycollect_layout, null);
		((QibaoActionBarActivity) getActivity()).getSupportActionBar().setTitle("我的收藏");
		((QibaoActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		qibao = new Qibao((HandledApplication) getActivity().getApplication());
		initView(view);
		return view;
	}
	private void initView(View view){
		listView = (RefreshListView) view.findViewById(R.id.collectlist);
		listView.setPullLoadEnable(true);
		adapter = new CollectListAdapter(getActivity());
		listView.setAdapter(adapter);
		// Refresh asks for start items from offset 0, the same item range loaded so far; loadMore
		// asks for the next 10 items from offset start.
		listView.setRefreshListViewListener(new RefreshListView.RefreshLisetViewListener() {
					@Override
					public void onRefresh() {
						// 刷新时至少重新加载一页
						if (start == 0) {
							start = 10;
						}
						qibao.getCollectedList(
								qibao.getServer().getServerCode(), start, 0,
								qibao.getAccessToken().getAccessToken(),
								adapterRefresh).execute(new Void[0]);
					}

					@Override
					public void loadMore() {
						qibao.getCollectedList(
								qibao.getServer().getServerCode(), 10, start,
								qibao.getAccessToken().getAccessToken(),
								adapterLoadMore).execute(new Void[0]);
					}
				});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {

				// The tapped list position is shifted down by one before indexing the adapter, so
				// row 1 maps to item 0.
				QibaoSaleSu item = (QibaoSaleSu) adapter.getItem(position-1);
				FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
				Bundle data=new Bundle();
				data.putSerializable("itemDetail", item);
				// changeFragment runs before the User stack's current fragment is read, and that
				// fragment gets the item as "itemDetail" and replaces fl_main.
				Util.changeFragment(item.getItemTypeBase(), item.getItemType());
				Fragment to=MainActivity.fragmentStack.get("User").currentActivity();
				to.setArguments(data);
				fragmentTransaction.replace(R.id.fl_main, to);

				fragmentTransaction.setCustomAnimations(android.R.anim.fade_in,
						android.R.anim.fade_out);
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commit();

			}
		});
		progressBar= (ProgressBar) view.findViewById(R.id.collectlist_progressBar);
		tv_tip = (TextView) view.findViewById(R.id.tv_norder);
		// Without an account login, the list is hidden and no request is sent, so start stays 0.
		if (!Util.isAccountLogin(qibao)) {
			listView.setVisibility(View.GONE);
			tv_tip.setVisibility(View.VISIBLE);
			tv_tip.setText("账号登录才能查看收藏");
			return;
		}
		// The initial load asks for 10 items from offset 0 and reuses adapterRefresh, which sets
		// start from the returned count.
		progressBar.setVisibility(View.VISIBLE);
		qibao.getCollectedList(qibao.getServer().getServerCode(),
				10, 0, qibao.getAccessToken().getAccessToken(),
				adapterRefresh).execute(new Void[0]);
	}
	/**
	 * Routes row toggles: an already collected item sends a cancel request, and any other item
	 * sends a collect request. Both report to collectAdapter.
	 */
	class CollectListener implements CollectListAdapter.CollectClickListener {

		@Override
		public void changeCollect(int itemCode, int position, boolean isCollected) {
			collect_position = position;		
			progressBar.setVisibility(View.VISIBLE);
			if (isCollected == true) {
				/***********此处为取消收藏**********/
				qibao.CancelCollectGood(
						qibao.getAccessToken().getAccessToken(),
						qibao.getServerCode(), itemCode, collectAdapter)
						.execute(new Void[0]);
			} else {/***********此处为添加收藏**********/	
				qibao.CollectGood(qibao.getAccessToken().getAccessToken(),
						qibao.getServerCode(), itemCode, collectAdapter)
						.execute(new Void[0]);
			}
		}

	}

}
