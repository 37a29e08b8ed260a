/*
 * The empty Parcelable root of every statistic payload. It writes and reads nothing, so subclasses
 * that call super first place their own fields at the start of the parcel.
 */
package renterix.me.api.statistic.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 统计基类
 */
public class BaseEventInfo  implements Parcelable{
    public BaseEventInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected BaseEventInfo(Parcel in) {
    }

    /**
     * This rebuilds only a bare BaseEventInfo, so each subclass declares its own CREATOR to come
     * back as its own type.
     */
    public static final Parcelable.Creator<BaseEventInfo> CREATOR = new Parcelable.Creator<BaseEventInfo>() {
        public BaseEventInfo createFromParcel(Parcel source) {
            return new BaseEventInfo(source);
        }

        public BaseEventInfo[] newArray(int size) {
            return new BaseEventInfo[size];
        }
    };
}
