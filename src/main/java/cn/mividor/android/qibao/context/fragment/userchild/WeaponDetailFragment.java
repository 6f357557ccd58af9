/*
 * Shows the details of one sale item that arrives as a serialized argument and lets the user order
 * it. onCreateView reads the item and turns its current state name into an integer type. It then
 * binds the views in init, fills them in initData and registers the order callbacks in initEvent.
 * The type decides which remaining-time label is shown and whether the order button is hidden.
 * When an order is accepted, the item, the type and the order data are passed in a Bundle to a
 * PaymentModeFragment that replaces this screen.
 */
package cn.mividor.android.qibao.context.fragment.userchild;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mividor.android.qibao.HandledApplication;
import cn.mividor.android.qibao.Qibao;
import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.context.MainActivity;
import cn.mividor.android.qibao.context.paypage.PaymentModeFragment;
import cn.mividor.android.qibao.model.QibaoSaleSu;
import cn.mividor.android.qibao.utils.Util;
import cn.mividor.android.qibao.widget.EquipDetailWidget;
import cn.mividor.android.qibao.widget.QBXMLWebView;
import cn.mividor.android.qibao.widget.QibaoActionBarActivity;
import cn.mividor.android.qibao.widget.QibaoFragment;

import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class WeaponDetailFragment extends QibaoFragment {

    private TextView tvEquipmentLevel, tvEquipmentName, tvEquipmentReform, tvEquipmentRemainingTime;
    private ImageView ivEquipmentImg;
    private TextView tvEquipmentRmb;
    LinearLayout mLlBuy;
    private QBXMLWebView xmlView;
    private TextView tvEquipmentCode;
    private ProgressBar progressbar_equmpdetail;
    /**
     * State code taken from Util.gettype on the item's current state name. -1, 3 and 4 hide the
     * order button, and the switch in initData picks the time label from it.
     */
    private int type;
    // 饰品的所有属性
    private QibaoSaleSu qibaoItem;
    private FinalBitmap bitmap;
    private RelativeLayout order_status;
    private TextView tv_state, tv_sale_endtime;
    private EquipDetailWidget ew_equipmentfo;
    private Qibao qibao;
    private Button btnPay;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        qibao = new Qibao((HandledApplication) getActivity().getApplication());
        View rootView = inflater.inflate(R.layout.fragment_equipment_detail, null);
        bitmap = FinalBitmap.create(getActivity());
        // 拿到传递过来的数据
        qibaoItem = (QibaoSaleSu) getArguments().getSerializable("itemDetail");
        Log.e("QBZ", "WeaponDetailFragment qibaoitem is" + qibaoItem);
        if (qibaoItem.getCurrentStateName() != null) {
            Log.e("QBZ", "WeaponDetailFragment qibaoitem getCurrentStateName is" + qibaoItem.getCurrentStateName());
        } else {
            Log.e("QBZ", "WeaponDetailFragment qibaoitem getCurrentStateName is null");
        }
        // type must be set before init runs, because init reads it to decide whether to hide
        // btnOrder.
        type = Util.gettype(qibaoItem.getCurrentStateName());
        // init has to come before initData, since initData writes into the views that init looks
        // up.
        init(inflater, rootView);
        initData();

        // 标题
        ((QibaoActionBarActivity) getActivity()).getSupportActionBar()
                .setTitle(qibaoItem.getItemTypeBase() + "信息");
        ((QibaoActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initEvent();
        return rootView;
    }
    private void initEvent() {

        this.initSuperEvent();
        // Every callback except onPayFragment changes the progress bar. onInit shows it, and both
        // the rejected and the accepted outcome hide it again before going on.
        setOrderListener(new QibaoFragment.OrderClickListener() {
            @Override
            public void onInit() {
                progressbar_equmpdetail.setVisibility(View.VISIBLE);
            }
            @Override
            public void onUnlegalityOrder(String message) {
                progressbar_equmpdetail.setVisibility(View.GONE);
                Util.showToast(getActivity(), message);
            }
            @Override
            public void onLegalityOrder(Map<String, String> orderData) {
                progressbar_equmpdetail.setVisibility(View.GONE);
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                Bundle bdl = new Bundle();
                // The payment screen gets the whole item, the state type, the order id from key
                // "gpayOrderId" and the amount to pay, which is read from the "message" entry of
                // orderData.
                bdl.putSerializable("object", qibaoItem);
                bdl.putInt("type", type);
                bdl.putString("order",orderData.get("gpayOrderId"));
                bdl.putString("detailtype",qibaoItem.getItemTypeBase());
                bdl.putString("buyerPayAmount",orderData.get("message"));
                // The new PaymentModeFragment is pushed onto the "User" stack first. The fragment
                // returned by currentActivity afterwards is the one that gets the arguments and
                // replaces fl_main.
                MainActivity.fragmentStack.get("User").pushActivity(new PaymentModeFragment());
                Fragment fragment = MainActivity.fragmentStack.get("User").currentActivity();
                fragment.setArguments(bdl);
                ft.replace(R.id.fl_main, fragment);
                ft.setCustomAnimations(android.R.anim.fade_in,
                        android.R.anim.fade_out);
                // Adding to the back stack lets the back key return from payment to this detail
                // screen.
                ft.addToBackStack(null);
                ft.commit();
            }
            @Override
            public void onPayFragment() {

            }
        },qibaoItem,false,0);
    }

    private void init(LayoutInflater inflater, View rootView) {
        tvEquipmentLevel = (TextView) rootView
                .findViewById(R.id.equipment_detail_level);
        tvEquipmentName = (TextView) rootView
                .findViewById(R.id.equipment_detail_name);
        tvEquipmentReform = (TextView) rootView
                .findViewById(R.id.tv_detail_endtime);
        ivEquipmentImg = (ImageView) rootView
                .findViewById(R.id.equipment_detail_img);
        // These layout params replace the ones from the XML with a fixed 120 by 120 size, measured
        // in raw pixels.
        ivEquipmentImg.setLayoutParams(new RelativeLayout.LayoutParams(120, 120));
        tvEquipmentRemainingTime = (TextView) rootView
                .findViewById(R.id.equipment_detail_publicend);
        tvEquipmentRmb = (TextView) rootView
                .findViewById(R.id.equipment_detail_rmb);
        mLlBuy = (LinearLayout) rootView.findViewById(R.id.inc_equip_buy);
        xmlView = (QBXMLWebView) rootView
                .findViewById(R.id.xml_view);
        tvEquipmentCode = (TextView) rootView
                .findViewById(R.id.quipment_detail_itemid);
        progressbar_equmpdetail = (ProgressBar) rootView.findViewById(R.id.progressbar_equmpdetail);
        order_status = (RelativeLayout) rootView.findViewById(R.id.order_status);
        tv_state = (TextView) rootView.findViewById(R.id.tv_state);
        tv_sale_endtime = (TextView) rootView.findViewById(R.id.tv_sale_endtime);
        btnPay=(Button)rootView.findViewById(R.id.btn_fragment_buy);
        initSuperView(inflater, rootView);
        // 这些状态下不显示下单按钮
        if (type == -1 || type == 3 || type == 4) {
            // btnOrder is inherited from QibaoFragment, and this check runs only after
            // initSuperView. For example, type 3 still shows a publicity time in initData, but the
            // user can't order.
            btnOrder.setVisibility(View.GONE);
        }
    }

    private void initData() {
        tvEquipmentLevel.setText(qibaoItem.getItemLevel() + "级");
        tvEquipmentName.setText(qibaoItem.getItemTypeBase() + " "
                + qibaoItem.getItemName());
        // Types 0 and 1 get the remaining sale-time label, 2 and 3 the remaining publicity-time
        // label, and 4 the remaining auction-time label. Any other value, such as -1, hides the
        // text.
        switch (type) {
            case 0:
            case 1:
                tvEquipmentRemainingTime
                        .setText("剩余出售时间："
                                + qibaoItem.getBusinessValidDate());
                break;
            case 2:
            case 3:
                tvEquipmentRemainingTime
                        .setText("剩余公示时间："
                                + qibaoItem.getBusinessValidDate());
                break;
            case 4:
                tvEquipmentRemainingTime
                        .setText("剩余拍卖时间："
                                + qibaoItem.getBusinessValidDate());
                break;
            default:tvEquipmentRemainingTime.setVisibility(View.GONE);
                break;
        }
        // If the price is null, the text view keeps whatever the layout set.
        if (qibaoItem.getShowItemPrice() != null) {
            Log.e("QBZ", "qibaoItem getShowItemPrice is not null");
            tvEquipmentRmb.setText(qibaoItem.getShowItemPrice());
        }
        if (qibaoItem.getBusinessEndDate() != null) {
            Log.e("QBZ", "qibaoItem getBusinessEndDate is not null");
            // The 'T' between the date and time parts becomes a space, so a value like "dateTtime"
            // shows as "date time".
            tvEquipmentReform.setText(qibaoItem.getBusinessEndDate().replace("T", " "));
        } else {
            // A missing end date also hides the remaining-time text, even if the switch above had
            // filled it in.
            tvEquipmentReform.setVisibility(View.GONE);
            tvEquipmentRemainingTime.setVisibility(View.GONE);
            tv_sale_endtime.setVisibility(View.GONE);
        }
        // The empty-string prefix turns the code into text, so a null code shows as "null".
        tvEquipmentCode.setText(""
                + qibaoItem.getItemInfoCode());
        progressbar_equmpdetail.setVisibility(View.GONE);
        bitmap.display(ivEquipmentImg,Util.getUserImageUrl(qibaoItem.getItemImage()));
        // The web view is told which item to show by its info code and by a goods type id built
        // from both the base type and the type.
        xmlView.setWebInfo(qibaoItem.getItemInfoCode(),
                Util.getGoodTypeId(qibaoItem.getItemTypeBase(),
                        qibaoItem.getItemType()));

        // A non-null state wins over the sale type. When both are null, order_status keeps the
        // visibility given in the layout.
        if(qibaoItem.getState()!=null){
            order_status.setVisibility(View.VISIBLE);
            tv_state.setText(qibaoItem.getState());
        }else if(qibaoItem.getSaleType()!=null){
            order_status.setVisibility(View.VISIBLE);
            tv_state.setText(qibaoItem.getSaleType());
        }
    }

}
