/*
 * Shows a QR code in a transparent dialog that closes on an outside tap. One variant encodes a
 * string into a new bitmap and shows it with a caption; the other decodes an image supplied as
 * Base64. Each call inflates its own layout, scales it with DensityUtil, and sizes the dialog
 * window after showing it.
 */
package com.belnoria.lightgofactory.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import util.ScreenUtil;
import util.DensityUtil;

import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.scan.QRCodeEncoder;
import com.belnoria.lightgofactory.common.utils.ResourceUtil;

/**
 * QR code dialog
 */
public class QRCodeDialog {

    public static void show(Activity act, String value, String text) {
        // The bitmap is 600dp square in pixels, independent of the dialog width set below.
        int size = DensityUtil.dp2px(600);
        Bitmap qrCode = QRCodeEncoder.encode(value, size, size);

        View v = LayoutInflater.from(act).inflate(R.layout.pop_show_qrcode, null);
        DensityUtil.scaleView(v);

        ((ImageView) v.findViewById(R.id.iv)).setImageBitmap(qrCode);
        ((TextView) v.findViewById(R.id.tv_text)).setText(text);

        Dialog d = new Dialog(act, R.style.transparentWindow);
        d.setCanceledOnTouchOutside(true);
        d.setContentView(v);
        d.show();

        Window window = d.getWindow();
        if (window != null) {
            WindowManager.LayoutParams p = window.getAttributes();
            // Example: on a 1080-pixel-wide screen the dialog is 864 pixels wide; height follows
            // the content.
            p.width = (int) (ScreenUtil.getScreenWidth() * 0.8);
            p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(p);
        }
    }

    public static void show(Activity act, String base64) {
        // Null and empty input both show the failure toast.
        if (TextUtils.isEmpty(base64)) {
            XToastUtil.showNormalToast(ResourceUtil.getString(R.string.get_qrcode_failed_hint));
            return;
        }

        Bitmap qrCode = null;
        try {
            // Accepts either bare Base64 or a data-URI-style string. When a comma is present, only
            // the text between the first and second comma is decoded. Example: "prefix,payload"
            // decodes "payload", and "payload" decodes as is.
            String[] array = base64.split(",");
            byte[] decode;
            if (array.length > 1) {
                decode = Base64.decode(array[1], Base64.DEFAULT);
            } else {
                decode = Base64.decode(array[0], Base64.DEFAULT);
            }

            // Invalid Base64 throws and is ignored, and bytes that are not an image make
            // decodeByteArray return null; both cases end in the toast below.
            qrCode = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        } catch (Exception ignore) {
        }

        if (qrCode == null) {
            XToastUtil.showNormalToast(ResourceUtil.getString(R.string.get_qrcode_failed_hint));
            return;
        }

        View v = LayoutInflater.from(act).inflate(R.layout.pop_show_qrcode_by_base_64, null);
        DensityUtil.scaleView(v);

        ((ImageView) v.findViewById(R.id.iv)).setImageBitmap(qrCode);

        Dialog d = new Dialog(act, R.style.transparentWindow);
        d.setCanceledOnTouchOutside(true);
        d.setContentView(v);
        d.show();

        Window window = d.getWindow();
        if (window != null) {
            WindowManager.LayoutParams p = window.getAttributes();
            // A fixed 900dp square regardless of screen size, unlike the captioned variant.
            p.width = DensityUtil.dp2px(900);
            p.height = DensityUtil.dp2px(900);
            window.setAttributes(p);
        }
    }
}
