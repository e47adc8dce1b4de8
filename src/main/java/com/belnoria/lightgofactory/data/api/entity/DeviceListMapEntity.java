/*
 * Bundles two section-indexed device lists, one of MonitorDeviceEntity and one of
 * OtherDeviceEntity, with a flag for whether letter sorting is turned off. The class is
 * Serializable, so the whole bundle can be passed as one object.
 */
package com.belnoria.lightgofactory.data.api.entity;

import com.belnoria.indexbar.SectionIndexer;

import java.io.Serializable;

public class DeviceListMapEntity implements Serializable {
    private static final long serialVersionUID = -7319097177761308720L;
    private SectionIndexer<MonitorDeviceEntity> monitor;

    private SectionIndexer<OtherDeviceEntity> other;

    /**
     * Defaults to false until setLetterSortDisable is called.
     */
    private boolean letterSortDisable;

    public SectionIndexer<MonitorDeviceEntity> getMonitor() {
        return monitor;
    }

    public void setMonitor(SectionIndexer<MonitorDeviceEntity> monitor) {
        this.monitor = monitor;
    }

    public SectionIndexer<OtherDeviceEntity> getOther() {
        return other;
    }

    public void setOther(SectionIndexer<OtherDeviceEntity> other) {
        this.other = other;
    }

    public boolean isLetterSortDisable() {
        return letterSortDisable;
    }

    public void setLetterSortDisable(boolean letterSortDisable) {
        this.letterSortDisable = letterSortDisable;
    }
}
