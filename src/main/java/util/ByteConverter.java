package util;

import java.util.ArrayList;
import java.util.List;

/**
 * Conversions between bytes and the numbers and texts of the Bluetooth frames.
 */
public final class ByteConverter {

    private ByteConverter() {
    }

    /** The byte as an unsigned decimal, e.g. (byte) 0xC0 gives "192". */
    public static String byteToDecimal(byte b) {
        return String.valueOf(b & 0xFF);
    }

    /** The byte as two upper-case hex digits, e.g. "0A". */
    public static String byteToHex(byte b) {
        return String.format("%02X", b & 0xFF);
    }

    /** The bytes as hex digits separated by spaces, e.g. "55 33 01". */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(byteToHex(b));
        }
        return builder.toString();
    }

    /** The bytes as unsigned numbers 0..255. */
    public static List<Integer> bytesToIntList(byte[] bytes) {
        List<Integer> list = new ArrayList<>();
        for (byte b : bytes) {
            list.add(b & 0xFF);
        }
        return list;
    }

    /** Four bytes, high byte first, as an int. */
    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    /** The int as four bytes, low byte first (the order of the frames). */
    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    /** A decimal text 0..255 as a byte, e.g. "192" gives (byte) 0xC0. */
    public static byte stringToByte(String text) {
        return (byte) Integer.parseInt(text.trim());
    }
}
