/*
 * Shows a paged, pull-to-refresh list of pet items of one type for one of five sale states, and
 * lets the user switch state, re-sort by date or price, and open an item's detail. onCreate reads
 * the pet type, and onCreateView wires views and listeners, then loads the first page from cache
 * or server. The index cType picks which of five per-state loaded-item counters is read or
 * advanced, and the sort listener and both async callbacks share these counters with itenstate,
 * sortwebType and upDowanSort. Click statistics collect in a JSON array that is saved on destroy,
 * when the "pet" cache group is also cleared.
 */
package cn.mividor.android.qibao.context.fragment.categorychild;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.mividor.android.lib.LongTimeTaskAdapter;
import cn.mividor.android.lib.widget.refreshlist.RefreshListView;
import cn.mividor.android.lib.widget.refreshlist.RefreshListView.RefreshLisetViewListener;
import cn.mividor.android.qibao.HandledApplication;
import cn.mividor.android.qibao.Qibao;
import cn.mividor.android.qibao.QibaoConstant.ItemState;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.context.MainActivity;
import cn.mividor.android.qibao.model.QiBaoShop;
import cn.mividor.android.qibao.model.QibaoItem;
import cn.mividor.android.qibao.utils.CacheManager;
import cn.mividor.android.qibao.utils.JsonStatisManager;
import cn.mividor.android.qibao.utils.Util;
import cn.mividor.android.qibao.widget.ItemSortWidget;
import cn.mividor.android.qibao.widget.ItemSortWidget.ItemSortChangeListener;
import cn.mividor.android.qibao.widget.PetListAdapter;
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PetListFragment extends Fragment {
	private RefreshListView listView;
	private ProgressBar progressBar;
	private ItemSortWidget sortPet;
	private PetListAdapter adapter;
	private Qibao qibao;
	private List<QibaoItem> itemList;
	private QiBaoShop petType;
	private String category;
	private JSONArray array;
	private TextView tvTips;
	/**
	 * These five counters hold how many items of each state are loaded, and serve as the next
	 * load-more offset and the refresh size for that state.
	 */
	private int start_jishouqi = 0; // 寄售期
	private int start_miangongshi = 0; // 免公示
	private int start_keyuding = 0; // 可预订
	private int start_gongshiqi = 0; // 公示期
	private int start_paimaiqi = 0; // 拍卖期
	private String sortwebType = "BusinessStartDate";
	/**
	 * Stays null until initData runs, then always holds the state matching cType.
	 */
	private ItemState itenstate = null;
	private boolean upDowanSort = true;
	/**
	 * Last sortType from the sort widget (0 date, 1 or 2 price), checked when an item is clicked.
	 */
	private int sort = 0;
	/**
	 * Index 0 to 4 of the current state, selecting both the ItemState and the matching counter.
	 */
	private int cType = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initBefore();
	}

	/**
	 * 前期初始化
	 */
	private void initBefore() {
		array = new JSONArray();
		qibao = new Qibao((HandledApplication) getActivity().getApplication());
		// Arguments must carry a serializable QiBaoShop under "petType"; its name builds the title
		// and cache key, and its item type id goes into every request.
		petType = (QiBaoShop) getArguments().getSerializable(
				"petType");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pet_list, null);
		// 设置标题
		((QibaoActionBarActivity) getActivity()).getSupportActionBar()
				.setTitle("宠物-" + petType.getTypeName());
		((QibaoActionBarActivity) getActivity()).getSupportActionBar()
				.setDisplayHomeAsUpEnabled(true);
		// Order matters: listeners attach to views found by initView, and initData's callbacks
		// touch the adapter, progress bar and tip text.
		initView(view);
		initEvent();
		initData();
		return view;
	}

	/**
	 * 初始化view
	 * 
	 * @param root
	 */
	private void initView(View root) {
		listView = (RefreshListView) root
				.findViewById(R.id.lv_petlist);
		progressBar = (ProgressBar) root
				.findViewById(R.id.petlist_progressBar);
		sortPet = (ItemSortWidget) root
				.findViewById(R.id.isw_pet);
		tvTips = (TextView) root.findViewById(R.id.tv_tip);
		sortPet.setTypeEnable(true);
		listView.setPullLoadEnable(true);
		adapter = new PetListAdapter(getActivity());
		listView.setAdapter(adapter);
	}

	/**
	 * 初始化事件
	 */
	private void initEvent() {
		listView.setRefreshListViewListener(new RefreshLisetViewListener() {

			@Override
			public void onRefresh() {
				// 刷新
				int start = 0;
				// Refresh reloads from offset 0 as many items as are already loaded for the state,
				// so the list keeps its length; with 30 loaded it requests 30, and with none it
				// requests 10.
				int sCount = 0;
				switch (cType) {
				case 0:
					sCount = start_jishouqi;
					break;
				case 1:
					sCount = start_miangongshi;
					break;
				case 2:
					sCount = start_keyuding;
					break;
				case 3:
					sCount = start_gongshiqi;
					break;
				case 4:
					sCount = start_paimaiqi;
					break;
				}
				sCount = sCount == 0 ? 10 : sCount;
				qibao.getItemListAsync(itenstate, petType.getItemTypeId(),
						start, sCount, sortwebType, upDowanSort, adapterRefresh)
						.execute();

			}

			@Override
			public void loadMore() {
				// 加载更多
				int start = 0;
				// Load more continues at the state's counter with a page of 10; adapterLoadMore
				// then advances that counter by the count returned.
				switch (cType) {
				case 0:
					start = start_jishouqi;
					break;
				case 1:
					start = start_miangongshi;
					break;
				case 2:
					start = start_keyuding;
					break;
				case 3:
					start = start_gongshiqi;
					break;
				case 4:
					start = start_paimaiqi;
					break;
				}
				qibao.getItemListAsync(itenstate, petType.getItemTypeId(),
						start, 10, sortwebType, upDowanSort,
						adapterLoadMore).execute();

			}

		});
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// 设置初始值
				if (itenstate != ItemState.SALES) {
					ItemSortWidget.isTopCache = false;
				}
				if (sort != 0) {
					ItemSortWidget.isNextCache = false;
				}
				FragmentManager fm = getFragmentManager();
				FragmentTransaction transaction = fm.beginTransaction();
				Bundle bundle = new Bundle();
				// The click position is reduced by one before indexing the adapter, so list
				// positions are taken as one ahead of adapter items.
				bundle.putSerializable("itemDetail", (QibaoItem) adapter
						.getItem(arg2 - 1));
				bundle.putInt("cType", cType);
				// The detail fragment is pushed on MainActivity's "Category" stack and read back
				// as its current entry, then given the item and state index and swapped into
				// fl_main; the back-stack entry lets Back return to this list.
				MainActivity.fragmentStack.get("Category")
						.pushActivity(new PetDetailFragment());
				Fragment fragment = MainActivity.fragmentStack
						.get("Category").currentActivity();
				fragment.setArguments(bundle);
				transaction.replace(R.id.fl_main, fragment);
				transaction.setCustomAnimations(android.R.anim.fade_in,
						android.R.anim.fade_out);
				transaction.addToBackStack(null);
				transaction.commit();
			}
		});
		sortPet.setOnItemSortChangeListener(new ItemSortChangeListener() {

			@Override
			public void ItemSortChange(int type, int sortType) {
				// 记录当前选中的作为排序依据
				int count = 0;

				// type picks the state (0 to 4); sortType 0 sorts by date, while 1 and 2 sort by
				// price with the direction flag true and false.
				sort = sortType;
				switch (type) {
				case 0:
					itenstate = ItemState.SALES;
					category = "寄售期";
					count = start_jishouqi;
					cType = 0;
					break;
				case 1:
					itenstate = ItemState.FREESHOW;
					category = "免公示";
					count = start_miangongshi;
					cType = 1;
					break;
				case 2:
					itenstate = ItemState.PUBLICITYANDASSUREING;
					category = "可预订";
					count = start_keyuding;
					cType = 2;
					break;
				case 3:
					itenstate = ItemState.PUBLICITY;
					category = "公示期";
					count = start_gongshiqi;
					cType = 3;
					break;
				case 4:
					itenstate = ItemState.AUCTIONPUBLICITY;
					category = "拍卖期";
					count = start_paimaiqi;
					cType = 4;
					break;
				}

				// The first page is reloaded with as many items as were loaded for the new state,
				// or 10 if none were; e.g. 20 loaded for FREESHOW means items 0 to 20.
				count = count == 0 ? 10 : count;
				// 记录排序标识
				if (sortType == 1) {
					upDowanSort = true;
					sortwebType = "CurrentItemPrice";
				} else if (sortType == 2) {
					upDowanSort = false;
					sortwebType = "CurrentItemPrice";
				} else if (sortType == 0) {
					upDowanSort = true;
					// With the default sort, states 2 and 3 sort by PublicStartDate and the others
					// by BusinessStartDate.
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
				qibao.getItemListAsync(itenstate, petType.getItemTypeId(), 0,
						count, sortwebType, upDowanSort, adapterRefresh)
						.execute();
				// Each change records a click event named from the state's string form, kept in
				// array until onDestroy saves it.
				JSONObject jo = JsonStatisManager.setJsonObject(qibao,
						getActivity(), "pet_" + String.valueOf(itenstate)
								+ "_click", "click");
				if (array == null) {
					array = new JSONArray();
				}
				array.put(jo);

			}
		});

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		int startIndex = 0;
		// cType is 0 on a fresh instance, so the first load is SALES; if the view is rebuilt on a
		// kept instance, the last chosen state is restored.
		switch (cType) {
		case 0:
			itenstate = ItemState.SALES;
			category = "寄售期";
			startIndex = start_jishouqi;
			cType = 0;
			break;
		case 1:
			itenstate = ItemState.FREESHOW;
			category = "免公示";
			startIndex = start_miangongshi;
			cType = 1;
			break;
		case 2:
			itenstate = ItemState.PUBLICITYANDASSUREING;
			category = "可预订";
			startIndex = start_keyuding;
			cType = 2;
			break;
		case 3:
			itenstate = ItemState.PUBLICITY;
			category = "公示期";
			startIndex = start_gongshiqi;
			cType = 3;
			break;
		case 4:
			itenstate = ItemState.AUCTIONPUBLICITY;
			category = "拍卖期";
			startIndex = start_paimaiqi;
			cType = 4;
			break;
		}
		// 先从缓存中取，没有取到才进行http请求
		List<QibaoItem> list = (List<QibaoItem>) CacheManager
				.get("pet", "petList"
						+ petType.getTypeName()
						+ qibao.getServer().getServerCode() + itenstate);
		// On a cache hit no request is made; OnError("") is called because its fallback fills the
		// adapter from this same cache key.
		if (null != list && list.size() != 0) {
			adapterRefresh.OnError("");
			return;
		}
		// With no cached list, the first 10 items are requested.
		qibao.getItemListAsync(itenstate, petType.getItemTypeId(), 0, 10,
				sortwebType, upDowanSort, adapterRefresh).execute();
	}

	/**
	 * 加载更多监听器
	 */
	private LongTimeTaskAdapter<List<QibaoItem>> adapterLoadMore = new LongTimeTaskAdapter<List<QibaoItem>>() {

		@Override
		public void OnComplete(List<QibaoItem>... result) {
			// A null activity means the fragment is detached, so the UI and getString are not
			// touched.
			if (getActivity() == null) {
				return;
			}
			progressBar.setVisibility(View.GONE);
			listView.stopLoadMore();
			// A null result only stops the footer spinner and leaves the list and counters
			// unchanged.
			if (result != null && result[0] != null) {
				itemList = result[0];
				int count = itemList.size();
				// An empty page shows a "no more" toast and leaves the counter alone, so the next
				// load-more asks for the same offset.
				if (count == 0) {
					Util.showToast(getActivity(),
							getString(R.string.no_more));
					return;
				}
				// The counter grows by the page size, e.g. 10 plus a page of 10 gives 20 as the
				// next offset.
				switch (cType) {
				case 0:
					start_jishouqi += count;
					break;
				case 1:
					start_miangongshi += count;
					break;
				case 2:
					start_keyuding += count;
					break;
				case 3:
					start_gongshiqi += count;
					break;
				case 4:
					start_paimaiqi += count;
					break;
				}
				// addData appends the page to the adapter's existing items, unlike setData on
				// refresh.
				adapter.addData(itemList,
						qibao.getServer().getServerCode(), itenstate,
						petType);
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void OnError(String Error) {
			progressBar.setVisibility(View.GONE);
			listView.stopLoadMore();
		}
	};
	/**
	 * 刷新监听器
	 */
	private LongTimeTaskAdapter<List<QibaoItem>> adapterRefresh = new LongTimeTaskAdapter<List<QibaoItem>>() {

		@Override
		public void OnComplete(List<QibaoItem>... result) {
			progressBar.setVisibility(View.GONE);
			listView.stopRefresh();
			// A null result is treated as a network failure and shows the connection tip without
			// clearing the list.
			if (result == null || result[0] == null) {
				tvTips.setVisibility(View.VISIBLE);
				tvTips.setText(getString(R.string.check_internet));
				return;
			}
			itemList = result[0];
			int count = itemList.size();
			// An empty result clears the list and names the current state in the message, e.g.
			// "暂无公示期宠物".
			if (count == 0) {
				adapter.clearPage();
				tvTips.setVisibility(View.VISIBLE);
				tvTips.setText("暂无" + category + "宠物");
			} else {
				tvTips.setVisibility(View.GONE);
				switch (cType) {
				case 0:
					// The counter is set only while zero, so a refresh after load-more does not
					// shrink it; with 30 loaded, a refresh of 30 leaves it at 30.
					if (start_jishouqi == 0) {
						start_jishouqi = count;
					}
					break;
				case 1:
					if (start_miangongshi == 0) {
						start_miangongshi = count;
					}
					break;
				case 2:
					if (start_keyuding == 0) {
						start_keyuding = count;
					}
					break;
				case 3:
					if (start_gongshiqi == 0) {
						start_gongshiqi = count;
					}
					break;
				case 4:
					if (start_paimaiqi == 0) {
						start_paimaiqi = count;
					}
					break;
				}
				// setData replaces the adapter contents instead of appending.
				adapter.setData(itemList,
						qibao.getServer().getServerCode(), itenstate,
						petType);
			}

		}

		@Override
		public void OnError(String Error) {
			progressBar.setVisibility(View.GONE);
			listView.stopRefresh();
			// 先看看缓存当中有没有，有的话就展示缓存，没有的话提示
			List<QibaoItem> list = (List<QibaoItem>) CacheManager
					.get("pet", "petList"
							+ petType.getTypeName()
							+ qibao.getServer().getServerCode() + itenstate);
			if (null != list && list.size() != 0) {
				tvTips.setVisibility(View.GONE);
				// The cached list is shown only if the adapter is empty, and the counter is set to
				// its size so load-more continues after it; otherwise the current list stays and
				// the error is toasted.
				if (adapter.getCount() == 0) {
					itemList = list;
					switch (cType) {
					case 0:
						start_jishouqi = itemList.size();
						break;
					case 1:
						start_miangongshi = itemList.size();
						break;
					case 2:
						start_keyuding = itemList.size();
						break;
					case 3:
						start_gongshiqi = itemList.size();
						break;
					case 4:
						start_paimaiqi = itemList.size();
						break;
					}
					adapter.setData(list,
							qibao.getServer().getServerCode(), itenstate,
							petType);
				} else {
					Util.showToast(getActivity(), Util.packString(Error,
							getActivity()));
				}

			} else {
				// With no cache the list is emptied and the error text shown in the tip view.
				adapter.clearPage();
				tvTips.setVisibility(View.VISIBLE);
				tvTips.setText(Util.packString(Error,
						getActivity()));
			}

		}
	};

	/**
	 * 销毁时清空缓存并保存统计数据
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the "pet" cache group and the temp price entry; statistics are saved with the
		// current time only when events were recorded.
		CacheManager.clearAssignCache("pet");
		CacheManager.set("temp", "price", null);
		if (array != null && array.length() != 0) {
			JsonStatisManager.saveFile(getActivity(),
					System.currentTimeMillis(), array);
		}
	}
}
