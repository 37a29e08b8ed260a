/*
 * Cast member record that can be passed through a Parcel. writeToParcel writes the eight fields in
 * a fixed order, and the Parcel constructor reads them back in that same order. CREATOR uses that
 * constructor to rebuild instances and to allocate arrays. Adding, removing or reordering a field
 * means changing both methods in step, or each later read lands on the wrong field.
 */
package renterix.me.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CloudCast implements Parcelable {
    public String cast_id;
    public String character;
    public String credit_id;
    public String gender;
    public String id;
    public String name;
    public int order;
    public String profile_path;

    public CloudCast() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cast_id);
        dest.writeString(this.character);
        dest.writeString(this.credit_id);
        dest.writeString(this.gender);
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.order);
        dest.writeString(this.profile_path);
    }

    /**
     * The read order must match writeToParcel exactly; order is the only int among the strings, so
     * it must be read with readInt at the same position.
     */
    protected CloudCast(Parcel in) {
        this.cast_id = in.readString();
        this.character = in.readString();
        this.credit_id = in.readString();
        this.gender = in.readString();
        this.id = in.readString();
        this.name = in.readString();
        this.order = in.readInt();
        this.profile_path = in.readString();
    }

    public static final Parcelable.Creator<CloudCast> CREATOR = new Parcelable.Creator<CloudCast>() {
        @Override
        public CloudCast createFromParcel(Parcel source) {
            return new CloudCast(source);
        }

        @Override
        public CloudCast[] newArray(int size) {
            return new CloudCast[size];
        }
    };
}
