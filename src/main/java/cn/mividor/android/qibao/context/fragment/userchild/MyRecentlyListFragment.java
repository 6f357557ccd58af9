/*
 * Lists the items the current role browsed recently, in a pull-to-refresh list with load-more. At
 * setup, an account that is not logged in gets a text hint and nothing is loaded. For a non-guest
 * token a cached list is used if present; otherwise the first 10 rows are fetched. Refresh and
 * load-more share the start offset: adapterRefresh replaces the adapter's data, while
 * adapterLoadMore appends and advances start by the rows received. Tapping a row opens a detail
 * fragment chosen by item type, with the item passed as "itemDetail".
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
import cn.mividor.android.qibao.model.QibaoSaleSu;
import cn.mividor.android.qibao.utils.CacheManager;
import cn.mividor.android.qibao.utils.Util;
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;
import cn.mividor.android.qibao.widget.RecentBrowseAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyRecentlyListFragment extends Fragment {
    // 上拉下拉刷新控件
    private RefreshListView listView;
    // 提示信息
    private TextView tv_tip;
    // 问道
    private Qibao qibao;
    // 加载Adapter
    private RecentBrowseAdapter adapter;
    // 加载进度
    private ProgressBar progressBar;
    // 存放商品信息的类
    private List<QibaoSaleSu> itemList = new ArrayList<QibaoSaleSu>();
    // 手动刷新的总加载数目
    private int size = 0;
    // 手动刷新的start下标
    private int start = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recently_layout, null);
        ((QibaoActionBarActivity) getActivity()).getSupportActionBar()
                .setTitle("最近浏览");
        ((QibaoActionBarActivity) getActivity()).getSupportActionBar()
                .setDisplayHomeAsUpEnabled(true);
        qibao = new Qibao((HandledApplication) getActivity().getApplication());
        initView(view);
        return view;
    }

    private void initView(View view) {
        listView = (RefreshListView) view.findViewById(R.id.recentlylist);
        listView.setPullLoadEnable(true);
        adapter = new RecentBrowseAdapter(getActivity());
        listView.setAdapter(adapter);
        progressBar = (ProgressBar) view
                .findViewById(R.id.recentlylist_progressBar);
        tv_tip = (TextView) view.findViewById(R.id.tv_norder);
        listView.setRefreshListViewListener(new RefreshListView.RefreshLisetViewListener() {

            @Override
            public void onRefresh() {
                // Refresh passes start where the other calls pass 10, with 0 as the offset, so it
                // reloads every row shown so far from the top; for example, after 10 initial rows
                // and one 10-row load-more, start is 20 and refresh asks for 20 from 0. If start
                // is still 0, it asks for 10.
                if (start == 0) {
                    start = 10;
                }
                qibao.getRecentBrowseList(
                        qibao.getServer().getServerCode(), start, 0,
                        qibao.getAccessToken().getAccessToken(),
                        adapterRefresh).execute();
            }

            @Override
            public void loadMore() {
                // Asks for 10 more rows at offset start; adapterLoadMore advances start when they
                // arrive.
                qibao.getRecentBrowseList(
                        qibao.getServer().getServerCode(), 10, start,
                        qibao.getAccessToken().getAccessToken(),
                        adapterLoadMore).execute();
            }
        });
        listView.setOnItemClickListener((parent, view1, position, id) -> {
            // List positions run one ahead of adapter indexes, so tapping position 1 opens adapter
            // item 0.
            QibaoSaleSu info = (QibaoSaleSu) adapter.getItem(position - 1);
            FragmentTransaction fragmentTransaction = getFragmentManager()
                    .beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putSerializable("itemDetail", info);
            // Picks the detail fragment for this item type; the code below reads it back as the
            // "User" stack's current entry, so this call must come first.
            Util.changeFragment(info.getItemTypeBase(), info.getItemType());
            Fragment fragment = MainActivity.fragmentStack.get("User")
                    .currentActivity();
            fragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.fl_main, fragment);
            fragmentTransaction.setCustomAnimations(android.R.anim.fade_in,
                    android.R.anim.fade_out);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        });
        // Not logged in with an account: the list is hidden, the hint is shown, and no request is
        // made.
        if (!Util.isAccountLogin(qibao)) {
            listView.setVisibility(View.GONE);
            tv_tip.setVisibility(View.VISIBLE);
            tv_tip.setText("账号登录才能查看浏览记录");
            return;
        }
        if (!qibao.getAccessToken().getScope().equals("guest")) {
            // The cache key joins "recentbrowselist", the server code and the role id, so each
            // server and role pair has its own cached list.
            List<QibaoSaleSu> list = (List<QibaoSaleSu>) CacheManager.get(
                    "recentbrowse",
                    "recentbrowselist"
                            + qibao.getServer().getServerCode()
                            + qibao.getRoleInfo().getRoleId());
            if (list != null && !list.isEmpty()) {
                // start continues after the cached rows, so the first load-more fetches the rows
                // that follow them.
                start = list.size();
                adapter.setData(list, qibao);
                return;
            }
        }
        // Nothing cached, or a guest token: fetch 10 rows from offset 0 and show progress until a
        // callback hides it.
        progressBar.setVisibility(View.VISIBLE);
        qibao.getRecentBrowseList(
                qibao.getServer().getServerCode(), 10, 0,
                qibao.getAccessToken().getAccessToken(), adapterRefresh)
                .execute();
    }

    /**
     * 手动刷新数据
     */
    private final LongTimeTaskAdapter<PackPayListItem> adapterRefresh = new LongTimeTaskAdapter<PackPayListItem>() {

        @Override
        public void OnComplete(PackPayListItem... result) {
            progressBar.setVisibility(View.GONE);
            listView.stopRefresh();
            if (result != null && result[0] != null
                    && result[0].getSaleItems() != null) {
                itemList = result[0].getSaleItems();
                int number = itemList.size();
                // Zero length or an empty list clears the page. Non-guests see a "no recent
                // browsing for this role" hint, and the cache group is cleared so a stale list is
                // not shown next time.
                if (result[0].getLength() == 0 || number == 0) {
                    adapter.clearPage();
                    tv_tip.setVisibility(View.VISIBLE);
                    if (!(qibao.getAccessToken().getScope()
                            .equals("guest"))) {
                        String str = "角色"
                                + qibao.getRoleInfo().getRoleName()
                                + "下没有最近浏览";
                        tv_tip.setText(str);
                        // 清除缓存
                        CacheManager
                                .clearAssignCache("recentbrowse");
                    }
                    return;
                }
                tv_tip.setVisibility(View.GONE);
                // Set only when start is 0, so a refresh after load-more keeps the larger offset.
                if (start == 0) {
                    start = number;
                }
                adapter.setData(itemList, qibao);
            } else {
                // A missing result or item list is treated as a network problem.
                tv_tip.setVisibility(View.VISIBLE);
                tv_tip.setText("请检查您的网络");
            }
        }

        @Override
        public void OnError(String errorMessage) {
            progressBar.setVisibility(View.GONE);
            listView.stopRefresh();
            adapter.clearPage();
            tv_tip.setVisibility(View.VISIBLE);
            // The adapter is cleared in every case, but the message is set and the cache cleared
            // only for non-guest tokens.
            if (!(qibao.getAccessToken().getScope()
                    .equals("guest"))) {
                tv_tip.setText("请检查您的网络");
                // 清除缓存
                CacheManager
                        .clearAssignCache("recentbrowse");
            }
        }
    };

    /**
     * 手动加载数据
     */
    private final LongTimeTaskAdapter<PackPayListItem> adapterLoadMore = new LongTimeTaskAdapter<PackPayListItem>() {

        @Override
        public void OnComplete(PackPayListItem... result) {
            progressBar.setVisibility(View.GONE);
            listView.stopLoadMore();
            if (result != null && result[0] != null
                    && result[0].getSaleItems() != null) {
                // Zero length or an empty page ends paging with a toast and leaves start
                // unchanged.
                if (result[0].getLength() == 0) {
                    Util.showToast(getActivity(), "没有更多数据了");
                    return;
                }
                // size keeps the largest length reported by load-more replies.
                if (size < result[0].getLength()) {
                    size = result[0].getLength();
                }
                itemList = result[0].getSaleItems();
                int number = itemList.size();
                if (number == 0) {
                    Util.showToast(getActivity(), "没有更多数据了");
                    return;
                }
                // For example, start 10 plus 10 new rows gives 20, the offset for the next
                // load-more.
                start += number;
                adapter.addData(itemList, qibao);
                adapter.notifyDataSetChanged();
            } else {
                Util.showToast(getActivity(), "请检查您的网络");
            }
        }

        @Override
        public void OnError(String errorMessage) {
            progressBar.setVisibility(View.GONE);
            listView.stopLoadMore();
            Util.showToast(getActivity(), "请检查您的网络");
        }
    };
}
