// Stand-in for UnionPay's payment plugin screen (com.unionpay.uppay.PayActivity, not served by any registry): it shows
// nothing and returns at once the "pay_result" that UPPayAssistEx.startPay decided.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK, new Intent().putExtra("pay_result", getIntent().getStringExtra("pay_result")));
		finish();
	}
}
