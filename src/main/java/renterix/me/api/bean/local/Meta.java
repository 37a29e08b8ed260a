/*
 * Carries technical metadata for one media file: 3D type, audio and subtitle details, format,
 * size, bitrate, frame rate, resolution and standard. Gson fills it by matching JSON keys to field
 * names. Parcelable support lets it travel inside MovieDetail parcels.
 */
package renterix.me.api.bean.local;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Meta implements Parcelable {



    /**
     * Java names cannot start with a digit, so this maps the JSON key "3DType" onto type3d.
     */
    @SerializedName("3DType")
    public String type3d;
    public String AudioChannel;
    public String AudioCodec;
    public String AudioLanguage;
    public String FileFormat;
    public long FileSize;
    public int FormatVersion;
    public String MenuMode;
    public String SubLanguage;
    public String SubtitleCodec;
    public int VideoBitrate;
    public String VideoCodec;
    public int VideoFps;
    public String VideoResolution;
    public String VideoStandard;


    /**
     * Fields whose keys are absent stay null or 0.
     */
    public Meta() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type3d);
        dest.writeString(this.AudioChannel);
        dest.writeString(this.AudioCodec);
        dest.writeString(this.AudioLanguage);
        dest.writeString(this.FileFormat);
        dest.writeLong(this.FileSize);
        dest.writeInt(this.FormatVersion);
        dest.writeString(this.MenuMode);
        dest.writeString(this.SubLanguage);
        dest.writeString(this.SubtitleCodec);
        dest.writeInt(this.VideoBitrate);
        dest.writeString(this.VideoCodec);
        dest.writeInt(this.VideoFps);
        dest.writeString(this.VideoResolution);
        dest.writeString(this.VideoStandard);
    }

    /**
     * Reads in the same order as writeToParcel. A mismatch would shift every later value, since
     * the parcel holds no field names.
     */
    protected Meta(Parcel in) {
        this.type3d = in.readString();
        this.AudioChannel = in.readString();
        this.AudioCodec = in.readString();
        this.AudioLanguage = in.readString();
        this.FileFormat = in.readString();
        this.FileSize = in.readLong();
        this.FormatVersion = in.readInt();
        this.MenuMode = in.readString();
        this.SubLanguage = in.readString();
        this.SubtitleCodec = in.readString();
        this.VideoBitrate = in.readInt();
        this.VideoCodec = in.readString();
        this.VideoFps = in.readInt();
        this.VideoResolution = in.readString();
        this.VideoStandard = in.readString();
    }

    public static final Parcelable.Creator<Meta> CREATOR = new Parcelable.Creator<Meta>() {
        @Override
        public Meta createFromParcel(Parcel source) {
            return new Meta(source);
        }

        @Override
        public Meta[] newArray(int size) {
            return new Meta[size];
        }
    };
}
