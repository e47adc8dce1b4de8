package com.belnoria.lightgofactory.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Locale;

/**
 * Phone calls: calling a number at once (needs CALL_PHONE), or opening the dialer with it.
 */
public class PhoneCallUtil {

    private PhoneCallUtil() {
    }

    public static void callPhone(Context context, String number) {
        start(context, new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
    }

    public static void dialPhone(Context context, String number) {
        start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    /**
     * The dialling code (as "+86") of the SIM card's country, else of the phone's locale's; null
     * when unknown.
     */
    public static String getCountryCode(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = manager == null ? null : manager.getSimCountryIso();
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        int code = PhoneNumberUtil.getInstance().getCountryCodeForRegion(country.toUpperCase(Locale.ROOT));
        return code == 0 ? null : "+" + code;
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
