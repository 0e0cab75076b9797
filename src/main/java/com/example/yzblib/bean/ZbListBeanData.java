/*
 * Holds the array of entries carried inside a ZbListBean and parcels it as a typed array, letting
 * ZbListBeanDataList write and rebuild each element.
 */
package com.example.yzblib.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ZbListBeanData implements Parcelable {

    private ZbListBeanDataList[] list;

    public ZbListBeanDataList[] getList() {
        return list;
    }

    public void setList(ZbListBeanDataList[] list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedArray stores the length first, or -1 for a null array, which createTypedArray
        // turns back into null; null elements are also kept as null.
        dest.writeTypedArray(this.list, flags);
    }

    public ZbListBeanData() {
    }

    public static final Parcelable.Creator<ZbListBeanData> CREATOR = new Parcelable.Creator<ZbListBeanData>() {
        @Override
        public ZbListBeanData createFromParcel(Parcel source) {
            ZbListBeanData item = new ZbListBeanData();
            item.list = source.createTypedArray(ZbListBeanDataList.CREATOR);
            return item;
        }

        @Override
        public ZbListBeanData[] newArray(int size) {
            return new ZbListBeanData[size];
        }
    };
}
