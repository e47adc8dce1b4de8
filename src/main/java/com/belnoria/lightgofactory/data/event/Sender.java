/*
 * Base class that stores an optional sender tag; isSelfSend reports whether a given tag equals it.
 */
package com.belnoria.lightgofactory.data.event;

public class Sender {
    private String sender;

    public String getSender() {
        return sender;
    }

    /**
     * A null argument always gives false, even when no sender has been set.
     */
    public boolean isSelfSend(String sender) {
        if (sender == null) {
            return false;
        }
        return sender.equals(this.sender);
    }

    public Sender setSender(String sender) {
        this.sender = sender;
        return this;
    }
}
