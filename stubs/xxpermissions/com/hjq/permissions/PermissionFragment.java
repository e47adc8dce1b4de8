package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for XXPermissions' PermissionFragment (the library is not served): a headless
 * fragment that asks the system for the permissions and reports the answer to the callback.
 */
@SuppressWarnings("deprecation")
public final class PermissionFragment extends Fragment {

    private static final int REQUEST_CODE = 0x5A;

    private ArrayList<String> permissions;
    private OnPermissionCallback callback;

    public static void launch(Activity activity, ArrayList<String> permissions, IPermissionInterceptor interceptor,
                              OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, PermissionFragment.class.getName()).commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The request is sent on every resume until a result clears the list; the fields are not
        // saved in arguments, so a fragment the system recreates asks nothing and reports to no
        // callback.
        if (permissions != null) {
            requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        permissions = null;
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            (results[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(names[i]);
        }
        Activity activity = getActivity();
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (callback == null) {
            return;
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.onDenied(denied, XXPermissions.isPermanentDenied(activity, denied.toArray(new String[0])));
        }
    }
}
