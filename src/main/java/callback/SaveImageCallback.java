/*
 * Permission callback that, once every requested permission is granted, hands the stored activity
 * and Base64 picture to BaoJiaQiActivity.JsBridge.startSaveImage.
 */
package callback;

import com.belnoria.lightgofactory.ui.act.BaoJiaQiActivity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

/**
 * Saves the web page's picture (Base64) once the storage permission is granted.
 */
public class SaveImageCallback implements OnPermissionCallback {

    private final GBaseActivity activity;

    private final String base64Str;

    public SaveImageCallback(GBaseActivity activity, String base64Str) {
        this.activity = activity;
        this.base64Str = base64Str;
    }

    @Override
    public void onGranted(List<String> permissions, boolean all) {
        // A partial grant does nothing, so the picture is saved only when all requested
        // permissions were granted.
        if (all) {
            BaoJiaQiActivity.JsBridge.startSaveImage(activity, base64Str, permissions, false);
        }
    }
}
