/*
 * Plain JVM checks of the static ScanResultParser predicates and getters, with no Android runner.
 * Box labels are told apart by prefix, transfer codes by their leading digit, and op codes as
 * JSON. Malformed or null input is expected to yield false or null rather than throw.
 */
package com.belnoria.lightgofactory.common.utils.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belnoria.lightgofactory.data.api.entity.QrCodeAddUserEntity;

import org.junit.Test;

/**
 * The kinds of QR code the scan dispatch tells apart, and the fields read from them.
 */
public class ScanResultParserTest {

    @Test
    public void tellsBoxLabelsTransfersAndOpsApart() {
        // Prefix matching ignores case for the 4G mark: "CBOX#SN100#4G" counts as 4G. getBoxSn
        // returns only the middle field, so "cbox#SN100#4g" gives SN100.
        assertTrue(ScanResultParser.isMonitorDevice("cbox#SN100"));
        assertFalse(ScanResultParser.is4g("cbox#SN100"));
        assertTrue(ScanResultParser.is4g("CBOX#SN100#4G"));
        assertEquals("SN100", ScanResultParser.getBoxSn("cbox#SN100#4g"));
        assertTrue(ScanResultParser.isMainStation("abox#A7"));
        assertEquals("A7", ScanResultParser.getBoxSn("abox#A7"));
        // A label with an empty serial is not a device, and text with no box prefix has no serial.
        assertFalse(ScanResultParser.isMonitorDevice("cbox#"));
        assertNull(ScanResultParser.getBoxSn("hello"));

        // The leading digit 1, 2 or 3 selects the kind; a device transfer carries a fifth field.
        assertTrue(ScanResultParser.isShareDevice("1#u7#n1#d3"));
        assertTrue(ScanResultParser.isTransferStation("2#u7#n1#s5"));
        assertTrue(ScanResultParser.isTransferDevice("3#u7#n1#d3#0"));

        assertTrue(ScanResultParser.isLoginQrCode("{\"op\":\"qrCodeLogin\",\"data\":\"c42\"}"));
        assertEquals("c42", ScanResultParser.getLoginCode("{\"op\":\"qrCodeLogin\",\"data\":\"c42\"}"));
        // Here data is a nested object, not a string as in the login code.
        QrCodeAddUserEntity join = ScanResultParser.parseAddUserEntity(
                "{\"op\":\"addUserByQrCode\",\"data\":{\"companyId\":\"9\",\"companyName\":\"Acme\"}}");
        assertEquals("9", join.getCompanyId());
        assertEquals("Acme", join.getCompanyName());

        // Broken JSON, a URL and null all come back as false or null with no exception.
        assertFalse(ScanResultParser.isLoginQrCode("{not json"));
        assertNull(ScanResultParser.parseAddUserEntity("https://example.org"));
        assertNull(ScanResultParser.getLoginCode(null));
    }
}
