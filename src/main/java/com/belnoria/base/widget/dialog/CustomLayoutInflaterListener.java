/*
 * Callback that receives a data item and the View it belongs to.
 */
package com.belnoria.base.widget.dialog;

import android.view.View;

public interface CustomLayoutInflaterListener<T> {
    void onInflater(T data, View item);
}
