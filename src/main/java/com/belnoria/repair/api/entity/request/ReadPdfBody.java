/*
 * Holds the vbeln and posnr pair as Strings; the constructor takes vbeln first, then posnr, and
 * setters can change either later.
 */
package com.belnoria.repair.api.entity.request;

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
