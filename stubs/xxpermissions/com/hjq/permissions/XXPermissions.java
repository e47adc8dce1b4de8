package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Replacement for XXPermissions (the library is not served): asks for runtime permissions
 * through an interceptor and a callback, and checks them.
 */
public final class XXPermissions {

    private final Context context;
    private final List<String> permissions = new ArrayList<>();
    private IPermissionInterceptor interceptor;

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... names) {
        Collections.addAll(permissions, names);
        return this;
    }

    public XXPermissions interceptor(IPermissionInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    /** Answers at once when everything is granted; otherwise the interceptor asks the system. */
    public void request(OnPermissionCallback callback) {
        if (isGranted(context, permissions.toArray(new String[0]))) {
            callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        Activity activity = findActivity(context);
        if (activity == null) {
            callback.onDenied(new ArrayList<>(permissions), false);
            return;
        }
        IPermissionInterceptor chosen = interceptor != null ? interceptor : new IPermissionInterceptor() {
        };
        chosen.launchPermissionRequest(activity, new ArrayList<>(permissions), callback);
    }

    /**
     * Checks each name with checkSelfPermission alone; XXPermissions checks special permissions
     * such as SYSTEM_ALERT_WINDOW in their own way, which this stub does not.
     */
    public static boolean isGranted(Context context, String... names) {
        for (String name : names) {
            if (context.checkSelfPermission(name) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Refused, and the system would not show its dialog again. */
    public static boolean isPermanentDenied(Activity activity, String... names) {
        for (String name : names) {
            if (activity.checkSelfPermission(name) != PackageManager.PERMISSION_GRANTED
                    && !activity.shouldShowRequestPermissionRationale(name)) {
                return true;
            }
        }
        return false;
    }

    /** Opens the app's settings page, where the user can grant them by hand. */
    public static void startPermissionActivity(Activity activity, List<String> names, int requestCode) {
        // The names are ignored and the app details page always opens, where XXPermissions picks a
        // settings page that fits the permissions asked for.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
