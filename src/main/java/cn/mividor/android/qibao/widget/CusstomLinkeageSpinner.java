/*
 * Shows one string from a caller-supplied list in a row inflated from custom_spinner, and lets the
 * user pick another string from a list dialog. setData stores the list, resets the selection to
 * index 0, writes that entry into the row text and gives the same list to the dialog's adapter.
 * Tapping the click image opens the dialog. Tapping a row dismisses the dialog, stores the
 * position in current, rewrites the row text and reports the choice through IZoneSelected. The
 * dialog and adapter are inner classes, so they read and write the outer current, tv and iSelected
 * directly.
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

import java.util.ArrayList;
import java.util.List;

public class CusstomLinkeageSpinner extends RelativeLayout {
    private ImageView imagClick, imageIcon;
    private TextView tv;
    /**
     * Built in each constructor before the row layout exists; its listeners only touch tv on later
     * user taps, by which time initView has set it.
     */
    private BankSelectDialog dialog = null;
    /**
     * Index into zones of the shown entry; reset to 0 by every non-empty setData and set by each
     * pick in the dialog.
     */
    private int current = 0;
    /**
     * Same list object the dialog's adapter holds after setData, so a position picked in the
     * dialog indexes the same entry here.
     */
    private List<String> zones = null;
    private IZoneSelected iSelected;
    public CusstomLinkeageSpinner(Context context) {
        super(context);
        // The cast throws ClassCastException for a non-Activity context; the two-argument
        // constructor hits the same cast inside BankSelectDialog.
        this.dialog = new BankSelectDialog((Activity) context);
        initBefore(context);
        initView();
        initEvent();
    }
    public CusstomLinkeageSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.dialog = new BankSelectDialog(context);
        initBefore(context);
        initView();
        initEvent();
    }
    public void setIZoneSelected(IZoneSelected iZoneSelected) {
        this.iSelected = iZoneSelected;
    }
    private void initEvent() {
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
        imagClick = (ImageView) findViewById(R.id.imag_to_cash_bank_click);
        imageIcon = (ImageView) findViewById(R.id.imag_to_cash_bank_icon);
        // The icon stays hidden here, and each dialog row hides its own icon too, so only text is
        // shown.
        imageIcon.setVisibility(GONE);
        tv = (TextView) findViewById(R.id.tv_to_cash_bank_content);
    }
    public  void setData(List<String> zones) {
        // A null or empty list is ignored, so the earlier list, index and text stay as they were.
        if (zones==null || zones.size()==0) {
            return ;
        }
        this.zones = zones;
        // Starts from the first entry: with ["A", "B"] the row shows "A" and getBankSelected
        // returns "A" until the user picks "B".
        current = 0;
        setBank(zones.get(0), tv);
        dialog.setData(zones);
    }
    public int getCurrentBankIndex() {
        return current;
    }

    public String getBankSelected() {
        // Returns null until setData has received a non-empty list.
        if (zones==null || zones.size()==0) {
            return null;
        }
        return zones.get(current);
    }
    /**
     * 自定义Dialog
     */
    class BankSelectDialog {
        private ImageView imageClose ;
        private ListView lv ;
        private Dialog dialog ;
        private TextView tvTitle ;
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
        public void setData(List<String> zones) {
            adapter.setData(zones);
        }
        public void showDialog() {
            // Skips show() while the dialog is already visible, so repeated taps open it once.
            if (dialog!=null && !dialog.isShowing()) {
                dialog.show();
            }
        }
        private void initView() {
            imageClose = (ImageView) view.findViewById(R.id.imag_to_cash_close);
            tvTitle = (TextView) view.findViewById(R.id.tv_to_cash_use_blance);
            tvTitle.setText("请选择一个区域");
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
                    // Set before the callback runs, so getBankSelected or getCurrentBankIndex
                    // called from linkage already returns the new choice.
                    current = position;
                    String bankCardInfo = (String) adapter.getItem(position);
                    setBank(bankCardInfo,tv);
                    if (iSelected !=null) {
                        // Called only when a listener was set through setIZoneSelected.
                        iSelected.linkage(position, bankCardInfo);
                    }
                }
            });
        }
    }
    /**
     * 适配器
     */
    class BankAdapter extends BaseAdapter {
        private LayoutInflater inflater ;
        private List<String> zones ;
        public BankAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            zones = new ArrayList<>() ;
        }
        public void setData(List<String> zones) {
            // Null or empty input is ignored; until real data arrives the list is the empty one
            // from the constructor, giving zero rows.
            if (zones==null || zones.size()==0) {
                return ;
            }
            this.zones = zones ;
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            return zones.size();
        }

        @Override
        public Object getItem(int position) { return zones.get(position); }

        @Override
        public long getItemId(int position) { return position; }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A view without a holder tag is not reused; a fresh row is inflated instead.
            if (convertView==null || convertView.getTag()==null) {
                convertView = inflater.inflate(R.layout.dialog_bank_lv_adapter,null);
            }
            String zoneInfo = zones.get(position);
            ZoneLayout layout = (ZoneLayout) convertView.getTag() ;
            if (layout==null) {
                layout = new ZoneLayout() ;
                layout.tvName = (MarqueeTextView) convertView.findViewById(R.id.tv_dialog_bank_content);
                layout.imageIcon = (ImageView) convertView.findViewById(R.id.imag_dialog_bank_icon);
                convertView.setTag(layout);
            }
            layout.imageIcon.setVisibility(GONE);
            if (zoneInfo!=null) {
                setBank(zoneInfo,layout.tvName);
            }
            return convertView;
        }
        class ZoneLayout {
            ImageView imageIcon ;
            MarqueeTextView tvName ;
        }
    }
    private void setBank(String bankCardInfo,TextView tv) {
        // A null entry leaves the text view unchanged.
        if (bankCardInfo != null) {
            tv.setText(bankCardInfo);
        }
    }
    public interface IZoneSelected {
        public  void linkage(int position, String zone) ;
    }
}
