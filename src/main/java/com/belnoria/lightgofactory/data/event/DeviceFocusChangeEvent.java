/*
 * Data-less event with one shared instance, created lazily by the holder class; the private
 * constructor allows no other instances.
 */
package com.belnoria.lightgofactory.data.event;

public class DeviceFocusChangeEvent {

    private DeviceFocusChangeEvent() {

    }

    public static DeviceFocusChangeEvent getInstance() {
        return Inner.instance;
    }

    private static class Inner {
        private static DeviceFocusChangeEvent instance = new DeviceFocusChangeEvent();
    }
}
