/*
 * Shows a purchase item's summary (name, level, code, price and time info) taken from the fragment
 * arguments, then loads the available payment modes and the Go balance asynchronously and lets the
 * user pick a mode and confirm. Tapping a row reveals the bottom pay bar and computes the buyer
 * fee, mode fee and total from the matching QibaoPaymentModeItem; listname and paymodeitemlist are
 * kept index-aligned so one list position selects both. Confirming runs the chosen mode's request
 * on a worker thread, and the replies come back as Message codes to the shared handler, which
 * toggles the progress bar, shows toasts or calls the matching payment wrapper. The Go branch
 * checks lock state and role-sale state, then opens GyyxGoFragment when the balance covers the
 * sum, or, through OrderDialog, PaymentGoFragment for the remainder.
 */
package cn.mividor.android.qibao.context.paypage;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.mividor.android.lib.LongTimeTaskAdapter;
import cn.mividor.android.lib.web.GyNetworkException;
import cn.mividor.android.qibao.HandledApplication;
import cn.mividor.android.qibao.Qibao;
import cn.mividor.android.qibao.QibaoConstant;
import cn.mividor.android.qibao.QibaoRemote;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.context.MainActivity;
import cn.mividor.android.qibao.model.QibaoBaiPayInfo;
import cn.mividor.android.qibao.model.QibaoCheckRoleSaleState;
import cn.mividor.android.qibao.model.QibaoCheckState;
import cn.mividor.android.qibao.model.QibaoItem;
import cn.mividor.android.qibao.model.QibaoPaymentModeItem;
import cn.mividor.android.qibao.model.QibaoSaleSu;
import cn.mividor.android.qibao.model.QibaoUnPayItem;
import cn.mividor.android.qibao.model.QibaoWXPaymentOrderItem;
import cn.mividor.android.qibao.onlinepayment.GAlipay;
import cn.mividor.android.qibao.onlinepayment.GBdpay;
import cn.mividor.android.qibao.onlinepayment.GWxpay;
import cn.mividor.android.qibao.onlinepayment.ResultChecker;
import cn.mividor.android.qibao.paysdk.PaysuccessfullDialog;
import cn.mividor.android.qibao.utils.CacheManager;
import cn.mividor.android.qibao.utils.DataTimeUtil;
import cn.mividor.android.qibao.utils.LogUtils;
import cn.mividor.android.qibao.utils.Util;
import cn.mividor.android.qibao.widget.PaymentModeListAdapter;
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付方式选择页面：加载支付方式列表和Go余额，并按所选支付方式发起支付。
 */
public class PaymentModeFragment extends Fragment implements IWXAPIEventHandler{
    /**
     * Image loader that fills iv_pamentmode from the item's image URL in initView.
     */
    private FinalBitmap bitmap;
    private TextView tv_pamentmode_name, tv_pamentmodename_level,
            tv_pamentmodename_id, tv_pamentmodename_rmb, tv_pamentmodename_remains,
            tv_pamentmodename_deaditem;    //支付页的展示传输过去的信息如名字价格等
    private ListView paymodelist;
    /**
     * Names of the shown payment modes, in the same order as paymodeitemlist; a clicked row
     * position indexes both lists, and the adapter receives this list through setdata.
     */
    private ArrayList<String> listname = new ArrayList<String>();
    private PaymentModeListAdapter adapter;
    private QibaoItem item;
    private QibaoUnPayItem unpayitem;
    private QibaoSaleSu collecteditem;
    /**
     * Filled in initView from whichever item type object holds; showprice has its commas stripped
     * there and any "¥" removed again before it is parsed or displayed.
     */
    private String name, level, oderid, showprice;
    private DecimalFormat df;
    private ProgressBar paymentmode_pb;
    private RelativeLayout relPayMode;
    private String odertime, image;
    /**
     * Serialized item from the "object" argument; the code handles QibaoItem, QibaoSaleSu and
     * QibaoUnPayItem and forwards it unchanged to the next fragment.
     */
    private Object object;
    private TextView tvBuyPoundage, tvPayModePoundage, tvSumPrice;
    private Button btnPayOk, btnPayCancel;
    private String buyerPayAmount; // 支付总价
    private String detailtype;//在需要提传输一个信息是否点击时查看详情，还是从订单中过来
    // 0、1显示出售时间，2、3显示公示时间
    private int type = 0;
    /**
     * Set from the adapter item on a row click and matched with contains(...) on confirm; the
     * cancel button puts it back to "none", which makes confirm refuse.
     */
    private String payMode = "none";    //未选择支付方式时为none

    /**
     * Static, so the value is shared by every instance; "-1" means the balance is not loaded or
     * the load failed, and the Go branch refuses to continue while it holds that value. A
     * successful load stores it formatted with "0.00".
     */
    public static String Gobanlance = "-1";
    /**
     * 0 means no role-sale check is running; gyyxGoPay sets it to 1 before starting the AsyncTask
     * and every result branch sets it back to 0, so taps made while a check is pending start no
     * second request.
     */
    int askServerFlag = 0;
    private String common_param = "";
    private String validate_method = "";
    private String validate_code = "";
    private String password = "";    //密码，可空
    /**
     * Total the buyer pays, parsed from the buyerPayAmount argument; every payment request amount
     * is built from it, and it is compared against the Go balance.
     */
    private double paySum;
    private String token;
    private String order;    //订单号在前界面传过来
    /**
     * Index of the selected row, -1 until a row is clicked; the confirm button reads
     * listname.get(position) only after payMode is not "none", which in this class happens only
     * after a row click.
     */
    private int position = -1;//判断是选择的支付方式
    /**
     * The fee strings in this field and the two below are captured from the chosen mode on click;
     * llblance and baidubalance are later added to paySum to form the amount sent to the SDK
     * wrapper.
     */
    private String alibalance;//支付宝支付手续费
    private String llblance;
    private String baidubalance;
    /**
     * Overwritten with the server's "NotifyUrl" value when an order reply reaches
     * handerCreateOrderSuccess.
     */
    private String AliNotifyUrl = "http://interface.payment.example/AlipayYuePayment/CallBack/";
    /**
     * Sent as the device identifier in each getWXitem request.
     */
    private String device_code = "" + QibaoConstant.MacAddress;//设备识别码
    /**
     * Buyer fee set in setRmb as paySum minus the item price, for example 102.00 minus 100.00
     * gives 2.00; OrderDialog forwards it as "assure_fee_Rmb", so a row must have been clicked
     * before that dialog runs.
     */
    private BigDecimal Assure_Fee_Rmb;//买家手续费
    private List<QibaoPaymentModeItem> paymodeitemlist = new ArrayList<QibaoPaymentModeItem>();

    /**
     * Created in initBefore; supplies the access token and the two async requests started in
     * onCreateView.
     */
    private Qibao qibao;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.LogI("支付方式页面。。。。");
        View view = inflater.inflate(R.layout.fragment_paymentmode, null);
        initBefore(inflater);
        initView(view);
        initEvent(inflater);
        BigDecimal bigDecimal = Util.getBigDecimal(paySum);
        // paySum is converted to a BigDecimal so the server can return modes and fees for this
        // order amount.
        qibao.getPaymentModeItemList(order, bigDecimal, itemadapter).execute();
        // Cleared before the request so a value left by another instance in the static field is
        // not used while this load is pending.
        Gobanlance = "-1";
        qibao.getGobalance(token, Goadapter).execute();
        return view;
    }

    /**
     * Needs fragment arguments to be set and the host activity to be a QibaoActionBarActivity
     * whose application is a HandledApplication; otherwise the reads or casts throw.
     */
    private void initBefore(LayoutInflater inflater) {
        bitmap = FinalBitmap.create(getActivity());
        // 获取传递过来的数据
        object = getArguments().getSerializable("object");
        type = getArguments().getInt("type");
        order = getArguments().getString("order");
        buyerPayAmount = getArguments().getString("buyerPayAmount");
        // Converts the amount string to a double; this value drives every later amount
        // calculation.
        paySum = Util.customPraseDouble(buyerPayAmount);
        Log.i("GYYX_SDK", "buyerPayAmount : " + buyerPayAmount + "  ,paySum : " + paySum);
        // 在传入这个值detailtype标示这个时查看详情还是点击支付
        detailtype = getArguments().getString("detailtype");

        qibao = new Qibao((HandledApplication) getActivity().getApplication());
        ((QibaoActionBarActivity) getActivity()).getSupportActionBar().setTitle("选择支付方式");
        ((QibaoActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        token = qibao.getAccessToken().getAccessToken();// 获取token令牌
        LogUtils.LogI("token obtained: " + (token != null));

        // Two-decimal formatter, for example 12.5 becomes "12.50"; it is used for the displayed
        // fees and totals, the Go balance and the request amounts.
        df = new DecimalFormat("0.00");

    }

    /**
     * Binds the views, attaches the payment mode adapter, then fills the header from object
     * according to its runtime type.
     */
    private void initView(View root) {
        paymodelist = (ListView) root.findViewById(R.id.lv_paymentmode);
        adapter = new PaymentModeListAdapter(getActivity());
        paymodelist.setAdapter(adapter);

        tvBuyPoundage = (TextView) root.findViewById(R.id.buyers_poundage);
        tvPayModePoundage = (TextView) root.findViewById(R.id.pamentmode_poundage);
        tvSumPrice = (TextView) root.findViewById(R.id.sum_price);

        btnPayOk = (Button) root.findViewById(R.id.bt_payment_ok);
        btnPayCancel = (Button) root.findViewById(R.id.bt_payment_cancel);

        relPayMode = (RelativeLayout) root.findViewById(R.id.rel_fragment_paymode_pay);// 底部充值View

        tv_pamentmode_name = (TextView) root.findViewById(R.id.tv_pamentmode_name);// 顶部名称
        iv_pamentmode = (ImageView) root.findViewById(R.id.iv_pamentmode);// 顶部图片
        tv_pamentmodename_level = (TextView) root.findViewById(R.id.tv_pamentmodename_level);// 顶部等级
        tv_pamentmodename_remains = (TextView) root.findViewById(R.id.tv_pamentmodename_remains);// 顶部剩余时间
        tv_pamentmodename_deaditem = (TextView) root.findViewById(R.id.tv_pamentmodename_deaditem);// 顶部结束时间

        tv_pamentmodename_id = (TextView) root.findViewById(R.id.tv_pamentmodename_id);// 商品编号
        tv_pamentmodename_rmb = (TextView) root.findViewById(R.id.tv_pamentmodename_rmb);// 商品金额

        paymentmode_pb = (ProgressBar) root.findViewById(R.id.paymentmode_pb);
        // 进入数据处理
        if (object instanceof QibaoItem) {
            item = (QibaoItem) object;
            name = item.getItemName();
            // Rebirth items show "转生" plus the rebirth level, for example rebirth level 3 gives
            // "转生3级"; other items show the plain level, so 80 gives "80级".
            if (item.getRebirthTimes() > 0) {
                if (item.getRebirthLevel() == null) {
                    level = "转生";
                } else {
                    level = "转生" + item.getRebirthLevel() + "级";
                }
            } else {
                level = item.getItemLevel() + "级";
            }
            oderid = "" + item.getItemInfoCode();
            // Commas are removed so setRmb can parse the price, for example "1,200.00" becomes
            // "1200.00".
            showprice = item.getCurrentItemPrice().replace(",", "");
            image = item.getItemImage();

            // Types 0 and 1 show the sale end time, types 2 and 3 the public display end time; the
            // remaining time is measured from the current clock, and the end time has its "T"
            // separator replaced by a space for display.
            switch (type) {
                case 0:
                case 1:
                    if (item.getBusinessEndDate() != null) {
                        String endtime = item.getBusinessEndDate();
                        tv_pamentmodename_remains.setText("剩余出售时间："
                                + Util.getTimeDifference(endtime, System.currentTimeMillis()));
                        tv_pamentmodename_deaditem.setText("出售结束时间："
                                + endtime.replace("T", " "));
                    }
                    break;
                case 2:
                case 3:
                    if (item.getPublicEndDate() != null) {
                        String endtime = item.getPublicEndDate();
                        tv_pamentmodename_remains.setText("剩余公示时间："
                                + Util.getTimeDifference(endtime, System.currentTimeMillis()));
                        tv_pamentmodename_deaditem.setText("公示结束时间："
                                + endtime.replace("T", " "));
                    }
                    break;
                default:
                    break;
            }

            // QibaoItem uses the small image URL; the other two item types use the user image URL.
            bitmap.display(iv_pamentmode, Util.getSmallImgUrl(image));
        } else if (object instanceof QibaoSaleSu) {
            // For this type the valid date text is shown as given and the end-time view is hidden.
            collecteditem = (QibaoSaleSu) object;
            name = collecteditem.getItemName();
            level = "" + collecteditem.getItemLevel();
            oderid = "" + collecteditem.getItemInfoCode();
            showprice = collecteditem.getShowItemPrice().replace(",", "");
            image = collecteditem.getItemImage();

            switch (type) {
                case 0:
                case 1:
                    tv_pamentmodename_remains.setText("剩余出售时间："
                            + collecteditem.getBusinessValidDate());
                    tv_pamentmodename_deaditem.setVisibility(View.GONE);
                    break;
                case 2:
                case 3:
                    tv_pamentmodename_remains.setText("剩余公示时间："
                            + collecteditem.getBusinessValidDate());
                    tv_pamentmodename_deaditem.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

            bitmap.display(iv_pamentmode, Util.getUserImageUrl(image));
        } else if (object instanceof QibaoUnPayItem) {
            unpayitem = (QibaoUnPayItem) object;
            name = unpayitem.getItemName();
            level = "" + unpayitem.getItemLevel();
            oderid = "" + unpayitem.getItemInfoCode();
            showprice = unpayitem.getShowItemPrice().replace(",", "");
            image = unpayitem.getItemImage();
            odertime = unpayitem.getOrderTime();
            // An unpaid order that has an order time shows that time in place of the sale or
            // public display times.
            if (odertime != null) {
                tv_pamentmodename_deaditem.setVisibility(View.GONE);
                tv_pamentmodename_remains.setText("订单时间：" + odertime);
            } else {
                switch (type) {
                    case 0:
                    case 1:
                        if (unpayitem.getBusinessEndDate() != null) {
                            String endtime = unpayitem.getBusinessEndDate();
                            tv_pamentmodename_remains.setText("剩余出售时间："
                                    + Util.getTimeDifference(endtime, System.currentTimeMillis()));
                            tv_pamentmodename_deaditem.setText("出售结束时间："
                                    + endtime.replace("T", " "));
                        }
                        break;
                    case 2:
                    case 3:
                        if (unpayitem.getPublicEndDate() != null) {
                            String endtime = unpayitem.getPublicEndDate();
                            tv_pamentmodename_remains.setText("剩余公示时间："
                                    + Util.getTimeDifference(endtime, System.currentTimeMillis()));
                            tv_pamentmodename_deaditem.setText("公示结束时间："
                                    + endtime.replace("T", " "));
                        }

                        break;
                    default:
                        break;
                }
            }

            bitmap.display(iv_pamentmode, Util.getUserImageUrl(image));

        }
        tv_pamentmode_name.setText(name);
        tv_pamentmodename_level.setText(level);
        tv_pamentmodename_id.setText(oderid);
        // Any "¥" is stripped before the "￥" prefix is added, so the symbol appears once.
        tv_pamentmodename_rmb.setText("￥" + showprice.replace("¥", ""));

    }

    /**
     * The inflater is captured so the Go branch can later inflate OrderDialog from inside the
     * listener callbacks.
     */
    private void initEvent(final LayoutInflater inflater) {

        paymodelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Records the selection, shows the pay bar and passes the selected index to the
                // adapter for highlighting. The branches match by substring and the first match
                // wins; the Alipay, BaiFu and LianLianPay branches also keep the mode fee as a
                // string for later amount calculations.
                position = pos;
                payMode = (String) adapter.getItem(pos);
                relPayMode.setVisibility(View.VISIBLE);
                adapter.setdata(listname, pos);
                adapter.notifyDataSetChanged();
                if (listname.get(pos).contains("Gpay")) {
                    LogUtils.LogI("点击了·Gpay。。。");
                    setRmb(pos);
                } else if (listname.get(pos).contains("TenPay")) {
                    LogUtils.LogI("点击了·TenPay。。。");
                    setRmb(pos);
                } else if (listname.get(pos).contains("WeiXinPay")) {
                    LogUtils.LogI("点击了·weixinpay。。。");
                    setRmb(pos);
                } else if (listname.get(pos).contains("Alipay")) {
                    LogUtils.LogI("点击了·AlipayGpay。。。");
                    //支付宝余额支付
                    setRmb(pos);
                    alibalance = paymodeitemlist.get(pos).getFee_Rmb().toString();
                } else if (listname.get(pos).contains("BaiFu")) {
                    setRmb(pos);
                    baidubalance = paymodeitemlist.get(pos).getFee_Rmb().toString();
                } else if (listname.get(pos).contains("LianLianPay")) {
                    LogUtils.LogI("点击了·LianlianPay。。。");
                    setRmb(pos);
                    //此运行是LL支付
                    llblance = paymodeitemlist.get(pos).getFee_Rmb().toString();
                } else if (listname.get(pos).contains("UnionPay")) {
                    LogUtils.LogI("点击了·UnionPay  pay。。。");
                    setRmb(pos);
                }
            }

            private void setRmb(int pos) {
                // Buyer fee is total minus item price, both converted through double; for example
                // paySum 102.0 and showprice "¥100.00" give 2.00.
                Assure_Fee_Rmb = Util.getBigDecimal(paySum).subtract(Util.getBigDecimal(Double.parseDouble(showprice.replace("¥", ""))));
                Log.i("GYYX_SDK", "Assure_Fee_Rmb : " + String.valueOf(Assure_Fee_Rmb));
                // The buyer fee line is hidden only when the difference is exactly zero.
                if (Assure_Fee_Rmb.doubleValue() == 0) {
                    tvBuyPoundage.setVisibility(View.INVISIBLE);
                } else {
                    tvBuyPoundage.setText("买家手续费：￥" + String.valueOf(Assure_Fee_Rmb));

                }
                tvPayModePoundage.setText("支付方式手续费：￥"
                        + df.format(paymodeitemlist.get(pos).getFee_Rmb()));
                // Total shown is the mode's Rmb plus its fee, for example 102.00 plus 0.61
                // displays "￥102.61".
                BigDecimal mSumText = paymodeitemlist.get(pos).getRmb()
                        .add(paymodeitemlist.get(pos).getFee_Rmb());

                tvSumPrice.setText("￥" + df.format(mSumText));
            }
        });


        // 确认支付
        btnPayOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("GYYX_SDK", "payMode  : " + payMode);
                LogUtils.LogI("确认支付============》" + payMode);
                // A second tap within the interval DataTimeUtil measures is ignored, so one tap
                // cannot start two payment requests.
                if (DataTimeUtil.backIsDoubleClick()) {
                    LogUtils.LogI("doubleClick");
                    return;
                }
                if (payMode.equals("none")) {
                    Util.showToast(getActivity(), "请选择付款方式");
                    return;
                }
                // 网络请求不能在UI线程中执行
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // Gpay, TenPay and LianLianPay are matched against payMode, the rest
                        // against the row name at position; the network calls run on this worker
                        // thread, and results reach the UI through handler.
                        if (payMode.contains("Gpay")) {
                            LogUtils.LogI("使用了光宇购去服务器查看，乾坤锁和手机验证");
                            gyyxGoPay(inflater);
                        } else if (payMode.contains("TenPay")) {
                            qibao.cftPayInit("", "", token, order, Util.getBigDecimal(paySum), "", payMode, handler, getActivity());
                        } else if (payMode.contains("LianLianPay")) {
                            qibao.llPayInit(order, token, Util.getBigDecimal(paySum), password, validate_method, validate_code, handler, getActivity());
                        } else if (listname.get(position).contains("Alipay")) {//position代表选择的支付方式在数组中的下标位置
                            // Message 71 shows the progress bar; sending it through handler moves
                            // that view change off this worker thread onto the handler's thread.
                            Message msg = new Message();
                            msg.what = 71;
                            handler.sendMessage(msg);
                            // The amount goes through the "0.00" string so the BigDecimal has
                            // exactly two decimals, for example 99.5 becomes 99.50 instead of the
                            // binary expansion of the double.
                            BigDecimal bigDecimal = new BigDecimal(df.format(paySum));
                            LogUtils.LogI(".............................." + validate_code);
                            try {
                                // The same remote call serves all four remaining modes; only the
                                // last argument differs between "AlipayYuePayment",
                                // "WeiXinPayment", "BaiFu" and "unionpay". A JSONException is only
                                // printed.
                                QibaoRemote.getWXitem("qibaotest", order, token, device_code, bigDecimal, password, validate_method,
                                        validate_code, common_param, "android", handler,"AlipayYuePayment");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (listname.get(position).contains("WeiXinPay")) {
                            Message msg = new Message();
                            msg.what = 71;
                            handler.sendMessage(msg);
                            BigDecimal bigDecimal = new BigDecimal(df.format(paySum));
                            try {
                                QibaoRemote.getWXitem("qibaotest", order, token, device_code, bigDecimal, password, validate_method,
                                        validate_code, common_param, "android", handler, "WeiXinPayment");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (listname.get(position).contains("BaiFu")) {
                            Message msg = new Message();
                            msg.what = 71;
                            handler.sendMessage(msg);
                            BigDecimal bigDecimal = new BigDecimal(df.format(paySum));
                            try {
                                QibaoRemote.getWXitem("qibaotest", order, token, device_code, bigDecimal, password, validate_method,
                                        validate_code, common_param, "android", handler,"BaiFu");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (listname.get(position).contains("UnionPay")) {
                            Message msg = new Message();
                            msg.what = 71;
                            handler.sendMessage(msg);
                            BigDecimal bigDecimal = new BigDecimal(df.format(paySum));
                            try {
                                QibaoRemote.getWXitem("qibaotest", order, token, device_code, bigDecimal, password, validate_method,
                                        validate_code, common_param, "android", handler, "unionpay");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();

            }
        });

        // 取消支付
        btnPayCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐藏底部支付栏
                payMode = "none";
                relPayMode.setVisibility(View.GONE);
                adapter.setdata(listname, -1);
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Blocking network call, run only from the AsyncTask's doInBackground; a network or JSON error
     * returns null, which the caller reports as a network problem.
     */
    private QibaoCheckRoleSaleState gyyxGoPayCheckRoleSaleLock(String order_id) {
        LogUtils.LogI("没有出售过角色");
        QibaoCheckRoleSaleState checkState = null;
        try {
            checkState = QibaoRemote.getSaleRoleState(token, order_id);
        } catch (GyNetworkException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return checkState;
    }

    /**
     * Runs on the confirm button's worker thread: the phone-lock check is a blocking call, and the
     * rest is posted to handler. There, the Go balance must be loaded and at least one of the
     * key-lock and phone validations must not be "false" before the role-sale check starts.
     */
    private void gyyxGoPay(final LayoutInflater inflater) {
        final QibaoCheckState checkState = Util.checkPhoneLock(qibao);
        if (checkState == null) {
            LogUtils.LogI("......checkState is null....");
            Util.showToast(getActivity(), "请检查您的网络");
            return;
        }
        LogUtils.LogI("gyyxGoPay : " + checkState.getCode());

//		 先关闭,防止跳跃性弹出对话框

        Message msg = new Message();
        // Message 72 hides the progress bar.
        msg.what = 72;
        handler.sendMessage(msg);
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (Gobanlance.equals("-1")) {
                    Util.showToast(getActivity(), "Go余额获取失败，请返回重试");
                    return;
                }
                if (checkState == null) {
                    Util.showToast(getActivity(), "请检查您的网络");
                    return;
                } else {
                    // Go pay is refused only when both flags are the string "false"; any other
                    // pair of values lets the flow continue.
                    if (checkState.getIs_Ekey_Validate().equals("false") && checkState.getIs_Phone_Validate().equals("false")) {
                        Util.showToast(getActivity(), "您的主乾坤锁和手机认证均不符合条件，不能使用Go购支付");
                        return;
                    } else {
                        // 显示进度条
                        Message message = new Message();
                        message.what = 71;
                        handler.sendMessage(message);
                        // The flag admits one role-sale check at a time; a tap made while a check
                        // is running does nothing.
                        if (askServerFlag == 0) {
                            askServerFlag = 1;
                            new AsyncTask<Integer, Integer, QibaoCheckRoleSaleState>() {

                                @Override
                                protected QibaoCheckRoleSaleState doInBackground(
                                        Integer... params) {
                                    LogUtils.LogI("访问服务器，查看是否出售过角色");
                                    return gyyxGoPayCheckRoleSaleLock(order);
                                }

                                @Override
                                protected void onPostExecute(
                                        QibaoCheckRoleSaleState result) {

                                    // The progress bar shown by message 71 is hidden as soon as
                                    // the check returns, whatever the outcome.
                                    Message msg = new Message();
                                    msg.what = 72;
                                    handler.sendMessage(msg);
                                    if (result == null) {
                                        Util.showToast(getActivity(), "请检查您的网络!");
                                        askServerFlag = 0;
                                        return;
                                    } else {
                                        // Code 400 is only logged; the decision below depends on
                                        // isSuccess alone.
                                        if (result.getCode() == 400) {
                                            LogUtils.LogI("400状态码的返回结果：" + result.getMessage());
                                        }
                                    }

                                    // isSuccess "false" lets the purchase continue, "true" shows
                                    // the server message and stops, and any other value is
                                    // reported as a network problem.
                                    if ("false".equals(result.getIsSuccess())) {

                                        LogUtils.LogI("没有出售过角色，执行购go支付流程");
                                        // The balance is parsed back from its formatted string. If
                                        // it covers paySum the whole sum is paid in Go; otherwise
                                        // the shortfall is offered elsewhere, for example paySum
                                        // 120 with balance 50 leaves needpay 70.
                                        Double balance = Util.customPraseDouble(Gobanlance);
                                        if (paySum <= balance) {
                                            onlyGoPay(balance, checkState);
                                        } else {
                                            askServerFlag = 0;
                                            double needpay = paySum - balance;
                                            OrderDialog orderDialog = new OrderDialog(inflater);
                                            orderDialog.showDialog();
                                            // initView must run before initEvent, because
                                            // initEvent attaches listeners to the buttons that
                                            // initView looks up.
                                            orderDialog.initView();
                                            orderDialog.initEvent(checkState, balance, needpay);

                                        }
                                        askServerFlag = 0;
                                    } else if ("true".equals(result.getIsSuccess())) {
                                        Util.showToast(getActivity(), result.getMessage());
                                        askServerFlag = 0;
                                    } else {
                                        Util.showToast(getActivity(), "请检查您的网络");
                                        askServerFlag = 0;
                                        return;
                                    }
                                }
                            }.execute();
                        }
                    }
                }
            }
        });

    }

    /**
     * Go支付直接付款.
     */
    private void onlyGoPay(double blance, QibaoCheckState checkState) {
        // Pushes a new GyyxGoFragment onto the MainActivity.fragmentStack entry chosen from the
        // item type, then shows that stack's current fragment with the arguments built here. The
        // transaction replaces fl_main and is added to the back stack, so Back returns to this
        // page.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        if (object instanceof QibaoItem) {
            bundle.putSerializable("object", (QibaoItem) object);
        } else if (object instanceof QibaoUnPayItem) {
            bundle.putSerializable("object", (QibaoUnPayItem) object);
        } else if (object instanceof QibaoSaleSu) {
            bundle.putSerializable("object", (QibaoSaleSu) object);
        }
        bundle.putInt("type", type);
        bundle.putString("order", order);
        bundle.putDouble("blance", blance);
        bundle.putDouble("paySum", paySum);
        bundle.putString("payMode", payMode);
        bundle.putString("detailtype", detailtype);
        bundle.putSerializable("checkState", checkState);
        // The fragment is pushed first and then read back with currentActivity(), so the arguments
        // are set on the instance the stack now holds.
        MainActivity.fragmentStack.get(Util.getFragmentFrom(object)).pushActivity(new GyyxGoFragment());
        Fragment fragment = MainActivity.fragmentStack.get(Util.getFragmentFrom(object)).currentActivity();
        fragment.setArguments(bundle);
        transaction.replace(R.id.fl_main, fragment);
        transaction.setCustomAnimations(android.R.anim.fade_in,
                android.R.anim.fade_out);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    // 支付方式列表
    private LongTimeTaskAdapter<List<QibaoPaymentModeItem>> itemadapter = new LongTimeTaskAdapter<List<QibaoPaymentModeItem>>() {

        @Override
        public void OnComplete(List<QibaoPaymentModeItem>... result) {
            if (listname != null) {
                if (listname.size() > 0) {
                    listname.clear();
                    paymodeitemlist.clear();
                }

            }
            if (result[0] != null) {
                for (QibaoPaymentModeItem item : result[0]) {

                    if ((!item.getName().equals("TenPay")) && (!item.getName().equals("WeiXinPay"))) {
                        listname.add(item.getName());
                        Log.e("gj", "支付方式集合。的item==" + item.getName());
                        paymodeitemlist.add(item);// 获取支付方式列表中名称的集合
                    }

                }

                LogUtils.LogI("listName : " + String.valueOf(listname));
                paymentmode_pb.setVisibility(View.INVISIBLE);
                adapter.setdata(listname, -1);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void OnError(String message) {
            // Hides the loading bar and asks the user to go back and retry; the lists keep
            // whatever they held before.
            paymentmode_pb.setVisibility(View.INVISIBLE);
            Util.showToast(getActivity(), "支付数据加载失败，请返回重试");
        }

    };

    /**
     * Stores the loaded balance formatted to two decimals in the static field and refreshes the
     * list; a null result puts back the "-1" marker that blocks Go pay.
     */
    private LongTimeTaskAdapter<Double> Goadapter = new LongTimeTaskAdapter<Double>() {

        @Override
        public void OnComplete(Double... result) {
            if (result[0] != null) {
                Gobanlance = df.format(result[0]);
                adapter.notifyDataSetChanged();
            } else {
                Gobanlance = "-1";
            }

        }
    };

    private LongTimeTaskAdapter<QibaoWXPaymentOrderItem> WXadapter = new LongTimeTaskAdapter<QibaoWXPaymentOrderItem>() {

        @Override
        public void OnComplete(QibaoWXPaymentOrderItem... result) {
        }
    };
    private ImageView iv_pamentmode;

    /**
     * Dialog offered when the Go balance is smaller than paySum. The constructor inflates and
     * sizes it, then callers run showDialog, initView and initEvent, with initView always before
     * initEvent.
     */
    class OrderDialog {
        private View view;
        private Dialog dialog;
        private TextView tvTitle;
        private Button btnEnsure, btnCancel;

        public OrderDialog(LayoutInflater inflater) {
            view = inflater
                    .inflate(R.layout.fragment_paymode_dialog, null);
            dialog = new Dialog(getActivity(), R.style.dialog);
            dialog.setContentView(view);
            Window window = dialog.getWindow();
            // 宽为屏幕的2/3，高为屏幕的1/4
            WindowManager.LayoutParams wl = window.getAttributes();
            // On a 1080 by 1920 screen this gives a width of 720 and a height of 480.
            int h = getActivity().getWindowManager().getDefaultDisplay()
                    .getHeight();
            wl.width = (getActivity().getWindowManager().getDefaultDisplay()
                    .getWidth() * 2) / 3;
            wl.height = h / 4;
            window.setAttributes(wl);
            setUnDisapper();
        }

        /**
         * Touches outside the dialog do not dismiss it, so the user must pick one of its two
         * buttons.
         */
        public void setUnDisapper() {
            dialog.setCanceledOnTouchOutside(false);
        }

        /**
         * Shows the dialog only when it is not already showing, so repeated calls do not stack it.
         */
        public void showDialog() {
            if (dialog == null) {
                return;
            } else {
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        }

        public void initView() {
            tvTitle = (TextView) view
                    .findViewById(R.id.tv_fragment_paymode_dialog_title);
            btnEnsure = (Button) view
                    .findViewById(R.id.btn_fragment_paymode_dialog_ensure);
            btnCancel = (Button) view
                    .findViewById(R.id.btn_fragment_paymode_dialog_cancle);
            tvTitle.setText(Html
                    .fromHtml("<font color = 'red'>您的余额不足支付商品，</font>是否使用其它支付方式继续支付不足部分？"));
        }

        /**
         * The paySum parameter hides the field: the caller passes the shortfall, so the next
         * fragment's "paySum" is the amount still owed and "blance" is the Go balance.
         */
        public void initEvent(final QibaoCheckState checkState,
                              final double blance,
                              final double paySum) {
            btnEnsure.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                    FragmentTransaction transaction = getFragmentManager()
                            .beginTransaction();
                    Bundle b = new Bundle();
                    if (object instanceof QibaoItem) {
                        b.putSerializable("object", (QibaoItem) object);
                    } else if (object instanceof QibaoUnPayItem) {
                        b.putSerializable("object", (QibaoUnPayItem) object);
                    } else if (object instanceof QibaoSaleSu) {
                        b.putSerializable("object", (QibaoSaleSu) object);
                    }
                    b.putInt("type", type);
                    b.putString("order", order);
                    b.putDouble("blance", blance);
                    b.putDouble("paySum", paySum);
                    // 将这个详情界面传过去
                    b.putString("detailtype", detailtype);
                    // Reads the buyer fee that setRmb stored when the row was clicked.
                    b.putDouble("assure_fee_Rmb", Assure_Fee_Rmb.doubleValue());
                    // 将过来的listName去掉光宇购
                    for (int i = 0; i < listname.size(); i++) {
                        if (listname.get(i).contains("光宇Go")) {
                            listname.remove(i);
                        }
                    }
                    b.putStringArrayList("paylist", listname);
                    b.putString("payMode", payMode);
                    b.putSerializable("checkState", checkState);
                    // The trimmed list is also stored in CacheManager under "temp" and "paymode".
                    CacheManager.set("temp", "paymode", listname);
                    MainActivity.fragmentStack.get(Util.getFragmentFrom(object)).pushActivity(new PaymentGoFragment());
                    Fragment fragment = MainActivity.fragmentStack.get(Util.getFragmentFrom(object)).currentActivity();
                    fragment.setArguments(b);
                    transaction.replace(R.id.fl_main, fragment);
                    transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                    transaction.addToBackStack(null);
                    // commitAllowingStateLoss lets the transaction commit even after the activity
                    // state has been saved; in that case it can be lost when the state is
                    // restored.
                    transaction.commitAllowingStateLoss();
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });
        }

    }

    @Override
    public void onReq(BaseReq arg0) {

    }

    @Override
    public void onResp(BaseResp resp) {
        resp.getType();
    }

    /**
     * Receives the result codes from the payment requests and SDK wrappers. Each case hides or
     * shows the progress bar, shows a toast or starts the next payment step. Returning false lets
     * the Handler's own handleMessage run as well.
     */
    private android.os.Handler handler = new android.os.Handler(new android.os.Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 5:
                    Bundle bundle = msg.getData();
                    String result = bundle.getString("resultStatus");
                    Boolean success = bundle.getBoolean("success");
                    // The success dialog is shown and the "paied" cache cleared only when
                    // resultStatus equals "9000" (ignoring case) and success is true; any other
                    // reply is ignored.
                    if ("9000".equalsIgnoreCase(result) && success) {
                        PaysuccessfullDialog dialog = new PaysuccessfullDialog(
                                PaymentModeFragment.this.getActivity());
                        dialog.showDialog();
                        dialog.initView();
                        dialog.initEvent();
                        CacheManager.clearAssignCache("paied");
                    }

                    break;
                // Hides the progress bar and passes the whole message to the union pay helper.
                case 83:
                    Log.i("gj", "getOrderidSuccess : " + msg);
                    paymentmode_pb.setVisibility(View.INVISIBLE);
                    Util.userUnionPaySdk(msg, getActivity());
                    break;
                case 650:
                // msg.obj must be a String here; it is shown as is.
                case 750:
                    Util.showToast(getActivity(), (String) msg.obj);
                    break;
                case 64:
                    paymentmode_pb.setVisibility(View.INVISIBLE);
                    handerCreateOrderSuccessWX(msg);
                    break;

                // Passes the message and the order number to the TenPay helper without touching
                // the progress bar.
                case 65:
                    Util.useCFTPaySdk(msg, order, getActivity());
                    break;

                case 68:
                    paymentmode_pb.setVisibility(View.INVISIBLE);
                    handerCreateOrderSuccess(msg);
                    break;
                case 70:
                    paymentmode_pb.setVisibility(View.INVISIBLE);
                    Util.showToast(getActivity(), "创建充值订单失败");
                    break;

                case 71:
                    paymentmode_pb.setVisibility(View.VISIBLE);
                    break;

                case 72:
                    paymentmode_pb.setVisibility(View.INVISIBLE);
                    break;
                case 73:
                    paymentmode_pb.setVisibility(View.INVISIBLE);
                    // The tip is extracted from the reply string; when none is found the generic
                    // "订单异常" text is shown.
                    String hmsg = Util.extractTips((String) msg.obj);
                    if (hmsg == null) {
                        hmsg = "订单异常";
                    }
                    Util.showToast(getActivity(), hmsg);
                    break;

                case 74:
                    paymentmode_pb.setVisibility(View.INVISIBLE);
                    Util.showToast(getActivity(), "网络异常");
                    break;

                case 75:
                    // The LL amount is total plus the LL fee, for example 100.00 plus "0.50" gives
                    // 100.50.
                    BigDecimal tempsum = Util.getBigDecimal(paySum + Util.customPraseDouble(llblance));
                    Util.useLLPaySdk(tempsum, msg, name, getActivity());
                    break;

                case 76:
                    paymentmode_pb.setVisibility(View.INVISIBLE);
                    handerCreateOrderSuccessBF(msg);
                    break;

                case 77://支付结果回调
                    Bundle bundl = (Bundle) msg.obj;
                    String tradeStatus = bundl.getString("tradeStatus");
                    String payDesc = bundl.getString("payDesc");
                    // Success needs tradeStatus "0" and a checkSign result of 2; statuses "1" to
                    // "4" each show their own toast, and any other status shows nothing. Duration
                    // 0 is Toast.LENGTH_SHORT.
                    if ("0".equals(tradeStatus)) {
                        if (ResultChecker.checkSign(payDesc) == 2) {
                            PaysuccessfullDialog dialog1 = new PaysuccessfullDialog(
                                    PaymentModeFragment.this.getActivity());
                            dialog1.showDialog();
                            dialog1.initView();
                            dialog1.initEvent();

                            CacheManager.clearAssignCache("paied");
                        } else {
                            Toast.makeText(PaymentModeFragment.this.getActivity(), "返回结果验签不通过", 0).show();
                        }
                    } else if ("1".equals(tradeStatus)) {
                        Toast.makeText(PaymentModeFragment.this.getActivity(), "支付处理中", 0).show();
                    } else if ("2".equals(tradeStatus)) {
                        Toast.makeText(PaymentModeFragment.this.getActivity(), "取消", 0).show();
                    } else if ("3".equals(tradeStatus)) {
                        Toast.makeText(PaymentModeFragment.this.getActivity(), "不支持该种支付方式", 0).show();
                    } else if ("4".equals(tradeStatus)) {
                        Toast.makeText(PaymentModeFragment.this.getActivity(), "无效的登录状态", 0).show();
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Reads "Message", "NotifyUrl" and "data" from the reply; on "success" it hands data to
     * GAlipay with handler for the result, otherwise it shows the message. A missing key is only
     * printed, and the user sees nothing.
     */
    protected void handerCreateOrderSuccess(Message msg) {
        Log.e("gj", "调用支付宝支付。。。。");
        // The parsed fee is discarded; only the parse itself runs.
        Util.customPraseDouble(alibalance).doubleValue();

        JSONObject jsonObject = (JSONObject) msg.obj;
        try {
            String message = jsonObject.getString("Message");
            AliNotifyUrl = jsonObject.getString("NotifyUrl");
            String data = jsonObject.getString("data");
            if (message.equals("success")) {
                GAlipay gAlipay = new GAlipay(getActivity());
                gAlipay.pay(data, handler);
            } else {
                Util.showToast(getActivity(), message);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }


    /**
     * @Description 下单成功后调起微信支付
     */
    protected void handerCreateOrderSuccessWX(Message msg) {
        // The reply uses a lowercase "message" key. app_id is held in signstr and partner_id in
        // str, and GWxpay.pay gets them in that order, followed by prepay id, nonce, time stamp,
        // package and sign.
        JSONObject jsonObject = (JSONObject) msg.obj;
        try {
            String message = jsonObject.getString("message");
            if (message.equals("success")) {
                String prepayid = jsonObject.getString("prepay_id");
                String noncestr = jsonObject.getString("nonce_str");
                String signstr = jsonObject.getString("app_id");
                String str = jsonObject.getString("partner_id");
                String packagestr = jsonObject.getString("package_value");
                String stamptimestr = jsonObject.getString("time_stamp");
                String packagesignstr = jsonObject.getString("sign");

                GWxpay gwxpay = new GWxpay(getActivity());
                // Payment is started only when the WeChat app is installed and supports the API;
                // otherwise a toast explains why.
                if (gwxpay.isWXAppInstalled() && gwxpay.isWXAppSupportAPI()) {
                    gwxpay.pay(signstr, str, prepayid, noncestr, stamptimestr, packagestr, packagesignstr, "privatedata");
                } else {
                    Util.showToast(getActivity(), "微信未安装或版本不支持支付");
                }
            } else {
                Util.showToast(getActivity(), message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description 下单成功后打开财付通支付页面
     */
    protected void handerCreateOrderSuccessCFT(Message msg) {
        // msg.obj must carry the token id as a String; it is passed to GyyxCftPayActivity along
        // with the order number.
        String tokenId = (String) msg.obj;
        Intent intent = new Intent();
        intent.setClass(getActivity(), GyyxCftPayActivity.class);
        intent.putExtra("tokenId", tokenId);
        intent.putExtra("order", order);
        intent.putExtra("privatedata", "privatedata");
        startActivity(intent);
    }

    /**
     * @Description 下单成功后调起百付支付
     */
    private void handerCreateOrderSuccessBF(Message msg) {
        // Builds the payment info from the reply when "Result" is "success"; any other result
        // shows nothing. Item and description use the pinyin of the item name.
        JSONObject jsonObject = (JSONObject) msg.obj;
        DecimalFormat decimalFormat = new DecimalFormat("0");
        try {
            String result = jsonObject.getString("Result");
            if (result.equals("success")) {
                QibaoBaiPayInfo qibaoBaiPayInfo = new QibaoBaiPayInfo();
                qibaoBaiPayInfo.setItem(Util.getPinYin(name));
                qibaoBaiPayInfo.setDescription(Util.getPinYin(name));
                qibaoBaiPayInfo.setOrderNo(jsonObject.getString("RechargeOrderId"));
                // 金额以分为单位
                qibaoBaiPayInfo.setPrice(String.valueOf(decimalFormat.format((paySum + Util.customPraseDouble(baidubalance)) * 100)));
                qibaoBaiPayInfo.setNotifyUrl(jsonObject.getString("Notify_url"));
                GBdpay gBdpay = new GBdpay(getActivity());
                gBdpay.pay(qibaoBaiPayInfo, handler);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
