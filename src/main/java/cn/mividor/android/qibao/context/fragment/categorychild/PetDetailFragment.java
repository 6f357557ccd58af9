/*
 * Shows the detail page for one pet listing and lets the user collect or uncollect it or start an
 * order for it. onCreate reads the item and a category type from the fragment arguments and starts
 * two background requests: one asks whether the item is already collected, the other records a
 * recent browse. onCreateView binds the views, wires the collect star and the order button, and
 * then fills the texts and image from the item. The collected-status callback, the star's click
 * handler and the collect-result callback all share isGoodCollected, so each tap sends the request
 * that flips the last known state.
 */
package cn.mividor.android.qibao.context.fragment.categorychild;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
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

public class PetDetailFragment extends QibaoFragment {

    /**
     * 宠物的具体信息
     */
    private TextView tv_petdetailname, tv_petdetail_id, tv_petdetail_level,
            tv_petdetail_remains, tv_petdetail_deaditem, tv_petdetail_rmb;
    private ImageView iv_petdetail, im_petdetail_collect;
    private ProgressBar progressBar;
    WebView wv_petInfo;
    QBXMLWebView xmlView;
    private FinalBitmap bitmap;
    private QibaoItem qibaoItem;
    private Qibao qibao;
    private boolean isGoodCollected;
    private int type;

    /**
     * Handles the reply to both CollectGood and CancelCollectGood. Success is judged by IsSuccess
     * together with the exact Message text, so any other message leaves the flag and the star
     * unchanged without a toast. A reply missing either key throws JSONException, which is caught
     * and printed.
     */
    private LongTimeTaskAdapter<JSONObject> collectadapter = new LongTimeTaskAdapter<JSONObject>() {

        @Override
        public void OnComplete(JSONObject... result) {
            try {
                JSONObject object = result[0];

                // For example, {"IsSuccess":true,"Message":"收藏成功"} sets the flag and shows the
                // filled star, so the next tap sends a cancel request.
                if (object.getBoolean("IsSuccess") && object.getString("Message").equals("收藏成功")) {
                    isGoodCollected = true;
                    Util.showToast(getActivity(), "收藏成功");
                    im_petdetail_collect.setBackgroundResource(R.drawable.collected_star);
                } else if (object.getBoolean("IsSuccess") && object.getString("Message").equals("取消收藏成功")) {
                    isGoodCollected = false;
                    Util.showToast(getActivity(), "取消收藏成功");
                    im_petdetail_collect.setBackgroundResource(R.drawable.uncollected_star);
                }
            } catch (JSONException e) {

                e.printStackTrace();
            }
        }

        @Override
        public void OnError(String erroInfo) {
            super.OnError(erroInfo);
            Util.showToast(getActivity(), erroInfo);
        }

    };
    /**
     * Takes the collected state from result[0] and draws the matching star. Until this returns,
     * isGoodCollected keeps its default of false, so a tap sends CollectGood.
     */
    private LongTimeTaskAdapter<Boolean> isCollectedadapter = new LongTimeTaskAdapter<Boolean>() {
        @Override
        public void OnComplete(Boolean... result) {
            isGoodCollected = result[0];

            if (isGoodCollected) {
                im_petdetail_collect.setBackgroundResource(R.drawable.collected_star);
            } else {
                im_petdetail_collect.setBackgroundResource(R.drawable.uncollected_star);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBefore();
    }

    /**
     * Expects the arguments to hold the item under "itemDetail" and the type under "cType".
     * Bundle.getInt returns 0 when "cType" is absent, which showRemin treats as a sale. Both
     * requests use the current access token and server code.
     */
    private void initBefore() {
        qibao = new Qibao((HandledApplication) getActivity().getApplication());
        bitmap = FinalBitmap.create(getActivity());
        qibaoItem = (QibaoItem) getArguments().getSerializable("itemDetail");
        type = getArguments().getInt("cType");
        qibao.getGoodCollection(qibao.getAccessToken().getAccessToken(),qibao.getServerCode(),qibaoItem.getItemInfoCode(),isCollectedadapter).execute();
        qibao.RecentBrowse(qibao.getAccessToken().getAccessToken(),qibao.getServerCode(),qibaoItem.getItemInfoCode(),RecentBrowseAdapter).execute();
    }

    private LongTimeTaskAdapter<JSONObject> RecentBrowseAdapter = new LongTimeTaskAdapter<JSONObject>() {
        @Override
        public void OnComplete(JSONObject... result) {

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View itemPetDetail = inflater.inflate(R.layout.fragment_pet_detail, null);
        ((QibaoActionBarActivity) getActivity()).getSupportActionBar().setTitle("宠物信息");
        ((QibaoActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // initView must run first because initEvent and initData use the views and the item it
        // sets up.
        initView(itemPetDetail, inflater);
        initEvent();
        initData();
        return itemPetDetail;
    }

    private void initEvent() {
        initSuperEvent();

        // A user who is not logged in gets the login dialog and no request is sent. Otherwise the
        // tap sends a cancel request if the item is collected and a collect request if it is not,
        // and collectadapter then updates the flag.
        im_petdetail_collect.setOnClickListener(v -> {
            if (!Util.isAccountLogin(qibao)) {

                LayoutInflater inflater = LayoutInflater.from(getActivity());
                LoginDialog loginDialog = new LoginDialog(inflater, getActivity(), "category");
                loginDialog.setTitle("账号登录后才可收藏商品");
                loginDialog.showDialog();

            } else {
                // When backIsDoubleClick reports a repeated tap, the handler returns early so that
                // a second request is not sent.
                if (DataTimeUtil.backIsDoubleClick()) {
                    return;
                }
                if (isGoodCollected) {
                    qibao.CancelCollectGood(qibao.getAccessToken().getAccessToken(), qibao.getServerCode(), qibaoItem.getItemInfoCode(), collectadapter).execute();
                } else {
                    qibao.CollectGood(qibao.getAccessToken().getAccessToken(), qibao.getServerCode(), qibaoItem.getItemInfoCode(), collectadapter).execute();
                }
            }
        });

    }

    private void initView(View view, LayoutInflater inflater) {
        tv_petdetailname = (TextView) view.findViewById(R.id.tv_petdetailname);
        tv_petdetail_level = (TextView) view.findViewById(R.id.tv_petdetail_level);
        tv_petdetail_remains = (TextView) view.findViewById(R.id.tv_petdetail_remains);
        tv_petdetail_deaditem = (TextView) view.findViewById(R.id.tv_petdetail_deaditem);
        tv_petdetail_id = (TextView) view.findViewById(R.id.tv_petdetail_id);
        tv_petdetail_rmb = (TextView) view.findViewById(R.id.tv_petdetail_rmb);
        xmlView = (QBXMLWebView) view.findViewById(R.id.xml_view);
        iv_petdetail = (ImageView) view.findViewById(R.id.iv_petdetail);
        progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        im_petdetail_collect = (ImageView) view.findViewById(R.id.im_pet_collect);

        // 添加购买按钮
        setOrderListener(new OrderClickListener() {
            @Override
            public void onUnlegalityOrder(String message) {
                progressBar.setVisibility(View.GONE);
                Util.showToast(getActivity(), message);
            }

            @Override
            public void onPayFragment() {
            }

            @Override
            public void onLegalityOrder(Map<String, String> result) {
                progressBar.setVisibility(View.GONE);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putSerializable("object", qibaoItem);
                bundle.putInt("type", type);
                bundle.putString("order", result.get("gpayOrderId"));
                bundle.putString("detailtype", "宠物");
                bundle.putString("buyerPayAmount", result.get("message"));
                // Pushes the payment fragment onto the "Category" stack and reads it back as the
                // current entry, so the bundle is attached to that same new fragment.
                MainActivity.fragmentStack.get("Category").pushActivity(new PaymentModeFragment());
                Fragment fragment = MainActivity.fragmentStack.get("Category").currentActivity();
                fragment.setArguments(bundle);
                transaction.replace(R.id.fl_main, fragment);
                transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                // Adding to the back stack lets the back key return to this detail page.
                transaction.addToBackStack(null);
                transaction.commit();
            }

            @Override
            public void onInit() {
                progressBar.setVisibility(View.VISIBLE);
            }

        }, qibaoItem, false, type);
        // btnOrder is inherited from QibaoFragment and is used below only after initSuperView has
        // run.
        initSuperView(inflater, view);

        // 类型3和4不显示下单按钮
        if (type == 3 || type == 4) {
            btnOrder.setVisibility(View.GONE);
        }
    }

    private void initData() {
        showRemin();// 显示剩余时间

        tv_petdetailname.setText(qibaoItem.getItemName());

        // A pet with any rebirth shows the rebirth label in place of its level. For example, 0
        // rebirths at level 45 shows "45级".
        if(qibaoItem.getRebirthTimes()>0) {
            tv_petdetail_level.setText("转生");
        }else {
            tv_petdetail_level.setText(qibaoItem.getItemLevel() + "级");
        }
        // A date whose date and time parts are joined by "T" is shown with a space between them
        // instead. A null date leaves only the label.
        tv_petdetail_deaditem.setText(("出售结束时间：" + (qibaoItem.getBusinessEndDate() == null ? ""
                : qibaoItem.getBusinessEndDate().replace("T", " "))));
        tv_petdetail_rmb.setText("￥" + qibaoItem.getCurrentItemPrice());
        // Appending an empty string turns the code into text before it is shown.
        tv_petdetail_id.setText(qibaoItem.getItemInfoCode() + "");

        bitmap.display(iv_petdetail, Util.getImgUrl(qibaoItem.getItemImage()));
        xmlView.setWebInfo(qibaoItem.getItemInfoCode(), qibaoItem.getItemTypeId());
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Picks the label and end date by type: 0 and 1 count down to the business end date as a sale,
     * 2 and 3 count down to the public end date, and 4 counts down to the business end date as an
     * auction. Any other type gives no label, so the field is cleared.
     */
    private void showRemin() {
        String remindTitle = null;
        String dateTime = null;
        switch (type) {
            case 0:
            case 1:
                remindTitle = "剩余出售时间：";
                dateTime = qibaoItem.getBusinessEndDate();
                break;
            case 2:
            case 3:
                remindTitle = "剩余公示时间：";
                dateTime = qibaoItem.getPublicEndDate();
                break;
            case 4:
                remindTitle = "剩余拍卖时间：";
                dateTime = qibaoItem.getBusinessEndDate();
                break;
        }
        // The countdown is shown only when there is a label and the business end date is not null.
        // This holds for every type, including 2 and 3.
        if (remindTitle != null && qibaoItem.getBusinessEndDate() != null) {
            String diff = Util.getTimeDifference(dateTime, System.currentTimeMillis());
            // A null difference from Util.getTimeDifference clears the field instead of showing
            // the label alone.
            if (diff == null) {
                tv_petdetail_remains.setText("");
            } else {
                tv_petdetail_remains.setText(remindTitle + diff);
            }
        } else {
            tv_petdetail_remains.setText("");
        }
    }

}
