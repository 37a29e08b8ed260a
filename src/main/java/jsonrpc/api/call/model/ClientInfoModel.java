/*
 * Holds Parcelable models built from response JSON nodes. Each JsonNode constructor fills final
 * fields through the parse helpers inherited from AbstractModel. Each Parcel constructor reads the
 * fields back in exactly the order writeToParcel wrote them. Data comes in as JSON and leaves as a
 * Parcel, so a new field has to be added to the JSON constructor, writeToParcel and the Parcel
 * constructor at the same position.
 */
package jsonrpc.api.call.model;

import android.os.Parcel;

import jsonrpc.api.AbstractModel;

import org.codehaus.jackson.JsonNode;

public final class ClientInfoModel {

    public static class ClientInfo extends AbstractModel {
        /**
         * Reads its settings from keys of the given node. The key spellings, all lower case except
         * barName, must match the JSON exactly.
         */
        public static class ClubSetting extends AbstractModel {
            public final boolean appOrder;
            public final String barName;
            public final boolean playCtrl;
            public final boolean roIdle;
            public final boolean tvOrder;
            public final Integer cfTimeMin;
            public final Integer rwTime;

            public ClubSetting(JsonNode value) {
                appOrder = parseBoolean(value, "apporder");
                barName = parseString(value, "barName");
                playCtrl = parseBoolean(value, "playctrl");
                roIdle = parseBoolean(value, "roidle");
                tvOrder = parseBoolean(value, "tvorder");
                cfTimeMin = parseInt(value, "cftimemin");
                rwTime = parseInt(value, "rwtime");
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {

            }

            @Override
            public int describeContents() {
                return 0;
            }
        }

        public final String ip;
        public final String name;
        public final String room;
        public final Integer roomId;
        public final Integer status;
        public final Integer type;

        public ClientInfo(JsonNode value) {
            ip = parseString(value, "ip");
            name = parseString(value, "name");
            room = parseString(value, "room");
            status = parseInt(value, "status");
            type = parseInt(value, "type");
            roomId = parseInt(value, "room_id");
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(ip);
            dest.writeString(name);
            dest.writeString(room);
            // status and type are written with writeInt, which unboxes them, so both must be
            // non-null before parceling.
            dest.writeInt(status);
            dest.writeInt(type);
            // A null roomId is written as 0, so after a round trip through the Parcel constructor
            // null and 0 can no longer be told apart.
            dest.writeInt(roomId != null ? roomId : 0);
        }

        /**
         * Lets Android rebuild a ClientInfo from a Parcel through the protected Parcel
         * constructor; newArray only allocates the typed array.
         */
        public static final Creator<ClientInfo> CREATOR = new Creator<ClientInfo>() {
            @Override
            public ClientInfo createFromParcel(Parcel parcel) {
                return new ClientInfo(parcel);
            }

            @Override
            public ClientInfo[] newArray(int size) {
                return new ClientInfo[size];
            }
        };

        /**
         * Reads in the same order writeToParcel wrote: three strings, then status, type and
         * roomId. Reading in any other order would shift every value.
         */
        protected ClientInfo(Parcel in) {
            ip = in.readString();
            name = in.readString();
            room = in.readString();
            status = in.readInt();
            type = in.readInt();
            roomId = in.readInt();
        }
    }

    /**
     * Holds film and source-room data read from one node. Ids and the category are Integers, and
     * the three time fields are Longs.
     */
    public static class ChangeRoom extends AbstractModel {
        public final Integer category;
        public final String film;
        public final Integer filmId;
        public final Long filmsTime;
        public final Integer fromId;
        public final String fromName;
        public final Long leftTime;
        public final Long roomTime;
        public final String is3D;

        public ChangeRoom(JsonNode value) {
            category = parseInt(value, "category");
            film = parseString(value, "film");
            filmId = parseInt(value, "filmid");
            filmsTime = parseLong(value, "filmstime");
            fromId = parseInt(value, "fromid");
            fromName = parseString(value, "fromname");
            leftTime = parseLong(value, "lefttime");
            roomTime = parseLong(value, "roomtime");
            is3D = parseString(value, "is3D");
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * category, filmId, filmsTime, fromId and leftTime are unboxed by writeInt or writeLong
         * and must be non-null; only roomTime falls back to 0L.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(category);
            dest.writeString(film);
            dest.writeInt(filmId);
            dest.writeLong(filmsTime);
            dest.writeInt(fromId);
            dest.writeString(fromName);
            dest.writeLong(leftTime);
            dest.writeLong(roomTime != null ? roomTime : 0L);
            dest.writeString(is3D);
        }

        public static final Creator<ChangeRoom> CREATOR = new Creator<ChangeRoom>() {
            @Override
            public ChangeRoom createFromParcel(Parcel parcel) {
                return new ChangeRoom(parcel);
            }

            @Override
            public ChangeRoom[] newArray(int size) {
                return new ChangeRoom[size];
            }
        };

        /**
         * Mirrors the order of writeToParcel field by field. The readInt and readLong results are
         * boxed, so every numeric field comes back non-null.
         */
        protected ChangeRoom(Parcel in) {
            category = in.readInt();
            film = in.readString();
            filmId = in.readInt();
            filmsTime = in.readLong();
            fromId = in.readInt();
            fromName = in.readString();
            leftTime = in.readLong();
            roomTime = in.readLong();
            is3D = in.readString();
        }

        /**
         * Builds debug text from all nine fields, labelling most of them with their JSON key
         * names.
         */
        @Override
        public String toString() {
            return "ChangeRoom [category=" + category + ", film=" + film + ", filmid=" + filmId + ", filmstime=" + filmsTime + ", fromid=" + fromId + ", fromname=" + fromName + ", lefttime=" + leftTime + ", roomtime=" + roomTime + ", is3d" + is3D + "]";
        }
    }

    /**
     * Pairs a file id with the is3D string read from the same node.
     */
    public static class ChangeFilmBean extends AbstractModel {
        public final Integer idFile;
        public final String is3D;

        public ChangeFilmBean(JsonNode value) {
            idFile = parseInt(value, "idfile");
            is3D = parseString(value, "is3D");
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * idFile is unboxed by writeInt, so it must be non-null here. The Parcel constructor reads
         * it back first, then is3D.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(idFile);
            dest.writeString(is3D);
        }

        public static final Creator<ChangeFilmBean> CREATOR = new Creator<ChangeFilmBean>() {
            @Override
            public ChangeFilmBean createFromParcel(Parcel parcel) {
                return new ChangeFilmBean(parcel);
            }

            @Override
            public ChangeFilmBean[] newArray(int size) {
                return new ChangeFilmBean[size];
            }
        };

        protected ChangeFilmBean(Parcel in) {
            idFile = in.readInt();
            is3D = in.readString();
        }

    }

}
