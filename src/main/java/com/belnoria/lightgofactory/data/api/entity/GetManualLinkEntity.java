package com.belnoria.lightgofactory.data.api.entity;

/**
 * Address of a device manual page.
 */
public class GetManualLinkEntity {

    private String link;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

}
