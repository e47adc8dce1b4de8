/*
 * Event carrying only the inherited sender tag. getInstance returns one shared instance, while
 * newInstance creates a separate one, so a sender set on it reaches no other holder.
 */
package com.belnoria.lightgofactory.data.event;

public class DeviceGroupChangeEvent extends Sender {

    private DeviceGroupChangeEvent() {

    }

    public static DeviceGroupChangeEvent getInstance() {
        return Inner.instance;
    }

    public static DeviceGroupChangeEvent newInstance() {
        return new DeviceGroupChangeEvent();
    }

    private static class Inner {
        private static DeviceGroupChangeEvent instance = new DeviceGroupChangeEvent();
    }
}
