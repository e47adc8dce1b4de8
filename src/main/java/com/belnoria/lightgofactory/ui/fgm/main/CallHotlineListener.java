/*
 * Handles the confirm button of the contact dialog by asking for the CALL_PHONE permission and
 * then reaching the hotline number. Both permission outcomes go through dialHotline. A full grant
 * calls PhoneCallUtil.callPhone, and any other result falls back to PhoneCallUtil.dialPhone.
 */
package com.belnoria.lightgofactory.ui.fgm.main;

import android.Manifest;

import com.belnoria.base.widget.dialog.SimpleTwoBtnClickListener;
import com.belnoria.lightgofactory.common.utils.PhoneCallUtil;

import java.util.List;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

class CallHotlineListener extends SimpleTwoBtnClickListener {

    /**
     * The fragment is held only to supply the context used by both the permission request and the
     * phone helpers.
     */
    private final MeFragment fragment;

    CallHotlineListener(MeFragment meFragment) {
        fragment = meFragment;
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        XXPermissions.with(fragment.context)
                .permission(Manifest.permission.CALL_PHONE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allPermissionGranted) {
                        dialHotline(permissions, allPermissionGranted);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // Passing false here sends a refusal to dialPhone, so the user still gets
                        // the number.
                        dialHotline(permissions, false);
                    }
                });
    }

    private void dialHotline(List<String> permissions, boolean allPermissionGranted) {
        // Only one permission is requested, so a true flag means CALL_PHONE itself was granted.
        if (allPermissionGranted) {
            PhoneCallUtil.callPhone(fragment.context, "000-00000000");
        } else {
            PhoneCallUtil.dialPhone(fragment.context, "000-00000000");
        }
    }
}
