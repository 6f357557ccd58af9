/*
 * Shows the unpaid orders of the logged-in account in a pull-to-refresh list, ten per request, and
 * opens a detail fragment when an order is tapped. onCreateView builds the views, wires the
 * listeners, loads data from the cache or the server, and then posts a message that starts a
 * background server-info check. Requests go through qibao.getItemListAsync with one of two
 * callbacks: adapterRefresh replaces the list and updates the cache, and adapterLoadMore appends
 * to it. The fields start and size are shared by the listeners and both callbacks and carry the
 * paging state between requests.
 */
package cn.mividor.android.qibao.context.fragment.userchild;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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
import cn.mividor.android.qibao.context.LoginForWebActivity;
import cn.mividor.android.qibao.context.MainActivity;
import cn.mividor.android.qibao.model.PackPayListItem;
import cn.mividor.android.qibao.model.QibaoUnPayItem;
import cn.mividor.android.qibao.utils.CacheManager;
import cn.mividor.android.qibao.utils.ServerUtils;
import cn.mividor.android.qibao.utils.Util;
import cn.mividor.android.qibao.widget.DialogHelper;
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;
import cn.mividor.android.qibao.widget.UnPayListAdapter;

import java.util.List;

public class UnPayFragment extends Fragment {
    private Qibao qibao;
    private String token;
    private int serverId;
    private String roleId;
    private String orderType;
    /**
     * start is the offset the next load-more request asks for, and size is the length the server
     * last reported. For example, a refresh that returns 10 items sets start to 10, and a later
     * page of 7 items moves it to 17.
     */
    private int start = 0, size = 0;
    private RefreshListView listView;
    private List<QibaoUnPayItem> unPayList;
    private UnPayListAdapter adapter;
    private TextView tvTips;
    private ProgressBar progressBar;

    /**
     * Appends one page to the adapter. A reported length of 0 or an empty item list shows the "no
     * more data" toast and leaves start unchanged, and a null result shows the network toast
     * instead.
     */
    private final LongTimeTaskAdapter<PackPayListItem> adapterLoadMore = new LongTimeTaskAdapter<PackPayListItem>() {

        @Override
        public void OnComplete(PackPayListItem... object) {
            progressBar.setVisibility(View.GONE);
            listView.stopLoadMore();
            if (object != null && object[0] != null && object[0].getUnPayItems() != null) {

                if (object[0].getLength() == 0) {
                    Util.showToast(getActivity(), "没有更多数据了");
                } else {
                    // size only grows here, so a later page that reports a smaller length does not
                    // lower it.
                    if (size < object[0].getLength()) {
                        size = object[0].getLength();
                    }
                    // unPayList now holds just this page; the adapter keeps the rows that have
                    // built up across pages.
                    unPayList = object[0].getUnPayItems();
                    int unpayListSize = unPayList.size();
                    if (unpayListSize == 0) {
                        Util.showToast(getActivity(), "没有更多数据了");
                    } else {
                        start += unpayListSize;
                        adapter.addData(unPayList, qibao);
                        adapter.notifyDataSetChanged();
                    }
                }
            } else {
                // 请检查网络后重试
                Util.showToast(getActivity(), "请检查您的网络");
            }

        }

        // No toast is shown and start is left as it was, so the next pull-up asks for the same
        // offset again.
        @Override
        public void OnError(String error) {
            progressBar.setVisibility(View.GONE);
            listView.stopLoadMore();
        }
    };
    /**
     * Replaces the whole list with the first page. start is set to the number of rows received, so
     * the next load-more continues right after them.
     */
    private final LongTimeTaskAdapter<PackPayListItem> adapterRefresh = new LongTimeTaskAdapter<PackPayListItem>() {

        @Override
        public void OnComplete(PackPayListItem... object) {
            progressBar.setVisibility(View.GONE);
            listView.stopRefresh();
            if (object != null && object[0] != null && object[0].getUnPayItems() != null) {

                unPayList = object[0].getUnPayItems();
                int unpayListSize = unPayList.size();
                if (object[0].getLength() == 0 || unpayListSize == 0) {
                    // 服务端没有数据，清空列表
                    adapter.clearPage();
                    tvTips.setVisibility(View.VISIBLE);
                    // A guest session still shows the tip, but its text and the cache are left
                    // unchanged.
                    if (!qibao.getAccessToken().getScope().equals("guest")) {
                        String message = "角色" + qibao.getRoleInfo().getRoleName() + "下，你没有未支付订单";
                        tvTips.setText(message);
                        CacheManager.clearAssignCache("unpay");
                    }

                } else {
                    tvTips.setVisibility(View.GONE);
                    start = unPayList.size();
                    adapter.setData(unPayList, qibao);

                    size = object[0].getLength();

                    if (!qibao.getAccessToken().getScope().equals("guest")) {
                        // The cache stores the reported count under the "unpay" key prefix, which
                        // is a different key from the "unpaylist" one that initData reads a list
                        // from.
                        CacheManager.set("unpay",
                                "unpay" + qibao.getServer().getServerCode() + qibao.getRoleInfo().getRoleId(),
                                size);
                    }

                }
            } else {
                // When the result is null, the rows already in the adapter stay on screen under
                // the tip.
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setText("请检查您的网络");
            }

        }

        // On a failed refresh the list is always emptied, but only a non-guest session gets the
        // network text and a cleared cache.
        @Override
        public void OnError(String error) {
            progressBar.setVisibility(View.GONE);
            listView.stopRefresh();
            adapter.clearPage();
            tvTips.setVisibility(View.VISIBLE);

            if (!qibao.getAccessToken().getScope().equals("guest")) {
                tvTips.setText("请检查您的网络");
                CacheManager.clearAssignCache("unpay");
            }

        }
    };

    /**
     * Each message starts an AsyncTask that runs ServerUtils.clearNativeServerInfo off the main
     * thread. A false result opens a dialog whose OK button leads to login, while cancel does
     * nothing.
     */
    private final Handler handlerAskServer = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            new AsyncTask<Integer, Integer, Boolean>() {
                @Override
                protected Boolean doInBackground(Integer... params) {
                    return ServerUtils.clearNativeServerInfo(qibao);
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    if (!result) {
                        DialogHelper.showNormalDia(getActivity(), "无法获取到区服信息。请重新登录！",
                                new DialogHelper.DialogButtonClickListener() {
                                    public void okClick() {
                                        jumpLogin();
                                    }

                                    public void cancleClick() {
                                    }
                                });
                    }
                }
            }.execute();

            // Returning false lets the Handler's own handleMessage run after this, and that method
            // does nothing here.
            return false;
        }
    });

    /**
     * The host activity is finished after the login screen starts, so pressing back does not
     * return to this list.
     */
    private void jumpLogin() {
        qibao.cleanUserServer();
        Intent intent = new Intent();
        intent.setClass(getActivity(), LoginForWebActivity.class);
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBefore();
    }

    /**
     * Built in onCreate because initData and every callback read account, server and role data
     * through qibao.
     */
    private void initBefore() {
        qibao = new Qibao((HandledApplication) getActivity().getApplication());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_pay_list, null);
        ((QibaoActionBarActivity) getActivity()).getSupportActionBar().setTitle("未支付订单");
        ((QibaoActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // initView must run first, because initEvent and initData use the listView, adapter and
        // tvTips it assigns.
        initView(mView);
        initEvent();
        initData();

        // 确认是否掉线了
        handlerAskServer.sendEmptyMessage(0);
        return mView;
    }

    private void initView(View mView) {
        listView = (RefreshListView) mView.findViewById(R.id.lv_paylist);
        // Turns on the pull-up footer that calls loadMore.
        listView.setPullLoadEnable(true);
        tvTips = (TextView) mView.findViewById(R.id.tv_tip);
        progressBar = (ProgressBar) mView.findViewById(R.id.progressbar_paylist);
        adapter = new UnPayListAdapter(getActivity());
        listView.setAdapter(adapter);
    }

    private void initEvent() {
        // A refresh always asks for offset 0 and 10 rows. Turning a start of 0 into 10 is
        // overwritten by OnComplete, which sets start to the number of rows returned; for example,
        // 6 rows leave start at 6.
        listView.setRefreshListViewListener(new RefreshListView.RefreshLisetViewListener() {

            @Override
            public void onRefresh() {
                if (start == 0) {
                    start = 10;
                }
                qibao.getItemListAsync(serverId, token, roleId, orderType, 0, 10, adapterRefresh, 100, getActivity())
                        .execute();

            }

            @Override
            public void loadMore() {
                // Load-more asks for 10 rows from the current start and goes to adapterLoadMore,
                // so the result is appended instead of replacing the list.
                qibao.getItemListAsync(serverId, token, roleId, orderType, start, 10, adapterLoadMore, 100, getActivity())
                        .execute();

            }

        });

        // The position is shifted down by one before the lookup, so list position 1 maps to
        // adapter item 0.
        listView.setOnItemClickListener((AdapterView<?> arg0, View arg1, int arg2, long arg3) -> {
            nextItemClick((QibaoUnPayItem) adapter.getItem(arg2 - 1));
        });

    }

    /**
     * An account that is not logged in sees only the tip, and no request is sent. Guest sessions
     * use the role id "notlimited" and skip the cache.
     */
    private void initData() {

        if (!Util.isAccountLogin(qibao)) {
            listView.setVisibility(View.GONE);
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText("账号登录才能查看订单");
            return;
        }

        // The adapter's detail button goes to the same navigation as tapping a row.
        adapter.setIClickDetail(qibaoUnPayItem -> {
            nextItemClick(qibaoUnPayItem);

        });

        token = qibao.getAccessToken().getAccessToken();
        serverId = qibao.getServer().getServerCode();
        orderType = "all";
        if (!qibao.getAccessToken().getScope().equals("guest")) {
            roleId = qibao.getRoleInfo().getRoleId();
        } else {
            roleId = "notlimited";
        }

        if (!qibao.getAccessToken().getScope().equals("guest")) {

            // 有缓存时直接显示缓存
            List<QibaoUnPayItem> qUnPayList = (List<QibaoUnPayItem>) CacheManager.get("unpay",
                    "unpaylist" + qibao.getServer().getServerCode() + qibao.getRoleInfo().getRoleId());
            // A non-empty cached list is shown directly with start set to its size, and no network
            // request is made.
            if (qUnPayList != null && !qUnPayList.isEmpty()) {
                start = qUnPayList.size();
                adapter.setData(qUnPayList, qibao);
                return;
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }

        // The first load uses the refresh callback with the current start, which is 0 when the
        // fragment is first created.
        qibao.getItemListAsync(serverId, token, roleId, orderType, start, 10, adapterRefresh, 100, getActivity())
                .execute();

    }

    /**
     * Picks the detail screen from itemTypeBase or itemType: equipment-like types, pets, roles,
     * and everything else. Each branch pushes a new fragment onto MainActivity's "User" stack,
     * reads it back with currentActivity, hands it the bundle, and puts it in fl_main on the back
     * stack so back returns here.
     */
    private void nextItemClick(QibaoUnPayItem qUnPayItem) {
        Bundle data = new Bundle();
        data.putSerializable("itemDetail", qUnPayItem);
        // "which" tells the detail fragment that it was opened from the unpaid list.
        data.putString("which", "unpay");
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // itemTypeBase is called with equals directly, while itemType is compared with the
        // constant first, so only itemType may be null here.
        if (qUnPayItem.getItemTypeBase().equals("装备") || qUnPayItem.getItemTypeBase().equals("套装")
                || qUnPayItem.getItemTypeBase().equals("武器") || qUnPayItem.getItemTypeBase().equals("首饰套装")
                || "装备".equals(qUnPayItem.getItemType()) || "套装".equals(qUnPayItem.getItemType())
                || "武器".equals(qUnPayItem.getItemType()) || "首饰套装".equals(qUnPayItem.getItemType())) {
            MainActivity.fragmentStack.get("User").pushActivity(new UnPayEquipmentDetailFragment());
            Fragment equipFragment = MainActivity.fragmentStack.get("User").currentActivity();
            equipFragment.setArguments(data);
            transaction.replace(R.id.fl_main, equipFragment);
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            transaction.addToBackStack(null);
            transaction.commit();
        } else if (qUnPayItem.getItemTypeBase().equals("宠物") || "宠物".equals(qUnPayItem.getItemType())) {
            MainActivity.fragmentStack.get("User").pushActivity(new UnPayPetsDetailFragment());
            Fragment petFragment = MainActivity.fragmentStack.get("User").currentActivity();
            petFragment.setArguments(data);
            transaction.replace(R.id.fl_main, petFragment);
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            transaction.addToBackStack(null);
            transaction.commit();
        } else if (qUnPayItem.getItemTypeBase().equals("角色") || "角色".equals(qUnPayItem.getItemType())) {
            MainActivity.fragmentStack.get("User").pushActivity(new UnPayRoleDetailFragment());
            Fragment roleFragment = MainActivity.fragmentStack.get("User").currentActivity();
            roleFragment.setArguments(data);
            transaction.replace(R.id.fl_main, roleFragment);
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            transaction.addToBackStack(null);
            transaction.commit();
        } else {
            MainActivity.fragmentStack.get("User").pushActivity(new UnPayOtherDetailFragment());
            Fragment otherFragment = MainActivity.fragmentStack.get("User").currentActivity();
            otherFragment.setArguments(data);
            transaction.replace(R.id.fl_main, otherFragment);
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

}
