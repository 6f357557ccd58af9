/*
 * Shows the goods assigned to the logged-in account in a pull-to-refresh list that pages ten items
 * at a time. initView checks the login and builds the query from the server code, the access
 * token, the role id (or "notlimited" for guest scope) and the state "all". It then either fills
 * the adapter from CacheManager or starts the first fetch. adapterRefresh and adapterLoadMore
 * receive the async results and share the start counter: refresh rereads the first start items,
 * and load more asks for ten items from start onward and then advances start. Tapping a role item
 * opens its detail fragment on the "User" stack.
 */
package cn.mividor.android.qibao.context.fragment.userchild;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.mividor.android.lib.LongTimeTaskAdapter;
import cn.mividor.android.lib.widget.refreshlist.RefreshListView;
import cn.mividor.android.qibao.HandledApplication;
import cn.mividor.android.qibao.Qibao;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.context.MainActivity;
import cn.mividor.android.qibao.model.PackPayListItem;
import cn.mividor.android.qibao.model.QibaoUnPayItem;
import cn.mividor.android.qibao.utils.CacheManager;
import cn.mividor.android.qibao.utils.Util;
import cn.mividor.android.qibao.widget.AssignListAdapter;
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;

import java.util.List;

/**
 * 指给我的商品
 */
public class AssignFragment extends Fragment {


    private Qibao qibao;
    private RefreshListView listView;
    private ProgressBar progressBar;
    private AssignListAdapter adapter;
    private List<QibaoUnPayItem> assignList;
    private TextView tvTips;
    private int serverId;
    private String token, roleId, itemState;
    /**
     * Number of items loaded so far, which is also the offset for the next load-more page; 0 means
     * nothing has been loaded yet.
     */
    private int start = 0;
    /**
     * Largest total length the server has reported in a refresh or load-more result.
     */
    private int size = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBefore();
    }

    private void initBefore() {
        qibao = new Qibao((HandledApplication) getActivity().getApplication());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay_list, null);
        ((QibaoActionBarActivity) getActivity()).getSupportActionBar().setTitle("指给我的商品");
        ((QibaoActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initView(view);
        initEvent();

        return view;
    }

    private void initEvent() {
        listView.setRefreshListViewListener(new RefreshListView.RefreshLisetViewListener() {
            @Override
            public void onRefresh() {
                // On the first refresh nothing is loaded yet, so one page of 10 is requested
                // instead of zero items.
                if (start == 0) {
                    start = 10;
                }
                // Rereads from offset 0 as many items as are already shown. For example, after a
                // first page of 10 and one load-more of 10, start is 20 and the refresh asks for
                // items 0 to 19, so the list keeps its length.
                qibao.getAssignItemListAsync(serverId, token, roleId, itemState, 0, start, adapterRefresh, getActivity()).execute();

            }

            @Override
            public void loadMore() {
                // Asks for the next 10 items after those already loaded; adapterLoadMore moves
                // start forward by the number that actually arrives.
                qibao.getAssignItemListAsync(serverId, token, roleId, itemState, start, 10, adapterLoadMore, getActivity()).execute();
            }
        });
        listView.setOnItemClickListener((adapterView, view1, position, l) -> {
            // The code treats list positions as one ahead of adapter indices, so position 1 maps
            // to the first item.
            QibaoUnPayItem assignItem = (QibaoUnPayItem) adapter.getItem(position - 1);
            afterItemClick(assignItem);
        });
    }

    /**
     * Only items whose base type or type is "角色" open a detail view; any other item is ignored.
     * The bundle tells UnPayRoleDetailFragment which item to show and that it came from the assign
     * list.
     */
    private void afterItemClick(QibaoUnPayItem assignItem) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("itemDetail", assignItem);
        bundle.putString("which", "assign");
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (assignItem.getItemTypeBase().equals("角色") || "角色".equals(assignItem.getItemType())) {
            // The new fragment is pushed onto the "User" stack and then read back as the current
            // one, so the arguments go onto the instance that replaces fl_main.
            MainActivity.fragmentStack.get("User").pushActivity(new UnPayRoleDetailFragment());
            Fragment fragment = MainActivity.fragmentStack.get("User").currentActivity();
            fragment.setArguments(bundle);
            transaction.replace(R.id.fl_main, fragment);
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            transaction.addToBackStack(null);
            transaction.commit();

        }
    }

    private void initView(View view) {
        listView = (RefreshListView) view.findViewById(R.id.lv_paylist);
        listView.setPullLoadEnable(true);
        tvTips = (TextView) view.findViewById(R.id.tv_tip);
        progressBar = (ProgressBar) view.findViewById(R.id.progressbar_paylist);
        adapter = new AssignListAdapter(getActivity());
        listView.setAdapter(adapter);
        // Without an account login the list is hidden and a tip is shown instead. No token, role
        // or request is set up.
        if (!Util.isAccountLogin(qibao)) {
            listView.setVisibility(View.GONE);
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText("账号登录才能查看订单");
            return;
        }
        adapter.setIClickDetail(assignItem -> afterItemClick(assignItem));
        token = qibao.getAccessToken().getAccessToken();
        itemState = "all";
        //查询商品的服务器id
        serverId = qibao.getServer().getServerCode();
        // Guest scope has no role, so the query uses "notlimited" in place of a role id.
        if (!qibao.getAccessToken().getScope().equals("guest")) {
            roleId = qibao.getRoleInfo().getRoleId();
        } else {
            roleId = "notlimited";
        }
        //该角色之前是否加载过数据
        if (!qibao.getAccessToken().getScope().equals("guest")) {
            // Only non-guest users have a cache, keyed by server and role. A non-empty cached list
            // is shown directly with no network call, and start is set to its size so that paging
            // continues after it.
            List<QibaoUnPayItem> cacheList = (List<QibaoUnPayItem>) CacheManager.get("assign",
                    "assignlist" + qibao.getServer().getServerCode() + qibao.getRoleInfo().getRoleId());
            if (cacheList != null && cacheList.size() != 0) {
                start = cacheList.size();
                adapter.setData(cacheList, qibao);
                return;
            }
        }
        progressBar.setVisibility(View.VISIBLE);
        // First page: offset 0, ten items, handled by adapterRefresh.
        qibao.getAssignItemListAsync(serverId, token, roleId, itemState, 0, 10, adapterRefresh, getActivity()).execute();
    }


    private final LongTimeTaskAdapter<PackPayListItem> adapterRefresh = new LongTimeTaskAdapter<PackPayListItem>() {

        @Override
        public void OnComplete(PackPayListItem... result) {
            progressBar.setVisibility(View.GONE);
            listView.stopRefresh();
            // A null result, a missing first element or a missing item list is reported as a
            // network problem, and the adapter keeps whatever it already shows.
            if (result == null || result[0] == null || result[0].getUnPayItems() == null) {
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setText("请检查您的网络");
                return;
            }
            assignList = result[0].getUnPayItems();
            int pageSize = assignList.size();
            // An empty answer clears the list. For non-guest users the tip names the role and the
            // "assign" cache is cleared.
            if (result[0].getLength() == 0 || pageSize == 0) {
                adapter.clearPage();
                tvTips.setVisibility(View.VISIBLE);
                if (!qibao.getAccessToken().getScope().equals("guest")) {
                    String str = "角色" + qibao.getRoleInfo().getRoleName() + "下，没有订单指定给你！";
                    tvTips.setText(str);
                    CacheManager.clearAssignCache("assign");
                }
                return;
            }
            tvTips.setVisibility(View.GONE);

            // start is set only on the first load; on later refreshes it already equals the count
            // that was requested.
            if (start == 0) {
                start = pageSize;
            }
            adapter.setData(assignList, qibao);
            // size holds the total the server reports. For non-guest users it is stored under a
            // key built from "assign", the server code and the role id.
            size = result[0].getLength();
            if (!qibao.getAccessToken().getScope().equals("guest")) {
                CacheManager.set("assign", "assign" + qibao.getServer().getServerCode() + qibao.getRoleInfo().getRoleId(), size);
            }
        }

        @Override
        public void OnError(String errMsg) {
            progressBar.setVisibility(View.GONE);
            listView.stopRefresh();
            adapter.clearPage();
            tvTips.setVisibility(View.VISIBLE);
            if (!qibao.getAccessToken().getScope().equals("guest")) {
                tvTips.setText("请检查您的网络");
                CacheManager.clearAssignCache("assign");
            }
        }
    };

    private final LongTimeTaskAdapter<PackPayListItem> adapterLoadMore = new LongTimeTaskAdapter<PackPayListItem>() {
        @Override
        public void OnComplete(PackPayListItem... result) {
            progressBar.setVisibility(View.GONE);
            listView.stopLoadMore();
            // Failures here only show a toast and leave the loaded items and start unchanged, so
            // the next load-more asks for the same offset again.
            if (result == null || result[0] == null || result[0].getUnPayItems() == null) {
                Util.showToast(getActivity(), "请检查您的网络");
                return;
            }
            if (result[0].getLength() == 0) {
                Util.showToast(getActivity(), "没有更多数据了");
                return;
            }
            // size only ever grows here, keeping the largest total seen.
            if (size < result[0].getLength()) {
                size = result[0].getLength();
            }
            assignList = result[0].getUnPayItems();
            int pageSize = assignList.size();
            if (pageSize == 0) {
                Util.showToast(getActivity(), "没有更多数据了");
                return;
            }
            // Advancing by the real page size keeps the offset right when fewer than 10 items come
            // back; for example, start 20 plus a page of 7 gives 27.
            start += pageSize;
            adapter.addData(assignList, qibao);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void OnError(String errMsg) {
            progressBar.setVisibility(View.GONE);
            listView.stopLoadMore();

        }

    };
}
