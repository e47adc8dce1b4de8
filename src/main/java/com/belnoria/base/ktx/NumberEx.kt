/*
 * Extension properties that turn Android resource ids, or raw Float sizes, into colors, drawables,
 * strings and pixel sizes. Each read delegates a fresh lookup to ViewResourceHelper.
 */
package com.belnoria.base.ktx

import util.ViewResourceHelper
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * 获取颜色的便捷方法
 *
 * @return color
 */
@get:ColorInt
val @receiver:ColorRes Int.color: Int
    get() = ViewResourceHelper.getColor(this)

/**
 * 获取drawable的便捷方法
 *
 * @return drawable
 */
val @receiver:DrawableRes Int.drawable: Drawable
    get() = ViewResourceHelper.getDrawable(this)

/**
 * 获取string的便捷方法
 *
 * @return string
 */
val @receiver:StringRes Int.string: String
    get() = ViewResourceHelper.getString(this)

val @receiver:DimenRes Int.px: Int
    get() = ViewResourceHelper.getPx(this)

val @receiver:DimenRes Int.pxFont: Int
    get() = ViewResourceHelper.getPxFont(this, true)

val Float.px: Float
    get() = ViewResourceHelper.getPx(this)

val Float.pxFont: Float
    get() = ViewResourceHelper.getPxFont(this, true)
