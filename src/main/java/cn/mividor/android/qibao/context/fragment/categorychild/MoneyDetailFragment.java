/*
 * Shows the detail page of one 问道币 listing, read from the "itemDetail" argument, and lets the user
 * favourite it or go on to pay. onCreate loads the item and starts two background requests: one
 * fetches whether the item is already collected, the other records the visit. onCreateView then
 * finds the views, wires the order and star handlers, and fills in the text, so onCreate must have
 * run first. The field isGoodCollected is set by the status callback and by the collect callback,
 * and the star's click handler reads it to decide which request to send. Order checking is handed
 * to the superclass through setOrderListener, and a valid order opens PaymentModeFragment.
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
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;
import cn.mividor.android.qibao.widget.QibaoFragment;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问道币详细信息页面
 *
 */
public class MoneyDetailFragment extends QibaoFragment {

    /**
     * Found in initView and filled once in initData; they are null until onCreateView has run.
     */
    private TextView tv_detail_money, tv_detail_unitprice, tv_detail_time,
            tv_detail_itemid, tv_detail_rmb, tv_money_detail_detail, tv_detail_money_down;
    private Qibao qibao;
    private QibaoItem qibaoItem;
    private ProgressBar pBar;
    private ImageView im_money_collect;
    /**
     * Starts false and holds the last collection state the server reported; it changes only in the
     * two adapter callbacks below.
     */
    private boolean isGoodCollected;

    /**
     * Collect and cancel requests both report here, so the two cases are told apart only by the
     * Message text. If IsSuccess is false or the message matches neither string, the flag and the
     * star stay unchanged.
     */
    private LongTimeTaskAdapter<JSONObject> collectadapter = new LongTimeTaskAdapter<JSONObject>() {
        @Override
        public void OnComplete(JSONObject... results) {
            try {
                JSONObject object = results[0];
                // For example {"IsSuccess":true,"Message":"收藏成功"} sets the flag to true and shows
                // the filled star.
                if (object.getBoolean("IsSuccess")
                        && (object.getString("Message").equals("收藏成功"))) {
                    isGoodCollected = true;
                    Util.showToast(getActivity(), "收藏成功");
                    im_money_collect.setBackgroundResource(R.drawable.collected_star);
                } else if (object.getBoolean("IsSuccess")
                        && (object.getString("Message").equals("取消收藏成功"))) {
                    isGoodCollected = false;
                    Util.showToast(getActivity(), "取消收藏成功");
                    im_money_collect.setBackgroundResource(R.drawable.uncollected_star);
                }

            } catch (JSONException e) {
                // A malformed reply is only logged, so the user sees no change.
                e.printStackTrace();
            }
        }

        @Override
        public void OnError(String err) {
            // After the base handling, the error text is shown to the user as a toast.
            super.OnError(err);
            Util.showToast(getActivity(), err);
        }
    };

    /**
     * results[0] is the server's answer to the status query started in initBefore; it sets the
     * flag and the star image.
     */
    private LongTimeTaskAdapter<Boolean> isCollectedadapter = new LongTimeTaskAdapter<Boolean>() {

        @Override
        public void OnComplete(Boolean... results) {
            isGoodCollected = results[0];
            if (isGoodCollected) {
                im_money_collect.setBackgroundResource(R.drawable.collected_star);
            } else {
                im_money_collect.setBackgroundResource(R.drawable.uncollected_star);
            }
        }
    };

    /**
     * The browse-record reply carries nothing the page needs, so it is ignored.
     */
    private LongTimeTaskAdapter<JSONObject> RecentBrowseAdapter = new LongTimeTaskAdapter<JSONObject>() {

        @Override
        public void OnComplete(JSONObject... results) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs here rather than in onCreateView so that qibao and qibaoItem exist before the views
        // and handlers use them.
        initBefore();
    }

    private void initBefore() {
        qibao = new Qibao((HandledApplication) getActivity().getApplication());
        // The caller must put a serializable QibaoItem under "itemDetail"; every later step reads
        // its fields.
        qibaoItem = (QibaoItem) getArguments().getSerializable("itemDetail");
        qibao.getGoodCollection(qibao.getAccessToken().getAccessToken(), qibao.getServerCode(),
                qibaoItem.getItemInfoCode(), isCollectedadapter).execute();
        //调用最近浏览接口，记录用户浏览记录
        qibao.RecentBrowse(qibao.getAccessToken().getAccessToken(), qibao.getServerCode(), qibaoItem.getItemInfoCode(), RecentBrowseAdapter).execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the view itself.
        View view = inflater.inflate(R.layout.fragment_money_detail, null);
        ((QibaoActionBarActivity) getActivity()).getSupportActionBar().setTitle("问道币信息");
        ((QibaoActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(
                true);
        // initView must come first because initEvent and initData write to the views it finds.
        initView(view, inflater);
        initEvent();
        initData();
        return view;
    }

    private void initView(View root, LayoutInflater inflater) {
        tv_detail_money = (TextView) root.findViewById(R.id.tv_detail_money);
        tv_detail_unitprice = (TextView) root.findViewById(R.id.tv_detail_unitprice);
        tv_detail_time = (TextView) root.findViewById(R.id.tv_detail_time);
        tv_detail_itemid = (TextView) root.findViewById(R.id.tv_detail_itemid);
        tv_detail_rmb = (TextView) root.findViewById(R.id.tv_detail_rmb);
        tv_money_detail_detail = (TextView) root.findViewById(R.id.tv_money_detail_detail);
        tv_detail_money_down = (TextView) root.findViewById(R.id.tv_detail_money_down);
        pBar = (ProgressBar) root.findViewById(R.id.progressbar_moneydetail);
        im_money_collect = (ImageView) root.findViewById(R.id.im_money_collect);
        initSuperView(inflater, root);
    }

    private void initEvent() {
        initSuperEvent();

        // onInit shows the progress bar, and both result callbacks hide it again before acting.
        setOrderListener(new OrderClickListener() {

            @Override
            public void onUnlegalityOrder(String message) {
                pBar.setVisibility(View.GONE);
                Util.showToast(getActivity(), message);
            }

            @Override
            public void onLegalityOrder(Map<String, String> inftMap) {
                pBar.setVisibility(View.GONE);
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putSerializable("object", qibaoItem);
                // The payment page gets the item, type 0, the order id, the label 问道币 and the
                // amount.
                bundle.putInt("type", 0);
                bundle.putString("order", inftMap.get("gpayOrderId"));
                bundle.putString("detailtype", "问道币");
                bundle.putString("buyerPayAmount", inftMap.get("message"));
                // The new fragment is pushed onto the "Category" stack and then read back as its
                // current entry, so the fragment shown is the one the stack tracks.
                MainActivity.fragmentStack.get("Category").pushActivity(new PaymentModeFragment());
                Fragment payFragment = MainActivity.fragmentStack.get("Category").currentActivity();
                payFragment.setArguments(bundle);
                ft.replace(R.id.fl_main, payFragment);
                ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                // Pressing back pops the payment page and returns to this detail page.
                ft.addToBackStack(null);
                ft.commit();
            }

            @Override
            public void onPayFragment() {

            }

            @Override
            public void onInit() {
                pBar.setVisibility(View.VISIBLE);
            }
        }, qibaoItem, false, 0);
        im_money_collect.setOnClickListener(new View.OnClickListener() {

            boolean isCollected = false;

            @Override
            public void onClick(View v) {
                // 判断有无登录
                if (Util.isAccountLogin(qibao)) {
                    // A quick second tap is dropped, so two toggle requests cannot race against
                    // one flag.
                    if (DataTimeUtil.backIsDoubleClick()) {
                        return;
                    }
                    // The request is chosen from the server-confirmed flag, and the flag flips
                    // only when collectadapter gets a matching success reply.
                    if (isGoodCollected) {
                        qibao.CancelCollectGood(qibao.getAccessToken().getAccessToken(),
                                qibao.getServerCode(), qibaoItem.getItemInfoCode(),
                                collectadapter).execute();
                    } else {
                        qibao.CollectGood(qibao.getAccessToken().getAccessToken(),
                                qibao.getServerCode(), qibaoItem.getItemInfoCode(), collectadapter)
                                .execute();
                    }
                } else {
                    // Without a login the request is not sent, and a login dialog tagged
                    // "category" asks the user to sign in.
                    LayoutInflater inflater = LayoutInflater.from(getActivity());
                    LoginDialog loginDialog = new LoginDialog(inflater, getActivity(), "category");
                    loginDialog.setTitle("账号登录后才可收藏商品");
                    loginDialog.showDialog();
                }
            }
        });
    }

    // 初始化数据
    private void initData() {
        tv_detail_money.setText("问道币  " + qibaoItem.getItemName());
        // For example, a unit price of 3000 is shown as "3000文/元".
        tv_detail_unitprice.setText(qibaoItem.getUnitPriceInt() + "文/元");
        // 判断时间
        tv_detail_time.setText(Util.getTimeDifference(qibaoItem.getBusinessEndDate(),
                System.currentTimeMillis()));
        tv_detail_itemid.setText(qibaoItem.getItemInfoCode() + "");
        tv_detail_rmb.setText("￥" + qibaoItem.getCurrentItemPrice());
        tv_money_detail_detail.setText(qibaoItem.getItemTypeName());
        // The amount text is optional; when it is null the view keeps its layout defaults.
        if (qibaoItem.getItemNameNum() != null) {
            // The text colour is picked from the length of the amount string, so longer numbers
            // can be shown in a different colour.
            tv_detail_money_down.setTextColor(Util.getWhichColor(qibaoItem.getItemNameNum()
                    .length(), getActivity()));
            tv_detail_money_down.setText(qibaoItem.getItemNameNum());
        }
    }

}
