package util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens a DingTalk page: in the DingTalk app when it is installed, otherwise in the browser.
 */
public final class DingTalkUtils {

    private DingTalkUtils() {
    }

    /**
     * Opens appUrl in the app of packageName when that app is installed, else webUrl in the
     * browser. The key, flags, icon and type are what DingTalk's own entry takes; with the app
     * opened by its link they are not needed here.
     */
    public static void openApp(Activity activity, String webUrl, String appUrl, String apiKey, boolean useApp,
                               boolean clearTop, int iconRes, boolean showNotice, String type, String packageName) {
        if (activity == null) {
            return;
        }
        boolean installed = activity.getPackageManager().getLaunchIntentForPackage(packageName) != null;
        Intent intent;
        if (useApp && installed && !TextUtils.isEmpty(appUrl)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl)).setPackage(packageName);
        } else if (!TextUtils.isEmpty(webUrl)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
        } else {
            return;
        }
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }
}
