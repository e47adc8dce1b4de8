/*
 * Extends the AndroidX FileProvider so it is registered as its own provider component, and looks
 * up this class's ProviderInfo in the given context's package. If the query throws, the caller
 * gets null.
 */
package belnoria.com.kq_flutter_core_widget.util.wechat;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Build;

import androidx.core.content.FileProvider;

public class WXFileProvider extends FileProvider {
    public static ProviderInfo findProviderInfo(Context context){
        ProviderInfo providerInfo = null;
        try {
            // API 33 and newer need the ComponentInfoFlags wrapper, and older levels take the
            // plain int flag, so both branches send the same MATCH_DEFAULT_ONLY lookup.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                providerInfo = context.getPackageManager().getProviderInfo(
                        new ComponentName(context, WXFileProvider.class),
                        PackageManager.ComponentInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY)
                );
            } else {
                providerInfo = context.getPackageManager().getProviderInfo(
                        new ComponentName(context, WXFileProvider.class),
                        PackageManager.MATCH_DEFAULT_ONLY
                );
            }
        } catch (Exception e) {
            // 处理异常
            return null;
        }
        return providerInfo;
    }
}
