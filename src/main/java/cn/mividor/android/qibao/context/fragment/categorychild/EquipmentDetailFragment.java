/*
 * Shows one listed item's details, lets a logged-in user collect or uncollect it, and starts a
 * purchase that leads to the payment screen. In onCreate it reads the item, its category and a
 * cType number from the arguments, and registers a receiver that rewrites the level text. onCreate
 * also sends two requests: one whose result sets isGoodCollected and the star icon, and one that
 * records the view and has an empty completion. onCreateView then wires the order listener and
 * base-class views, adds the star click handler and fills the labels. A star click uses
 * isGoodCollected to choose between a collect and a cancel request, and collectadapter updates the
 * flag from the server's message.
 */
package cn.mividor.android.qibao.context.fragment.categorychild;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import cn.mividor.android.qibao.model.QiBaoShop;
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

public class EquipmentDetailFragment extends QibaoFragment {
    private Qibao qibao;
    private QibaoItem qibaoItem;
    private QiBaoShop equipmentType;
    private TextView tvName;
    private ImageView ivEquipmentImg;
    private TextView tvRemainingTime;
    private TextView tvEndTime;
    private TextView tvItemCode;
    private TextView tvEquipmentRmb;
    private QBXMLWebView xmlView;
    private ProgressBar pBar;
    private FinalBitmap bitmap;
    /**
     * Static, so one value is shared by every instance. Each initView overwrites it, and the
     * receiver writes to whichever label was looked up last.
     */
    private static TextView tvLevel;
    /**
     * Holds the cType argument. showRemin uses it to pick the remaining-time label, and it hides
     * the order button for 3 and 4. It is also passed to the order listener and placed in the
     * payment bundle.
     */
    private int type;

    private ImageView imCollect;//收藏

    /**
     * Whether the server reports this item as collected. isCollectedadapter sets it and
     * collectadapter toggles it, and it decides which request a star click sends.
     */
    private boolean isGoodCollected;//收藏
    /**
     * The action mBroadcastReceiver accepts; the sender puts the new level in the "needlevel"
     * extra.
     */
    private String IntentAction = "changelevel";

    private LongTimeTaskAdapter<JSONObject> collectadapter = new LongTimeTaskAdapter<JSONObject>() {

        @Override
        public void OnComplete(JSONObject... params) {
            try {
                JSONObject json = params[0];
                // The flag and icon change only when IsSuccess is true and Message exactly equals
                // one of the two known texts; any other message leaves both untouched. A missing
                // key throws JSONException, which is only printed.
                if (json.getBoolean("IsSuccess")) {
                    if (json.getString("Message").equals("收藏成功")) {
                        isGoodCollected = true;
                        Util.showToast(getActivity(), "收藏成功");
                        imCollect.setBackgroundResource(R.drawable.collected_star);
                    } else if (json.getString("Message").equals("取消收藏成功")) {
                        isGoodCollected = false;
                        Util.showToast(getActivity(), "取消收藏成功");
                        imCollect.setBackgroundResource(R.drawable.uncollected_star);
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void OnError(String error) {
            super.OnError(error);
            // A failed request is shown as a toast, and isGoodCollected keeps its old value.
            Util.showToast(getActivity(), error);

        }
    };

    private LongTimeTaskAdapter<Boolean> isCollectedadapter = new LongTimeTaskAdapter<Boolean>() {

        @Override
        public void OnComplete(Boolean... params) {
            // params[0] is the collected flag from getGoodCollection, and the star drawable
            // follows it.
            isGoodCollected = params[0];
            if (isGoodCollected) {
                imCollect.setBackgroundResource(R.drawable.collected_star);
            } else {
                imCollect.setBackgroundResource(R.drawable.uncollected_star);
            }
        }

        @Override
        public void OnError(String error) {
            super.OnError(error);

        }
    };

    /**
     * Its completion does nothing, so recording the browse has no visible effect on this screen.
     */
    private LongTimeTaskAdapter<JSONObject> RecentBrowseAdapter = new LongTimeTaskAdapter<JSONObject>() {
        @Override
        public void OnComplete(JSONObject... params) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBefore();
    }

    private void initBefore() {
        qibao = new Qibao((HandledApplication) getActivity().getApplication());
        // All three arguments are read here. qibaoItem and equipmentType are used later without
        // checks, so the caller's bundle must hold "itemDetail" and "equipmentType". A missing
        // "cType" reads as 0.
        qibaoItem = (QibaoItem) getArguments().getSerializable("itemDetail");
        equipmentType = (QiBaoShop) getArguments().getSerializable("equipmentType");
        type = getArguments().getInt("cType");
        bitmap = FinalBitmap.create(getActivity());
        // Registered here and unregistered in onDestroy, so the receiver spans the fragment's
        // whole lifecycle, not just the life of its view.
        registerReceiver();

        // 判断当前商品是否已经收藏
        qibao.getGoodCollection(qibao.getAccessToken().getAccessToken(), qibao.getServerCode(), qibaoItem.getItemInfoCode(),
                isCollectedadapter).execute();
        //添加商品到浏览记录
        qibao.RecentBrowse(qibao.getAccessToken().getAccessToken(), qibao.getServerCode(), qibaoItem.getItemInfoCode(),
                RecentBrowseAdapter).execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent, so the root element's layout params are not resolved against a
        // container.
        View view = inflater.inflate(R.layout.fragment_equipment_detail, null);
        ((QibaoActionBarActivity) getActivity()).getSupportActionBar().setTitle(
                equipmentType.getType() + "信息");
        ((QibaoActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // initView comes first because the star listener needs imCollect and initData writes the
        // labels that initView looks up.
        initView(view, inflater);
        initEvent();
        initData();
        return view;
    }

    private void initView(View view, LayoutInflater inflater) {
        tvName = (TextView) view.findViewById(R.id.equipment_detail_name);
        ivEquipmentImg = (ImageView) view.findViewById(R.id.equipment_detail_img);
        tvRemainingTime = (TextView) view.findViewById(R.id.equipment_detail_publicend);
        tvEndTime = (TextView) view.findViewById(R.id.tv_detail_endtime);
        tvItemCode = (TextView) view.findViewById(R.id.quipment_detail_itemid);
        tvEquipmentRmb = (TextView) view.findViewById(R.id.equipment_detail_rmb);
        xmlView = (QBXMLWebView) view.findViewById(R.id.xml_view);
        pBar = (ProgressBar) view.findViewById(R.id.progressbar_equmpdetail);
        tvLevel = (TextView) view.findViewById(R.id.equipment_detail_level);

        imCollect = (ImageView) view.findViewById(R.id.im_equipment_collect);
        // onInit shows the progress bar, and both legality callbacks hide it again. qibaoItem,
        // false and type go to the base class together with this listener.
        setOrderListener(new QibaoFragment.OrderClickListener() {

            @Override
            public void onUnlegalityOrder(String message) {
                pBar.setVisibility(View.GONE);
                Util.showToast(getActivity(), message);
            }

            @Override
            public void onLegalityOrder(Map<String, String> result) {
                pBar.setVisibility(View.GONE);
                FragmentTransaction transaction = getFragmentManager()
                        .beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putSerializable("object", qibaoItem);
                bundle.putString("detailtype", "装备武器");
                bundle.putSerializable("equipmentType", equipmentType);
                bundle.putInt("type", type);
                // gpayOrderId becomes the order id, and the result's "message" text is passed on
                // as the buyer's pay amount.
                bundle.putString("order", result.get("gpayOrderId"));
                bundle.putString("buyerPayAmount", result.get("message"));
                // The payment fragment is pushed onto the "Category" stack and read back as the
                // current entry. Its arguments are set on that instance before it replaces fl_main
                // and is added to the back stack.
                MainActivity.fragmentStack.get("Category")
                        .pushActivity(new PaymentModeFragment());
                Fragment currentActivity = MainActivity.fragmentStack.get("Category")
                        .currentActivity();
                currentActivity.setArguments(bundle);
                transaction.replace(R.id.fl_main, currentActivity);
                transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                transaction.addToBackStack(null);
                transaction.commit();
            }

            @Override
            public void onInit() {
                pBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPayFragment() {

            }
        }, qibaoItem, false, type);
        initSuperView(inflater, view);

        // Type 3 (public-period label) and type 4 (auction label) hide the order button. Type 2
        // shares the public-period label but keeps the button. The check runs after initSuperView.
        if (type == 3 || type == 4) {
            btnOrder.setVisibility(View.GONE);
        }
    }

    private void initEvent() {
        initSuperEvent();

        imCollect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Logged-in users toggle the collection; anyone else gets a login dialog tagged
                // "category" instead.
                if (Util.isAccountLogin(qibao)) { // 已登录
                    // A rapid second tap returns early, so only one toggle request is sent for a
                    // double tap.
                    if (DataTimeUtil.backIsDoubleClick()) {
                        return;
                    }
                    // The current flag picks the request. The flag itself changes only when
                    // collectadapter receives one of the server's success messages.
                    if (isGoodCollected) {
                        qibao.CancelCollectGood(qibao.getAccessToken().getAccessToken(), qibao.getServerCode(), qibaoItem.getItemInfoCode(),
                                collectadapter).execute();
                    } else {
                        qibao.CollectGood(qibao.getAccessToken().getAccessToken(), qibao.getServerCode(), qibaoItem.getItemInfoCode(),
                                collectadapter).execute();
                    }
                } else { // 未登录
                    LayoutInflater inflater = LayoutInflater.from(getActivity());
                    LoginDialog ld = new LoginDialog(inflater, getActivity(), "category");
                    ld.setTitle("账号登录后才可收藏商品");
                    ld.showDialog();
                }
            }
        });
    }

    private void initData() {
        showRemin();
        tvName.setText(qibaoItem.getItemTypeName() + "  " + qibaoItem.getItemName());
        // A null end date shows as blank; otherwise the 'T' between date and time is replaced by a
        // space.
        tvEndTime.setText(qibaoItem.getBusinessEndDate() == null ? ""
                : qibaoItem.getBusinessEndDate().replace("T", " "));
        // Concatenating with "" gives setText a CharSequence, whatever type the code is.
        tvItemCode.setText(qibaoItem.getItemInfoCode() + "");
        tvEquipmentRmb.setText("￥" + qibaoItem.getCurrentItemPrice());
        tvLevel.setText(qibaoItem.getItemLevel() + "级");
        // Util.getSmallImgUrl converts the image URL before FinalBitmap loads it into the view.
        bitmap.display(ivEquipmentImg, Util.getSmallImgUrl(qibaoItem
                .getItemImage()));
        xmlView.setWebInfo(qibaoItem.getItemInfoCode(), qibaoItem.getItemTypeId());
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(IntentAction);
        getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * Picks the end date and label by type. Types 0 and 1 use the business end date with the sale
     * label, and 2 and 3 use the public end date with the public-period label. Type 4 uses the
     * business end date with the auction label. Any other type leaves remaining null, so the text
     * is blank. Example: type 2 shows the public-period label followed by the time between
     * getPublicEndDate and now.
     */
    private void showRemin() {
        String remaining = null;
        String remin = null;
        switch (type) {
            case 0:
            case 1:
                remin = qibaoItem.getBusinessEndDate();
                remaining = "剩余出售时间：";
                break;
            case 2:
            case 3:
                remin = qibaoItem.getPublicEndDate();
                remaining = "剩余公示时间：";
                break;
            case 4:
                remin = qibaoItem.getBusinessEndDate();
                remaining = "剩余拍卖时间：";
                break;
        }

        // The text is also blank when the business end date is null, even for types 2 and 3, whose
        // time comes from the public end date.
        if (remaining == null || qibaoItem.getBusinessEndDate() == null) {
            tvRemainingTime.setText("");
        } else {
            String time = Util.getTimeDifference(remin,
                    System.currentTimeMillis());
            // A null difference from getTimeDifference also blanks the text, so the label is never
            // shown on its own.
            if (time == null) {
                tvRemainingTime.setText("");
            } else {
                tvRemainingTime.setText(remaining + time);
            }
        }
    }

    public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String level = intent.getStringExtra("needlevel");
            // Only the "changelevel" action updates the label. A missing "needlevel" extra is
            // concatenated as the text "null" followed by the level suffix.
            if (action.equals(IntentAction)) {
                tvLevel.setText(level + "级");
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters, through the activity, the receiver that registerReceiver added in onCreate.
        if (mBroadcastReceiver != null) {
            getActivity().unregisterReceiver(mBroadcastReceiver);
        }
    }
}
