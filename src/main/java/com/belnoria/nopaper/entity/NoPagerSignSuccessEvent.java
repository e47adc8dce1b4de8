/*
 * Stateless event shared as one instance, created on the first getInstance call when the Inner
 * holder class is initialised; NoPaperSignedFragment calls refreshDataIfNeeded whenever it
 * receives one.
 */
package com.belnoria.nopaper.entity;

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
