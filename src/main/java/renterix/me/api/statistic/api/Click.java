/*
 * Payload carrying only a type field, set to "click" on construction and passed through a parcel
 * as a single string after the empty base data.
 */
package renterix.me.api.statistic.api;

import android.os.Parcel;
import android.os.Parcelable;

public class Click extends BaseEventInfo implements Parcelable {
    public String type;

    public Click() {
        this.type = "click";
    }


    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.type);
    }

    protected Click(Parcel in) {
        super(in);
        // This reads back the single string that writeToParcel wrote.
        this.type = in.readString();

    }

    public static final Parcelable.Creator<Click> CREATOR = new Parcelable.Creator<Click>() {
        public Click createFromParcel(Parcel source) {
            return new Click(source);
        }

        public Click[] newArray(int size) {
            return new Click[size];
        }
    };
}
