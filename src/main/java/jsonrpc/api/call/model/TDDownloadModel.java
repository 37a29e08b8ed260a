/*
 * Holds value types for download data exchanged over JSON-RPC: per-file progress, Torrent entries,
 * speed limits with an alternate schedule, filters and session counters. Each type is filled
 * either from a Jackson JsonNode through AbstractModel's parse helpers or from an Android Parcel,
 * which is read in the same field order its writeToParcel uses. Torrent has two JSON readers: one
 * for numeric fields, and a flagged one for replies that send numbers as strings. Its static
 * parseList helpers map a named JSON array to a list of Torrent. Speed reads a "speed" child
 * object and builds its Alt_limit_schedule from that same object.
 */
package jsonrpc.api.call.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import jsonrpc.api.AbstractModel;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;

public final class TDDownloadModel {

    /**
     * Progress of one file. The fields are public and mutable, and percentDone stays 0 unless it
     * can be computed from the two size strings.
     */
    public static class DownloadFileStatus extends AbstractModel {

        public int fileId;
        public int percentDone;
        public String status;
        public String leftUntilDone;
        public String sizeWhenDone;
        public DownloadFileStatus(final JsonNode node){
            status = parseString(node,"Status");
            leftUntilDone = parseString(node,"leftUntilDone");
            sizeWhenDone = parseString(node,"sizeWhenDone");
            // percentage of the total size already downloaded
            if(!TextUtils.isEmpty(leftUntilDone) && !TextUtils.isEmpty(sizeWhenDone)){
                // The sizes arrive as strings. With leftUntilDone "250" and sizeWhenDone "1000",
                // percentDone is (1000 - 250) * 100 / 1000 = 75, and integer division truncates
                // any remainder. A non-numeric string throws into the empty catch, which leaves
                // percentDone at 0.
                try {
                    long rate = Long.parseLong(leftUntilDone);
                    long total = Long.parseLong(sizeWhenDone);
                    // A zero total is skipped so the division below cannot divide by zero;
                    // percentDone then keeps its default of 0.
                    if(total != 0) {
                        // The subtraction and the multiplication by 100 are done in long
                        // arithmetic, and only the final quotient is cast to int.
                        percentDone = (int) ((total - rate) *100/total) ;
                    }
                }catch(Exception e){

                }
            }
            // FileId is read after the percentage block, so a parse failure there does not stop it
            // from being set.
            this.fileId = parseInt(node,"FileId");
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
     * Snapshot of one torrent. Most fields are boxed and travel through writeValue/readValue,
     * which carry null values as well, while cloudStatus and isFinished are plain ints.
     */
    public static class Torrent extends AbstractModel {
        /**
         * Android finds this creator through the field name CREATOR when it rebuilds a Torrent
         * from a Parcel.
         */
        public static final Parcelable.Creator<Torrent> CREATOR = new Parcelable.Creator<Torrent>() {
            @Override
            public Torrent createFromParcel(Parcel source) {
                return new Torrent(source);
            }

            @Override
            public Torrent[] newArray(int size) {
                return new Torrent[size];
            }
        };

        public Integer id;

        public String hashString;

        public Integer error;

        public String errorString;

        public String downloadDir;

        public String name;

        public Integer status;

        public Integer rateDownload;

        public Integer rateUpload;

        public Long leftUntilDone;

        public Long sizeWhenDone;

        public Integer peersSending;

        public Integer peersReceiving;

        public Double uploadRatio;

        public String poster;

        public int cloudStatus;

        public int isFinished;


        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * writeValue tags each boxed value with its type so that null survives the round trip. The
         * Parcel constructor reads the same seventeen fields in exactly this order, ending with
         * the two raw ints, so a field added on one side must be added at the same position on the
         * other.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(id);
            dest.writeValue(hashString);
            dest.writeValue(error);
            dest.writeValue(errorString);
            dest.writeValue(downloadDir);
            dest.writeValue(name);
            dest.writeValue(status);
            dest.writeValue(rateDownload);
            dest.writeValue(rateUpload);
            dest.writeValue(leftUntilDone);
            dest.writeValue(sizeWhenDone);
            dest.writeValue(peersSending);
            dest.writeValue(peersReceiving);
            dest.writeValue(uploadRatio);
            dest.writeValue(poster);
            dest.writeInt(cloudStatus);
            dest.writeInt(isFinished);
        }

        /**
         * Casts each readValue result back to the boxed type that writeToParcel stored at the same
         * position.
         */
        protected Torrent(Parcel in) {
            id = (Integer) in.readValue(Integer.class.getClassLoader());
            hashString = (String) in.readValue(String.class.getClassLoader());
            error = (Integer) in.readValue(Integer.class.getClassLoader());
            errorString = (String) in.readValue(String.class.getClassLoader());
            downloadDir = (String) in.readValue(String.class.getClassLoader());
            name = (String) in.readValue(String.class.getClassLoader());
            status = (Integer) in.readValue(Integer.class.getClassLoader());
            rateDownload = (Integer) in.readValue(Integer.class.getClassLoader());
            rateUpload = (Integer) in.readValue(Integer.class.getClassLoader());
            leftUntilDone = (Long) in.readValue(Long.class.getClassLoader());
            sizeWhenDone = (Long) in.readValue(Long.class.getClassLoader());
            peersSending = (Integer) in.readValue(Integer.class.getClassLoader());
            peersReceiving = (Integer) in.readValue(Integer.class.getClassLoader());
            uploadRatio = (Double) in.readValue(Double.class.getClassLoader());
            poster = (String) in.readValue(String.class.getClassLoader());
            cloudStatus = in.readInt();
            isFinished = in.readInt();
        }


        /**
         * Reads the counters as JSON numbers through parseInt, parseLong and parseDouble. poster
         * comes from the "image" key, and uploadRatio comes from the lowercase "uploadratio" key.
         */
        public Torrent(JsonNode node){
            id = parseInt(node,"id");
            hashString = parseString(node,"hashString");
            error = parseInt(node,"error");
            errorString = parseString(node,"errorString");
            downloadDir = parseString(node,"downloadDir");
            name = parseString(node,"name");
            status = parseInt(node,"status");
            rateDownload = parseInt(node,"rateDownload");
            rateUpload = parseInt(node,"rateUpload");
            leftUntilDone = parseLong(node,"leftUntilDone");
            sizeWhenDone = parseLong(node,"sizeWhenDone");
            peersSending = parseInt(node,"peersSending");
            peersReceiving = parseInt(node,"peersReceiving");
            uploadRatio = parseDouble(node,"uploadratio");
            poster = parseString(node,"image");
            cloudStatus = parseInt(node,"cloudStatus");
            isFinished = parseInt(node,"isFinished");
        }

        /**
         * Variant for replies that send counters as strings; flag is never read and only selects
         * this overload. Each counter is parsed by hand: a null or empty string gives 0, while an
         * unparsable one is caught and leaves the field null. poster is read from the "poster" key
         * here rather than from "image".
         */
        public Torrent(JsonNode node,boolean flag){
            id = parseInt(node,"id");
            hashString = parseString(node,"hashString");
            error = parseInt(node,"error");
            errorString = parseString(node,"errorString");
            downloadDir = parseString(node,"downloadDir");
            name = parseString(node,"name");
            status = parseInt(node,"status");
            String rd = parseString(node,"rateDownload");
            try {
                // Example: rd "1200" gives 1200 and rd "" gives 0, while rd "1.5" throws
                // NumberFormatException and rateDownload stays null.
                this.rateDownload = TextUtils.isEmpty(rd)?0:Integer.parseInt(rd);
            }catch(NumberFormatException e1){}
            String ru = parseString(node,"rateUpload");
            try {
                this.rateUpload = TextUtils.isEmpty(ru)?0:Integer.parseInt(ru);
            }catch(NumberFormatException e1){}
            String lefdown = parseString(node,"leftUntilDone");
            try {
                this.leftUntilDone = TextUtils.isEmpty(lefdown)?0:Long.parseLong(lefdown);
            }catch(NumberFormatException e1){}
            String sizetotal = parseString(node,"sizeWhenDone");
            try {
                this.sizeWhenDone = TextUtils.isEmpty(sizetotal)?0L:Long.parseLong(sizetotal);
            }catch(NumberFormatException e1){}
            String psend = parseString(node,"peersSending");
            try {
                this.peersSending = TextUtils.isEmpty(psend)?0:Integer.parseInt(psend);
            }catch(NumberFormatException e1){}
            String pre = parseString(node,"peersReceiving");
            try {
                this.peersReceiving = TextUtils.isEmpty(pre)?0:Integer.parseInt(pre);
            }catch(NumberFormatException e1){}
            String upratio = parseString(node,"uploadratio");
            try {
                this.uploadRatio = TextUtils.isEmpty(upratio)?0d:Double.parseDouble(upratio);
            }catch(NumberFormatException e1){}
            poster = parseString(node,"poster");
            cloudStatus = parseInt(node,"cloudStatus");
            isFinished = parseInt(node,"isFinished");
        }

        /**
         * Builds one Torrent per element of the array stored under name, in array order, and
         * returns an empty list when the key is absent. The value must be a JSON array because it
         * is cast to ArrayNode, and the list is presized to the array length.
         */
        public static List<Torrent> parseList(JsonNode node,String name) {
            final List<Torrent> list;
            if(node.has(name)){
                final ArrayNode array = (ArrayNode)node.get(name);
                list = new ArrayList<>(array.size());
                for(int i=0;i<array.size();i++){
                    list.add(new Torrent(array.get(i)));
                }
            }else{
                list = new ArrayList<>(0);
            }
            return list;
        }

        /**
         * Same as parseList, but every element goes through the string-tolerant constructor.
         */
        public static List<Torrent> parseListFlagged(JsonNode node,String name) {
            final List<Torrent> list;
            if(node.has(name)){
                final ArrayNode array = (ArrayNode)node.get(name);
                list = new ArrayList<>(array.size());
                for(int i=0;i<array.size();i++){
                    list.add(new Torrent(array.get(i),true));
                }
            }else{
                list = new ArrayList<>(0);
            }
            return list;
        }
    }

    /**
     * Speed limit settings, read from the "speed" child of the given node rather than from the
     * node itself.
     */
    public static class Speed extends AbstractModel {

        public final Integer limitDown;

        public final Boolean limitDownEnabled;

        public final Integer limitUp;

        public final Boolean limitUpEnabled;

        public final Integer altLimitDown;

        public final Integer altLimitUp;

        public final Boolean altLimitEnabled;

        public final Boolean altLimitScheduleEnabled;

        public final Alt_limit_schedule altLimitSchedule;

        public Speed(final JsonNode node) {
            final JsonNode speed = node.get("speed");
            limitDown = parseInt(speed,"limit_down");
            limitDownEnabled = parseBoolean(speed,"limit_down_enabled");
            limitUp = parseInt(speed,"limit_up");
            limitUpEnabled = parseBoolean(speed,"limit_up_enabled");
            altLimitDown = parseInt(speed,"alt_limit_down");
            altLimitUp = parseInt(speed,"alt_limit_up");
            altLimitEnabled = parseBoolean(speed,"alt_limit_enabled");
            altLimitScheduleEnabled = parseBoolean(speed,"alt_limit_schedule_enabled");
            // The schedule is read from the same speed object, so time_begin, time_day and
            // time_end are sibling keys of limit_down rather than a nested object.
            altLimitSchedule = new Alt_limit_schedule(speed);

        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * altLimitSchedule is passed to writeValue as a Parcelable, so its own writeToParcel
         * writes into this same parcel.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(limitDown);
            dest.writeValue(limitDownEnabled);
            dest.writeValue(limitUp);
            dest.writeValue(limitUpEnabled);
            dest.writeValue(altLimitDown);
            dest.writeValue(altLimitUp);
            dest.writeValue(altLimitEnabled);
            dest.writeValue(altLimitScheduleEnabled);
            dest.writeValue(altLimitSchedule);
        }

    }

    /**
     * Alternate limit schedule with begin, day and end values, all boxed so that they can hold
     * null.
     */
    public static class Alt_limit_schedule extends AbstractModel {
        public static final Parcelable.Creator<Alt_limit_schedule> CREATOR = new Parcelable.Creator<Alt_limit_schedule>() {
            @Override
            public Alt_limit_schedule createFromParcel(final Parcel source) {
                return new Alt_limit_schedule(source);
            }

            @Override
            public Alt_limit_schedule[] newArray(int size) {
                return new Alt_limit_schedule[size];
            }
        };

        public final Integer timeBegin;

        public final Integer timeDay;

        public final Integer timeEnd;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes begin, end, day, which is not the declaration order. The Parcel constructor reads
         * back in exactly this order, so changing either side means changing the other.
         */
        @Override
        public void writeToParcel(final Parcel dest, int flags) {
            dest.writeValue(timeBegin);
            dest.writeValue(timeEnd);
            dest.writeValue(timeDay);
        }

        protected Alt_limit_schedule(final Parcel in) {
            timeBegin = (Integer) in.readValue(Integer.class.getClassLoader());
            timeEnd = (Integer) in.readValue(Integer.class.getClassLoader());
            timeDay = (Integer) in.readValue(Integer.class.getClassLoader());
        }

        /**
         * The keys time_begin, time_day and time_end are read directly from the node passed in.
         */
        public Alt_limit_schedule(final JsonNode node) {
            timeBegin = parseInt(node,"time_begin");
            timeDay = parseInt(node,"time_day");
            timeEnd = parseInt(node,"time_end");
        }
    }

    /**
     * Triple of label, mode and value that this class builds only from a Parcel, with every field
     * boxed and written through writeValue.
     */
    public static class Filter extends AbstractModel {
        public static final Parcelable.Creator<Filter> CREATOR = new Parcelable.Creator<Filter>() {
            @Override
            public Filter createFromParcel(final Parcel source) {
                return new Filter(source);
            }

            @Override
            public Filter[] newArray(int size) {
                return new Filter[size];
            }
        };

        public final String label;

        public final Integer mode;

        public final String value;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, int flags) {
            dest.writeValue(label);
            dest.writeValue(mode);
            dest.writeValue(value);
        }

        protected Filter(final Parcel in) {
            label = (String) in.readValue(String.class.getClassLoader());
            mode = (Integer) in.readValue(Integer.class.getClassLoader());
            value = (String) in.readValue(String.class.getClassLoader());
        }
    }

    /**
     * Session counters read from JSON keys with the same names as the fields.
     */
    public static class TorrentStats extends AbstractModel {
        public static final Parcelable.Creator<TorrentStats> CREATOR = new Parcelable.Creator<TorrentStats>() {
            @Override
            public TorrentStats createFromParcel(Parcel source) {
                return new TorrentStats(source);
            }

            @Override
            public TorrentStats[] newArray(int size) {
                return new TorrentStats[size];
            }
        };

        public final Integer downloadedBytes;

        public final Integer filesAdded;

        public final Integer uploadedBytes;

        public final Integer secondsActive;

        public final Integer sessionCount;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The parcel order is downloaded, uploaded, filesAdded, secondsActive, sessionCount, which
         * differs from the declaration order and the JSON order. The Parcel constructor mirrors
         * this exact sequence.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(downloadedBytes);
            dest.writeValue(uploadedBytes);
            dest.writeValue(filesAdded);
            dest.writeValue(secondsActive);
            dest.writeValue(sessionCount);
        }

        protected TorrentStats(Parcel in) {
            downloadedBytes = (Integer) in.readValue(Integer.class.getClassLoader());
            uploadedBytes = (Integer) in.readValue(Integer.class.getClassLoader());
            filesAdded = (Integer) in.readValue(Integer.class.getClassLoader());
            secondsActive = (Integer) in.readValue(Integer.class.getClassLoader());
            sessionCount = (Integer) in.readValue(Integer.class.getClassLoader());
        }

        public TorrentStats(JsonNode node){
            downloadedBytes = parseInt(node,"downloadedBytes");
            filesAdded = parseInt(node,"filesAdded");
            uploadedBytes = parseInt(node,"uploadedBytes");
            secondsActive = parseInt(node,"secondsActive");
            sessionCount = parseInt(node,"sessionCount");
        }

    }

}
