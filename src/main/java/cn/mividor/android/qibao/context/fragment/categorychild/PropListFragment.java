/*
 * Shows a pull-to-refresh list of items for the category type passed in the arguments, filtered by
 * one of five states chosen on a sort widget and ordered by date or price. Each state keeps its
 * own count of loaded rows. Refresh and sort changes reload from position 0 that many rows through
 * adapterRefresh, while load-more asks for the next 10 from that count through adapterLoadMore,
 * which appends them and advances the count. When a refresh fails and nothing is shown yet, a list
 * from CacheManager's prop group, keyed by type name, server code and state, is shown instead.
 * Tapping a row pushes a detail fragment, and state changes are logged into a JSON array that is
 * saved when the fragment is destroyed.
 */
package cn.mividor.android.qibao.context.fragment.categorychild;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import cn.mividor.android.qibao.HandledApplication;
import cn.mividor.android.qibao.Qibao;
import cn.mividor.android.qibao.QibaoConstant;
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
import cn.mividor.android.qibao.widget.PropListAdapter;
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PropListFragment extends Fragment {

    /**
     * Count of rows loaded so far for each of the five states, selected by cType 0 to 4. Load-more
     * uses it as the next start position and refresh uses it as the number of rows to reload. A
     * value of 0 means nothing has been loaded yet for that state.
     */
    private int start_jishouqi = 0;
    private int start_miangongshi = 0;
    private int start_keyuding = 0;
    private int start_gongshiqi = 0;
    private int start_paimaiqi = 0;
    /**
     * Server-side sort field sent with every request. Only the sort widget listener changes it,
     * always together with upDowanSort.
     */
    private String sortwebType = "BusinessStartDate";
    /**
     * Stays null until initData picks the state for cType. Its string form is part of the cache
     * key.
     */
    private QibaoConstant.ItemState itenstate = null;// 道具状态
    private boolean upDowanSort = true;// upSort为升序 downSort为降序
    private Qibao qibao;
    private RefreshListView listView;
    private QiBaoShop proType;
    private List<QibaoItem> itemList;
    private PropListAdapter adapter;
    private ItemSortWidget sortProp;
    /**
     * Last sort type from the widget. Any non-zero value makes a row tap clear
     * ItemSortWidget.isNextCache.
     */
    private int sort = 0;// 标识筛选条件 = Zero默认 One升序 TWO降序
    /**
     * Index 0 to 4 of the current state, which picks the start_ counter that the callbacks and
     * listeners read and update. It is always set together with itenstate and category.
     */
    private int cType = 0;// 标识分类
    private String propName;// 道具全称
    private TextView tvTips;
    private ProgressBar progressBar;
    private String category;// 状态分类
    /**
     * Statistics events collected during the fragment's life and saved to a file in onDestroy.
     */
    private JSONArray array;

    /**
     * Callback for load-more requests: it appends the returned page and advances the current
     * state's counter by the page size.
     */
    private LongTimeTaskAdapter<List<QibaoItem>> adapterLoadMore = new LongTimeTaskAdapter<List<QibaoItem>>() {

        @Override
        public void OnComplete(List<QibaoItem>... result) {
            // The request may finish after the fragment is detached, when getActivity() is null
            // and getString would throw, so nothing is touched in that case.
            if (getActivity() == null) {
                return;
            }
            progressBar.setVisibility(View.GONE);
            listView.stopLoadMore();
            // A null result leaves both the list and the counter unchanged, so the next load-more
            // retries the same position.
            if (null == result || null == result[0]) {
                return;
            } else {
                itemList = result[0];
            }
            int size = itemList.size();
            // An empty page means the end was reached, and the counter stays as it is.
            if (size == 0) {
                Util.showToast(getActivity(), getString(R.string.no_more));
                return;
            }
            // Example: state 0 with 10 rows shown and a page of 10 returned moves start_jishouqi
            // from 10 to 20, which the next loadMore sends as its start.
            switch (cType) {
                case 0:
                    start_jishouqi += size;
                    break;
                case 1:
                    start_miangongshi += size;
                    break;
                case 2:
                    start_keyuding += size;
                    break;
                case 3:
                    start_gongshiqi += size;
                    break;
                case 4:
                    start_paimaiqi += size;
                    break;
            }
            // addData appends rather than replaces, so rows loaded earlier stay above the new
            // page.
            adapter.addData(itemList, qibao.getServer().getServerCode(),
                    itenstate, proType);
            adapter.notifyDataSetChanged();
        }

        // On failure only the spinner and footer are reset. Rows and the counter stay, so the user
        // can pull again.
        @Override
        public void OnError(String message) {
            progressBar.setVisibility(View.GONE);
            listView.stopLoadMore();
        }
    };
    /**
     * Callback for the first load, pull-to-refresh and sort changes. It replaces the whole list
     * with the result and falls back to the cache on error.
     */
    private LongTimeTaskAdapter<List<QibaoItem>> adapterRefresh = new LongTimeTaskAdapter<List<QibaoItem>>() {

        @Override
        public void OnComplete(List<QibaoItem>... result) {
            progressBar.setVisibility(View.GONE);
            listView.stopRefresh();
            // A null result is treated as a network problem and leaves the current rows in place.
            if (result == null || result[0] == null) {
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setText(getString(R.string.check_internet));
                return;
            } else {
                itemList = result[0];
            }
            int size = itemList.size();
            // An empty result clears the page and shows a message naming the current state, for
            // example 暂无寄售期道具 for state 0.
            if (size == 0) {
                adapter.clearPage();
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setText("暂无" + category + "道具");
                return;
            } else {
                tvTips.setVisibility(View.GONE);
            }
            // A counter is only seeded while it is still 0. Otherwise it already equals the number
            // of rows this refresh asked for, so keeping it preserves the load-more position; for
            // example, after 30 rows a refresh asks for 30 and the counter stays 30.
            switch (cType) {
                case 0:
                    if (start_jishouqi == 0) {
                        start_jishouqi = size;
                    }
                    break;
                case 1:
                    if (start_miangongshi == 0) {
                        start_miangongshi = size;
                    }
                    break;
                case 2:
                    if (start_keyuding == 0) {
                        start_keyuding = size;
                    }
                    break;
                case 3:
                    if (start_gongshiqi == 0) {
                        start_gongshiqi = size;
                    }
                    break;
                case 4:
                    if (start_paimaiqi == 0) {
                        start_paimaiqi = size;
                    }
                    break;
            }
            // setData replaces the adapter's rows with this result.
            adapter.setData(itemList, qibao.getServer().getServerCode(),
                    itenstate, proType);
        }

        @Override
        public void OnError(String message) {
            progressBar.setVisibility(View.GONE);
            listView.stopRefresh();
            // The key joins the type name, server code and current state, the same key initData
            // reads. A failed refresh therefore falls back to the list stored for this exact type,
            // server and state.
            List<QibaoItem> propList = (List<QibaoItem>) CacheManager
                    .get("prop", "propList"
                            + proType.getTypeName()
                            + qibao.getServer().getServerCode() + itenstate);
            if (null == propList || propList.size() == 0) {
                adapter.clearPage();
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setText(Util.packString(message, getActivity()));
            } else {
                tvTips.setVisibility(View.GONE);
                // Cached rows are used only when nothing is on screen; if rows are already shown,
                // they are kept and only the message is toasted. Using the cache also resets the
                // state's counter to the cached size, so load-more continues after those rows.
                if (adapter.getCount() == 0) {
                    itemList = propList;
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
                    adapter.setData(propList, qibao.getServer().getServerCode(),
                            itenstate, proType);
                    adapter.notifyDataSetChanged();
                } else {
                    Util.showToast(getActivity(),
                            Util.packString(message, getActivity()));
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBefore();
    }

    /**
     * Runs from onCreate, so qibao, proType and array exist before any view or request is set up.
     * The arguments must hold a serializable QiBaoShop under proType, because later calls on
     * proType depend on it.
     */
    private void initBefore() {
        array = new JSONArray();
        qibao = new Qibao((HandledApplication) getActivity().getApplication());
        proType = (QiBaoShop) getArguments().getSerializable("proType");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_prop_list, null);
        ((QibaoActionBarActivity) getActivity()).getSupportActionBar()
                .setTitle("道具-" + proType.getTypeName());
        ((QibaoActionBarActivity) getActivity()).getSupportActionBar()
                .setDisplayHomeAsUpEnabled(true);
        // The order matters: views must exist before listeners are attached, and initData starts a
        // request whose callbacks use progressBar, listView, adapter and tvTips.
        initView(v);
        initEvent();
        initData();
        return v;
    }

    private void initView(View parent) {
        adapter = new PropListAdapter(getActivity());
        listView = (RefreshListView) parent.findViewById(R.id.lv_proplist);
        progressBar = (ProgressBar) parent
                .findViewById(R.id.proplist_progressBar);
        tvTips = (TextView) parent.findViewById(R.id.tv_tip);
        sortProp = (ItemSortWidget) parent.findViewById(R.id.isw_prop);
        sortProp.setTypeEnable(true);
        sortProp.setSomeTypeEnable("可预订", "拍卖期");
        listView.setPullLoadEnable(true);
        listView.setAdapter(adapter);
    }

    private void initEvent() {
        listView.setRefreshListViewListener(new RefreshListView.RefreshLisetViewListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads from position 0 as many rows as are loaded for the
                // current state, so the list keeps its length.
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
                }
                // With nothing loaded yet, the refresh asks for one page of 10, the same size
                // load-more uses.
                if (start == 0) {
                    start = 10;
                }
                qibao.getItemListAsync(itenstate, proType.getItemTypeId(), 0,
                        start, sortwebType, upDowanSort, adapterRefresh)
                        .execute();
            }

            @Override
            public void loadMore() {
                // Load-more asks for 10 rows starting at the current state's counter. The counter
                // only moves when the callback receives a non-empty page.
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
                }
                qibao.getItemListAsync(itenstate, proType.getItemTypeId(),
                        start, 10, sortwebType, upDowanSort, adapterLoadMore)
                        .execute();
            }
        });

        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Before the detail view opens, static cache flags on ItemSortWidget are cleared:
                // isTopCache for any state other than SALES, and isNextCache whenever the last
                // sort type is non-zero, as with a price sort.
                if (itenstate != ItemState.SALES) {
                    ItemSortWidget.isTopCache = false;
                }
                if (sort != 0) {
                    ItemSortWidget.isNextCache = false;
                }
                FragmentTransaction transaction = getFragmentManager()
                        .beginTransaction();
                Bundle bundle = new Bundle();
                // The adapter index is the position minus one, so list position 1 maps to the
                // adapter's first item.
                QibaoItem item = (QibaoItem) adapter
                        .getItem(position - 1);
                bundle.putSerializable("itemDetail", item);
                bundle.putSerializable("proType", proType);
                bundle.putInt("cType", cType);
                // The new detail fragment is pushed on the Category stack and read back as the
                // current entry, then given the bundle and shown in fl_main. addToBackStack lets
                // the back key return to this list.
                MainActivity.fragmentStack.get("Category").pushActivity(
                        new PropDetailFragement());

                Fragment f = MainActivity.fragmentStack.get("Category")
                        .currentActivity();
                f.setArguments(bundle);
                transaction.replace(R.id.fl_main, f);
                transaction.setCustomAnimations(android.R.anim.fade_in,
                        android.R.anim.fade_out);

                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        sortProp.setOnItemSortChangeListener(new ItemSortChangeListener() {

            // Handles a state or sort choice. type picks the state (0 寄售期, 1 免公示, 2 可预订, 3 公示期, 4
            // 拍卖期), sortType picks the order, and then the list is reloaded through
            // adapterRefresh.
            @Override
            public void ItemSortChange(int type, int sortType) {
                int start = 0;
                sort = sortType;
                switch (type) {
                    case 0:
                        itenstate = ItemState.SALES;
                        category = "寄售期";
                        start = start_jishouqi;
                        cType = 0;
                        break;
                    case 1:
                        itenstate = ItemState.FREESHOW;
                        category = "免公示";
                        start = start_miangongshi;
                        cType = 1;
                        break;
                    case 2:
                        itenstate = ItemState.PUBLICITYANDASSUREING;
                        category = "可预订";
                        start = start_keyuding;
                        cType = 2;
                        break;
                    case 3:
                        itenstate = ItemState.PUBLICITY;
                        category = "公示期";
                        start = start_gongshiqi;
                        cType = 3;
                        break;
                    case 4:
                        itenstate = ItemState.AUCTIONPUBLICITY;
                        category = "拍卖期";
                        start = start_paimaiqi;
                        cType = 4;
                        break;

                }
                // As in onRefresh, a state opened for the first time loads 10 rows. A state seen
                // before reloads as many rows as it had, which keeps its load-more position.
                if (start == 0) {
                    start = 10;
                }
                // Sort type 1 is price ascending, 2 is price descending and 0 is the default
                // ascending date sort. Any other value keeps the previous field and direction.
                if (sortType == 1) {
                    upDowanSort = true;
                    sortwebType = "CurrentItemPrice";
                } else if (sortType == 2) {
                    upDowanSort = false;
                    sortwebType = "CurrentItemPrice";
                } else if (sortType == 0) {
                    upDowanSort = true;
                    // The default date field depends on the state: states 2 and 3 sort by
                    // PublicStartDate, and states 0, 1 and 4 sort by BusinessStartDate.
                    switch (cType) {
                        case 0://寄售期
                        case 1:
                            sortwebType = "BusinessStartDate";
                            break;
                        case 2://可预定
                        case 3:
                            sortwebType = "PublicStartDate";
                            break;
                        case 4:
                            sortwebType = "BusinessStartDate";
                    }

                }
                // Either adapterRefresh callback hides the spinner again.
                progressBar.setVisibility(View.VISIBLE);
                qibao.getItemListAsync(itenstate, proType.getItemTypeId(), 0,
                        start, sortwebType, upDowanSort, adapterRefresh)
                        .execute();
                // Each change is recorded as a click event whose name is built from prop_, the
                // state and _click, and is collected in array until onDestroy.
                JSONObject object = JsonStatisManager.setJsonObject(qibao, getActivity(), "prop_" + itenstate + "_click", "click");
                if (null == array) array = new JSONArray();
                array.put(object);
            }
        });
    }

    /**
     * Sets the state fields for the current cType, which is 0 on the first call. It then shows the
     * cached list for that state if there is one, and otherwise requests the first 10 rows.
     */
    private void initData() {
        switch (cType) {
            case 0:
                itenstate = ItemState.SALES;
                category = "寄售期";
                start_jishouqi = start_jishouqi;
                cType = 0;
                break;
            case 1:
                itenstate = ItemState.FREESHOW;
                category = "免公示";
                start_miangongshi = start_miangongshi;
                cType = 1;
                break;
            case 2:
                itenstate = ItemState.PUBLICITYANDASSUREING;
                category = "可预订";
                start_keyuding = start_keyuding;
                cType = 2;
                break;
            case 3:
                itenstate = ItemState.PUBLICITY;
                category = "公示期";
                start_gongshiqi = start_gongshiqi;
                cType = 3;
                break;
            case 4:
                itenstate = ItemState.AUCTIONPUBLICITY;
                category = "拍卖期";
                start_paimaiqi = start_paimaiqi;
                cType = 4;
                break;
        }

        // This is the same key as in adapterRefresh.OnError, so a non-empty hit here is found
        // again there.
        List<QibaoItem> propList = (List<QibaoItem>) CacheManager
                .get("prop", "propList"
                        + proType.getTypeName()
                        + qibao.getServer().getServerCode() + itenstate);
        // Without a cached list, the first page of 10 is requested from position 0, and the
        // callback seeds the counter from its size.
        if (propList == null || propList.size() == 0) {
            qibao.getItemListAsync(itenstate, proType.getItemTypeId(), 0, 10,
                    sortwebType, upDowanSort, adapterRefresh).execute();
            qibao.getPropInfo(propName, null);
        } else {
            // cached list is shown through the error path's cache fallback
            adapterRefresh.OnError("");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the whole prop cache group, so cached lists last only for this fragment's life.
        CacheManager.clearAssignCache("prop");
        // Statistics are written only if at least one event was recorded, and they are stamped
        // with the current time.
        if (array != null && array.length() != 0)
            JsonStatisManager.saveFile(getActivity(), System.currentTimeMillis(), array);
    }
}
