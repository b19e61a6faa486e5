/*
 * Parcelable holder for one record with ids, name and icon strings, a salary range stored as an
 * int lower bound and a String upper bound, and a flag. It is written to and rebuilt from an
 * Android Parcel field by field.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PrifessionBean implements Parcelable {

    public int id;
    public int occId;
    public String occName;
    public String graName;
    public String graIcon;
    public String checkInfo;
    public int salaryFrom;
    public String salaryTo;
    public String isDelete;
    public String itemExt1;
    public String itemExt2;
    public String itemExt3;
    public boolean hasJy;
    public String workTime;
    public String dwname;

    /**
     * The no-argument constructor leaves every field at its default, for code that fills fields
     * directly.
     */
    public PrifessionBean() {
    }


    /**
     * Reads the fields in exactly the order writeToParcel writes them, because a Parcel carries no
     * field names. A new field must be added at the same position in both methods, or every later
     * value lands in the wrong field.
     */
    protected PrifessionBean(Parcel in) {
        this.id = in.readInt();
        this.occId = in.readInt();
        this.occName = in.readString();
        this.graName = in.readString();
        this.graIcon = in.readString();
        this.checkInfo = in.readString();
        this.salaryFrom = in.readInt();
        this.salaryTo = in.readString();
        this.isDelete = in.readString();
        this.itemExt1 = in.readString();
        this.itemExt2 = in.readString();
        this.itemExt3 = in.readString();
        // The boolean travels as a byte: true is written as 1, and 1 != 0 reads back as true.
        this.hasJy = in.readByte() != 0;
        this.workTime = in.readString();
        this.dwname = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.occId);
        dest.writeString(this.occName);
        dest.writeString(this.graName);
        dest.writeString(this.graIcon);
        dest.writeString(this.checkInfo);
        dest.writeInt(this.salaryFrom);
        dest.writeString(this.salaryTo);
        dest.writeString(this.isDelete);
        dest.writeString(this.itemExt1);
        dest.writeString(this.itemExt2);
        dest.writeString(this.itemExt3);
        dest.writeByte(this.hasJy ? (byte) 1 : (byte) 0);
        dest.writeString(this.workTime);
        dest.writeString(this.dwname);
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that no special contents such as file descriptors are included.
        return 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild instances. It delegates to the Parcel
     * constructor and allocates arrays of the requested size.
     */
    public static final Creator<PrifessionBean> CREATOR = new Creator<PrifessionBean>() {
        @Override
        public PrifessionBean createFromParcel(Parcel source) {
            return new PrifessionBean(source);
        }

        @Override
        public PrifessionBean[] newArray(int size) {
            return new PrifessionBean[size];
        }
    };
}
