package util;

import java.util.Arrays;

/**
 * Frames for the station's Bluetooth box: the data followed by its CRC-16/XMODEM, high byte
 * first.
 */
public final class PacketEncoder {

    private PacketEncoder() {
    }

    public static byte[] encode(byte[] data) {
        int crc = crc16(data);
        byte[] frame = Arrays.copyOf(data, data.length + 2);
        frame[data.length] = (byte) (crc >> 8);
        frame[data.length + 1] = (byte) crc;
        return frame;
    }

    /** CRC-16/XMODEM: polynomial 0x1021, start 0, no reflection, no final xor. */
    private static int crc16(byte[] data) {
        int crc = 0;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            crc &= 0xFFFF;
        }
        return crc;
    }
}
