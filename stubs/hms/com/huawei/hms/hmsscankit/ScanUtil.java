package com.huawei.hms.hmsscankit;

/**
 * Stand-in for the Huawei HMS scan kit's ScanUtil (not served): the extra that the result intent
 * of the kit's scanning screen ({@link ScanKitActivity}) carries its scan under.
 */
public class ScanUtil {

    /** Extra of the result intent that holds the {@link com.huawei.hms.ml.scan.HmsScan}. */
    public static final String RESULT = "SCAN_RESULT";

    private ScanUtil() {
    }
}
