/*
 * Payload holding an int speed with the type "click", parceled as speed then type after the empty
 * base data.
 */
package renterix.me.api.statistic.api;

import android.os.Parcel;
import android.os.Parcelable;

public class DownloadSpeed extends BaseEventInfo implements Parcelable {
    public int speed;
    public String type;

    public DownloadSpeed(int speed) {
        // The speed is stored as given, with no unit or range check.
        this.speed = speed;
        this.type = "click";
    }


    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The int goes first, so the reading constructor calls readInt before readString. Changing
        // only one side would misalign every later read.
        dest.writeInt(this.speed);
        dest.writeString(this.type);
    }

    protected DownloadSpeed(Parcel in) {
        super(in);
        this.speed = in.readInt();
        this.type = in.readString();

    }

    public static final Parcelable.Creator<DownloadSpeed> CREATOR = new Parcelable.Creator<DownloadSpeed>() {
        public DownloadSpeed createFromParcel(Parcel source) {
            return new DownloadSpeed(source);
        }

        public DownloadSpeed[] newArray(int size) {
            return new DownloadSpeed[size];
        }
    };
}
