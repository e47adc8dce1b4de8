/*
 * Joins values taken from list elements into delimited strings and skips null or empty values, so
 * no stray delimiters appear. getValuesStr does the same for two values per element, each joined
 * with its own delimiter.
 */
package com.belnoria.base.ktx

/**
 * Returns null for a null list, and also when every extracted value is null or empty. For example,
 * values "a", "", "b" give "a,b".
 */
fun <E> List<E>?.getValueStr(delimiter: String = ",", getValue: (E) -> String?): String? {
    if (this == null) {
        return null
    }
    // The builder stays null until the first kept value, so the first item is written without a
    // leading delimiter.
    var stringBuilder: StringBuilder? = null
    for (index in indices) {
        val element = get(index)
        val next = getValue(element)
        if (next.isNullOrEmpty()) {
            continue
        }
        val sb = stringBuilder
        if (sb == null) {
            stringBuilder = StringBuilder(next)
        } else {
            sb.append(delimiter)
            sb.append(next)
        }
    }
    return stringBuilder?.toString()
}

fun <E> List<E>?.getValuesStr(
    value1Delimiter: String = ",",
    value2Delimiter: String = "、",
    getValues: (E) -> Pair<String?, String?>
): Pair<String?, String?> {
    // The two sides are independent, and each is null when it got no value. For example, pairs (a,
    // x) and (null, y) give ("a", "x、y").
    if (this == null) {
        return Pair(null, null)
    }
    var stringBuilder1: StringBuilder? = null
    var stringBuilder2: StringBuilder? = null
    for (index in indices) {
        val element = get(index)
        val next = getValues(element)
        val next1 = next.first
        val next2 = next.second
        if (next1.isNullOrEmpty().not()) {
            val sb = stringBuilder1
            if (sb == null) {
                stringBuilder1 = StringBuilder(next1)
            } else {
                sb.append(value1Delimiter)
                sb.append(next1)
            }
        }
        if (next2.isNullOrEmpty().not()) {
            val sb = stringBuilder2
            if (sb == null) {
                stringBuilder2 = StringBuilder(next2)
            } else {
                sb.append(value2Delimiter)
                sb.append(next2)
            }
        }
    }
    return Pair(stringBuilder1?.toString(), stringBuilder2?.toString())
}
