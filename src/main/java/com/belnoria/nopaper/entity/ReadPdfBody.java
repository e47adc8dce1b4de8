/*
 * Request body for readPdf, built by NoPaperSignedFragment from a row's Vbeln and Posnr, which are
 * passed as they are even when empty.
 */
package com.belnoria.nopaper.entity;

public class ReadPdfBody {
    private String vbeln;
    private String posnr;

    public ReadPdfBody(String vbeln, String posnr) {
        this.vbeln = vbeln;
        this.posnr = posnr;
    }

    public String getPosnr() {
        return posnr;
    }

    public String getVbeln() {
        return vbeln;
    }

    public void setPosnr(String posnr) {
        this.posnr = posnr;
    }

    public void setVbeln(String vbeln) {
        this.vbeln = vbeln;
    }
}
