package com.belnoria.lightgofactory.data.event;

/**
 * A page's header changed its height; the host resizes the background behind it.
 */
public class ViewBgChangeEvent {

    private final int height;

    public ViewBgChangeEvent(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
