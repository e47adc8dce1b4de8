package com.huawei.hms.ml.scan;

/**
 * Stand-in for the Huawei HMS scan kit's HmsScanBase (not served): the code types a scan looks
 * for, and the text a scan read.
 */
public class HmsScanBase {

    public static final int ALL_SCAN_TYPE = 0;
    public static final int QRCODE_SCAN_TYPE = 1;

    protected final String originalValue;

    public HmsScanBase(String originalValue) {
        this.originalValue = originalValue;
    }

    public String getOriginalValue() {
        return originalValue;
    }
}
