/*
 * Builds a loading Dialog from the dialog_loading layout, showing the given message and using the
 * dialog style.
 */
package cn.mividor.android.qibao.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.mividor.android.qibao.R;

/**
 * 加载中Dialog：转圈和提示文字
 */
public class CustomProgressDialog {

	public static Dialog createLoadingDialog(Context context, String msg) {
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
		((TextView) v.findViewById(R.id.tv_loading_msg)).setText(msg);
		Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(v);
		// The dialog is returned without being shown, so the caller must show it and later dismiss
		// it.
		return dialog;
	}
}
