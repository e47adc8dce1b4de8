package com.belnoria.repair.api;

import com.belnoria.base.net.RetrofitFactory;
import com.belnoria.repair.RepairUtils;

/**
 * The client of the service ("HT") server: base address and key from {@link RepairUtils}, with
 * its interceptors.
 */
public final class ApiManager {

    private static volatile HTService sService;

    private ApiManager() {
    }

    public static HTService getHTService() {
        HTService service = sService;
        if (service == null) {
            synchronized (ApiManager.class) {
                service = sService;
                if (service == null) {
                    service = create();
                    sService = service;
                }
            }
        }
        return service;
    }

    /**
     * Drops the client, so that the next call is built from the settings given now.
     */
    public static void clear() {
        synchronized (ApiManager.class) {
            sService = null;
        }
    }

    private static HTService create() {
        return RetrofitFactory.create(RepairUtils.getHtServerIp(), RepairUtils::getKey, RepairUtils.getInterceptors(), HTService.class);
    }
}
