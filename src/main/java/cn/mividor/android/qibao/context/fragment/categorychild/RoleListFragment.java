/*
 * Shows a pull-to-refresh, pageable list of role items for one role type, filtered by a sale-state
 * tab and a sort order. onCreate reads the role type argument. onCreateView sets the action bar
 * title, wires the listeners and loads the first page, either from CacheManager or from the
 * network. Refresh, load-more and sort changes all call qibao.getItemListAsync. Two callbacks
 * handle the results: adapterRefresh replaces the list and adapterLoadMore appends to it. Both
 * read and update the per-state item counts kept in the start_* fields. onDestroy clears the role
 * cache and saves the recorded sort clicks.
 */
package cn.mividor.android.qibao.context.fragment.categorychild;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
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
import cn.mividor.android.qibao.QibaoConstant;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.context.MainActivity;
import cn.mividor.android.qibao.model.QiBaoShop;
import cn.mividor.android.qibao.model.QibaoItem;
import cn.mividor.android.qibao.utils.CacheManager;
import cn.mividor.android.qibao.utils.JsonStatisManager;
import cn.mividor.android.qibao.utils.Util;
import cn.mividor.android.qibao.widget.ItemSortWidget;
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;
import cn.mividor.android.qibao.widget.RoleListAdapter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoleListFragment extends Fragment {
	private RefreshListView listView;
	private RoleListAdapter adapter;
	private Qibao qibao;
	private ProgressBar progressBar;
	private ItemSortWidget sortMoney;
	/**
	 * Current state filter; initData sets it before the first request, so it is only null until
	 * the view is created.
	 */
	private QibaoConstant.ItemState itenstate = null;
	private String category;
	private QiBaoShop roleType;
	private TextView tvTips;
	private List<QibaoItem> itemList;
	/**
	 * Number of items loaded so far for each state, indexed by cType 0 to 4. Load-more uses it as
	 * the next offset, and refresh uses it as the count to re-fetch.
	 */
	private int start_jishouqi = 0;
	private int start_miangongshi = 0;
	private int start_keyuding = 0;
	private int start_gongshiqi = 0;
	private int start_paimaiqi = 0;
	/**
	 * Selected state tab, 0 to 4; every switch in this class maps it to the matching start_*
	 * counter.
	 */
	private int cType = 0;
	private int sort = 0;
	/**
	 * Server sort field and ascending flag, passed unchanged to every getItemListAsync call.
	 */
	private String sortwebType = "BusinessStartDate";
	private boolean upDowanSort = true;
	/**
	 * Buffer of click statistics, written to a file in onDestroy only when it is non-empty.
	 */
	private JSONArray array;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initBefore();
	}

	private void initBefore() {
		qibao = new Qibao((HandledApplication) getActivity().getApplication());
		array = new JSONArray();
		// Expects a serializable QiBaoShop under "roleType"; the title, the requests and the cache
		// keys all dereference it.
		roleType = (QiBaoShop) getArguments().getSerializable("roleType");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_role_list, null);
		((QibaoActionBarActivity) getActivity()).getSupportActionBar()
				.setTitle("角色-" + roleType.getTypeName());
		((QibaoActionBarActivity) getActivity()).getSupportActionBar()
		.setDisplayHomeAsUpEnabled(true);
		initView(v);
		initEvent();
		initData();
		return v;
	}

	private void initView(View v) {
		listView = (RefreshListView) v.findViewById(R.id.lv_rolelist);
		progressBar = (ProgressBar) v
				.findViewById(R.id.monrylist_progressBar);
		tvTips = (TextView) v.findViewById(R.id.tv_tip);
		sortMoney = (ItemSortWidget) v.findViewById(R.id.isw_role);
		
		sortMoney.setTypeEnable(true);
		sortMoney.setSomeTypeEnable("可预订","拍卖期");
		// Enables pull-up loading, which calls loadMore below.
		listView.setPullLoadEnable(true);
		adapter = new RoleListAdapter(getActivity());
		listView.setAdapter(adapter);
	}

	private void initEvent() {
		listView.setRefreshListViewListener(new RefreshListView.RefreshLisetViewListener() {
			
			@Override
			public void onRefresh() {
				// Re-fetches from offset 0 with a count equal to what is already loaded, so the
				// list keeps its length. After 10 plus 8 items, start is 18 and refresh asks for
				// 18. With nothing loaded it asks for 10.
				int end=0;
				switch (cType) {
				case 0:
					end=start_jishouqi;
					break;
				case 1:
					end=start_miangongshi;
					break;
				case 2:
					end=start_keyuding;
					break;
				case 3:
					end=start_gongshiqi;
					break;
				case 4:
					end=start_paimaiqi;
					break;
				}
				if(end==0){
					end=10;
				}
				qibao.getItemListAsync(itenstate, roleType.getItemTypeId(),
						0, end, sortwebType, upDowanSort, adapterRefresh)
						.execute();
			}
			
			@Override
			public void loadMore() {
				// Requests the next page of 10 starting at the loaded count; adapterLoadMore
				// advances that count on success.
				int start=0;
				switch (cType) {
				case 0:
					start=start_jishouqi;
					break;
				case 1:
					start=start_miangongshi;
					break;
				case 2:
					start=start_keyuding;
					break;
				case 3:
					start=start_gongshiqi;
					break;
				case 4:
					start=start_paimaiqi;
					break;
				}
				qibao.getItemListAsync(itenstate, roleType.getItemTypeId(),
						start, 10, sortwebType, upDowanSort, adapterLoadMore)
						.execute();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Before opening the detail view, clears the static ItemSortWidget flags:
				// isTopCache when the tab is not SALES, and isNextCache when a non-default sort is
				// active.
				Log.i("dev", "sort = " + sort);
				if(itenstate!=QibaoConstant.ItemState.SALES){
					ItemSortWidget.isTopCache=false;
				}
				if(sort!=0){
					ItemSortWidget.isNextCache=false;
				}
				FragmentTransaction ft = getFragmentManager()
						.beginTransaction();
				Bundle b = new Bundle();
				b.putSerializable("itemDetail",
						(QibaoItem) adapter.getItem(position - 1));
				b.putInt("cType", cType);
				// Pushes a new detail fragment onto the "Category" stack and reads it back as the
				// current one to attach the arguments. It then replaces fl_main, with a back-stack
				// entry so Back returns to this list.
				MainActivity.fragmentStack.get("Category").pushActivity(
						new RoleDetailFragment());
				Fragment detailFragment = MainActivity.fragmentStack
						.get("Category").currentActivity();
				detailFragment.setArguments(b);
				ft.replace(R.id.fl_main, detailFragment);
				ft.setCustomAnimations(android.R.anim.fade_in,
						android.R.anim.fade_out);
				ft.addToBackStack(null);
				ft.commit();
			}
		});
		sortMoney.setOnItemSortChangeListener(new ItemSortWidget.ItemSortChangeListener() {
			
			@Override
			public void ItemSortChange(int type, int sortType) {
				// 2为最高价，0为默认，1为最低价
				sort=sortType;
				// Maps the widget's type to state, label and cType. It then reloads from 0 with
				// the count already loaded for that state, or at least 10, so switching back to a
				// tab with 25 items re-fetches 25.
				int end=0;
				switch (type) {
				case 0:
					end=start_jishouqi;
					itenstate = QibaoConstant.ItemState.SALES;
					category = "寄售期";
					cType=0;
					break;
				case 1:
					end=start_miangongshi;
					itenstate = QibaoConstant.ItemState.FREESHOW;
					category = "免公示";
					cType=1;
					break;
				case 2:
					end=start_keyuding;
					itenstate = QibaoConstant.ItemState.PUBLICITYANDASSUREING;
					category = "可预订";
					cType=2;
					break;
				case 3:
					end=start_gongshiqi;
					itenstate = QibaoConstant.ItemState.PUBLICITY;
					category = "公示期";
					cType=3;
					break;
				case 4:
					end=start_paimaiqi;
					itenstate = QibaoConstant.ItemState.AUCTIONPUBLICITY;
					category = "拍卖期";
					cType=4;
					break;
				}
				if(end==0){
					end=10;
				}
				// Price sorts ignore the tab. The default sort is ascending by date:
				// BusinessStartDate for tabs 0, 1 and 4, and PublicStartDate for tabs 2 and 3.
				if (sortType == 1) {
					upDowanSort = true;
					sortwebType = "CurrentItemPrice";
				} else if (sortType == 2) {
					upDowanSort = false;
					sortwebType = "CurrentItemPrice";
				} else if (sortType == 0) {
					upDowanSort = true;
					switch (cType) {
					case 0:
					case 1:
						sortwebType = "BusinessStartDate";
						break;
					case 2:
					case 3:
						sortwebType = "PublicStartDate";
						break;
					case 4:
						sortwebType = "BusinessStartDate";
						break;
					}
				}
				progressBar.setVisibility(View.VISIBLE);
				qibao.getItemListAsync(itenstate, roleType.getItemTypeId(),
						0, end, sortwebType, upDowanSort, adapterRefresh)
						.execute();
				// Records a click event named role_<state>_click for each sort change.
				JSONObject jo = JsonStatisManager.setJsonObject(qibao, getActivity(), "role_"+String.valueOf(itenstate)+"_click", "click");
				if(array==null){
					array=new JSONArray();
				}
				array.put(jo);
			}
		});
	}

	private void initData() {
		int end=0;
		// cType is 0 on the first creation, so SALES is the default. When the view is recreated on
		// the same instance, cType keeps its last value and this switch restores that tab.
		switch (cType) {
		case 0:
			itenstate = QibaoConstant.ItemState.SALES;
			category = "寄售期";
			end=start_jishouqi;
			cType=0;
			break;
		case 1:
			itenstate = QibaoConstant.ItemState.FREESHOW;
			category = "免公示";
			end=start_miangongshi;
			cType=1;
			break;
		case 2:
			itenstate = QibaoConstant.ItemState.PUBLICITYANDASSUREING;
			category = "可预订";
			end=start_keyuding;
			cType=2;
			break;
		case 3:
			itenstate = QibaoConstant.ItemState.PUBLICITY;
			category = "公示期";
			end=start_gongshiqi;
			cType=3;
			break;
		case 4:
			itenstate = QibaoConstant.ItemState.AUCTIONPUBLICITY;
			category = "拍卖期";
			end=start_paimaiqi;
			cType=4;
			break;
		}
		// The cache key joins the type name, server code and state. When cached items exist, it
		// calls OnError("") directly to reuse that method's cache branch instead of making a
		// request.
		List<QibaoItem> rList = (List<QibaoItem>) CacheManager.get("role",
				"roleList"+roleType.getTypeName()+qibao.getServer().getServerCode()+itenstate);
		if(rList!=null&&rList.size()!=0){
			adapterRefresh.OnError("");
		}else{
			qibao.getItemListAsync(itenstate, roleType.getItemTypeId(),
					0, 10, sortwebType, upDowanSort, adapterRefresh)
					.execute();
		}
	}

	/**
	 * Receives the initial load, refresh and sort-change results, and replaces the adapter
	 * contents.
	 */
	private LongTimeTaskAdapter<List<QibaoItem>> adapterRefresh = new LongTimeTaskAdapter<List<QibaoItem>>() {
		@Override
		public void OnError(String error) {
			progressBar.setVisibility(View.GONE);
			listView.stopRefresh();
			// On failure, falls back to the cache under the same key. With nothing cached it
			// clears the list and shows the error text. With a cached list and an empty adapter it
			// shows the cache and sets the counter to its size. When the adapter already has rows
			// it only shows a toast.
			List<QibaoItem> listTemp = (List<QibaoItem>) CacheManager.get(
					"role", "roleList"+roleType.getTypeName()+qibao.getServer().getServerCode()+itenstate);
			if (listTemp==null || listTemp.size() == 0) {
				adapter.clearPage();
				tvTips.setVisibility(View.VISIBLE);
				tvTips.setText(Util.packString(error,getActivity()));
			} else {
				tvTips.setVisibility(View.GONE);
				if (adapter.getCount() == 0) {
					itemList = listTemp;
					switch (cType) {
					case 0:
						start_jishouqi=itemList.size();
						break;
					case 1:
						start_miangongshi=itemList.size();
						break;
					case 2:
						start_keyuding=itemList.size();
						break;
					case 3:
						start_gongshiqi=itemList.size();
						break;
					case 4:
						start_paimaiqi=itemList.size();
						break;
					}
					adapter.setData(listTemp,qibao.getServer().getServerCode(),itenstate,roleType);
				} else {
					Util.showToast(getActivity(),Util.packString(error,getActivity()));
				}
			}
		}

		@Override
		public void OnComplete(List<QibaoItem>... data) {
			progressBar.setVisibility(View.GONE);
			listView.stopRefresh();
			// A null result or null first element shows the connectivity message. An empty list
			// clears the page and shows "暂无" plus the tab label.
			if (data != null && data[0] != null) {
				itemList = data[0];
				int temp=itemList.size();
				if (temp == 0) {
					adapter.clearPage();
					tvTips.setVisibility(View.VISIBLE);
					tvTips.setText("暂无" + category + "角色");
				} else {
					tvTips.setVisibility(View.GONE);
					switch (cType) {
					case 0:
						// The counter is set only while it is still 0, so a first page of 10 sets
						// it to 10 and later refreshes leave the existing count alone.
						if(start_jishouqi==0){
							start_jishouqi=temp;
						}
						break;
					case 1:
						if(start_miangongshi==0){
							start_miangongshi=temp;
						}
						break;
					case 2:
						if(start_keyuding==0){
							start_keyuding=temp;
						}
						break;
					case 3:
						if(start_gongshiqi==0){
							start_gongshiqi=temp;
						}
						break;
					case 4:
						if(start_paimaiqi==0){
							start_paimaiqi=temp;
						}
						break;
					}
					adapter.setData(itemList,qibao.getServer().getServerCode(),itenstate,roleType);
				}
			} else {
				tvTips.setVisibility(View.VISIBLE);
				tvTips.setText(getString(R.string.check_internet));
			}
		}
	};
	/**
	 * Receives load-more pages and appends them to the adapter.
	 */
	private LongTimeTaskAdapter<List<QibaoItem>> adapterLoadMore = new LongTimeTaskAdapter<List<QibaoItem>>() {
		@Override
		public void OnError(String error) {
			progressBar.setVisibility(View.GONE);
			listView.stopLoadMore();
		}

		@Override
		public void OnComplete(List<QibaoItem>... data) {
			// Returns early once the fragment is detached, because the code below needs
			// getActivity for toasts and strings.
			if (getActivity() == null) {
				return;
			}
			progressBar.setVisibility(View.GONE);
			listView.stopLoadMore();
			if (data != null && data[0] != null) {
				itemList = data[0];
				int size=itemList.size();
				if (size == 0) {
					// An empty page only shows a toast; the offset stays the same, so the next
					// pull asks for the same range again.
					Util.showToast(getActivity(), getString(R.string.no_more));
				} else {
					// Advances the offset by the page size, for example 10 + 8 = 18, so the next
					// loadMore starts at 18.
					switch (cType) {
					case 0:
						start_jishouqi+=size;
						break;
					case 1:
						start_miangongshi+=size;
						break;
					case 2:
						start_keyuding+=size;
						break;
					case 3:
						start_gongshiqi+=size;
						break;
					case 4:
						start_paimaiqi+=size;
						break;
					}
					adapter.addData(itemList,qibao.getServer().getServerCode(),itenstate,roleType);
					adapter.notifyDataSetChanged();
				}
			}
		}
	};
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the "role" cache group and resets the "temp"/"price" entry. Statistics are saved
		// with the current time only if at least one click was recorded.
		CacheManager.clearAssignCache("role");
		CacheManager.set("temp", "price", null);
		if(array!=null&&array.length()!=0){
			JsonStatisManager.saveFile(getActivity(), System.currentTimeMillis(), array);
		}
	}
}
