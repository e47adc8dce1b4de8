/*
 * Transient activity that hands whichever intent reaches it to WeChatManager.handleIntent and then
 * finishes itself. Both onCreate and onNewIntent forward their intent and mark it handled.
 * onResume sends null only if that flag is still false, then finishes.
 */
package belnoria.com.kq_flutter_core_widget.util.wechat;

import app.wechat.WeChatManager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belnoria.base.Logger;

public class WXCallbackActivity extends Activity {

    public static final String TAG = "WXCallbackActivity";

    /**
     * Becomes true once an intent has been forwarded, so that onResume skips forwarding null.
     */
    public boolean handled = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(TAG, "界面创建");
        WeChatManager.handleIntent(getIntent());
        handled = true;
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.e(TAG, "界面销毁");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.d(TAG, "执行onNewIntent");
        WeChatManager.handleIntent(intent);
        handled = true;
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!handled) {
            WeChatManager.handleIntent(null);
        }
        finish();
    }
}
