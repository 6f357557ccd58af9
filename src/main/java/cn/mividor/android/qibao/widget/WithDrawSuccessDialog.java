/*
 * Shows a withdrawal-accepted dialog with fixed texts and two buttons, on top of the view and
 * buttons that BaseDialog supplies. Both buttons dismiss the dialog first. The ensure button then
 * hands off to the IWithDrawRecord callback if one is set. The cancel button starts MainActivity
 * with the "paied" extra set to false and finishes the host activity.
 */
package cn.mividor.android.qibao.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.context.MainActivity;

public class WithDrawSuccessDialog extends BaseDialog {
    private TextView tvTitle;
    private TextView tvContent;
    private Activity activity;
    private IWithDrawRecord iDrawRecord;

    public void setIWithDrawRecord(IWithDrawRecord iDrawRecord) {
        this.iDrawRecord = iDrawRecord;
    }

    public WithDrawSuccessDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle = (TextView) view.findViewById(R.id.tv_fragment_paysuccess_dialog_title);
        tvTitle.setText("提现被成功受理");
        tvContent = (TextView) view.findViewById(R.id.tv_fragment_paysuccess_dialog_content);
        tvContent.setText("可在我的奇宝斋提现记录里查看提现受理信息");
        btnEnsure.setText("提现记录");
        btnCancel.setText("去购物吧");
    }

    @Override
    public void initEvent() {
        super.initEvent();
        btnEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                // With no callback set, this button only closes the dialog.
                if(iDrawRecord != null){
                    iDrawRecord.jumpWithDrawRecord();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                jump(false);
            }
        });
    }

    /**
     * The host activity is finished after the new start, so returning from MainActivity does not
     * land back on it.
     */
    private void jump(boolean isPaied) {
        Intent intentMainActivity = new Intent(activity, MainActivity.class);
        intentMainActivity.putExtra("paied", isPaied);
        activity.startActivity(intentMainActivity);
        activity.finish();
    }

    public interface IWithDrawRecord {
        public void jumpWithDrawRecord();
    }
}
