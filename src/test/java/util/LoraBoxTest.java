/*
 * Talks to a LoraStationBox through the app's shared Bluetooth client and checks frame encoding
 * and the box's answers. Setup adds a new box, switches Bluetooth on, connects, and subscribes to
 * the notify characteristic, so every notified byte collects in notified. send writes a frame and
 * returns what came back. Teardown disconnects and clears the devices so each test starts with a
 * fresh box.
 */
package util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import ble.BleClientManager;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.standin.LoraStationBox;
import com.inuker.bluetooth.library.standin.StandInDevices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class LoraBoxTest {

    private static final String MAC = "AA:BB:CC:DD:EE:02";

    /**
     * Joins all notifications in arrival order, so an answer split over several 20-byte
     * notifications reads as one frame. send resets it first.
     */
    private final ByteArrayOutputStream notified = new ByteArrayOutputStream();

    private LoraStationBox box;

    private BluetoothClient client;

    @Before
    public void connect() {
        box = new LoraStationBox("ST002", MAC);
        StandInDevices.add(box);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        client = BleClientManager.getClient();
        client.connect(MAC, new BleConnectOptions.Builder().build(), (code, profile) -> {
        });
        client.notify(MAC, LoraStationBox.SERVICE, LoraStationBox.NOTIFY, new BleNotifyResponse() {
            @Override
            public void onNotify(UUID service, UUID character, byte[] value) {
                notified.write(value, 0, value.length);
            }

            @Override
            public void onResponse(int code) {
            }
        });
        // Runs the queued connect and notify, so the subscription is in place before the first
        // send; the connect result itself is ignored.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void disconnect() {
        // The disconnect is idled as well, and the devices are cleared, so this box's state cannot
        // carry into the next test.
        client.disconnect(MAC);
        shadowOf(Looper.getMainLooper()).idle();
        StandInDevices.clear();
    }

    /** Writes the frame in 20-byte pieces, as the LoRa screen does, and returns what came back. */
    private byte[] send(byte[] frame) {
        notified.reset();
        // Splits the frame into 20-byte writes; a 67-byte frame goes as 20, 20, 20 and 7 bytes.
        // The box only answers when the idle below runs.
        for (int offset = 0; offset < frame.length; offset += 20) {
            client.write(MAC, LoraStationBox.SERVICE, LoraStationBox.WRITE,
                    Arrays.copyOfRange(frame, offset, Math.min(frame.length, offset + 20)), code -> {
                    });
        }
        shadowOf(Looper.getMainLooper()).idle();
        return notified.toByteArray();
    }

    @Test
    public void framesEndInTheirCrc() {
        // The read request the LoRa screen sends as fixed bytes.
        assertArrayEquals(new byte[]{0x55, 0x33, 0x01, 0x3E, (byte) 0xB1, 0x27},
                PacketEncoder.encode(new byte[]{0x55, 0x33, 0x01, 0x3E}));
        // Numbers go into a frame low byte first and are read back in reverse order.
        byte[] frequency = ByteConverter.intToBytes(433000000);
        assertEquals(433000000, ByteConverter.bytesToInt(new byte[]{frequency[3], frequency[2], frequency[1], frequency[0]}));
    }

    @Test
    public void writtenParametersAreReadBack() {
        // A 65-byte parameter block with header 0x55 0x11 0x3E, bytes 9 to 12 set to 10, 0, 0, 7,
        // 470000000 at 39 to 42, and 1 at 51; every other byte stays zero.
        byte[] params = new byte[65];
        params[0] = 0x55;
        params[1] = 0x11;
        params[2] = 0x3E;
        System.arraycopy(new byte[]{10, 0, 0, 7}, 0, params, 9, 4);
        System.arraycopy(ByteConverter.intToBytes(470000000), 0, params, 39, 4);
        params[51] = 1;

        // An accepted write is answered with 0x55 0x22 0x01 0x01 and its CRC; the rejection test
        // expects 0x00 in place of the last 0x01.
        assertArrayEquals(PacketEncoder.encode(new byte[]{0x55, 0x22, 0x01, 0x01}), send(PacketEncoder.encode(params)));
        byte[] reply = send(PacketEncoder.encode(new byte[]{0x55, 0x33, 0x01, 0x3E}));

        // The answer is 65 bytes plus a 2-byte CRC, and re-encoding its first 65 bytes must give
        // it back, so its CRC checks out.
        assertEquals(67, reply.length);
        assertArrayEquals(PacketEncoder.encode(Arrays.copyOf(reply, 65)), reply);
        assertEquals(0x44, reply[1]);
        // Everything after the 3-byte header comes back as it was written, even though byte 1
        // changes from 0x11 to 0x44.
        assertArrayEquals(Arrays.copyOfRange(params, 3, 65), Arrays.copyOfRange(reply, 3, 65));
        // Offset 12 is the 7 written at 9 + 3, and byteToDecimal shows it as "7".
        assertEquals("7", ByteConverter.byteToDecimal(reply[12]));
        // Bytes 39 to 42 read in reverse give 470000000, and dividing by 1000000 gives 470.
        assertEquals(470, ByteConverter.bytesToInt(new byte[]{reply[42], reply[41], reply[40], reply[39]}) / 1000000);
    }

    @Test
    public void frameWithWrongCrcIsRejected() {
        // The parameters are read before sending, so the test can show that a rejected frame
        // leaves them unchanged.
        byte[] before = box.getParams();
        // The header bytes are set after encoding, so the CRC was computed over different bytes
        // and no longer matches.
        byte[] frame = PacketEncoder.encode(new byte[65]);
        frame[0] = 0x55;
        frame[1] = 0x11;
        frame[2] = 0x3E;

        assertArrayEquals(PacketEncoder.encode(new byte[]{0x55, 0x22, 0x01, 0x00}), send(frame));
        assertArrayEquals(before, box.getParams());
    }
}
