/*
 * Top-level wrapper that pairs an integer result and a message string with a ZbListBeanData
 * payload. It is Parcelable so the whole tree can be flattened into a Parcel. writeToParcel and
 * CREATOR handle result, data and msg in the same order.
 */
package com.example.yzblib.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ZbListBean implements Parcelable {

    private int result;
    private ZbListBeanData data;
    private String msg;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public ZbListBeanData getData() {
        return data;
    }

    public void setData(ZbListBeanData data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.result);
        // A null data is written as a null marker and comes back as null.
        dest.writeParcelable(this.data, flags);
        dest.writeString(this.msg);
    }

    public ZbListBean() {
    }

    public static final Parcelable.Creator<ZbListBean> CREATOR = new Parcelable.Creator<ZbListBean>() {
        @Override
        public ZbListBean createFromParcel(Parcel source) {
            ZbListBean item = new ZbListBean();
            item.result = source.readInt();
            // The class loader lets readParcelable find ZbListBeanData's CREATOR for the nested
            // payload.
            item.data = source.readParcelable(ZbListBeanData.class.getClassLoader());
            item.msg = source.readString();
            return item;
        }

        @Override
        public ZbListBean[] newArray(int size) {
            return new ZbListBean[size];
        }
    };
}
