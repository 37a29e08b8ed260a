/*
 * Payload for a search query, holding the keyword, the result count and a caller-given type.
 * sendSearchKeywordStatistic builds it.
 */
package renterix.me.api.statistic.api;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchKeyword extends BaseEventInfo {
    public String keyword;
    public int result;
    public String type;

    /**
     * num is stored as result, so a search with 0 hits is recorded as result 0 rather than
     * skipped.
     */
    public SearchKeyword(String keyword, int num, String type) {
        this.keyword = keyword;
        this.result = num;
        this.type = type;
    }


    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.keyword);
        // The reading constructor mirrors the order keyword, result, type, reading the int in the
        // middle.
        dest.writeInt(this.result);
        dest.writeString(this.type);
    }

    protected SearchKeyword(Parcel in) {
        super(in);
        this.keyword = in.readString();
        this.result = in.readInt();
        this.type = in.readString();

    }

    /**
     * This class has its own CREATOR so that unparceling yields a SearchKeyword rather than a bare
     * BaseEventInfo.
     */
    public static final Parcelable.Creator<SearchKeyword> CREATOR = new Parcelable.Creator<SearchKeyword>() {
        public SearchKeyword createFromParcel(Parcel source) {
            return new SearchKeyword(source);
        }

        public SearchKeyword[] newArray(int size) {
            return new SearchKeyword[size];
        }
    };
}
