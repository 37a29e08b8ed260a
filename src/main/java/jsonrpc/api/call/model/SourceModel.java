/*
 * Groups the value types built from JSON-RPC replies about file sources: directory listings,
 * network-directory adds, shares, items and drive space. Every nested class but SourceItem reads
 * its fields from a Jackson JsonNode through the parse helpers inherited from AbstractModel.
 * SourceDirectoryResult builds one FileItem per entry of its file list, and each FileItem may in
 * turn build a Drivespace. Classes that carry a CREATOR write their fields to an Android Parcel
 * and read them back in the same order in a Parcel constructor, while the others leave
 * writeToParcel empty.
 */
package jsonrpc.api.call.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import jsonrpc.api.AbstractModel;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

public final class SourceModel {

    /**
     * Reply to a directory listing request: err and ret give the outcome, and the filelist array
     * is read only when ret is true.
     */
    public static class SourceDirectoryResult extends AbstractModel {

        public final String error;
        public final boolean success;
        public final ArrayList<FileItem> fileList;
        /**
         * fileList is never null; it stays empty when ret is false or filelist is absent. Each
         * filelist element is cast to ObjectNode, so the array must hold JSON objects, and each
         * one becomes a FileItem in array order.
         */
        public SourceDirectoryResult(final JsonNode node) {
            error = parseString(node,"err");
            success = parseBoolean(node,"ret");
            fileList = new ArrayList<FileItem>();
            if(success){
                final ArrayNode arrayNode = (ArrayNode)node.get("filelist");
                if(arrayNode != null){
                    for(int i=0;i<arrayNode.size();i++){
                        ObjectNode objectNode = (ObjectNode) arrayNode.get(i);
                        fileList.add(new FileItem(objectNode));
                    }
                }
            }

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }

        /**
         * Joins each label directly to its value, e.g. error "x" and success false give
         * "errx,retfalse".
         */
        @Override
        public String toString(){
            return "err"+error+",ret"+success;
        }
    }

    /**
     * Reply that carries only the err and ret outcome fields, with no payload.
     */
    public static class AddNetDirectoryResult extends AbstractModel {

        public final String error;
        public final boolean success;

        public AddNetDirectoryResult(final JsonNode node){
            error = parseString(node,"err");
            success = parseBoolean(node,"ret");

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }
        @Override
        public String toString(){
            return "err"+error+",ret"+success;
        }
    }




    /**
     * One share entry; lastModified comes from the lowercase "lastmodified" key and is left out of
     * toString.
     */
    public static class Share extends AbstractModel {

        public final String name;

        public final String path;

        public final String type;

        public final Long lastModified;

        public Share(final JsonNode node){
            name = parseString(node,"name");
            path = parseString(node,"path");
            type = parseString(node,"type");
            lastModified = parseLong(node,"lastmodified");
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }

        @Override
        public String toString(){
            return "name"+name+",path"+path+",type"+type;
        }
    }

    /**
     * Item with name, path and type, plus a ret flag read from JSON. Android looks up a
     * Parcelable's creator by the field name CREATOR, so that field points at the same instance as
     * CRATOR and both names give the same creator.
     */
    public static class BaseItem extends AbstractModel {
        public static final Parcelable.Creator<BaseItem> CRATOR = new Parcelable.Creator<BaseItem>() {
            @Override
            public BaseItem createFromParcel(Parcel source) {
                return new BaseItem(source);
            }

            @Override
            public BaseItem[] newArray(int size) {
                return new BaseItem[size];
            }
        };
        public static final Parcelable.Creator<BaseItem> CREATOR = CRATOR;

        public Boolean success;
        public final String name;
        public final String path;
        public final String type;
        public BaseItem(final JsonNode node) {
            name = parseString(node,"name");
            path = parseString(node,"path");
            type = parseString(node,"type");
            success = parseBoolean(node,"ret");
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Only name, path and type are written, in that order, and the Parcel constructor below
         * reads them back in that order; success is not part of the parcel.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(path);
            dest.writeString(type);
        }

        /**
         * success is not assigned here, so an item rebuilt from a Parcel has a null success.
         */
        public BaseItem(Parcel in) {
            name = in.readString();
            path = in.readString();
            type = in.readString();
        }

        @Override
        public String toString(){
            return "name"+name+"paht"+path+"type"+type;
        }
    }


    /**
     * List of string items with a name and path; in this class it is built only from a Parcel.
     */
    public static class SourceItem extends AbstractModel {
        public static final Parcelable.Creator<SourceItem> CRATOR = new Parcelable.Creator<SourceItem>() {
            @Override
            public SourceItem createFromParcel(Parcel source) {
                return new SourceItem(source);
            }

            @Override
            public SourceItem[] newArray(int size) {
                return new SourceItem[size];
            }
        };

        public static final Parcelable.Creator<SourceItem> CREATOR = CRATOR;

        public final String name;

        public final List<String> items;

        public final String path;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The item count is written before the items so that the Parcel constructor knows how many
         * strings to read. path follows the list, so the read order has to match exactly.
         */
        @Override
        public void writeToParcel(final Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeInt(items.size());
            for(final String item : items){
                dest.writeString(item);
            }
            dest.writeString(path);
        }

        public SourceItem(final Parcel parcel) {
            name = parcel.readString();
            final int size = parcel.readInt();
            items = new ArrayList<String>(size);
            for (int i = 0; i < size; ++i) {
                items.add(parcel.readString());
            }
            path = parcel.readString();
        }
    }

    /**
     * Disk space figures for one listing entry. Each key is checked with has() before parsing, so
     * an absent total or totalfree gives 0 and an absent unit gives null.
     */
    public static class Drivespace extends AbstractModel {

        public final Integer total;

        public final Integer totalFree;

        public final String unit;

        public Drivespace(final JsonNode node){
            total = node.has("total")?parseInt(node,"total"):0;
            totalFree = node.has("totalfree")?parseInt(node,"totalfree"):0;
            unit = node.has("unit")?parseString(node,"unit"):null;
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
     * One entry of a directory listing. The optional drivespace object becomes a Drivespace; when
     * it is missing, driveSpace is null.
     */
    public static class FileItem extends AbstractModel {
        public static final Parcelable.Creator<FileItem> CRATOR = new Parcelable.Creator<FileItem>() {
            @Override
            public FileItem createFromParcel(Parcel source) {
                return new FileItem(source);
            }

            @Override
            public FileItem[] newArray(int size) {
                return new FileItem[size];
            }
        };

        public static final Parcelable.Creator<FileItem> CREATOR = CRATOR;

        public final String dateTime;

        public final boolean isFolder;

        public final String path;

        public final long size;

        public final String title;

        public final Drivespace driveSpace;

        public FileItem(final JsonNode node){
            dateTime = parseString(node,"datetime");
            isFolder = parseBoolean(node,"isFolder");
            path = parseString(node,"path");
            size = parseLong(node,"size");
            title = parseString(node,"title");
            driveSpace = node.has("drivespace")?new Drivespace(node.get("drivespace")):null;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * isFolder is stored as 1 or 0 because it is written as an int. driveSpace is not written,
         * so the Parcel constructor sets it to null and a parceled copy carries no drive space.
         */
        @Override
        public void writeToParcel(final Parcel dest, int flags) {
            dest.writeString(dateTime);
            dest.writeInt(isFolder ? 1 : 0);
            dest.writeString(path);
            dest.writeLong(size);
            dest.writeString(title);
        }

        protected FileItem(final Parcel in) {
            dateTime = in.readString();
            isFolder = in.readInt() == 1;
            path = in.readString();
            size = in.readLong();
            title = in.readString();
            driveSpace = null;
        }
    }

    /**
     * Listing entry read from snake_case keys (create_time, last_modify_time, is_folder), with
     * boxed fields.
     */
    public static class FileItemV2 extends AbstractModel {
        public static final Parcelable.Creator<FileItemV2> CRATOR = new Parcelable.Creator<FileItemV2>() {
            @Override
            public FileItemV2 createFromParcel(Parcel source) {
                return new FileItemV2(source);
            }

            @Override
            public FileItemV2[] newArray(int size) {
                return new FileItemV2[size];
            }
        };

        public static final Parcelable.Creator<FileItemV2> CREATOR = CRATOR;

        public final Integer assess;

        public final Long size;

        public final String createTime;

        public final String lastModifyTime;

        public final String name;

        public final String path;

        public final Integer type;

        public final Boolean isFolder;

        public FileItemV2(final JsonNode node){
            assess = parseInt(node,"assess");
            size = parseLong(node,"size");
            createTime = parseString(node,"create_time");
            lastModifyTime = parseString(node,"last_modify_time");
            name = parseString(node,"name");
            path = parseString(node,"path");
            type = parseInt(node,"type");
            isFolder = parseBoolean(node,"is_folder");
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * assess, size and type are unboxed for writeInt and writeLong, so they must be non-null
         * when parceling. A null isFolder is written as 0 and read back as false.
         */
        @Override
        public void writeToParcel(final Parcel dest, int flags) {
            dest.writeInt(assess);
            dest.writeLong(size);
            dest.writeString(createTime);
            dest.writeString(lastModifyTime);
            dest.writeString(name);
            dest.writeString(path);
            dest.writeInt(type);
            dest.writeInt(Boolean.TRUE.equals(isFolder) ? 1 : 0);
        }

        protected FileItemV2(final Parcel in) {
            assess = in.readInt();
            size = in.readLong();
            createTime = in.readString();
            lastModifyTime = in.readString();
            name = in.readString();
            path = in.readString();
            type = in.readInt();
            isFolder = in.readInt() == 1;
        }
    }


}
