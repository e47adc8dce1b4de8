package com.belnoria.nopaper.api;

import com.belnoria.base.net.RetrofitFactory;
import com.belnoria.nopaper.NoPaper;

/**
 * The client of the service ("HT") server for paperless signing: base address, key and
 * interceptors from {@link NoPaper}.
 */
public final class Api {

    private static volatile HTService sService;

    private Api() {
    }

    public static HTService getHTService() {
        HTService service = sService;
        if (service == null) {
            synchronized (Api.class) {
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
        synchronized (Api.class) {
            sService = null;
        }
    }

    private static HTService create() {
        return RetrofitFactory.create(NoPaper.getHtServiceIp(), NoPaper::getKey, NoPaper.getInterceptors(), HTService.class);
    }
}
