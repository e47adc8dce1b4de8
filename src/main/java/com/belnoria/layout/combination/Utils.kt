/*
 * Scales a view once via ViewResourceHelper, then recurses into the children of GroupPlaceholder
 * and CombinationLayout views.
 */
package com.belnoria.layout.combination

import util.ViewResourceHelper
import android.view.View

fun View.scale() {
    if (ViewResourceHelper.isScaled(this)) {
        return
    }
    ViewResourceHelper.scale(this)
    if (this is GroupPlaceholder) {
        for (child in children) {
            child.scale()
        }
    } else if (this is CombinationLayout) {
        for (child in children) {
            child.scale()
        }
    }
}
