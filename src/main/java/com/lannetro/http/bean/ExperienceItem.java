/*
 * Holds one experience entry as five strings and lets it travel through a Parcel. The parcel
 * constructor reads the fields in exactly the order writeToParcel writes them, and that shared
 * order is what makes the values line up.
 */
package com.lannetro.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ExperienceItem implements Parcelable {
    public String expid;
    public String expname;
    public String starttime;
    public String endtime;
    public String detail;

    /**
     * Reordering the reads here without the writes below, or the reverse, would shift values into
     * the wrong fields.
     */
    protected ExperienceItem(Parcel in) {
        expid = in.readString();
        expname = in.readString();
        starttime = in.readString();
        endtime = in.readString();
        detail = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(expid);
        parcel.writeString(expname);
        parcel.writeString(starttime);
        parcel.writeString(endtime);
        parcel.writeString(detail);
    }

    public static final Creator<ExperienceItem> CREATOR = new Creator<ExperienceItem>() {
        @Override
        public ExperienceItem createFromParcel(Parcel in) {
            return new ExperienceItem(in);
        }

        @Override
        public ExperienceItem[] newArray(int size) {
            return new ExperienceItem[size];
        }
    };
}
