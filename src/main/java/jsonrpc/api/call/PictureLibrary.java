package jsonrpc.api.call;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import jsonrpc.api.AbstractCall;
import jsonrpc.api.call.model.PictureModel;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * Holder for the PictureLibrary JSON-RPC calls. Each nested class supplies the method name sent, a
 * returnsList flag, and the parse methods that turn the reply node into model objects.
 */
public class PictureLibrary {

	/**
	 * Single-object reply parsed into one PictureYear. A null reply node gives null, not an empty
	 * model.
	 */
	public static class GetPictureYearListV2 extends AbstractCall {
		@Override
		public String getName() {
			return "PictureLibrary.GetPictureYearListV2";
		}

		@Override
		protected boolean returnsList() {
			return false;
		}

		/**
		 * A missing node maps to null, so callers of this call must handle a null result.
		 */
		protected PictureModel.PictureYear parseYear(JsonNode node) {
			return node != null ? new PictureModel.PictureYear(node) : null;
		}

		@Override
		protected Object parseOne(JsonNode node) {
			return parseYear(node);
		}
	}

	/**
	 * Single-object reply whose model is built from the "properties" member, not from the reply
	 * node itself.
	 */
	public static class DeletePictureV2 extends AbstractCall {
		@Override
		public String getName() {
			return "PictureLibrary.DeletePictureV2";
		}

		@Override
		protected boolean returnsList() {
			return false;
		}

		protected PictureModel.DeletePictureResults parseDeleteResults(JsonNode node) {
			// Only the outer node is null-checked. When "properties" is absent, JsonNode.get
			// returns null and that null is what DeletePictureResults receives.
			return node != null ? new PictureModel.DeletePictureResults(node.get("properties")) : null;
		}

		@Override
		protected Object parseOne(JsonNode node) {
			return parseDeleteResults(node);
		}
	}

	/**
	 * Sends the same method name as GetPictureCityList, but keeps only each entry's "cityname"
	 * text instead of a full PictureCitys model.
	 */
	public static class GetPictureCityListForString extends AbstractCall<String> {
		@Override
		public String getName() {
			return "PictureLibrary.GetPictureCityList";
		}

		@Override
		protected boolean returnsList() {
			return true;
		}

		@Override
		protected ArrayList<String> parseMany(JsonNode node) {
			// When parseResults gives null, an empty list is returned instead, so the result is
			// never null.
			ArrayNode results = parseResults(node, "results");
			ArrayList<String> returnResults;
			if (results != null) {
				returnResults = new ArrayList<String>(results.size());
				for (int i = 0; i < results.size(); i++) {
					// Every array element is cast to ObjectNode, so an element that is not a JSON
					// object throws ClassCastException.
					ObjectNode item = (ObjectNode) results.get(i);
					// An entry without "cityname" adds null rather than being skipped. The
					// returned list therefore always has the same size and order as the reply
					// array.
					returnResults.add(item.has("cityname") ? item.get("cityname").getTextValue() : null);
				}
			} else {
				returnResults = new ArrayList<String>(0);
			}
			return returnResults;
		}
	}

	/**
	 * List reply from "results", one PictureCitys per entry, in reply order.
	 */
	public static class GetPictureCityListV2 extends AbstractCall<PictureModel.PictureCitys> {
		/**
		 * Get the method to call in this class
		 * 
		 * @return {@link String} The name of the method in the class.
		 */
		@Override
		public String getName() {
			return "PictureLibrary.GetPictureCityListV2";
		}

		@Override
		protected boolean returnsList() {
			return true;
		}

		@Override
		protected ArrayList<PictureModel.PictureCitys> parseMany(JsonNode node) {
			ArrayNode results = parseResults(node, "results");
			ArrayList<PictureModel.PictureCitys> returnResults;
			if (results != null) {
				returnResults = new ArrayList<PictureModel.PictureCitys>(results.size());
				for (int i = 0; i < results.size(); i++) {
					ObjectNode item = (ObjectNode) results.get(i);
					returnResults.add(new PictureModel.PictureCitys(item));
				}
			} else {
				returnResults = new ArrayList<PictureModel.PictureCitys>(0);
			}
			return returnResults;
		}
	}

	/**
	 * Non-V2 method, parsed exactly like GetPictureCityListV2: one PictureCitys per "results"
	 * entry, with an empty list when the array is absent.
	 */
	public static class GetPictureCityList extends AbstractCall<PictureModel.PictureCitys> {
		/**
		 * Get the method to call in this class
		 * 
		 * @return {@link String} The name of the method in the class.
		 */
		@Override
		public String getName() {
			return "PictureLibrary.GetPictureCityList";
		}

		@Override
		protected boolean returnsList() {
			return true;
		}

		@Override
		protected ArrayList<PictureModel.PictureCitys> parseMany(JsonNode node) {
			ArrayNode results = parseResults(node, "results");
			ArrayList<PictureModel.PictureCitys> returnResults;
			if (results != null) {
				returnResults = new ArrayList<PictureModel.PictureCitys>(results.size());
				for (int i = 0; i < results.size(); i++) {
					ObjectNode item = (ObjectNode) results.get(i);
					returnResults.add(new PictureModel.PictureCitys(item));
				}
			} else {
				returnResults = new ArrayList<PictureModel.PictureCitys>(0);
			}
			return returnResults;
		}
	}

	/**
	 * The class name and the method name differ. This call sends
	 * "PictureLibrary.GetPictureDateList2" and parses each "results" entry as PictureDays.
	 */
	public static class GetPictureDayList extends AbstractCall<PictureModel.PictureDays> {
		/**
		 * Get the method to call in this class
		 * 
		 * @return {@link String} The name of the method in the class.
		 */
		@Override
		public String getName() {
			return "PictureLibrary.GetPictureDateList2";
		}

		@Override
		protected boolean returnsList() {
			return true;
		}

		@Override
		protected ArrayList<PictureModel.PictureDays> parseMany(JsonNode node) {
			ArrayNode results = parseResults(node, "results");
			ArrayList<PictureModel.PictureDays> returnResults;
			if (results != null) {
				returnResults = new ArrayList<PictureModel.PictureDays>(results.size());
				for (int i = 0; i < results.size(); i++) {
					ObjectNode item = (ObjectNode) results.get(i);
					returnResults.add(new PictureModel.PictureDays(item));
				}
			} else {
				returnResults = new ArrayList<PictureModel.PictureDays>(0);
			}
			return returnResults;
		}
	}

	/**
	 * Single-object reply parsed into PicDates. Unlike the year and delete calls, the node is not
	 * null-checked.
	 */
	public static class GetPictureDateListV2 extends AbstractCall {
		/**
		 * Get the method to call in this class
		 * 
		 * @return {@link String} The name of the method in the class.
		 */
		@Override
		public String getName() {
			return "PictureLibrary.GetPictureDateListV2";
		}

		@Override
		protected boolean returnsList() {
			return false;
		}

		protected PictureModel.PicDates parseDates(JsonNode node) {
			// The node is passed on as is, so a null node reaches PicDates unchanged.
			return new PictureModel.PicDates(node);
		}

		@Override
		protected Object parseOne(JsonNode node) {
			return parseDates(node);
		}
	}

	/**
	 * List reply from "results", one PictureDates per entry. An absent array gives an empty list.
	 */
	public static class GetPictureDateList extends AbstractCall<PictureModel.PictureDates> {
		/**
		 * Get the method to call in this class
		 * 
		 * @return {@link String} The name of the method in the class.
		 */
		@Override
		public String getName() {
			return "PictureLibrary.GetPictureDateList";
		}

		@Override
		protected boolean returnsList() {
			return true;
		}

		@Override
		protected ArrayList<PictureModel.PictureDates> parseMany(JsonNode node) {
			ArrayNode results = parseResults(node, "results");
			ArrayList<PictureModel.PictureDates> returnResults;
			if (results != null) {
				returnResults = new ArrayList<PictureModel.PictureDates>(results.size());
				for (int i = 0; i < results.size(); i++) {
					ObjectNode item = (ObjectNode) results.get(i);
					returnResults.add(new PictureModel.PictureDates(item));
				}
			} else {
				returnResults = new ArrayList<PictureModel.PictureDates>(0);
			}
			return returnResults;
		}
	}

	/**
	 * List reply from "results", one PictureCameraModel per entry. An absent array gives an empty
	 * list.
	 */
	public static class GetPictureCameraModelListV2 extends AbstractCall<PictureModel.PictureCameraModel> {
		/**
		 * Get the method to call in this class
		 * 
		 * @return {@link String} The name of the method in the class.
		 */
		@Override
		public String getName() {
			return "PictureLibrary.GetPictureCameraModelListV2";
		}

		@Override
		protected boolean returnsList() {
			return true;
		}

		@Override
		protected ArrayList<PictureModel.PictureCameraModel> parseMany(JsonNode node) {
			ArrayNode results = parseResults(node, "results");
			ArrayList<PictureModel.PictureCameraModel> returnResults;
			if (results != null) {
				returnResults = new ArrayList<PictureModel.PictureCameraModel>(results.size());
				for (int i = 0; i < results.size(); i++) {
					ObjectNode item = (ObjectNode) results.get(i);
					returnResults.add(new PictureModel.PictureCameraModel(item));
				}
			} else {
				returnResults = new ArrayList<PictureModel.PictureCameraModel>(0);
			}
			return returnResults;
		}
	}

	/**
	 * List reply from "results", one PictureBackupDevices per entry. An absent array gives an
	 * empty list.
	 */
	public static class GetPictureBackupDevicesV2 extends AbstractCall<PictureModel.PictureBackupDevices> {
		/**
		 * Get the method to call in this class
		 * 
		 * @return {@link String} The name of the method in the class.
		 */
		@Override
		public String getName() {
			return "PictureLibrary.GetPictureBackupDevicesV2";
		}

		@Override
		protected boolean returnsList() {
			return true;
		}

		@Override
		protected ArrayList<PictureModel.PictureBackupDevices> parseMany(JsonNode node) {
			ArrayNode results = parseResults(node, "results");
			ArrayList<PictureModel.PictureBackupDevices> returnResults;
			if (results != null) {
				returnResults = new ArrayList<PictureModel.PictureBackupDevices>(results.size());
				for (int i = 0; i < results.size(); i++) {
					ObjectNode item = (ObjectNode) results.get(i);
					returnResults.add(new PictureModel.PictureBackupDevices(item));
				}
			} else {
				returnResults = new ArrayList<PictureModel.PictureBackupDevices>(0);
			}
			return returnResults;
		}
	}

	/**
	 * List reply from "results", one PictureDevices per entry. An absent array gives an empty
	 * list.
	 */
	public static class GetPictureDeviceList extends AbstractCall<PictureModel.PictureDevices> {
		/**
		 * Get the method to call in this class
		 * 
		 * @return {@link String} The name of the method in the class.
		 */
		@Override
		public String getName() {
			return "PictureLibrary.GetPictureDeviceList";
		}

		@Override
		protected boolean returnsList() {
			return true;
		}

		@Override
		protected ArrayList<PictureModel.PictureDevices> parseMany(JsonNode node) {
			ArrayNode results = parseResults(node, "results");
			ArrayList<PictureModel.PictureDevices> returnResults;
			if (results != null) {
				returnResults = new ArrayList<PictureModel.PictureDevices>(results.size());
				for (int i = 0; i < results.size(); i++) {
					ObjectNode item = (ObjectNode) results.get(i);
					returnResults.add(new PictureModel.PictureDevices(item));
				}
			} else {
				returnResults = new ArrayList<PictureModel.PictureDevices>(0);
			}
			return returnResults;
		}
	}

	/**
	 * Picture listing whose entries sit under "pictures", not "results" like the other list calls.
	 */
	public static class GetPicturesV2 extends AbstractCall<PictureModel.PictureDetailsV2> {
		/**
		 * Get the method to call in this class
		 * 
		 * @return {@link String} The name of the method in the class.
		 */
		@Override
		public String getName() {
			return "PictureLibrary.GetPicturesV2";
		}

		@Override
		protected boolean returnsList() {
			return true;
		}

		@Override
		protected ArrayList<PictureModel.PictureDetailsV2> parseMany(JsonNode node) {
			// The key must stay "pictures". Reading "results" here would find nothing and return
			// an empty list.
			ArrayNode results = parseResults(node, "pictures");
			ArrayList<PictureModel.PictureDetailsV2> returnResults;
			if (results != null) {
				returnResults = new ArrayList<PictureModel.PictureDetailsV2>(results.size());
				for (int i = 0; i < results.size(); i++) {
					ObjectNode item = (ObjectNode) results.get(i);
					returnResults.add(new PictureModel.PictureDetailsV2(item));
				}
			} else {
				returnResults = new ArrayList<PictureModel.PictureDetailsV2>(0);
			}
			return returnResults;
		}
	}

	/**
	 * Non-V2 picture listing, also read from "pictures", with one PictureDetails per entry.
	 */
	public static class GetPictures extends AbstractCall<PictureModel.PictureDetails> {
		/**
		 * Get the method to call in this class
		 * 
		 * @return {@link String} The name of the method in the class.
		 */
		@Override
		public String getName() {
			return "PictureLibrary.GetPictures";
		}

		@Override
		protected boolean returnsList() {
			return true;
		}

		@Override
		protected ArrayList<PictureModel.PictureDetails> parseMany(JsonNode node) {
			ArrayNode results = parseResults(node, "pictures");
			ArrayList<PictureModel.PictureDetails> returnResults;
			if (results != null) {
				returnResults = new ArrayList<PictureModel.PictureDetails>(results.size());
				for (int i = 0; i < results.size(); i++) {
					ObjectNode item = (ObjectNode) results.get(i);
					returnResults.add(new PictureModel.PictureDetails(item));
				}
			} else {
				returnResults = new ArrayList<PictureModel.PictureDetails>(0);
			}
			return returnResults;
		}
	}

	/**
	 * Reply is reduced to the boolean in its "ret" field.
	 */
	public static class SetPictureRootFolderV2 extends AbstractCall {
		@Override
		public String getName() {
			return "PictureLibrary.SetPictureRootFolderV2";
		}

		@Override
		protected boolean returnsList() {
			return false;
		}

		protected Boolean parseResult(JsonNode node) {
			// A missing "ret" yields false, so an absent flag and a false flag look the same to
			// callers. The node itself is dereferenced without a null check.
			return node.has("ret") ? node.get("ret").getBooleanValue() : false;
		}

		@Override
		protected Object parseOne(JsonNode node) {
			return parseResult(node);
		}
	}
	/**
	 * Non-V2 form of SetPictureRootFolderV2, with the same "ret" handling.
	 */
	public static class SetPictureRootFolder extends AbstractCall {
		@Override
		public String getName() {
			return "PictureLibrary.SetPictureRootFolder";
		}

		@Override
		protected boolean returnsList() {
			return false;
		}

		protected Boolean parseResult(JsonNode node) {
			return node.has("ret") ? node.get("ret").getBooleanValue() : false;
		}

		@Override
		protected Object parseOne(JsonNode node) {
			return parseResult(node);
		}
	}
	/**
	 * The whole reply node is handed to BackupRootFile without a null check.
	 */
	public static class GetPictureRootFolderV2 extends AbstractCall {
		@Override
		public String getName() {
			return "PictureLibrary.GetPictureRootFolderV2";
		}

		@Override
		protected boolean returnsList() {
			return false;
		}

		protected PictureModel.BackupRootFile parseRootFolder(JsonNode node) {
			return new PictureModel.BackupRootFile(node);
		}

		@Override
		protected Object parseOne(JsonNode node) {
			return parseRootFolder(node);
		}
	}
	/**
	 * Non-V2 form of GetPictureRootFolderV2, with the same parsing.
	 */
	public static class GetPictureRootFolder extends AbstractCall {
		@Override
		public String getName() {
			return "PictureLibrary.GetPictureRootFolder";
		}

		@Override
		protected boolean returnsList() {
			return false;
		}

		protected PictureModel.BackupRootFile parseRootFolder(JsonNode node) {
			return new PictureModel.BackupRootFile(node);
		}

		@Override
		protected Object parseOne(JsonNode node) {
			return parseRootFolder(node);
		}
	}
	/**
	 * Parcelable call that overrides both parseOne and parseMany. The list form reads the singular
	 * key "result" and gives an empty list when it is absent.
	 */
	public static class EndupUploads extends AbstractCall {
		/**
		 * Used during Serialisation to create an instance of this class from a
		 * {@link Parcel}
		 */
		public static final Parcelable.Creator<EndupUploads> CREATOR = new Parcelable.Creator<EndupUploads>() {
			/**
			 * Create an instance of this class from a {@link Parcel}
			 * 
			 * @param in
			 *            {@link Parcel} Parcel to read data from.
			 * @return An instance of this class.
			 */
			public EndupUploads create(Parcel in) {
				return new EndupUploads(in);
			}

			/**
			 * Create an array of this class
			 * 
			 * @param size
			 *            Size of the array.
			 * @return An array of this class.
			 */
			public EndupUploads[] createArray(int size) {
				return new EndupUploads[size];
			}

			/** Support methods for implementing {@link Parcelable}. */
			@Override
			public EndupUploads createFromParcel(Parcel source) {
				// Both Parcelable entry points go through create, so every instance is built by
				// the protected Parcel constructor.
				return create(source);
			}

			/** Support methods for implementing {@link Parcelable}. */
			@Override
			public EndupUploads[] newArray(int size) {
				// Array creation also delegates, keeping the two creator paths in step.
				return createArray(size);
			}
		};

		@Override
		public String getName() {
			return "PictureLibrary.EndupUploads";
		}

		@Override
		protected boolean returnsList() {
			return false;
		}

		protected PictureModel.PicUploadDetail parseUploadDetail(JsonNode node) {
			return node != null ? new PictureModel.PicUploadDetail(node) : null;
		}

		@Override
		protected ArrayList<PictureModel.PicUploadDetail> parseMany(JsonNode node) {
			// The key is "result", not "results" as in the other list calls.
			ArrayNode results = parseResults(node, "result");
			ArrayList<PictureModel.PicUploadDetail> returnResults;
			if (results != null) {
				returnResults = new ArrayList<PictureModel.PicUploadDetail>(results.size());
				for (int i = 0; i < results.size(); i++) {
					ObjectNode item = (ObjectNode) results.get(i);
					returnResults.add(new PictureModel.PicUploadDetail(item));
				}
			} else {
				returnResults = new ArrayList<PictureModel.PicUploadDetail>(0);
			}
			return returnResults;
		}

		@Override
		protected Object parseOne(JsonNode node) {
			return parseUploadDetail(node);
		}

		/**
		 * Write the data from this class to a {@link Parcel} for serialisation.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			// The result is written after the base class state and cast to Parcelable, so at this
			// point it must be a Parcelable or null.
			dest.writeParcelable((Parcelable) result, flags);
		}

		/**
		 * Used during Deserialisation of this object usually from
		 * Serialisation.
		 * 
		 * @param in
		 *            {@link Parcel} Parcel containing the data for the object.
		 */
		protected EndupUploads(Parcel in) {
			// Base class state is read first, matching the order in which writeToParcel writes it.
			super(in);
			result = in.readParcelable(PictureModel.PicUploadDetail.class.getClassLoader());
		}
	}
	/**
	 * Same parsing as CheckUploadList, a PicUploadDetail or a list from "result", but sent under
	 * the V2 method name.
	 */
	public static class CheckUploadListV2 extends AbstractCall {
		/**
		 * Used during Serialisation to create an instance of this class from a
		 * {@link Parcel}
		 */
		public static final Parcelable.Creator<CheckUploadListV2> CREATOR = new Parcelable.Creator<CheckUploadListV2>() {
			/**
			 * Create an instance of this class from a {@link Parcel}
			 * 
			 * @param in
			 *            {@link Parcel} Parcel to read data from.
			 * @return An instance of {@link CheckUploadListV2}.
			 */
			public CheckUploadListV2 create(Parcel in) {
				return new CheckUploadListV2(in);
			}

			/**
			 * Create an array of {@link CheckUploadListV2}
			 * 
			 * @param size
			 *            Size of the array.
			 * @return An array of {@link CheckUploadListV2}.
			 */
			public CheckUploadListV2[] createArray(int size) {
				return new CheckUploadListV2[size];
			}

			/** Support methods for implementing {@link Parcelable}. */
			@Override
			public CheckUploadListV2 createFromParcel(Parcel source) {
				return create(source);
			}

			/** Support methods for implementing {@link Parcelable}. */
			@Override
			public CheckUploadListV2[] newArray(int size) {
				return createArray(size);
			}
		};

		public CheckUploadListV2() {
			super();
		}

		/**
		 * Used during Deserialisation of this object usually from
		 * Serialisation.
		 * 
		 * @param in
		 *            {@link Parcel} Parcel containing the data for the object.
		 */
		protected CheckUploadListV2(Parcel in) {
			super(in);
			result = in.readParcelable(PictureModel.PicUploadDetail.class.getClassLoader());
		}

		@Override
		public String getName() {
			return "PictureLibrary.CheckUploadListV2";
		}

		@Override
		protected boolean returnsList() {
			return false;
		}

		protected PictureModel.PicUploadDetail parseUploadDetail(JsonNode node) {
			return node != null ? new PictureModel.PicUploadDetail(node) : null;
		}

		@Override
		protected ArrayList<PictureModel.PicUploadDetail> parseMany(JsonNode node) {
			// The singular key "result" is read here too. An absent array gives an empty list.
			ArrayNode results = parseResults(node, "result");
			ArrayList<PictureModel.PicUploadDetail> returnResults;
			if (results != null) {
				returnResults = new ArrayList<PictureModel.PicUploadDetail>(results.size());
				for (int i = 0; i < results.size(); i++) {
					ObjectNode item = (ObjectNode) results.get(i);
					returnResults.add(new PictureModel.PicUploadDetail(item));
				}
			} else {
				returnResults = new ArrayList<PictureModel.PicUploadDetail>(0);
			}
			return returnResults;
		}

		@Override
		protected Object parseOne(JsonNode node) {
			return parseUploadDetail(node);
		}
		
		/**
		 * Write the data from this class to a {@link Parcel} for serialisation.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			// As in the other upload calls, the result is written after the base state and must be
			// Parcelable or null.
			dest.writeParcelable((Parcelable) result, flags);
		}
	}
	/**
	 * Parcelable call that parses one PicUploadDetail, or a list from "result", and parcels its
	 * result after the base state.
	 */
	public static class CheckUploadList extends AbstractCall {
		/**
		 * Used during Serialisation to create an instance of this class from a
		 * {@link Parcel}
		 */
		public static final Parcelable.Creator<CheckUploadList> CREATOR = new Parcelable.Creator<CheckUploadList>() {
			/**
			 * Create an instance of this class from a {@link Parcel}
			 * 
			 * @param in
			 *            {@link Parcel} Parcel to read data from.
			 * @return An instance of this class.
			 */
			public CheckUploadList create(Parcel in) {
				return new CheckUploadList(in);
			}

			/**
			 * Create an array of this class
			 * 
			 * @param size
			 *            Size of the array.
			 * @return An array of this class.
			 */
			public CheckUploadList[] createArray(int size) {
				return new CheckUploadList[size];
			}

			/** Support methods for implementing {@link Parcelable}. */
			@Override
			public CheckUploadList createFromParcel(Parcel source) {
				return create(source);
			}

			/** Support methods for implementing {@link Parcelable}. */
			@Override
			public CheckUploadList[] newArray(int size) {
				return createArray(size);
			}
		};

		@Override
		public String getName() {
			return "PictureLibrary.CheckUploadList";
		}

		@Override
		protected boolean returnsList() {
			return false;
		}

		protected PictureModel.PicUploadDetail parseUploadDetail(JsonNode node) {
			return node != null ? new PictureModel.PicUploadDetail(node) : null;
		}

		@Override
		protected ArrayList<PictureModel.PicUploadDetail> parseMany(JsonNode node) {
			// The singular key "result" is read here. An absent array gives an empty list.
			ArrayNode results = parseResults(node, "result");
			ArrayList<PictureModel.PicUploadDetail> returnResults;
			if (results != null) {
				returnResults = new ArrayList<PictureModel.PicUploadDetail>(results.size());
				for (int i = 0; i < results.size(); i++) {
					ObjectNode item = (ObjectNode) results.get(i);
					returnResults.add(new PictureModel.PicUploadDetail(item));
				}
			} else {
				returnResults = new ArrayList<PictureModel.PicUploadDetail>(0);
			}
			return returnResults;
		}

		@Override
		protected Object parseOne(JsonNode node) {
			return parseUploadDetail(node);
		}

		/**
		 * Write the data from this class to a {@link Parcel} for serialisation.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeParcelable((Parcelable) result, flags);
		}

		/**
		 * Used during Deserialisation of this object usually from
		 * Serialisation.
		 * 
		 * @param in
		 *            {@link Parcel} Parcel containing the data for the object.
		 */
		protected CheckUploadList(Parcel in) {
			// Base class state is restored from the parcel.
			super(in);
			result = in.readParcelable(PictureModel.PicUploadDetail.class.getClassLoader());
		}
	}
}
