package com.belnoria.lightgofactory.data.event;

/**
 * A push notification arrived while signed in.
 */
public class NewNotificationEvent {

    private final String title;

    private final String summary;

    public NewNotificationEvent(String title, String summary) {
        this.title = title;
        this.summary = summary;
    }
}
