/*
 * Movie click payload in which movieName holds the caller's movie string and type is fixed to
 * "click". Three StatisticUtil helpers build it: cloud click, cloud home click and download
 * manager click, each under a different module.
 */
package renterix.me.api.statistic.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 影片点击
 */
public class ClickMovie extends BaseEventInfo implements Parcelable {
    public String movieName;
    public String type;

    public ClickMovie(String movie) {
        this.type = "click";
        this.movieName = movie;
    }


    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The order movieName then type is shared with the Parcel constructor below, and both must
        // change together.
        dest.writeString(this.movieName);
        dest.writeString(this.type);
    }

    protected ClickMovie(Parcel in) {
        super(in);
        this.movieName = in.readString();
        this.type = in.readString();

    }

    public static final Parcelable.Creator<ClickMovie> CREATOR = new Parcelable.Creator<ClickMovie>() {
        public ClickMovie createFromParcel(Parcel source) {
            return new ClickMovie(source);
        }

        public ClickMovie[] newArray(int size) {
            return new ClickMovie[size];
        }
    };
}
