/*
 * Describes one media item with text details, ids, a kdm flag, a nested Meta, country and genre
 * lists, a type, and library, season and episode numbers. It implements Parcelable so Android can
 * pass it between components. writeToParcel and the Parcel constructor must keep all 27 fields in
 * the same order. The long constructor sets every field except idLib, season and episode, which
 * stay 0 unless assigned or restored from a parcel.
 */
package renterix.me.api.bean.local;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MovieDetail implements Parcelable {

    public String backdrop;
    public String cast;
    public String country;
    public String director;
    public String genre;
    public int idFile;
    public int idMovie;
    public boolean kdm;
    public Meta meta;
    public String metaTags;
    public int originalFileId;
    public String overview;
    public String path;
    public String poster;
    public String rating;
    public String runtime;
    public String showPath;
    public String strMediaId;
    public String strMediaSource;
    public String title;
    public int year;

    /**
     * Kept apart from the country string; nothing here derives one from the other.
     */
    public List<String> countryList;

    public List<String> genreList;

    public String type;
    /** The box's library of the movie or show; an episode's season and episode numbers. */
    public int idLib;
    public int season;
    public int episode;

    /**
     * Leaves every field at its default: null for objects, 0 for numbers and false for kdm.
     */
    public MovieDetail() {
    }

    public MovieDetail(String backdrop, String cast, String country, String director, String genre, int idFile, int idMovie, boolean kdm, Meta meta, String metaTags, int originalFileId, String overview, String path, String poster, String rating, String runtime, String showPath, String strMediaId, String strMediaSource, String title, int year, List<String> countryList, List<String> genreList, String type) {
        this.backdrop = backdrop;
        this.cast = cast;
        this.country = country;
        this.director = director;
        this.genre = genre;
        this.idFile = idFile;
        this.idMovie = idMovie;
        this.kdm = kdm;
        this.meta = meta;
        this.metaTags = metaTags;
        this.originalFileId = originalFileId;
        this.overview = overview;
        this.path = path;
        this.poster = poster;
        this.rating = rating;
        this.runtime = runtime;
        this.showPath = showPath;
        this.strMediaId = strMediaId;
        this.strMediaSource = strMediaSource;
        this.title = title;
        this.year = year;
        this.countryList = countryList;
        this.genreList = genreList;
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.backdrop);
        dest.writeString(this.cast);
        dest.writeString(this.country);
        dest.writeString(this.director);
        dest.writeString(this.genre);
        dest.writeInt(this.idFile);
        dest.writeInt(this.idMovie);
        // Packs kdm into one byte, and the reader takes any nonzero byte as true.
        dest.writeByte(this.kdm ? (byte) 1 : (byte) 0);
        // writeParcelable records the class name of Meta before its fields and writes a null
        // marker for a missing meta, so null survives the round trip.
        dest.writeParcelable(this.meta, flags);
        dest.writeString(this.metaTags);
        dest.writeInt(this.originalFileId);
        dest.writeString(this.overview);
        dest.writeString(this.path);
        dest.writeString(this.poster);
        dest.writeString(this.rating);
        dest.writeString(this.runtime);
        dest.writeString(this.showPath);
        dest.writeString(this.strMediaId);
        dest.writeString(this.strMediaSource);
        dest.writeString(this.title);
        dest.writeInt(this.year);
        // A null list is written as length -1 and read back as null, while an empty list comes
        // back empty.
        dest.writeStringList(this.countryList);
        dest.writeStringList(this.genreList);
        dest.writeString(this.type);
        dest.writeInt(this.idLib);
        dest.writeInt(this.season);
        dest.writeInt(this.episode);
    }

    protected MovieDetail(Parcel in) {
        this.backdrop = in.readString();
        this.cast = in.readString();
        this.country = in.readString();
        this.director = in.readString();
        this.genre = in.readString();
        this.idFile = in.readInt();
        this.idMovie = in.readInt();
        this.kdm = in.readByte() != 0;
        // The class loader of Meta lets readParcelable resolve the class name that writeParcelable
        // wrote.
        this.meta = in.readParcelable(Meta.class.getClassLoader());
        this.metaTags = in.readString();
        this.originalFileId = in.readInt();
        this.overview = in.readString();
        this.path = in.readString();
        this.poster = in.readString();
        this.rating = in.readString();
        this.runtime = in.readString();
        this.showPath = in.readString();
        this.strMediaId = in.readString();
        this.strMediaSource = in.readString();
        this.title = in.readString();
        this.year = in.readInt();
        // Lists come back as new ArrayList instances, whatever list type was written.
        this.countryList = in.createStringArrayList();
        this.genreList = in.createStringArrayList();
        this.type = in.readString();
        // Read last because writeToParcel writes them last.
        this.idLib = in.readInt();
        this.season = in.readInt();
        this.episode = in.readInt();
    }

    public static final Parcelable.Creator<MovieDetail> CREATOR = new Parcelable.Creator<MovieDetail>() {
        @Override
        public MovieDetail createFromParcel(Parcel source) {
            return new MovieDetail(source);
        }

        @Override
        public MovieDetail[] newArray(int size) {
            return new MovieDetail[size];
        }
    };
}
