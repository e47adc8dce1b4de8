/*
 * Handles the confirm button of the contact-customer-service dialog: it requests the CALL_PHONE
 * permission through XXPermissions and then passes the fixed service number to
 * PhoneCallUtil.callPhone when every requested permission was granted, or to
 * PhoneCallUtil.dialPhone otherwise.
 */
package com.belnoria.lightgofactory.ui.act.login;

import android.Manifest;

import com.belnoria.base.widget.dialog.SimpleTwoBtnClickListener;
import com.belnoria.lightgofactory.common.utils.PhoneCallUtil;

import java.util.List;

import com.hjq.permissions.XXPermissions;

// 拨打客服电话
class CustomerServiceListener extends SimpleTwoBtnClickListener {

    /**
     * Held so its context can be used both for the permission request and for the phone call that
     * follows.
     */
    final LoginActivity activity;

    CustomerServiceListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        XXPermissions.with(activity.context)
                .permission(Manifest.permission.CALL_PHONE)
                .request((list, allGranted) -> callServiceNumber(list, allGranted));
    }

    /**
     * The list of permissions is ignored, so only the allGranted flag decides between the two
     * calls.
     */
    private void callServiceNumber(List<String> list, boolean allGranted) {
            if (allGranted) {
                PhoneCallUtil.callPhone(activity.context, "0100-12345678");
            } else {
                PhoneCallUtil.dialPhone(activity.context, "0100-12345678");
            }
        }
}
