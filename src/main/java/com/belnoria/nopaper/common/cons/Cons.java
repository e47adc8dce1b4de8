/*
 * Builds file-system paths under the app's external cache directory. That directory is looked up
 * once, when the class is first loaded, through GlobalParamUtils.requireApplication(). Both image
 * folders sit under Image, and BitmapUtils creates them when they are first needed.
 */
package com.belnoria.nopaper.common.cons;

import com.belnoria.base.GlobalParamUtils;

import java.io.File;

/**
 * All three fields are static finals computed at class initialisation, so the application must be
 * available before anything first reads Cons.
 */
public class Cons {

    /**
     * 使用 外部缓存目录
     */
    public static final String EXTERNAL_CACHE_ROOT = GlobalParamUtils.requireApplication()
            .getExternalCacheDir().getAbsolutePath();


    /**
     * 二维码图片保存根目录
     */
    public static final String QRCODE_SHARE_SAVE_PATH = EXTERNAL_CACHE_ROOT
            + File.separator + "Image" + File.separator + "QrCode";

    /**
     * 电子签名图片保存根目录
     */
    public static final String HAND_SIGN_SAVE_PATH = EXTERNAL_CACHE_ROOT
            + File.separator + "Image" + File.separator + "NoPaperSign";
}
