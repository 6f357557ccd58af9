/*
 * Shows one order or item that the equipment, pet and role screens do not cover, read from the
 * serializable "itemDetail" argument. onCreate reads the argument, onCreateView sets the title,
 * initView registers an order listener with the QibaoFragment superclass and binds the views, and
 * initEvent fills them in. Only the listener's onPayFragment does anything: it works out the total
 * the buyer pays and opens PaymentModeFragment through the "User" fragment stack. Game-currency
 * items show their name in a colour picked from its length, and prop items load their details into
 * a QBXMLWebView.
 */
package cn.mividor.android.qibao.context.fragment.userchild;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.mividor.android.qibao.HandledApplication;
import cn.mividor.android.qibao.Qibao;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.context.MainActivity;
import cn.mividor.android.qibao.context.paypage.PaymentModeFragment;
import cn.mividor.android.qibao.model.QibaoUnPayItem;
import cn.mividor.android.qibao.utils.Util;
import cn.mividor.android.qibao.widget.QBXMLWebView;
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;
import cn.mividor.android.qibao.widget.QibaoFragment;

import java.text.DecimalFormat;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class UnPayOtherDetailFragment extends QibaoFragment {
    private Qibao qibao;
    private FinalBitmap bitmap;
    private QibaoUnPayItem qibaoUnpayItem;
    private ImageView imagItemIcon;
    private TextView tvContentType, tvContentName, tvContentLevel, tvPayState, tvOrderTime, tvPrice, tvPayUse,
            tvDetailValue;
    private TextView tvCode;
    private ProgressBar bar;
    private QBXMLWebView xmlView;
    private LinearLayout linMoneyBlack;
    private String propdescription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iniBefore();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_payother_detail, null);
        ((QibaoActionBarActivity) getActivity()).getSupportActionBar().setTitle("订单详情");
        // A null order time switches the title to the item-details text, and initEvent then hides
        // the order-time row.
        if (qibaoUnpayItem.getOrderTime() == null) {
            ((QibaoActionBarActivity) getActivity()).getSupportActionBar().setTitle("商品详情");
        }
        ((QibaoActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initView(mView, inflater);
        initEvent();
        return mView;
    }

    /**
     * Runs in onCreate, so qibaoUnpayItem is already set when onCreateView reads its order time.
     * The arguments must be attached before this runs, as nextItemClick in UnPayFragment does.
     */
    private void iniBefore() {
        qibao = new Qibao((HandledApplication) getActivity().getApplication());
        Bundle data = getArguments();
        qibaoUnpayItem = (QibaoUnPayItem) data.getSerializable("itemDetail");
        bitmap = FinalBitmap.create(getActivity());
    }

    private void initView(final View mView, final LayoutInflater inflater) {
        // Registered before initSuperView and initSuperEvent run. Only onPayFragment has a body;
        // the other three callbacks do nothing.
        setOrderListener(new OrderClickListener() {

            @Override
            public void onUnlegalityOrder(String failMessage) {

            }

            @Override
            public void onPayFragment() {
                FragmentManager frameManager = getFragmentManager();
                FragmentTransaction transaction = frameManager.beginTransaction();
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("object", qibaoUnpayItem);
                mBundle.putString("detailtype", "问道币道具");
                mBundle.putInt("type", 0);
                // The order string is built by Util.getGpayOrder from the order code and the sale
                // type.
                mBundle.putString("order",
                        Util.getGpayOrder(qibaoUnpayItem.getGpayOrderCode(), qibaoUnpayItem.getSaleType()));
                // The total is the service charge with commas removed plus the price with "¥" and
                // commas removed. For example, "1,000.5" and "¥2,000" give 3000.5, formatted as
                // "3000.50". parseDouble throws NumberFormatException if either string still is
                // not a number after this clean-up.
                double everyMoney = Double.parseDouble(qibaoUnpayItem.getAssureServiceCharge().replace(",", ""))
                        + Double.parseDouble(
                                qibaoUnpayItem.getShowItemPrice().replace("¥", "").replace(",", ""));
                DecimalFormat df = new DecimalFormat("0.00");
                mBundle.putString("buyerPayAmount", df.format(everyMoney));
                // Follows the same push-then-read pattern as the list screen, so the payment
                // fragment is the current entry on the "User" stack.
                MainActivity.fragmentStack.get("User").pushActivity(new PaymentModeFragment());
                Fragment paymentMode = MainActivity.fragmentStack.get("User").currentActivity();
                paymentMode.setArguments(mBundle);
                transaction.replace(R.id.fl_main, paymentMode);
                transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                transaction.addToBackStack(null);
                transaction.commit();

            }

            @Override
            public void onLegalityOrder(Map<String, String> orderInfo) {

            }

            @Override
            public void onInit() {

            }
        }, qibaoUnpayItem, true, 0);
        initSuperView(inflater, mView);

        tvPayState = (TextView) mView.findViewById(R.id.tv_pay_order_state_content);
        imagItemIcon = (ImageView) mView.findViewById(R.id.imag_pay_item_icon);
        tvContentType = (TextView) mView.findViewById(R.id.tv_pay_content_type);
        tvContentName = (TextView) mView.findViewById(R.id.tv_pay_content_name);
        tvContentLevel = (TextView) mView.findViewById(R.id.tv_pay_content_level);
        tvOrderTime = (TextView) mView.findViewById(R.id.tv_pay_order_time);
        tvPrice = (TextView) mView.findViewById(R.id.tv_pay_price);
        tvPayUse = (TextView) mView.findViewById(R.id.tv_pay_use);
        bar = (ProgressBar) mView.findViewById(R.id.progressbar);
        tvCode = (TextView) mView.findViewById(R.id.tv_payother_code);
        linMoneyBlack = (LinearLayout) mView.findViewById(R.id.lin_money_black_show);
        tvDetailValue = (TextView) mView.findViewById(R.id.tv_detail_money_value);

        xmlView = (QBXMLWebView) mView.findViewById(R.id.xml_view);
    }

    private void initEvent() {

        initSuperEvent();
        // The icon name is the fourth segment of the image path split on "/". For example,
        // "p/q/r/s/t" gives "s", and a path with fewer than four segments throws
        // ArrayIndexOutOfBoundsException.
        String[] str = qibaoUnpayItem.getItemImage().split("/");
        String imgUrl = Util.getPayImgUrl(str[3]);
        bitmap.display(imagItemIcon, imgUrl);

        // Without an appointed buyer role, the state text keeps whatever the layout gives it.
        if (qibaoUnpayItem.getItemAppointBuyRoleid() != null) {
            tvPayState.setText("已指定");
        }
        // The type label prefers itemType and falls back to itemTypeBase; if both are null or
        // empty, the layout text stays.
        if (!(qibaoUnpayItem.getItemType() == null) && qibaoUnpayItem.getItemType().length() != 0) {
            tvContentType.setText(qibaoUnpayItem.getItemType());
        } else if (!(qibaoUnpayItem.getItemTypeBase() == null) && qibaoUnpayItem.getItemTypeBase().length() != 0) {
            tvContentType.setText(qibaoUnpayItem.getItemTypeBase());
        }
        tvContentName.setText(qibaoUnpayItem.getItemName());
        tvContentLevel.setText(qibaoUnpayItem.getItemLevel() + "级");
        tvCode.setText("物品编号:" + qibaoUnpayItem.getItemInfoCode());
        if (qibaoUnpayItem.getOrderTime() == null) {
            tvOrderTime.setVisibility(View.GONE);
        } else {
            // Slashes in the order time are turned into dashes, so "a/b/c" is shown as "a-b-c".
            tvOrderTime.setText("订单时间：" + qibaoUnpayItem.getOrderTime().replace("/", "-"));
        }
        tvPrice.setText(qibaoUnpayItem.getShowItemPrice());

        // The two special layouts are chosen only when itemTypeBase is non-null; any other type
        // keeps the tvPayUse row visible.
        if (qibaoUnpayItem.getItemTypeBase() != null) {
            if (qibaoUnpayItem.getItemTypeBase().equals("问道币") || "问道币".equals(qibaoUnpayItem.getItemType())) {
                tvPayUse.setVisibility(View.GONE);
                linMoneyBlack.setVisibility(View.VISIBLE);
                if (qibaoUnpayItem.getItemName() != null) {
                    int str_Length = qibaoUnpayItem.getItemName().length();
                    // The text colour comes from Util.getWhichColor, based on the length of the
                    // item name.
                    int ij = Util.getWhichColor(str_Length, getActivity());
                    tvDetailValue.setTextColor(ij);

                    tvDetailValue.setText(qibaoUnpayItem.getItemName());
                }
            } else if (qibaoUnpayItem.getItemTypeBase().equals("道具") || "道具".equals(qibaoUnpayItem.getItemType())) {
                bar.setVisibility(View.VISIBLE);
                tvPayUse.setVisibility(View.GONE);
                bar.setVisibility(View.GONE);
                xmlView.setVisibility(View.VISIBLE);
                // The web view is given the item code and a type id that Util.getGoodTypeId
                // derives from both type fields.
                xmlView.setWebInfo(qibaoUnpayItem.getItemInfoCode(),
                        Util.getGoodTypeId(qibaoUnpayItem.getItemTypeBase(), qibaoUnpayItem.getItemType()));
            }

        }

    }

}
