// Stand-in for Huawei Scan Kit's scan result (com.huawei.hms:scan, not served): the decoded text,
// and one bit per scan type for the analyzer options.
package com.huawei.hms.ml.scan;

import android.os.Parcel;
import android.os.Parcelable;

public class HmsScan implements Parcelable {
    public static final int QRCODE_SCAN_TYPE = 1;
    public static final int CODE39_SCAN_TYPE = 2;
    public static final int CODE93_SCAN_TYPE = 4;
    public static final int CODE128_SCAN_TYPE = 8;
    public static final int EAN13_SCAN_TYPE = 16;
    public static final int EAN8_SCAN_TYPE = 32;
    public static final int ITF14_SCAN_TYPE = 64;
    public static final int UPCCODE_A_SCAN_TYPE = 128;
    public static final int UPCCODE_E_SCAN_TYPE = 256;
    public static final int CODABAR_SCAN_TYPE = 512;

    public String originalValue;
    public int scanType = QRCODE_SCAN_TYPE;

    public HmsScan(String originalValue) {
        this.originalValue = originalValue;
    }

    @Override
    public int describeContents() { return 0; }

    /**
     * Only the text is parcelled, so a result passed back through an Intent arrives with scanType
     * reset to QRCODE_SCAN_TYPE; Huawei's HmsScan parcels its other fields too.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) { dest.writeString(originalValue); }

    public static final Creator<HmsScan> CREATOR = new Creator<HmsScan>() {
        @Override
        public HmsScan createFromParcel(Parcel in) { return new HmsScan(in.readString()); }

        @Override
        public HmsScan[] newArray(int size) { return new HmsScan[size]; }
    };
}
