/*
 * Shows the detail page for one sale item passed in the fragment arguments, and lets the user
 * start an order that leads to the payment screen. onCreateView reads the item and turns its
 * current state name into a numeric state code. It then calls init to find the views, initData to
 * fill them, and initEvent to register the order callbacks, in that order, because the later steps
 * use the view fields set by init. The state code decides which remaining-time label appears,
 * whether the order button is hidden, and is passed on to the payment screen. A background thread
 * also asks the remote service for item info by name.
 */
package cn.mividor.android.qibao.context.fragment.userchild;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mividor.android.lib.web.GyNetworkException;
import cn.mividor.android.qibao.HandledApplication;
import cn.mividor.android.qibao.Qibao;
import cn.mividor.android.qibao.QibaoRemote;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.context.MainActivity;
import cn.mividor.android.qibao.context.paypage.PaymentModeFragment;
import cn.mividor.android.qibao.model.QibaoSaleSu;
import cn.mividor.android.qibao.utils.Util;
import cn.mividor.android.qibao.widget.QBXMLWebView;
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;
import cn.mividor.android.qibao.widget.QibaoFragment;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class MyPropDetailFragment extends QibaoFragment {
    /**
     * State code from Util.gettype on the item's current state name; initData switches on it, init
     * hides the order button for -1, 3 and 4, and onLegalityOrder forwards it under "type".
     */
    private int type;
    private TextView tv_detail_money_down;// 金额

    private TextView tv_detail_proplevel;// 道具名称和等级
    private TextView tv_prop_endtime;
    private TextView tv_prop_time;
    private ImageView tv_detail_propicon;// 道具头像
    private TextView tv_prop_name;// 道具名
    private TextView tv_prop_enditem;// 上架时间
    private TextView tv_prop_deaditem;// 结束时间
    private Qibao qibao;
    private QibaoSaleSu qibaoItem;
    private ProgressBar progressBar;
    private RelativeLayout order_status;
    private TextView tv_state;
    private TextView tv_propdetail_id;
    private TextView tv_propdetail_rmb;
    private FinalBitmap bitmap;
    private QBXMLWebView xmlView;
    private LinearLayout ll_prop_detail_layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance; initData uses it to load the item icon into
        // tv_detail_propicon.
        bitmap = FinalBitmap.create(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        qibao = new Qibao((HandledApplication) getActivity().getApplication());
        View view = inflater.inflate(R.layout.fragment_prop_detail, null);
        // The caller must put a QibaoSaleSu under "itemDetail"; without one, qibaoItem is null and
        // the next line throws a NullPointerException.
        qibaoItem = (QibaoSaleSu) getArguments().getSerializable("itemDetail");
        // Must be computed before init and initData, since both read type.
        type = Util.gettype(qibaoItem.getCurrentStateName());
        init(inflater, view);
        initData();
        initEvent();
        ((QibaoActionBarActivity) getActivity()).getSupportActionBar()
                .setTitle("物品信息");
        ((QibaoActionBarActivity) getActivity()).getSupportActionBar()
                .setDisplayHomeAsUpEnabled(true);
        // The lookup goes through the network, so it runs off the main thread, where Android
        // rejects network calls; both exception types are only printed, and the page is not
        // updated from here.
        new Thread() {
            @Override
            public void run() {
                try {
                    try {
                        QibaoRemote.getPropInfo(qibaoItem.getItemName());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } catch (GyNetworkException e) {
                    e.printStackTrace();
                }
            }
        }.start();
        return view;
    }

    private void initEvent() {
        // The base class's events are set up first, then this page's order callbacks are
        // registered for qibaoItem.
        initSuperEvent();
        setOrderListener(new OrderClickListener() {

            @Override
            public void onPayFragment() {
            }

            // On a valid order, the bundle carries the item, the state code, the order id and the
            // server's message as the buyer amount. A new PaymentModeFragment is pushed on the
            // "User" stack and read back as that stack's current entry before it is shown in
            // fl_main. Adding to the back stack lets Back return to this page.
            @Override
            public void onLegalityOrder(Map<String, String> map) {
                progressBar.setVisibility(View.GONE);
                FragmentTransaction fragmentTransaction = getFragmentManager()
                        .beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putSerializable("object", qibaoItem);
                bundle.putInt("type", type);
                bundle.putString("order", map.get("gpayOrderId"));
                bundle.putString("detailtype", "道具");
                bundle.putString("buyerPayAmount", map.get("message"));
                MainActivity.fragmentStack.get("User").pushActivity(
                        new PaymentModeFragment());
                Fragment fragment = MainActivity.fragmentStack.get("User")
                        .currentActivity();
                fragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.fl_main, fragment);
                fragmentTransaction.setCustomAnimations(
                        android.R.anim.fade_in, android.R.anim.fade_out);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }

            @Override
            public void onInit() {
                // Shown while the order is being checked; both result callbacks hide it again.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onUnlegalityOrder(String message) {
                // The server's rejection message is shown as a toast, and the page stays as it is.
                progressBar.setVisibility(View.GONE);
                Util.showToast(getActivity(), message);
            }
        }, qibaoItem, false, 0);

    }

    private void init(LayoutInflater inflater, View view) {
        xmlView = (QBXMLWebView) view.findViewById(R.id.xml_view);
        ll_prop_detail_layout = (LinearLayout) view
                .findViewById(R.id.ll_money_detail);
        tv_detail_money_down = (TextView) view
                .findViewById(R.id.tv_detail_money_down);
        tv_detail_proplevel = (TextView) view
                .findViewById(R.id.tv_detail_proplevel);
        tv_prop_endtime = (TextView) view.findViewById(R.id.tv_prop_endtime);
        tv_prop_time = (TextView) view.findViewById(R.id.tv_prop_time);
        tv_propdetail_id = (TextView) view.findViewById(R.id.tv_propdetail_id);
        tv_propdetail_rmb = (TextView) view
                .findViewById(R.id.tv_propdetail_rmb);
        tv_detail_propicon = (ImageView) view
                .findViewById(R.id.tv_detail_propicon);
        tv_prop_name = (TextView) view.findViewById(R.id.tv_detail_prop);
        tv_prop_enditem = (TextView) view.findViewById(R.id.tv_prop_enditem);
        tv_prop_deaditem = (TextView) view.findViewById(R.id.tv_prop_deaditem);
        order_status = (RelativeLayout) view.findViewById(R.id.order_status);
        tv_state = (TextView) view.findViewById(R.id.tv_state);
        progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        // Must run before the check below, because the base class sets btnOrder here.
        initSuperView(inflater, view);
        if (type == -1 || type == 3 || type == 4) {
            btnOrder.setVisibility(View.GONE);
        }
    }

    private void initData() {
        // For example, name "X" at level 5 gives " X 5级", with a leading space.
        String itemName2 = " " + qibaoItem.getItemName() + " "
                + qibaoItem.getItemLevel() + "级";

        tv_detail_proplevel.setText(itemName2);
        // The listing-time and end-time labels are always hidden on this page.
        tv_prop_enditem.setVisibility(View.GONE);
        tv_prop_deaditem.setVisibility(View.GONE);
        if (qibaoItem.getBusinessEndDate() != null) {
            String itemName3 = "出售结束时间："
                    + qibaoItem.getBusinessEndDate().replace("T", " ");
            tv_prop_time.setText(itemName3);
        } else {
            tv_prop_time.setVisibility(View.GONE);
        }
        if (qibaoItem.getBusinessValidDate() != null) {
            // Codes 0 and 1 use the remaining-sale label, 2 and 3 the remaining-publicity label,
            // and 4 the remaining-auction label; any other code hides the line.
            switch (type) {
            case 0:
            case 1: {
                String itemName4 = "剩余出售时间：" + qibaoItem.getBusinessValidDate();
                tv_prop_endtime.setText(itemName4);
            }
                break;
            case 2:
            case 3: {
                String itemName4 = "剩余公示时间：" + qibaoItem.getBusinessValidDate();
                tv_prop_endtime.setText(itemName4);
            }
                break;
            case 4: {
                String itemName4 = "剩余拍卖时间：" + qibaoItem.getBusinessValidDate();
                tv_prop_endtime.setText(itemName4);
            }
                break;
            default:
                tv_prop_endtime.setVisibility(View.GONE);
                break;
            }
        } else {
            tv_prop_endtime.setVisibility(View.GONE);
        }
        tv_propdetail_id.setText(String
                .valueOf(qibaoItem.getItemInfoCode()));
        tv_propdetail_rmb.setText(qibaoItem.getShowItemPrice());
        tv_prop_name.setText(qibaoItem.getItemType());
        // && binds tighter than ||, so the test holds when either the item type or the base type
        // is non-null and contains "问道币".
        if (qibaoItem.getItemType() != null
                && qibaoItem.getItemType().contains("问道币")
                || qibaoItem.getItemTypeBase() != null
                && qibaoItem.getItemTypeBase().contains("问道币")) {
            ll_prop_detail_layout.setVisibility(View.VISIBLE);
            xmlView.setVisibility(View.GONE);
            // The amount's text colour comes from the length of the item name; for example, a
            // 7-character name passes 7 to Util.getWhichColor.
            int count = qibaoItem.getItemName().length();
            int color = Util.getWhichColor(count, getActivity());
            tv_detail_money_down.setTextColor(color);
            tv_detail_money_down.setText(qibaoItem.getItemName());
        } else {
            // Items that are not currency keep the web view and load it by info code and a goods
            // type id derived from the base type and the type.
            progressBar.setVisibility(View.GONE);
            xmlView.setWebInfo(
                    qibaoItem.getItemInfoCode(),
                    Util.getGoodTypeId(qibaoItem.getItemTypeBase(),
                            qibaoItem.getItemType()));
        }
        bitmap.display(tv_detail_propicon,
                Util.getUserImageUrl(qibaoItem.getItemImage()));
        // State text wins over sale type; if both are null, order_status keeps its layout
        // visibility.
        if (qibaoItem.getState() != null) {
            order_status.setVisibility(View.VISIBLE);
            tv_state.setText(qibaoItem.getState());
        } else if (qibaoItem.getSaleType() != null) {
            order_status.setVisibility(View.VISIBLE);
            tv_state.setText(qibaoItem.getSaleType());
        }
    }

}
