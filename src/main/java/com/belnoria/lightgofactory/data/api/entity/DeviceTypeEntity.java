/*
 * Pairs a display name with a device type code for use as a picker entry. The picker shows the
 * name, while the code stays available through getDeviceType.
 */
package com.belnoria.lightgofactory.data.api.entity;

import com.bigkoo.pickerview.model.PickerViewItem;

public class DeviceTypeEntity implements PickerViewItem {
    private String name;
    private String deviceType;

    public DeviceTypeEntity(String name, String deviceType) {
        this.name = name;
        this.deviceType = deviceType;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getPickerViewText() {
        // Shows the name only; the type code never appears in the picker text.
        return name;
    }
}
