package com.belnoria.lightgofactory.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.belnoria.lightgofactory.MyApplication;

import java.util.UUID;

import util.SharedPrefUtil;

/**
 * The identity of this phone that sign-in sends: a device id (Android's id, or one made once and
 * kept) and a short description of the device.
 */
public class DeviceUtils {

    static final String KEY_DEVICE_ID = "sp_key_of_device_id";

    private static String deviceId;

    private DeviceUtils() {
    }

    /** Reads the device id once; a null context means the application's. */
    @SuppressLint("HardwareIds")
    public static void init(Context context) {
        if (context == null) {
            context = MyApplication.getContext();
        }
        String id = SharedPrefUtil.getString(KEY_DEVICE_ID);
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
            }
            SharedPrefUtil.putString(KEY_DEVICE_ID, id);
        }
        deviceId = id;
    }

    public static String getDeviceId() {
        if (deviceId == null) {
            init(null);
        }
        return deviceId;
    }

    /** Maker, model and Android version, for example "Google Pixel 7 Android 14". */
    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }
}
