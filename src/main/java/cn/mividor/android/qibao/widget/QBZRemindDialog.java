/*
 * A message box with one confirm button. The constructor inflates the layout, sizes the window and
 * wires the button, and callers then set the text and, optionally, a listener.
 */
package cn.mividor.android.qibao.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mividor.android.qibao.R;

/**
 * 提示Dialog：一段内容和一个确定按钮
 */
public class QBZRemindDialog extends Dialog {
	private TextView tvContent;
	private OnClickListener confirmListener;

	public QBZRemindDialog(Context context) {
		super(context, R.style.dialog);
		setContentView(R.layout.dialog_qbz_remind);
		// The width is three quarters of the screen and the height follows the content; a 1080 px
		// wide screen gives 810 px.
		getWindow().setLayout(context.getResources().getDisplayMetrics().widthPixels * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
		tvContent = (TextView) findViewById(R.id.tv_qbz_remind_content);
		findViewById(R.id.btn_qbz_remind_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting a listener replaces the default dismiss, so a listener that wants the
				// dialog closed has to dismiss it itself.
				if (confirmListener != null) {
					confirmListener.onClick(QBZRemindDialog.this);
				} else {
					dismiss();
				}
			}
		});
	}

	public void setContentText(CharSequence text) {
		tvContent.setText(text);
	}

	public void setConfirmClickListener(OnClickListener listener) {
		confirmListener = listener;
	}

	public interface OnClickListener {
		void onClick(QBZRemindDialog dialog);
	}
}
