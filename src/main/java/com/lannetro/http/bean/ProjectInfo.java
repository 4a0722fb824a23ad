/*
 * One page of projects returned by getProjectList and getMyProjectList. Only the InfoBean entries
 * are Parcelable, so single projects can be passed through Android Parcels.
 */
package com.lannetro.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ProjectInfo{

    public int code;
    public String message;
    public List<InfoBean> info;

    /**
     * All eleven fields are strings, status included, so a parcel holds exactly eleven strings in
     * a fixed order.
     */
    public static class InfoBean implements Parcelable{
        public String proid;
        public String proname;
        public String limit;
        public String starttime;
        public String endtime;
        public String detail;
        public String cost;
        public String pic;
        public String status;
        public String url;
        public String time;

        /**
         * Parcel stores no field names, so reads must match writeToParcel's order exactly. If
         * proname and limit were swapped in only one method, each field would receive the other's
         * value.
         */
        protected InfoBean(Parcel in) {
            proid = in.readString();
            proname = in.readString();
            limit = in.readString();
            starttime = in.readString();
            endtime = in.readString();
            detail = in.readString();
            cost = in.readString();
            pic = in.readString();
            status = in.readString();
            url = in.readString();
            time = in.readString();
        }

        @Override
        public int describeContents() {
            // Returns 0 because the bean holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(proid);
            parcel.writeString(proname);
            parcel.writeString(limit);
            parcel.writeString(starttime);
            parcel.writeString(endtime);
            parcel.writeString(detail);
            parcel.writeString(cost);
            parcel.writeString(pic);
            parcel.writeString(status);
            parcel.writeString(url);
            parcel.writeString(time);
        }

        /**
         * Android locates this through the public static final field named CREATOR, so its name
         * and modifiers must stay.
         */
        public static final Creator<InfoBean> CREATOR = new Creator<InfoBean>() {
            @Override
            public InfoBean createFromParcel(Parcel in) {
                return new InfoBean(in);
            }

            @Override
            public InfoBean[] newArray(int size) {
                // Returns an array of the requested size with every slot null, as the Parcelable
                // contract expects.
                return new InfoBean[size];
            }
        };
    }
}
