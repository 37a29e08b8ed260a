/*
 * Payload that links the same four filter criteria as FilterKeyword to the movie picked from the
 * results, plus a caller-given type. sendFilterResultStatistic builds it. All six fields are
 * strings, parceled in declaration order after the empty base data.
 */
package renterix.me.api.statistic.api;

import android.os.Parcel;
import android.os.Parcelable;

public class FilterResult extends BaseEventInfo {
    public String genre;//类型
    public String country;//地区
    public String year;//年份
    public String format;//排序方式
    public String movieName;
    public String type;

    /**
     * The movie argument goes into movieName, and type is whatever the caller passes.
     */
    public FilterResult(String genre, String country, String year, String format, String movie, String type) {
        this.genre = genre;
        this.country = country;
        this.year = year;
        this.format = format;
        this.movieName = movie;
        this.type = type;
    }


    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.genre);
        dest.writeString(this.country);
        dest.writeString(this.year);
        dest.writeString(this.format);
        dest.writeString(this.movieName);
        // Every field is a string, so a mismatch between this order and the reading constructor
        // raises no error. It only shifts values into the wrong fields.
        dest.writeString(this.type);
    }

    protected FilterResult(Parcel in) {
        super(in);
        this.genre = in.readString();
        this.country = in.readString();
        this.year = in.readString();
        this.format = in.readString();
        this.movieName = in.readString();
        this.type = in.readString();
    }

    /**
     * This class has its own CREATOR so that unparceling yields a FilterResult instead of the base
     * type.
     */
    public static final Parcelable.Creator<FilterResult> CREATOR = new Parcelable.Creator<FilterResult>() {
        public FilterResult createFromParcel(Parcel source) {
            return new FilterResult(source);
        }

        public FilterResult[] newArray(int size) {
            return new FilterResult[size];
        }
    };
}
