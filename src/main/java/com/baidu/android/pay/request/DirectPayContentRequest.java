/*
 * Sends the direct-pay content requests through NetworkRequester and turns their responses into
 * handler messages. On success, the JSON is parsed into DirectPayContentResponse, the user and
 * easypay parts are decrypted in place, and the object is sent in a Bundle. A parse failure and a
 * transport failure each go out as error messages.
 */
package com.baidu.android.pay.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.baidu.android.pay.api.RequestFactory;
import com.baidu.android.pay.cache.CacheRequest;
import com.baidu.android.pay.cache.exception.CacheException;
import com.baidu.android.pay.model.DirectPayContentResponse;
import com.baidu.android.pay.util.JsonUtil;
import com.baidu.android.pay.util.LogUtil;

import org.json.JSONException;

public class DirectPayContentRequest extends BaseRequest {
    public DirectPayContentRequest(Context context) {
        super(context);
    }

    /**
     *
     * @param cashierSign 计价签名
     * @param paySign 支付签名
     */
    public void requestPayContentWithParams(String cashierSign, String paySign,
            Handler handler) {
        // The handler is stored on the instance before sending, so the callbacks use whichever
        // handler the latest request set.
        this.handler = handler;
        NetworkRequester.sendRequest(41217, RequestFactory.buildDirectPayContentParams(cashierSign, paySign),
                this);
    }

    public void requestPayContent(Handler handler) {
        this.handler = handler;
        NetworkRequester.sendRequest(40976, RequestFactory.buildPayContentParams(), this);
    }

    @Override
    public void onCacheFailed(int id, CacheRequest request, CacheException e) {
        if (super.handleFailure(id, request, e)) {
            return;
        }
        // Only failures that handleFailure in the base class does not consume reach this line;
        // they carry the exception's error code and message.
        sendError(-57345, id, e.getErrorCode(), e.getLocalizedMessage());
    }

    @Override
    public void onCacheSuccess(int id, CacheRequest request, Object obj) {
        String response = (String) obj;
        // 每2000字符分段输出日志
        int size = 2000;
        // Logs the response in chunks of at most 2000 characters. Example: a 4500-character
        // response logs ranges 0-2000, 2000-4000 and 4000-4500.
        for (int i = 0; i < response.length(); i = i + size) {
            int endIndex = i + size;
            if (endIndex >= response.length()) {
                endIndex = response.length();
            }
            LogUtil.d("onCacheSuccess. response = "
                    + response.substring(i, endIndex));
        }

        /*
         * Json解析出现异常
         */
        DirectPayContentResponse resp = null;
        // A JSONException is swallowed, so resp stays null and the else branch reports the failure
        // instead.
        try {
            resp = JsonUtil.fromJson((String) obj, DirectPayContentResponse.class);
        } catch (JSONException e) {
        }

        if (resp != null) {
            Bundle bundle = new Bundle();
            // Decryption happens before the object goes into the Bundle, so receivers get the
            // decrypted user and easypay fields. Each part is skipped when it is absent.
            if (resp.content != null) {
                // user需要解密
                if (resp.content.user != null) {
                    resp.content.user.decrypt();
                }
                // easypay需要解密
                if (resp.content.pay != null && resp.content.pay.easypay != null) {
                    resp.content.pay.easypay.decrypt();
                }
            }
            bundle.putSerializable("extra_pay_result", resp);
            sendResult(-57344, id, bundle);
        } else {
            sendErrorMessage(-57348, id, "");
        }
    }
}
