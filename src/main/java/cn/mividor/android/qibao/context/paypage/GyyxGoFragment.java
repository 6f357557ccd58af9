/*
 * Shows the checkout page for one listed item. It displays the item card, the available balance
 * and the amount to pay, lets the user pick a verification method (app authorization, lock code or
 * SMS code), and then submits payment through the route named by payMode. Arguments are copied in
 * onCreate, and views are bound and filled in onCreateView. Click listeners start background
 * threads that call Qibao or QibaoRemote. Background work reaches the main thread through one
 * Handler, whose message codes choose a toast, a follow-up payment SDK call or a success dialog.
 * checkMode and isAuthSuccess carry the verification state between the buttons, the status-query
 * thread and a broadcast receiver registered in onAttach.
 */
package cn.mividor.android.qibao.context.paypage;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.mividor.android.lib.security.MD5;
import cn.mividor.android.qibao.HandledApplication;
import cn.mividor.android.qibao.Qibao;
import cn.mividor.android.qibao.QibaoConstant;
import cn.mividor.android.qibao.QibaoRemote;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.bean.RechargeAuthorizationStatusBean;
import cn.mividor.android.qibao.context.MainActivity;
import cn.mividor.android.qibao.context.fragment.userchild.MyEquipmentFragment;
import cn.mividor.android.qibao.context.fragment.userchild.MyPetDetailFragment;
import cn.mividor.android.qibao.context.fragment.userchild.MyPropDetailFragment;
import cn.mividor.android.qibao.context.fragment.userchild.MyRoleDetailFragment;
import cn.mividor.android.qibao.context.fragment.userchild.WeaponDetailFragment;
import cn.mividor.android.qibao.model.QibaoBaiPayInfo;
import cn.mividor.android.qibao.model.QibaoCheckState;
import cn.mividor.android.qibao.model.QibaoItem;
import cn.mividor.android.qibao.model.QibaoSaleSu;
import cn.mividor.android.qibao.model.QibaoUnPayItem;
import cn.mividor.android.qibao.onlinepayment.GAlipay;
import cn.mividor.android.qibao.onlinepayment.GBdpay;
import cn.mividor.android.qibao.onlinepayment.GWxpay;
import cn.mividor.android.qibao.onlinepayment.ResultChecker;
import cn.mividor.android.qibao.utils.CacheManager;
import cn.mividor.android.qibao.utils.DataTimeUtil;
import cn.mividor.android.qibao.utils.LogUtils;
import cn.mividor.android.qibao.utils.Util;
import cn.mividor.android.qibao.widget.PaySuccessDialog;
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

public class GyyxGoFragment extends Fragment {
    private final String common_param = "";
    /**
     * Read once when the fragment instance is constructed, so it holds whatever
     * QibaoConstant.MacAddress is at that moment. It is sent as the device argument of every
     * QibaoRemote.getWXitem call below.
     */
    private final String device_code = "" + QibaoConstant.MacAddress;

    private TextView tvPublicityEnd;// 公示结束时间
    private TextView tvSaleEnd;// 出售结束时间
    private EditText etAuthorizationCode;

    private ImageView imageFlag;// 专属物品标记
    private Button btnAuthorization;
    private Button btnAppAuthorization;
    private ImageView imagGoods;// 物品图片

    private TextView tvLevel;// 等级
    private TextView tvName;
    private TextView tvItemId;
    private TextView tvGoodsPrice;

    private Button btnPhone;

    /**
     * Expected to be a QibaoItem, QibaoUnPayItem or QibaoSaleSu. Its runtime class picks the show
     * method in initData and the detail page opened from the item image. Any other class leaves
     * the card unfilled and name null.
     */
    private Object object;// 物品详情Item
    private double balance;// 账户余额
    private double paySum;// 支付金额
    private double needPay;// 需支付金额
    /**
     * The show methods treat 0 or 1 as showing the sale-end line and 2 or 3 as showing the
     * publicity-end line. Other values leave both date views as inflated. It is also forwarded to
     * detail pages as "cType".
     */
    private int type;// 七宝体系区分
    private QibaoCheckState checkState;
    /**
     * Order id supplied by the caller. The status query, the SMS request and every payment call
     * use it, and in app mode it is sent where a verification code would otherwise go.
     */
    private String order;// 生成订单号返回值

    private TextView tvPayMoney;// 付款金额
    private TextView tvUseBalance;// 可用余额

    private TextView tvSendCode;
    private ProgressBar pBar;
    /**
     * Matched by substring, for example "Gpay" or "TenPay", both in initData and in the pay
     * listener. In the listener the first branch whose substring matches wins.
     */
    private String payMode;
    private String name;
    /**
     * Filled in initData from Util.getVersionNumberForPackager for the companion package. The
     * authorization button only proceeds when this value is above 64.
     */
    private int gytVersionCode;//光宇通版本号

    private FinalBitmap finalBitmap;
    private String detailType;// 类型
    /**
     * Holds one of "none", "app", "ekey" or "phone". It chooses the empty-code message and is
     * passed to the payment calls as the verification type. initData sets it to "app" when app
     * validation is "true"; otherwise it stays "none" until a lock or phone button is chosen.
     */
    private String checkMode = "none";
    private final boolean result = true;
    /**
     * Becomes true when the status query finds the order already authorized or when the receiver
     * gets a success broadcast. The app-authorization button reads it to restore the authorized
     * look after the user switches methods.
     */
    private boolean isAuthSuccess = false;// 是否已经授权码验证
    private LinearLayout llAppAuthorization;
    private Qibao qibao;
    /**
     * Bound to the looper of the thread that constructs the fragment, so background threads send
     * messages here to update views. Every message first hides the progress bar, including
     * countdown ticks. Returning false lets Handler's own handleMessage run afterwards.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            pBar.setVisibility(View.INVISIBLE);
            boolean bool = false;
            switch (msg.what) {
                case 70:
                    Util.showToast(getActivity(), "创建充值订单失败");
                    break;
                case 68:
                    handerCreateOrderSuccess(msg);
                    break;
                case 650:
                    String strFailed = (String) msg.obj;
                    Util.showToast(getActivity(), strFailed);
                    break;

                case 81:// 用余额支付七宝订单支付成功
                    // The new balance uses double arithmetic; for example, balance 100.0 and
                    // paySum 30.5 display 69.5. Each success path in this switch also clears the
                    // "paied" cache entry.
                    String str = "可用余额：<font color = '#37bcb2'>￥" + (balance - paySum) + "元</font>";
                    tvUseBalance.setText(Html.fromHtml(str));
                    PaySuccessDialog dialog = new PaySuccessDialog(getActivity());
                    dialog.showDialog();
                    CacheManager.clearAssignCache("paied");
                    break;
                case 82:
                    String errorStr = (String) msg.obj;
                    Util.showToast(getActivity(), errorStr);
                    break;
                case 74:
                    Util.showToast(getActivity(), "请检查您的网络");
                    break;
                case 80:
                    // countdown sends the remaining seconds from 59 down to 0. Only 0 makes the
                    // send-code view clickable again and restores its original label.
                    int leaveTime = (int) msg.obj;
                    if (leaveTime == 0) {
                        tvSendCode.setClickable(true);
                        tvSendCode.setText("发送手机验证码");
                    } else {
                        String str1 = leaveTime + "秒后重新发送";
                        tvSendCode.setText(str1);
                    }
                    break;
                case 750:
                    String errorStr2 = (String) msg.obj;
                    Util.showToast(getActivity(), errorStr2);
                    break;
                case 73:// 下单失败
                    String errorStr3 = (String) msg.obj;
                    LogUtils.LogE("error =" + errorStr3);
                    // extractTips pulls a user-facing message out of the raw error. A null result
                    // falls back to a generic order-error text.
                    String type = Util.extractTips(errorStr3);
                    if (type == null) {
                        type = "订单异常";
                    }
                    Util.showToast(getActivity(), type);
                    break;
                case 78:
                    Util.showToast(getActivity(), "" + msg.obj);
                    // The SMS was sent: the server message is shown and the 60-second countdown
                    // starts, which disables the send-code view.
                    countdown();
                    break;
                case 79:
                    Util.showToast(getActivity(), "" + msg.obj);
                    break;
                case 77:
                    // Here the payment result arrives as a Bundle in obj. tradeStatus "0" still
                    // needs ResultChecker.checkSign to return 2 before the success dialog appears.
                    // A tradeStatus outside "0" to "4" shows nothing.
                    Bundle data = (Bundle) msg.obj;
                    String tradeStatus = data.getString("tradeStatus");
                    String payDesc = data.getString("payDesc");
                    if ("0".equals(tradeStatus)) {//0：支付成功
                        int payResult = ResultChecker.checkSign(payDesc);
                        if (payResult == 2) {
                            // Call these three in this order: initEvent attaches listeners to the
                            // buttons that initView looks up, so reversing them leaves those
                            // fields null.
                            PaySuccessfullDialog d = new PaySuccessfullDialog(getActivity());
                            d.showDialog();
                            d.initView();
                            d.initEvent();
                            CacheManager.clearAssignCache("paied");
                        } else {
                            Toast.makeText(getActivity(), "返回结果验签不通过", Toast.LENGTH_SHORT).show();
                        }
                    } else if ("1".equals(tradeStatus)) {//1：支付处理中
                        Toast.makeText(getActivity(), "支付处理中", Toast.LENGTH_SHORT).show();
                    } else if ("2".equals(tradeStatus)) {//2：取消
                        Toast.makeText(getActivity(), "取消", Toast.LENGTH_SHORT).show();
                    } else if ("3".equals(tradeStatus)) {//3：不支持该种支付方式
                        Toast.makeText(getActivity(), "不支持该种支付方式", Toast.LENGTH_SHORT).show();
                    } else if ("4".equals(tradeStatus)) {//4:无效的登陆状态
                        Toast.makeText(getActivity(), "无效的登陆状态", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 5:
                    // Unlike the other cases, this one reads msg.getData rather than obj. The
                    // "success" flag must be true as well as the resultStatus check.
                    Bundle data1 = msg.getData();
                    bool = data1.getBoolean("success");
                    // 判断resultStatus 为“9000”则代表支付成功
                    if ("9000".equalsIgnoreCase(data1.getString("resultStatus")) && bool) {
                        PaySuccessfullDialog dialogP = new PaySuccessfullDialog(getActivity());
                        dialogP.showDialog();
                        dialogP.initView();
                        dialogP.initEvent();
                        CacheManager.clearAssignCache("paied");
                    }
                    break;
                case 64:
                    handerCreateOrderSuccessWX(msg);
                    break;
                case 65:
                    pBar.setVisibility(View.GONE);
                    // Passes the message together with the current order to Util.useCFTPaySdk.
                    Util.useCFTPaySdk(msg, order, getActivity());
                    break;
                case 76:
                    pBar.setVisibility(View.INVISIBLE);
                    handerCreateOrderSuccessBF(msg);
                    break;
                case 83:
                    Log.i("GYYX_SDK", "getOrderidSuccess : " + msg);
                    pBar.setVisibility(View.INVISIBLE);
                    Util.userUnionPaySdk(msg, getActivity());
                    break;
                case 75:
                    // Passes needPay, converted by Util.getBigDecimal, and the item name set by a
                    // show method to Util.useLLPaySdk.
                    Util.useLLPaySdk(Util.getBigDecimal(needPay), msg, name, getActivity());
                    break;


                default:
                    break;
            }
            return false;
        }
    });


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initBefore runs here, before onCreateView. initData and every listener read the fields
        // it copies from the arguments.
        super.onCreate(savedInstanceState);
        initBefore();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run first, because initData and initEvent both dereference the views it
        // binds.
        View view = inflater.inflate(R.layout.fragment_go, null);
        initView(view);
        initData();
        initEvent();
        return view;
    }

    /**
     * Copies the launch arguments into fields and titles the host action bar. The balance key is
     * spelled "blance" and needPay comes from "needpay", so callers must use exactly those keys.
     * The host activity must be a QibaoActionBarActivity for the casts to succeed.
     */
    private void initBefore() {
        qibao = new Qibao((HandledApplication) getActivity().getApplication());
        finalBitmap = FinalBitmap.create(getActivity());
        object = getArguments().getSerializable("object");
        balance = getArguments().getDouble("blance");
        paySum = getArguments().getDouble("paySum");
        needPay = getArguments().getDouble("needpay");
        type = getArguments().getInt("type");
        checkState = (QibaoCheckState) getArguments().getSerializable("checkState");
        order = getArguments().getString("order");
        payMode = getArguments().getString("payMode");
        detailType = getArguments().getString("detailtype");
        ((QibaoActionBarActivity) getActivity()).getSupportActionBar().setTitle("光宇Go购");
        ((QibaoActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    /**
     * Fills the amount and balance labels and the item card, then sets the default verification
     * state from checkState. A "Gpay" mode shows the full paySum as the amount; any other mode
     * shows needPay as the amount still owed. checkState must be non-null here, and its flags are
     * compared with the string "true".
     */
    private void initData() {
        String str = "可用余额：<font color = '#37bcb2'>￥" + balance + "元</font>";
        String str2 = "";
        if (payMode.contains("Gpay")) {
            str2 = "支付金额：<font color = 'red'>￥" + Util.getBigDecimal(paySum) + "元</font>";
        } else {
            str2 = "还应支付金额：<font color = 'red'>￥" + Util.getBigDecimal(needPay) + "元</font>";
        }
        tvPayMoney.setText(Html.fromHtml(str2));
        tvUseBalance.setText(Html.fromHtml(str));
        editCode.setHint("请选择一种验证方式");
        if (object != null) {
            if (object instanceof QibaoItem) {
                showQibaoItem();
            } else if (object instanceof QibaoUnPayItem) {
                showUnQibaoItem();
            } else if (object instanceof QibaoSaleSu) {
                showCollectedQibaoItem();
            }
        }
        // The app button starts highlighted and the code-entry area hidden, whatever the flags
        // say. Only the authorization button's state below depends on app validation.
        btnAppAuthorization.setBackgroundResource(R.drawable.fragment_dialog_btn_back);
        btnPhone.setBackgroundResource(R.drawable.fragment_dialog_btncancel_back);
        llVerifyContent.setVisibility(View.GONE);
        if (checkState.getIs_App_Validate().equals("true")) {
            checkMode = "app";
            btnAuthorization.setClickable(true);
            btnAuthorization.setEnabled(true);
            etAuthorizationCode.setHint(R.string.hint_get_authorization);
            btnAuthorization.setBackgroundResource(R.drawable.fragment_dialog_btn_back);
        } else {
            etAuthorizationCode.setHint(R.string.hint_not_authorization);
            btnAuthorization.setClickable(false);
            btnAuthorization.setEnabled(false);
            btnAuthorization.setBackgroundResource(R.drawable.fragment_dialog_btncancel_back);
        }
        // The lock button is shown only when real-ekey validation is "true". Its click listener
        // then checks the separate ekey flag before letting the user choose it.
        if (checkState.getIs_RealEkey_Validate().equals("true")) {
            btnLock.setVisibility(View.VISIBLE);
            btnLock.setBackgroundResource(R.drawable.fragment_dialog_btncancel_back);
        } else {
            btnLock.setVisibility(View.GONE);
        }
        gytVersionCode = Util.getVersionNumberForPackager(getActivity(), "cn.mividor.phonekey");
    }

    /**
     * Fills the card for an unpaid order. The image path is split on "/" and its fourth segment is
     * used, so "/img/a/b.png" gives "b.png"; this needs at least four segments. The order time has
     * slashes turned into dashes, and the sale-end line is hidden.
     */
    private void showUnQibaoItem() {
        QibaoUnPayItem item = (QibaoUnPayItem) object;
        name = item.getItemName();
        String str = item.getItemImage();
        String[] parts = str.split("/");
        finalBitmap.display(imagGoods, Util.getPayImgUrl(parts[3]));
        tvName.setText(item.getItemName());
        String strTemp = "";
        // When rebirthTimes is above 0 the level reads as rebirth plus the rebirth level, for
        // example rebirth level 3 gives "转生3级". A null rebirth level leaves just "转生". Otherwise
        // the plain item level is shown.
        if (item.getRebirthTimes() > 0) {
            if (item.getRebirthLevel() != null) {
                strTemp = "转生" + item.getRebirthLevel() + "级";
            } else {
                strTemp = "转生";
            }
        } else {
            strTemp = item.getItemLevel() + "级";
        }
        // tvLevel
        tvLevel.setText(strTemp);
        //UnPay
        String strDate = "下订单时间：" + item.getOrderTime().replace("/", "-");
        tvPublicityEnd.setText(strDate);
        tvSaleEnd.setVisibility(View.GONE);
        String strItemId = "物品编号：" + item.getItemInfoCode();
        tvItemId.setText(strItemId);
        // The stored price's "¥" sign is swapped for the full-width "￥"; for example, "¥100"
        // displays as "￥100".
        String strRMB = "￥" + item.getShowItemPrice().replace("¥", "");
        tvGoodsPrice.setText(strRMB);

    }

    /**
     * Fills the card for a listed item. The exclusive-item flag is shown only when an appointed
     * role id is present and non-empty. Date strings have "T" replaced by a space so the date and
     * time read apart.
     */
    private void showQibaoItem() {
        QibaoItem item = (QibaoItem) object;
        name = item.getItemName();
        if (item.getAppointRoleId() != null && !item.getAppointRoleId().isEmpty()) {
            imageFlag.setVisibility(View.VISIBLE);
        }
        String str = item.getItemImage();
        finalBitmap.display(imagGoods, Util.getSmallImgUrl(str));
        tvName.setText(item.getItemName());
        String strTemp = "";
        if (item.getRebirthTimes() > 0) {
            if (item.getRebirthLevel() != null) {
                strTemp = "转生" + item.getRebirthLevel() + "级";
            } else {
                strTemp = "转生";
            }

        } else {
            strTemp = item.getItemLevel() + "级";
        }
        tvLevel.setText(strTemp);
        String strDate = "";
        switch (type) {
            case 0:
            case 1:
                tvPublicityEnd.setVisibility(View.GONE);
                strDate = "出售结束时间：" + item.getBusinessEndDate().replace("T", " ");
                tvSaleEnd.setText(strDate);
                break;
            case 2:
            case 3:
                tvSaleEnd.setVisibility(View.GONE);

                strDate = "公示结束时间：" + item.getPublicEndDate().replace("T", " ");
                tvPublicityEnd.setText(strDate);
                break;
        }
        // tvItemId
        String strItemId = "物品编号：" + item.getItemInfoCode();
        tvItemId.setText(strItemId);
        // tvGoodsPrice

        String strRMB = "￥" + item.getCurrentItemPrice().replace("¥", "");
        tvGoodsPrice.setText(strRMB);


    }

    /**
     * Fills the card for a collected sale item. The image comes from Util.getUserImageUrl, and
     * getBusinessValidDate is shown unchanged as the remaining sale or publicity time, depending
     * on type.
     */
    private void showCollectedQibaoItem() {
        QibaoSaleSu item = (QibaoSaleSu) object;
        name = item.getItemName();
        String str = item.getItemImage();
        finalBitmap.display(imagGoods, Util.getUserImageUrl(str));
        tvName.setText(item.getItemName());
        // tvLevel
        String strTemp = "";
        if (item.getRebirthTimes() > 0) {
            if (item.getRebirthLevel() != null) {
                strTemp = "转生" + item.getRebirthLevel() + "级";
            } else {
                strTemp = "转生";
            }

        } else {
            strTemp = item.getItemLevel() + "级";
        }
        tvLevel.setText(strTemp);
        // tvItemId
        String strItemId = "物品编号：" + item.getItemInfoCode();
        tvItemId.setText(strItemId);
        // tvGoodsPrice

        String strRMB = "￥" + item.getShowItemPrice().replace("¥", "");
        tvGoodsPrice.setText(strRMB);
        // 出售时间及公示时间
        String strDate = "";
        switch (type) {
            case 0:
            case 1:
                tvPublicityEnd.setVisibility(View.GONE);
                strDate = "剩余出售时间：" + item.getBusinessValidDate();
                tvSaleEnd.setText(strDate);
                break;
            case 2:
            case 3:
                tvSaleEnd.setVisibility(View.GONE);

                strDate = "剩余公示时间：" + item.getBusinessValidDate();
                tvPublicityEnd.setText(strDate);
                break;
        }
    }

    /**
     * @param rechargeId 充值订单号
     */
    public void startToGytApp(String rechargeId) {
        // Launches the companion app's splash activity by explicit component. It passes this app's
        // package name and the recharge order in a bundle under "qbzAuth". startActivity throws
        // ActivityNotFoundException when that component is absent; the authorization listener
        // checks installation before it calls this.
        Intent intent = new Intent();
        ComponentName comp = new ComponentName("cn.mividor.phonekey", "cn.mividor.phonekey.view.activity.SplashActivity");
        intent.setComponent(comp);
        Bundle bundle = new Bundle();
        bundle.putString("package_name", this.getActivity().getApplicationInfo().packageName);
        bundle.putString("rechargeOrder", rechargeId);
        intent.putExtra("qbzAuth", bundle);
        this.getActivity().startActivity(intent);
    }


    /**
     * Attaches every click listener. Each verification button highlights itself, dims the other
     * two, switches between the code-entry area and the app-authorization area, and records the
     * choice in checkMode.
     */
    private void initEvent() {
        // 授权登录
        btnAppAuthorization.setOnClickListener(v -> {
            checkMode = "app";
            btnPhone.setBackgroundResource(R.drawable.fragment_dialog_btncancel_back);
            btnLock.setBackgroundResource(R.drawable.fragment_dialog_btncancel_back);
            btnAppAuthorization.setBackgroundResource(R.drawable.fragment_dialog_btn_back);
            llVerifyContent.setVisibility(View.GONE);
            llAppAuthorization.setVisibility(View.VISIBLE);
            LogUtils.LogI("isAuthSuccess :" + isAuthSuccess);
            // Restores the authorization area from isAuthSuccess, so returning to app mode after
            // authorizing shows "授权成功" again rather than an active button.
            if (checkState.getIs_App_Validate().equals("true")) {
                if (isAuthSuccess) {
                    etAuthorizationCode.setText("授权成功");
                    etAuthorizationCode.setTextColor(getActivity().getResources().getColor(R.color.app_update_nomal));
                    btnAuthorization.setClickable(false);
                    btnAuthorization.setEnabled(false);
                    btnAuthorization.setBackgroundResource(R.drawable.fragment_dialog_btncancel_back);
                } else {
                    btnAuthorization.setClickable(true);
                    btnAuthorization.setEnabled(true);
                    btnAuthorization.setBackgroundResource(R.drawable.fragment_dialog_btn_back);
                    etAuthorizationCode.setHint(R.string.hint_get_authorization);

                }
            } else {
                etAuthorizationCode.setHint(R.string.hint_not_authorization);
                btnAuthorization.setClickable(false);
                btnAuthorization.setEnabled(false);
                btnAuthorization.setBackgroundResource(R.drawable.fragment_dialog_btncancel_back);
            }
        });
        btnAuthorization.setOnClickListener(v -> {
            // backIsDoubleClick makes a rapid second tap return without doing anything.
            if (DataTimeUtil.backIsDoubleClick()) {
                return;
            }
            boolean gytIsInstall = Util.hasAppInPhone("cn.mividor.phonekey", this.getActivity());
            if (!gytIsInstall) {
                Util.showToast(getActivity(), "你的手机未安装光宇游戏APP密保，请安装后再使用此验证方式");
            } else {
                // Only an installed version code above 64 goes on; a code of 64 or lower, or -1,
                // gets the update toast.
                if (gytVersionCode != -1 && gytVersionCode > 64) {
                    // The token and status lookups run off the main thread, and handler.post runs
                    // the result block on the handler's thread, where the views may be touched.
                    new Thread(() -> {
                        String accessToken = qibao.getAccessToken().getAccessToken();
                        RechargeAuthorizationStatusBean rechargeStatus = qibao.getRechargeAuthorizationStatus(accessToken, order);
                        handler.post(() -> {

                            if (rechargeStatus == null) {
                                Util.showToast(getActivity(), "请检查您的网络");
                            } else {
                                String authStatus = rechargeStatus.getAuthStatus();
                                // "UnAuth" and "Fail" both open the companion app with the id that
                                // the status response returned. Any other status counts as already
                                // authorized and locks the button.
                                if (authStatus.equals("UnAuth") || authStatus.equals("Fail")) {
                                    startToGytApp(rechargeStatus.getData());
                                } else {
                                    isAuthSuccess = true;
                                    etAuthorizationCode.setText("授权成功");
                                    etAuthorizationCode.setTextColor(getActivity().getResources().getColor(R.color.app_update_nomal));
                                    btnAuthorization.setClickable(false);
                                    btnAuthorization.setEnabled(false);
                                    btnAuthorization.setBackgroundResource(R.drawable.fragment_dialog_btncancel_back);
                                }
                            }
                        });
                    }).start();
                } else {
                    Util.showToast(getActivity(), "请使用最新版光宇游戏APP授权");
                }
            }
        });
        // 主乾坤锁
        btnLock.setOnClickListener(v -> {
            // Only a flag of exactly "false" blocks the lock method; a null checkState lets it
            // through. Choosing it clears both code fields and hides the send-code view, because
            // lock codes are typed in directly.
            if (checkState != null && checkState.getIs_Ekey_Validate().equals("false")) {
                Util.showToast(getActivity(), "主乾坤锁需要绑定7天以上，请选择手机认证");
                return;
            } else {
                etAuthorizationCode.setText("");
                btnPhone.setBackgroundResource(R.drawable.fragment_dialog_btncancel_back);
                btnLock.setBackgroundResource(R.drawable.fragment_dialog_btn_back);
                btnAppAuthorization.setBackgroundResource(R.drawable.fragment_dialog_btncancel_back);
                llVerifyContent.setVisibility(View.VISIBLE);
                llAppAuthorization.setVisibility(View.GONE);
                if (tvSendCode.isShown()) {
                    tvSendCode.setVisibility(View.GONE);
                }
                checkMode = "ekey";
                editCode.setText("");
                editCode.setHint("请输入乾坤锁验证码");
            }
        });

        // 手机验证
        btnPhone.setOnClickListener(v -> {
            // Phone validation "false" refuses this method. Otherwise both code fields are cleared
            // and the send-code view is shown so an SMS can be requested.
            if (checkState != null && checkState.getIs_Phone_Validate().equals("false")) {
                Util.showToast(getActivity(), "手机认证需要30天以上，请选择其他验证方式");
                return;
            }
            etAuthorizationCode.setText("");
            editCode.setText("");
            btnPhone.setBackgroundResource(R.drawable.fragment_dialog_btn_back);
            btnLock.setBackgroundResource(R.drawable.fragment_dialog_btncancel_back);
            btnAppAuthorization.setBackgroundResource(R.drawable.fragment_dialog_btncancel_back);
            llVerifyContent.setVisibility(View.VISIBLE);
            llAppAuthorization.setVisibility(View.GONE);
            if (!tvSendCode.isShown()) {
                tvSendCode.setVisibility(View.VISIBLE);
            }
            checkMode = "phone";
            editCode.setHint("请输入短信验证码");
        });

        // 发送手机验证码
        tvSendCode.setOnClickListener(v -> {
            // When phone validation is "false" the view is only greyed out and no request is sent.
            if (checkState != null && checkState.getIs_Phone_Validate().equals("false")) {
                tvSendCode.setBackgroundResource(R.drawable.fragment_dialog_btncancel_normal);
                return;
            }
            new Thread(() -> {
                String accessToken = qibao.getAccessToken().getAccessToken();
                // The request is tagged "GpayBalancePayment" with the order. IsSuccess "true"
                // becomes message 78 and any other accepted value becomes 79, each carrying the
                // server's Message. A null map, or a flag that Util.isNotNull rejects, becomes 74.
                Map<String, String> resultMap = qibao.sendCode(accessToken, "GpayBalancePayment", order);
                Message message = handler.obtainMessage();
                if (resultMap != null && Util.isNotNull(resultMap.get("IsSuccess"))) {
                    if (resultMap.get("IsSuccess").equals("true")) {
                        message.obj = resultMap.get("Message");
                        message.what = 78;
                        handler.sendMessage(message);
                    } else {
                        message.obj = resultMap.get("Message");
                        message.what = 79;
                        handler.sendMessage(message);
                    }
                } else {
                    handler.sendEmptyMessage(74);
                }
            }).start();

        });
        // 七宝充值
        btnPay.setOnClickListener(v -> {
            if (DataTimeUtil.backIsDoubleClick()) {
                return;
            }
            // The community password is required in every mode and is checked before any
            // verification code.
            String staticPasswd = editPasswd.getText().toString();
            if (staticPasswd == null || staticPasswd.length() == 0) {
                Util.showToast(getActivity(), "社区密码不能为空");
                return;
            }
            String code = editCode.getText().toString().trim();
            String gytCode = etAuthorizationCode.getText().toString();
            // The method only stops here when both the code field and the authorization field are
            // empty. After app authorization succeeds, the authorization field holds "授权成功" and
            // passes. Before that, app mode gets the verify-first message.
            if (TextUtils.isEmpty(code) && TextUtils.isEmpty(gytCode)) {
                if (checkMode.equals("ekey")) {
                    Util.showToast(getActivity(), "验证码不能为空");
                    return;
                } else if (checkMode.equals("phone")) {
                    Util.showToast(getActivity(), "验证码不能为空");
                    return;
                } else if (checkMode.equals("app")) {
                    Util.showToast(getActivity(), "请先验证密保");
                    return;
                } else {
                    Util.showToast(getActivity(), "请选择一种验证方式，并输入验证码");
                    return;
                }
            }
            // checkMode can only be "none" here when some code text was typed without choosing a
            // method.
            if (checkMode.equals("none")) {
                Util.showToast(getActivity(), "请选择一种验证方式");
                return;
            }
            pBar.setVisibility(View.VISIBLE);
            // The amount is always taken from paySum, even in modes whose label showed needPay.
            BigDecimal bigDecimal = Util.getBigDecimal(paySum);
            new Thread(() -> {
                String accessToken = qibao.getAccessToken().getAccessToken();
                // Quotes are stripped from the order id; only the "Gpay" and "TenPay" branches use
                // this stripped form.
                String sorderID = removeQuote(order);
                if (payMode.contains("Gpay")) {
                    // In app mode the stripped order id is sent in the code position, because
                    // there is no typed code.
                    if (checkMode.equals("app")) {
                        qibao.onlyGoPay("GpayBalancePayment", sorderID, accessToken, staticPasswd, checkMode, sorderID, handler);
                    } else {
                        qibao.onlyGoPay("GpayBalancePayment", sorderID, accessToken, staticPasswd, checkMode, code, handler);
                    }
                } else if (payMode.contains("TenPay")) {

                    // cftPayInit receives the password and the code in two positions each, along
                    // with the amount and the activity.
                    qibao.cftPayInit(staticPasswd, code, accessToken, sorderID, bigDecimal, staticPasswd, code, handler, getActivity());
                } else if (payMode.contains("LianLianPay")) {
                    qibao.llPayInit(order, accessToken, bigDecimal, staticPasswd, checkMode, code, handler, getActivity());
                } else if (payMode.contains("WeiXinPay")) {
                    try {
                        // Each QibaoRemote.getWXitem call sends the MD5 of the password rather
                        // than the password itself, together with the device code, "android" and a
                        // type tag that differs per branch. JSON errors are only printed.
                        QibaoRemote.getWXitem("qibaotest", order, accessToken, device_code, bigDecimal, MD5.compute(staticPasswd), checkMode, editCode.getText().toString(), "", "android", handler, "WeiXinPayment");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (payMode.contains("Alipay")) {
                    try {
                        if (checkMode.equals("app")) {
                            // In app mode the raw, unstripped order id goes in the code position.
                            QibaoRemote.getWXitem("qibaotest", order, accessToken, device_code, bigDecimal, MD5.compute(staticPasswd), checkMode, order, "", "android", handler, "AlipayYuePayment");
                        } else {
                            QibaoRemote.getWXitem("qibaotest", order, accessToken, device_code, bigDecimal, MD5.compute(staticPasswd), checkMode, editCode.getText().toString(), "", "android", handler, "AlipayYuePayment");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (payMode.contains("BaiFu")) {
                    try {
                        if (checkMode.equals("app")) {
                            // As in the "Alipay" branch, app mode sends the order id instead of
                            // the typed code.
                            QibaoRemote.getWXitem("qibaotest", order, accessToken, device_code, bigDecimal, MD5.compute(staticPasswd), checkMode, order, "", "android", handler, "BaiFu");
                        } else {
                            QibaoRemote.getWXitem("qibaotest", order, accessToken, device_code, bigDecimal, MD5.compute(staticPasswd), checkMode, code, "", "android", handler, "BaiFu");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (payMode.contains("UnionPay")) {
                    Log.i("GYYX_SDK", "payModeUnionPay  : " + payMode);
                    try {
                        QibaoRemote.getWXitem("qibaotest", order, accessToken, device_code, bigDecimal, MD5.compute(staticPasswd), checkMode, editCode.getText().toString(), "", "android", handler, "unionpay");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }).start();

        });

        // Opens a detail page for the item. The page class depends on both the object's class and
        // detailType, and the object itself is passed as "itemDetail".
        imagGoods.setOnClickListener(v -> {
            // 跳转物品详情界面
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            Bundle bundle = new Bundle();
            Fragment f = null;

            if (object instanceof QibaoItem) {
                bundle.putSerializable("itemDetail", (QibaoItem) object);
                bundle.putInt("cType", type);
                if (detailType.equals("问道币")) {
                    f = new MoneyDetailFragmentPage();
                } else if (detailType.equals("装备武器")) {
                    f = new EquipmentDetailFragmentPage();
                    // Equipment pages also receive the caller's "equipmentType" argument,
                    // forwarded unchanged.
                    bundle.putSerializable("equipmentType", getArguments().getSerializable("equipmentType"));
                } else if (detailType.equals("宠物")) {
                    f = new PetDetailFragmentPage();
                } else if (detailType.equals("道具")) {
                    f = new PropDetailFragementPage();
                } else if (detailType.equals("角色")) {
                    f = new RoleDetailFragmentPage();
                } else if (detailType.equals("首饰套装")) {
                    f = new RoleDetailFragmentPage();
                }

            } else if (object instanceof QibaoUnPayItem) {
                bundle.putSerializable("itemDetail", (QibaoUnPayItem) object);
                if (detailType.equals("问道币道具")) {
                    f = new UnPayOtherDetailFragmentPage();
                } else if (detailType.equals("装备武器")) {
                    f = new UnPayEquipmentDetailFragmentPage();
                } else if (detailType.equals("宠物")) {
                    f = new UnPayPetsDetailFragmentPage();
                } else if (detailType.equals("角色")) {
                    f = new UnPayRoleDetailFragmentPage();
                } else if (detailType.equals("首饰套装")) {
                    f = new UnPayRoleDetailFragmentPage();
                }

            } else if (object instanceof QibaoSaleSu) {
                bundle.putSerializable("itemDetail", (QibaoSaleSu) object);
                bundle.putInt("cType", type);
                if (detailType.equals("装备")) {
                    new MyEquipmentFragment();
                } else if (detailType.equals("武器")) {
                    new WeaponDetailFragment();
                } else if (detailType.equals("宠物")) {
                    new MyPetDetailFragment();
                } else if (detailType.equals("道具")) {
                    new MyPropDetailFragment();
                } else if (detailType.equals("角色")) {
                    new MyRoleDetailFragment();
                } else if (detailType.equals("首饰套装")) {
                    new MyRoleDetailFragment();
                }
                // For QibaoSaleSu objects the listener returns here, so no transaction is
                // committed.
                return;
            }
            // The new page is pushed onto the MainActivity.fragmentStack entry that
            // Util.getFragmentFrom picks for this object. The stack's current entry is then shown,
            // and the bundle is set on that instance.
            MainActivity.fragmentStack.get(Util.getFragmentFrom(object)).pushActivity(f);
            f = MainActivity.fragmentStack.get(Util.getFragmentFrom(object)).currentActivity();
            f.setArguments(bundle);
            transaction.replace(R.id.fl_main, f);
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            transaction.addToBackStack(null);
            // commitAllowingStateLoss lets the commit run even after the activity has saved its
            // state; the transaction can then be lost if that state is restored.
            transaction.commitAllowingStateLoss();
        });

    }

    /**
     * Strips every double quote, so "\"123\"" becomes "123".
     */
    private String removeQuote(String str) {
        return str.replace("\"", "");
    }

    /**
     * Disables the send-code view and, on a new thread, sends 60 messages one second apart. Their
     * obj values run 59, 58 and so on down to 0, and the handler turns each into a label.
     */
    private void countdown() {
        tvSendCode.setClickable(false);
        new Thread(() -> {
            Message message = null;
            for (int i = 60; i > 0; i--) {
                message = handler.obtainMessage();
                message.what = 80;
                // 剩余秒数，最后一次为 0
                message.obj = i - 1;
                handler.sendMessage(message);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private Button btnLock;// 主乾坤锁
    private EditText editPasswd;
    private EditText editCode;
    private Button btnPay;
    private LinearLayout llVerifyContent;

    /**
     * Binds every view used by the other methods. It must run before initData and initEvent.
     */
    private void initView(View convertView) {
        editPasswd = (EditText) convertView.findViewById(R.id.edit_fragment_go_community_passwd);
        btnLock = (Button) convertView.findViewById(R.id.btn_fragment_go_certificate_lock);
        btnPhone = (Button) convertView.findViewById(R.id.btn_fragment_go_certificate_phone);
        editCode = (EditText) convertView.findViewById(R.id.edit_fragment_go_certifacate_code);
        tvSendCode = (TextView) convertView.findViewById(R.id.tv_fragment_go_send_code);
        tvPayMoney = (TextView) convertView.findViewById(R.id.tv_fragment_go_pay_money);
        tvUseBalance = (TextView) convertView.findViewById(R.id.tv_fragment_go_use_balance);
        btnPay = (Button) convertView.findViewById(R.id.btn_fragment_go_pay);
        btnAppAuthorization = (Button) convertView.findViewById(R.id.btn_fragment_authorization_login);
        // 物品界面
        imagGoods = (ImageView) convertView.findViewById(R.id.imag_fragment_go_goods);
        tvName = (TextView) convertView.findViewById(R.id.tv_fragment_go_name);
        tvLevel = (TextView) convertView.findViewById(R.id.tv_fragment_go_level);
        tvPublicityEnd = (TextView) convertView.findViewById(R.id.tv_fragment_go_publicity_end);
        tvSaleEnd = (TextView) convertView.findViewById(R.id.tv_fragment_go_sale_end);
        tvItemId = (TextView) convertView.findViewById(R.id.tv_fragment_go_item_id);
        tvGoodsPrice = (TextView) convertView.findViewById(R.id.tv_fragment_go_rmb);
        imageFlag = (ImageView) convertView.findViewById(R.id.imag_fragment_go_flag);
        pBar = (ProgressBar) convertView.findViewById(R.id.gyyxGo_pb);

        //口令相关
        llVerifyContent = (LinearLayout) convertView.findViewById(R.id.lin_fragment_go_certifacate_content);
        llAppAuthorization = (LinearLayout) convertView.findViewById(R.id.lin_fragment_authorization);
        etAuthorizationCode = (EditText) convertView.findViewById(R.id.edit_fragment_authorization);
        btnAuthorization = (Button) convertView.findViewById(R.id.btn_fragment_get_authorization);
    }

    /**
     * 下单成功后调起支付宝支付
     */
    protected void handerCreateOrderSuccess(Message msg) {
        // Reads "Message", "NotifyUrl" and "data" from the order response. Only "success" passes
        // data to GAlipay.pay together with this handler. A missing key throws JSONException,
        // which is only printed, so the user sees nothing.
        JSONObject rspObj = (JSONObject) msg.obj;
        String data;
        try {
            String Message = rspObj.getString("Message");
            // Replaces the default AliNotifyUrl before Message is checked, so even a failed
            // response updates it.
            AliNotifyUrl = rspObj.getString("NotifyUrl");
            data = rspObj.getString("data");
            if (Message.equals("success")) {
                Log.i("gj", "回调地址：" + AliNotifyUrl);
                new GAlipay(getActivity()).pay(data, handler);
            } else {
                Util.showToast(getActivity(), Message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other responses, this one uses lowercase keys. All seven payment fields are read
     * before paying, so one missing key aborts the whole call through the caught JSONException.
     * The fixed "privatedata" string is passed as the last argument to GWxpay.pay.
     */
    protected void handerCreateOrderSuccessWX(Message msg) {
        JSONObject rspObj = (JSONObject) msg.obj;
        String appid;// 公众账号ID
        String noncestr;// 随机字符串
        String partnerid;// 商户号
        String prepayid;// 预支付交易会话标识
        String packagevalue;// 扩展字段
        String sign;// 签名
        String timstamp;// 时间戳
        try {
            String message = rspObj.getString("message");
            if (message.equals("success")) {
                prepayid = rspObj.getString("prepay_id");
                noncestr = rspObj.getString("nonce_str");
                appid = rspObj.getString("app_id");
                partnerid = rspObj.getString("partner_id");
                packagevalue = rspObj.getString("package_value");
                timstamp = rspObj.getString("time_stamp");
                sign = rspObj.getString("sign");
                new GWxpay(getActivity()).pay(appid, partnerid, prepayid, noncestr, timstamp, packagevalue, sign, "privatedata");
            } else {
                Util.showToast(getActivity(), message);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a QibaoBaiPayInfo from the response and hands it to GBdpay with this handler. A
     * "Result" other than "success" is ignored without a message.
     */
    private void handerCreateOrderSuccessBF(Message msg) {
        JSONObject rspObj = (JSONObject) msg.obj;
        String item;// 品名
        String orderNo;// 商户订单号
        String price;// 订单的总金额，单位为分
        String notifyUrl;// 通知的URL网址
        String description;// 商品描述信息
        DecimalFormat df = new DecimalFormat("0");
        try {
            String message = rspObj.getString("Result");
            if (message.equals("success")) {
                QibaoBaiPayInfo info = null;
                // Item and description both come from Util.getPinYin applied to name, which one of
                // the show methods set.
                item = Util.getPinYin(name);
                orderNo = rspObj.getString("RechargeOrderId");
                // The price is in cents, taken from needPay. For example, 12.5 times 100 formats
                // as "1250", since the "0" pattern drops any fraction.
                price = String.valueOf(df.format(needPay * 100));
                notifyUrl = rspObj.getString("Notify_url");
                description = Util.getPinYin(name);
                info = new QibaoBaiPayInfo();
                info.setItem(item);
                info.setOrderNo(orderNo);
                info.setPrice(price);
                info.setNotifyUrl(notifyUrl);
                info.setDescription(description);
                new GBdpay(getActivity()).pay(info, handler);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

    }

    /**
     * 支付成功弹窗
     */
    class PaySuccessfullDialog {
        /**
         * Shown after a confirmed payment. Create it, call showDialog, then initView, then
         * initEvent, because initEvent needs the buttons that initView finds.
         */
        private final View view;
        private final Dialog dialog;
        private ImageView tvDismiss;
        private Button btnBuy;
        private Button btnSee;

        public PaySuccessfullDialog(Context context) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.fragment_paymode_successful_dialog, null);
            // The Dialog is built on the fragment's activity rather than the context argument, so
            // the fragment must still be attached.
            dialog = new Dialog(getActivity(), R.style.dialog);
            dialog.setContentView(view);
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
            // The window is sized from the screen: two thirds of its width and a quarter of its
            // height. A 1080 by 1920 display gives 720 by 480.
            layoutParams.width = 2 * getActivity().getWindowManager().getDefaultDisplay().getWidth() / 3;
            layoutParams.height = height / 4;
            dialogWindow.setAttributes(layoutParams);
        }

        public void showDialog() {
            // Repeated calls while the dialog is visible do nothing.
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }

        public void initView() {
            btnBuy = (Button) view.findViewById(R.id.btn_fragment_paymode_successful_dialog_ensure);
            btnSee = (Button) view.findViewById(R.id.btn_fragment_paymode_successful_dialog_cancle);
            tvDismiss = (ImageView) view.findViewById(R.id.im_fragment_paymode_successful_dialog_dismiss);
        }

        /**
         * The ensure button jumps with false and the cancel-labelled button with true. The close
         * icon only dismisses the dialog.
         */
        public void initEvent() {
            btnBuy.setOnClickListener(v -> {
                dialog.dismiss();
                jump(false);
            });
            btnSee.setOnClickListener(v -> {
                dialog.dismiss();
                jump(true);
            });
            tvDismiss.setOnClickListener(v -> dialog.dismiss());
        }

    }

    /**
     * Restarts MainActivity with the boolean extra "paied" and finishes the current host activity,
     * so the checkout screens close.
     */
    private void jump(boolean type) {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.putExtra("paied", type);
        getActivity().startActivity(intent);
        getActivity().finish();
    }

    /**
     * Default callback address. handerCreateOrderSuccess overwrites it with the response's
     * NotifyUrl, and it is only logged there.
     */
    private String AliNotifyUrl = "http://interface.pay.example/AlipayYuePayment/CallBack/";// 回调地址
    public static final int GYT_VERSION_CODE = 64;
    /**
     * The only action the receiver below reacts to; onAttach registers for exactly this action.
     */
    public static final String AUTH_JUMP_ACTION = "cn.mividor.android.qibaoqbzauthorization";
    /**
     * Registered on the host activity in onAttach and unregistered in onDestroy. It sets
     * isAuthSuccess and the authorization button state from the "isSuccess" extra. A missing extra
     * counts as failure.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (intent.getAction().equals(AUTH_JUMP_ACTION)) {
                String result = intent.getStringExtra("result");
                boolean isSuccess = intent.getBooleanExtra("isSuccess", false);
                LogUtils.LogI("result : " + result);
                LogUtils.LogI("isSuccess : " + isSuccess);
                if (isSuccess) {
                    isAuthSuccess = true;
                    etAuthorizationCode.setText("授权成功");
                    etAuthorizationCode.setTextColor(getActivity().getResources().getColor(R.color.app_update_nomal));
                    btnAuthorization.setClickable(false);
                    btnAuthorization.setEnabled(false);
                    btnAuthorization.setBackgroundResource(R.drawable.fragment_dialog_btncancel_back);
                } else {
                    // Failure re-enables the authorization button. The "result" text is toasted
                    // only when it is non-empty.
                    isAuthSuccess = false;
                    etAuthorizationCode.setHint(R.string.hint_get_authorization);
                    btnAuthorization.setClickable(true);
                    btnAuthorization.setEnabled(true);
                    btnAuthorization.setBackgroundResource(R.drawable.fragment_dialog_btn_back);
                    if (!TextUtils.isEmpty(result)) {
                        Util.showToast(getActivity(), result);
                    }
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the activity returned by getActivity, which should be the same one it
        // was registered on in onAttach.
        if (myReceiver != null) {
            getActivity().unregisterReceiver(myReceiver);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // onAttach runs before onCreate, so the receiver is listening before any view exists. A
        // broadcast arriving before onCreateView would touch views that are still null.
        super.onAttach(activity);
        IntentFilter filter = new IntentFilter();
        filter.addAction(AUTH_JUMP_ACTION);
        getActivity().registerReceiver(myReceiver, filter);
    }

}
