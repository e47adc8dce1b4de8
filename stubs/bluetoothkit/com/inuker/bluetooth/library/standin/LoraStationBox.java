package com.inuker.bluetooth.library.standin;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.inuker.bluetooth.library.Constants;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Part of the stand-in for BluetoothKit (not served): the Bluetooth box of a LoRa main station,
 * advertised under the station's code. It keeps a 62-byte parameter block (frame bytes 3..64: ID
 * at 3, IP at 9, mask at 13, gateway at 17, MAC at 33, frequency at 39, both low byte first;
 * mode at 51, way of getting at 62).
 * <p>
 * Frames written to fe61 are 0x55, command, length, data, CRC-16/XMODEM (high byte first) and may
 * come in pieces. Read (0x33, one byte 0x3E) is answered on fe62 with 0x55 0x44 0x3E and the block;
 * write (0x11, the 62-byte block) stores it and is acknowledged with 0x55 0x22 0x01 0x01. A frame
 * with a wrong start, length, command or CRC is rejected with 0x55 0x22 0x01 0x00 and changes
 * nothing. Answers go out as notifications of at most 20 bytes.
 */
public class LoraStationBox extends StandInPeripheral {

    public static final UUID SERVICE = UUID.fromString("0000fe60-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("0000fe61-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000fe62-0000-1000-8000-00805f9b34fb");

    private static final int PARAMS_LENGTH = 62;

    private static final int NOTIFY_SIZE = 20;

    private final byte[] params = new byte[PARAMS_LENGTH];

    private final ByteArrayOutputStream received = new ByteArrayOutputStream();

    public LoraStationBox(String stationCode, String mac) {
        super(mac, stationCode, -60);
        putLowFirst(3, 1);
        put(9, 192, 168, 1, 200);
        put(13, 255, 255, 255, 0);
        put(17, 192, 168, 1, 1);
        String[] macParts = mac.split(":");
        for (int i = 0; i < 6 && i < macParts.length; i++) {
            params[33 - 3 + i] = (byte) Integer.parseInt(macParts[i], 16);
        }
        putLowFirst(39, 433000000);
    }

    private void put(int frameIndex, int... values) {
        for (int i = 0; i < values.length; i++) {
            params[frameIndex - 3 + i] = (byte) values[i];
        }
    }

    private void putLowFirst(int frameIndex, int value) {
        for (int i = 0; i < 4; i++) {
            params[frameIndex - 3 + i] = (byte) (value >> (8 * i));
        }
    }

    /** The parameter block as last written (frame bytes 3..64). */
    public byte[] getParams() {
        return params.clone();
    }

    @Override
    public List<BluetoothGattService> getServices() {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        service.addCharacteristic(new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ));
        List<BluetoothGattService> services = new ArrayList<>();
        services.add(service);
        return services;
    }

    @Override
    public int onWrite(UUID service, UUID character, byte[] value) {
        if (!SERVICE.equals(service) || !WRITE.equals(character)) {
            return Constants.REQUEST_FAILED;
        }
        received.write(value, 0, value.length);
        byte[] buffer = received.toByteArray();
        if (buffer[0] != (byte) 0x55) {
            received.reset();
            answer(acknowledgement(false));
            return Constants.REQUEST_SUCCESS;
        }
        if (buffer.length < 3) {
            return Constants.REQUEST_SUCCESS;
        }
        int frameLength = 3 + (buffer[2] & 0xFF) + 2;
        if (buffer.length < frameLength) {
            return Constants.REQUEST_SUCCESS;
        }
        received.reset();
        answer(handleFrame(Arrays.copyOf(buffer, frameLength)));
        return Constants.REQUEST_SUCCESS;
    }

    @Override
    protected void onDisconnected() {
        received.reset();
    }

    private byte[] handleFrame(byte[] frame) {
        int length = frame.length;
        int crc = ((frame[length - 2] & 0xFF) << 8) | (frame[length - 1] & 0xFF);
        if (crc != crc16(frame, length - 2)) {
            return acknowledgement(false);
        }
        if (frame[1] == (byte) 0x33 && frame[2] == 0x01 && frame[3] == (byte) 0x3E) {
            byte[] reply = new byte[3 + PARAMS_LENGTH];
            reply[0] = (byte) 0x55;
            reply[1] = (byte) 0x44;
            reply[2] = (byte) PARAMS_LENGTH;
            System.arraycopy(params, 0, reply, 3, PARAMS_LENGTH);
            return withCrc(reply);
        }
        if (frame[1] == (byte) 0x11 && (frame[2] & 0xFF) == PARAMS_LENGTH) {
            System.arraycopy(frame, 3, params, 0, PARAMS_LENGTH);
            return acknowledgement(true);
        }
        return acknowledgement(false);
    }

    private static byte[] acknowledgement(boolean ok) {
        return withCrc(new byte[]{(byte) 0x55, (byte) 0x22, 0x01, (byte) (ok ? 0x01 : 0x00)});
    }

    private void answer(byte[] frame) {
        for (int offset = 0; offset < frame.length; offset += NOTIFY_SIZE) {
            notifyValue(SERVICE, NOTIFY, Arrays.copyOfRange(frame, offset, Math.min(frame.length, offset + NOTIFY_SIZE)));
        }
    }

    private static byte[] withCrc(byte[] data) {
        int crc = crc16(data, data.length);
        byte[] frame = Arrays.copyOf(data, data.length + 2);
        frame[data.length] = (byte) (crc >> 8);
        frame[data.length + 1] = (byte) crc;
        return frame;
    }

    /** CRC-16/XMODEM: polynomial 0x1021, start 0. */
    private static int crc16(byte[] data, int length) {
        int crc = 0;
        for (int i = 0; i < length; i++) {
            crc ^= (data[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            crc &= 0xFFFF;
        }
        return crc;
    }
}
