/*
 * Interprets the payment control's activity result: it reads the "pay_result" extra, shows the
 * success dialog on "success" and a toast for anything else.
 */
package cn.mividor.android.qibao.paysdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.mividor.android.qibao.utils.CacheManager;
import cn.mividor.android.qibao.utils.Util;

public class UnionResult {
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        /**
         * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
         */
        String payResult = data.getExtras().getString("pay_result");
        // A missing or empty result leaves the screen unchanged.
        if (!TextUtils.isEmpty(payResult)) {
            Log.i("GYYX_SDK", "payResult : " + payResult);
            // Matching ignores case, so "SUCCESS" also counts as success.
            if (payResult.equalsIgnoreCase("success")) {

                PaysuccessfullDialog pd = new PaysuccessfullDialog(activity);
                pd.showDialog();
                // The dialog is shown before its views are bound; this works because binding needs
                // only the inflated view.
                pd.initView();
                pd.initEvent();
                // Clears every cached entry whose key starts with "paied".
                CacheManager.clearAssignCache("paied");
            } else if (payResult.equalsIgnoreCase("fail")) {
                Util.showToast(activity, "支付失败");
            } else if (payResult.equalsIgnoreCase("cancel")) {
                Util.showToast(activity, "支付取消");
            }else {
                Util.showToast(activity, "支付失败");
            }
        }
    }
}
