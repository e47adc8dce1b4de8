package com.belnoria.lightgofactory.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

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

    private static void start(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
