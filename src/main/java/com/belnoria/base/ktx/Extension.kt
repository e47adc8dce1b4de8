/*
 * Generic helpers: a conditional value-or-null, a membership test with a caller-supplied
 * comparison, and Java serialization between objects and bytes, where safeToByteArray and toAny
 * form a pair.
 */
package com.belnoria.base.ktx

import com.belnoria.base.IOUtils
import com.belnoria.base.Logger
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

fun <T> ternary(b: Boolean, value: T): T? {
    return if (b) {
        value
    } else {
        null
    }
}

/**
 * Returns false for a null receiver or a null or empty list. Otherwise it stops at the first item
 * for which compiler(this, item) is true.
 */
fun <T> T.isIn(list: List<T>?, compiler: (Any?, Any?) -> Boolean): Boolean {
    if (this == null || list.isNullOrEmpty()) {
        return false
    }
    for (item in list) {
        if (compiler(this, item)) {
            return true
        }
    }
    return false
}


/**
 * Returns null instead of throwing when writing fails with an IOException.
 * NotSerializableException is one, so an unserializable receiver or referenced object also gives
 * null.
 */
fun Any.safeToByteArray(): ByteArray? {
    // Convert object to byte array
    var serializeBuf: ByteArrayOutputStream? = null
    var oo: ObjectOutputStream? = null
    return try {
        serializeBuf = ByteArrayOutputStream()
        oo = ObjectOutputStream(serializeBuf)
        oo.writeObject(this)
        oo.flush()
        serializeBuf.toByteArray()
    } catch (e: IOException) {
        Logger.printStackTrace(e)
        null
    } finally {
        IOUtils.closeQuietly(oo)
        IOUtils.closeQuietly(serializeBuf)
    }
}

/**
 * Unlike safeToByteArray, failures propagate: corrupt bytes raise IOException and an unknown class
 * raises ClassNotFoundException.
 */
@Throws(IOException::class, ClassNotFoundException::class)
fun ByteArray.toAny(): Any? {
    // Convert byte array to object
    var oi: ObjectInputStream? = null
    var deserializeBuf: ByteArrayInputStream? = null
    try {
        deserializeBuf = ByteArrayInputStream(this)
        oi = ObjectInputStream(deserializeBuf)
        return oi.readObject()
    } finally {
        IOUtils.closeQuietly(oi)
        IOUtils.closeQuietly(deserializeBuf)
    }
}
