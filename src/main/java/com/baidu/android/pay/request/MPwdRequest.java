/*
 * Wraps three payment-password calls: verify, check and set. Each call stores the caller's handler
 * and sends its parameters through NetworkRequester under its own request id. When the reply
 * arrives, the id picks the response class: verify and set parse to BaseResponse, and check parses
 * to CheckMPwdResponse. Failures first go to the base class's handleFailure and otherwise become a
 * generic error message.
 */
package com.baidu.android.pay.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.baidu.android.pay.api.RequestFactory;
import com.baidu.android.pay.cache.CacheRequest;
import com.baidu.android.pay.cache.exception.CacheException;
import com.baidu.android.pay.model.BaseResponse;
import com.baidu.android.pay.model.CheckMPwdResponse;
import com.baidu.android.pay.util.JsonUtil;

import org.json.JSONException;

/**
 * 描述：支付密码请求
 */
public class MPwdRequest extends BaseRequest {

    public MPwdRequest(Context context) {
        super(context);
    }

    /**
     * 验证支付密码
     *
     * @param cashierSign
     *            计价信息校验串
     * @param paySign
     *            请求支付信息校验串
     * @param mpwd
     *            支付密码
     */
    public void requestMPwdVerify(String cashierSign, String paySign,
            String mpwd, Handler handler) {
        // Each request method overwrites the single handler field before sending.
        this.handler = handler;
        NetworkRequester.sendRequest(40993, RequestFactory.buildMPwdVerifyParams(
                cashierSign, paySign, mpwd), this);
    }

    /**
     * 查询终端上是否存储有用户支付密码
     *
     * @param cashierSign
     *            计价信息校验串
     * @param paySign
     *            请求支付信息校验串
     */
    public void requestMPwdCheck(String cashierSign, String paySign,
            String ch_conn_inst, Handler handler) {
        this.handler = handler;
        NetworkRequester.sendRequest(40994, RequestFactory.buildMPwdCheckParams(
                cashierSign, paySign, ch_conn_inst), this);
    }

    /**
     * 设置支付密码
     *
     * @param bd_sign
     *            用户身份标识
     * @param mpwd
     *            支付密码
     * @param smsv
     *            用户的验证类型
     * @param txncd
     *            用户身份标识
     * @param otp
     *            用户的验证码
     */
    public void requestMPwdSet(String bd_sign, String mpwd, String smsv,
            String txncd, String otp, Handler handler) {
        this.handler = handler;
        NetworkRequester.sendRequest(40995, RequestFactory.buildMPwdSetParams(bd_sign,
                mpwd, smsv, txncd, otp), this);
    }

    @Override
    public void onCacheFailed(int id, CacheRequest request, CacheException e) {
        // When handleFailure returns true, the base class has already dealt with the failure and
        // nothing more is sent.
        if (super.handleFailure(id, request, e)) {
            return;
        }
        sendError(-57345, id, e.getErrorCode(), e.getLocalizedMessage());
    }

    @Override
    public void onCacheSuccess(int id, CacheRequest request, Object obj) {
        /*
         * Json解析出现异常
         */
        BaseResponse resp = null;
        try {
            // The request id decides the response type. An id other than the three sent here
            // leaves resp null and is reported as an error.
            if (id == 40993
                    || id == 40995) {
                // A JSONException leaves resp null and is handled below the same way as an unknown
                // id.
                resp = JsonUtil.fromJson((String) obj, BaseResponse.class);
            } else if (id == 40994) {
                resp = JsonUtil.fromJson((String) obj, CheckMPwdResponse.class);
            }
        } catch (JSONException e) {
        }

        if (resp != null) {
            Bundle bundle = new Bundle();
            // Both response types are stored under the same extra key, so the id passed to
            // sendResult is what tells them apart.
            bundle.putSerializable("extra_pay_result", resp);
            sendResult(-57344, id, bundle);
        } else {
            sendErrorMessage(-57348, id, "");
        }
    }
}
