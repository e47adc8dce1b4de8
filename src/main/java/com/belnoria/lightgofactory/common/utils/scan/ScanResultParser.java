package com.belnoria.lightgofactory.common.utils.scan;

import android.text.TextUtils;

import com.belnoria.lightgofactory.data.api.entity.QrCodeAddUserEntity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import json.JsonUtils;

/**
 * Tells the kinds of QR code the app scans apart, and reads their fields. Fields are separated
 * by '#':
 * <ul>
 * <li>a monitor device (collector box) label: "cbox#&lt;sn&gt;", a 4G one "cbox#&lt;sn&gt;#4g";</li>
 * <li>a main station label: "abox#&lt;sn&gt;";</li>
 * <li>a shared device: "1#..." (four fields), a transferred station: "2#..." (four fields), a
 * transferred device: "3#..." (five fields), as the app's own share and transfer screens write
 * them;</li>
 * <li>JSON of an op and its data: "qrCodeLogin" with the sign-in code as data, and
 * "addUserByQrCode" with the company to join (QrCodeAddUserActivity).</li>
 * </ul>
 */
public class ScanResultParser {

    static final String MONITOR_DEVICE = "cbox";
    static final String MAIN_STATION = "abox";
    static final String FOUR_G = "4g";
    static final String OP_LOGIN = "qrCodeLogin";

    private ScanResultParser() {
    }

    private static String[] fields(String content) {
        return content == null ? new String[0] : content.split("#");
    }

    private static boolean hasTag(String content, String tag) {
        String[] fields = fields(content);
        return fields.length >= 2 && tag.equalsIgnoreCase(fields[0]) && !TextUtils.isEmpty(fields[1]);
    }

    public static boolean isMonitorDevice(String content) {
        return hasTag(content, MONITOR_DEVICE);
    }

    public static boolean isMainStation(String content) {
        return hasTag(content, MAIN_STATION);
    }

    /** Whether a monitor device label is of a 4G box. */
    public static boolean is4g(String content) {
        String[] fields = fields(content);
        return isMonitorDevice(content) && fields.length > 2 && FOUR_G.equalsIgnoreCase(fields[2]);
    }

    /** The serial number of a monitor device or main station label; null for other content. */
    public static String getBoxSn(String content) {
        return isMonitorDevice(content) || isMainStation(content) ? fields(content)[1] : null;
    }

    public static boolean isShareDevice(String content) {
        return content != null && content.startsWith("1#");
    }

    public static boolean isTransferStation(String content) {
        return content != null && content.startsWith("2#");
    }

    public static boolean isTransferDevice(String content) {
        return content != null && content.startsWith("3#");
    }

    public static boolean isLoginQrCode(String content) {
        JsonObject op = parseOp(content);
        return op != null && OP_LOGIN.equals(op.get("op").getAsString());
    }

    /** The sign-in code of a login QR code; null when there is none. */
    public static String getLoginCode(String content) {
        if (!isLoginQrCode(content)) {
            return null;
        }
        JsonElement data = parseOp(content).get("data");
        return data == null || !data.isJsonPrimitive() ? null : data.getAsString();
    }

    /** The company of a join-company QR code; null for any other content. */
    public static QrCodeAddUserEntity parseAddUserEntity(String content) {
        JsonObject op = parseOp(content);
        if (op == null || !"addUserByQrCode".equals(op.get("op").getAsString())
                || !op.has("data") || !op.get("data").isJsonObject()) {
            return null;
        }
        return JsonUtils.gson.fromJson(op.get("data"), QrCodeAddUserEntity.class);
    }

    private static JsonObject parseOp(String content) {
        if (content == null || !content.trim().startsWith("{")) {
            return null;
        }
        try {
            JsonElement element = JsonParser.parseString(content);
            if (element.isJsonObject() && element.getAsJsonObject().has("op")
                    && element.getAsJsonObject().get("op").isJsonPrimitive()) {
                return element.getAsJsonObject();
            }
        } catch (RuntimeException e) {
            // not JSON: another kind of code
        }
        return null;
    }
}
