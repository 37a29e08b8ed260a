/*
 * Payload for a title click that stores the caller's title with the type "click".
 * sendCloudHomeClickTitleStatistic creates it under the cloudHome module.
 */
package renterix.me.api.statistic.api;

import android.os.Parcel;
import android.os.Parcelable;

public class ClickTitle extends BaseEventInfo implements Parcelable {
    public String title;
    public String type;

    public ClickTitle(String title) {
        this.title=title;
        this.type = "click";
    }


    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The parcel layout is title then type, mirrored by the reading constructor. Both are
        // strings, so reordering one side would not fail but would swap the values.
        dest.writeString(this.title);
        dest.writeString(this.type);
    }

    protected ClickTitle(Parcel in) {
        super(in);
        this.title = in.readString();
        this.type = in.readString();

    }

    public static final Parcelable.Creator<ClickTitle> CREATOR = new Parcelable.Creator<ClickTitle>() {
        public ClickTitle createFromParcel(Parcel source) {
            return new ClickTitle(source);
        }

        public ClickTitle[] newArray(int size) {
            return new ClickTitle[size];
        }
    };
}
