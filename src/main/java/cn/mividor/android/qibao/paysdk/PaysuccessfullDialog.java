/*
 * Shows a payment-success dialog sized to the screen and routes the user back to MainActivity. The
 * constructor inflates the layout and sizes the window. initView then looks up the two buttons and
 * the close icon, and initEvent attaches their listeners, so initView must run before initEvent or
 * the listeners are set on null fields. Either button dismisses the dialog, opens MainActivity
 * with a "paied" flag and finishes the host activity, while the close icon only dismisses.
 */
package cn.mividor.android.qibao.paysdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.context.MainActivity;

/**
 * 支付成功
 */
public class PaysuccessfullDialog {
    private Button btnBuy, btnSee;
    private View view;
    private Dialog dialog;
    private Activity mActivity;
    private ImageView tvDismiss;

    public PaysuccessfullDialog(Activity mActivity) {
        super();
        this.mActivity = mActivity;
        LayoutInflater inflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the dialog becomes the view's container through
        // setContentView.
        view = inflater.inflate(R.layout.fragment_paymode_successful_dialog, null);
        dialog = new Dialog(mActivity, R.style.dialog);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        int hight = mActivity.getWindowManager().getDefaultDisplay().getHeight();
        // The window gets two thirds of the display width and a quarter of its height, e.g.
        // 1080x1920 gives 720x480.
        lp.width = mActivity.getWindowManager().getDefaultDisplay().getWidth() * 2 / 3;
        lp.height = hight / 4;
        dialogWindow.setAttributes(lp);
    }

    public void showDialog() {
        // Skips show when the dialog is already visible, so repeated calls do not stack it.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    // 初始化UI
    public void initView() {
        btnBuy = (Button) view.findViewById(R.id.btn_fragment_paymode_successful_dialog_ensure);
        btnSee = (Button) view.findViewById(R.id.btn_fragment_paymode_successful_dialog_cancle);
        tvDismiss = (ImageView) view.findViewById(R.id.im_fragment_paymode_successful_dialog_dismiss);
    }

    public void initEvent() {
        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The ensure button sends paied=false, while the button with the cancle id below
                // sends true.
                jump(mActivity, false);

            }
        });
        btnSee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                jump(mActivity, true);
            }
        });
        tvDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * MainActivity reads the flag under the "paied" key, and finishing the caller removes it so
     * Back does not return to it.
     */
    private void jump(Activity activity, boolean isPaied) {

        Intent intent = new Intent(activity, MainActivity.class);

        intent.putExtra("paied", isPaied);
        activity.startActivity(intent);
        activity.finish();
    }
}
