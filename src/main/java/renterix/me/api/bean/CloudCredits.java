/*
 * Holds the cast and crew lists and passes them through a Parcel as typed lists. Each list is
 * rebuilt using its element's CREATOR, so CloudCast and CloudCrew must stay Parcelable with
 * matching write and read orders.
 */
package renterix.me.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CloudCredits implements Parcelable {

    public List<CloudCast> cast;
    public List<CloudCrew> crew;

    public CloudCredits() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.cast);
        dest.writeTypedList(this.crew);
    }

    /**
     * A null list is written by writeTypedList as a -1 length, and createTypedArrayList turns it
     * back into null rather than an empty list.
     */
    protected CloudCredits(Parcel in) {
        this.cast = in.createTypedArrayList(CloudCast.CREATOR);
        this.crew = in.createTypedArrayList(CloudCrew.CREATOR);
    }

    public static final Parcelable.Creator<CloudCredits> CREATOR = new Parcelable.Creator<CloudCredits>() {
        @Override
        public CloudCredits createFromParcel(Parcel source) {
            return new CloudCredits(source);
        }

        @Override
        public CloudCredits[] newArray(int size) {
            return new CloudCredits[size];
        }
    };
}
