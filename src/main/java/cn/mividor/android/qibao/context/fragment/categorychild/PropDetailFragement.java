/*
 * Shows the details of one item passed in through the fragment arguments, and lets the user
 * collect or uncollect it and start an order. onCreate reads the item and its type code, then
 * fires two background requests: one asks whether the item is already collected, and the other
 * records a recent browse. onCreateView binds the views, wires the order callbacks and the collect
 * button, then fills the text, icon and web view from the item. The isGoodCollected flag is shared
 * by the two collect adapters and the click handler, which reads it to choose between collecting
 * and cancelling.
 */
package cn.mividor.android.qibao.context.fragment.categorychild;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.mividor.android.lib.LongTimeTaskAdapter;
import cn.mividor.android.qibao.HandledApplication;
import cn.mividor.android.qibao.Qibao;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.context.MainActivity;
import cn.mividor.android.qibao.context.paypage.PaymentModeFragment;
import cn.mividor.android.qibao.model.QibaoItem;
import cn.mividor.android.qibao.utils.DataTimeUtil;
import cn.mividor.android.qibao.utils.Util;
import cn.mividor.android.qibao.widget.LoginDialog;
import cn.mividor.android.qibao.widget.QBXMLWebView;
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;
import cn.mividor.android.qibao.widget.QibaoFragment;

import java.util.Map;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

public class PropDetailFragement extends QibaoFragment {
    private QibaoItem qibaoItem;
    private TextView tv_detail_proplevel, tv_prop_endtime, tv_prop_time,
            tv_propdetail_id, tv_propdetail_rmb;
    private FinalBitmap bitmap;
    private ImageView im_prop_detail_collect, tv_detail_propicon;
    private Qibao qibao;
    private QBXMLWebView xmlView;
    private ProgressBar progressBar;
    private int type;
    private boolean isGoodCollected;// 该商品是否已收藏。

    /**
     * Serves both CollectGood and CancelCollectGood, so the reply's Message text decides which one
     * happened. A success with any other message, or IsSuccess false, leaves the flag and the star
     * unchanged. A missing key throws JSONException, which is only printed.
     */
    private LongTimeTaskAdapter<JSONObject> collectadapter = new LongTimeTaskAdapter<JSONObject>() {

        @Override
        public void OnComplete(JSONObject... result) {
            try {
                JSONObject object = result[0];
                if (object.getBoolean("IsSuccess")
                        && object.getString("Message").equals("收藏成功")) {
                    isGoodCollected = true;
                    Util.showToast(getActivity(), "收藏成功");
                    im_prop_detail_collect
                            .setBackgroundResource(R.drawable.collected_star);
                } else if (object.getBoolean("IsSuccess")
                        && object.getString("Message").equals("取消收藏成功")) {
                    isGoodCollected = false;
                    Util.showToast(getActivity(), "取消收藏成功");
                    im_prop_detail_collect
                            .setBackgroundResource(R.drawable.uncollected_star);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // Runs the default error handling first, then shows the server's message as a toast.
        public void OnError(String message) {
            super.OnError(message);
            Util.showToast(getActivity(), message);
        }
    };

    private TextView tvRemainTitle;

    /**
     * Seeds the flag from the server's answer so the first tap on the star sends the right
     * request. Until this reply arrives the flag keeps its default of false.
     */
    private LongTimeTaskAdapter<Boolean> isCollectedadapter = new LongTimeTaskAdapter<Boolean>() {

        @Override
        public void OnComplete(Boolean... result) {
            isGoodCollected = result[0];
            if (isGoodCollected) {
                im_prop_detail_collect
                        .setBackgroundResource(R.drawable.collected_star);
            } else {
                im_prop_detail_collect
                        .setBackgroundResource(R.drawable.uncollected_star);
            }
        }
    };
    /**
     * The reply is ignored; only the request itself matters.
     */
    private LongTimeTaskAdapter<JSONObject> RecentBrowseAdapter = new LongTimeTaskAdapter<JSONObject>() {

        @Override
        public void OnComplete(JSONObject... result) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBefore();
    }

    /**
     * Needs the arguments "itemDetail" holding a QibaoItem and "cType"; getInt gives 0 when
     * "cType" is absent.
     */
    private void initBefore() {
        qibao = new Qibao((HandledApplication) getActivity().getApplication());
        bitmap = FinalBitmap.create(getActivity());
        qibaoItem = (QibaoItem) getArguments().getSerializable("itemDetail");
        // The type picks the remaining-time label in showRemin, hides the order button when it is
        // 3, and is passed on to the order flow and the payment page.
        type = getArguments().getInt("cType");
        qibao.getGoodCollection(qibao.getAccessToken().getAccessToken(),
                qibao.getServerCode(), qibaoItem.getItemInfoCode(),
                isCollectedadapter).execute();
        qibao.RecentBrowse(qibao.getAccessToken().getAccessToken(),
                qibao.getServerCode(), qibaoItem.getItemInfoCode(),
                RecentBrowseAdapter).execute();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_prop_detail, null);
        ((QibaoActionBarActivity) getActivity()).getSupportActionBar().setTitle(
                "道具信息");
        ((QibaoActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(
                true);
        // initView must run first, because initEvent and initData use the fields it binds.
        initView(view, inflater);
        initEvent();
        initData();
        return view;

    }

    private void initView(View view, LayoutInflater inflater) {
        tv_detail_proplevel = (TextView) view
                .findViewById(R.id.tv_detail_proplevel);
        tv_prop_endtime = (TextView) view.findViewById(R.id.tv_prop_endtime);
        tv_prop_time = (TextView) view.findViewById(R.id.tv_prop_time);
        tv_propdetail_id = (TextView) view.findViewById(R.id.tv_propdetail_id);
        tv_propdetail_rmb = (TextView) view
                .findViewById(R.id.tv_propdetail_rmb);
        progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        tv_detail_propicon = (ImageView) view
                .findViewById(R.id.tv_detail_propicon);
        tvRemainTitle = (TextView) view.findViewById(R.id.tv_prop_enditem);
        im_prop_detail_collect = (ImageView) view
                .findViewById(R.id.im_propdetail_collect);
        xmlView = (QBXMLWebView) view.findViewById(R.id.xml_view);

        // The callbacks drive the progress bar: onInit shows it, and both the accepted and the
        // rejected outcomes hide it.
        setOrderListener(new OrderClickListener() {

            @Override
            public void onUnlegalityOrder(String failMessage) {
                progressBar.setVisibility(View.GONE);
                Util.showToast(getActivity(), failMessage);
            }

            @Override
            public void onLegalityOrder(Map<String, String> map) {
                progressBar.setVisibility(View.GONE);
                FragmentTransaction ft = getFragmentManager()
                        .beginTransaction();
                // The payment page receives the item, the type, the order id from the
                // "gpayOrderId" entry and the amount from the "message" entry.
                Bundle bundle = new Bundle();
                bundle.putSerializable("object", qibaoItem);
                bundle.putInt("type", type);
                bundle.putString("order", map.get("gpayOrderId"));
                bundle.putString("detailtype", "道具");
                bundle.putString("buyerPayAmount", map.get("message"));
                // Pushes a new PaymentModeFragment onto the "Category" stack and reads it back as
                // the current fragment to show it in fl_main. Because of addToBackStack, Back
                // returns to this page.
                MainActivity.fragmentStack.get("Category").pushActivity(
                        new PaymentModeFragment());
                Fragment fragment = MainActivity.fragmentStack.get("Category")
                        .currentActivity();
                fragment.setArguments(bundle);
                ft.replace(R.id.fl_main, fragment);
                ft.setCustomAnimations(android.R.anim.fade_in,
                        android.R.anim.fade_out);
                ft.addToBackStack(null);
                ft.commit();
            }

            @Override
            public void onInit() {
                progressBar.setVisibility(View.VISIBLE);
            }

			@Override
			public void onPayFragment() {

			}
        }, qibaoItem, false, type);
        initSuperView(inflater, view);
        // Type 3 hides the order button, so items of that type can't be ordered from this page.
        if (type == 3) {
            btnOrder.setVisibility(View.GONE);
        }
    }

    private void initEvent() {
        initSuperEvent();

        im_prop_detail_collect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A user who is not logged in gets the login dialog and no request is sent.
                if (!Util.isAccountLogin(qibao)) {
                    LayoutInflater inflater = LayoutInflater
                            .from(getActivity());
                    LoginDialog dialog = new LoginDialog(inflater,
                            getActivity(), "category");
                    dialog.setTitle("账号登录后才可收藏商品");
                    dialog.showDialog();
                } else {
                    // Drops rapid repeated taps, so one burst of clicks sends only one request.
                    if (DataTimeUtil.backIsDoubleClick()) {
                        return;
                    }
                    // The flag changes only when collectadapter gets a confirming reply, so a
                    // failed request leaves this choice as it was.
                    if (isGoodCollected) {
                        qibao.CancelCollectGood(
                                qibao.getAccessToken().getAccessToken(),
                                qibao.getServerCode(),
                                qibaoItem.getItemInfoCode(), collectadapter)
                                .execute();
                    } else {
                        qibao.CollectGood(qibao.getAccessToken()
                                .getAccessToken(), qibao.getServerCode(),
                                qibaoItem.getItemInfoCode(), collectadapter)
                                .execute();

                    }
                }

            }
        });
    }

    private void initData() {
        showRemin();
        // For a name "Sword" and level 5 this shows "Sword    5级".
        tv_detail_proplevel.setText(qibaoItem.getItemName() + "    "
                + qibaoItem.getItemLevel() + "级");

        // A date and time joined by "T" are shown with a space between them; a null end date shows
        // an empty string.
        tv_prop_time.setText(qibaoItem.getBusinessEndDate() == null ? ""
                : qibaoItem.getBusinessEndDate().replace("T", " "));
        // Appending "" forces a String, so setText never treats the value as a resource id.
        tv_propdetail_id.setText(qibaoItem.getItemInfoCode() + "");
        tv_propdetail_rmb.setText("￥" + qibaoItem.getCurrentItemPrice());
        bitmap.display(tv_detail_propicon,
                Util.getSmallImgUrl(qibaoItem.getItemImage()));
        // The web view loads further details keyed by the item code and its type id.
        xmlView.setWebInfo(qibaoItem.getItemInfoCode(),
                qibaoItem.getItemTypeId());

    }

    /**
     * Fills the remaining-time title and value from the type code and the end date that goes with
     * it.
     */
    private void showRemin() {
        String remaintitle = null;
        String remaintime = null;
        // Types 0, 1 and 4 count down to the business end date, and types 2 and 3 count down to
        // the public end date. Any other type leaves the title null.
        switch (type) {
            case 0:
            case 1:
                remaintime = qibaoItem.getBusinessEndDate();
                remaintitle = "剩余出售时间：";
                break;
            case 2:
            case 3:
                remaintime = qibaoItem.getPublicEndDate();
                remaintitle = "剩余公示时间：";
                break;
            case 4:
                remaintime = qibaoItem.getBusinessEndDate();
                remaintitle = "剩余拍卖时间：";
                break;
        }
        // An unknown type, or a null business end date, clears both the title and the value.
        if (remaintitle == null || qibaoItem.getBusinessEndDate() == null) {
            tv_prop_endtime.setText("");
            tvRemainTitle.setText("");
            return;
        }
        long currentTime = System.currentTimeMillis();
        String timeDifference = Util.getTimeDifference(remaintime, currentTime);
        tvRemainTitle.setText(remaintitle);
        // When getTimeDifference returns null, the value shows "0" rather than staying empty.
        if (timeDifference == null) {
            tv_prop_endtime.setText("0");
        } else {
            tv_prop_endtime.setText(timeDifference);
        }
    }

}
