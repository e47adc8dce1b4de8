/*
 * Thin helpers over the default greenrobot EventBus. post forwards an event unchanged. register
 * and unregister first check isRegistered, so a repeated register, or an unregister of an absent
 * receiver, returns without effect.
 */
package com.belnoria.nopaper.common.utils;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtils {

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    public static void register(Object receiver) {
        EventBus eventBus = EventBus.getDefault();
        if (eventBus.isRegistered(receiver)) {
            return;
        }
        eventBus.register(receiver);
    }

    public static void unregister(Object receiver) {
        EventBus eventBus = EventBus.getDefault();
        if (!eventBus.isRegistered(receiver)) {
            return;
        }

        eventBus.unregister(receiver);
    }
}
