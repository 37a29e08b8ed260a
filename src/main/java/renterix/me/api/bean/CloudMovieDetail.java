/*
 * Full movie record that can be passed through a Parcel. It combines ids, descriptive text,
 * ratings, genres, production countries, nested credits and format metadata. writeToParcel and the
 * Parcel constructor must list the same fields in the same order, and CREATOR uses that
 * constructor. Nested lists and objects go through their own types' Parcelable code, so
 * CloudGenres, CloudCountry, CloudCredits and CloudMeta must stay compatible with these calls.
 */
package renterix.me.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CloudMovieDetail implements Parcelable {
    public int id;
    public long fileid;
    public String filepath;
    public long libid;
    public String vmdbid;
    public String movieid;
    public String imdb_id;
    public boolean adult;
    public String backdrop_path;
    public String original_language;
    public String original_title;
    public String overview;
    public double popularity;
    public String poster_path;
    public String release_date;
    public String title;
    public boolean video;
    public double vote_average;
    public int vote_count;
    /**
     * local_file_id, vmdb_id, file_path, file_size and file_id are not written to the Parcel, so a
     * copy rebuilt by CREATOR holds their default values (0 or null).
     */
    public long local_file_id;
    public int vmdb_id;
    public String file_path;
    public long file_size;
    public long file_id;

    public int runtime;
    public String status;
    public String tagline;
    public List<CloudGenres> genres;
    public List<CloudCountry> production_countries;
    public CloudCredits credits;
    public String filekey;
    public CloudMeta meta;
    public String source_type;
    public String source_tag;

    public CloudMovieDetail() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeLong(this.fileid);
        dest.writeString(this.filepath);
        dest.writeLong(this.libid);
        dest.writeString(this.vmdbid);
        dest.writeString(this.movieid);
        dest.writeString(this.imdb_id);
        // Parcel has no boolean write here, so adult and video go out as byte 1 or 0 and are read
        // back as true for any nonzero byte.
        dest.writeByte(this.adult ? (byte) 1 : (byte) 0);
        dest.writeString(this.backdrop_path);
        dest.writeString(this.original_language);
        dest.writeString(this.original_title);
        dest.writeString(this.overview);
        dest.writeDouble(this.popularity);
        dest.writeString(this.poster_path);
        dest.writeString(this.release_date);
        dest.writeString(this.title);
        dest.writeByte(this.video ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.vote_average);
        dest.writeInt(this.vote_count);
        dest.writeInt(this.runtime);
        dest.writeString(this.status);
        dest.writeString(this.tagline);
        // Typed lists are written as a length followed by the elements, and a null list becomes a
        // -1 length.
        dest.writeTypedList(this.genres);
        dest.writeTypedList(this.production_countries);
        // writeParcelable records the class name before the object, so a null credits or meta
        // reads back as null.
        dest.writeParcelable(this.credits, flags);
        dest.writeString(this.filekey);
        dest.writeParcelable(this.meta, flags);
        dest.writeString(this.source_type);
        dest.writeString(this.source_tag);
    }

    /**
     * The read order must mirror writeToParcel line by line, including the byte-encoded booleans
     * and the two nested parcelables.
     */
    protected CloudMovieDetail(Parcel in) {
        this.id = in.readInt();
        this.fileid = in.readLong();
        this.filepath = in.readString();
        this.libid = in.readLong();
        this.vmdbid = in.readString();
        this.movieid = in.readString();
        this.imdb_id = in.readString();
        this.adult = in.readByte() != 0;
        this.backdrop_path = in.readString();
        this.original_language = in.readString();
        this.original_title = in.readString();
        this.overview = in.readString();
        this.popularity = in.readDouble();
        this.poster_path = in.readString();
        this.release_date = in.readString();
        this.title = in.readString();
        this.video = in.readByte() != 0;
        this.vote_average = in.readDouble();
        this.vote_count = in.readInt();
        this.runtime = in.readInt();
        this.status = in.readString();
        this.tagline = in.readString();
        // Rebuilds the lists with the element CREATORs; a list written as null comes back as null.
        this.genres = in.createTypedArrayList(CloudGenres.CREATOR);
        this.production_countries = in.createTypedArrayList(CloudCountry.CREATOR);
        // The class loader lets readParcelable resolve the stored class name for the nested
        // object.
        this.credits = in.readParcelable(CloudCredits.class.getClassLoader());
        this.filekey = in.readString();
        this.meta = in.readParcelable(CloudMeta.class.getClassLoader());
        this.source_type = in.readString();
        this.source_tag = in.readString();
    }

    public static final Parcelable.Creator<CloudMovieDetail> CREATOR = new Parcelable.Creator<CloudMovieDetail>() {
        @Override
        public CloudMovieDetail createFromParcel(Parcel source) {
            return new CloudMovieDetail(source);
        }

        @Override
        public CloudMovieDetail[] newArray(int size) {
            return new CloudMovieDetail[size];
        }
    };
}
