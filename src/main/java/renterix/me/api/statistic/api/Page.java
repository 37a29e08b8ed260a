/*
 * Payload for time spent on a page, where time holds a duration and type is set to "page".
 * sendPageStatistic fills time with the milliseconds since its beginTime, and ExplorerPage extends
 * this class.
 */
package renterix.me.api.statistic.api;

import android.os.Parcel;
import android.os.Parcelable;

public class Page extends BaseEventInfo {
    public long time;
    public String type;

    public Page(long time) {
        this.time = time;
        this.type = "page";
    }


    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // time is written first as a long, then type. ExplorerPage appends its own field after
        // these two, so their order here fixes the start of its layout.
        dest.writeLong(this.time);
        dest.writeString(this.type);
    }

    protected Page(Parcel in) {
        super(in);
        this.time = in.readLong();
        this.type = in.readString();

    }

    public static final Parcelable.Creator<Page> CREATOR = new Parcelable.Creator<Page>() {
        public Page createFromParcel(Parcel source) {
            return new Page(source);
        }

        public Page[] newArray(int size) {
            return new Page[size];
        }
    };
}
