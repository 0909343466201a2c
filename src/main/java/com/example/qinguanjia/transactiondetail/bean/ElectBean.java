/*
 * One selectable filter option that can be passed between screens as a Parcelable. writeToParcel
 * and the Parcel constructor must handle id, name and the select flag in the same order, so adding
 * a field means changing both.
 */
package com.example.qinguanjia.transactiondetail.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 筛选条件中的一个选项（支付方式、交易类型、订单状态、员工）
 * select 为本地的选中状态，不由服务器返回
 */
public class ElectBean implements Parcelable {
    private String id;
    private String name;
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        // The flag is written as a single byte, 1 or 0; reading treats any non-zero byte as true.
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
    }

    public ElectBean() {
    }

    protected ElectBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.select = in.readByte() != 0;
    }

    /**
     * Android looks up this static field to rebuild single instances and arrays of them from a
     * Parcel.
     */
    public static final Creator<ElectBean> CREATOR = new Creator<ElectBean>() {
        @Override
        public ElectBean createFromParcel(Parcel source) {
            return new ElectBean(source);
        }

        @Override
        public ElectBean[] newArray(int size) {
            return new ElectBean[size];
        }
    };
}
