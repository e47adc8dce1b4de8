/*
 * Describes a device group: its id, its name, the member ids as one comma-joined string, and a
 * list of nested device entries. The nested type maps the JSON keys "machineName", "machineSn",
 * "id" and "pic" onto differently named fields through SerializedName. It gives its device name to
 * the AbsIndexModel base and builds a comma-joined search string. Both classes are Serializable
 * and have fixed version ids.
 */
package com.belnoria.lightgofactory.data.api.entity;

import com.google.gson.annotations.SerializedName;
import com.belnoria.indexbar.AbsIndexModel;

import java.io.Serializable;
import java.util.List;

public class SimpleDeviceGroupEntity implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized groups readable after compatible field
     * changes. Changing the number makes those earlier streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = -3017672798913276529L;

    /**
     * groupId : 1
     * groupName : 分组一
     * macList : [{"machineName":"名称","machineSn":"sn号","id":"1"}]
     */

    private String groupId;
    private String groupName;
    /**
     * 采集器id, 逗号分开
     */
    private String machineIds;

    /**
     * macList is null until set. The getter hands out the same list object, so any edits a caller
     * makes show up in this group.
     */
    private List<SimpleDeviceEntity> macList;

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<SimpleDeviceEntity> getMacList() {
        return macList;
    }

    /**
     * The ids stay one comma-separated string here; nothing in this class splits them or keeps
     * them in step with macList.
     */
    public String getMachineIds() {
        return machineIds;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setMacList(List<SimpleDeviceEntity> macList) {
        this.macList = macList;
    }

    public void setMachineIds(String machineIds) {
        this.machineIds = machineIds;
    }

    /**
     * Being static, the entry can be built and deserialized without an enclosing group instance.
     */
    public static class SimpleDeviceEntity extends AbsIndexModel implements Serializable {
        private static final long serialVersionUID = -58526497507556302L;
        /**
         * The annotations tie the JSON keys to these fields. A Java field can be renamed freely,
         * but changing an annotation value changes the key that is read and written.
         */
        @SerializedName("machineName")
        private String  deviceName;
        @SerializedName("machineSn")
        private String  deviceNo;
        @SerializedName("id")
        private String  deviceId;
        @SerializedName("pic")
        private String  devicePicUrl;
        /**
         * 是否选中
         */
        private boolean isChosen;

        public String getDeviceId() {
            return deviceId;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getDeviceNo() {
            return deviceNo;
        }

        public String getDevicePicUrl() {
            return devicePicUrl;
        }

        /**
         * This override supplies deviceName as the base class's full name, and returns null when
         * no name was set.
         */
        @Override
        public String getFullName() {
            return deviceName;
        }

        /**
         * Unlike SimpleDevice, this selection flag is not transient, so it is kept when the entry
         * is serialized.
         */
        public boolean isChosen() {
            return isChosen;
        }

        public void setChosen(boolean chosen) {
            isChosen = chosen;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public void setDeviceNo(String deviceNo) {
            this.deviceNo = deviceNo;
        }

        public void setDevicePicUrl(String devicePicUrl) {
            this.devicePicUrl = devicePicUrl;
        }

        /**
         * Null parts become empty strings, so the comma is always present. For example, name
         * "Press" with a null serial gives "Press,", and both null gives ",".
         */
        public String toSearch(){
            return (deviceName == null ? "" : deviceName )+ ","
                    + (deviceNo == null? "" : deviceNo);
        }
    }
}
