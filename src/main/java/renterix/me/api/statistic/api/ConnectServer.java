/*
 * Payload for a server connection attempt. from is a caller string and result is an int that
 * sendConnectServerStatistic fills from its isSuccess argument. Unlike the click payloads, it has
 * no type field.
 */
package renterix.me.api.statistic.api;

import android.os.Parcel;
import android.os.Parcelable;

public class ConnectServer extends BaseEventInfo implements Parcelable {

    public String from;
    public int result;

    public ConnectServer(String from, int result) {
        this.from = from;
        this.result = result;
    }


    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.from);
        // result is written as an int after from. The reader must call readInt at the same point,
        // or every later read is misaligned.
        dest.writeInt(this.result);
    }

    protected ConnectServer(Parcel in) {
        super(in);
        this.from = in.readString();
        this.result = in.readInt();

    }

    public static final Parcelable.Creator<ConnectServer> CREATOR = new Parcelable.Creator<ConnectServer>() {
        public ConnectServer createFromParcel(Parcel source) {
            return new ConnectServer(source);
        }

        public ConnectServer[] newArray(int size) {
            return new ConnectServer[size];
        }
    };
}
