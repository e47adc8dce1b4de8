package launcher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the screens that the device pages hand over to: the repair module's entry and the app's
 * page in the phone's app market.
 */
public final class DeviceLauncher {

    /**
     * The repair module's entry screen, named rather than referenced so that this class does not
     * depend on the module.
     */
    private static final String REPAIR_ACTIVITY = "com.belnoria.repair.RepairActivity";

    private DeviceLauncher() {
    }

    /**
     * Opens the repair module.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent().setClassName(context, REPAIR_ACTIVITY));
    }

    /**
     * Opens this app's page in the app market.
     */
    public static void openMarket(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
