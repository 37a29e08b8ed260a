/*
 * Maps JSON results of picture-related RPC calls into immutable model objects, one nested class
 * per result shape, each reading its fields from a Jackson JsonNode in its constructor. Nested
 * collections are built by static helpers (UploadPath.parseList, PicMonth.parseMonths,
 * PicDay.parseDays, Month.parseMonthList) that return an empty list when the key is absent, while
 * Location.parse and Thumbnail.parse return null instead. Most fields fall back to null for text
 * and 0 for counts when their key is missing. PicUploadDetail, UploadPath, PathItem and PathItemV2
 * also write their fields to an Android Parcel and rebuild them through a CREATOR, so write order
 * and read order must stay in step.
 */
package jsonrpc.api.call.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import jsonrpc.api.AbstractModel;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;

/**
 * Serves only as a namespace for the nested model classes and has no fields or methods of its own.
 */
public final class PictureModel {
    /**
     * Result of a delete call: a success flag under "ret" and a count under "sum".
     */
    public static class DeletePictureResults extends AbstractModel {

        public final Boolean ret;
        public final Integer sum;

        public DeletePictureResults(JsonNode jResult) {
            // When a key is absent, the fields take false and 0 rather than whatever the getters
            // return. As a result, a reply without "ret" reads as a failed delete with a sum of 0.
            this.ret = jResult.has("ret") ? getBoolean(jResult, "ret") : false;
            this.sum = jResult.has("sum") ? getInt(jResult, "sum") : 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

    }

    /**
     * Upload result pairing the list of source/destination paths under "list" with a return code
     * under "retVal" and a message under "retString".
     */
    public static class PicUploadDetail extends AbstractModel {

        public final List<UploadPath> uploadPaths;
        public final Integer returnValue;
        public final String returnString;

        public PicUploadDetail(JsonNode jResult) {
            // parseList tolerates a null node, a missing key and a JSON null, and always returns a
            // list. This keeps uploadPaths non-null, so writeToParcel can call size() on it.
            this.uploadPaths = UploadPath.parseList(jResult, "list");
            this.returnValue = getInt(jResult, "retVal");
            this.returnString = getString(jResult, "retString");
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The count is written first so the Parcel constructor knows how many entries to read
            // back. For two paths, the parcel holds the int 2, two UploadPath parcelables, then
            // returnValue and returnString.
            dest.writeInt(this.uploadPaths.size());
            for (UploadPath uploadPath : this.uploadPaths) {
                dest.writeParcelable(uploadPath, flags);
            }
            // writeValue is used instead of writeInt because returnValue is a boxed Integer that
            // may be null, and writeValue records null as its own type.
            dest.writeValue(this.returnValue);
            dest.writeString(this.returnString);
        }

        /**
         * Reads the values in exactly the order writeToParcel wrote them; a change to either
         * method must be mirrored in the other.
         */
        protected PicUploadDetail(Parcel in) {
            int uploadPathsSize = in.readInt();
            this.uploadPaths = new ArrayList<>(uploadPathsSize);
            for (int i = 0; i < uploadPathsSize; i++) {
                // UploadPath's class loader lets readParcelable find UploadPath.CREATOR, and each
                // element is cast back from the generic Parcelable.
                this.uploadPaths.add((UploadPath) in.readParcelable(UploadPath.class.getClassLoader()));
            }
            // readValue returns Object, so the value is cast back to Integer; a null written at
            // the matching writeValue comes back as null.
            this.returnValue = (Integer) in.readValue(Integer.class.getClassLoader());
            this.returnString = in.readString();
        }

        /**
         * Android needs this static CREATOR to rebuild instances from a Parcel. It delegates to
         * the protected Parcel constructor.
         */
        public static final Parcelable.Creator<PicUploadDetail> CREATOR = new Parcelable.Creator<PicUploadDetail>() {
            @Override
            public PicUploadDetail createFromParcel(Parcel source) {
                return new PicUploadDetail(source);
            }

            @Override
            public PicUploadDetail[] newArray(int size) {
                return new PicUploadDetail[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * One upload entry holding a source path and a destination path.
     */
    public static class UploadPath extends AbstractModel {

        public final String srcPath;
        public final String destPath;

        public UploadPath(JsonNode item) {
            // The isNull check handles JSON null array elements, which give both fields null.
            // getTextValue returns null for a non-text node, so a numeric srcPath also ends up
            // null.
            this.srcPath = !item.isNull() && item.has("srcPath") ? item.get("srcPath").getTextValue() : null;
            this.destPath = !item.isNull() && item.has("destPath") ? item.get("destPath").getTextValue() : null;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // srcPath is written before destPath, and the Parcel constructor reads them back in
            // that same order.
            dest.writeString(this.srcPath);
            dest.writeString(this.destPath);
        }

        /**
         * Returns an empty list when jResult is null, the key is missing, or either node is JSON
         * null; otherwise the value must be a JSON array, or the cast throws ClassCastException.
         * For example, {"list":[{"srcPath":"a","destPath":"b"}]} with key "list" yields one
         * UploadPath whose srcPath is "a" and destPath is "b".
         */
        static List<UploadPath> parseList(JsonNode jResult, String key) {
            List<UploadPath> list;
            if (jResult == null || !jResult.has(key) || jResult.isNull() || jResult.get(key).isNull()) {
                list = new ArrayList(0);
            } else {
                ArrayNode jList = (ArrayNode) jResult.get(key);
                // The list is sized to the array length so it does not grow while being filled.
                list = new ArrayList(jList.size());
                for (int i = 0; i < jList.size(); i++) {
                    list.add(new UploadPath(jList.get(i)));
                }
            }
            return list;
        }

        /**
         * Restores srcPath then destPath, matching the order of writeToParcel.
         */
        protected UploadPath(Parcel in) {
            this.srcPath = in.readString();
            this.destPath = in.readString();
        }

        /**
         * Used by PicUploadDetail's readParcelable calls to recreate each UploadPath.
         */
        public static final Parcelable.Creator<UploadPath> CREATOR = new Parcelable.Creator<UploadPath>() {
            @Override
            public UploadPath createFromParcel(Parcel source) {
                return new UploadPath(source);
            }

            @Override
            public UploadPath[] newArray(int size) {
                return new UploadPath[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    public static class RecentlyTimes extends AbstractModel {

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

    }

    public static class Modifiedtimes extends AbstractModel {

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

    }

    /**
     * Picture count under "sum" together with the list of years under "years".
     */
    public static class PictureYear extends AbstractModel {

        public final Integer sum;
        public final List<Integer> years;

        public PictureYear(JsonNode item) {
            this.sum = item.has("sum") ? getInt(item, "sum") : 0;
            // A missing "years" key gives an empty list instead of calling getIntList, so years is
            // never null because of an absent key.
            this.years = item.has("years") ? getIntList(item, "years") : new ArrayList<Integer>(0);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

    }

    public static class PictureMonth extends AbstractModel {

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

    }

    public static class PictureMonthV2 extends AbstractModel {

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

    }

    /**
     * Per-date picture count: the date as a string and the number of pictures under "total".
     */
    public static class PictureDays extends AbstractModel {

        public final String date;
        public final Integer total;

        public PictureDays(JsonNode item) {
            // The date is read as an integer and turned into text by string concatenation, so a
            // JSON value of 7 becomes "7". A missing key leaves date null, while total falls back
            // to 0.
            this.date = item.has("date") ? "" + getInt(item, "date") : null;
            this.total = item.has("total") ? getInt(item, "total") : 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

    }

    /**
     * Picture count for one city, read from the lowercase key "cityname" along with "total".
     */
    public static class PictureCitys extends AbstractModel {

        public final String cityName;
        public final Integer total;

        /**
         * cityName is null and total is 0 when their keys are missing.
         */
        public PictureCitys(JsonNode item) {
            this.cityName = item.has("cityname") ? getString(item, "cityname") : null;
            this.total = item.has("total") ? getInt(item, "total") : 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

    }

    /**
     * Picture count per camera model, keyed by "devicemodel" and "total".
     */
    public static class PictureCameraModel extends AbstractModel {

        public final String deviceModel;
        public final Integer total;

        public PictureCameraModel(JsonNode item) {
            // trim removes leading and trailing whitespace, so " X1 " is stored as "X1".
            this.deviceModel = item.has("devicemodel") ? getString(item, "devicemodel").trim() : null;
            this.total = item.has("total") ? getInt(item, "total") : 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

    }

    /**
     * Picture count for one backup source: its backup path, device name, device UUID and total.
     */
    public static class PictureBackupDevices extends AbstractModel {

        public final String backupPath;
        public final String deviceName;
        public final String deviceUuid;
        public final Integer total;

        /**
         * Each text field is null when its key is absent, and total falls back to 0.
         */
        public PictureBackupDevices(JsonNode item) {
            this.backupPath = item.has("backuppath") ? getString(item, "backuppath") : null;
            this.deviceName = item.has("devicename") ? getString(item, "devicename") : null;
            this.deviceUuid = item.has("deviceuuid") ? getString(item, "deviceuuid") : null;
            this.total = item.has("total") ? getInt(item, "total") : 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

    }

    /**
     * Picture count per device, with the same keys as PictureBackupDevices but without a backup
     * path.
     */
    public static class PictureDevices extends AbstractModel {

        public final String deviceName;
        public final String deviceUuid;
        public final Integer total;

        public PictureDevices(JsonNode item) {
            this.deviceName = item.has("devicename") ? getString(item, "devicename") : null;
            this.deviceUuid = item.has("deviceuuid") ? getString(item, "deviceuuid") : null;
            this.total = item.has("total") ? getInt(item, "total") : 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

    }

    /**
     * Top of a three-level tree: one year holding its months, and each month holding its days
     * (PicDates, then PicMonth, then PicDay).
     */
    public static class PicDates extends AbstractModel {

        public final List<PicMonth> months;
        public final Integer year;

        public PicDates(JsonNode item) {
            // Uses the plural key "months"; PictureDates reads the singular "month" into a
            // different element type.
            this.months = PicMonth.parseMonths(item, "months");
            this.year = item.has("year") ? getInt(item, "year") : 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

    }

    /**
     * One month in the PicDates tree, with its month number, its total and its per-day breakdown.
     */
    public static class PicMonth extends AbstractModel {
        public final Integer month;
        public final Integer total;
        public final List<PicDay> days;

        public PicMonth(JsonNode item) {
            this.month = item.has("month") ? getInt(item, "month") : 0;
            this.total = item.has("total") ? getInt(item, "total") : 0;
            // Builds the next level of the tree; days is empty when the "days" key is absent.
            this.days = PicDay.parseDays(item, "days");
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        /**
         * Checks only that the key is present, so jResult must not be null, and a present value
         * must be a JSON array or the cast throws. A missing key gives an empty list.
         */
        static List<PicMonth> parseMonths(JsonNode jResult, String key) {
            List<PicMonth> models;
            if (!jResult.has(key)) {
                models = new ArrayList(0);
            } else {
                ArrayNode jPics = (ArrayNode) jResult.get(key);
                models = new ArrayList(jPics.size());
                for (int i = 0; i < jPics.size(); i++) {
                    models.add(new PicMonth(jPics.get(i)));
                }
            }
            return models;
        }
    }

    /**
     * One named month entry with a picture total, used by PictureDates.
     */
    public static class Month extends AbstractModel {

        public final String name;
        public final Integer total;

        public Month(JsonNode item) {
            this.name = item.has("name") ? getString(item, "name") : null;
            this.total = item.has("total") ? getInt(item, "total") : 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        /**
         * Follows the same rules as PicMonth.parseMonths: a missing key gives an empty list, and a
         * present value must be an array.
         */
        static List<Month> parseMonthList(JsonNode jResult, String key) {
            List<Month> list;
            if (!jResult.has(key)) {
                list = new ArrayList(0);
            } else {
                ArrayNode jList = (ArrayNode) jResult.get(key);
                list = new ArrayList(jList.size());
                for (int i = 0; i < jList.size(); i++) {
                    list.add(new Month(jList.get(i)));
                }
            }
            return list;
        }
    }

    /**
     * A year with its months as Month entries, read from the singular key "month".
     */
    public static class PictureDates extends AbstractModel {

        public final List<Month> month;
        public final Integer year;

        public PictureDates(JsonNode item) {
            this.month = Month.parseMonthList(item, "month");
            this.year = item.has("year") ? getInt(item, "year") : 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

    }

    /**
     * Leaf of the PicDates tree: a day number and its picture total, both falling back to 0 when
     * absent.
     */
    public static class PicDay extends AbstractModel {
        public final Integer day;
        public final Integer total;

        public PicDay(JsonNode item) {
            this.day = item.has("day") ? getInt(item, "day") : 0;
            this.total = item.has("total") ? getInt(item, "total") : 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        /**
         * Follows the same rules as parseMonths: jResult must not be null, a missing key gives an
         * empty list, and a present value must be a JSON array.
         */
        static List<PicDay> parseDays(JsonNode jResult, String key) {
            List<PicDay> models;
            if (!jResult.has(key)) {
                models = new ArrayList(0);
            } else {
                ArrayNode jPics = (ArrayNode) jResult.get(key);
                models = new ArrayList(jPics.size());
                for (int i = 0; i < jPics.size(); i++) {
                    models.add(new PicDay(jPics.get(i)));
                }
            }
            return models;
        }
    }

    public static class PictureDayFilter extends AbstractModel {

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }

    public static class PictureCityFilterV2 extends AbstractModel {

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

    }

    public static class PictureCityFilter extends AbstractModel {

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }

    public static class PictureDateFilterV2 extends AbstractModel {

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }

    public static class PictureDateFilter extends AbstractModel {

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }

    public static class PictureFilterV2 extends AbstractModel {

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

    }

    public static class PictureFilter extends AbstractModel {

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

    }

    public static class ModifiedtimesV2 extends AbstractModel {

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

    }

    /**
     * A path/label pair that can only be created from a Parcel, since no JSON constructor is
     * declared.
     */
    public static class PathItem extends AbstractModel {
        public final String path;
        public final String label;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // path is written before label, and the Parcel constructor reads them back in that
            // order.
            dest.writeString(this.path);
            dest.writeString(this.label);
        }

        protected PathItem(Parcel in) {
            this.path = in.readString();
            this.label = in.readString();
        }

        /**
         * Android needs this CREATOR to rebuild PathItem instances; it delegates to the protected
         * Parcel constructor.
         */
        public static final Parcelable.Creator<PathItem> CREATOR = new Parcelable.Creator<PathItem>() {
            @Override
            public PathItem createFromParcel(Parcel source) {
                return new PathItem(source);
            }

            @Override
            public PathItem[] newArray(int size) {
                return new PathItem[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Has the same fields and parcel layout as PathItem but is a separate type with its own
     * CREATOR.
     */
    public static class PathItemV2 extends AbstractModel {
        public final String path;
        public final String label;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // path is written before label, and the constructor below reads them back in that
            // order.
            dest.writeString(this.path);
            dest.writeString(this.label);
        }

        protected PathItemV2(Parcel in) {
            this.path = in.readString();
            this.label = in.readString();
        }

        public static final Parcelable.Creator<PathItemV2> CREATOR = new Parcelable.Creator<PathItemV2>() {
            @Override
            public PathItemV2 createFromParcel(Parcel source) {
                return new PathItemV2(source);
            }

            @Override
            public PathItemV2[] newArray(int size) {
                return new PathItemV2[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    public static class DirectoryItem extends AbstractModel {

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

    }

    /**
     * Backup root information: the storage home, a success flag and the backup path.
     */
    public static class BackupRootFile extends AbstractModel {

        public final String storageHome;
        public final Boolean ret;
        public final String backupPath;

        public BackupRootFile(JsonNode jResult) {
            this.storageHome = jResult.has("storagehome") ? getString(jResult, "storagehome") : null;
            // Unlike DeletePictureResults, a missing "ret" key defaults to true here.
            this.ret = jResult.has("ret") ? getBoolean(jResult, "ret") : true;
            this.backupPath = jResult.has("backuppath") ? getString(jResult, "backuppath") : null;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

    }

    /**
     * Full metadata for one picture. Compared with PictureDetails, it adds comment and deviceUuid
     * and stores modifiedTime and uploadTime as int instead of String.
     */
    public static class PictureDetailsV2 extends AbstractModel {

        public final String comment;
        public final String deviceName;
        public final String deviceUuid;
        public final String fileName;
        public final int height;
        public final Location location;
        public final int modifiedTime;
        public final int orientation;
        public final String path;
        public final String pictureId;
        public final String size;
        public final Thumbnail thumbnail;
        public final int uploadTime;
        public final int width;
        public final String deviceMake;
        public final String deviceModel;

        public PictureDetailsV2(JsonNode item) {
            this.comment = getString(item, "comment");
            this.deviceName = getString(item, "devicename");
            this.deviceUuid = getString(item, "deviceuuid");
            this.fileName = getString(item, "filename");
            // height, width, modifiedTime, orientation and uploadTime are primitive int fields, so
            // each getInt result is unboxed.
            this.height = getInt(item, "height");
            // location is null when the "location" key is absent; see Location.parse.
            this.location = Location.parse(item, "location");
            this.modifiedTime = getInt(item, "modifiedtime");
            // The orientation is read from the key spelled "orientaticn", and PictureDetails reads
            // the same key.
            this.orientation = getInt(item, "orientaticn");
            this.path = getString(item, "path");
            this.pictureId = getString(item, "pictureid");
            this.size = getString(item, "size");
            // thumbnail is null when the "thumbnail" key is absent.
            this.thumbnail = Thumbnail.parse(item, "thumbnail");
            this.uploadTime = getInt(item, "uploadtime");
            this.width = getInt(item, "width");
            // Only deviceMake and deviceModel check for their key first and fall back to null;
            // every other field passes its key straight to the getters.
            this.deviceMake = item.has("devicemake") ? getString(item, "devicemake") : null;
            this.deviceModel = item.has("devicemodel") ? getString(item, "devicemodel") : null;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

    }

    /**
     * Picture metadata without comment or device UUID, keeping modifiedTime and uploadTime as
     * strings.
     */
    public static class PictureDetails extends AbstractModel {

        public final String deviceName;
        public final String fileName;
        public final int height;
        public final Location location;
        public final String modifiedTime;
        public final int orientation;
        public final String path;
        public final String pictureId;
        public final String size;
        public final Thumbnail thumbnail;
        public final String uploadTime;
        public final int width;
        public final String deviceMake;
        public final String deviceModel;

        public PictureDetails(JsonNode item) {
            this.deviceName = getString(item, "devicename");
            this.fileName = getString(item, "filename");
            this.height = getInt(item, "height");
            this.location = Location.parse(item, "location");
            // The same "modifiedtime" key that PictureDetailsV2 reads with getInt is read here
            // with getString.
            this.modifiedTime = getString(item, "modifiedtime");
            this.orientation = getInt(item, "orientaticn");
            this.path = getString(item, "path");
            this.pictureId = getString(item, "pictureid");
            this.size = getString(item, "size");
            this.thumbnail = Thumbnail.parse(item, "thumbnail");
            this.uploadTime = getString(item, "uploadtime");
            this.width = getInt(item, "width");
            this.deviceMake = item.has("devicemake") ? getString(item, "devicemake") : null;
            this.deviceModel = item.has("devicemodel") ? getString(item, "devicemodel") : null;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }

    /**
     * A picture location holding the city name and GPS coordinates, both read from the same JSON
     * object.
     */
    public static class Location extends AbstractModel {

        public final String city;
        public final GPSInfo gpsInfo;

        public Location(JsonNode item) {
            this.city = !item.isNull() && item.has("city") ? item.get("city").getTextValue() : null;
            // GPSInfo is built from the same node, so "latitude" and "longitude" are expected
            // beside "city" rather than in a nested object.
            this.gpsInfo = new GPSInfo(item);
        }

        /**
         * Returns null when the key is missing. A key present with a JSON null value still yields
         * a Location, whose city and coordinates are all null because of the isNull checks.
         */
        static Location parse(JsonNode jResult, String key) {
            return jResult.has(key) ? new Location(jResult.get(key)) : null;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only the city goes into the parcel, via writeValue, which accepts null; gpsInfo is
            // not written.
            dest.writeValue(this.city);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * A latitude/longitude pair kept as strings.
     */
    public static class GPSInfo extends AbstractModel {

        public final String latitude;
        public final String longitude;

        public GPSInfo(JsonNode item) {
            // The latitude is read directly with getTextValue, so a numeric JSON value yields
            // null; the longitude is read through getString instead.
            this.latitude = !item.isNull() && item.has("latitude") ? item.get("latitude").getTextValue() : null;
            this.longitude = !item.isNull() && item.has("longitude") ? getString(item, "longitude") : null;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

    }

    /**
     * Thumbnail reference: its full path, height and width, with the numbers falling back to 0
     * when absent.
     */
    public static class Thumbnail extends AbstractModel {

        public final String fullPath;
        public final Integer height;
        public final Integer width;

        public Thumbnail(JsonNode item) {
            this.fullPath = item.has("fullpath") ? getString(item, "fullpath") : null;
            this.height = item.has("height") ? getInt(item, "height") : 0;
            // The width is read from the key "with", exactly as spelled here, not from "width".
            this.width = item.has("with") ? getInt(item, "with") : 0;
        }

        /**
         * Returns null when the key is absent, otherwise builds a Thumbnail from the nested node.
         */
        static Thumbnail parse(JsonNode jResult, String key) {
            return jResult.has(key) ? new Thumbnail(jResult.get(key)) : null;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

    }

}
