/*
 * Shows a fixed-size modal dialog with one message line and one button, built from an inflated
 * layout. The constructor inflates the view, sizes the window to two-thirds of the screen width
 * and a quarter of its height, then binds the text and the button. showDialog only displays it. A
 * button press closes the dialog and then passes the click on to the caller's listener.
 */
package cn.mividor.android.qibao.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.mividor.android.qibao.R;

/**
 * 自定义按钮Dialog    一个按钮
 */
public class CustomerOneButtonDialog {
    private Dialog dialog;
    private Activity activity;
    private String btnText;
    private String content;
    private View.OnClickListener clickListener;
    private View view;
    private TextView tvContent;
    private Button btnClose;

    public CustomerOneButtonDialog(Activity activity, String content, String btnText, View.OnClickListener clickListener) {
        // The view is inflated without a parent and kept in a field, because initView later looks
        // up its children.
        view = LayoutInflater.from(activity).inflate(R.layout.customer_one_btn_dialog, null);
        this.activity = activity;
        this.content = content;
        this.btnText = btnText;
        this.clickListener = clickListener;
        dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With a 1080x1920 display, the window is 720 wide (1080*2/3) and 480 high (1920/4).
        int h = activity.getWindowManager().getDefaultDisplay().getHeight(); // 屏幕高度
        lp.width = (activity.getWindowManager().getDefaultDisplay().getWidth() * 2) / 3;
        lp.height = h / 4;
        dialogWindow.setAttributes(lp);
        // This must run after the dialog exists, because initView sets dialog behaviour as well as
        // texts.
        initView();
    }

    public void showDialog() {
        if (dialog != null) {
            // Calling showDialog again while the dialog is visible does nothing.
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    private void initView() {
        // A touch outside the dialog will not close it, so the button is the expected way out and
        // the way that runs the listener.
        dialog.setCanceledOnTouchOutside(false);
        tvContent = (TextView) view.findViewById(R.id.tv_one_btn_dialog_content);
        btnClose = (Button) view.findViewById(R.id.btn_one_btn_dialog_btn);
        tvContent.setText(content);
        btnClose.setText(btnText);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the caller's listener runs, so that listener sees
                // it already closed. A null listener throws here, after dismissal.
                dialog.dismiss();
                clickListener.onClick(v);
            }
        });
    }

}
