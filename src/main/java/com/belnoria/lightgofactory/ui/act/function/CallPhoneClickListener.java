/*
 * Handles the right-hand button of the call dialog. It asks for the call permission, then either
 * places the call directly or, if the permission is refused, opens the dialer with the same
 * number.
 */
package com.belnoria.lightgofactory.ui.act.function;

import com.belnoria.base.widget.dialog.SimpleTwoBtnClickListener;
import com.belnoria.lightgofactory.common.utils.PhoneCallUtil;

import java.util.List;

import com.hjq.permissions.XXPermissions;

class CallPhoneClickListener extends SimpleTwoBtnClickListener {

    final UpgradeDescActivity activity;

    CallPhoneClickListener(UpgradeDescActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        // The permission result arrives later in onCallPermissionResult. The context comes from
        // the activity, which this listener keeps a reference to.
        XXPermissions.with(activity.context).permission("android.permission.CALL_PHONE").request(this::onCallPermissionResult);
    }

    private void onCallPermissionResult(List<String> permissions, boolean isAllGranted) {
        if (isAllGranted) {
            PhoneCallUtil.callPhone(activity.context, "0000-00000000");
        } else {
            // Without the call permission, fall back to the dialer
            PhoneCallUtil.dialPhone(activity.context, "0000-00000000");
        }
    }
}
