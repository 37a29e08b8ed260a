/*
 * Holds the scan settings model, which is built only from an Android Parcel. It writes and reads
 * five values, each as an int, in one fixed order.
 */
package jsonrpc.api.call.model;

import android.os.Parcel;
import android.os.Parcelable;

import jsonrpc.api.AbstractModel;

public final class ScraperModel {
    /**
     * Scan options: enabled and hidden flags, an interval, DLNA and Wi-Fi-only flags.
     */
    public static class ScanSettings extends AbstractModel {

        public final Boolean enabled;
        public final Boolean hidden;
        public final Integer interval;
        public final Boolean dlnaEnabled;
        public final Boolean wifiOnly;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Each Boolean is encoded as 1 or 0, and interval is unboxed, so a null field throws
            // NullPointerException here.
            dest.writeInt(this.enabled ? 1 : 0);
            dest.writeInt(this.hidden ? 1 : 0);
            dest.writeInt(this.interval);
            dest.writeInt(this.dlnaEnabled ? 1 : 0);
            dest.writeInt(this.wifiOnly ? 1 : 0);
        }

        protected ScanSettings(Parcel in) {
            // Reads in the write order; any stored int other than 1 is decoded as false.
            this.enabled = in.readInt() == 1;
            this.hidden = in.readInt() == 1;
            this.interval = (Integer) in.readInt();
            this.dlnaEnabled = in.readInt() == 1;
            this.wifiOnly = in.readInt() == 1;
        }

        public static final Parcelable.Creator<ScanSettings> CREATOR = new Parcelable.Creator<ScanSettings>() {
            @Override
            public ScanSettings createFromParcel(Parcel source) {
                return new ScanSettings(source);
            }

            @Override
            public ScanSettings[] newArray(int size) {
                return new ScanSettings[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
