/*
 * Declares a one-method callback that is handed a Uri when invoked.
 */
package com.belnoria.base.uri;

public interface QueryCallback {

    void onCallback(Uri uri);
}
