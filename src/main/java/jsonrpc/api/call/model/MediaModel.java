/*
 * Holds media models. Artwork carries four image strings, and BaseDetail extends
 * ItemModel.BaseDetail with fanart and thumbnail strings. BaseDetail offers three JSON
 * constructors that differ only in which keys they read. The caller picks one by how many
 * arguments it passes, since the boolean values are never examined. Both classes parcel with
 * writeString and read back with readString in matching order.
 */
package jsonrpc.api.call.model;

import android.os.Parcel;

import jsonrpc.api.AbstractModel;

import org.codehaus.jackson.JsonNode;

public final class MediaModel {

    public static class Artwork extends AbstractModel {
        public final String banner;
        public final String fanart;
        public final String poster;
        public final String thumb;

        /**
         * Each image field is read from the key of the same name.
         */
        public Artwork(JsonNode value) {
            banner = parseString(value, "banner");
            fanart = parseString(value, "fanart");
            poster = parseString(value, "poster");
            thumb = parseString(value, "thumb");
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(banner);
            dest.writeString(fanart);
            dest.writeString(poster);
            dest.writeString(thumb);
        }

        public static final Creator<Artwork> CREATOR = new Creator<Artwork>() {
            @Override
            public Artwork createFromParcel(Parcel parcel) {
                return new Artwork(parcel);
            }

            @Override
            public Artwork[] newArray(int size) {
                return new Artwork[size];
            }
        };

        protected Artwork(Parcel in) {
            banner = in.readString();
            fanart = in.readString();
            poster = in.readString();
            thumb = in.readString();
        }
    }

    /**
     * Its CREATOR hides the base class's, so unparceling as MediaModel.BaseDetail restores label,
     * fanart and thumbnail.
     */
    public static class BaseDetail extends ItemModel.BaseDetail {
        public String fanart;
        public String thumbnail;

        public BaseDetail() {
        }

        public BaseDetail(JsonNode value) {
            super(value);
            fanart = parseString(value, "fanart");
            thumbnail = parseString(value, "thumbnail");
        }

        /**
         * isCloud is not read; passing any second argument selects this overload. It takes fanart
         * from Backdrop and thumbnail from Poster, and still reads label through super.
         */
        public BaseDetail(JsonNode value, boolean isCloud) {
            super(value);
            fanart = parseString(value, "Backdrop");
            thumbnail = parseString(value, "Poster");
        }

        // Does not read the label
        public BaseDetail(JsonNode value, boolean isCloud, boolean isTmdb) {
            // fanart and thumbnail come from backdrop_path and poster_path. Both booleans are
            // ignored, and only the three-argument form selects this mapping.
            fanart = parseString(value, "backdrop_path");
            thumbnail = parseString(value, "poster_path");
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(fanart);
            dest.writeString(thumbnail);
        }

        public static final Creator<BaseDetail> CREATOR = new Creator<BaseDetail>() {
            @Override
            public BaseDetail createFromParcel(Parcel parcel) {
                return new BaseDetail(parcel);
            }

            @Override
            public BaseDetail[] newArray(int size) {
                return new BaseDetail[size];
            }
        };

        /**
         * super(in) reads the label first, matching writeToParcel, which writes it through super
         * before fanart and thumbnail.
         */
        protected BaseDetail(Parcel in) {
            super(in);
            fanart = in.readString();
            thumbnail = in.readString();
        }
    }
}
