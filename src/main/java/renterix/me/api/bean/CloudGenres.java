/*
 * Carries a cloud movie genre's id and name, and flattens it to and from an Android Parcel so it
 * can travel in intents or bundles.
 */
package renterix.me.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One genre of a cloud movie.
 */
public class CloudGenres implements Parcelable {
    public int id;
    public String name;

    public CloudGenres() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them, id then name; changing one order
     * without the other misreads the parcel.
     */
    protected CloudGenres(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
    }

    public static final Parcelable.Creator<CloudGenres> CREATOR = new Parcelable.Creator<CloudGenres>() {
        @Override
        public CloudGenres createFromParcel(Parcel source) {
            return new CloudGenres(source);
        }

        @Override
        public CloudGenres[] newArray(int size) {
            return new CloudGenres[size];
        }
    };
}
