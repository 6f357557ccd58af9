/*
 * Base fragment for item screens that runs the purchase flow: the order button leads to a
 * role-login check, then an attribute-update check, then a low-level warning, and finally a
 * confirmation dialog that creates an unpaid order on the server. Subclasses call setOrderListener
 * before initSuperView, because initSuperView reads type and isOrder to label the button, and call
 * initSuperView before initSuperEvent, which uses the button and dialog views created there.
 * Network calls run on worker threads or AsyncTasks, and their results reach the main thread
 * through handler.post or onPostExecute. The inner OrderDialog shares the fragment's object, type,
 * isOrder, isAuth and listener fields and reports each outcome through OrderClickListener.
 */
package cn.mividor.android.qibao.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mividor.android.lib.LongTimeTaskAdapter;
import cn.mividor.android.qibao.HandledApplication;
import cn.mividor.android.qibao.Qibao;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.context.LoginForWebActivity;
import cn.mividor.android.qibao.model.QibaoItem;
import cn.mividor.android.qibao.model.QibaoSaleSu;
import cn.mividor.android.qibao.model.QibaoUnPayItem;
import cn.mividor.android.qibao.utils.CacheManager;
import cn.mividor.android.qibao.utils.LogUtils;
import cn.mividor.android.qibao.utils.ServerUtils;
import cn.mividor.android.qibao.utils.Util;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品类fragment的父类,主要做下单支付等操作
 */ // type为2时表示预订
public class QibaoFragment extends Fragment{
    /**
     * Order button taken from the subclass layout in initSuperView. It is protected so subclasses
     * can read or change it after setup.
     */
    protected Button btnOrder;
    private Qibao qibao;
    /**
     * Order type sent with the order request. A value of 2 gives the button the reservation label
     * in initSuperView.
     */
    private int type = 0;
    private OrderClickListener orderClickListener;
    /**
     * Result of the latest order request. It is written on the worker thread in orderUnpay and
     * read later in the runnable posted to the main thread.
     */
    private Map<String, String> map;
    /**
     * Item being bought. getItemid and initData recognise QibaoItem, QibaoUnPayItem and
     * QibaoSaleSu; any other value, including null, gives item id -1 and leaves the dialog text
     * unset.
     */
    private Object object;
    private OrderDialog orderDialog;
    /**
     * Created lazily when the server asks for a captcha, and set back to null on every outcome
     * that ends the order attempt, so the next attempt builds a fresh one.
     */
    private HardCaptchaDialog hardCaptchaDialog;
    private QBZRemindDialog remindDialog;
    /**
     * Chooses which cache is cleared after a successful order: "assign" when true, "unpay" when
     * false.
     */
    private boolean isAssign = false;

    public void knowAssin(boolean isAssign){
        this.isAssign = isAssign;
    }

    /**
     * isOrder true means the confirm button calls onPayFragment directly instead of creating a new
     * unpaid order. These values are read in initSuperView, so they must be set before it runs.
     */
    protected void setOrderListener(OrderClickListener orderClickListener,Object object,boolean isOrder,int type){
        this.orderClickListener = orderClickListener;
        this.object = object;
        this.isOrder = isOrder;
        this.type = type;
    }
    private boolean isOrder = false;

    /**
     * Requires initSuperView to have run first, because btnOrder and orderDialog are only created
     * there and would be null otherwise.
     */
    protected void initSuperEvent() {
        LogUtils.LogE("initSuperEvent");
        btnOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interceptPay();
            }
        });
        orderDialog.initEvent();
    }

    /**
     * 查询属性更新信息后弹出下单框
     */
    private void payAsync() {
        // Asks the server on a background thread whether the item's attributes changed, then
        // continues on the main thread. An empty or unparsable response ends the flow without
        // showing any dialog. The IsAuth flag stored here later decides the dialog size and
        // whether the agreement row shows.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
            @Override
            protected String doInBackground(Void... params) {
                String result = qibao.getUpdateAttributeInfo(getItemid(), qibao.getAccessToken().getAccessToken());
                return result;
            }
            @Override
            protected void onPostExecute(String s) {
                Log.i("----->5", s);
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Boolean.valueOf is true only for "true" in any letter case, so a missing key
                    // (optString gives "") counts as not authenticated, which shows the agreement
                    // row and disables confirm.
                    isAuth = Boolean.valueOf(jsonObject.optString("IsAuth"));
                    // IsOpen true means the attributes changed, so the user must confirm the
                    // notice before the level check.
                    boolean isUpdate = Boolean.valueOf(jsonObject.optString("IsOpen"));
                    if (isUpdate) {
                        showUpdateAttributeView();
                    } else {
                        minLevelDialog();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                super.onPostExecute(s);
            }
        }.execute();
    }

    //显示角色属性变化的提示框
    private void showUpdateAttributeView(){
        // Confirming continues into the level check; cancelling only logs, so the purchase stops
        // here.
        new CustomerDialog(getActivity(),"游戏内版本更新，部分属性发生变动，请以游戏内看到的实际属性为准，是否继续下单？","确定", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("QBZ","ok click");
                minLevelDialog();
            }
        },new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("QBZ","cancle click");
            }
        }).showDialog();
    }

    /**
     * Warns before the order dialog when an account-logged-in role is below level 60. For example
     * "45" gives the warning, while "0", "75", null or a non-numeric string open the dialog
     * directly. Each path calls updateViewInfo before showDialog, so the size and button state
     * follow the latest isAuth.
     */
    private void minLevelDialog() {
        String level = Util.getCurrentRoleLevel(getActivity());
        Log.e("QBZ","level="+level);
        Log.e("QBZ","isAccount="+Util.isAccountLogin(qibao));
        // The digits-only check keeps parseInt from failing on empty or non-numeric level strings.
        if (level != null && level.matches("\\d+")){
            int i = Integer.parseInt(level);
            if (Util.isAccountLogin(qibao) && i < 60
                    && i != 0) {
                new CustomerDialog(getActivity(), "你当前购买物品登录的角色＜60级，是否确认使用该角色购买？", "确定", "取消", (v) -> {
                    orderDialog.updateViewInfo();
                    orderDialog.showDialog();
                }, (v -> {
                    Log.e("QBZ", "cancle click");
                })).showDialog();
            } else {
                orderDialog.updateViewInfo();
                orderDialog.showDialog();
            }
        }else {
            orderDialog.updateViewInfo();
            orderDialog.showDialog();
        }
    }

    /**
     * Builds the Qibao helper from the application, creates the dialog and binds the order button.
     * The account-login relabel runs after the type check, so with type 2 and isOrder both set
     * under account login, the button ends up reading "购买付款".
     */
    protected void initSuperView(LayoutInflater inflater,View returnView) {
        qibao = new Qibao((HandledApplication) getActivity().getApplication());
        orderDialog = new OrderDialog(inflater);
        btnOrder = (Button) returnView.findViewById(R.id.btn_fragment_buy);
        if(type == 2){
            btnOrder.setText("预订下订单");
        }
        if(Util.isAccountLogin(qibao)){
            if(isOrder){
                LogUtils.LogE("点击了         购买付款");
                btnOrder.setText("购买付款");
            }
        }
        orderDialog.initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(orderDialog != null){
            orderDialog.updateShow();
        }
    }

    /**
     * 返回itemid
     */
    private int getItemid() {
        int ret = -1;
        if(object instanceof QibaoItem){
            QibaoItem qibaoItem = (QibaoItem) object;
            ret = qibaoItem.getItemInfoCode();
        }else if(object instanceof QibaoUnPayItem){
            QibaoUnPayItem unPayItem = (QibaoUnPayItem) object;
            ret = unPayItem.getItemInfoCode();
        }else if(object instanceof QibaoSaleSu){
            QibaoSaleSu saleSu = (QibaoSaleSu) object;
            ret = saleSu.getItemInfoCode();
        }
        return ret;
    }

    /**
     * Confirmation dialog built once per fragment view. The constructor only inflates the layout;
     * views are bound in initView, which must run before updateViewInfo, updateShow or initEvent.
     */
    class OrderDialog {
        private View view;
        private TextView tvName;
        private TextView tvLevel;
        private Button btnEnsure;
        private Button btnCancel;
        private TextView tvTitle;
        CheckBox cbAgreementSelect;
        RelativeLayout rlAgreement;
        private Dialog dialog;
        public OrderDialog(LayoutInflater inflater) {
            // Inflated with a null parent because the Dialog supplies its own window as the
            // container.
            view = inflater.inflate(R.layout.fragment_order_dialog, null);
            dialog = new Dialog(getActivity(),R.style.dialog);
            dialog.setContentView(view);
            setUnDisapper();
        }
        /**
         * 调整LayoutParams的大小
         */
        public void updateViewInfo(){
            Window mWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = mWindow.getAttributes();
            // Holds the display height despite its name; both height choices below divide this
            // value.
            int mScreenWidth = getActivity().getWindowManager().getDefaultDisplay().getHeight();
            lp.width = getActivity().getWindowManager().getDefaultDisplay().getWidth() * 2 / 3 +60;
            if(isAuth){
                lp.height = mScreenWidth / 4;
            }else {
                lp.height = mScreenWidth / 3;
            }
            mWindow.setAttributes(lp);
            LogUtils.LogI("isAuth : " + isAuth);
            if (isAuth){
                rlAgreement.setVisibility(View.GONE);
            }else {
                rlAgreement.setVisibility(View.VISIBLE);
            }

            //设置按钮状态   认证的界面默认是勾选的
            if(isAuth){
                btnEnsure.setClickable(true);
                btnEnsure.setEnabled(true);
                btnEnsure.setSelected(true);
                btnEnsure.setBackgroundResource(R.drawable.fragment_dialog_btn_back);
                // Changing the checked state also fires the checkbox listener, which sets the same
                // button state again.
                cbAgreementSelect.setChecked(true);
            }else {
                btnEnsure.setBackgroundResource(R.drawable.fragment_dialog_btncancel_normal);
                btnEnsure.setClickable(false);
                btnEnsure.setEnabled(false);
                btnEnsure.setSelected(false);
                cbAgreementSelect.setChecked(false);
            }
        }
        /**
         * 设置点击弹框外，不会消失
         */
        public void setUnDisapper(){
            dialog.setCanceledOnTouchOutside(false);
        }
        /**
         * 显示弹框
          */
        public void showDialog(){
            // The isShowing check keeps repeated taps from calling show on a dialog that is
            // already visible.
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }
        /**
         * 设置是否显示提示内容
         */
        public void updateShow() {
            if(Util.isAccountLogin(qibao)){
                if(dialog != null){
                    tvName.setVisibility(View.VISIBLE);
                    tvLevel.setVisibility(View.VISIBLE);
                    btnEnsure.setText("确认支付");
                    btnCancel.setText("取消返回");
                    initData();
                }
            }
        }
        /**
         * Binds the views, links the checkbox to the confirm button, and fills in content. For
         * anonymous login the dialog becomes a login prompt with name and level hidden; those
         * texts are set only once here, and updateShow replaces them after login.
         */
        public void initView(){
            tvTitle = (TextView) view.findViewById(R.id.tv_fragment_order_dialog_title);
            tvName = (TextView) view.findViewById(R.id.tv_fragment_order_dialog_name);
            tvLevel = (TextView) view.findViewById(R.id.tv_fragment_order_dialog_level);
            btnEnsure = (Button) view.findViewById(R.id.btn_fragment_order_dialog_ensure);
            btnCancel = (Button) view.findViewById(R.id.btn_fragment_order_dialog_cancle);
            cbAgreementSelect = (CheckBox) view.findViewById(R.id.iv_select_agreement);
            rlAgreement = (RelativeLayout) view.findViewById(R.id.rl_agreement);
            // Keeps the confirm button's enabled, selected and background state in step with the
            // agreement checkbox.
            cbAgreementSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    LogUtils.LogI("isChecked : " + isChecked);
                    isAgreementChecked = isChecked;
                    if(isAgreementChecked){
                        btnEnsure.setClickable(true);
                        btnEnsure.setEnabled(true);
                        btnEnsure.setSelected(true);
                        btnEnsure.setBackgroundResource(R.drawable.fragment_dialog_btn_back);
                    }else {
                        btnEnsure.setBackgroundResource(R.drawable.fragment_dialog_btncancel_normal);
                        btnEnsure.setClickable(false);
                        btnEnsure.setEnabled(false);
                        btnEnsure.setSelected(false);
                    }
                }
            });
            if(!Util.isAccountLogin(qibao)){
                tvName.setVisibility(View.GONE);
                tvLevel.setVisibility(View.GONE);
                tvTitle.setText(Html.fromHtml("当前是匿名登录状态，<font color = 'red'>登录后才能购买物品哦，</font>确定要登录不？"));
                btnEnsure.setText("登录");
                btnCancel.setText("返回");
            }else {
                initData();
            }
        }
        /**
         * Fills the dialog from the current item. The price line is HTML with the amount in red;
         * the yen sign from the server string is stripped so the prefix is not doubled, so "¥120"
         * shows as "￥120元".
         */
        private void initData(){
            if(object instanceof QibaoItem) {
                QibaoItem qibaoItem = (QibaoItem)object;
                String content = "确定以<font color = 'red'>￥" + qibaoItem.getCurrentItemPrice().replace("¥", "") + "元</font>价格购买";
                tvTitle.setText(Html.fromHtml(content));
                String typeName = null;
                // The name row is set only when both parts are non-null; otherwise it keeps
                // whatever text it had before.
                if ((qibaoItem.getItemTypeName() != null) && (qibaoItem.getItemName() != null)) {
                    typeName = qibaoItem.getItemTypeName() + "  " + qibaoItem.getItemName();
                    tvName.setText(typeName);
                }
                // When rebirthTimes is above 0, the label is "转生" plus the rebirth level, so "3"
                // gives "转生3级", or just "转生" if the rebirth level is null. Otherwise the plain
                // item level is used, so 80 gives "80级".
                String levelName = "转生";
                if(qibaoItem.getRebirthTimes() > 0){
                    if(qibaoItem.getRebirthLevel() != null){
                        levelName = levelName + qibaoItem.getRebirthLevel() + "级";
                    }
                }else {
                    levelName = qibaoItem.getItemLevel() + "级";
                }
                tvLevel.setText(levelName);
            }else if(object instanceof QibaoUnPayItem){
                QibaoUnPayItem iQibaoUnPayItem = (QibaoUnPayItem)object;
                String content = "确定以<font color = 'red'>￥" + iQibaoUnPayItem.getShowItemPrice().replace("¥", "") + "元</font>价格购买";
                tvTitle.setText(Html.fromHtml(content));
                String typeName = null;
                if ((iQibaoUnPayItem.getItemType() != null) && (iQibaoUnPayItem.getItemName() != null)) {
                    typeName = iQibaoUnPayItem.getItemType() + "  " + iQibaoUnPayItem.getItemName();
                    tvName.setText(typeName);
                }
                tvLevel.setText(iQibaoUnPayItem.getItemLevel() + "级");
            }else if(object instanceof QibaoSaleSu){
                QibaoSaleSu qibaoSaleSu = (QibaoSaleSu) object;
                String content = "确定以<font color = 'red'>￥" + qibaoSaleSu.getShowItemPrice().replace("¥", "") + "元</font>价格购买";
                tvTitle.setText(Html.fromHtml(content));
                String typeName = null;
                if ((qibaoSaleSu.getItemType() != null) && (qibaoSaleSu.getItemName() != null)) {
                    typeName = qibaoSaleSu.getItemType() + "  " + qibaoSaleSu.getItemName();
                    tvName.setText(typeName);
                }
                tvLevel.setText(qibaoSaleSu.getItemLevel() + "级");
            }
        }

        /**
         * Confirm always dismisses first. Under account login with a listener set, it calls onInit
         * and creates an order when isOrder is false, or calls onPayFragment when isOrder is true;
         * with no listener nothing more happens. Anonymous users are sent to the login page with
         * change=forpay.
         */
        public void initEvent() {
            btnEnsure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (Util.isAccountLogin(qibao)) {
                        if (orderClickListener != null) {
                            if (!isOrder) {
                                orderClickListener.onInit();
                                orderUnpay(false,"");
                            } else {
                                orderClickListener.onPayFragment();
                            }
                        }
                    } else {
                        Intent intent = new Intent(getActivity(), LoginForWebActivity.class);
                        intent.putExtra("change","forpay");
                        startActivity(intent);
                    }
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        /**
         * 建立未付款订单
         */
        private void orderUnpay(final boolean hasCaptchaCode,final String code){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Stored in the shared field so the posted runnable reads this request's
                    // result.
                    map = questOrderServer(hasCaptchaCode,code);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (map == null || map.get("status") == null) {
                                if(hardCaptchaDialog != null){
                                    hardCaptchaDialog.dismiss();
                                    hardCaptchaDialog = null;
                                }
                                orderClickListener.onUnlegalityOrder("请检查您的网络");
                            } else if (map.get("status").equals("200") && Util.isNotNull(map.get("gpayOrderId"))) {
                                if(hardCaptchaDialog != null){
                                    hardCaptchaDialog.dismiss();
                                    hardCaptchaDialog = null;
                                }
                                if(!isAssign){
                                    CacheManager.clearAssignCache("unpay");
                                }else {
                                    CacheManager.clearAssignCache("assign");
                                }
                                orderClickListener.onLegalityOrder(map);
                            }else if(map.get("status").equals("400")){
                                // Sent for every 400 reply before the sub-cases below are checked.
                                handlerAskServer.sendEmptyMessage(0);
                                // Insufficient-balance reply: shows the server message in a
                                // reminder dialog, reused across attempts, and returns without
                                // calling the listener.
                                if(Util.isNotNull(map.get("isLessGoBalance")) && "true".equals(map.get("isLessGoBalance")) && Util.isNotNull(map.get("message"))){
                                    if(hardCaptchaDialog != null){
                                        hardCaptchaDialog.dismiss();
                                        hardCaptchaDialog = null;
                                    }
                                    if (remindDialog == null) {
                                        remindDialog = new QBZRemindDialog(getActivity());
                                    }
                                    remindDialog.setContentText(Html.fromHtml(map.get("message")));
                                    remindDialog.setConfirmClickListener(new QBZRemindDialog.OnClickListener() {
                                        @Override
                                        public void onClick(QBZRemindDialog phoneServerDialog) {
                                            phoneServerDialog.dismiss();
                                        }
                                    });
                                    remindDialog.show();
                                    return;
                                } else if(Util.isNotNull(map.get("isShowMsg"))&& map.get("isShowMsg").equals("false") && Util.isNotNull(map.get("message"))){
                                    Util.showToast(getActivity(), "验证码输入错误");
                                    if("验证码输入错误".equals(map.get("message"))){
                                        qibao.getCaptcha(captchaTaskAdapter).execute();
                                        return;
                                    }
                                }else if(Util.isNotNull(map.get("isShowMsg"))&& map.get("isShowMsg").equals("true") && Util.isNotNull(map.get("message"))){
                                    // "请输入验证码" first calls onUnlegalityOrder with null, then opens
                                    // the captcha dialog. Submitting a code repeats orderUnpay
                                    // with that code, and refresh fetches a new image.
                                    if("请输入验证码".equals(map.get("message"))){
                                        orderClickListener.onUnlegalityOrder(null);
                                        if(hardCaptchaDialog == null){
                                            hardCaptchaDialog = new HardCaptchaDialog(getActivity(), new HardCaptchaDialog.CaptchaListener() {
                                                @Override
                                                public void onResultCallBack(String code) {
                                                    orderUnpay(true,code);
                                                }
                                                @Override
                                                public void onRefreshCallBack() {
                                                    qibao.getCaptcha(captchaTaskAdapter).execute();
                                                }
                                            });
                                        }
                                        hardCaptchaDialog.show();
                                        return;
                                    }else {
                                        if(hardCaptchaDialog != null){
                                            hardCaptchaDialog.dismiss();
                                            hardCaptchaDialog = null;
                                        }
                                        orderClickListener.onUnlegalityOrder(map.get("message"));
                                        return;
                                    }
                                }
                                // A 400 reply that matches none of the flags above ends as a
                                // network error.
                                if(hardCaptchaDialog != null){
                                    hardCaptchaDialog.dismiss();
                                    hardCaptchaDialog = null;
                                }
                                orderClickListener.onUnlegalityOrder("请检查您的网络");
                            } else if("500".equals(map.get("status"))){
                                if(hardCaptchaDialog != null){
                                    hardCaptchaDialog.dismiss();
                                    hardCaptchaDialog = null;
                                }
                                handlerAskServer.sendEmptyMessage(0);
                                orderClickListener.onUnlegalityOrder("创建订单失败");
                            }else {
                                if(hardCaptchaDialog != null){
                                    hardCaptchaDialog.dismiss();
                                    hardCaptchaDialog = null;
                                }
                                orderClickListener.onUnlegalityOrder("请检查您的网络");
                            }
                        }
                    });
                }
            }).start();
        }
        /**
         * Blocking request, run only from orderUnpay's worker thread. It sends the item code,
         * order type, and captcha flag and code.
         */
        private Map<String,String> questOrderServer(boolean hasCaptchaCode,String code){
            String accessToken = qibao.getAccessToken().getAccessToken();
            int itemInfoCode = getItemid();
            Map<String, String> map = qibao.orderUnpaied(itemInfoCode, accessToken, type, hasCaptchaCode, code, 1);
            return map;
        }
    }

    /**
     * Receives captcha bitmaps and hands them to the captcha dialog; used both after a wrong code
     * and when the user asks for a refresh.
     */
    private LongTimeTaskAdapter<Bitmap> captchaTaskAdapter = new LongTimeTaskAdapter<Bitmap>(){
        @Override
        public void onPreExecute() {
        }

        @Override
        public void OnComplete(Bitmap... values) {
            hardCaptchaDialog.setCaptchaContent(values);
        }
    };

    /**
     * Runs after 400 and 500 order replies. It clears stored server info in the background, and if
     * that reports failure it offers a dialog whose OK calls jumpLogin. Returning false lets the
     * Handler's own handleMessage run as well.
     */
    private Handler handlerAskServer = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Log.i("QibaoFragment","handler执行了");
            new AsyncTask<Integer,Integer,Boolean>(){
                @Override
                protected Boolean doInBackground(Integer... integers) {
                    return ServerUtils.clearNativeServerInfo(qibao);
                }

                @Override
                protected void onPostExecute(Boolean success) {
                    if(!success){
                        DialogHelper.showNormalDia(getActivity(),"无法获取到区服信息。请重新登录！",new DialogHelper.DialogButtonClickListener() {
                            @Override
                            public void okClick() {
                                jumpLogin();
                            }
                            @Override
                            public void cancleClick() {
                            }
                        });
                    }
                }
            }.execute();
            return false;
        }
    });

    protected interface ImCollectClickListener {
        void isCollected();
    }

    /**
     * 下单支付的回调接口
     */
    public interface OrderClickListener{
        /**
         * Called on confirm when isOrder is true, in place of creating a new order.
         */
        void onPayFragment();
        /**
         * Called just before an unpaid order request starts.
         */
        void onInit();
        /**
         * Receives the full server reply, including gpayOrderId, after a successful order.
         */
        void onLegalityOrder(Map<String,String> map);
        /**
         * Receives the failure text to show, or null when the server asks for a captcha and the
         * dialog takes over.
         */
        void onUnlegalityOrder(String msg);
    }

    private String[] order = new String[] {
            "商品不在销售中，无法购买", "您购买过该商品未支付，3小时内无法对此商品下订单", "请去社区绑定手机认证或者乾坤锁，才可以购买商品",
            "购买角色需绑定手机认证（绑定即可不验证天数），请先在社区绑定手机认证",
            "24小时内未付款订单已经超过3笔，最后一笔订单失效起24小时内无法再购买商品",
            "买家账号该服务器下角色＞3个时无法购买角色，请自行删除角色后再购买", "买家有未付款的角色类商品，请付款或取消订单后再购买",
            "卖家或者买家账号被锁定", "卖家已经指定买家，您无法购买该商品", "买家不能购买自己的商品" };

    /**
     * Created with the fragment, so runnables posted from worker threads run on the main thread
     * where the views are touched.
     */
    private Handler handler = new Handler();

    /**
     * False until payAsync parses a reply; read by updateViewInfo.
     */
    private boolean isAuth;
    /**
     * 检查角色登录状态后再下单
     */
    private void interceptPay() {
        if (!Util.isAccountLogin(qibao)) {// 匿名登录没有角色，不查角色登录状态
            payAsync();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String accessToken = qibao.getAccessToken().getAccessToken();
                String roleId = qibao.getRoleInfo().getRoleId();
                int serverId = qibao.getServer().getServerCode();
                Log.i("----->loginState", accessToken + "/" + roleId + "/" + serverId);
                final boolean intercept = qibao.getRoleLoginState(accessToken, roleId, serverId);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (intercept) {
                            showRoleLoginStateDialog();
                        } else {
                            payAsync();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The only button just closes the notice, so the purchase ends here.
     */
    private void showRoleLoginStateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("该角色近三个月未登录游戏，烦请前往游戏内购买商品或使用其它角色购买。").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }
    /**
     * Clears the stored user and token, opens the login page, and finishes the host activity so
     * Back does not return to this screen.
     */
    private void jumpLogin(){
        qibao.cleanUserServer();
        qibao.cleanTokenServer();
        Intent intent = new Intent();
        intent.setClass(getActivity(), LoginForWebActivity.class);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Mirrors the agreement checkbox and is updated by its listener in initView.
     */
    private boolean isAgreementChecked = true;
}
