package pay;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.wxapi.WXPay;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Pays an order of the shop's web page with WeChat or Alipay. The page hands over the order the
 * pay service signed; when the payment went through, the page is reloaded so it shows the paid
 * order, otherwise a toast tells that it was cancelled or failed.
 */
public final class PayUtils {

    /** WeChat's result code of a payment that went through. */
    public static final String WX_PAY_SUCCESS = "0";
    /** WeChat's result code of a payment the user cancelled. */
    public static final String WX_PAY_CANCEL = "-2";
    /** Alipay's result status of a payment that went through. */
    public static final String ALI_PAY_SUCCESS = "9000";
    /** Alipay's result status of a payment the user cancelled. */
    public static final String ALI_PAY_CANCEL = "6001";

    private PayUtils() {
    }

    /**
     * @param payParams JSON of WeChat's pay request: appid, partnerid, prepayid, package,
     *                  noncestr, timestamp, sign
     */
    public static void wxPay(Activity activity, String payParams, WebView webView) {
        PayReq req = new PayReq();
        try {
            JSONObject json = new JSONObject(payParams);
            req.appId = json.optString("appid");
            req.partnerId = json.optString("partnerid");
            req.prepayId = json.optString("prepayid");
            req.packageValue = json.optString("package");
            req.nonceStr = json.optString("noncestr");
            req.timeStamp = json.optString("timestamp");
            req.sign = json.optString("sign");
        } catch (JSONException | NullPointerException e) {
            XToastUtil.showErrorToast(activity.getString(R.string.pay_failed_hint));
            return;
        }

        IWXAPI api = WXAPIFactory.createWXAPI(activity, req.appId);
        if (!api.isWXAppInstalled()) {
            XToastUtil.showErrorToast(activity.getString(R.string.not_install_wechat_hint));
            return;
        }
        api.registerApp(req.appId);
        // WXPayEntryActivity hands WeChat's answer to WXPay.
        WXPay.setOnPayResultListener(code -> onPayResult(activity, webView,
                WX_PAY_SUCCESS.equals(code), WX_PAY_CANCEL.equals(code)));
        if (!api.sendReq(req)) {
            WXPay.setOnPayResultListener(null);
            XToastUtil.showErrorToast(activity.getString(R.string.pay_failed_hint));
        }
    }

    /**
     * @param payParams the order string Alipay's pay service signed
     */
    public static void aliPay(Activity activity, String payParams, WebView webView) {
        if (TextUtils.isEmpty(payParams)) {
            XToastUtil.showErrorToast(activity.getString(R.string.pay_failed_hint));
            return;
        }
        // PayTask waits for the user, so it runs off the main thread.
        new Thread(() -> {
            Map<String, String> result = new PayTask(activity).payV2(payParams, true);
            String status = result == null ? null : result.get("resultStatus");
            activity.runOnUiThread(() -> onPayResult(activity, webView,
                    ALI_PAY_SUCCESS.equals(status), ALI_PAY_CANCEL.equals(status)));
        }).start();
    }

    private static void onPayResult(Activity activity, WebView webView, boolean paid, boolean cancelled) {
        if (paid) {
            if (webView != null) {
                webView.reload();
            }
        } else if (cancelled) {
            XToastUtil.showNormalToast(activity.getString(R.string.pay_cancel_hint));
        } else {
            XToastUtil.showErrorToast(activity.getString(R.string.pay_failed_hint));
        }
    }
}
