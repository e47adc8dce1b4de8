/*
 * Finds a BLE device whose advertised name equals the station code passed in the intent, connects
 * to it, then reads and writes its parameter frame: ID, IP, mask, gateway, MAC, working frequency,
 * network setting mode and the getStyle option. commandBuffer is the shared frame. handleReply
 * fills it and the form from each reply, the form and pickers overwrite single fields, and
 * writeParams encodes and sends it. Scanning waits for location permission, location services and
 * Bluetooth, and a connection subscribes to notifications and starts a read. Writes go out whole
 * or in 20-byte chunks through the helper classes, which use this activity's package-private
 * fields.
 */
package com.belnoria.lightgofactory.ui.act.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ble.BleClientManager;

import com.belnoria.base.Logger;
import com.belnoria.base.widget.dialog.DialogUtils;
import com.belnoria.base.widget.dialog.LinkageListDialogChosenListener;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.receiver.listener.BluetoothBondListener;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.inuker.bluetooth.library.utils.ByteUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import me.zhouzhuo810.magpiex.ui.dialog.TwoBtnTextDialog;
import me.zhouzhuo810.magpiex.ui.widget.MarkView;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import com.bigkoo.pickerview.view.BasePickerView;
import com.bigkoo.pickerview.view.OptionsPickerView;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.functions.Consumer;

import util.ByteConverter;
import util.ClipboardHelper;
import util.PacketEncoder;

public class LoraBluetoothActivity extends GBaseActivity {

    private TitleBar titleBar;
    private LinearLayout autoCheckLayout;
    private CheckBox autoCheckBox;
    private LinearLayout handCheckLayout;
    private CheckBox handCheckBox;
    private TextView idText;
    private EditText ipEdit1;
    private EditText ipEdit2;
    private EditText ipEdit3;
    private EditText ipEdit4;

    private EditText maskEdit1;
    private EditText maskEdit2;
    private EditText maskEdit3;
    private EditText maskEdit4;

    private EditText gatewayEdit1;
    private EditText gatewayEdit2;
    private EditText gatewayEdit3;
    private EditText gatewayEdit4;

    private LinearLayout getStyleLayout;
    private TextView getStyleText;
    private LinearLayout frequencyLayout;
    private TextView frequencyText;
    private TextView macText;
    private TextView reSearchText;
    private TextView reConnectText;
    /**
     * Package-private so ReadParamsDelayedRunnable can click it. Every path that reloads
     * parameters does so through performClick on this view, so its click handler is the single
     * read routine.
     */
    TextView reReadText;
    private TextView reWriteText;

    private OptionsPickerView<String, String, String> getStylePicker;
    private OptionsPickerView<String, String, String> frequencyPicker;

    /**
     * The advertised device name to match while scanning. It comes from the station_code intent
     * extra, or from HAND_RESULT when result code 3 arrives.
     */
    private String stationCode;

    /**
     * Mirrors the last connection status: only status 16 sets it true. While it is false,
     * connectIfDisconnected starts a new connection.
     */
    private boolean connected;

    /**
     * The 16-bit UUIDs 0xFE60 (service), 0xFE61 (write) and 0xFE62 (notify), expanded on the
     * Bluetooth base UUID. The first two are package-private because the chunk-write helpers
     * address the same characteristic.
     */
    UUID serviceUuid = UUID.fromString("0000fe60-0000-1000-8000-00805f9b34fb");
    UUID writeUuid = UUID.fromString("0000fe61-0000-1000-8000-00805f9b34fb");
    private UUID notifyUuid = UUID.fromString("0000fe62-0000-1000-8000-00805f9b34fb");

    /**
     * The 65-byte parameter frame written to the device. Bytes 0..2 are a header that nothing here
     * changes. handleReply copies bytes 3..64 from each 0x55 0x44 reply. collectAndValidateParams
     * overwrites IP (9..12), mask (13..16), gateway (17..20), frequency (39..42) and mode (51),
     * and the getStyle picker sets byte 62. Every other byte is therefore sent back exactly as
     * last read, or as this template if nothing has been read yet.
     */
    byte[] commandBuffer = {
            (byte) 0x55,
            (byte) 0x11,
            (byte) 0x3E,

            0x00,//3：编号，低字节在前
            0x00,
            0x00,
            0x00,

            0x00,
            0x00,

            0x04,//9：ip
            0x04,
            0x04,
            0x04,

            0x04,//13：mask
            0x04,
            0x04,
            0x04,

            0x04,//17：gateway
            0x04,
            0x04,
            0x04,

            0x04,
            0x04,
            0x04,
            0x04,
            0x04,

            0x00,
            0x04,
            0x04,
            0x04,
            0x04,
            0x04,

            0x00,

            0x06,//33：mac
            0x04,
            0x04,
            0x04,
            0x04,
            0x04,

            0x00,//39：工作频率
            0x00,
            0x00,
            0x00,

            0x00,
            0x00,
            0x00,
            0x00,
            0x00,
            0x00,
            0x00,
            0x00,

            0x00,//51：网段设置：0：自动设置 1：手动设置

            0x00,
            0x00,
            0x00,
            0x00,

            (byte) 0x14,
            (byte) 0x14,
            0x1E,
            0x32,
            (byte) 0xD0,
            (byte) 0x07,

            0x00,//62：获取方式

            (byte) 0xD0,
            (byte) 0x07,
    };

    /**
     * Holds the 200 ms timer that WriteScheduler starts before the tail of a chunked write. Each
     * chunked write replaces it, and disposeTimers disposes it.
     */
    Disposable readDisposable;
    /**
     * The interval that emits one tick per full 20-byte chunk of a chunked write.
     */
    private Disposable writeDisposable;
    /**
     * Collects the 2-second read retry timers from every read click. It is disposed in onDestroy,
     * after which RxJava disposes anything added to it at once, so a late timer cannot fire.
     */
    private final CompositeDisposable readTimers = new CompositeDisposable();

    /**
     * Set when a scan result's name matches stationCode and null until then. The connect, read and
     * write buttons check it before acting.
     */
    BluetoothDevice device;

    /**
     * Set true only when a single notification longer than 60 bytes carries a whole reply. From
     * then on writeParams sends the packet in one write instead of 20-byte chunks. It is only ever
     * set to true.
     */
    private boolean multiFrameRead;
    /**
     * True once a 0x55 0x44 reply has been handled. Each read click clears it, and so does a 0x55
     * 0x22 write acknowledgement. The two read retry timers check it to decide whether to resend
     * or give up.
     */
    private boolean paramsRead;

    /**
     * Wires every control: back navigation, MAC copy, the auto and manual mode toggles, both
     * pickers, the 0..255 cap on the twelve address fields, and the search, connect, read and
     * write buttons.
     */
    @Override
    public void initEvent() {
        titleBar.setOnTitleClickListener(new TitleBar.OnTitleClickListener() {
            @Override
            public void onTitleClick(TextView textView) {

            }

            @Override
            public void onLeftClick(ImageView imageView, MarkView markView, TextView textView) {
                // When Bluetooth is on, the user is asked whether to turn it off before leaving.
                // The left button keeps it on, the right one closes it, and both close the
                // activity.
                if (BleClientManager.getClient().isBluetoothOpened()) {
                    showTwoBtnTextDialog(getString(R.string.hint_text),
                            getString(R.string.is_close_ble), getString(R.string.no_close),
                            getString(R.string.close_text),
                            new TwoBtnTextDialog.OnTwoBtnClickListener() {
                                @Override
                                public void onLeftClick(TextView view) {
                                    closeAct();
                                }

                                @Override
                                public void onRightClick(TextView view) {
                                    BleClientManager.getClient().closeBluetooth();
                                    closeAct();
                                }
                            }
                    );
                } else {
                    closeAct();
                }
            }

            @Override
            public void onRightClick(ImageView imageView, MarkView markView, TextView textView) {

            }
        });

        // Copies the shown MAC text, the colon-separated form handleReply builds, to the
        // clipboard.
        macText.setOnClickListener(v -> {
            ClipboardHelper.copy("Mac地址", macText.getText().toString().trim());
            XToastUtil.showNormalToast(getString(R.string.mac_copy_ok));
        });

        // Auto mode locks the twelve address fields. The mode byte itself is written later, in
        // collectAndValidateParams, from whichever checkbox is checked.
        autoCheckLayout.setOnClickListener(v -> {
                    handCheckBox.setChecked(false);
                    autoCheckBox.setChecked(true);
                    ipEdit1.setEnabled(false);
                    ipEdit2.setEnabled(false);
                    ipEdit3.setEnabled(false);
                    ipEdit4.setEnabled(false);

                    gatewayEdit1.setEnabled(false);
                    gatewayEdit2.setEnabled(false);
                    gatewayEdit3.setEnabled(false);
                    gatewayEdit4.setEnabled(false);


                    maskEdit1.setEnabled(false);
                    maskEdit2.setEnabled(false);
                    maskEdit3.setEnabled(false);
                    maskEdit4.setEnabled(false);
                });

        // Manual mode unlocks the same twelve fields so their values can be edited and written.
        handCheckLayout.setOnClickListener(v -> {
                    autoCheckBox.setChecked(false);
                    handCheckBox.setChecked(true);
                    ipEdit1.setEnabled(true);
                    ipEdit2.setEnabled(true);
                    ipEdit3.setEnabled(true);
                    ipEdit4.setEnabled(true);

                    gatewayEdit1.setEnabled(true);
                    gatewayEdit2.setEnabled(true);
                    gatewayEdit3.setEnabled(true);
                    gatewayEdit4.setEnabled(true);

                    maskEdit1.setEnabled(true);
                    maskEdit2.setEnabled(true);
                    maskEdit3.setEnabled(true);
                    maskEdit4.setEnabled(true);
                });

        getStyleLayout.setOnClickListener(v -> showGetStylePicker());

        frequencyLayout.setOnClickListener(v -> showFrequencyPicker());

        // Each address field rejects values above 255 by dropping the last typed character. For
        // example, typing 6 after 25 gives 256, and the text reverts to 25. setText fires this
        // watcher again; it then sees 25 and stops, and the cursor moves back to the end. The
        // length check keeps parseInt off a field that was just emptied. The other eleven watchers
        // repeat this logic for their own field.
        ipEdit1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString().trim();
                if (temp.length() > 0 && Integer.parseInt(temp) > 255) {
                    ipEdit1.setText(temp.substring(0, temp.length() - 1));
                    Editable editable = ipEdit1.getText();
                    if (editable instanceof Spannable) {
                        Selection.setSelection(editable, editable.length());
                    }
                }
            }
        });

        ipEdit2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString().trim();
                if (temp.length() > 0 && Integer.parseInt(temp) > 255) {
                    ipEdit2.setText(temp.substring(0, temp.length() - 1));
                    Editable editable = ipEdit2.getText();
                    if (editable instanceof Spannable) {
                        Selection.setSelection(editable, editable.length());
                    }
                }
            }
        });

        ipEdit3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString().trim();
                if (temp.length() > 0 && Integer.parseInt(temp) > 255) {
                    ipEdit3.setText(temp.substring(0, temp.length() - 1));
                    Editable editable = ipEdit3.getText();
                    if (editable instanceof Spannable) {
                        Selection.setSelection(editable, editable.length());
                    }
                }
            }
        });

        ipEdit4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString().trim();
                if (temp.length() > 0 && Integer.parseInt(temp) > 255) {
                    ipEdit4.setText(temp.substring(0, temp.length() - 1));
                    Editable editable = ipEdit4.getText();
                    if (editable instanceof Spannable) {
                        Selection.setSelection(editable, editable.length());
                    }
                }
            }
        });

        maskEdit1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString().trim();
                if (temp.length() > 0 && Integer.parseInt(temp) > 255) {
                    maskEdit1.setText(temp.substring(0, temp.length() - 1));
                    Editable editable = maskEdit1.getText();
                    if (editable instanceof Spannable) {
                        Selection.setSelection(editable, editable.length());
                    }
                }
            }
        });

        maskEdit2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString().trim();
                if (temp.length() > 0 && Integer.parseInt(temp) > 255) {
                    maskEdit2.setText(temp.substring(0, temp.length() - 1));
                    Editable editable = maskEdit2.getText();
                    if (editable instanceof Spannable) {
                        Selection.setSelection(editable, editable.length());
                    }
                }
            }
        });

        maskEdit3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString().trim();
                if (temp.length() > 0 && Integer.parseInt(temp) > 255) {
                    maskEdit3.setText(temp.substring(0, temp.length() - 1));
                    Editable editable = maskEdit3.getText();
                    if (editable instanceof Spannable) {
                        Selection.setSelection(editable, editable.length());
                    }
                }
            }
        });

        maskEdit4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString().trim();
                if (temp.length() > 0 && Integer.parseInt(temp) > 255) {
                    maskEdit4.setText(temp.substring(0, temp.length() - 1));
                    Editable editable = maskEdit4.getText();
                    if (editable instanceof Spannable) {
                        Selection.setSelection(editable, editable.length());
                    }
                }
            }
        });

        gatewayEdit1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString().trim();
                if (temp.length() > 0 && Integer.parseInt(temp) > 255) {
                    gatewayEdit1.setText(temp.substring(0, temp.length() - 1));
                    Editable editable = gatewayEdit1.getText();
                    if (editable instanceof Spannable) {
                        Selection.setSelection(editable, editable.length());
                    }
                }
            }
        });

        gatewayEdit2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString().trim();
                if (temp.length() > 0 && Integer.parseInt(temp) > 255) {
                    gatewayEdit2.setText(temp.substring(0, temp.length() - 1));
                    Editable editable = gatewayEdit2.getText();
                    if (editable instanceof Spannable) {
                        Selection.setSelection(editable, editable.length());
                    }
                }
            }
        });

        gatewayEdit3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString().trim();
                if (temp.length() > 0 && Integer.parseInt(temp) > 255) {
                    gatewayEdit3.setText(temp.substring(0, temp.length() - 1));
                    Editable editable = gatewayEdit3.getText();
                    if (editable instanceof Spannable) {
                        Selection.setSelection(editable, editable.length());
                    }
                }
            }
        });

        gatewayEdit4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString().trim();
                if (temp.length() > 0 && Integer.parseInt(temp) > 255) {
                    gatewayEdit4.setText(temp.substring(0, temp.length() - 1));
                    Editable editable = gatewayEdit4.getText();
                    if (editable instanceof Spannable) {
                        Selection.setSelection(editable, editable.length());
                    }
                }
            }
        });

        // Restarts the whole search chain: location permission, then location services, then
        // Bluetooth, then the scan.
        reSearchText.setOnClickListener(v -> requestLocationPermission());

        // Clearing connected forces connectIfDisconnected to call connectDevice even if the status
        // listener last reported a connection.
        reConnectText.setOnClickListener(v -> {
            if (device == null) {
                XToastUtil.showNormalToast(getString(R.string.device_unconn_re_search));
                return;
            }
            connected = false;
            connectIfDisconnected();
        });

        // Starts a parameter read. paramsRead is cleared before the device check, so the retry
        // timers always wait for a fresh reply rather than one handled earlier.
        reReadText.setOnClickListener(v -> {
            paramsRead = false;
            if (device == null) {
                XToastUtil.showNormalToast(getString(R.string.device_unconn_re_search));
                return;
            }

            showLoadingDialog(getString(R.string.reading_param));
            // A fixed six-byte read request. A 0x55 0x44 notification, parsed by handleReply, is
            // what sets paramsRead and ends the retries below.
            byte[] readCommand = new byte[]{
                    (byte) 0x55,
                    (byte) 0x33,
                    0x01,
                    0x3E,
                    (byte) 0xB1,
                    0x27,
            };
            // Only a failed write shows a toast here. A successful write still depends on a reply
            // arriving through notifications.
            BleClientManager.getClient().write(device.getAddress(), serviceUuid, writeUuid, readCommand, new BleWriteResponse() {
                @Override
                public void onResponse(int code) {
                    if (code != 0) {
                        XToastUtil.showNormalToast(getString(R.string.read_fail));
                    }
                }
            });

            // If no reply comes within 2 s, the request is sent once more. If 2 s later there is
            // still none, the loading dialog is hidden with no toast. A read therefore makes at
            // most two requests over about 4 s, and a reply at any point hides the dialog itself
            // in handleReply.
            readTimers.add(Observable.timer(2, TimeUnit.SECONDS).compose(RxHelper.io_main()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    if (!paramsRead) {
                        byte[] readCommand = new byte[]{
                                (byte) 0x55,
                                (byte) 0x33,
                                0x01,
                                0x3E,
                                (byte) 0xB1,
                                0x27,
                        };
                        BleClientManager.getClient().write(device.getAddress(), serviceUuid, writeUuid, readCommand, new BleWriteResponse() {
                            @Override
                            public void onResponse(int code) {
                                Logger.e("TTT", "readCode=" + code);
                                if (code != 0) {
                                    XToastUtil.showNormalToast(getString(R.string.read_fail));
                                }
                            }
                        });

                        readTimers.add(Observable.timer(2, TimeUnit.SECONDS).compose(RxHelper.io_main()).subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                if (!paramsRead) {
                                    hideLoadingDialog();
                                }
                            }
                        }));
                    }
                }
            }));
        });

        // Writing needs a known device and a confirmation, and only the dialog's right button runs
        // writeParams.
        reWriteText.setOnClickListener(v -> {
            if (device == null) {
                XToastUtil.showNormalToast(getString(R.string.device_unconn_re_search));
                return;
            }
            showTwoBtnTextDialog(getString(R.string.ble_set_param), getString(R.string.save_ble_param_hint),
                    new TwoBtnTextDialog.OnTwoBtnClickListener() {
                        @Override
                        public void onLeftClick(TextView view) {

                        }

                        @Override
                        public void onRightClick(TextView view) {
                            writeParams();
                        }
                    });
        });
    }

    /**
     * Validates the form into commandBuffer, encodes it and sends it, then triggers a read so the
     * form shows what the device stored. The loading dialog stays up until that read, its retries,
     * or a failure hides it.
     */
    private void writeParams() {
        if (BleClientManager.getClient() == null) {
            XToastUtil.showNormalToast(getString(R.string.no_device_ble));
            return;
        }

        // On false, collectAndValidateParams has already shown its own toast for the empty group,
        // and this general toast follows it.
        boolean nextStep = collectAndValidateParams();
        if (!nextStep) {
            XToastUtil.showNormalToast(getString(R.string.check_fail_read));
            return;
        }

        showLoadingDialog(getString(R.string.setting_param));
        // Encoding comes after validation so the packet holds the form's latest values and the
        // picker's byte 62.
        byte[] data = PacketEncoder.encode(commandBuffer);
        // The single-write path. On code 0 it waits 800 ms and clicks reReadText to reload the
        // stored values; any other code hides the dialog and reports failure.
        if (multiFrameRead) {
            BleClientManager.getClient().write(device.getAddress(), serviceUuid, writeUuid, data, new BleWriteResponse() {
                @Override
                public void onResponse(int code) {
                    if (code == 0) {
                        showLoadingDialog(getString(R.string.reading_param));
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                reReadText.performClick();
                            }
                        }, 800);
                    } else {
                        hideLoadingDialog();
                        XToastUtil.showNormalToast(getString(R.string.set_fail));
                    }
                }
            });
        } else {
            // The chunked path. PACKETS_PER_MESSAGE counts only full 20-byte chunks. For a 67-byte
            // packet it is 3: ticks at 0, 200 and 400 ms send offsets 0, 20 and 40. On completion,
            // WriteScheduler waits 200 ms and ChunkWriteConsumer sends bytes 60..66.
            int TOTAL_PACKET_LENGTH = data.length;
            Logger.e("TTT", ByteConverter.bytesToHex(data));
            int PACKETS_PER_MESSAGE = TOTAL_PACKET_LENGTH / 20;

            // Single-element arrays let the chunk consumers, result listeners and tail step share
            // one mutable offset and one success flag. Each write creates fresh ones, so an
            // earlier write cannot affect them.
            final boolean[] writeOk = {true};
            final int[] offset = {0};
            writeDisposable = Observable.intervalRange(0, PACKETS_PER_MESSAGE, 0, 200, TimeUnit.MILLISECONDS)
                    .compose(RxHelper.io_main())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                        }
                    })
                    .doOnComplete(new WriteScheduler(this, data, offset, TOTAL_PACKET_LENGTH,
                            writeOk))
                    .subscribe(new WriteChunkConsumer(this, data, offset, writeOk));
        }
    }

    /**
     * Routes a complete notification by its first two bytes: 0x55 0x44 carries the parameter
     * frame, 0x55 0x22 a write acknowledgement, and anything else is ignored. The indexes read
     * here match commandBuffer's layout and reach 64, so the buffer must hold at least 65 bytes;
     * onNotify passes its 67-byte temp for frames.
     */
    @SuppressLint("SetTextI18n")
    private void handleReply(byte[] buffer) {
        Logger.e("TTT2", ByteConverter.bytesToHex(buffer));
        if (buffer[0] == (byte) 0x55 && buffer[1] == (byte) 0x44) {
            // Copies bytes 3..64 of the reply over commandBuffer, so a later write sends back
            // every field the form does not edit. The three header bytes keep the write frame's
            // values.
            System.arraycopy(buffer, 3, commandBuffer, 3, 62);
            hideLoadingDialog();
            paramsRead = true;
            // ID bytes 3..6 are reversed into highest-first order for bytesToInt. For example,
            // 0x39 0x30 0x00 0x00 becomes 0x00 0x00 0x30 0x39, which is 12345.
            String id = "" + ByteConverter.bytesToInt(new byte[]{buffer[6], buffer[5],
                    buffer[4], buffer[3]});
            idText.setText(id);

            ipEdit1.setText(ByteConverter.byteToDecimal(buffer[9]));
            ipEdit2.setText(ByteConverter.byteToDecimal(buffer[10]));
            ipEdit3.setText(ByteConverter.byteToDecimal(buffer[11]));
            ipEdit4.setText(ByteConverter.byteToDecimal(buffer[12]));

            maskEdit1.setText(ByteConverter.byteToDecimal(buffer[13]));
            maskEdit2.setText(ByteConverter.byteToDecimal(buffer[14]));
            maskEdit3.setText(ByteConverter.byteToDecimal(buffer[15]));
            maskEdit4.setText(ByteConverter.byteToDecimal(buffer[16]));

            gatewayEdit1.setText(ByteConverter.byteToDecimal(buffer[17]));
            gatewayEdit2.setText(ByteConverter.byteToDecimal(buffer[18]));
            gatewayEdit3.setText(ByteConverter.byteToDecimal(buffer[19]));
            gatewayEdit4.setText(ByteConverter.byteToDecimal(buffer[20]));

            // The MAC is bytes 33..38 in frame order, each shown as hex and joined with colons.
            String macAddress = ByteConverter.byteToHex(buffer[33]) + ":"
                    + ByteConverter.byteToHex(buffer[34]) + ":" + ByteConverter.byteToHex(buffer[35]) + ":"
                    + ByteConverter.byteToHex(buffer[36]) + ":"
                    + ByteConverter.byteToHex(buffer[37]) + ":" + ByteConverter.byteToHex(buffer[38]);
            macText.setText(macAddress);

            // Frequency bytes 39..42 arrive low byte first and are reversed as for the ID, then
            // integer-divided by 1,000,000. So 433000000 shows as 433, and 433500000 would also
            // show as 433.
            int frequency = ByteConverter.bytesToInt(new byte[]{buffer[42], buffer[41],
                    buffer[40], buffer[39]}) / 1000000;


            frequencyText.setText("" + frequency);

            // The picker index follows the order of the list in initFrequencyPicker. A value not
            // in that list leaves the previous selection, though the text still shows the value.
            if (frequencyPicker != null) {
                switch (frequency) {
                    case 432:
                        frequencyPicker.setSelectOptions(0);
                        break;
                    case 433:
                        frequencyPicker.setSelectOptions(1);
                        break;
                    case 434:
                        frequencyPicker.setSelectOptions(2);
                        break;
                    case 465:
                        frequencyPicker.setSelectOptions(3);
                        break;
                    case 466:
                        frequencyPicker.setSelectOptions(4);
                        break;
                    case 467:
                        frequencyPicker.setSelectOptions(5);
                        break;
                    case 468:
                        frequencyPicker.setSelectOptions(6);
                        break;
                    case 469:
                        frequencyPicker.setSelectOptions(7);
                        break;
                    case 470:
                        frequencyPicker.setSelectOptions(8);
                        break;
                    case 471:
                        frequencyPicker.setSelectOptions(9);
                        break;
                    case 472:
                        frequencyPicker.setSelectOptions(10);
                        break;
                    case 473:
                        frequencyPicker.setSelectOptions(11);
                        break;
                    case 474:
                        frequencyPicker.setSelectOptions(12);
                        break;
                }
            }

            // Byte 51 sets the mode: 0 means auto, with the address fields locked, and 1 means
            // manual, with them editable. Any other value leaves both checkboxes and the fields as
            // they were.
            if (buffer[51] == (byte) 0x00) {
                autoCheckBox.setChecked(true);
                handCheckBox.setChecked(false);

                ipEdit1.setEnabled(false);
                ipEdit2.setEnabled(false);
                ipEdit3.setEnabled(false);
                ipEdit4.setEnabled(false);

                gatewayEdit1.setEnabled(false);
                gatewayEdit2.setEnabled(false);
                gatewayEdit3.setEnabled(false);
                gatewayEdit4.setEnabled(false);


                maskEdit1.setEnabled(false);
                maskEdit2.setEnabled(false);
                maskEdit3.setEnabled(false);
                maskEdit4.setEnabled(false);
            } else if (buffer[51] == (byte) 0x01) {
                autoCheckBox.setChecked(false);
                handCheckBox.setChecked(true);

                ipEdit1.setEnabled(true);
                ipEdit2.setEnabled(true);
                ipEdit3.setEnabled(true);
                ipEdit4.setEnabled(true);

                gatewayEdit1.setEnabled(true);
                gatewayEdit2.setEnabled(true);
                gatewayEdit3.setEnabled(true);
                gatewayEdit4.setEnabled(true);


                maskEdit1.setEnabled(true);
                maskEdit2.setEnabled(true);
                maskEdit3.setEnabled(true);
                maskEdit4.setEnabled(true);
            }

            String[] getStyleArr = getResources().getStringArray(R.array.box_get_style);
            // Byte 62 values 0..5 select the matching box_get_style entry, so that array needs at
            // least six entries. Other values change neither the picker nor the text.
            switch (buffer[62]) {
                case 0:
                    if (getStylePicker != null) {
                        getStylePicker.setSelectOptions(0);
                    }
                    getStyleText.setText(getStyleArr[0]);
                    break;
                case 1:
                    if (getStylePicker != null) {
                        getStylePicker.setSelectOptions(1);
                    }
                    getStyleText.setText(getStyleArr[1]);
                    break;
                case 2:
                    if (getStylePicker != null) {
                        getStylePicker.setSelectOptions(2);
                    }
                    getStyleText.setText(getStyleArr[2]);
                    break;
                case 3:
                    if (getStylePicker != null) {
                        getStylePicker.setSelectOptions(3);
                    }
                    getStyleText.setText(getStyleArr[3]);
                    break;
                case 4:
                    if (getStylePicker != null) {
                        getStylePicker.setSelectOptions(4);
                    }
                    getStyleText.setText(getStyleArr[4]);
                    break;
                case 5:
                    if (getStylePicker != null) {
                        getStylePicker.setSelectOptions(5);
                    }
                    getStyleText.setText(getStyleArr[5]);
                    break;
            }

            XToastUtil.showNormalToast(getString(R.string.read_param_ok));
        } else if (buffer[0] == (byte) 0x55 && buffer[1] == (byte) 0x22) {
            paramsRead = false;
            if (buffer[3] == (byte) 0x01) {
                XToastUtil.showNormalToast(getString(R.string.set_param_ok));
            } else {
                XToastUtil.showNormalToast(getString(R.string.set_param_fail));
            }
        }
    }

    //初始化频率选择器
    private void initFrequencyPicker() {
        // Built once and reused. Choosing an item only changes frequencyText, which
        // collectAndValidateParams turns into bytes 39..42 at write time. The 13 values, in this
        // order, are the indexes handleReply selects.
        if (frequencyPicker == null) {
            final List<String> frequencies = new ArrayList<>();
            frequencies.add("432");
            frequencies.add("433");
            frequencies.add("434");
            frequencies.add("465");
            frequencies.add("466");
            frequencies.add("467");
            frequencies.add("468");
            frequencies.add("469");
            frequencies.add("470");
            frequencies.add("471");
            frequencies.add("472");
            frequencies.add("473");
            frequencies.add("474");

            frequencyPicker = DialogUtils.showRollLinkageListDialog(mContext,
                    getString(R.string.choose_frequency), false, false,
                    frequencies, null, null,
                    new LinkageListDialogChosenListener<String, String, String>() {

                        @Override
                        public void onChosen(int firstOption, String firstData,
                                             int secondOption,
                                             String secondData,
                                             int thirdOption,
                                             String thirdData) {
                            String frequency = frequencies.get(firstOption);
                            frequencyText.setText(frequency);
                        }
                    });
        }
    }

    //初始化获取方式选择器
    private void initGetStylePicker() {
        // Built once from box_get_style. Unlike the frequency picker, choosing here writes byte 62
        // of commandBuffer at once, as the chosen index 0..5. Indexes above 5 update only the
        // text.
        if (getStylePicker == null) {
            final String[] getStyleArr = getResources().getStringArray(R.array.box_get_style);
            final List<String> getStyles = new ArrayList<>(Arrays.asList(getStyleArr));
            getStylePicker = DialogUtils.showRollLinkageListDialog(mContext,
                    getString(R.string.choose_get_style), false, false,
                    getStyles, null, null,
                    new LinkageListDialogChosenListener<String, String, String>() {

                        @Override
                        public void onChosen(int firstOption, String firstData,
                                             int secondOption,
                                             String secondData,
                                             int thirdOption,
                                             String thirdData) {
                            String getStyle = getStyles.get(firstOption);
                            switch (firstOption) {
                                case 0:
                                    commandBuffer[62] = 0;
                                    break;
                                case 1:
                                    commandBuffer[62] = 1;
                                    break;
                                case 2:
                                    commandBuffer[62] = 2;
                                    break;
                                case 3:
                                    commandBuffer[62] = 3;
                                    break;
                                case 4:
                                    commandBuffer[62] = 4;
                                    break;
                                case 5:
                                    commandBuffer[62] = 5;
                                    break;
                            }
                            getStyleText.setText(getStyle);
                        }
                    });
        }
    }

    /**
     * Builds the picker on first use and shows it. initData normally has already built both
     * pickers, so handleReply can set their selection.
     */
    private void showFrequencyPicker() {
        initFrequencyPicker();
        BasePickerView picker = frequencyPicker;
        if (picker != null) {
            picker.show();
        }
    }

    private void showGetStylePicker() {
        initGetStylePicker();
        BasePickerView picker = getStylePicker;
        if (picker != null) {
            picker.show();
        }
    }

    /**
     * Copies the form into commandBuffer group by group, returning false at the first empty group
     * after showing that group's toast. Groups before the failing one stay written: a valid IP
     * with an empty mask leaves bytes 9..12 updated. Values are not range-checked here; the text
     * watchers keep each field at 255 or below.
     */
    private boolean collectAndValidateParams() {
        String ipOctet1 = ipEdit1.getText().toString().trim();
        String ipOctet2 = ipEdit2.getText().toString().trim();
        String ipOctet3 = ipEdit3.getText().toString().trim();
        String ipOctet4 = ipEdit4.getText().toString().trim();
        if (ipOctet1.length() == 0 || ipOctet2.length() == 0 || ipOctet3.length() == 0 || ipOctet4.length() == 0) {
            XToastUtil.showNormalToast(getString(R.string.ip_not_nul));
            return false;
        } else {
            commandBuffer[9] = ByteConverter.stringToByte(ipOctet1);
            commandBuffer[10] = ByteConverter.stringToByte(ipOctet2);
            commandBuffer[11] = ByteConverter.stringToByte(ipOctet3);
            commandBuffer[12] = ByteConverter.stringToByte(ipOctet4);
        }

        String maskOctet1 = maskEdit1.getText().toString().trim();
        String maskOctet2 = maskEdit2.getText().toString().trim();
        String maskOctet3 = maskEdit3.getText().toString().trim();
        String maskOctet4 = maskEdit4.getText().toString().trim();
        if (maskOctet1.length() == 0 || maskOctet2.length() == 0 || maskOctet3.length() == 0 || maskOctet4.length() == 0) {
            XToastUtil.showNormalToast(getString(R.string.mask_not_nul));
            return false;
        } else {
            commandBuffer[13] = ByteConverter.stringToByte(maskOctet1);
            commandBuffer[14] = ByteConverter.stringToByte(maskOctet2);
            commandBuffer[15] = ByteConverter.stringToByte(maskOctet3);
            commandBuffer[16] = ByteConverter.stringToByte(maskOctet4);
        }

        String gatewayOctet1 = gatewayEdit1.getText().toString().trim();
        String gatewayOctet2 = gatewayEdit2.getText().toString().trim();
        String gatewayOctet3 = gatewayEdit3.getText().toString().trim();
        String gatewayOctet4 = gatewayEdit4.getText().toString().trim();
        if (gatewayOctet1.length() == 0 || gatewayOctet2.length() == 0 || gatewayOctet3.length() == 0 || gatewayOctet4.length() == 0) {
            XToastUtil.showNormalToast(getString(R.string.gateway_not_nul));
            return false;
        } else {
            commandBuffer[17] = ByteConverter.stringToByte(gatewayOctet1);
            commandBuffer[18] = ByteConverter.stringToByte(gatewayOctet2);
            commandBuffer[19] = ByteConverter.stringToByte(gatewayOctet3);
            commandBuffer[20] = ByteConverter.stringToByte(gatewayOctet4);
        }

        String frequencyInput = frequencyText.getText().toString().trim();
        if (frequencyInput.length() == 0) {
            XToastUtil.showNormalToast(getString(R.string.work_freq_not_nul));
            return false;
        }
        // The shown value is multiplied back, so 470 becomes 470000000. freq[0] goes to byte 39
        // and freq[3] to byte 42, the reverse of the order handleReply reads. The largest listed
        // value, 474000000, fits in an int.
        byte[] freq = ByteConverter.intToBytes(Integer.valueOf(frequencyInput) * 1000000);
        commandBuffer[42] = freq[3];
        commandBuffer[41] = freq[2];
        commandBuffer[40] = freq[1];
        commandBuffer[39] = freq[0];

        // With neither box checked, the mode byte falls back to 0, the same value as auto.
        if (autoCheckBox.isChecked()) {
            commandBuffer[51] = 0x00;
        } else if (handCheckBox.isChecked()) {
            commandBuffer[51] = 0x01;
        } else {
            commandBuffer[51] = 0;
        }

        return true;

    }

    /**
     * Turning Bluetooth on, including through openBluetooth in startScan, resumes scanning.
     * Turning it off stops any search in progress.
     */
    private final BluetoothStateListener bleStateListener = new BluetoothStateListener() {
        public void onBluetoothStateChanged(boolean isStatusOn) {
            if (isStatusOn) {
                startScan();
            } else {
                BleClientManager.getClient().stopSearch();
            }
        }
    };

    @Override
    public boolean shouldSupportMultiLanguage() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_lora_ble;
    }

    /**
     * Only binds views; initEvent attaches the listeners.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        LinearLayout rootView = findViewById(R.id.act_lora_root_view);
        titleBar = findViewById(R.id.title_bar);
        autoCheckLayout = findViewById(R.id.ll_check_auto);
        autoCheckBox = findViewById(R.id.cb_auto);
        handCheckLayout = findViewById(R.id.ll_check_hand);
        handCheckBox = findViewById(R.id.cb_hand);
        idText = findViewById(R.id.et_id);
        ipEdit1 = findViewById(R.id.et_ip_1);
        ipEdit2 = findViewById(R.id.et_ip_2);
        ipEdit3 = findViewById(R.id.et_ip_3);
        ipEdit4 = findViewById(R.id.et_ip_4);

        maskEdit1 = findViewById(R.id.et_mask_1);
        maskEdit2 = findViewById(R.id.et_mask_2);
        maskEdit3 = findViewById(R.id.et_mask_3);
        maskEdit4 = findViewById(R.id.et_mask_4);

        gatewayEdit1 = findViewById(R.id.et_gateway_1);
        gatewayEdit2 = findViewById(R.id.et_gateway_2);
        gatewayEdit3 = findViewById(R.id.et_gateway_3);
        gatewayEdit4 = findViewById(R.id.et_gateway_4);

        getStyleLayout = findViewById(R.id.ll_get_style);
        getStyleText = findViewById(R.id.tv_get_style_name);
        frequencyLayout = findViewById(R.id.ll_frequency);
        frequencyText = findViewById(R.id.tv_frequency_name);
        macText = findViewById(R.id.tv_mac_address);
        reSearchText = findViewById(R.id.tv_re_search);
        reConnectText = findViewById(R.id.tv_re_connect);
        reReadText = findViewById(R.id.tv_re_read);
        reWriteText = findViewById(R.id.tv_re_write);

    }

    /**
     * Starts with the address fields locked, builds both pickers, and registers the state and bond
     * listeners that onDestroy removes. Without a station_code extra the activity closes before
     * scanning, because scanning matches devices by that name.
     */
    @Override
    public void initData() {
        ipEdit1.setEnabled(false);
        ipEdit2.setEnabled(false);
        ipEdit3.setEnabled(false);
        ipEdit4.setEnabled(false);
        gatewayEdit1.setEnabled(false);
        gatewayEdit2.setEnabled(false);
        gatewayEdit3.setEnabled(false);
        gatewayEdit4.setEnabled(false);
        maskEdit1.setEnabled(false);
        maskEdit2.setEnabled(false);
        maskEdit3.setEnabled(false);
        maskEdit4.setEnabled(false);

        initGetStylePicker();
        initFrequencyPicker();
        BleClientManager.getClient().registerBluetoothStateListener(bleStateListener);
        BleClientManager.getClient().registerBluetoothBondListener(notifyListener);

        stationCode = getIntent().getStringExtra("station_code");
        if (TextUtils.isEmpty(stationCode)) {
            XToastUtil.showNormalToast(getString(R.string.mistake_code));
            closeAct();
            return;
        }
        requestLocationPermission();
    }

    /**
     * True when either GPS or network location is on, and false if the location service is
     * missing. startScan needs this before it searches.
     */
    public boolean isGpsEnabled() {
        LocationManager locationManager = ((LocationManager) getSystemService(LOCATION_SERVICE));
        if (locationManager == null) return false;
        boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetWorkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return isGpsEnabled || isNetWorkEnabled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK results are handled, and code 4 whenever location is now on. Code 4 is the
        // request startScan uses for location settings.
        if (resultCode == RESULT_OK || (requestCode == 4 && isGpsEnabled())) {
            switch (requestCode) {
                case 4:
                    // 打开GPS后继续扫描
                    startScan();
                    break;
                case 3:
                    // Result code 3 supplies a new station code, and scanning restarts from the
                    // permission step so the new name is matched.
                    stationCode = data.getStringExtra("HAND_RESULT");
                    requestLocationPermission();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Three gates apply in order. Location must be on, or the settings screen opens with request 4
     * and onActivityResult resumes. Bluetooth must be on, or openBluetooth runs and
     * bleStateListener resumes when it turns on. Then the search runs.
     */
    private void startScan() {
        // 手机端需要打开GPS
        if (!isGpsEnabled()) {
            XToastUtil.showNormalToast(getString(R.string.open_gps_hint));
            Intent act = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActWithIntentForResult(act, 4);
            return;
        }

        if (BleClientManager.getClient().isBluetoothOpened()) {
            // Eight rounds of 2-second BLE scans, so a search lasts up to about 16 s unless a
            // match stops it.
            SearchRequest params = new SearchRequest.Builder()
                    .searchBluetoothLeDevice(2000, 8)
                    .build();

            BleClientManager.getClient().search(params, new SearchResponse() {
                @Override
                public void onSearchCanceled() {
                    reSearchText.setEnabled(true);

                }

                @Override
                public void onDeviceFounded(SearchResult result) {
                    final String deviceName = result.getName();
                    // Results named NULL are skipped. Only an exact, case-sensitive match with
                    // stationCode is used, and a match stores the device, starts connecting and
                    // stops the search.
                    if (!deviceName.equals("NULL")) {
                        Logger.e("TTT", "name=" + deviceName);

                        //**********匹配数据************//
                        if (stationCode != null) {
                            if (stationCode.equals(deviceName)) {
                                device = result.device;
                                connectIfDisconnected();
                                BleClientManager.getClient().stopSearch();
                            }
                        }
                    }
                }

                @Override
                public void onSearchStopped() {
                    hideLoadingDialog();
                    reSearchText.setEnabled(true);
                    XToastUtil.showNormalToast(getString(R.string.search_finish_text));
                }

                @Override
                public void onSearchStarted() {
                    // The search button stays disabled while a search runs and is re-enabled when
                    // the search stops or is canceled.
                    reSearchText.setEnabled(false);
                    showLoadingDialog(getString(R.string.searching_text));
                }
            });
        } else {
            BleClientManager.getClient().openBluetooth();
        }
    }

    /**
     * Scans only when fine location is granted. A permanent denial shows nothing, and a normal
     * denial shows a toast.
     */
    private void requestLocationPermission() {
        XXPermissions.with(this)
                .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            startScan();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (!never) {
                            XToastUtil.showNormalToast(getString(R.string.refuse_ble_permission));
                        }
                    }
                });
    }

    /**
     * Needs device to be non-null. Every caller either checks it or has just set it, and the
     * status listener only exists for a known address.
     */
    private void connectDevice() {
        if (!BleClientManager.getClient().isBluetoothOpened()) {
            XToastUtil.showNormalToast(getString(R.string.open_ble_hint));
            return;
        }
        showLoadingDialog(getString(R.string.find_device));

        final BleConnectOptions option = new BleConnectOptions.Builder()
                .setConnectRetry(2)
                .setConnectTimeout(20000)
                .setServiceDiscoverRetry(2)
                .setServiceDiscoverTimeout(10000)
                .build();
        // The status listener is registered for the device's address on every attempt, and
        // onDestroy unregisters it.
        BleClientManager.getClient().registerConnectStatusListener(device.getAddress(), connectionStateListener);//设置连接状态监听
        // Connects with 2 connect retries, a 20 s connect timeout, 2 service-discovery retries and
        // a 10 s discovery timeout.
        BleClientManager.getClient().connect(device.getAddress(), option, (code, profile) -> onConnectResult(code, profile));
    }

    /**
     * Skips the attempt while connected is true. Because the status listener calls this after
     * every change, any status other than 16 starts a new connection attempt.
     */
    private void connectIfDisconnected() {
        if (!connected) {
            connectDevice();
        }
    }

    /**
     * On code 0, subscribes to the notify characteristic and enables read and write; otherwise it
     * disables them. The loading dialog from connectDevice is hidden either way.
     */
    private void onConnectResult(int code, BleGattProfile profile) {
        hideLoadingDialog();
        if (code == 0) {
            BleClientManager.getClient().notify(device.getAddress(), serviceUuid, notifyUuid, new BleNotifyResponse() {

                // Reassembly state for this subscription. packets counts short notifications,
                // total is the write position in temp, and temp's 67 bytes cover the 65 that
                // handleReply reads.
                int packets = 0;
                int total = 0;

                byte[] temp = new byte[67];

                @Override
                public void onResponse(int code) {
                    // Runs when the notify subscription answers, whatever its code. 800 ms later
                    // it clicks reReadText for the first parameter read.
                    XToastUtil.showNormalToast(getString(R.string.device_connected));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            reReadText.performClick();
                        }
                    }, 800);
                }

                @Override
                public void onNotify(UUID service, UUID character, byte[] value) {
                    Logger.e("xxx", "value.length=" + value.length);
                    Logger.e("TTT1", ByteConverter.bytesToHex(value));
                    // A 0x55 0x22 notification is a write acknowledgement (status at index 3) and
                    // goes to handleReply as it is, never into the frame accumulator.
                    if (value[0] == (byte) 0x55 && value[1] == (byte) 0x22) {
                        handleReply(value);
                    } else {
                        // Copies the piece into temp at offset total. A piece longer than 60 bytes
                        // is treated as a whole reply: it is handled at once and marks
                        // multiFrameRead. Shorter pieces are summed and handled after exactly
                        // four, so 20, 20, 20 and 7 bytes fill 67. temp is then replaced so the
                        // next reply starts from an empty buffer.
                        ByteUtils.copy(temp, value, total, 0);
                        if (value.length > 60) {
                            multiFrameRead = true;
                            packets = 0;
                            total = 0;
                            handleReply(temp);
                            temp = new byte[67];
                        } else {
                            total += value.length;
                            packets += 1;
                            if (packets == 4) {
                                packets = 0;
                                total = 0;
                                handleReply(temp);
                                temp = new byte[67];
                            }
                        }
                    }
                }
            });
            reReadText.setEnabled(true);
            reWriteText.setEnabled(true);
        } else {
            reReadText.setEnabled(false);
            reWriteText.setEnabled(false);
            XToastUtil.showNormalToast(getString(R.string.device_conn_fail));
            Logger.e("TTT", "connect fail : code=" + code + ", profile=" + profile);
        }
    }

    private final BluetoothBondListener notifyListener = new BluetoothBondListener() {
        @Override
        public void onBondStateChanged(String mac, int bondState) {

        }
    };

    /**
     * Status 16 is shown as connected and 32 as disconnected. The buttons follow, with reconnect
     * enabled only while disconnected.
     */
    private final BleConnectStatusListener connectionStateListener = new BleConnectStatusListener() {
        @Override
        public void onConnectStatusChanged(String mac, int connectStatus) {
            if (connectStatus == 16) {
                XToastUtil.showNormalToast(getString(R.string.device_connected));
                reReadText.setEnabled(true);
                reWriteText.setEnabled(true);
                reConnectText.setEnabled(false);
            } else if (connectStatus == 32) {
                XToastUtil.showNormalToast(getString(R.string.device_disconn));
                reReadText.setEnabled(false);
                reWriteText.setEnabled(false);
                reConnectText.setEnabled(true);
            }
            // Set after the UI update, so a disconnect leads straight into a new connectDevice
            // call.
            connected = connectStatus == 16;
            connectIfDisconnected();
        }
    };

    /**
     * The same Bluetooth-off prompt as the title bar's back button.
     */
    @Override
    public void onBackPressed() {
        if (BleClientManager.getClient().isBluetoothOpened()) {
            showTwoBtnTextDialog(getString(R.string.hint_text),
                    getString(R.string.is_close_ble), getString(R.string.no_close),
                    getString(R.string.close_text),
                    new TwoBtnTextDialog.OnTwoBtnClickListener() {
                        @Override
                        public void onLeftClick(TextView view) {
                            closeAct();
                        }

                        @Override
                        public void onRightClick(TextView view) {
                            BleClientManager.getClient().closeBluetooth();
                            closeAct();
                        }
                    }
            );
        } else {
            closeAct();
        }
    }

    /**
     * Releases what this screen registered: both client listeners, the search, and the connection
     * with its status listener when a device was found. It then disposes all timers before the
     * base class tears down.
     */
    @Override
    protected void onDestroy() {
        hideLoadingDialog();
        BleClientManager.getClient().unregisterBluetoothStateListener(bleStateListener);
        BleClientManager.getClient().unregisterBluetoothBondListener(notifyListener);
        BleClientManager.getClient().stopSearch();
        if (device != null) {
            BleClientManager.getClient().disconnect(device.getAddress());
            BleClientManager.getClient().unregisterConnectStatusListener(device.getAddress(), connectionStateListener);
        }
        disposeTimers();
        super.onDestroy();
    }

    /**
     * readTimers is disposed rather than cleared because the activity is ending. The other two are
     * checked for null because they exist only after a chunked write.
     */
    private void disposeTimers() {
        readTimers.dispose();
        if (readDisposable != null && !readDisposable.isDisposed()) {
            readDisposable.dispose();
        }
        if (writeDisposable != null && !writeDisposable.isDisposed()) {
            writeDisposable.dispose();
        }
    }

}
