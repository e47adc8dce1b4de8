package util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.belnoria.base.GlobalParamUtils;

/**
 * Puts text on the system clipboard.
 */
public final class ClipboardHelper {

    private ClipboardHelper() {
    }

    public static void copy(String label, String text) {
        ClipboardManager clipboard = (ClipboardManager) GlobalParamUtils.requireApplicationContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
        }
    }
}
