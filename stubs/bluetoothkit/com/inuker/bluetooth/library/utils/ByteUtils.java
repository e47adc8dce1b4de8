package com.inuker.bluetooth.library.utils;

/**
 * Stand-in for BluetoothKit (not served): its byte array helpers.
 */
public class ByteUtils {

    /** The bytes from start to end, both included; null when the range is not inside bytes. */
    public static byte[] getBytes(byte[] bytes, int start, int end) {
        if (bytes == null || start < 0 || end >= bytes.length || start > end) {
            return null;
        }
        byte[] newBytes = new byte[end - start + 1];
        System.arraycopy(bytes, start, newBytes, 0, newBytes.length);
        return newBytes;
    }

    /** Copies rbytes from rstart into lbytes from lstart, as far as both reach. */
    public static void copy(byte[] lbytes, byte[] rbytes, int lstart, int rstart) {
        if (lbytes == null || rbytes == null || lstart < 0 || rstart < 0) {
            return;
        }
        for (int i = lstart, j = rstart; i < lbytes.length && j < rbytes.length; i++, j++) {
            lbytes[i] = rbytes[j];
        }
    }
}
