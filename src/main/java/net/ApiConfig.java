package net;

import com.belnoria.base.oss.OSS;
import com.belnoria.lightgofactory.common.utils.SwitchServerUtils;
import com.belnoria.lightgofactory.common.utils.UserPrefs;

import api.ApiClient;

/**
 * Set-up of the app's API once the user is signed in.
 */
public final class ApiConfig {

    private ApiConfig() {
    }

    /**
     * Builds the API client anew for the server and the user chosen at sign-in, and points the
     * object store (OSS) at the same server: the user's id and key are its credentials and the
     * company's files sit in the company's bucket.
     */
    public static void init() {
        ApiClient.reset();
        String server = SwitchServerUtils.getServerIp();
        OSS.INSTANCE.init(server.substring(0, server.length() - 1), String.valueOf(UserPrefs.getUserId()),
                String.valueOf(UserPrefs.getKey()), null, () -> String.valueOf(UserPrefs.getCompanyId()));
    }
}
