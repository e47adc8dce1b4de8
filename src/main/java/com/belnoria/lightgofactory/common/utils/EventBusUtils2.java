package com.belnoria.lightgofactory.common.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event bus (EventBus's default one): registering once, and posting.
 */
public class EventBusUtils2 {

    private EventBusUtils2() {
    }

    /** Registers the subscriber unless it already is. */
    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
