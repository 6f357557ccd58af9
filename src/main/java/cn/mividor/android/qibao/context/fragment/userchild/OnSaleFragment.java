/*
 * Shows the current role's items on sale in a pull-to-refresh list and lets the user open an item
 * or change its price. initView loads the first page, either from the CacheManager list for a
 * non-guest role or through getSaleItemListAsync. Three task adapters handle the replies:
 * adapterRefresh replaces the rows, adapterLoadMore appends to them, and adapterMakeFixGoodsMoney
 * handles a price change and then reruns the refresh request. The fields start and size carry the
 * paging state between these callbacks, and token, serverId and roleId are read once in initView
 * for the later requests.
 */
package cn.mividor.android.qibao.context.fragment.userchild;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.mividor.android.lib.LongTimeTaskAdapter;
import cn.mividor.android.lib.widget.refreshlist.RefreshListView;
import cn.mividor.android.qibao.HandledApplication;
import cn.mividor.android.qibao.Qibao;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.context.MainActivity;
import cn.mividor.android.qibao.model.PackPayListItem;
import cn.mividor.android.qibao.model.QibaoSaleSu;
import cn.mividor.android.qibao.model.SaleGoodsMoneyInfo;
import cn.mividor.android.qibao.utils.CacheManager;
import cn.mividor.android.qibao.utils.Util;
import cn.mividor.android.qibao.widget.CustomerDialog;
import cn.mividor.android.qibao.widget.FixOnSaleMoneyDialog;
import cn.mividor.android.qibao.widget.OnSaleListAdapter;
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;

import java.util.ArrayList;
import java.util.List;

public class OnSaleFragment extends Fragment {


    private RefreshListView listView;
    private TextView tvTips;
    private List<QibaoSaleSu> itemList;
    private Qibao qibao;
    private OnSaleListAdapter adapter;
    private ProgressBar progressbar;
    private String token;
    private int serverId;
    private String roleId;
    /**
     * Total item count last reported by the server; a refresh overwrites it, while load-more only
     * ever raises it.
     */
    private int size = 0;
    /**
     * Number of rows already shown. Load-more uses it as the offset and refresh as the row count:
     * after a first page of 10 and a load-more of 7 it is 17, so the next refresh asks for 17 rows
     * from 0.
     */
    private int start = 0;
    private FixOnSaleMoneyDialog fixOnSaleMoneyDialog;
    /**
     * Created only when a price is submitted; the price callback dismisses or re-shows it, so it
     * must exist before that callback runs.
     */
    private ProgressDialog waitDialog;
    /**
     * Appends the next page. A null reply or an empty page ends with a toast and leaves start
     * unchanged.
     */
    private final LongTimeTaskAdapter<PackPayListItem> adapterLoadMore = new LongTimeTaskAdapter<PackPayListItem>() {

        public void OnComplete(PackPayListItem... param) {
            // The spinner and the load-more footer are stopped first, so every early return below
            // leaves the list idle.
            OnSaleFragment.this.progressbar.setVisibility(View.GONE);
            OnSaleFragment.this.listView.stopLoadMore();
            if (param == null || param[0] == null || param[0].getSaleItems() == null) {
                Util.showToast(getActivity(), "请检查您的网络");
                return;
            }

            if(param[0].getLength()==0) {
            	Util.showToast(getActivity(), "没有更多数据了");
                return;
        	}
            // Keeps the largest total seen so far.
            if (size < param[0].getLength()) {
                size = param[0].getLength();
            }
            itemList = param[0].getSaleItems();
            int pagesize = itemList.size();
            if (pagesize == 0) {
                Util.showToast(getActivity(), "没有更多数据了");
                return;
            }
            // Advances the offset by the rows actually received, e.g. 10 + 7 = 17, so the next
            // load-more continues after them.
            start += pagesize;

            adapter.addData(itemList, qibao);
            adapter.notifyDataSetChanged();
        }

        public void OnError(String exception) {
            OnSaleFragment.this.progressbar.setVisibility(View.GONE);
            OnSaleFragment.this.listView.stopLoadMore();
        }

    };


    /**
     * Handles the reply to a price change, which can arrive twice when the server asks for
     * confirmation and the request is resent from here.
     */
    private final LongTimeTaskAdapter<SaleGoodsMoneyInfo> adapterMakeFixGoodsMoney = new LongTimeTaskAdapter<SaleGoodsMoneyInfo>() {

        @Override
        public void OnComplete(final SaleGoodsMoneyInfo... saleGoodsMoneyInfos) {
            // A null reply dismisses only the wait dialog, so the price dialog stays open for
            // another try.
            if (saleGoodsMoneyInfos[0] == null) {
                waitDialog.dismiss();
                Toast.makeText(getActivity(), "网络请求错误", Toast.LENGTH_SHORT).show();
            } else {
                if (saleGoodsMoneyInfos[0].isSuccess()) {
                    waitDialog.dismiss();
                    fixOnSaleMoneyDialog.dismiss();
                    Toast.makeText(getActivity(), "修改成功", Toast.LENGTH_SHORT).show();
                    // Reloads from 0 with start rows, so every visible row shows the new price and
                    // the load-more offset is kept.
                    qibao.getSaleItemListAsync("saleorders", token,
                            "all", serverId, roleId, 0, start, 0, adapterRefresh, 0).execute();
                } else if (saleGoodsMoneyInfos[0].getMessage().equals("非贵重物品且修改后价格大于700元")) {
                    // This exact server message asks for confirmation. Confirming resends the item
                    // code and money taken from the reply with flag "1" instead of "0", and that
                    // reply returns to this same adapter. Cancelling does nothing and leaves the
                    // price dialog open.
                    waitDialog.dismiss();
                    new CustomerDialog(getActivity(), "物品为非贵重物品，修改价格超过700上线，交易成功后，获得的收入会在示例商城锁定24小时无法使用",
                            "确定", "取消", v -> {
                        // Re-shows the wait dialog dismissed above while the second request runs.
                        waitDialog.show();
                        qibao.setSaleGoodsMoney(
                                saleGoodsMoneyInfos[0].getItemInfoCode(),
                                saleGoodsMoneyInfos[0].getMoney(),
                                "1", token, adapterMakeFixGoodsMoney)
                                .execute();

                    }, v -> {

                    }).showDialog();
                } else {
                    // Any other failure closes both dialogs and shows the server's own message.
                    waitDialog.dismiss();
                    fixOnSaleMoneyDialog.dismiss();
                    Toast.makeText(getActivity(), saleGoodsMoneyInfos[0].getMessage(),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void OnError(String error) {
            super.OnError(error);
            // A task error closes both dialogs, unlike a null reply.
            waitDialog.dismiss();
            fixOnSaleMoneyDialog.dismiss();
            Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Replaces the whole list with the reply and records its total in the cache.
     */
    private final LongTimeTaskAdapter<PackPayListItem> adapterRefresh = new LongTimeTaskAdapter<PackPayListItem>() {
        public void OnComplete(PackPayListItem... param) {
            OnSaleFragment.this.progressbar.setVisibility(View.GONE);
            OnSaleFragment.this.listView.stopRefresh();
            if (param == null || param[0] == null || param[0].getSaleItems() == null) {
                OnSaleFragment.this.tvTips.setVisibility(View.VISIBLE);
                OnSaleFragment.this.tvTips.setText("请检查您的网络");
                return;
            }
            itemList = param[0].getSaleItems();
            int length = param[0].getLength();
            int pagesize = itemList.size();
            // Either a zero total or an empty page counts as no items. Only a non-guest gets the
            // role-specific text and a cleared cache; a guest sees the tip with whatever text it
            // had.
            if(length==0||pagesize==0){
                adapter.clearPage();
                tvTips.setVisibility(View.VISIBLE);
                if (!qibao.getAccessToken()
                        .getScope()
                        .equals("guest")) {
                    String role_name = qibao.getRoleInfo()
                            .getRoleName();
                    String tips = "角色" + role_name + "下，你没有出售中的物品";
                    tvTips.setText(tips);
                    CacheManager.clearAssignCache("onsale");
                }
            }else{
             	tvTips.setVisibility(View.GONE);
                // Keeps an existing offset; only an empty start takes the page size, e.g. 10 after
                // a first load.
                if(start==0)
                    start = pagesize;
                adapter.setData(itemList, qibao);
                size = param[0].getLength();
                // The total is cached in the "onsale" group under "onsale" plus server code plus
                // role id; guests are never cached.
                if(!qibao.getAccessToken().getScope().equals("guest"))
                    CacheManager.set("onsale",
                        "onsale" + qibao.getServer()
                                .getServerCode()
                                + qibao.getRoleInfo().getRoleId(),
                        size);
            }
        }

        // An error empties the list and shows the tip; only non-guests get the network text and a
        // cleared cache.
        public void OnError(String exception) {
            OnSaleFragment.this.progressbar.setVisibility(View.GONE);
            OnSaleFragment.this.listView.stopRefresh();
            OnSaleFragment.this.adapter.clearPage();
            OnSaleFragment.this.tvTips.setVisibility(View.VISIBLE);
            if (!qibao.getAccessToken().getScope()
                    .equals("guest")) {
                OnSaleFragment.this.tvTips.setText("请检查您的网络");
                CacheManager.clearAssignCache("onsale");
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_user_onsale, null);
        ((QibaoActionBarActivity) getActivity()).getSupportActionBar()
                .setTitle("出售中");
        ((QibaoActionBarActivity) getActivity()).getSupportActionBar()
                .setDisplayHomeAsUpEnabled(true);
        // qibao must exist before initView, which reads the token, server and role from it.
        qibao = new Qibao((HandledApplication) getActivity().getApplication());
        initView(v);
        itemList = new ArrayList<>();

        listView.setRefreshListViewListener(new RefreshListView.RefreshLisetViewListener() {
            @Override
            public void onRefresh() {
                // With nothing counted yet, a refresh asks for a first page of 10 rows.
                if(start==0)
                    start=10;
                qibao.getSaleItemListAsync("saleorders", token,
                        "all", serverId, roleId, 0, start, 0, adapterRefresh, 0)
                        .execute();
            }

            @Override
            public void loadMore() {
                // Asks for the next 10 rows after the start rows already shown.
                qibao.getSaleItemListAsync("saleorders", token,
                        "all", serverId, roleId, start, 10, 0, adapterLoadMore,
                        0).execute();
            }
        });

        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The position is reduced by one before the adapter lookup, so list position 1 maps to
            // adapter item 0.
            QibaoSaleSu item = (QibaoSaleSu) adapter
                    .getItem(position - 1);
            afterItemClick(item);
        });
        return v;
    }

    /**
     * @param item 物品点击后的处理
     */
    private void afterItemClick(QibaoSaleSu item) {
        FragmentTransaction transaction = getFragmentManager()
                .beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putSerializable("itemDetail", item);
        // changeFragment runs with the item's base type and type right before the fragment is
        // taken from the "User" stack. That fragment then receives the item under "itemDetail" and
        // replaces the main container, with a back-stack entry.
        Util.changeFragment(item.getItemTypeBase(),
                item.getItemType());
        Fragment realFragment = MainActivity.fragmentStack.get("User").currentActivity();
        realFragment.setArguments(bundle);
        transaction.replace(R.id.fl_main, realFragment);
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);

        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void itemFixMoney(QibaoSaleSu itemInfo) {
        // A new dialog is made for each click and stored, so the price callback can dismiss it.
        fixOnSaleMoneyDialog = new FixOnSaleMoneyDialog(getActivity());
        fixOnSaleMoneyDialog.setOriginalMoney(itemInfo.getShowItemOriginalPrice() + " 元")
                .setCurrentMoney(itemInfo.getShowItemPrice() + " 元")
                .setTips("提示：每天只能修改价格2次\n原始价格*80%≤修改价格≤原始价格*120%")
                .setOnSureListener(money -> {
                    // Empty input only shows a toast and sends nothing. Any other text is sent as
                    // is with flag "0", so the range in the tip is not checked here.
                    if (TextUtils.isEmpty(money)) {
                        Toast.makeText(getActivity(), "修改金额不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        waitDialog = ProgressDialog.show(getActivity(), "",
                                "加载中，请稍等", true);
                        qibao.setSaleGoodsMoney(itemInfo.getItemInfoCode(), money, "0", token, adapterMakeFixGoodsMoney)
                                .execute();
                    }
                });
        fixOnSaleMoneyDialog.show();

    }

    private void initView(View v) {
        listView = (RefreshListView) v.findViewById(R.id.onsalelist);
        progressbar = (ProgressBar) v
                .findViewById(R.id.onsalelist_progressBar);
        listView.setPullLoadEnable(true);
        tvTips = (TextView) v.findViewById(R.id.tv_norder);
        adapter = new OnSaleListAdapter(getActivity());
        adapter.showChangeSaleMoneyView(true);
        listView.setAdapter(adapter);
        // 只有账号登录才能查看订单
        if (!Util.isAccountLogin(qibao)) {
            // Returns before the click listener, the request fields and any load are set up, so
            // nothing is fetched.
            listView.setVisibility(View.GONE);
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText("账号登录才能查看订单");
            return;
        }

        adapter.setIClickDetail(new OnSaleListAdapter.IClickDetail() {
            @Override
            public void click(QibaoSaleSu item) {
                afterItemClick(item);
            }

            @Override
            public void clickFixMoney(QibaoSaleSu itemInfo) {
                itemFixMoney(itemInfo);
            }
        });
        token = qibao.getAccessToken().getAccessToken();
        serverId = qibao.getServer().getServerCode();
        // Guests query with the role id "notlimited" instead of a real role.
        if (!qibao.getAccessToken().getScope()
                .equals("guest"))
            roleId = qibao.getRoleInfo().getRoleId();
        else
            roleId = "notlimited";
        List<QibaoSaleSu> list;
        if (!qibao.getAccessToken().getScope()
                .equals("guest")) {
            // A non-guest first tries the cached list; when it has rows, start takes its size and
            // no request is sent.
            list = (List<QibaoSaleSu>) CacheManager
                    .get("onsale",
                            "onsalelist"
                                    + qibao.getServer().getServerCode()
                                    + qibao.getRoleInfo().getRoleId());
            if ( list != null && !list.isEmpty()) {
                start = list.size();
                adapter.setData(list, qibao);
                return;
            }
        }
        // Otherwise loads the first 10 rows from offset 0 through adapterRefresh.
        progressbar.setVisibility(View.VISIBLE);
        qibao.getSaleItemListAsync("saleorders", token, "all",
                serverId, roleId, 0, 10, 0, adapterRefresh, 0).execute();
    }

}
