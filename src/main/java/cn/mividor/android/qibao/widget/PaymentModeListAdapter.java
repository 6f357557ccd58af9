/*
 * Renders a list of payment-method keys as rows, each with a label, an icon and, for one method, a
 * balance, and highlights the row the user picked. The owner passes the keys and the selected
 * index through setdata. getView then matches each key by substring against a fixed sequence of
 * markers. Each match picks a label and an index into the parallel img/img_on icon arrays, and the
 * selected index gets the "on" icon and a grey row background. The balance shown on the Gpay row
 * is read from the static PaymentModeFragment.Gobanlance each time the row is drawn.
 */
package cn.mividor.android.qibao.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.context.paypage.PaymentModeFragment;

import java.util.ArrayList;
import java.util.List;

public class PaymentModeListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private TextView paymodebalance;
    private TextView paymodename;
    private ImageView paymodeimage;
    private List<String> paymodenamelist;
    /**
     * Index of the selected row. -1 matches no position, so no row is highlighted until setdata
     * supplies one.
     */
    private int clickposition=-1;
    /**
     * Normal icons, indexed by the pos that each branch of getView chooses. img_on must keep the
     * same order so that one index selects the same method in both arrays.
     */
    private int[]img={R.drawable.go_pay,R.drawable.zhifubo_pay,R.drawable.weixin_pay,
            R.drawable.caifutong_pay,R.drawable.baiduqianbao_pay,R.drawable.lianlian_pay,
            R.drawable.payunionpay};
    private int[]img_on={R.drawable.go_pay_on,R.drawable.zhifubo_pay_on,R.drawable.weixin_pay_on,
            R.drawable.caifutong_pay_on,R.drawable.baiduqianbao_pay_on,R.drawable.lianlian_pay_on,
            R.drawable.payunionpay_on};

    public PaymentModeListAdapter(Context context) {
        super();
        inflater = LayoutInflater.from(context);
        paymodenamelist = new ArrayList<String>();
    }

    /**
     * Replaces the list by reference and records the selected index without calling
     * notifyDataSetChanged, so the caller must refresh the view. petlist must be non-null because
     * its size is logged at once.
     */
    public void setdata(List<String> petlist,int position) {

        paymodenamelist = petlist;
        Log.i("QBZ_GY", "paymodenamelistSize  : " + paymodenamelist.size() + "........" + paymodenamelist.toString());
        clickposition=position;

    }

    @Override
    public int getCount() {
        return paymodenamelist.size();
    }

    @Override
    public Object getItem(int arg0) {
        return paymodenamelist.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View converview, ViewGroup parent) {
        // A recycled row without a tag is replaced by a freshly inflated row. Otherwise the
        // ViewHold stored in its tag is reused so the child views need no new findViewById
        // lookups.
        if (converview == null || converview.getTag() == null) {
            converview = inflater.inflate(R.layout.widget_paymentmode_item, null);
        }

        ViewHold viewholder = (ViewHold) converview.getTag();
        if (viewholder == null) {
            viewholder = new ViewHold();
            viewholder.tvPaymodename = (TextView) converview.findViewById(R.id.paymentmode_item_tv);
            viewholder.imPaymode = (ImageView) converview.findViewById(R.id.paymentmode_item_iv);
            viewholder.tvBalance=(TextView) converview.findViewById(R.id.paymentmode_balance_item_tv);
            converview.setTag(viewholder);
        }
        // Keys are matched with contains in this fixed order, and the first match wins. For
        // example, a key "UnionPay_01" falls through every earlier branch to the last one and uses
        // icon index 6.
        if (paymodenamelist.get(position).contains("Alipay")) {
            int pos=1;
            viewholder.tvPaymodename.setText("支付宝支付");
            // Rows are recycled, so each branch sets the balance visibility explicitly; otherwise
            // a view that the Gpay branch hid would stay hidden.
            viewholder.tvBalance.setVisibility(View.VISIBLE);
            if(clickposition!=position)viewholder.imPaymode.setBackgroundResource(img[pos]);
            else viewholder.imPaymode.setBackgroundResource(img_on[pos]);
        } else if (paymodenamelist.get(position).contains("WeiXinPay")) {
            int pos=2;
            viewholder.tvPaymodename.setText("微信支付");
            viewholder.tvBalance.setVisibility(View.VISIBLE);
            if(clickposition!=position)viewholder.imPaymode.setBackgroundResource(img[pos]);
            else viewholder.imPaymode.setBackgroundResource(img_on[pos]);
        } else if (paymodenamelist.get(position).contains("TenPay")) {
            int pos=3;
            viewholder.tvPaymodename.setText("财付通支付");
            viewholder.tvBalance.setVisibility(View.VISIBLE);
            if(clickposition!=position)viewholder.imPaymode.setBackgroundResource(img[pos]);
            else viewholder.imPaymode.setBackgroundResource(img_on[pos]);
        }else if(paymodenamelist.get(position).contains("Gpay")){
            int pos=0;
            // A balance of "-1" hides the balance text. Any other value is shown in brackets after
            // the currency sign, so "12.50" appears as that amount.
            if(PaymentModeFragment.Gobanlance.equals("-1")){
                viewholder.tvPaymodename.setText("光宇Go购余额支付");
                viewholder.tvBalance.setVisibility(View.GONE);
            }else{
                viewholder.tvBalance.setVisibility(View.VISIBLE);
                viewholder.tvPaymodename.setText("光宇Go购余额支付");
                viewholder.tvBalance.setText("(余额：￥"+PaymentModeFragment.Gobanlance+")");
            }
            if(clickposition!=position)viewholder.imPaymode.setBackgroundResource(img[pos]);
            else viewholder.imPaymode.setBackgroundResource(img_on[pos]);
        }else if(paymodenamelist.get(position).contains("BaiFu")){
            int pos=4;
            viewholder.tvPaymodename.setText("百度钱包");
            viewholder.tvBalance.setVisibility(View.VISIBLE);
            if(clickposition!=position)viewholder.imPaymode.setBackgroundResource(img[pos]);
            else viewholder.imPaymode.setBackgroundResource(img_on[pos]);
        }else if(paymodenamelist.get(position).contains("LianLianPay")){
            int pos=5;
            viewholder.tvPaymodename.setText("连连支付");
            viewholder.tvBalance.setVisibility(View.VISIBLE);
            if(clickposition!=position)viewholder.imPaymode.setBackgroundResource(img[pos]);
            else viewholder.imPaymode.setBackgroundResource(img_on[pos]);
        }else if(paymodenamelist.get(position).contains("UnionPay")){
            int pos=6;
            viewholder.tvPaymodename.setText("银联支付");
            viewholder.tvBalance.setVisibility(View.VISIBLE);
            if(clickposition!=position)viewholder.imPaymode.setBackgroundResource(img[pos]);
            else viewholder.imPaymode.setBackgroundResource(img_on[pos]);
        }

        // The background is set on both paths because a recycled row may still carry the highlight
        // of the previously selected position.
        if(clickposition==position){
            converview.setBackgroundColor(Color.parseColor("#CFCFCF"));
        }else{
            converview.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        return converview;
    }

    class ViewHold {
        TextView tvPaymodename;
        ImageView imPaymode;
        TextView tvBalance;
    }

}
