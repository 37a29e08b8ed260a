/*
 * Payload for one filter query, holding the four chosen criteria, the number of results and a
 * caller-given type. It gets Parcelable from BaseEventInfo without restating it.
 * sendFilterKeywordStatistic builds it.
 */
package renterix.me.api.statistic.api;

import android.os.Parcel;
import android.os.Parcelable;

public class FilterKeyword extends BaseEventInfo {
    public String genre;//类型
    public String country;//地区
    public String year;//年份
    public String format;//排序方式
    public int result;
    public String type;

    /**
     * The num argument is stored in result. type is not fixed here, so the caller decides its
     * value.
     */
    public FilterKeyword(String genre, String country, String year, String format, int num, String type) {
        this.genre = genre;
        this.country = country;
        this.year = year;
        this.format = format;
        this.result = num;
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
        // result is the only int among five strings, and the reader's readInt sits at the same
        // fifth position. For example, the layout genre, country, year, format, 12, type must be
        // read back in exactly that order.
        dest.writeInt(this.result);
        dest.writeString(this.type);
    }

    protected FilterKeyword(Parcel in) {
        super(in);
        this.genre = in.readString();
        this.country = in.readString();
        this.year = in.readString();
        this.format = in.readString();
        this.result = in.readInt();
        this.type = in.readString();
    }

    /**
     * This class has its own CREATOR so that an unparceled copy is a FilterKeyword rather than a
     * bare BaseEventInfo.
     */
    public static final Parcelable.Creator<FilterKeyword> CREATOR = new Parcelable.Creator<FilterKeyword>() {
        public FilterKeyword createFromParcel(Parcel source) {
            return new FilterKeyword(source);
        }

        public FilterKeyword[] newArray(int size) {
            return new FilterKeyword[size];
        }
    };
}
