package com.huawei.hms.ml.scan;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Huawei HMS scan kit's HmsScan (not served): one scanned code, handed back in
 * the result intent of the scanning screen.
 */
public class HmsScan extends HmsScanBase implements Parcelable {

    public HmsScan(String originalValue) {
        super(originalValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(originalValue);
    }

    public static final Creator<HmsScan> CREATOR = new Creator<HmsScan>() {
        @Override
        public HmsScan createFromParcel(Parcel in) {
            return new HmsScan(in.readString());
        }

        @Override
        public HmsScan[] newArray(int size) {
            return new HmsScan[size];
        }
    };
}
