/*
 * Shows one bank card, as a bank icon and a line of text, in a row inflated from custom_spinner,
 * and lets the user pick another card from a list dialog. setData stores the BankCardInfo list,
 * resets current to 0, renders the first card and gives the same list to the dialog's adapter.
 * Tapping the click image opens the dialog. Tapping a row dismisses the dialog, stores the
 * position in current and re-renders the row. Both the row and every dialog item are filled by the
 * one setBank method, so they format cards alike. The context given to either constructor must be
 * an Activity, because the dialog casts it.
 */
package cn.mividor.android.qibao.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.model.BankCardInfo;
import cn.mividor.android.qibao.utils.Util;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 自定义的银行卡选择控件，点击后弹出银行卡列表对话框
 */
public class CusstomSpinner extends RelativeLayout {
    private ImageView imagBankIcon ,imagClick;
    private TextView tvBankInfo ;
    private BankSelectDialog dialog = null ;
    private FinalBitmap finalBitmap ;
    /**
     * Index into bankCardInfos of the shown card; reset to 0 by each non-empty setData and set by
     * each pick in the dialog.
     */
    private int current = 0 ;
    /**
     * Same list object the adapter holds after setData, so positions picked in the dialog index it
     * directly.
     */
    private List<BankCardInfo> bankCardInfos = null ;
    public CusstomSpinner(Context context) {
        super(context);
        this.dialog = new BankSelectDialog((Activity) context) ;
        initBefore(context) ;
        initView();
        initEvent() ;
    }
    public CusstomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.dialog = new BankSelectDialog(context) ;
        initBefore(context) ;
        initView();
        initEvent() ;
    }
    private void initEvent() {
        finalBitmap = FinalBitmap.create(getContext()) ;
        imagClick.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.showDialog();
            }
        });
    }
    private void initBefore(Context context) {
        // Inflated with no parent, so the root's XML layout params are not applied; the next lines
        // attach it and give it full width and wrapped height.
        RelativeLayout v = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.custom_spinner, null);
        addView(v);
        v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
    }
    private void initView() {
        imagBankIcon = (ImageView) findViewById(R.id.imag_to_cash_bank_icon);
        imagClick = (ImageView) findViewById(R.id.imag_to_cash_bank_click);
        tvBankInfo = (TextView) findViewById(R.id.tv_to_cash_bank_content);
    }
    public  void setData(List<BankCardInfo> bankCardInfos) {
        // A null or empty list is ignored, so the earlier cards, index, icon and text stay as they
        // were.
        if (bankCardInfos==null || bankCardInfos.size()==0) {
            return ;
        }
        this.bankCardInfos = bankCardInfos ;
        current = 0 ;
        setBank(bankCardInfos.get(0),imagBankIcon,tvBankInfo);
        dialog.setData(bankCardInfos);
    }
    public int getCurrentBankIndex() {
        return current;
    }
    public BankCardInfo getBankSelected() {
        // Returns null until setData has received a non-empty list.
        if (bankCardInfos==null || bankCardInfos.size()==0) {
            return null;
        }
        return bankCardInfos.get(current);
    }
    /**
     * 自定义Dialog
     */
    class BankSelectDialog {
        private ImageView imageClose ;
        private ListView lv ;
        private Dialog dialog ;
        private  View view ;
        private BankAdapter adapter ;
        public BankSelectDialog(Context context) {
            Activity activity = (Activity) context ;
            view = LayoutInflater.from(activity).inflate(R.layout.dialog_bank_list, null);
            dialog = new Dialog(activity,R.style.dialog);
            dialog.setContentView(view);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams p = window.getAttributes();
            // Size follows the display: on a 1080 x 1920 screen the width is (int)(1080 * 0.75) =
            // 810 and the height 1920 / 3 = 640.
            int height = activity.getWindowManager().getDefaultDisplay().getHeight() ;
            p.width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.75);
            p.height = height/3 ;
            window.setAttributes(p);
            // Touching outside does not close the dialog; the close image and picking a row call
            // dismiss.
            setUnDisapper() ;
            // The adapter must exist before initView, which attaches it to the list.
            initBefore(activity);
            initView() ;
            initEvent();
        }
        private void initBefore(Context context) {
            adapter = new BankAdapter(context) ;
        }
        private void setUnDisapper() {
            dialog.setCanceledOnTouchOutside(false);
        }
        public void setData(List<BankCardInfo> bankCardInfos) {
            adapter.setData(bankCardInfos);
        }
        public void showDialog() {
            // Skips show() while the dialog is already visible, so repeated taps open it once.
            if (dialog!=null && !dialog.isShowing()) {
                dialog.show();
            }
        }
        private void initView() {
            imageClose = (ImageView) view.findViewById(R.id.imag_to_cash_close);
            lv = (ListView) view.findViewById(R.id.lv_to_cash_list);
            lv.setAdapter(adapter);
        }
        private void initEvent() {
            imageClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    dialog.dismiss();
                    // No listener is told of the pick; callers read it later through
                    // getBankSelected or getCurrentBankIndex.
                    current = position;
                    BankCardInfo bankCardInfo = (BankCardInfo) adapter.getItem(position);
                    setBank(bankCardInfo,imagBankIcon,tvBankInfo);
                }
            });
        }
    }
    /**
     * 适配器
     */
    class BankAdapter extends BaseAdapter {
        private LayoutInflater inflater ;
        private List<BankCardInfo> bankCardInfos ;
        private FinalBitmap bitmap ;
        public BankAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            bankCardInfos = new ArrayList<>() ;
            bitmap = FinalBitmap.create(context) ;
        }
        public void setData(List<BankCardInfo> bankCardInfos) {
            // Null or empty input is ignored; until real data arrives the list is the empty one
            // from the constructor, giving zero rows.
            if (bankCardInfos==null || bankCardInfos.size()==0) {
                return ;
            }
            this.bankCardInfos = bankCardInfos;
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            return bankCardInfos.size();
        }

        @Override
        public Object getItem(int position) { return bankCardInfos.get(position); }

        @Override
        public long getItemId(int position) { return position; }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A view without a holder tag is not reused; a fresh row is inflated instead.
            if (convertView==null || convertView.getTag()==null) {
                convertView = inflater.inflate(R.layout.dialog_bank_lv_adapter,null);
            }
            BankCardInfo bankCardInfo = bankCardInfos.get(position);
            // The holder caches the icon and text views so a recycled row skips findViewById.
            BankLayout layout = (BankLayout) convertView.getTag();
            if (layout==null) {
                layout = new BankLayout() ;
                layout.imagIcon = (ImageView) convertView.findViewById(R.id.imag_dialog_bank_icon);
                layout.tvBankLastFourNum = (MarqueeTextView) convertView.findViewById(R.id.tv_dialog_bank_content);
                convertView.setTag(layout);
            }
            // Null entries are not passed to setBank.
            if (bankCardInfo!=null) {
                setBank(bankCardInfo,layout.imagIcon,layout.tvBankLastFourNum);
            }
            return convertView;
        }
        class BankLayout {
            ImageView imagIcon ;
            MarqueeTextView tvBankLastFourNum ;
        }
    }
    /**
     * The icon is set only when Util.isNotNull accepts the bank name, using Util.getBankResourceId
     * on that name. The text becomes the name plus the last four digits in parentheses when the
     * digits pass the check: name "Bank" and digits "1234" give "Bank ( 1234 ) ". Otherwise the
     * text is the bare name. With neither value, the icon and text keep their previous contents.
     */
    private void setBank(BankCardInfo bankCardInfo,ImageView icon,TextView info) {
        if (Util.isNotNull(bankCardInfo.getBankName())) {
            icon.setImageResource(Util.getBankResourceId(bankCardInfo.getBankName()));
        }
        if (Util.isNotNull(bankCardInfo.getBankAccountLastFourNumber())) {
            info.setText(bankCardInfo.getBankName() + " ( " + bankCardInfo.getBankAccountLastFourNumber() + " ) ");
        }else if (Util.isNotNull(bankCardInfo.getBankName())){
            info.setText(bankCardInfo.getBankName());
        }
    }
}
