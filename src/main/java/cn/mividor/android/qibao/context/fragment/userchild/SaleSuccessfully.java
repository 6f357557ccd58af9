/*
 * Shows a paged, pull-to-refresh list of the account's successfully sold orders, and opens a
 * detail fragment when an entry is tapped. onCreateView builds a Qibao client, then initView
 * either shows a login tip, fills the list from CacheManager, or sends the first request for ten
 * records. Refresh and load-more both call getSaleSuccessListAsync with a different offset, count
 * and callback. The shared field start counts the loaded records: it is the next offset for
 * load-more and the count for a refresh. Guest scope queries with role "notlimited" and never
 * reads or writes the cache.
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
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;
import cn.mividor.android.qibao.widget.SaleScceedAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 出售成功
 *
 */
public class SaleSuccessfully extends Fragment {
    private RefreshListView listView;
    private ProgressBar progressbar;
    private Qibao qibao;
    private String token;
    private int serverId;
    private SaleScceedAdapter adapter;
    private String roleId;
    /**
     * Total length reported by the server; the refresh callback overwrites it, while load-more
     * only raises it.
     */
    private int size = 0;
    /**
     * Number of records loaded so far; zero until the first successful load or a cache hit.
     */
    private int start = 0;
    private TextView tvTips;
    private List<QibaoSaleSu> itemList;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_user_onsale, null);
        ((QibaoActionBarActivity) getActivity()).getSupportActionBar().setTitle("出售成功");
        ((QibaoActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        qibao=new Qibao((HandledApplication) getActivity().getApplication());
        initView(view);
        itemList=new ArrayList<QibaoSaleSu>();
        listView.setRefreshListViewListener(new RefreshListView.RefreshLisetViewListener() {
            @Override
            public void onRefresh() {
                // Before anything has loaded, a refresh asks for ten rows. Otherwise it asks for
                // rows 0 through start, so the list keeps its depth: after pages of 10 and 10,
                // start is 20 and the refresh requests offset 0, count 20.
                if (start == 0) {
                    start = 10;
                }

                qibao.getSaleSuccessListAsync("salesuccessorders", token,
                        "salesuccess", roleId, 0, start, serverId,
                        adapterRefresh,0).execute();
            }

            @Override
            public void loadMore() {

                // Asks for the next ten rows after those already shown; adapterLoadMore then
                // advances start by the size of the page it gets back.
                qibao.getSaleSuccessListAsync("salesuccessorders", token,
                        "salesuccess", roleId, start, 10, serverId,
                        adapterLoadMore,0).execute();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is shifted down by one before indexing the adapter, so list
                // row 1 maps to adapter item 0.
                afterItemClick((QibaoSaleSu) adapter.getItem(position-1));
            }
        });
        return view;
    }

    /**
     * Blanks the item's state name and passes it as "itemDetail". Util.changeFragment chooses the
     * detail screen from the item's base type and type, and the top of the "User" stack is then
     * shown in fl_main. The back-stack entry lets Back return to this list.
     */
    private void afterItemClick(QibaoSaleSu it) {
        FragmentTransaction transaction = getFragmentManager()
                .beginTransaction();
        Bundle bundle = new Bundle();
        it.setCurrentStateName("");
        bundle.putSerializable("itemDetail", it);
        Util.changeFragment(it.getItemTypeBase(), it.getItemType());
        Fragment fragment = MainActivity.fragmentStack.get("User")
                .currentActivity();
        fragment.setArguments(bundle);
        transaction.replace(R.id.fl_main, fragment);
        transaction.setCustomAnimations(android.R.anim.fade_in,
                android.R.anim.fade_out);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void initView(View view) {
        listView= (RefreshListView) view.findViewById(R.id.onsalelist);
        progressbar= (ProgressBar) view.findViewById(R.id.onsalelist_progressBar);
        listView.setPullLoadEnable(true);
        tvTips= (TextView) view.findViewById(R.id.tv_norder);
        adapter=new SaleScceedAdapter(getActivity());
        listView.setAdapter(adapter);

        // When no account is logged in, it returns before the token is read, so no request is ever
        // sent.
        if (!Util.isAccountLogin(qibao)) {
            listView.setVisibility(View.GONE);
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText("账号登录才能查看订单");
            return;
        }
        adapter.setIClickDetail(new SaleScceedAdapter.IClickDetail() {
            @Override
            public void click(QibaoSaleSu su) {
                afterItemClick(su);
            }
        });
        token = qibao.getAccessToken().getAccessToken();
        serverId = qibao.getServer().getServerCode();
        // Non-guest scopes filter by the current role; guest scope uses the literal "notlimited".
        if (!qibao.getAccessToken().getScope().equals("guest")) {
            roleId = qibao.getRoleInfo().getRoleId();
        } else {
            roleId = "notlimited";
        }
        if (!qibao.getAccessToken().getScope().equals("guest")) {
            // For a cache hit, start becomes the cached size, so load-more continues after the
            // cached rows, and the method returns without a network call.
            List<QibaoSaleSu> sulist = (List<QibaoSaleSu>) CacheManager.get("selling_success", "soldlist" + qibao.getServer().getServerCode() + qibao.getRoleInfo().getRoleId());
            if (sulist != null && !sulist.isEmpty()) {
                start=sulist.size();
                adapter.setData(sulist,qibao);
                return;
            }
        }
        // On a cache miss, or for a guest, the spinner shows and the first ten rows are requested
        // from offset 0.
        progressbar.setVisibility(View.VISIBLE);

        qibao.getSaleSuccessListAsync("salesuccessorders", token,
                "salesuccess", roleId, 0, 10, serverId,
                adapterRefresh,0).execute();

    }
    /**
     * 加载更多
     */
    private final LongTimeTaskAdapter<PackPayListItem> adapterLoadMore = new LongTimeTaskAdapter<PackPayListItem>() {

        @Override
        public void OnError(String error) {//加载数据出错，恢复加载更多按钮，其他不变
            progressbar.setVisibility(View.GONE);
            listView.stopLoadMore();
        }

        @Override
        public void OnComplete(PackPayListItem... categories) {
            progressbar.setVisibility(View.GONE);
            listView.stopLoadMore();
            // A null result, a null first element or a null item list is reported as a network
            // problem.
            if (categories != null && categories[0] != null && categories[0].getSaleItems() != null) {
                if (categories[0].getLength() == 0) {
                    Util.showToast(getActivity(), "没有更多数据了");
                } else {
                    // size only ever grows here; a smaller length in a later page leaves it
                    // unchanged.
                    if (size < categories[0].getLength()) {
                        size = categories[0].getLength();
                    }
                    itemList = categories[0].getSaleItems();
                    int len = itemList
                            .size();
                  if(len==0){
                      Util.showToast(getActivity(), "没有更多数据了");
                      return;
                  }
                    // Moves the offset past the new rows; for example start 10 plus a page of 7
                    // gives 17.
                    start = start + len;
                    // Appends to the rows already shown rather than replacing them.
                    adapter.addData(itemList,qibao);
                    adapter.notifyDataSetChanged();
                }
            } else {
                Util.showToast(getActivity(), "请检查您的网络");
            }
        }

    };

    /**
     * 刷新数据
     */
    private final LongTimeTaskAdapter<PackPayListItem> adapterRefresh = new LongTimeTaskAdapter<PackPayListItem>() {

        @Override
        public void OnError(String error) {// 刷新数据出错
            progressbar.setVisibility(View.GONE);
            listView.stopRefresh();
            adapter.clearPage();
            tvTips.setVisibility(View.VISIBLE);
            // Only non-guests get the network message and have the "selling_success" cache
            // cleared; guests see the tip view with its existing text.
            if (!qibao.getAccessToken().getScope().equals("guest")) {
                tvTips.setText("请检查您的网络");
                CacheManager.clearAssignCache("selling_success");
                             }

        }

        @Override
        public void OnComplete(PackPayListItem... categories) {
            progressbar.setVisibility(View.GONE);
            listView.stopRefresh();
            if (categories != null && categories[0] != null && categories[0].getSaleItems() != null) {
                itemList = categories[0].getSaleItems();
                int len = itemList
                        .size();

                // A zero total or an empty page both clear the list and show the tip. For
                // non-guests the tip names the role and the cache is dropped, so a later open
                // refetches.
                if (categories[0].getLength() == 0 || len == 0) {//do not select orders
                    adapter.clearPage();
                    tvTips.setVisibility(View.VISIBLE);
                    if (!qibao.getAccessToken().getScope().equals("guest")) {
                        String tips = "角色" + qibao.getRoleInfo().getRoleName() + "下，你没有出售成功的物品！";
                        tvTips.setText(tips);
                        CacheManager.clearAssignCache("selling_success");
                    }
                    return;

                }
                tvTips.setVisibility(View.GONE);
                // start is set only on the first load, so a refresh that re-requests the deeper
                // range keeps its earlier count.
                if (start == 0) {
                    start= len; // 用于判断加载更多
                }
                // Replaces the adapter's contents, unlike load-more, which appends.
                adapter.setData(itemList,qibao);
                size = categories[0].getLength(); // 做缓存
                if (!qibao.getAccessToken().getScope().equals("guest")) {
                    // Stores the reported total under "sold" plus server code plus role id.
                    CacheManager.set("selling_success", "sold" + qibao.getServer().getServerCode() + qibao.getRoleInfo().getRoleId(), size);
                }

            } else {
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setText("请检查您的网络");

            }
        }
    };
}
