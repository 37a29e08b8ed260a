/*
 * Media format metadata for a file that can be passed through a Parcel. The @SerializedName
 * annotations map the JSON keys "2d", "3d" and "4k", which cannot be Java identifiers, onto
 * type2d, type3d and type4k for Gson. writeToParcel and the Parcel constructor write and read the
 * twelve fields in one fixed order, and CREATOR rebuilds instances from it. Any new field must be
 * added at the same position in both methods.
 */
package renterix.me.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CloudMeta implements Parcelable {
    public int menu;
    public String filekey;
    public int bd;

    @SerializedName("2d")
    public int type2d;
    @SerializedName("3d")
    public int type3d;
    public int channel71;
    public int channel51;
    public int panoramicsound;

    @SerializedName("4k")
    public int type4k;
    public int hdr;
    public long filesize;
    public int runtime;

    public CloudMeta() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.menu);
        dest.writeString(this.filekey);
        dest.writeInt(this.bd);
        dest.writeInt(this.type2d);
        dest.writeInt(this.type3d);
        dest.writeInt(this.channel71);
        dest.writeInt(this.channel51);
        dest.writeInt(this.panoramicsound);
        dest.writeInt(this.type4k);
        dest.writeInt(this.hdr);
        // filesize is the only long, so it is written with writeLong and must be read with
        // readLong at this same position; an int read here would shift every later field.
        dest.writeLong(this.filesize);
        dest.writeInt(this.runtime);
    }

    /**
     * Reads back exactly the order written by writeToParcel.
     */
    protected CloudMeta(Parcel in) {
        this.menu = in.readInt();
        this.filekey = in.readString();
        this.bd = in.readInt();
        this.type2d = in.readInt();
        this.type3d = in.readInt();
        this.channel71 = in.readInt();
        this.channel51 = in.readInt();
        this.panoramicsound = in.readInt();
        this.type4k = in.readInt();
        this.hdr = in.readInt();
        this.filesize = in.readLong();
        this.runtime = in.readInt();
    }

    public static final Parcelable.Creator<CloudMeta> CREATOR = new Parcelable.Creator<CloudMeta>() {
        @Override
        public CloudMeta createFromParcel(Parcel source) {
            return new CloudMeta(source);
        }

        @Override
        public CloudMeta[] newArray(int size) {
            return new CloudMeta[size];
        }
    };
}
