/*
 * True only for a BaseActivity context reporting isLandscapeDialog(); any other context, null
 * included, gives false.
 */
package com.belnoria.base.widget.dialog;

import android.content.Context;

import me.zhouzhuo810.magpiex.ui.act.BaseActivity;

class Utils {

    public static boolean isLandscapeDialog(Context context) {
        return context instanceof BaseActivity && ((BaseActivity) context).isLandscapeDialog();
    }
}
