/*
 * Shows a confirm dialog through CustomerDialog with the fixed labels 确定 and 取消, and forwards each
 * button's click to the matching method of a DialogButtonClickListener.
 */
package cn.mividor.android.qibao.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * 常用Dialog
 */
public class DialogHelper {

	/** 确定/取消两个按钮的提示框 */
	public static void showNormalDia(Context context, String msg, final DialogButtonClickListener listener) {
		// context must be an Activity or the cast throws, and listener must be non-null by the
		// time either button is clicked.
		new CustomerDialog((Activity) context, msg, "确定", "取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.okClick();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.cancleClick();
			}
		}).showDialog();
	}

	public interface DialogButtonClickListener {
		void okClick();

		void cancleClick();
	}
}
