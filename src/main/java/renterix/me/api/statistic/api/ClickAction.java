/*
 * Payload holding a caller-given action and the type "click".
 * StatisticUtil.sendClickActionStatistic builds it.
 */
package renterix.me.api.statistic.api;

import android.os.Parcel;
import android.os.Parcelable;

public class ClickAction extends BaseEventInfo implements Parcelable {
    public String action;
    public String type;

    public ClickAction(String action) {
        this.action = action;
        this.type = "click";
    }


    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Fields are written as action then type. The Parcel constructor must read them in the
        // same order, because both are strings and a swap would raise no error but would mix the
        // two values.
        dest.writeString(this.action);
        dest.writeString(this.type);
    }

    protected ClickAction(Parcel in) {
        super(in);
        this.action = in.readString();
        this.type = in.readString();

    }

    public static final Parcelable.Creator<ClickAction> CREATOR = new Parcelable.Creator<ClickAction>() {
        public ClickAction createFromParcel(Parcel source) {
            return new ClickAction(source);
        }

        public ClickAction[] newArray(int size) {
            return new ClickAction[size];
        }
    };
}
