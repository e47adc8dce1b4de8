/*
 * Data-less event with one shared instance from its holder class; the private constructor blocks
 * any other instance.
 */
package com.belnoria.lightgofactory.data.event;

public class TokenInvalidEvent {

    private TokenInvalidEvent() {

    }

    public static TokenInvalidEvent getInstance() {
        return Inner.instance;
    }

    private static class Inner {
        private static final TokenInvalidEvent instance = new TokenInvalidEvent();
    }
}
