/*
 * Data-less event with a single shared instance, built by the holder class on the first
 * getInstance call; outside code cannot construct more.
 */
package com.belnoria.lightgofactory.data.event;

public class NoPagerSignSuccessEvent {

    private NoPagerSignSuccessEvent() {

    }

    public static NoPagerSignSuccessEvent getInstance() {
        return Inner.instance;
    }

    private static class Inner {
        private static final NoPagerSignSuccessEvent instance = new NoPagerSignSuccessEvent();
    }
}
