/*
 * String helpers for loose matching, null-aware comparison with a chosen result for two empty
 * values, and color parsing that falls back to transparent.
 */
package com.belnoria.base.ktx

import android.graphics.Color
import android.text.TextUtils
import java.util.Locale

/**
 * Both value and each match have spaces removed and are upper-cased. The result is true if any
 * match contains value, so "ab" against "x A B" is true. An empty value is false.
 */
fun isIn(value: String?, vararg matches: String?): Boolean {
    return if (value.isNullOrEmpty()) {
        false
    } else {
        val trim = value.trim { it <= ' ' }.replace(" ", "").uppercase(Locale.getDefault())
        matches.any {
            it.isNullOrEmpty().not() && it!!.trim { c -> c <= ' ' }.replace(" ", "").uppercase(Locale.getDefault()).contains(trim)
        }
    }
}

fun CharSequence?.equals2(other: CharSequence?, emptyMatch: Boolean? = null): Boolean {
    // emptyMatch is used only when both sides are null or empty. A null emptyMatch falls back to
    // ==, under which null and "" differ.
    return if ((this.isNullOrEmpty() && other.isNullOrEmpty()) && emptyMatch != null) {
        emptyMatch
    } else {
        this == other
    }
}

/**
 * 以"#"作为首字符的16进制表示颜色
 * 颜色名称
 * 解析出错返回透明
 */
fun String.getColor(): Int {
    // Color.parseColor throws on unknown input, and the catch maps that to transparent.
    return if (TextUtils.isEmpty(this)) {
        Color.TRANSPARENT
    } else {
        try {
            Color.parseColor(this)
        } catch (e: Exception) {
            Color.TRANSPARENT
        }
    }
}
