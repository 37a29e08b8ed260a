/*
 * Payload for a server change, holding a caller-given string in mac and a type that the
 * constructor sets to "click".
 */
package renterix.me.api.statistic.api;

import android.os.Parcel;
import android.os.Parcelable;

public class ChangeServer extends BaseEventInfo implements Parcelable {

    public String type;

    public String mac;

    public ChangeServer(String mac) {
        this.mac = mac;
        this.type = "click";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The parcel order is mac then type, and the Parcel constructor reads them in that order.
        // Swapping either side would put the type text into mac.
        dest.writeString(this.mac);
        dest.writeString(this.type);
    }

    protected ChangeServer(Parcel in) {
        super(in);
        this.mac = in.readString();
        // type is read from the parcel rather than reset, so an unparceled copy keeps whatever
        // value was written.
        this.type = in.readString();

    }

    public static final Creator<ChangeServer> CREATOR = new Creator<ChangeServer>() {
        public ChangeServer createFromParcel(Parcel source) {
            return new ChangeServer(source);
        }

        public ChangeServer[] newArray(int size) {
            return new ChangeServer[size];
        }
    };
}
