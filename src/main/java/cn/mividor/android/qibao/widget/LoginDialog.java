/*
 * Shows a fixed-size login prompt dialog over the given activity, and its confirm button opens
 * LoginForWebActivity. The constructor inflates the layout, sizes the window, looks up the child
 * views, wires the click handlers and blocks outside-touch dismissal, in that order. The from
 * string picks what confirm does.
 */
package cn.mividor.android.qibao.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mividor.android.qibao.R;
import cn.mividor.android.qibao.context.LoginForWebActivity;

public class LoginDialog {
	private Button btnEnsure;
	private Button btnCancel;
	private ImageView imagClose;
	private View view;
	private Dialog dialog;
	private Activity activity;
	private TextView title;
	private String from;
	public LoginDialog(LayoutInflater inflater,Activity activity,String from) {
		view = inflater.inflate(R.layout.login_dialog, null);
		this.activity = activity;
		this.from = from;
		// The dialog takes its look from R.style.dialog, and the inflated view becomes its whole
		// content.
		dialog = new Dialog(activity,R.style.dialog);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值  
		int screenHeight   = activity.getWindowManager().getDefaultDisplay().getHeight();
		// The size comes from the current display: on a 1080x1920 screen the dialog is 1080*2/3 =
		// 720 pixels wide and 1920/4 = 480 pixels high.
		p.width = activity.getWindowManager().getDefaultDisplay().getWidth()*2/3;
		p.height = screenHeight/4;
		dialogWindow.setAttributes(p);  
		// initView must run before initEvent, because the listeners are set on the views it looks
		// up.
		initView();
		initEvent();
		setUnDisapper();
	}
	
	/**
	 * Writes into the content text view (tv_login_dialog_content), so the text shows in the dialog
	 * body.
	 */
	public void setTitle(String text){
		title.setText(text);
	}
	
	/**
	 * 加载对话框的时候，点击其他区域是不会消失的
	 */
	public void setUnDisapper() {
		dialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * 显示dialog
	 */
	public void showDialog() {
		// Calling this twice while the dialog is already on screen does nothing.
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	public void initView(){
		imagClose    = (ImageView) view.findViewById(R.id.imag_login_dialog_close);
		btnEnsure    = (Button) view.findViewById(R.id.btn_login_dialog_ensure);
		btnCancel    = (Button) view.findViewById(R.id.btn_login_dialog_cancle);
		title = (TextView) view.findViewById(R.id.tv_login_dialog_content);
	}

	public void initEvent(){

		imagClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btnEnsure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, LoginForWebActivity.class);
				// With "user", the host activity is finished and the dialog goes with it. With
				// "category", only the dialog is dismissed. With any other value, nothing happens
				// and the dialog stays open.
				if(from.equals("user")){
					intent.putExtra("paied", true);
					activity.startActivity(intent);
					activity.finish();
				}else if(from.equals("category")){
					intent.putExtra("change", "forpay");
					activity.startActivity(intent);
					dialog.dismiss();
				}
			}
		});
		
		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
	}
	
}
