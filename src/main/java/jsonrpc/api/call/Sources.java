/*
 * Wraps five JSON-RPC calls for shares and directory listings, each as an AbstractCall subclass
 * that supplies its method name, says whether the reply is a list, and turns the reply node into
 * typed results. List calls pull one named array out of the result and build one model object per
 * element, and they fall back to an empty list when getArrayNode yields null. Single-value calls
 * map either the whole result node or its ret flag to one object. For parceling, writeToParcel
 * writes the superclass state first and then mResult, so a Parcel constructor must call super(in)
 * before it reads mResult back in that same order.
 */
package jsonrpc.api.call;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import jsonrpc.api.AbstractCall;
import jsonrpc.api.call.model.SourceModel.BaseItem;
import jsonrpc.api.call.model.SourceModel.FileItem;
import jsonrpc.api.call.model.SourceModel.Share;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * Groups the SelveVel share and directory calls. Each nested class is one JSON-RPC method and can
 * be rebuilt from a Parcel through its CREATOR.
 */
public final class Sources {

    /**
     * Call whose result is a list of Share objects, one for each element of the reply's shares
     * array.
     */
    public static class GetShares extends AbstractCall<Share> {

        /**
         * Rebuilds a GetShares through the protected Parcel constructor; newArray only allocates
         * the typed array that the Parcelable contract asks for.
         */
        public static final Parcelable.Creator<GetShares> CREATOR = new Parcelable.Creator<GetShares>() {
            public GetShares createFromParcel(Parcel source) {
                return new GetShares(source);
            }

            public GetShares[] newArray(int size) {
                return new GetShares[size];
            }
        };

        @Override
        public String getMethodName() {
            return "SelveVel.GetShares";
        }

        /**
         * Returning true marks this call as list-valued, which is why it overrides parseList
         * rather than parseBody.
         */
        @Override
        protected boolean isListResult() {
            return true;
        }

        @Override
        protected ArrayList<Share> parseList(JsonNode resultNode) {

            // When getArrayNode yields null, the method returns an empty list, so both branches
            // hand back a non-null list.
            ArrayNode shares = getArrayNode(resultNode, "shares");
            if (shares != null) {
                ArrayList<Share> result = new ArrayList<Share>(shares.size());

                for (int i = 0; i < shares.size(); ++i) {
                    // Each element must be a JSON object; any other kind of element makes this
                    // cast throw ClassCastException and stops the whole parse.
                    ObjectNode node = (ObjectNode) shares.get(i);

                    Share share = new Share(node);
                    result.add(share);
                }
                return result;
            } else {
                return new ArrayList<Share>(0);
            }
        }

        /**
         * Writes the base call state first and mResult after it, and a reader must consume them in
         * that order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeParcelable(mResult, flags);
        }

        protected GetShares(Parcel in) {
            super(in);
        }

        public GetShares() { }
    }

    /**
     * Call that lists a directory as FileItem objects taken from the reply's filelist array.
     */
    public static class GetDirectory extends AbstractCall<FileItem> {

        public static final Parcelable.Creator<GetDirectory> CREATOR = new Parcelable.Creator<GetDirectory>() {
            public GetDirectory createFromParcel(Parcel source) {
                return new GetDirectory(source);
            }

            public GetDirectory[] newArray(int size) {
                return new GetDirectory[size];
            }
        };

        @Override
        public String getMethodName() {
            return "SelveVel.GetDirectory";
        }

        @Override
        protected boolean isListResult() {
            return true;
        }

        @Override
        protected ArrayList<FileItem> parseList(JsonNode resultNode) {

            // Example: a result of {"filelist":[{...},{...}]} yields two FileItems in array order,
            // while a result without filelist yields an empty list.
            ArrayNode files = getArrayNode(resultNode, "filelist");
            if (files != null) {
                ArrayList<FileItem> result = new ArrayList<FileItem>(files.size());

                for (int i = 0; i < files.size(); ++i) {
                    ObjectNode node = (ObjectNode) files.get(i);

                    FileItem share = new FileItem(node);
                    result.add(share);
                }
                return result;
            } else {
                return new ArrayList<FileItem>(0);
            }
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeParcelable(mResult, flags);
        }

        /**
         * Restores in the order writeToParcel wrote: super(in) reads the base state, then mResult
         * is read using FileItem's class loader so the Parcel can resolve that class.
         */
        protected GetDirectory(Parcel in) {
            super(in);
            mResult = in.readParcelable(FileItem.class.getClassLoader());
        }
    }

    /**
     * Single-value call that wraps the whole result object in one BaseItem.
     */
    public static class AddShare extends AbstractCall<BaseItem> {

        public static final Parcelable.Creator<AddShare> CREATOR = new Parcelable.Creator<AddShare>() {
            public AddShare createFromParcel(Parcel source) {
                return new AddShare(source);
            }

            public AddShare[] newArray(int size) {
                return new AddShare[size];
            }
        };

        @Override
        public String getMethodName() {
            return "SelveVel.AddShare";
        }

        @Override
        protected boolean isListResult() {
            return false;
        }

        @Override
        protected BaseItem parseBody(JsonNode resultNode) {

            BaseItem result = new BaseItem(resultNode);
            return result;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeParcelable(mResult, flags);
        }

        /**
         * Reads the base state, then the BaseItem that writeToParcel appended; swapping these two
         * reads would misalign the Parcel.
         */
        protected AddShare(Parcel in) {
            super(in);
            mResult = in.readParcelable(BaseItem.class.getClassLoader());
        }
    }

    /**
     * Handles the result and the Parcel exactly as AddShare does, under a different method name.
     */
    public static class ModifyShare extends AbstractCall<BaseItem> {

        public static final Parcelable.Creator<Sources.ModifyShare> CREATOR = new Parcelable.Creator<ModifyShare>() {
            public ModifyShare createFromParcel(Parcel source) {
                return new ModifyShare(source);
            }

            public ModifyShare[] newArray(int size) {
                return new ModifyShare[size];
            }
        };

        /**
         * The name returned here differs from the class name in both verb and capitalisation.
         */
        @Override
        public String getMethodName() {
            return "SelveVel.updateShare";
        }

        @Override
        protected boolean isListResult() {
            return false;
        }

        @Override
        protected BaseItem parseBody(JsonNode resultNode) {

            BaseItem result = new BaseItem(resultNode);
            return result;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeParcelable(mResult, flags);
        }

        protected ModifyShare(Parcel in) {
            super(in);
            mResult = in.readParcelable(BaseItem.class.getClassLoader());
        }
    }

    /**
     * Call whose result is only the boolean ret flag of the reply.
     */
    public static class DeleteShare extends AbstractCall<Boolean> {

        public static final Parcelable.Creator<Sources.DeleteShare> CREATOR = new Parcelable.Creator<DeleteShare>() {
            public DeleteShare createFromParcel(Parcel source) {
                return new DeleteShare(source);
            }

            public DeleteShare[] newArray(int size) {
                return new DeleteShare[size];
            }
        };

        @Override
        public String getMethodName() {
            return "SelveVel.DeleteShare";
        }

        @Override
        protected boolean isListResult() {
            return false;
        }

        @Override
        protected Boolean parseBody(JsonNode resultNode) {

            // A reply without ret counts as false, and a ret that is not a JSON boolean also reads
            // as false through Jackson 1's getBooleanValue. Example: {"ret":true} gives TRUE and
            // {} gives FALSE.
            Boolean result = resultNode.has("ret") ? resultNode.get("ret").getBooleanValue() : false;
            return result;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // The Boolean is stored as an int 1 or 0; a null mResult (no response yet) is stored
            // as 0.
            dest.writeInt(Boolean.TRUE.equals(mResult) ? 1 : 0);
        }

        protected DeleteShare(Parcel in) {
            super(in);
            // Only 1 maps back to true, so a null result that was written as 0 comes back as false
            // rather than null.
            mResult = in.readInt() == 1;
        }
    }
}
