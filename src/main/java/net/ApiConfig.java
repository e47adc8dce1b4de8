package net;

import api.ApiClient;

/**
 * Set-up of the app's API once the user is signed in.
 */
public final class ApiConfig {

    private ApiConfig() {
    }

    /** Builds the API client anew for the server and the user chosen at sign-in. */
    public static void init() {
        ApiClient.reset();
    }
}
