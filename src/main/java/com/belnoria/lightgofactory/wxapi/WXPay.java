package com.belnoria.lightgofactory.wxapi;

/**
 * Hands WeChat's answer to a payment (from {@link WXPayEntryActivity}) to whoever started it.
 */
public final class WXPay {

    /** Told the result code of one payment. */
    public interface OnPayResultListener {
        void onPayResult(String code);
    }

    private static OnPayResultListener sListener;

    private WXPay() {
    }

    /** The listener of the payment started now; told once. */
    public static void setOnPayResultListener(OnPayResultListener listener) {
        sListener = listener;
    }

    /**
     * @param code WeChat's error code as text: "0" paid, "-2" cancelled, else failed
     */
    public static void notifyResult(String code) {
        OnPayResultListener listener = sListener;
        sListener = null;
        if (listener != null) {
            listener.onPayResult(code);
        }
    }
}
