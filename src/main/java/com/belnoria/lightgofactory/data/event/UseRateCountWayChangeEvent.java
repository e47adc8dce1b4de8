/*
 * Data-less event whose single instance is created lazily by the holder class and returned by
 * getInstance.
 */
package com.belnoria.lightgofactory.data.event;

public class UseRateCountWayChangeEvent {

    private UseRateCountWayChangeEvent() {

    }

    public static UseRateCountWayChangeEvent getInstance() {
        return Inner.instance;
    }

    private static class Inner {
        private static UseRateCountWayChangeEvent instance = new UseRateCountWayChangeEvent();
    }
}
