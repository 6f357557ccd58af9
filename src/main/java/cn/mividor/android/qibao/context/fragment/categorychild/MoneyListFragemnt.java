/*
 * Shows a pull-to-refresh, load-more list of items under the title "问道币" and opens a detail
 * fragment for the row the user taps. onCreate builds the Qibao client, and onCreateView then
 * wires views, listeners and the first load, in that order. Each fetch goes through
 * getItemListAsync with one of two callbacks: adapterRefresh replaces the list and adapterLoadMore
 * appends to it. The fields start, itemState, sortwebType and upDowanSort hold the current state
 * and are shared by the listeners and callbacks. Lists cached in CacheManager under the "money"
 * group are shown when a fetch fails, and onDestroy clears that group.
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
import cn.mividor.android.qibao.model.QibaoItem;
import cn.mividor.android.qibao.utils.CacheManager;
import cn.mividor.android.qibao.utils.Util;
import cn.mividor.android.qibao.widget.ItemSortWidget;
import cn.mividor.android.qibao.widget.MoneyListAdapter;
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;

import java.util.List;

/**
 * 问道币列表页面
 *
 */
public class MoneyListFragemnt extends Fragment {

    private RefreshListView listView;
    private ProgressBar progressBar;
    private Qibao qibao;
    /**
     * Count of rows loaded so far. Load-more uses it as the position to fetch from, and refresh or
     * re-sort uses it as how many rows to fetch again.
     */
    private int start = 0;
    private TextView tvTips;
    private List<QibaoItem> itemList;
    private MoneyListAdapter adapter;
    private ItemSortWidget sortMoney;
    /**
     * Field name sent with each request. The sort widget switches it among date, price and
     * unit-price fields.
     */
    private String sortwebType = "BusinessStartDate";
    /**
     * Direction flag sent with each request; sortType 0, 1 and 3 set it true, and 2 and 4 set it
     * false.
     */
    private boolean upDowanSort = true;
    /**
     * Copy of the widget's type index, read only to choose the date field when sortType is 0.
     */
    private int cType = 0;
    private QibaoConstant.ItemState itemState = QibaoConstant.ItemState.SALES;
    /**
     * Last sortType from the widget; a nonzero value makes a row click clear
     * ItemSortWidget.isNextCache.
     */
    private int sort = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initBefore();
    }

    private void initBefore() {
        // Requires the host application to be a HandledApplication, or this cast throws.
        qibao = new Qibao((HandledApplication) getActivity().getApplication());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_money_list, null);
        ((QibaoActionBarActivity) getActivity()).getSupportActionBar().setTitle("问道币");
        ((QibaoActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(
                true);
        // initView must run first, because initEvent and initData use listView, adapter and
        // progressBar, which it assigns.
        initView(view);
        initEvent();
        initData();
        return view;
    }

    // 初始化View
    private void initView(View root) {
        listView = (RefreshListView) root.findViewById(R.id.lv_moneylist);
        // Enables the footer whose pull calls loadMore below.
        listView.setPullLoadEnable(true);
        progressBar = (ProgressBar) root.findViewById(R.id.monrylist_progressBar);
        sortMoney = (ItemSortWidget) root.findViewById(R.id.isw_money);
        tvTips = (TextView) root.findViewById(R.id.tv_tip);
        sortMoney.setTypeEnable(true);
        sortMoney.setPerPriceOrder(true);
        sortMoney.setSomeTypeEnable("寄售期", "可预订", "拍卖期", "公示期", "免公示");
        adapter = new MoneyListAdapter(getActivity());
        listView.setAdapter(adapter);
    }

    // 绑定Event
    private void initEvent() {
        listView.setRefreshListViewListener(new
                RefreshListView.RefreshLisetViewListener() {

            @Override
            public void onRefresh() {
                // Raising 0 to 10 keeps a refresh from asking for zero rows. If 10 rows were
                // loaded and one load-more added 10, start is 20, and refresh fetches 20 so the
                // list keeps its length.
                if (start == 0) {
                    start = 10;
                }
                // Passes 0 and start where loadMore passes start and 10, so the first rows are
                // fetched again with the current state and sort.
                qibao.getItemListAsync(
                        itemState,
                        1, 0, start,
                        sortwebType,
                        upDowanSort, adapterRefresh).execute();

            }

            @Override
            public void loadMore() {
                // 加载更多
                qibao.getItemListAsync(itemState, 1, start, 10, sortwebType,
                        upDowanSort, adapterLoadMore).execute();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (sort != 0) {
                    ItemSortWidget.isNextCache = false;
                }
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                Bundle bundle = new Bundle();
                // Shifts the position down by one, so clicked position 1 reads adapter item 0.
                bundle.putSerializable("itemDetail", (QibaoItem) adapter.getItem(position - 1));
                // Pushes a new detail fragment onto the "Category" stack, then reads it back as
                // the current one so that arguments can be attached.
                MainActivity.fragmentStack.get("Category").pushActivity(new MoneyDetailFragment());
                Fragment detailFragment = MainActivity.fragmentStack.get("Category")
                        .currentActivity();
                detailFragment.setArguments(bundle);
                ft.replace(R.id.fl_main, detailFragment);
                ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                // Adding to the back stack lets Back return to this list.
                ft.addToBackStack(null);
                ft.commit();
            }
        });

        sortMoney.setOnItemSortChangeListener(new ItemSortWidget.ItemSortChangeListener() {

            @Override
            public void ItemSortChange(int type, int sortType) {
                sort = sortType;
                // Maps the widget's type index to a state and to cType. A value outside 0–4 leaves
                // both unchanged.
                switch (type) {
                    case 0:
                        itemState = QibaoConstant.ItemState.SALES;
                        cType = 0;
                        break;
                    case 1:
                        itemState = QibaoConstant.ItemState.FREESHOW;
                        cType = 1;
                        break;
                    case 2:
                        itemState = QibaoConstant.ItemState.PUBLICITYANDASSUREING;
                        cType = 2;
                        break;
                    case 3:
                        itemState = QibaoConstant.ItemState.PUBLICITY;
                        cType = 3;
                        break;
                    case 4:
                        itemState = QibaoConstant.ItemState.AUCTIONPUBLICITY;
                        cType = 4;
                        break;
                }
                // sortType为排序方式
                if (sortType == 1) {
                    // 升序获取
                    upDowanSort = true;
                    sortwebType = "CurrentItemPrice";
                } else if (sortType == 2) {
                    // 降序
                    upDowanSort = false;
                    sortwebType = "CurrentItemPrice";
                } else if (sortType == 0) {
                    // 升序获取
                    upDowanSort = true;
                    // For types 2 and 3 the date is PublicStartDate, otherwise BusinessStartDate.
                    // For example, type 2 with sortType 0 asks for PublicStartDate ascending.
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
                } else if (sortType == 3) {
                    // 升序
                    upDowanSort = true;
                    sortwebType = "UnitPrice";
                    // A Boolean stored under "temp"/"singleprice" overrides the direction once and
                    // is then cleared. For example, sortType 3 with a stored false asks for
                    // UnitPrice descending.
                    Object s = CacheManager.get("temp", "singleprice");
                    if (s != null) {
                        upDowanSort = ((Boolean) s).booleanValue();
                        CacheManager.set("temp", "singleprice", null);
                    }
                } else if (sortType == 4) {
                    // 降序
                    upDowanSort = false;
                    sortwebType = "UnitPrice";
                    // Same one-time override as for sortType 3, starting from descending.
                    Object s = CacheManager.get("temp", "singleprice");
                    if (s != null) {
                        upDowanSort = ((Boolean) s).booleanValue();
                        CacheManager.set("temp", "singleprice", null);
                    }
                }

                // Hidden again by whichever callback method runs.
                progressBar.setVisibility(View.VISIBLE);
                // Same minimum of 10 as in onRefresh, so a re-sort before any load still fetches
                // rows.
                if (start == 0) {
                    start = 10;
                }

                // Reapplies the settings for sortType 0–2 only. The unit-price direction taken
                // from the cache above is kept.
                if (sortType == 1) {
                    // 升序获取
                    upDowanSort = true;
                    sortwebType = "CurrentItemPrice";
                } else if (sortType == 2) {
                    // 降序
                    upDowanSort = false;
                    sortwebType = "CurrentItemPrice";
                } else if (sortType == 0) {
                    // 升序获取
                    upDowanSort = true;
                }

                // Reloads from position 0 with the new state and sort, replacing the rows through
                // adapterRefresh.
                qibao.getItemListAsync(itemState, 1, 0, start, sortwebType,
                        upDowanSort, adapterRefresh).execute();

            }
        });
    }

    // 获取数据
    private void initData() {
        // Cached lists are keyed per server code, so switching servers does not show another
        // server's rows.
        Object obj = CacheManager.get("money", "moneyList" + qibao.getServer().getServerCode());
        if (obj != null && ((List<QibaoItem>) obj).size() != 0) {
            // With a non-empty cache, calling OnError with an empty message reuses its cache path.
            // That fills the empty adapter from the cache without a network call.
            adapterRefresh.OnError("");
        } else {
            // The first load always asks for 10 SALES rows, which matches the initial itemState.
            qibao.getItemListAsync(QibaoConstant.ItemState.SALES, 1, 0, 10, sortwebType,
                    upDowanSort, adapterRefresh).execute();
        }
    }


    // 刷新数据适配器
    private LongTimeTaskAdapter<List<QibaoItem>> adapterRefresh =
            new LongTimeTaskAdapter<List<QibaoItem>>() {

                @Override
                public void OnComplete(List<QibaoItem>... obj) {
                    progressBar.setVisibility(View.GONE);
                    listView.stopRefresh();
                    // A null result is treated as a network failure and shows the check_internet
                    // text instead of the list.
                    if (obj != null && obj[0] != null) {
                        itemList = obj[0];
                        int size = itemList.size();
                        // An empty result clears the adapter and shows a tip, leaving start
                        // unchanged.
                        if (size == 0) {
                            adapter.clearPage();
                            tvTips.setVisibility(View.VISIBLE);
                            tvTips.setText("暂无问道币数据");
                            return;
                        }
                        tvTips.setVisibility(View.GONE);
                        // Only sets start when nothing was counted yet. After a refresh, start
                        // keeps any value it already had.
                        if (start == 0) {
                            start = size;
                        }
                        // setData replaces the adapter's rows, unlike addData in the load-more
                        // callback.
                        adapter.setData(itemList, qibao.getServer().getServerCode());
                        adapter.notifyDataSetChanged();
                    } else {
                        tvTips.setVisibility(View.VISIBLE);
                        tvTips.setText(getString(R.string.check_internet));
                    }
                }

                @Override
                public void OnError(String message) {
                    progressBar.setVisibility(View.GONE);
                    listView.stopRefresh();
                    // Falls back to the cached list for this server when a refresh fails.
                    Object obj = CacheManager.get("money", "moneyList"
                            + qibao.getServer().getServerCode());
                    if (obj != null && ((List<QibaoItem>) obj).size() != 0) {
                        List<QibaoItem> list = (List<QibaoItem>) obj;
                        tvTips.setVisibility(View.GONE);
                        // The cache fills the list only when it is empty, and start becomes the
                        // cached count. A shown list stays, and the error appears as a toast.
                        if (adapter.getCount() == 0) {
                            itemList = list;
                            start = itemList.size();
                            adapter.setData(list, qibao.getServer().getServerCode());
                            adapter.notifyDataSetChanged();
                        } else {
                            Util.showToast(getActivity(), Util.packString(message, getActivity()));
                        }
                    } else {
                        // With no cache, the list is cleared and the error text shown in its
                        // place.
                        adapter.clearPage();
                        tvTips.setVisibility(View.VISIBLE);
                        tvTips.setText(Util.packString(message, getActivity()));
                    }
                }


            };

    // 加载更多数据适配器
    private LongTimeTaskAdapter<List<QibaoItem>> adapterLoadMore =
            new LongTimeTaskAdapter<List<QibaoItem>>() {

                @Override
                public void OnComplete(List<QibaoItem>... obj) {
                    // A detached fragment has no activity, and the getString and toast calls below
                    // would fail, so the result is dropped.
                    if (getActivity() == null) {
                        return;
                    }
                    progressBar.setVisibility(View.GONE);
                    listView.stopLoadMore();
                    if (obj != null && obj[0] != null) {
                        // itemList now holds only the new page, not the whole list.
                        itemList = obj[0];
                        int size = itemList.size();
                        if (size == 0) {

                            Util.showToast(getActivity(), getString(R.string.no_more));
                            return;
                        } else {
                            // Advances the offset by the rows received. For example, start 10 plus
                            // a 10-row page gives 20 for the next loadMore.
                            start += size;
                            adapter.addData(itemList, qibao.getServer().getServerCode());
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void OnError(String message) {
                    // A failed load-more only stops the footer; rows and start are unchanged, so
                    // the same page is asked for again next time.
                    progressBar.setVisibility(View.GONE);
                    listView.stopLoadMore();
                }
            };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the "money" cache group and the "temp"/"price" entry only when a server is set.
        if (qibao.getServer() != null) {
            CacheManager.clearAssignCache("money");
            //清除价格比排序
            CacheManager.set("temp", "price", null);
        }
    }

}
