/*
 * Shows the details of one unpaid equipment order, or of an item when it has no order time yet,
 * and leads on to payment. onCreate reads the item from the "itemDetail" argument and creates the
 * Qibao client and FinalBitmap loader. onCreateView sets the title and calls initView to register
 * an order listener with the parent QibaoFragment and find the widgets; initEvent then fills them
 * from the item. Among the listener's callbacks, only onPayFragment does any work: it opens
 * PaymentModeFragment with the order code and the amount to pay.
 */
package cn.mividor.android.qibao.context.fragment.userchild;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

/**
 * 装备武器订单订单详情
 *
 */
public class UnPayEquipmentDetailFragment extends QibaoFragment {

    private TextView tvPayState, tvContentType, tvContentName, tvContentLevel, tvOrderTime,
            tvPrice,tvCode;
    private ImageView imagItemIcon;
    private FinalBitmap bitmap;
    private ProgressBar progressBar;
    private Qibao qibao;
    private QibaoUnPayItem qibaoUnpayItem;
    private QBXMLWebView xmlView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBefore();
    }

    private void initBefore() {
        qibao = new Qibao((HandledApplication) getActivity().getApplication());
        bitmap =FinalBitmap. create(getActivity());
        // The arguments must hold a QibaoUnPayItem under "itemDetail"; if there is no arguments
        // bundle, this line throws.
        qibaoUnpayItem = (QibaoUnPayItem) getArguments().getSerializable("itemDetail");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payequipment_detail,
                null);
        ((QibaoActionBarActivity) getActivity()).getSupportActionBar().setTitle("订单详情");
        // An item with no order time is not an order yet, so the title changes to item details.
        if(qibaoUnpayItem.getOrderTime()==null){
            ((QibaoActionBarActivity) getActivity()).getSupportActionBar().setTitle("商品详情");
        }
        ((QibaoActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initView(view,inflater);
        initEvent();
        return view;

    }

    private void initView(View view,LayoutInflater inflater) {
        // The item, the flag true and 0 go to the parent together with the listener; onInit,
        // onLegalityOrder and onUnlegalityOrder do nothing here.
        setOrderListener(new OrderClickListener() {
            @Override
            public void onInit() {

            }

            @Override
            public void onPayFragment() {
                FragmentTransaction transaction = getFragmentManager()
                        .beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putSerializable("object", qibaoUnpayItem);
                bundle.putString("detailtype", "装备武器");
                bundle.putInt("type", 0);
                bundle.putString("order", Util.getGpayOrder(qibaoUnpayItem.getGpayOrderCode(),qibaoUnpayItem.getSaleType()));
                // The amount to pay is the service charge plus the shown price, after "¥" and
                // thousands commas are stripped. For example, "1,200.5" and "¥3,000" give 4200.5,
                // which is formatted as "4200.50". A text that is not numeric throws
                // NumberFormatException.
                double  g=( Double.parseDouble(qibaoUnpayItem.getAssureServiceCharge().replace(",", "")) + Double.parseDouble(qibaoUnpayItem.getShowItemPrice().replace("¥", "").replace(",", "")));
                DecimalFormat df=new DecimalFormat("0.00");
                bundle.putString("buyerPayAmount",df.format(g));
                // The new PaymentModeFragment is pushed and then read back as the stack's current
                // entry, which is the fragment that receives the bundle.
                MainActivity.fragmentStack.get("User").pushActivity(
                        new PaymentModeFragment());
                Fragment fragment = MainActivity.fragmentStack.get("User")
                        .currentActivity();
                fragment.setArguments(bundle);
                transaction.replace(R.id.fl_main, fragment);
                transaction.setCustomAnimations(android.R.anim.fade_in,
                        android.R.anim.fade_out);
                transaction.addToBackStack(null);
                transaction.commit();
            }

            @Override
            public void onLegalityOrder(Map<String, String> map ) {

            }

            @Override
            public void onUnlegalityOrder(String error) {

            }
        },qibaoUnpayItem,true,0);
        initSuperView(inflater,view);//使用父类的方法初始化控件视图
        tvPayState = (TextView) view.findViewById(R.id.tv_pay_order_state_content);//订单状态，出售中，已指定，锁定，取消中
        imagItemIcon = (ImageView) view.findViewById(R.id.imag_pay_item_icon);//获得物品图片
        tvContentType = (TextView) view.findViewById(R.id.tv_pay_content_type);//获得装备的类型，例如：斧头，双手剑等
        tvContentName = (TextView) view.findViewById(R.id.tv_pay_content_name);//获得物品名称
        tvContentLevel = (TextView) view.findViewById(R.id.tv_pay_content_level);//获得装备的等级
        tvOrderTime = (TextView) view.findViewById(R.id.tv_pay_order_time);//订单时间，物品未出售成功之前是商品信息详情，否则为订单详情
        tvPrice = (TextView) view.findViewById(R.id.tv_pay_price);//出售价格
        progressBar=(ProgressBar) view.findViewById(R.id.progressbar_paydetail);
        tvCode= (TextView) view.findViewById(R.id.tv_pay_code);
        progressBar.setVisibility(View.GONE);
        xmlView=(QBXMLWebView)view.findViewById(R.id.xml_view);
        // The web view gets the item's info code and a goods type id that Util derives from the
        // base type and type.
        xmlView.setWebInfo(qibaoUnpayItem.getItemInfoCode(), Util.getGoodTypeId(qibaoUnpayItem.getItemTypeBase(),qibaoUnpayItem.getItemType()));
    }

    private void initEvent() {
        super.initSuperEvent();
        // Only the fourth '/'-separated segment of the image path goes to getPayImgUrl;
        // "a/b/c/icon.png" yields "icon.png". A path with fewer than four segments throws
        // ArrayIndexOutOfBoundsException.
        String[] url=qibaoUnpayItem.getItemImage().split("/");
        bitmap.display(imagItemIcon, Util.getPayImgUrl(url[3]));
        // The state changes only when an appointed buyer role is set; otherwise this code leaves
        // the state text unchanged.
        if(qibaoUnpayItem.getItemAppointBuyRoleid()!=null){
            tvPayState.setText("已指定");
        }
        // Shows the item type, falling back to the base type when the type is null or empty; if
        // both are empty, the field is left unchanged.
        if(qibaoUnpayItem.getItemType()==null||qibaoUnpayItem.getItemType().length()==0){
           if(qibaoUnpayItem.getItemTypeBase()!=null&&qibaoUnpayItem.getItemTypeBase().length()!=0) tvContentType.setText(qibaoUnpayItem.getItemTypeBase());
        }else{
            tvContentType.setText(qibaoUnpayItem.getItemType());
        }
        tvContentName.setText(qibaoUnpayItem.getItemName());
        tvContentLevel.setText(qibaoUnpayItem.getItemLevel()+"级");
        tvCode.setText("物品编号:"+qibaoUnpayItem.getItemInfoCode());
        // Hidden for items that are not orders; otherwise each '/' in the time becomes '-', so
        // "a/b/c" is shown as "a-b-c".
        if (qibaoUnpayItem.getOrderTime() == null) {
            tvOrderTime.setVisibility(View.GONE);
        } else {
            tvOrderTime.setText("订单时间："+qibaoUnpayItem.getOrderTime().replace("/", "-"));
        }
        tvPrice.setText(qibaoUnpayItem.getShowItemPrice());
    }

}
