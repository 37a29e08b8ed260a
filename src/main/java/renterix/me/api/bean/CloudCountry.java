/*
 * Country record, holding an ISO 3166-1 code and a name, that can be passed through a Parcel.
 * writeToParcel writes the code and then the name, and the Parcel constructor reads them back in
 * that order for CREATOR.
 */
package renterix.me.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CloudCountry implements Parcelable {
    public String iso_3166_1;
    public String name;

    public CloudCountry() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.iso_3166_1);
        dest.writeString(this.name);
    }

    /**
     * Reads in the same two-string order that writeToParcel writes.
     */
    protected CloudCountry(Parcel in) {
        this.iso_3166_1 = in.readString();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<CloudCountry> CREATOR = new Parcelable.Creator<CloudCountry>() {
        @Override
        public CloudCountry createFromParcel(Parcel source) {
            return new CloudCountry(source);
        }

        @Override
        public CloudCountry[] newArray(int size) {
            return new CloudCountry[size];
        }
    };
}
