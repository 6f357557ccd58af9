/*
 * Shows a pull-to-refresh, paged list of items for one equipment category, which arrives as a
 * QiBaoShop under the "equipmentType" argument. The list is filtered by one of five sale states
 * and sorted by date or by price. The view setup sets the title and list kind, then either shows
 * cached items through adapterRefresh.OnError or fetches the first 10 items. Refresh and load-more
 * use one per-state counter of loaded items as the page size or as the offset, and the two
 * callback adapters update that counter. Sort changes reload the list and collect click statistics
 * in array, which onDestroy writes to a file after clearing the "equipment" cache.
 */
package cn.mividor.android.qibao.context.fragment.categorychild;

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
import cn.mividor.android.qibao.QibaoConstant;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.context.MainActivity;
import cn.mividor.android.qibao.model.QiBaoShop;
import cn.mividor.android.qibao.model.QibaoItem;
import cn.mividor.android.qibao.utils.CacheManager;
import cn.mividor.android.qibao.utils.JsonStatisManager;
import cn.mividor.android.qibao.utils.LogUtils;
import cn.mividor.android.qibao.utils.Util;
import cn.mividor.android.qibao.widget.EquipmentListAdapter;
import cn.mividor.android.qibao.widget.ItemSortWidget;
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 装备子类fragment
 */
public class EquipmentListFragemnt extends Fragment {

	/**
	 * Created in initBefore from the application object; it does every fetch and supplies the
	 * server code used in cache keys.
	 */
	private Qibao qibao;
	private RefreshListView listView;
	private ProgressBar progressBar;
	private EquipmentListAdapter adapter;
	private ItemSortWidget sortEquipment;
	/**
	 * Holds the last batch passed to a callback; each result replaces it.
	 */
	private List<QibaoItem> itemList;// 商品列表
	private QiBaoShop equipmentType;// 传过来的商品分类
	/**
	 * Collects one JSON click record per sort change; onDestroy saves it only when it is not
	 * empty.
	 */
	private JSONArray array;

	private String category;// 当前分类名称（寄售期、拍卖期、公示期等），用于提示文字
	/**
	 * Each of the five start_* counters belongs to one cType value and holds how many items are
	 * currently loaded for that state; 0 means nothing is loaded yet.
	 */
	private int start_jishouqi = 0;// 寄售期长度
	private int start_miangongshi = 0;// 免公示期长度
	private int start_keyuding = 0;// 可预定长度
	private int start_gongshiqi = 0;// 公示期长度
	private int start_paimaiqi = 0;// 拍买期长度
	/**
	 * Takes one of "equipmentList", "suitList" or "weapenList"; it is part of the cache key and is
	 * passed to the adapter.
	 */
	private String dist;// 判断是否为装备、兵器

	/**
	 * This field and upDowanSort go into every fetch; only the sort listener changes them.
	 */
	private String sortwebType = "BusinessStartDate";// 排序需要传递的值
	private boolean upDowanSort = true;// 升序则为true,降序则为false
	/**
	 * Ranges over 0 to 4 and chooses both the ItemState and the start_* counter, with the same
	 * mapping in initView and in the sort listener.
	 */
	private int cType = 0;// 默认寄售期
	/**
	 * Set by the sort listener: 0 means date order, 1 price ascending, 2 price descending.
	 */
	private int sort = 0;
	private QibaoConstant.ItemState itenstate;// 根据itenstate判断寄售期可预定免公示期
	private TextView tvTips;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.initBefore();
	}

	/**
	 * The arguments must carry a QiBaoShop under "equipmentType"; later code dereferences it
	 * without a null check.
	 */
	private void initBefore() {
		this.qibao = new Qibao((HandledApplication) getActivity().getApplication());
		this.array = new JSONArray();

		// 获取点击装备、兵器子类传过来的装备类型相关的值
		this.equipmentType = (QiBaoShop) getArguments().getSerializable("equipmentType");
		LogUtils.LogI("装备，武器分类QiBaoShop数据=" + this.equipmentType.toString());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_equipment_list, null);
		// 获取点击装备、兵器子类传过来的装备类型相关的值
		if (equipmentType.getType().equals("装备")) {
			((QibaoActionBarActivity) getActivity()).getSupportActionBar()
					.setTitle("装备-" + equipmentType.getTypeName());
			dist = "equipmentList";
		} else if (equipmentType.getType().equals("套装")) {
			((QibaoActionBarActivity) getActivity()).getSupportActionBar()
					.setTitle("套装-" + equipmentType.getTypeName());
			dist = "suitList";
		} else if (equipmentType.getType().equals("首饰套装")) {
			((QibaoActionBarActivity) getActivity()).getSupportActionBar()
					.setTitle("首饰套装-" + equipmentType.getTypeName());
			dist = "suitList";
		} else {
			((QibaoActionBarActivity) getActivity()).getSupportActionBar()
					.setTitle("武器-" + equipmentType.getTypeName());
			dist = "weapenList";
		}
		((QibaoActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Views must exist before initEvent attaches listeners to them, so this call comes first.
		this.initView(view);
		this.initEvent();
		return view;
	}

	private void initView(View root) {
		listView = (RefreshListView) root.findViewById(R.id.lv_equipmentlist);
		progressBar = (ProgressBar) root.findViewById(R.id.equipmentlist_progressBar);
		tvTips = (TextView) root.findViewById(R.id.tv_tip);
		sortEquipment = (ItemSortWidget) root.findViewById(R.id.isw_equipment);
		sortEquipment.setTypeEnable(true);
		listView.setPullLoadEnable(true);
		adapter = new EquipmentListAdapter(getActivity());
		listView.setAdapter(adapter);

		// On a new instance cType is 0, so the sale state is chosen; if the view is rebuilt on the
		// same instance, the last chosen state and its tip text are restored.
		switch (cType) {
		case 0:
			itenstate = QibaoConstant.ItemState.SALES;
			category = "寄售期";
			cType = 0;
			break;
		case 1:
			itenstate = QibaoConstant.ItemState.FREESHOW;
			category = "免公示";
			cType = 1;
			break;
		case 2:
			itenstate = QibaoConstant.ItemState.PUBLICITYANDASSUREING;// 预定期+公示期
			category = "可预订";
			cType = 2;
			break;
		case 3:
			itenstate = QibaoConstant.ItemState.PUBLICITY;
			category = "公示期";
			cType = 3;
			break;
		case 4:
			itenstate = QibaoConstant.ItemState.AUCTIONPUBLICITY;
			category = "拍卖期";
			cType = 4;
			break;
		default:
			break;
		}

		// The key is dist + type name + server code + state, and it must match the key built in
		// adapterRefresh.OnError.
		List<QibaoItem> cacheList = (List<QibaoItem>) CacheManager.get("equipment",
				dist + equipmentType.getTypeName() + qibao.getServer().getServerCode() + itenstate);
		// Calling OnError reuses its cache branch: the adapter is still empty, so the cached list
		// is shown and the state's counter is set to its size.
		if (cacheList != null && cacheList.size() != 0) {
			// 如果缓存数据不为空，则读取缓存数据
			adapterRefresh.OnError("");// 注意参数不为空
		} else {
			// 缓存数据为空，则首次刷新数据
			qibao.getItemListAsync(itenstate, equipmentType.getItemTypeId(), 0, 10, sortwebType, upDowanSort,
					adapterRefresh).execute();
		}

	}

	private void initEvent() {
		// listView刷新和加载更多事件
		listView.setRefreshListViewListener(new RefreshListView.RefreshLisetViewListener() {
			@Override
			public void onRefresh() {
				// Refresh reloads from offset 0 as many items as are already loaded for the active
				// state, so the list keeps its length; e.g. 10 initial items plus two loads of 10
				// give 30, so 30 items are requested.
				int start = 0;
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
				default:
					start = 0;
					break;
				}

				if (start == 0) {
					start = 10;
				}
				// adapterRefresh replaces the adapter data and leaves the counter alone unless it
				// is still 0.
				qibao.getItemListAsync(itenstate, equipmentType.getItemTypeId(), 0, start, sortwebType, upDowanSort,
						adapterRefresh).execute();
			}

			@Override
			public void loadMore() {
				// Load-more uses the counter as the offset with a page of 10; e.g. counter 10
				// requests items 10 onward, and if 7 come back the counter becomes 17.
				int start = 0;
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
				default:
					start = 0;
					break;
				}
				qibao.getItemListAsync(itenstate, equipmentType.getItemTypeId(), start, 10, sortwebType, upDowanSort,
						adapterLoadMore).execute();
			}
		});

		// listView条目点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				Bundle b = new Bundle();

				QibaoItem item = (QibaoItem) adapter.getItem(position - 1);// header占一个item
				b.putSerializable("itemDetail", item);// 装备，武器得到的商品list传进去
				b.putSerializable("equipmentType", equipmentType);// 装备，武器类型
				// The detail screen also gets the active state index.
				b.putInt("cType", cType);

				LogUtils.LogE("itemDetail=" + item + ".equipmentType=" + equipmentType + ".cType=" + cType);

				if (itenstate != QibaoConstant.ItemState.SALES) {
					ItemSortWidget.isTopCache = false;
				}
				if (sort != 0) {
					ItemSortWidget.isNextCache = false;
				}

				// 跳转到装备详情
				MainActivity.fragmentStack.get("Category").pushActivity(new EquipmentDetailFragment());
				Fragment detailFragment = MainActivity.fragmentStack.get("Category").currentActivity();

				detailFragment.setArguments(b);
				transaction.replace(R.id.fl_main, detailFragment);
				transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
				// Back navigation returns to this list.
				transaction.addToBackStack(null);
				transaction.commit();

			}
		});

		// 筛选条件改变事件
		sortEquipment.setOnItemSortChangeListener(new ItemSortWidget.ItemSortChangeListener() {
			@Override
			public void ItemSortChange(int itemstate, int sort) {
				// Kept in the field so the item click handler can check it.
				EquipmentListFragemnt.this.sort = sort;
				int satrt = 0;
				// An unknown itemstate leaves the previous state, tip text and cType unchanged,
				// and the counter stays 0.
				switch (itemstate) {
				case 0:
					itenstate = QibaoConstant.ItemState.SALES;
					category = "寄售期";
					satrt = start_jishouqi;
					cType = 0;
					break;
				case 1:
					itenstate = QibaoConstant.ItemState.FREESHOW;
					category = "免公示";
					satrt = start_miangongshi;
					cType = 1;
					break;
				case 2:
					itenstate = QibaoConstant.ItemState.PUBLICITYANDASSUREING;// 预定期+公示期
					category = "可预订";
					satrt = start_keyuding;
					cType = 2;
					break;
				case 3:
					itenstate = QibaoConstant.ItemState.PUBLICITY;
					category = "公示期";
					satrt = start_gongshiqi;
					cType = 3;
					break;
				case 4:
					itenstate = QibaoConstant.ItemState.AUCTIONPUBLICITY;
					category = "拍卖期";
					satrt = start_paimaiqi;
					cType = 4;
					break;
				default:
					break;
				}

				// As in refresh, the list reloads as many items as the new state already has, or
				// 10 if it has none.
				if (satrt == 0) {
					satrt = 10;
				}
				// Values 1 and 2 sort by price; 0 sorts ascending by date, using PublicStartDate
				// for states 2 and 3 and BusinessStartDate for the others; any other value keeps
				// the previous settings.
				if (sort == 1) {
					upDowanSort = true;
					sortwebType = "CurrentItemPrice";
				} else if (sort == 2) {
					upDowanSort = false;
					sortwebType = "CurrentItemPrice";
				} else {
					if (sort == 0) {
						upDowanSort = true;
						switch (cType) {
						case 0:
							sortwebType = "BusinessStartDate";
							break;
						case 1:
							sortwebType = "BusinessStartDate";
							break;
						case 2:
							sortwebType = "PublicStartDate";
							break;
						case 3:
							sortwebType = "PublicStartDate";
							break;
						case 4:
							sortwebType = "BusinessStartDate";
							break;
						}
					}
				}

				// Either adapterRefresh callback hides the progress bar again.
				progressBar.setVisibility(View.VISIBLE);
				qibao.getItemListAsync(itenstate, equipmentType.getItemTypeId(), 0, satrt, sortwebType, upDowanSort,
						adapterRefresh).execute();

				// The statistic key is built from the list kind and state, e.g. a weapon list
				// gives "weapen_" + itenstate + "_click"; suit lists use the prefix "none".
				String categoryName = null;
				if (dist.equalsIgnoreCase("equipmentList")) {
					categoryName = "equip_";
				} else if (dist.equalsIgnoreCase("weapenList")) {
					categoryName = "weapen_";
				} else {
					categoryName = "none";
				}
				if (categoryName == null) {
					categoryName = "unknow_category_at_EquipmentListFragemnt";
				}
				String sKey = categoryName + itenstate + "_click";
				JSONObject jsonsign = JsonStatisManager.setJsonObject(qibao, getActivity(), sKey, "click");
				if (array == null) {
					array = new JSONArray();
				}
				array.put(jsonsign);

			}
		});
	}

	/**
	 * listView刷新事件
	 * */
	private LongTimeTaskAdapter<List<QibaoItem>> adapterRefresh = new LongTimeTaskAdapter<List<QibaoItem>>() {
		// Handles refresh, first-load and sort-change results by replacing the adapter's contents.
		@SuppressWarnings({ "unchecked", "unused" })
		@Override
		public void OnComplete(List<QibaoItem>... params) {
			progressBar.setVisibility(View.GONE);
			listView.stopRefresh();

			itemList = params[0];
			int length = itemList.size();
			// An empty result clears the list and shows the "暂无" tip; the counters are not
			// changed.
			if (length == 0) {
				adapter.clearPage();
				tvTips.setVisibility(View.VISIBLE);
				tvTips.setText("暂无" + category + equipmentType.getType());
				return;
			}
			tvTips.setVisibility(View.GONE);
			// The counter is set only when it is still 0, so the first load fixes it at the batch
			// size, and later refreshes already request exactly that many.
			switch (cType) {
			case 0:
				if (start_jishouqi == 0) {
					start_jishouqi = length;
				}
				break;
			case 1:
				if (start_miangongshi == 0) {
					start_miangongshi = length;
				}
				break;
			case 2:
				if (start_keyuding == 0) {
					start_keyuding = length;
				}
				break;
			case 3:
				if (start_gongshiqi == 0) {
					start_gongshiqi = length;
				}
				break;
			case 4:
				if (start_paimaiqi == 0) {
					start_paimaiqi = length;
				}
				break;
			default:
				break;
			}
			adapter.setData(itemList, dist, qibao.getServer().getServerCode(), itenstate, equipmentType);

		}

		@Override
		public void OnError(String errMessage) {
			progressBar.setVisibility(View.GONE);
			listView.stopRefresh();
			// 出错时读取缓存
			List<QibaoItem> cacheList = (List<QibaoItem>) CacheManager.get("equipment",
					dist + equipmentType.getTypeName() + qibao.getServer().getServerCode() + itenstate);
			if (cacheList != null && cacheList.size() != 0) {
				tvTips.setVisibility(View.GONE);
				if (adapter.getCount() == 0) {// 如果原先界面已经有数据显示则不读取缓存
					itemList = cacheList;
					// The counter is set to the cache size so that load-more continues after the
					// cached items.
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
					default:
						break;
					}
					adapter.setData(cacheList, dist, qibao.getServerCode(), itenstate, equipmentType);
				} else {
					// Items already on screen are kept, and only a toast reports the error.
					Util.showToast(getActivity(), Util.packString(errMessage, getActivity()));
				}
			} else {
				// With no cache, the list is cleared and the error text becomes the tip.
				adapter.clearPage();
				tvTips.setVisibility(View.VISIBLE);
				tvTips.setText(Util.packString(errMessage, getActivity()));
			}
		}
	};

	/**
	 * listView加载更多事件
	 * */
	private LongTimeTaskAdapter<List<QibaoItem>> adapterLoadMore = new LongTimeTaskAdapter<List<QibaoItem>>() {
		@SuppressWarnings("unchecked")
		@Override
		public void OnComplete(List<QibaoItem>... params) {
			// When the fragment is no longer attached to an activity, it returns before touching
			// views or resources.
			if (getActivity() == null) {
				return;
			}
			progressBar.setVisibility(View.GONE);
			listView.stopLoadMore();
			if (params != null && params[0] != null) {
				itemList = params[0];
				int length = itemList.size();
				// An empty page means the end of the list: a toast is shown and the counter stays
				// as it was.
				if (length == 0) {
					Util.showToast(getActivity(), getString(R.string.no_more));
					return;
				}
				switch (cType) {
				case 0:
					// The counter grows by the number of items received, so it becomes the offset
					// of the next page.
					start_jishouqi += length;
					break;
				case 1:
					start_miangongshi += length;
					break;
				case 2:
					start_keyuding += length;
					break;
				case 3:
					start_gongshiqi += length;
					break;
				case 4:
					start_paimaiqi += length;
					break;
				default:
					break;
				}
				// addData appends the batch to the items already shown.
				adapter.addData(itemList, dist, qibao.getServer().getServerCode(), itenstate, equipmentType);
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void OnError(String errMessage) {
			// On failure the counter is unchanged, so the next load-more retries the same offset.
			progressBar.setVisibility(View.GONE);
			listView.stopLoadMore();
		}
	};

	@Override
	public void onDestroy() {
		// Leaving the screen clears the "equipment" cache group and the temporary price entry,
		// then saves the collected click records with the current time.
		super.onDestroy();

		// 清除缓存
		CacheManager.clearAssignCache("equipment");
		// 清除临时价格缓存
		CacheManager.set("temp", "price", null);

		if (array != null && array.length() != 0) {
			JsonStatisManager.saveFile(getActivity(), System.currentTimeMillis(), array);
		}
	}
}
