/*
 * Shows a dialog whose two buttons both open MainActivity with a boolean extra "paied" and then
 * finish the host activity. The cancel button passes true and the ensure button passes false.
 */
package cn.mividor.android.qibao.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.mividor.android.qibao.context.MainActivity;

/**
 * 支付成功Dialog
 */
public class PaySuccessDialog extends BaseDialog {
    private Activity activity;

    public PaySuccessDialog(Activity activity) {
        super(activity);

        super.initView();

        this.activity = activity;

        initEvent();
    }

    @Override
    public void initEvent() {
        super.initEvent();

        btnEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jump(false);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jump(true);
            }
        });

    }

    /**
     * The host activity is finished right after MainActivity starts, so it leaves the back stack.
     */
    private void jump(boolean isPaied){
        Intent intent = new Intent(activity, MainActivity.class);

        intent.putExtra("paied", isPaied);
        activity.startActivity(intent);
        activity.finish();
    }
}
