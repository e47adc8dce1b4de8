/*
 * Shows toasts through Toaster, choosing an IToastStyle by integer type from a mutable map.
 * sLastType and toastStyleMap are shared by every show call, so setStyle runs only when the type
 * changes. Two consecutive error toasts therefore set the style once.
 */
package com.belnoria.base.widget.toast

import com.hjq.toast.Toaster
import com.hjq.toast.config.IToastStyle

object XToastUtil {
    const val TYPE_NORMAL = 0
    const val TYPE_ERROR = 1

    /**
     * Type whose style Toaster last received; lets repeat toasts of the same type skip
     * setStyle.
     */
    private var sLastType = -1

    private val toastStyleMap = hashMapOf<Int, IToastStyle<*>>(
        TYPE_NORMAL to ToastStyleNormal(),
        TYPE_ERROR  to ToastStyleError()
    )

    @JvmStatic
    fun addToastStyle(type: Int, style: IToastStyle<*>) {
        // Replacing the style of the type shown last takes effect only after another type is
        // shown, because sLastType still matches.
        toastStyleMap[type] = style
    }

    @JvmStatic
    fun removeToastStyle(type: Int) {
        // Built-in types stay registered, so the lookups in showNormalToast and showErrorToast
        // find a style.
        if (type != TYPE_NORMAL && type != TYPE_ERROR) {
            toastStyleMap.remove(type)
        }
    }

    @JvmStatic
    fun showToast(type: Int, text: CharSequence?) {
        if (sLastType != type) {
            // An unregistered type changes neither the style nor sLastType, so the text appears in
            // the previous style.
            toastStyleMap[type]?.apply {
                Toaster.setStyle(this)
                sLastType = type
            }
        }
        Toaster.show(text)
    }

    @JvmStatic
    fun showNormalToast(text: CharSequence?) {
        if (sLastType != TYPE_NORMAL) {
            Toaster.setStyle(toastStyleMap[TYPE_NORMAL])
            sLastType = TYPE_NORMAL
        }
        Toaster.show(text)
    }

    @JvmStatic
    fun showErrorToast(text: CharSequence?) {
        if (sLastType != TYPE_ERROR) {
            Toaster.setStyle(toastStyleMap[TYPE_ERROR])
            sLastType = TYPE_ERROR
        }
        Toaster.show(text)
    }
}
