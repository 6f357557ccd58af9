/*
 * Shows a captcha image with an input field. The constructor wires the OK button to pass the
 * trimmed entry to the listener and the refresh button to ask for a new image. onStart asks for an
 * image each time the dialog starts, and setCaptchaContent puts the image in place and clears the
 * field.
 */
package cn.mividor.android.qibao.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import cn.mividor.android.qibao.R;

/**
 * 下单时的图片验证码Dialog，显示时先请求一张验证码
 */
public class HardCaptchaDialog extends Dialog {
	private CaptchaListener listener;
	private ImageView ivCaptcha;
	private EditText etCode;

	public HardCaptchaDialog(Context context, CaptchaListener listener) {
		super(context, R.style.dialog);
		// listener must not be null, because both buttons and onStart call into it.
		this.listener = listener;
		setContentView(R.layout.dialog_hard_captcha);
		// The width is three quarters of the screen width, so 1080 pixels gives 810; the height
		// wraps the content.
		getWindow().setLayout(context.getResources().getDisplayMetrics().widthPixels * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
		ivCaptcha = (ImageView) findViewById(R.id.iv_hard_captcha);
		etCode = (EditText) findViewById(R.id.et_hard_captcha);
		findViewById(R.id.btn_hard_captcha_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onResultCallBack(etCode.getText().toString().trim());
			}
		});
		findViewById(R.id.btn_hard_captcha_refresh).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onRefreshCallBack();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Because this runs on every start, showing the dialog again always requests a fresh
		// image.
		listener.onRefreshCallBack();
	}

	public void setCaptchaContent(Bitmap... bitmaps) {
		// Only the first bitmap is used; with none, the old image stays, but the typed code is
		// cleared in both cases.
		if (bitmaps != null && bitmaps.length > 0) {
			ivCaptcha.setImageBitmap(bitmaps[0]);
		}
		etCode.setText("");
	}

	public interface CaptchaListener {
		void onResultCallBack(String code);

		void onRefreshCallBack();
	}
}
