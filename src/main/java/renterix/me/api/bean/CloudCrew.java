/*
 * Crew member record that can be passed through a Parcel. writeToParcel writes seven strings in a
 * fixed order, and the Parcel constructor reads them back in the same order for CREATOR. Any field
 * change must be made in both methods at the same position, because the Parcel carries no field
 * names.
 */
package renterix.me.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CloudCrew implements Parcelable {
    public String credit_id;
    public String department;
    public String gender;
    public String id;
    public String job;
    public String name;
    public String profile_path;

    public CloudCrew() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.credit_id);
        dest.writeString(this.department);
        dest.writeString(this.gender);
        dest.writeString(this.id);
        dest.writeString(this.job);
        dest.writeString(this.name);
        dest.writeString(this.profile_path);
    }

    /**
     * Every field is a string, so a mismatch in order still reads without error but places values
     * in the wrong fields.
     */
    protected CloudCrew(Parcel in) {
        this.credit_id = in.readString();
        this.department = in.readString();
        this.gender = in.readString();
        this.id = in.readString();
        this.job = in.readString();
        this.name = in.readString();
        this.profile_path = in.readString();
    }

    public static final Parcelable.Creator<CloudCrew> CREATOR = new Parcelable.Creator<CloudCrew>() {
        @Override
        public CloudCrew createFromParcel(Parcel source) {
            return new CloudCrew(source);
        }

        @Override
        public CloudCrew[] newArray(int size) {
            return new CloudCrew[size];
        }
    };
}
