/*
 * Holds a device utilization report made of rate strings, optional over-percent texts that are
 * null when data is too sparse, a showType code choosing how much to display, and a list of
 * per-device detail series. Each detail entry and each of its time/value points is Parcelable, so
 * a detail list can be passed between Android components; the outer report itself is not
 * Parcelable. Every writeToParcel and its matching Parcel constructor must handle fields in
 * exactly the same order.
 */
package com.belnoria.lightgofactory.data.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.belnoria.lightgofactory.ui.widget.chart.linechart.FixLabelCountValueFormat;

import java.util.List;

/**
 * 设备利用率
 */
public class DeviceUtilizationEntity {
    /**
     * 设备使用率
     */
    private String deviceUseRate;
    /**
     * 设备利用率 太少返回null
     */
    private String deviceUtilizationOverPercent;
    /**
     * 开关机率
     */
    private String bootUtilization;
    /**
     * 开关机率 太少返回null
     */
    private String bootUtilizationOverPercent;
    /**
     * 显示类型(3,不满足显示条件,只显示设备基本信息)(2同样只显示设备基本信息,但是是设备没开通联网服务)(1,满足显示条件显示全部的数据,包括曲线图)
     */
    private int showType;

    /**
     * One element per device series; it stays null unless set.
     */
    private List<UtilizationRateDetailsEntity> utilizationRateDetails;

    public String getDeviceUseRate() {
        return deviceUseRate;
    }

    public void setDeviceUseRate(String deviceUseRate) {
        this.deviceUseRate = deviceUseRate;
    }

    public String getDeviceUtilizationOverPercent() {
        return deviceUtilizationOverPercent;
    }

    public void setDeviceUtilizationOverPercent(String deviceUtilizationOverPercent) {
        this.deviceUtilizationOverPercent = deviceUtilizationOverPercent;
    }

    public String getBootUtilization() {
        return bootUtilization;
    }

    public void setBootUtilization(String bootUtilization) {
        this.bootUtilization = bootUtilization;
    }

    public String getBootUtilizationOverPercent() {
        return bootUtilizationOverPercent;
    }

    public void setBootUtilizationOverPercent(String bootUtilizationOverPercent) {
        this.bootUtilizationOverPercent = bootUtilizationOverPercent;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public List<UtilizationRateDetailsEntity> getUtilizationRateDetails() {
        return utilizationRateDetails;
    }

    public void setUtilizationRateDetails(List<UtilizationRateDetailsEntity> utilizationRateDetails) {
        this.utilizationRateDetails = utilizationRateDetails;
    }

    /**
     * One device's curve: a choose flag, id, name, average value and a list of time/value points.
     * Because choose is part of the parcel, a selection survives being parcelled and restored.
     */
    public static class UtilizationRateDetailsEntity implements Parcelable {
        /**
         * 是否已经选择
         */
        private boolean choose;
        /**
         * 设备id
         */
        private String deviceId;
        /**
         * 设备名称
         */
        private String deviceName;
        /**
         * 平均值
         */
        private float averageValue;

        private List<DetailsEntity> details;

        /**
         * Entries built with this constructor start selected, unlike the no-argument constructor,
         * where choose stays false.
         */
        public UtilizationRateDetailsEntity(String deviceId, String deviceName) {
            this.deviceId = deviceId;
            this.deviceName = deviceName;
            choose = true;
        }

        public boolean isChoose() {
            return choose;
        }

        public void setChoose(boolean choose) {
            this.choose = choose;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public float getAverageValue() {
            return averageValue;
        }

        public void setAverageValue(float averageValue) {
            this.averageValue = averageValue;
        }

        public List<DetailsEntity> getDetails() {
            return details;
        }

        public void setDetails(List<DetailsEntity> details) {
            this.details = details;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // choose is written as a single byte, 1 for true and 0 for false. It is read back as
            // true for any non-zero byte.
            dest.writeByte(this.choose ? (byte) 1 : (byte) 0);
            dest.writeString(this.deviceId);
            dest.writeString(this.deviceName);
            dest.writeFloat(this.averageValue);
            // writeTypedList writes the list length and then each DetailsEntity through its own
            // writeToParcel. A null list is written as a marker that createTypedArrayList reads
            // back as null.
            dest.writeTypedList(this.details);
        }

        public UtilizationRateDetailsEntity() {
        }

        /**
         * Reads the fields in the order writeToParcel wrote them: a byte, two strings, a float,
         * then the typed list. Changing one side without the other shifts and corrupts every later
         * field.
         */
        protected UtilizationRateDetailsEntity(Parcel in) {
            this.choose = in.readByte() != 0;
            this.deviceId = in.readString();
            this.deviceName = in.readString();
            this.averageValue = in.readFloat();
            // Each point is rebuilt through DetailsEntity.CREATOR, which must match what
            // writeTypedList wrote.
            this.details = in.createTypedArrayList(DetailsEntity.CREATOR);
        }

        /**
         * Android locates this static field by the name CREATOR to rebuild parcelled instances;
         * renaming it breaks unparcelling.
         */
        public static final Creator<UtilizationRateDetailsEntity> CREATOR = new Creator<UtilizationRateDetailsEntity>() {
            @Override
            public UtilizationRateDetailsEntity createFromParcel(Parcel source) {
                return new UtilizationRateDetailsEntity(source);
            }

            @Override
            public UtilizationRateDetailsEntity[] newArray(int size) {
                return new UtilizationRateDetailsEntity[size];
            }
        };

        /**
         * One chart point, made of a time string and a float value. getLabel returns the time, so
         * FixLabelCountValueFormat can use it as the axis label.
         */
        public static class DetailsEntity implements Parcelable, FixLabelCountValueFormat.ILabel {
            /**
             * 时间
             */
            private String time;
            /**
             * 值
             */
            private float value;

            public DetailsEntity() {
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public float getValue() {
                return value;
            }

            public void setValue(float value) {
                this.value = value;
            }

            @Override
            public String getLabel() {
                return time;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes time and then value; the Parcel constructor below reads them back in that
             * same order.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.time);
                dest.writeFloat(this.value);
            }

            protected DetailsEntity(Parcel in) {
                this.time = in.readString();
                this.value = in.readFloat();
            }

            public static final Creator<DetailsEntity> CREATOR = new Creator<DetailsEntity>() {
                @Override
                public DetailsEntity createFromParcel(Parcel source) {
                    return new DetailsEntity(source);
                }

                @Override
                public DetailsEntity[] newArray(int size) {
                    return new DetailsEntity[size];
                }
            };
        }
    }
}
