/*
 * Wraps an Android Dialog showing a title, a confirm button and a cancel button, sized from the
 * activity's display. The constructor inflates the layout, sizes the window, looks up the views
 * and fills their texts, then wires the buttons, in that order. initEvent relies on the buttons
 * that initView finds, and setTitle relies on the title view it finds. Either button first
 * dismisses the dialog and then passes the click to the caller's matching listener. The caller
 * then calls showDialog to display it.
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

/*此dialog为公共组件，可供任意使用*/
public class CustomerDialog {
    private Button btnEnsure ,btnCancel ;
    private TextView title ;
    private String titleText ;
    private String okText ;
    private String cancleText ;
    private View view ;
    private Dialog dialog ;
    private Activity activity ;
    private View.OnClickListener okListener ;
    private View.OnClickListener cancleListener ;
    public CustomerDialog(Activity activity,
                          String title ,
                          String okStr,
                          String cancleStr,
                          View.OnClickListener okListener ,
                          View.OnClickListener cancleListener) {
        view = LayoutInflater.from(activity).inflate(R.layout.customer_dialog,null);
        this.titleText = title ;
        this.okText = okStr ;
        this.cancleText = cancleStr ;
        this.activity = activity ;
        this.okListener = okListener ;
        this.cancleListener = cancleListener ;
        dialog = new Dialog(activity,R.style.dialog);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Window size follows the display: a 1080x1920 screen gives a 720 by 480 dialog (two
        // thirds of the width, a quarter of the height, using integer division).
        WindowManager.LayoutParams p = window.getAttributes();
        int height = activity.getWindowManager().getDefaultDisplay().getHeight() ;
        p.width = activity.getWindowManager().getDefaultDisplay().getWidth() * 2 / 3 ;
        p.height = height/4 ;
        window.setAttributes(p);
        initView();
        initEvent() ;
        setUnDisapper();
    }
    public void setTitle(String str) {
        title.setText(str);
    }
    /**
     * Touches outside the dialog no longer close it, so it is left through its buttons.
     */
    public void setUnDisapper() {
        dialog.setCanceledOnTouchOutside(false);
    }
    /**
     * Skips show when the dialog is already on screen, so repeated calls do not stack a second
     * show.
     */
    public void showDialog() {
        if (dialog!=null && !dialog.isShowing()) {
            dialog.show();
        }
    }
    public void initView() {
        btnEnsure = (Button) view.findViewById(R.id.btn_ensure);
        btnCancel = (Button) view.findViewById(R.id.btn_cancle);
        title = (TextView) view.findViewById(R.id.tv_login_dialog_content);
        title.setText(titleText);
        btnEnsure.setText(okText);
        btnCancel.setText(cancleText);
    }
    public void initEvent() {
        btnEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the callback runs, so the listener works with the dialog
                // already closing.
                dialog.dismiss();
                okListener.onClick(v);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                cancleListener.onClick(v);
            }
        });
    }

}
