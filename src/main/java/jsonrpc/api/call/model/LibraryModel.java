/*
 * Groups the country, genre and year detail models, each extending ItemModel.BaseDetail with an id
 * or year, a thumbnail and a title. Each writeToParcel lets the base class write the label first,
 * then writes its three fields with writeValue. Each Parcel constructor calls super(in) to consume
 * the label, then reads the fields with readValue in the same order. Because writeValue records a
 * type tag with each value, null fields survive the round trip.
 */
package jsonrpc.api.call.model;

import android.os.Parcel;

import org.codehaus.jackson.JsonNode;

public final class LibraryModel {

    public static class CountryDetail extends ItemModel.BaseDetail {
        public final Integer countryId;
        public final String thumbnail;
        public final String title;

        /**
         * super(value) reads the label before this class's own fields are parsed from countryid,
         * thumbnail and title.
         */
        public CountryDetail(JsonNode value) {
            super(value);

            countryId = parseInt(value, "countryid");
            thumbnail = parseString(value, "thumbnail");
            title = parseString(value, "title");
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // writeValue tags each value with its type, so a null countryId is written and read
            // back as null instead of failing.
            dest.writeValue(countryId);
            dest.writeValue(thumbnail);
            dest.writeValue(title);
        }

        /**
         * Declares its own CREATOR, hiding the base class's, so unparceling as CountryDetail
         * builds this subclass with all four fields.
         */
        public static final Creator<CountryDetail> CREATOR = new Creator<CountryDetail>() {
            @Override
            public CountryDetail createFromParcel(Parcel parcel) {
                return new CountryDetail(parcel);
            }

            @Override
            public CountryDetail[] newArray(int size) {
                return new CountryDetail[size];
            }
        };

        protected CountryDetail(Parcel in) {
            super(in);
            // readValue returns Object, so each result is cast back to the type written at the
            // same position.
            countryId = (Integer) in.readValue(Integer.class.getClassLoader());
            thumbnail = (String) in.readValue(String.class.getClassLoader());
            title = (String) in.readValue(String.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    public static class GenreDetail extends ItemModel.BaseDetail {
        public final Integer genreId;
        public final String thumbnail;
        public final String title;

        /**
         * Same layout as CountryDetail, with the id read from the genreid key.
         */
        public GenreDetail(JsonNode value) {
            super(value);

            genreId = parseInt(value, "genreid");
            thumbnail = parseString(value, "thumbnail");
            title = parseString(value, "title");
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeValue(genreId);
            dest.writeValue(thumbnail);
            dest.writeValue(title);
        }

        public static final Creator<GenreDetail> CREATOR = new Creator<GenreDetail>() {
            @Override
            public GenreDetail createFromParcel(Parcel parcel) {
                return new GenreDetail(parcel);
            }

            @Override
            public GenreDetail[] newArray(int size) {
                return new GenreDetail[size];
            }
        };

        /**
         * The order must stay label, genreId, thumbnail, title to match writeToParcel.
         */
        protected GenreDetail(Parcel in) {
            super(in);
            genreId = (Integer) in.readValue(Integer.class.getClassLoader());
            thumbnail = (String) in.readValue(String.class.getClassLoader());
            title = (String) in.readValue(String.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    public static class YearDetail extends ItemModel.BaseDetail {
        public final Integer year;
        public final String thumbnail;
        public final String title;

        /**
         * Unlike the other two details, this one is built from explicit values rather than a JSON
         * node. Any argument may be null, and writeValue keeps that null when parceling.
         */
        public YearDetail(String label, Integer year, String thumbnail, String title) {
            super(label);

            this.year = year;
            this.thumbnail = thumbnail;
            this.title = title;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeValue(year);
            dest.writeValue(thumbnail);
            dest.writeValue(title);
        }

        public static final Creator<YearDetail> CREATOR = new Creator<YearDetail>() {
            @Override
            public YearDetail createFromParcel(Parcel parcel) {
                return new YearDetail(parcel);
            }

            @Override
            public YearDetail[] newArray(int size) {
                return new YearDetail[size];
            }
        };

        /**
         * super(in) must run first so the label is consumed before year, thumbnail and title are
         * read.
         */
        protected YearDetail(Parcel in) {
            super(in);
            year = (Integer) in.readValue(Integer.class.getClassLoader());
            thumbnail = (String) in.readValue(String.class.getClassLoader());
            title = (String) in.readValue(String.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
