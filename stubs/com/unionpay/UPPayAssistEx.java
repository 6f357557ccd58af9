// Stand-in for UnionPay's UPPayAssistEx (the SDK ships a jar that no registry serves). startPay opens the stand-in
// plugin screen uppay.PayActivity for result (request code 10), which answers the caller's onActivityResult at once
// with the extra "pay_result" = "cancel", or "success" after a test has called standInPaid(true).
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {
	private static volatile boolean paid;

	public static void standInPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
		Intent intent = new Intent(context, PayActivity.class).putExtra("tn", orderInfo).putExtra("mode", mode);
		((Activity) context).startActivityForResult(intent.putExtra("pay_result", paid ? "success" : "cancel"), 10);
		return 0;
	}
}
