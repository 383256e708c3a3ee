/*
 * Builds a signed order string for the Alipay app payment on the device and checks the result map
 * that the payment returns. createOrderStr gathers the request parameters in a sorted map and
 * signs their joined raw form with RSA or RSA2 through sign. It then appends that signature,
 * URL-encoded with encode, to the joined encoded form. resultCheck reads only resultStatus and
 * shows a toast for anything other than success.
 */
package com.bradano.easyphotoclient.tools.alipay;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * 说明：支付宝支付工具类，在客户端拼接并签名订单信息（alipay.trade.app.pay）
 */
public class AlipayUtils {

    /**
     * 商户在支付宝开放平台申请的应用ID
     */
    private static final String APP_ID = "";
    /**
     * 商户应用私钥（PKCS8，Base64）
     */
    private static final String PRIVATE_KEY = "";

    /**
     * 生成传给PayTask.payV2的订单信息字符串（已签名）
     *
     * @param notifyUrl  服务端异步通知地址
     * @param subject    订单标题
     * @param outTradeNo 商户订单号
     * @param totalFee   订单金额（元）
     * @param rsa2       true用RSA2（SHA256WithRSA）签名，false用RSA（SHA1WithRSA）
     */
    public static String createOrderStr(String notifyUrl, String subject, String outTradeNo, String totalFee, boolean rsa2) {
        // A TreeMap keeps keys in ascending order, so both strings come out as app_id,
        // biz_content, charset, method, notify_url, sign_type, timestamp, version, the order the
        // signature is computed over.
        Map<String, String> params = new TreeMap<>();
        params.put("app_id", APP_ID);
        try {
            JSONObject bizContent = new JSONObject();
            bizContent.put("timeout_express", "30m");
            bizContent.put("product_code", "QUICK_MSECURITY_PAY");
            // org.json drops a key whose value is null, so a null totalFee or subject leaves that
            // field out of biz_content.
            bizContent.put("total_amount", totalFee);
            bizContent.put("subject", subject);
            bizContent.put("out_trade_no", outTradeNo);
            params.put("biz_content", bizContent.toString());
        } catch (JSONException e) {
            // If building the JSON fails, biz_content is left out and the order is still built and
            // signed without it.
            e.printStackTrace();
        }
        params.put("charset", "utf-8");
        params.put("method", "alipay.trade.app.pay");
        params.put("notify_url", notifyUrl);
        params.put("sign_type", rsa2 ? "RSA2" : "RSA");
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        params.put("version", "1.0");

        // 待签名串用原值，订单串中的值要URL编码；参数按键名排序
        StringBuilder content = new StringBuilder();
        StringBuilder orderStr = new StringBuilder();
        // encode passes each value to URLEncoder.encode, so every value must be non-null,
        // notifyUrl included.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            content.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            orderStr.append(entry.getKey()).append('=').append(encode(entry.getValue())).append('&');
        }
        // Only content loses its trailing '&'; orderStr keeps it to separate sign, e.g. content
        // a=1&b=2 and orderStr a=1&b=2&sign=...
        content.deleteCharAt(content.length() - 1);
        // The signature is URL-encoded because Base64 output can hold '+', '/' and '='.
        return orderStr.append("sign=").append(encode(sign(content.toString(), rsa2))).toString();
    }

    /**
     * 检查PayTask.payV2的结果，resultStatus为"9000"才是支付成功；否则提示
     */
    public static boolean resultCheck(Context context, Map<String, String> result) {
        String resultStatus = result.get("resultStatus");
        // A missing resultStatus gives null, which matches neither code and so counts as a
        // failure.
        if (TextUtils.equals(resultStatus, "9000")) {
            return true;
        }
        Toast.makeText(context, TextUtils.equals(resultStatus, "6001") ? "支付已取消" : "支付失败", Toast.LENGTH_SHORT).show();
        return false;
    }

    private static String sign(String content, boolean rsa2) {
        try {
            Signature signature = Signature.getInstance(rsa2 ? "SHA256WithRSA" : "SHA1WithRSA");
            signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.decode(PRIVATE_KEY, Base64.DEFAULT))));
            signature.update(content.getBytes("UTF-8"));
            // NO_WRAP keeps the Base64 signature on one line, so no line breaks reach the encoded
            // order string.
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            // 未配置私钥时签名为空，支付宝会拒绝该订单
            e.printStackTrace();
            return "";
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is supported on every Java platform, so this fallback to the raw value is not
            // reached in practice.
            return value;
        }
    }
}
