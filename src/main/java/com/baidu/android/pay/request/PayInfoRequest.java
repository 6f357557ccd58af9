/*
 * Requests payment information for an order and card and forwards the parsed reply to the caller's
 * handler. The base class handles failures first, and anything it does not consume becomes a
 * generic error. On success, a BaseResponse is sent in a Bundle, or an error message is sent when
 * parsing fails.
 */
package com.baidu.android.pay.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.baidu.android.pay.api.RequestFactory;
import com.baidu.android.pay.cache.CacheRequest;
import com.baidu.android.pay.cache.exception.CacheException;
import com.baidu.android.pay.model.BaseResponse;
import com.baidu.android.pay.util.JsonUtil;

import org.json.JSONException;

/**
 * 描述：获取支付信息请求
 */
public class PayInfoRequest extends BaseRequest {
    public PayInfoRequest(Context context) {
        super(context);
    }

    /**
     *
     * @param cashierSign 计价签名
     * @param bankNo 银行卡号
     * @param ordId 订单号
     * @param passRule 通道标识
     * @param fcType 快捷信息
     */
    public void requestPayInfo(String cashierSign, String bankNo, String ordId,
            String passRule, String fcType, Handler handler) {
        // The handler is stored before the request goes out, so it is in place when a callback
        // fires.
        this.handler = handler;
        NetworkRequester.sendRequest(41000, RequestFactory.buildPayInfoParams(
                cashierSign, bankNo, ordId, passRule, fcType), this);
    }

    @Override
    public void onCacheFailed(int id, CacheRequest request, CacheException e) {
        // A true result from handleFailure means the base class has already reported the failure.
        // Otherwise a generic error carries the exception's code and message.
        if (super.handleFailure(id, request, e)) {
            return;
        }
        sendError(-57345, id, e.getErrorCode(), e.getLocalizedMessage());
    }

    @Override
    public void onCacheSuccess(int id, CacheRequest request, Object obj) {
        // json解析异常,需要catch处理.
        BaseResponse resp = null;
        try {
            // Only JSONException is caught; it leaves resp null, so the reply is reported through
            // sendErrorMessage.
            resp = JsonUtil.fromJson((String) obj, BaseResponse.class);
        } catch (JSONException e) {
        }

        if (resp != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_pay_result", resp);
            sendResult(-57344, id, bundle);
        } else {
            sendErrorMessage(-57348, id, "");
        }
    }
}
