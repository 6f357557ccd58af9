/*
 * Shows a modal dialog for entering a revised sale amount, with an original amount, a current
 * amount and a tip text. Each setter stores its value in a field and also writes it to the view if
 * that view exists, and onCreate applies the stored values again. So the setters work whether they
 * are called before or after the dialog is shown. The confirm button hands the typed text to the
 * listener. Cancel plays an exit animation, and the dialog closes only when that animation ends.
 */
package cn.mividor.android.qibao.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.EditText;
import android.widget.TextView;

import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.utils.UIThreadUtil;

public class FixOnSaleMoneyDialog extends Dialog {

	private AnimationSet mModalInAnim;
	private AnimationSet mModalOutAnim;
	private View mDialogView;

	private TextView tvOriginalMoney;
	private TextView tvCurrentMoney;
	private TextView tvTips;
	private EditText etFixMoney;

	/**
	 * These values are kept so that onCreate can apply them once the views are inflated.
	 */
	private String originalMoney;
	private String currentMoney;
	private String tips;
	private FixOnSaleMoneyListener listener;

	public FixOnSaleMoneyDialog(Context context) {
		super(context, R.style.alert_dialog);
		mModalInAnim = (AnimationSet) UIThreadUtil.loadAnimation(getContext(),
				R.anim.server_dialog_in);
		mModalOutAnim = (AnimationSet) UIThreadUtil.loadAnimation(getContext(),
				R.anim.modal_out);
		// When the exit animation ends, the content view is hidden and the real Dialog.dismiss is
		// posted to run after this callback returns.
		mModalOutAnim.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				mDialogView.setVisibility(View.GONE);
				mDialogView.post(new Runnable() {
					public void run() {
						FixOnSaleMoneyDialog.super.dismiss();
					}
				});
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_fixsalemoney);
		if (getWindow() != null) {
			// mDialogView stays null when there is no window, and onStart and dismissWithAnimation
			// then skip the animations.
			mDialogView = getWindow().getDecorView().findViewById(
					android.R.id.content);
		}
		tvOriginalMoney = (TextView) this.findViewById(R.id.tv_fix_org_money);
		tvCurrentMoney = (TextView) this
				.findViewById(R.id.tv_fix_current_money);
		etFixMoney = (EditText) this.findViewById(R.id.et_fix_money);
		tvTips = (TextView) this.findViewById(R.id.tv_fix_money_tips);
		findViewById(R.id.btn_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						FixOnSaleMoneyDialog.this.dismissWithAnimation();
					}
				});
		findViewById(R.id.btn_ensure).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (listener != null) {
							// Passes the raw text, which may be empty, and leaves the dialog open,
							// so the listener decides whether to close it.
							listener.onSure(etFixMoney.getText().toString());
						}
					}
				});

		// Applies values set before inflation, when the setters could only store them because the
		// views were still null.
		setCurrentMoney(currentMoney);
		setOriginalMoney(originalMoney);
		setTips(tips);
	}

	@Override
	protected void onStart() {
		if (mDialogView != null) {
			// The entry animation starts before super.onStart and runs on every start.
			mDialogView.startAnimation(mModalInAnim);
		}
		super.onStart();
	}

	public interface FixOnSaleMoneyListener {
		public void onSure(String money);
	}

	public FixOnSaleMoneyDialog setOriginalMoney(String money) {
		this.originalMoney = money;
		if (this.tvOriginalMoney != null) {
			this.tvOriginalMoney.setText(money);
		}
		return this;
	}

	public FixOnSaleMoneyDialog setCurrentMoney(String money) {
		this.currentMoney = money;
		if (this.tvCurrentMoney != null) {
			this.tvCurrentMoney.setText(money);
		}
		return this;
	}

	public FixOnSaleMoneyDialog setTips(String tips) {
		this.tips = tips;
		if (this.tvTips != null) {
			this.tvTips.setText(tips);
		}
		return this;
	}

	public FixOnSaleMoneyDialog setOnSureListener(FixOnSaleMoneyListener listener) {
		this.listener = listener;
		return this;
	}

	/**
	 * With no content view the dialog closes at once. Otherwise the exit animation's listener from
	 * the constructor finishes the dismissal.
	 */
	private void dismissWithAnimation() {
		if (mDialogView != null) {
			mDialogView.startAnimation(mModalOutAnim);
		} else {
			dismiss();
		}
	}

}
