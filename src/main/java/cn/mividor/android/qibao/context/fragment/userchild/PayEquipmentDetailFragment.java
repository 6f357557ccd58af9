/*
 * A detail screen for one paid order item, passed in through the fragment arguments. onCreate
 * reads the item and sets up the image loader. onCreateView inflates the layout, sets the action
 * bar title and up button, then runs initView and initEvent in that order. initView binds the
 * widgets and passes the item code and a type id to the web view. initEvent then fills the image
 * and text fields, so it needs the fields that initView has already bound.
 */
package cn.mividor.android.qibao.context.fragment.userchild;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.model.QibaoPayItem;
import cn.mividor.android.qibao.utils.Util;
import cn.mividor.android.qibao.widget.QBXMLWebView;
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;

import net.tsz.afinal.FinalBitmap;

public class PayEquipmentDetailFragment extends Fragment {
    private Button btnPay;
    private ImageView imagItemIcon;
    private TextView tvPayState;
    private TextView tvContentType;
    private TextView tvContentName;
    private TextView tvContentLevel;
    private TextView tvOrderTime;
    private TextView tvPrice;
    private ProgressBar progressBar;
    private TextView tvCode;
    private FinalBitmap bitmap;
    private QBXMLWebView xmlView;


    private QibaoPayItem qibaoItem;

    private RelativeLayout relPayBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBefore();
    }

    /**
     * @funtion 在onCreateView执行之前的初始化
     */
    private void initBefore() {
        bitmap = FinalBitmap.create(getActivity());
        // The fragment must be created with arguments holding a serializable QibaoPayItem under
        // "itemDetail". Both initView and initEvent read qibaoItem without a null check.
        qibaoItem = (QibaoPayItem) getArguments().getSerializable("itemDetail");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_payequipment_detail, null);
        ((QibaoActionBarActivity) getActivity()).getSupportActionBar()
                .setTitle("订单详情");
        ((QibaoActionBarActivity) getActivity()).getSupportActionBar()
                .setDisplayHomeAsUpEnabled(true);
        initView(v);
        initEvent();
        return v;
    }

    private void initView(View v) {
        tvPayState = (TextView) v.findViewById(R.id.tv_pay_order_state_content);
        imagItemIcon = (ImageView) v.findViewById(R.id.imag_pay_item_icon);
        tvContentType = (TextView) v.findViewById(R.id.tv_pay_content_type);
        tvContentName = (TextView) v.findViewById(R.id.tv_pay_content_name);
        tvContentLevel = (TextView) v.findViewById(R.id.tv_pay_content_level);
        tvOrderTime = (TextView) v.findViewById(R.id.tv_pay_order_time);
        tvPrice = (TextView) v.findViewById(R.id.tv_pay_price);
        progressBar = (ProgressBar) v.findViewById(R.id.progressbar_paydetail);
        relPayBar = (RelativeLayout) v.findViewById(R.id.rel_pay_bar);
        tvCode = (TextView) v.findViewById(R.id.tv_pay_code);
        btnPay = (Button) v.findViewById(R.id.btn_fragment_buy);
        // The pay button and progress bar are hidden, and initEvent later hides the pay bar too,
        // so this screen only displays the order.
        btnPay.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        xmlView = (QBXMLWebView) v.findViewById(R.id.xml_view);
        // The type id is worked out from both the base type and the specific type, so the web view
        // gets one id that covers both levels.
        xmlView.setWebInfo(qibaoItem.getItemInfoCode(), Util.getGoodTypeId(qibaoItem.getItemTypeBase(),
                qibaoItem.getItemType()));

    }

    private void initEvent() {
        relPayBar.setVisibility(View.GONE);
        // 显示订单图片
        String url = qibaoItem.getItemImage();
        String[] type = url.split("/");
        String getType = type[3];
        bitmap.display(imagItemIcon, Util.getPayImgUrl(getType));

        // 显示订单的状态等
        if (qibaoItem.getSaleType() != null) {
            tvPayState.setText(qibaoItem.getSaleType());
        }
        // Uses the specific type when it is non-empty and otherwise falls back to the base type.
        // If both are empty, the view keeps its layout text.
        if (qibaoItem.getItemType() == null || qibaoItem.getItemType().length() == 0) {
            if (qibaoItem.getItemTypeBase() != null && qibaoItem.getItemTypeBase().length() != 0) {
                tvContentType.setText(qibaoItem.getItemTypeBase());
            }
        } else {
            tvContentType.setText(qibaoItem.getItemType());
        }
        tvContentName.setText(qibaoItem.getItemName());
        tvContentLevel.setText(qibaoItem.getItemLevel() + "级");
        tvCode.setText("物品编号:" + qibaoItem.getItemInfoCode());
        if (qibaoItem.getEndTradingTime() != null
                && qibaoItem.getEndTradingTime().length() != 0) {
            // Slashes in the end trading time become dashes, so "a/b/c" shows as "a-b-c". An empty
            // or null time leaves the view unchanged.
            String orderTime = "订单时间：" + qibaoItem.getEndTradingTime().replace("/", "-");
            tvOrderTime.setText(orderTime);
        }
        tvPrice.setText(qibaoItem.getShowItemPrice());
    }

}
