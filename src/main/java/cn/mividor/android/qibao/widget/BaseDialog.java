/*
 * Wraps an Android Dialog built from the pay-success layout: the constructor inflates the layout
 * and sizes the window, initView looks up the two buttons, and initEvent stops taps outside the
 * dialog from cancelling it. showDialog and dismissDialog toggle visibility.
 */
package cn.mividor.android.qibao.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import cn.mividor.android.qibao.R;

/**
 * 标题、内容和两个按钮的Dialog基类，子类调用initView()/initEvent()
 */
public class BaseDialog {
	protected View view;
	/**
	 * Both buttons stay null until initView runs.
	 */
	protected Button btnEnsure, btnCancel;
	private Dialog dialog;

	public BaseDialog(Activity activity) {
		view = LayoutInflater.from(activity).inflate(R.layout.fragment_paysuccess_dialog, null);
		dialog = new Dialog(activity, R.style.dialog);
		dialog.setContentView(view);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// The width is two thirds of the display width, multiplied before dividing: 1080 gives 720
		// and 1000 gives 666.
		lp.width = activity.getWindowManager().getDefaultDisplay().getWidth() * 2 / 3;
		dialog.getWindow().setAttributes(lp);
	}

	public void initView() {
		btnEnsure = (Button) view.findViewById(R.id.btn_fragment_paysuccess_dialog_ensure);
		btnCancel = (Button) view.findViewById(R.id.btn_fragment_paysuccess_dialog_cancle);
	}

	public void initEvent() {
		dialog.setCanceledOnTouchOutside(false);
	}

	public void showDialog() {
		// Checking isShowing first makes repeated show or dismiss calls no-ops.
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	public void dismissDialog() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
