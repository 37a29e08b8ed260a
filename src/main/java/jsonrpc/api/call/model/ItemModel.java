/*
 * Defines the base detail model that other detail models extend. It holds only a mutable label and
 * parcels it as a single string, so subclasses that call super first get the label at the front of
 * their Parcel.
 */
package jsonrpc.api.call.model;

import android.os.Parcel;
import android.os.Parcelable;

import jsonrpc.api.AbstractModel;

import org.codehaus.jackson.JsonNode;

public final class ItemModel {

    public static class BaseDetail extends AbstractModel {
        public String label;

        public BaseDetail() {
        }

        public BaseDetail(String label) {
            this.label = label;
        }

        /**
         * Reads label straight from the node. A missing key gives null, and Jackson's getTextValue
         * also gives null for a non-text value.
         */
        public BaseDetail(JsonNode value) {
            label = value.has("label")
                    ? value.get("label").getTextValue()
                    : null;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(label);
        }

        public static final Parcelable.Creator<BaseDetail> CREATOR = new Parcelable.Creator<BaseDetail>() {
            @Override
            public BaseDetail createFromParcel(Parcel parcel) {
                return new BaseDetail(parcel);
            }

            @Override
            public BaseDetail[] newArray(int size) {
                return new BaseDetail[size];
            }
        };

        protected BaseDetail(Parcel in) {
            label = in.readString();
        }
    }
}
