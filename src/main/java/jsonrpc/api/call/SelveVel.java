/*
 * Holds the client-side descriptors for remote JSON-RPC methods as static nested subclasses of
 * AbstractCall. Every descriptor supplies a method name through getName and picks single or list
 * results through returnsList. Most also override one or more parse hooks (parseOne, parseMany,
 * parseCloudOne, parseCloudMany) that turn a Jackson JsonNode response into a model from
 * SelveVelMode, SourceModel, TDDownloadModel or VideoModel, or into a plain Boolean, Integer or
 * String. The shapes repeat: a status flag read from "ret", a list built from a named array field,
 * or a model wrapped around a child node. A few descriptors add request parameters in their
 * constructors, GetChannel keeps an errorType field between calls, and GetDirectory and
 * GetDirectoryV2 support Parcel round-tripping.
 */
package jsonrpc.api.call;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Locale;

import jsonrpc.api.AbstractCall;
import jsonrpc.api.result.DiscLibraryResult;
import jsonrpc.api.call.model.SourceModel;
import jsonrpc.api.call.model.TDDownloadModel;
import jsonrpc.api.call.model.SelveVelMode;
import jsonrpc.api.call.model.VideoModel;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.NullNode;
import org.codehaus.jackson.node.ObjectNode;
import org.codehaus.jackson.node.TextNode;

/**
 * Serves only as a namespace: it declares no fields or methods of its own, so each nested call is
 * created and used on its own.
 */
public class SelveVel {
	/**
	 * 登陆成功之后会返回一个ClientId
	 */
	public static class Login extends AbstractCall {

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "SelveVel.LogIn";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseClientId(data);
		}

		/**
		 * All four checks must pass: a non-null node, a "ret" field, a ret value of true and a
		 * "clientid" field. For example {"ret":true,"clientid":"a1"} yields "a1", while
		 * {"ret":false,"clientid":"a1"} and {"ret":true} both yield null. A ret that is not a JSON
		 * boolean reads as false in Jackson, and a clientid that is not text reads as null.
		 */
		protected String parseClientId(JsonNode data) {
			if (null != data && data.has("ret") && data.get("ret").getBooleanValue() && data.has("clientid")) {
				return data.get("clientid").getTextValue();
			}
			return null;
		}
	}

	/**
	 * List call that turns each element of the response's "subjects" array into one
	 * SelveVelMode.Special, keeping the array order.
	 */
	public final static class GetSpecial extends AbstractCall<SelveVelMode.Special> {

		@Override
		protected boolean returnsList() { return true; }

		@Override
		public String getName() {
			return "SelveVel.GetSpecial";
		}

		@Override
		protected ArrayList<SelveVelMode.Special> parseCloudMany(JsonNode data) {
			ArrayList<SelveVelMode.Special> list;
			ArrayNode arr = getArrayNode(data, "subjects");
			if (null != arr) {
				list = new ArrayList<SelveVelMode.Special>(arr.size());
				for (int i = 0; i < arr.size(); ++i) {
					list.add(new SelveVelMode.Special(arr.get(i)));
				}
			} else {
				list = new ArrayList<SelveVelMode.Special>(0);
			}
			return list;
		}
	}

	/**
	 * Single-value call that wraps the response's "data" child in a FiltersCloudLib model through
	 * the parseCloudOne hook.
	 */
	public final static class GetCloudLibFilters extends AbstractCall {

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "SelveVel.GetCloudLibFilters";
		}

		@Override
		protected Object parseCloudOne(JsonNode data) {
			return parseFiltersCloudLib(data);
		}

		/**
		 * The node passed in must be non-null. If "data" is absent, data.get returns null, and
		 * that null reaches the FiltersCloudLib constructor unchanged.
		 */
		protected SelveVelMode.FiltersCloudLib parseFiltersCloudLib(JsonNode data) {
			return new SelveVelMode.FiltersCloudLib(data.get("data"));
		}
	}

	/**
	 * Same shape as GetCloudLibFilters, except that the model is built from the "subjects" child
	 * and the result type is SelveVelMode.Filters.
	 */
	public final static class GetFilters extends AbstractCall {

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "SelveVel.GetFilters";
		}

		@Override
		protected Object parseCloudOne(JsonNode data) {
			return parseFilters(data);
		}

		/**
		 * Like the other child lookups here, a missing "subjects" field hands null to the Filters
		 * constructor, and the node passed in must be non-null.
		 */
		protected SelveVelMode.Filters parseFilters(JsonNode data) {
			return new SelveVelMode.Filters(data.get("subjects"));
		}
	}

	/**
	 * List call that returns the genre names found under subjects.Genres as plain strings.
	 */
	public final static class GetHotGenres extends AbstractCall<String> {

		@Override
		protected boolean returnsList() { return true; }

		@Override
		public String getName() { return "SelveVel.GetFilters"; }

		@Override
		protected ArrayList<String> parseCloudMany(JsonNode data) {

			// Three separate cases give an empty list: no "subjects" child, no "Genres" field, or
			// a Genres field that is JSON null. Only a real array is read element by element.
			ArrayList<String> list;

			JsonNode jsonNode = getChild(data, "subjects");

			if(null != jsonNode){

				if(jsonNode.has("Genres")){
					JsonNode node = jsonNode.get("Genres");

					// A Genres value written as JSON null reaches this method as a NullNode, not
					// as Java null. That is why both forms are tested before the cast below.
					if(node == null || node instanceof NullNode){
						list = new ArrayList<String>(0);
					}
					else {
						// Genres must be an array at this point, or the cast fails. An element
						// that is not text reads as null through getTextValue, so ["Drama",5]
						// yields ["Drama", null].
						ArrayNode arr = (ArrayNode) jsonNode.get("Genres");
						list = new ArrayList<String>(arr.size());
						for (int i = 0; i < arr.size(); ++i) {
							list.add(arr.get(i).getTextValue());
						}

					}
				}else{
					list = new ArrayList<String>(0);
				}
			}else{
				list = new ArrayList<String>(0);
			}

			return list;
		}
	}

	/**
	 * List call that maps each "subjects" element to a SelveVelMode.Devices model. It returns an
	 * empty list when the array is absent.
	 */
	public final static class GetDevices extends AbstractCall<SelveVelMode.Devices> {

		@Override
		protected boolean returnsList() { return true; }

		@Override
		public String getName() {
			return "SelveVel.GetDeives";
		}

		@Override
		protected ArrayList<SelveVelMode.Devices> parseCloudMany(JsonNode data) {
			ArrayList<SelveVelMode.Devices> list;
			ArrayNode arr = getArrayNode(data, "subjects");
			if (null != arr) {
				list = new ArrayList<SelveVelMode.Devices>(arr.size());
				for (int i = 0; i < arr.size(); ++i) {
					list.add(new SelveVelMode.Devices(arr.get(i)));
				}
			} else {
				list = new ArrayList<SelveVelMode.Devices>(0);
			}
			return list;
		}
	}

	/**
	 * Single-value call that builds a FabUserInfo model either from the nested "ret" object or
	 * from the whole response.
	 */
	public final static class GetFabUserInfo extends AbstractCall {

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "GetFabUserInfo";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseFabUserInfo(data);
		}

		/**
		 * When "ret" is present, its child is used: {"ret":{...}} gives the inner object, while a
		 * response without ret is passed through as it is. The node passed in must be non-null.
		 */
		protected SelveVelMode.FabUserInfo parseFabUserInfo(JsonNode data) {
			return new SelveVelMode.FabUserInfo(data.has("ret") ? data.get("ret") : data);
		}
	}

	/**
	 * Single-value call that builds a FilterClouds model from the "subjects" child through the
	 * parseCloudOne hook.
	 */
	public final static class GetFilterClouds extends AbstractCall {

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "SelveVel.GetFilterClouds";
		}

		@Override
		protected Object parseCloudOne(JsonNode data) {
			return parseSubjectFilterClouds(data);
		}

		protected SelveVelMode.FilterClouds parseSubjectFilterClouds(JsonNode data) {
			return new SelveVelMode.FilterClouds(data.get("subjects"));
		}
	}

	/**
	 * Builds the same FilterClouds model type as GetFilterClouds, but reads from the "data" child
	 * instead of "subjects".
	 */
	public final static class GetFilterCloudLibs extends AbstractCall {

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "SelveVel.GetFilterCloudLibs";
		}

		@Override
		protected Object parseCloudOne(JsonNode data) {
			return parseFilterClouds(data);
		}

		protected SelveVelMode.FilterClouds parseFilterClouds(JsonNode data) {
			return new SelveVelMode.FilterClouds(data.get("data"));
		}
	}

	/**
	 * Supports both a single SettingData, read from the "subjects" object, and a list of them,
	 * read from a "subjects" array. Which of the two hooks runs is decided outside this class.
	 */
	public final static class Setting extends AbstractCall {

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return null;
		}

		@Override
		protected Object parseCloudOne(JsonNode data) {
			return parseSettingData(data);
		}

		/**
		 * Returns null instead of building an empty model when "subjects" is absent. The node
		 * passed in must be non-null.
		 */
		protected SelveVelMode.SettingData parseSettingData(JsonNode data) {
			return data.has("subjects") ? new SelveVelMode.SettingData(data.get("subjects")) : null;
		}

		/**
		 * Each array element becomes its own SettingData, in order. A missing array yields an
		 * empty list.
		 */
		@Override
		protected ArrayList<SelveVelMode.SettingData> parseCloudMany(JsonNode data) {
			ArrayList<SelveVelMode.SettingData> list;
			ArrayNode arr = getArrayNode(data, "subjects");
			if (null != arr) {
				list = new ArrayList<SelveVelMode.SettingData>(arr.size());
				for (int i = 0; i < arr.size(); ++i) {
					list.add(new SelveVelMode.SettingData(arr.get(i)));
				}
			} else {
				list = new ArrayList<SelveVelMode.SettingData>(0);
			}
			return list;
		}
	}

	/**
	 * Single-value call whose result is a TDDownloadModel.DownloadFileStatus built from the
	 * "subjects" child.
	 */
	public final static class GetDownloadFileStatus extends AbstractCall {

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return null;
		}

		@Override
		protected Object parseCloudOne(JsonNode data) {
			return parseDownloadFileStatus(data);
		}

		/**
		 * When "subjects" is missing, null is passed to the DownloadFileStatus constructor. The
		 * node passed in must be non-null.
		 */
		protected TDDownloadModel.DownloadFileStatus parseDownloadFileStatus(JsonNode data) {
			return new TDDownloadModel.DownloadFileStatus(data.get("subjects"));
		}
	}

	/**
	 * List call that produces one SelveVelMode.MediaItem per element of the "subjects" array.
	 */
	public final static class GetMediaItem extends AbstractCall<SelveVelMode.MediaItem> {

		@Override
		protected boolean returnsList() { return true; }

		@Override
		public String getName() {
			return "SelveVel.GetMediaItem";
		}

		@Override
		protected ArrayList<SelveVelMode.MediaItem> parseCloudMany(JsonNode data) {
			ArrayList<SelveVelMode.MediaItem> list;
			ArrayNode arr = getArrayNode(data, "subjects");
			if (null != arr) {
				list = new ArrayList<SelveVelMode.MediaItem>(arr.size());
				for (int i = 0; i < arr.size(); ++i) {
					list.add(new SelveVelMode.MediaItem(arr.get(i)));
				}
			} else {
				list = new ArrayList<SelveVelMode.MediaItem>(0);
			}
			return list;
		}
	}

	/**
	 * Single-value call that extracts the server's MAC address as a string.
	 */
	public final static class GetServerMac extends AbstractCall {
		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "SelveVel.GetMacAddress";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseMacAddress(data);
		}

		protected String parseMacAddress(JsonNode data) {
			// Returns the "mac" text when present. It returns null when the field is missing or
			// when its value is not a JSON string. The node passed in must be non-null.
			return data.has("mac") ? data.get("mac").getTextValue() : null;
		}
	}

	/**
	 * List call with two parse hooks that read different array names but build the same
	 * PlaytoServers model.
	 */
	public final static class GetAllPlaytoServers extends AbstractCall<SelveVelMode.PlaytoServers> {

		@Override
		protected boolean returnsList() { return true; }

		@Override
		public String getName() {
			return "SelveVel.GetAllPlaytoServer";
		}

		@Override
		protected ArrayList<SelveVelMode.PlaytoServers> parseCloudMany(JsonNode data) {
			ArrayList<SelveVelMode.PlaytoServers> list;
			ArrayNode arr = getArrayNode(data, "subjects");
			if (null != arr) {
				list = new ArrayList<SelveVelMode.PlaytoServers>(arr.size());
				for (int i = 0; i < arr.size(); ++i) {
					list.add(new SelveVelMode.PlaytoServers(arr.get(i)));
				}
			} else {
				list = new ArrayList<SelveVelMode.PlaytoServers>(0);
			}
			return list;
		}

		@Override
		protected ArrayList<SelveVelMode.PlaytoServers> parseMany(JsonNode data) {
			ArrayList<SelveVelMode.PlaytoServers> list;
			ArrayNode arr = getArrayNode(data, "serverlist");
			if (null != arr) {
				list = new ArrayList<SelveVelMode.PlaytoServers>(arr.size());
				for (int i = 0; i < arr.size(); ++i) {
					list.add(new SelveVelMode.PlaytoServers(arr.get(i)));
				}
			} else {
				list = new ArrayList<SelveVelMode.PlaytoServers>(0);
			}
			return list;
		}
	}

	/**
	 * Boolean-result call. Like the other false-defaulting parseRet methods below, it never
	 * returns null.
	 */
	public final static class SetPlaytoServer extends AbstractCall {

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "SelveVel.SetPlaytoServer";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseRet(data);
		}

		/**
		 * A missing "ret" gives false, so callers cannot tell an absent flag from an explicit
		 * false. The node passed in must be non-null.
		 */
		protected Boolean parseRet(JsonNode data) {
			return data.has("ret") ? data.get("ret").getBooleanValue() : false;
		}
	}

	/**
	 * Single-value call that returns the "pong" echo text from a heartbeat reply.
	 */
	public final static class PlaytoServerHeartbeat extends AbstractCall {

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "SelveVel.PlaytoServerHeartbeat";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parsePong(data);
		}

		/**
		 * Returns the pong only when ret is true and a "pong" field exists. For example
		 * {"ret":true,"pong":"x"} yields "x", while {"ret":true} yields null. A null node also
		 * yields null.
		 */
		protected String parsePong(JsonNode data) {
			return (null != data && data.has("ret") && data.get("ret").getBooleanValue() && data.has("pong")) ? data.get("pong").getTextValue() : null;
		}
	}

	/**
	 * Boolean-result call that reads "ret" and returns false when it is absent.
	 */
	public final static class RemovePlaytoServer extends AbstractCall {

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "SelveVel.RemovePlaytoServer";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseRet(data);
		}

		protected Boolean parseRet(JsonNode data) {
			return data.has("ret") ? data.get("ret").getBooleanValue() : false;
		}
	}

	/**
	 * Boolean-result call that reads "ret" and returns false when it is absent.
	 */
	public final static class SetServerName extends AbstractCall {

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "SelveVel.SetServerName";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseRet(data);
		}

		protected Boolean parseRet(JsonNode data) {
			return data.has("ret") ? data.get("ret").getBooleanValue() : false;
		}
	}

	/**
	 * List call that returns the strings of the response's "extra" array.
	 */
	public final static class GetAllRemovableLibraryExtra extends AbstractCall<String> {

		@Override
		protected boolean returnsList() { return true; }

		@Override
		public String getName() {
			return "SelveVel.GetAllRemovableLibraryExtra";
		}

		@Override
		protected ArrayList<String> parseMany(JsonNode data) {

			// A null node yields an empty list before any field is read.
			if (null == data) {
				return new ArrayList<String>(0);
			}

			ArrayList<String> list;
			if (data.has("extra")) {
				// When "extra" is present, it must be an array whose every element is a JSON
				// string. The array cast or the TextNode cast fails otherwise. If "extra" is
				// missing, the result is an empty list.
				ArrayNode arr = (ArrayNode) data.get("extra");
				list = new ArrayList<String>(arr.size());
				for (int i = 0; i < arr.size(); ++i) {
					list.add(((TextNode) arr.get(i)).getTextValue());
				}
			} else {
				list = new ArrayList<String>(0);
			}
			return list;
		}
	}

	/**
	 * List call that maps each object in "paths" to a SelveVelMode.LibraryPath. It is non-final,
	 * unlike most list calls here, so it can be subclassed.
	 */
	public static class GetAllRemovableLibraryPath extends AbstractCall<SelveVelMode.LibraryPath> {

		@Override
		protected boolean returnsList() { return true; }

		@Override
		public String getName() {
			return "SelveVel.GetAllRemovableLibraryPath";
		}

		@Override
		protected ArrayList<SelveVelMode.LibraryPath> parseMany(JsonNode data) {

			// A null node, a missing ret and a false ret all give an empty list. Only ret true
			// leads to reading "paths".
			if (null == data) {
				return new ArrayList<SelveVelMode.LibraryPath>(0);
			}

			ArrayList<SelveVelMode.LibraryPath> list;
			if (data.has("ret")) {
				if (Boolean.valueOf(data.get("ret").getBooleanValue())) {
					// Once ret is true, "paths" is assumed to be an array of objects. Its size is
					// read without a null check, and each element is cast to ObjectNode.
					ArrayNode arr = getArrayNode(data, "paths");
					list = new ArrayList<SelveVelMode.LibraryPath>(arr.size());
					for (int i = 0; i < arr.size(); ++i) {
						ObjectNode node = (ObjectNode) arr.get(i);
						list.add(new SelveVelMode.LibraryPath(node));
					}
				} else {
					list = new ArrayList<SelveVelMode.LibraryPath>(0);
				}
			} else {
				list = new ArrayList<SelveVelMode.LibraryPath>(0);
			}
			return list;
		}
	}

	/**
	 * Boolean-result call that reads "ret" and returns false when it is absent.
	 */
	public static class DeletePathFromLibrary extends AbstractCall {

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "SelveVel.DeletePathFromLibrary";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseRet(data);
		}

		protected Boolean parseRet(JsonNode data) {
			return data.has("ret") ? data.get("ret").getBooleanValue() : false;
		}
	}

	/**
	 * Boolean-result call that reads "ret" and returns false when it is absent.
	 */
	public final static class ClearUserLibs extends AbstractCall {

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "SelveVel.ClearUserLibs";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseRet(data);
		}

		protected Boolean parseRet(JsonNode data) {
			return data.has("ret") ? data.get("ret").getBooleanValue() : false;
		}
	}

	/**
	 * Single-value call whose parse hook does not read the response and returns null.
	 */
	public static class Logout extends AbstractCall {

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "SelveVel.LogOut";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseLogoutResult(data);
		}

		protected String parseLogoutResult(JsonNode data) {
			return null;
		}
	}

	/**
	 * Boolean-result call that reads "ret" and returns false when it is absent.
	 */
	public static class LogoutRss extends AbstractCall {

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "SelveVel.LogoutRss";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseRet(data);
		}

		protected Boolean parseRet(JsonNode data) {
			return data.has("ret") ? data.get("ret").getBooleanValue() : false;
		}
	}

	/**
	 * Boolean-result call that reads "ret" and returns false when it is absent.
	 */
	public static class StartScan extends AbstractCall {

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "SelveVel.StartScan";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseRet(data);
		}

		protected Boolean parseRet(JsonNode data) {
			return data.has("ret") ? data.get("ret").getBooleanValue() : false;
		}
	}

	/**
	 * Boolean-result call that reads "ret" and returns false when it is absent.
	 */
	public static class DeleteVideoFile extends AbstractCall {

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "SelveVel.DeleteVideoFile";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseRet(data);
		}

		protected Boolean parseRet(JsonNode data) {
			return data.has("ret") ? data.get("ret").getBooleanValue() : false;
		}
	}

	/**
	 * Boolean-result call that reads "ret" and returns false when it is absent.
	 */
	public static class DeleteVideoItems extends AbstractCall {

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "SelveVel.DeleteVideoItems";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseRet(data);
		}

		protected Boolean parseRet(JsonNode data) {
			return data.has("ret") ? data.get("ret").getBooleanValue() : false;
		}
	}


	/**
	 * List call whose two hooks both read the "data" array. They differ only in which
	 * PromotionInfo constructor they use.
	 */
	public static class GetPromotionInfos extends AbstractCall<SelveVelMode.PromotionInfo> {

		@Override
		protected boolean returnsList() { return true; }

		@Override
		public String getName() {
			return "SelveVel.GetPromotionInfos";
		}

		@Override
		protected ArrayList<SelveVelMode.PromotionInfo> parseMany(JsonNode data) {
			ArrayNode arr = getArrayNode(data, "data");
			ArrayList<SelveVelMode.PromotionInfo> list;
			if (arr != null) {
				list = new ArrayList<SelveVelMode.PromotionInfo>(arr.size());
				for (int i = 0; i < arr.size(); ++i) {
					ObjectNode node = (ObjectNode) arr.get(i);
					list.add(new SelveVelMode.PromotionInfo(node));
				}
			} else {
				list = new ArrayList<SelveVelMode.PromotionInfo>(0);
			}
			return list;
		}

		@Override
		protected ArrayList<SelveVelMode.PromotionInfo> parseCloudMany(JsonNode data) {
			ArrayNode arr = getArrayNode(data, "data");
			ArrayList<SelveVelMode.PromotionInfo> list;
			if (arr != null) {
				list = new ArrayList<SelveVelMode.PromotionInfo>(arr.size());
				for (int i = 0; i < arr.size(); ++i) {
					ObjectNode node = (ObjectNode) arr.get(i);
					list.add(new SelveVelMode.PromotionInfo(node, true));
				}
			} else {
				list = new ArrayList<SelveVelMode.PromotionInfo>(0);
			}
			return list;
		}
	}

	/**
	 * Single-value call whose result is an OrderInfo, built only from a successful response.
	 */
	public static class GetOrderInfo extends AbstractCall {

		@Override
		protected boolean returnsList() {
			return false;
		}

		@Override
		public String getName() {
			return "SelveVel.GetOrderInfo";
		}

		@Override
		protected Object parseCloudOne(JsonNode data) {
			return parseOrderInfo(data);
		}

		/**
		 * Three things must hold for a result: a non-null node, a "cscode" of 0 and a non-null
		 * "data" object. For example {"cscode":0,"data":{...}} yields a model, while
		 * {"cscode":1,"data":{...}} or {"cscode":0} yields null. The data node must be an object,
		 * or the cast fails.
		 */
		protected SelveVelMode.OrderInfo parseOrderInfo(JsonNode data) {
			if (null != data && data.has("cscode")
					&& Integer.valueOf(data.get("cscode").getIntValue()) == 0) {
				ObjectNode dataNode = (ObjectNode) data.get("data");
				if (null != dataNode) {
					return new SelveVelMode.OrderInfo(
							dataNode);
				}
			}
			return null;
		}
	}

	/**
	 * Single-value call with the same success rule as GetOrderInfo, except that the model is a
	 * WarrantyPeriod.
	 */
	public static class GetWarrantyPeriod extends AbstractCall {

		@Override
		protected boolean returnsList() {
			return false;
		}

		@Override
		public String getName() {
			return "SelveVel.GetWarrantyPeriod";
		}

		@Override
		protected Object parseCloudOne(JsonNode data) {
			return parseWarrantyPeriod(data);
		}

		/**
		 * Returns null unless cscode is 0 and the "data" object is present. For example
		 * {"cscode":2} yields null.
		 */
		protected SelveVelMode.WarrantyPeriod parseWarrantyPeriod(JsonNode data) {
			if (null != data && data.has("cscode")
					&& Integer.valueOf(data.get("cscode").getIntValue()) == 0) {
				ObjectNode dataNode = (ObjectNode) data.get("data");
				if (null != dataNode) {
					return new SelveVelMode.WarrantyPeriod(
							dataNode);
				}
			}
			return null;
		}
	}

	/**
	 * Single-value call with a cscode check like GetOrderInfo, except that the model is an
	 * ExpirationDate.
	 */
	public static class GetExpirationDate extends AbstractCall {

		@Override
		protected boolean returnsList() {
			return false;
		}

		@Override
		public String getName() {
			return "SelveVel.GetExpirationDate";
		}

		@Override
		protected Object parseCloudOne(JsonNode data) {
			return parseExpirationDate(data);
		}

		/**
		 * Only the cscode check guards the result here. With {"cscode":0} and no "data" field, a
		 * null node is passed to the ExpirationDate constructor instead of returning null.
		 */
		protected SelveVelMode.ExpirationDate parseExpirationDate(JsonNode data) {
			if (null != data && data.has("cscode")
					&& Integer.valueOf(data.get("cscode").getIntValue()) == 0) {
				ObjectNode dataNode = (ObjectNode) data.get("data");
				return new SelveVelMode.ExpirationDate(
						dataNode);
			}
			return null;
		}
	}

	/**
	 * Sends the same remote method name as GetAuthUserInfo and IsHua, but keeps only the "token"
	 * field of the reply.
	 */
	public static class GetToken extends AbstractCall {

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "SelveVel.GetAuthUserInfo";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseToken(data);
		}

		/**
		 * Returns the token text, or null when the node is null, the field is missing or the value
		 * is not a string.
		 */
		protected String parseToken(JsonNode data) {
			return data != null && data.has("token") ? data.get("token").getTextValue() : null;
		}
	}

	/**
	 * Shares the remote method name with GetToken and GetAuthUserInfo and reads the "license_hs"
	 * flag from the same reply.
	 */
	public static class IsHua extends AbstractCall {

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "SelveVel.GetAuthUserInfo";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseHuaLicense(data);
		}

		/**
		 * Returns false when the node is null, when "license_hs" is missing or when its value is
		 * not a JSON boolean. The result is never null.
		 */
		protected Boolean parseHuaLicense(JsonNode data) {
			return data != null && data.has("license_hs") ? data.get("license_hs").getBooleanValue() : false;
		}
	}

	/**
	 * Reads the system setting named by the "key" parameter and reports whether its value selects
	 * TCP.
	 */
	public static class IsTCP extends AbstractCall {

		/**
		 * Each new instance requests the setting "play.protocol" through the "key" parameter. The
		 * constructor is the only place this parameter is set.
		 */
		public IsTCP() {
			addParameter("key", "play.protocol");
		}

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "SelveVel.GetSystemSetting";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseIsTcp(data);
		}

		/**
		 * Starts from false and changes only when ret is true and "val" holds non-empty text. The
		 * text is trimmed and lower-cased with the default locale before it is compared, so " TCP
		 * " yields true and "udp" yields false. The node passed in must be non-null.
		 */
		protected Boolean parseIsTcp(JsonNode data) {
			Boolean isTcp = false;
			if(data.has("ret") && data.get("ret").getBooleanValue()) {
				if(data.has("val")) {
					String playProtocol = data.get("val").getTextValue();
					if(TextUtils.isEmpty(playProtocol)) {
						isTcp = false;
					} else {
						isTcp = "tcp".equals(playProtocol.trim().toLowerCase(Locale.getDefault()));
					}
				}
			}
			return isTcp;
		}
	}

	/**
	 * Single-value call that returns the numeric "idfile" for a path.
	 */
	public static class GetIdFileByPath extends AbstractCall {

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "SelveVel.GetIdFileByPath";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseIdFile(data);
		}

		/**
		 * Returns null for a null node or a missing "idfile". Otherwise it returns the field's int
		 * value, which Jackson reads as 0 when the value is not numeric.
		 */
		protected Integer parseIdFile(JsonNode data) {
			Integer idFile = null;
			if(data != null && data.has("idfile")) {
				idFile = data.get("idfile").getIntValue();
				if(idFile != null) {
					return idFile;
				}
			}
			return null;
		}
	}

	/**
	 * Single-value call that returns the library id when the server reports the disc library as
	 * present.
	 */
	public static class IsDiscLibrary extends AbstractCall {

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "SelveVel.IsDiscLibrary";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseLibraryId(data);
		}

		/**
		 * The result comes from a ternary whose branches are an int and the null literal, so it is
		 * an Integer and can be null. A true ret returns the "LibraryId" value, and a false or
		 * missing ret returns null. With ret true, "LibraryId" must exist, because its get result
		 * is not checked.
		 */
		protected Integer parseLibraryId(JsonNode data) {
			return data.has("ret") && data.get("ret").getBooleanValue()
					? data.get("LibraryId").getIntValue()
					: null;
		}
	}

	/**
	 * Boolean-result call that also accepts a null node or a JSON null reply and returns false for
	 * both.
	 */
	public static class IsValidDiscLibrary extends AbstractCall {

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "SelveVel.IsValidDiscLibrary";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseRet(data);
		}

		/**
		 * Returns false for Java null, for a NullNode or for a missing ret, and otherwise returns
		 * ret's boolean value. For example a JSON null body yields false, and {"ret":true} yields
		 * true.
		 */
		protected Boolean parseRet(JsonNode data) {
			return data != null && !(data instanceof NullNode)
					? (!data.isNull() && data.has("ret") ? data.get("ret").getBooleanValue() : false)
					: false;
		}
	}

	/**
	 * Boolean-result call that uses the same null-tolerant ret check as IsValidDiscLibrary.
	 */
	public static class DeleteDiscLibrary extends AbstractCall {

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "SelveVel.DeleteDiscLibrary";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseRet(data);
		}

		protected Boolean parseRet(JsonNode data) {
			return data != null && !(data instanceof NullNode)
					? (!data.isNull() && data.has("ret") ? data.get("ret").getBooleanValue() : false)
					: false;
		}
	}

	/**
	 * Single-value call that packs the reply's library id and success flag into a
	 * DiscLibraryResult.
	 */
	public static class DiscLibraryOn extends AbstractCall {

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "SelveVel.DiscLibraryOn";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseDiscLibraryResult(data);
		}

		/**
		 * Fields that are missing fall back to defaults: libraryId becomes -1 and success becomes
		 * false. For example {"ret":true} gives libraryId -1 and success true. The node passed in
		 * must be non-null.
		 */
		protected DiscLibraryResult parseDiscLibraryResult(JsonNode data) {
			DiscLibraryResult result = new DiscLibraryResult();
			result.libraryId = data.has("LibraryId") ? data.get("LibraryId").getIntValue() : -1;
			result.success = data.has("ret") ? data.get("ret").getBooleanValue() : false;
			return result;
		}
	}


	/**
	 * Boolean-result call whose result has three states: true, false, or null when "ret" is
	 * absent.
	 */
	public static class DiscLibraryOff extends AbstractCall {

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "SelveVel.DiscLibraryOff";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseRet(data);
		}

		/**
		 * Unlike the false-defaulting variants above, a missing ret gives null here, so callers
		 * can tell "no flag" from "false". The node passed in must be non-null.
		 */
		protected Boolean parseRet(JsonNode data) {
			return data.has("ret") ? data.get("ret").getBooleanValue() : null;
		}
	}

	/**
	 * Single-value call like DiscLibraryOn that also records the server's "code" in the
	 * DiscLibraryResult.
	 */
	public static class CreateDiscLibrary extends AbstractCall {

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "SelveVel.CreateDiscLibrary";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseDiscLibraryResult(data);
		}

		/**
		 * The defaults are libraryId -1, success false and code 0. For example
		 * {"ret":false,"code":3} gives libraryId -1, success false and code 3.
		 */
		protected DiscLibraryResult parseDiscLibraryResult(JsonNode data) {
			DiscLibraryResult result = new DiscLibraryResult();
			result.libraryId = data.has("LibraryId") ? data.get("LibraryId").getIntValue() : -1;
			result.success = data.has("ret") ? data.get("ret").getBooleanValue() : false;
			result.code = data.has("code") ? data.get("code").getIntValue() : 0;
			return result;
		}
	}

	/**
	 * List call that returns the tag ordering as SelveVelMode.TagsOrder models.
	 */
	public static class GetTagsOrder extends AbstractCall<SelveVelMode.TagsOrder> {

		@Override
		protected boolean returnsList() { return true; }

		@Override
		public String getName() {
			return "SelveVel.GetTagsOrder";
		}

		@Override
		protected ArrayList<SelveVelMode.TagsOrder> parseMany(JsonNode data) {
			ArrayList<SelveVelMode.TagsOrder> lists;
			boolean ret = data.has("ret") ? data.get("ret").getBooleanValue() : false;
			if (ret) {
				ArrayNode order = getArrayNode(data, "order");
				if (order != null) {
					lists = new ArrayList<SelveVelMode.TagsOrder>(order.size());
					for (int i = 0; i < order.size(); i++) {
						ObjectNode data2 = (ObjectNode) order.get(i);
						lists.add(new SelveVelMode.TagsOrder(data2));
					}
				} else {
					lists = new ArrayList<SelveVelMode.TagsOrder>(0);
				}
			} else {
				lists = null;
			}
			return lists;
		}
	}

	/**
	 * Single-value call that wraps the whole reply in an UpgradeState model. A null node yields
	 * null.
	 */
	public static class Upgrade_GetState extends AbstractCall {

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "SelveVel.Upgrade_GetState";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseUpgradeState(data);
		}

		protected SelveVelMode.UpgradeState parseUpgradeState(JsonNode data) {
			return data != null ? new SelveVelMode.UpgradeState(data) : null;
		}
	}

	/**
	 * Boolean-result call that reads "ret" and returns false when it is absent.
	 */
	public static class Upgrade_Download extends AbstractCall {

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "SelveVel.Upgrade_Download";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseResult(data);
		}

		protected Boolean parseResult(JsonNode data) {
			return data.has("ret") ? data.get("ret").getBooleanValue() : false;
		}
	}

	/**
	 * Boolean-result call that reads its flag from "result", not from "ret".
	 */
	public static class Upgrade_Install extends AbstractCall {

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "SelveVel.Upgrade_Install";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseResult(data);
		}

		/**
		 * Returns false when "result" is missing or when its value is not a JSON boolean. For
		 * example {"ret":true} yields false here.
		 */
		protected Boolean parseResult(JsonNode data) {
			return data.has("result") ? data.get("result").getBooleanValue() : false;
		}
	}

	/**
	 * Boolean-result call whose parser also copes with a JSON null reply.
	 */
	public static class ClearHistoryDownload extends AbstractCall {

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "TDDownload.ClearHistoryDownload";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseRet(data);
		}

		/**
		 * A NullNode reply yields false before the ret lookup. The node passed in must still be a
		 * Java object and not null.
		 */
		protected Boolean parseRet(JsonNode data) {
			return !data.isNull() && data.has("ret") ? data.get("ret").getBooleanValue() : false;
		}
	}

	/**
	 * Single-value call that wraps the whole reply in a SourceModel.AddNetDirectoryResult, or
	 * returns null for a null node.
	 */
	public static class AddNetDirectory extends AbstractCall {

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "SelveVel.AddNetDirectory";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseAddNetDirectoryResult(data);
		}

		protected SourceModel.AddNetDirectoryResult parseAddNetDirectoryResult(JsonNode data) {
			return data != null ? new SourceModel.AddNetDirectoryResult(data) : null;
		}
	}

	/**
	 * Single-value call that returns the server's current time from properties.currtime.
	 */
	public static class UpdateNewDownloadTime extends AbstractCall {

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "TDDownload.UpdateNewDownloadTime";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseCurrentTime(data);
		}

		/**
		 * Returns null when the node is null or when "properties" is missing. Once "properties"
		 * exists, "currtime" must also exist, because its get result is not checked. The int
		 * branch is boxed, so the method returns an Integer.
		 */
		protected Integer parseCurrentTime(JsonNode data) {
			return data != null && data.has("properties") ? data.get("properties").get("currtime").getIntValue() : null;
		}
	}

	/**
	 * Overrides both single-value hooks, and each reads the count from a different place in the
	 * reply.
	 */
	public static class GetNewDownloadCount extends AbstractCall {

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "TDDownload.GetNewDownloadCount";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseCount(data);
		}

		@Override
		protected Object parseCloudOne(JsonNode data) {
			return parseNewCount(data);
		}

		/**
		 * The parseOne path reads a top-level "count". For example {"count":4} yields 4, and a
		 * reply without the field yields null.
		 */
		protected Integer parseCount(JsonNode data) {
			return data != null && data.has("count") ? data.get("count").getIntValue() : null;
		}
		/**
		 * The parseCloudOne path reads subjects.Newcount instead. For example
		 * {"subjects":{"Newcount":2}} yields 2, and a reply missing either level yields null.
		 */
		protected Integer parseNewCount(JsonNode data) {
			Integer count = null;
			if(data != null && data.has("subjects")) {
				JsonNode subjects = data.get("subjects");
				if(subjects != null && subjects.has("Newcount")) {
					count = subjects.get("Newcount").getIntValue();
				}
			}
			return count;
		}
	}


	/**
	 * Single-value call that wraps the whole auth reply in an AuthUserInfo model. GetToken and
	 * IsHua send the same remote method but keep only one field each.
	 */
	public static class GetAuthUserInfo extends AbstractCall {

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "SelveVel.GetAuthUserInfo";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseAuthUserInfo(data);
		}

		protected SelveVelMode.AuthUserInfo parseAuthUserInfo(JsonNode data) {
			return data != null ? new SelveVelMode.AuthUserInfo(data) : null;
		}
	}

	/**
	 * Single-value call that returns the integer "code" of the reply, or null when the node or the
	 * field is missing.
	 */
	public static class GetTokenStatus extends AbstractCall {

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "SelveVel.GetTokenStatus";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseCode(data);
		}

		protected Integer parseCode(JsonNode data) {
			return data != null && data.has("code") ? data.get("code").getIntValue() : null;
		}
	}

	/**
	 * Single-value call that returns the integer "code" of the reply, or null when the node or the
	 * field is missing.
	 */
	public static class UpdateAgentID extends AbstractCall {

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "SelveVel.UpdateAgentID";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseCode(data);
		}

		protected Integer parseCode(JsonNode data) {
			return data != null && data.has("code") ? data.get("code").getIntValue() : null;
		}
	}

	/**
	 * Single-value call that wraps the whole reply in a LoginWithTokenResult, or returns null for
	 * a null node.
	 */
	public static class LoginWithToken extends AbstractCall {

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "SelveVel.LoginWithToken";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseLoginResult(data);
		}

		protected SelveVelMode.LoginWithTokenResult parseLoginResult(JsonNode data) {
			return data != null ? new SelveVelMode.LoginWithTokenResult(data) : null;
		}
	}

	/**
	 * List call whose two hooks read different arrays and pass a different constructor flag.
	 */
	public static class GetScraperModules extends AbstractCall<SelveVelMode.ScraperModules> {

		@Override
		protected boolean returnsList() { return true; }

		@Override
		public String getName() {
			return "SelveVel.GetScraperModules";
		}

		@Override
		protected ArrayList<SelveVelMode.ScraperModules> parseMany(JsonNode data) {
			ArrayList<SelveVelMode.ScraperModules> lists = null;
			ArrayNode modules = getArrayNode(data, "modules");
			if (null != modules) {
				lists = new ArrayList<SelveVelMode.ScraperModules>(modules.size());
				for (int i = 0; i < modules.size(); i++) {
					ObjectNode node = (ObjectNode) modules.get(i);
					lists.add(new SelveVelMode.ScraperModules(node));
				}
			} else {
				lists = new ArrayList<SelveVelMode.ScraperModules>(0);
			}
			return lists;
		}

		@Override
		protected ArrayList<SelveVelMode.ScraperModules> parseCloudMany(JsonNode data) {
			ArrayList<SelveVelMode.ScraperModules> lists = null;
			ArrayNode subjects = getArrayNode(data, "subjects");
			if (null != subjects) {
				lists = new ArrayList<SelveVelMode.ScraperModules>(subjects.size());
				for (int i = 0; i < subjects.size(); i++) {
					ObjectNode node = (ObjectNode) subjects.get(i);
					lists.add(new SelveVelMode.ScraperModules(node, true));
				}
			} else {
				lists = new ArrayList<SelveVelMode.ScraperModules>(0);
			}
			return lists;
		}
	}

	/**
	 * List call that maps each "subjects" object to an RssItem, always using the two-argument
	 * constructor with true.
	 */
	public static class GetRssItems extends AbstractCall<SelveVelMode.RssItem> {

		@Override
		protected boolean returnsList() { return true; }

		@Override
		public String getName() {
			return "TDDownload.GetRssItems";
		}

		@Override
		protected ArrayList<SelveVelMode.RssItem> parseCloudMany(JsonNode data) {
			ArrayList<SelveVelMode.RssItem> lists = null;
			ArrayNode arr = getArrayNode(data, "subjects");
			if (null != arr) {
				lists = new ArrayList<SelveVelMode.RssItem>(arr.size());
				for (int i = 0; i < arr.size(); i++) {
					ObjectNode node = (ObjectNode) arr.get(i);
					lists.add(new SelveVelMode.RssItem(node, true));
				}
			} else {
				lists = new ArrayList<SelveVelMode.RssItem>(0);
			}
			return lists;
		}
	}

	/**
	 * List call that maps each "subjects" object to an RssFeed, always using the two-argument
	 * constructor with true.
	 */
	public static class GetRssFeed extends AbstractCall<SelveVelMode.RssFeed> {

		@Override
		protected boolean returnsList() { return true; }

		@Override
		public String getName() {
			return "TDDownload.GetRssFeeds";
		}

		@Override
		protected ArrayList<SelveVelMode.RssFeed> parseCloudMany(JsonNode data) {
			ArrayList<SelveVelMode.RssFeed> lists = null;
			ArrayNode arr = getArrayNode(data, "subjects");
			if (null != arr) {
				lists = new ArrayList<SelveVelMode.RssFeed>(arr.size());
				for (int i = 0; i < arr.size(); i++) {
					ObjectNode node = (ObjectNode) arr.get(i);
					lists.add(new SelveVelMode.RssFeed(node, true));
				}
			} else {
				lists = new ArrayList<SelveVelMode.RssFeed>(0);
			}
			return lists;
		}
	}

	/**
	 * Single-value call that builds an RssItemState from the reply's "state" child.
	 */
	public static class GetRssItemState extends AbstractCall {

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "TDDownload.GetRssItemState";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseRssItemState(data);
		}

		/**
		 * Only the presence of "ret" is checked, not its value, so {"ret":false,"state":{...}}
		 * still builds a model. A reply without ret yields null.
		 */
		protected SelveVelMode.RssItemState parseRssItemState(JsonNode data) {
			return data.has("ret") ? new SelveVelMode.RssItemState(getChild(data, "state")) : null;
		}
	}

	public static class AddTorrent extends AbstractCall {

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "TDDownload.AddTorrent";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseRet(data);
		}

		protected Boolean parseRet(JsonNode data) {
			return data.has("ret") ? data.get("ret").getBooleanValue() : null;
		}
	}

	/**
	 * Overrides both single-value hooks, and both build a Torrents model but from different
	 * inputs.
	 */
	public static class GetTorrents extends AbstractCall {

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "TDDownload.GetTorrents";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseTorrents(data);
		}

		@Override
		protected Object parseCloudOne(JsonNode data) {
			return parseSubjectTorrents(data);
		}

		/**
		 * The parseOne path hands the whole reply to the one-argument Torrents constructor without
		 * any checks.
		 */
		protected SelveVelMode.Torrents parseTorrents(JsonNode data) {
			return new SelveVelMode.Torrents(data);
		}

		/**
		 * The parseCloudOne path returns null when "subjects" is absent. Otherwise it passes the
		 * whole node, not the subjects child, to the two-argument constructor with true.
		 */
		protected SelveVelMode.Torrents parseSubjectTorrents(JsonNode data) {
			return data.has("subjects") ? new SelveVelMode.Torrents(data, true) : null;
		}
	}

	/**
	 * Boolean-result call that returns null when "ret" is absent.
	 */
	public static class StartDownload extends AbstractCall {

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "TDDownload.StartTorrent";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseRet(data);
		}

		protected Boolean parseRet(JsonNode data) {
			return data.has("ret") ? data.get("ret").getBooleanValue() : null;
		}
	}

	/**
	 * Boolean-result call that returns null when "ret" is absent.
	 */
	public static class StartDownloadNow extends AbstractCall {

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "TDDownload.StartTorrentNow";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseRet(data);
		}

		protected Boolean parseRet(JsonNode data) {
			return data.has("ret") ? data.get("ret").getBooleanValue() : null;
		}
	}

	/**
	 * Boolean-result call that returns null when "ret" is absent.
	 */
	public static class StopDownload extends AbstractCall {

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "TDDownload.StopTorrent";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseRet(data);
		}

		protected Boolean parseRet(JsonNode data) {
			return data.has("ret") ? data.get("ret").getBooleanValue() : null;
		}
	}

	/**
	 * Boolean-result call that returns null when "ret" is absent.
	 */
	public static class RemoveDownload extends AbstractCall {

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "TDDownload.RemoveTorrent";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseRet(data);
		}

		protected Boolean parseRet(JsonNode data) {
			return data.has("ret") ? data.get("ret").getBooleanValue() : null;
		}
	}

	/**
	 * Boolean-result call that returns null when "ret" is absent.
	 */
	public static class RestartTR extends AbstractCall {

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "TDDownload.RestartTR";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseRet(data);
		}

		protected Boolean parseRet(JsonNode data) {
			return data.has("ret") ? data.get("ret").getBooleanValue() : null;
		}
	}

	/**
	 * Boolean-result call whose constructor fills in all four request parameters, so a fully
	 * described request needs no further setup.
	 */
	public static class SetSpeedLimit extends AbstractCall {

		/**
		 * The Java argument enable is sent under the key "enabled", and speed is sent under
		 * "speedKB". The id argument is a boxed Integer, so a null id is handed to addParameter as
		 * it is.
		 */
		public SetSpeedLimit(String type, Integer id, boolean enable, int speed) {
			addParameter("type", type);
			addParameter("id", id);
			addParameter("enabled", enable);
			addParameter("speedKB", speed);
		}

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "TDDownload.SetSpeedLimit";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseRet(data);
		}

		/**
		 * Returns true or false from "ret", or null when the field is absent.
		 */
		protected Boolean parseRet(JsonNode data) {
			return data.has("ret") ? data.get("ret").getBooleanValue() : null;
		}
	}

	/**
	 * Single-value call that wraps the whole reply in a DownloadSettingMode without any checks.
	 */
	public static class GetSettings extends AbstractCall {

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "TDDownload.GetSettings";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseDownloadSettings(data);
		}

		protected SelveVelMode.DownloadSettingMode parseDownloadSettings(JsonNode data) {
			return new SelveVelMode.DownloadSettingMode(data);
		}
	}

	/**
	 * Single-value call that wraps the whole reply in a TorrentStats model without any checks.
	 */
	public static class GetTorrentStats extends AbstractCall {

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "TDDownload.GetTorrentStats";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseTorrentStats(data);
		}

		protected SelveVelMode.TorrentStats parseTorrentStats(JsonNode data) {
			return new SelveVelMode.TorrentStats(data);
		}
	}

	/**
	 * Boolean-result call that returns null when "ret" is absent.
	 */
	public static class EditRssFeed extends AbstractCall {

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "TDDownload.EditRssFeed";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseRet(data);
		}

		protected Boolean parseRet(JsonNode data) {
			return data.has("ret") ? data.get("ret").getBooleanValue() : null;
		}
	}

	/**
	 * Boolean-result call that returns null when "ret" is absent.
	 */
	public static class EnableRssFeed extends AbstractCall {

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "TDDownload.EnableRssFeed";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseRet(data);
		}

		protected Boolean parseRet(JsonNode data) {
			return data.has("ret") ? data.get("ret").getBooleanValue() : null;
		}
	}

	/**
	 * Boolean-result call that returns null when "ret" is absent.
	 */
	public static class RemoveRssFeed extends AbstractCall {

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "TDDownload.RemoveRssFeed";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseRet(data);
		}

		protected Boolean parseRet(JsonNode data) {
			return data.has("ret") ? data.get("ret").getBooleanValue() : null;
		}
	}

	/**
	 * Boolean-result call that returns null when "ret" is absent.
	 */
	public static class UpdateRssFeed extends AbstractCall {

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "TDDownload.UpdateRssFeed";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseRet(data);
		}

		protected Boolean parseRet(JsonNode data) {
			return data.has("ret") ? data.get("ret").getBooleanValue() : null;
		}
	}

	/**
	 * Boolean-result call that returns null when "ret" is absent.
	 */
	public static class AddRssFeed extends AbstractCall {

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "TDDownload.AddRssFeed";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseRet(data);
		}

		protected Boolean parseRet(JsonNode data) {
			return data.has("ret") ? data.get("ret").getBooleanValue() : null;
		}
	}

	/**
	 * Boolean-result call that returns null when "ret" is absent.
	 */
	public static class SetRssReader extends AbstractCall {

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "TDDownload.SetRssReader";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseRet(data);
		}

		protected Boolean parseRet(JsonNode data) {
			return data.has("ret") ? data.get("ret").getBooleanValue() : null;
		}
	}

	/**
	 * List call that returns the tracker entries of a torrent as SelveVelMode.Trackers models.
	 */
	public static class GetTorrentTrackers extends AbstractCall<SelveVelMode.Trackers> {

		@Override
		protected boolean returnsList() { return true; }

		@Override
		public String getName() {
			return "TDDownload.GetTorrentTrackers";
		}

		@Override
		protected ArrayList<SelveVelMode.Trackers> parseMany(JsonNode data) {
			ArrayList<SelveVelMode.Trackers> lists = null;

			if (null == data) {
				lists = new ArrayList<SelveVelMode.Trackers>(0);
			} else {
				boolean ret = data.get("ret").getBooleanValue();
				if (ret) {
					ArrayNode trackers = getArrayNode(data, "trackers");
					if (null != trackers) {
						lists = new ArrayList<SelveVelMode.Trackers>(trackers.size());
						for (int i = 0; i < trackers.size(); i++) {
							ObjectNode node = (ObjectNode) trackers.get(i);
							lists.add(new SelveVelMode.Trackers(node));
						}

					} else {
						lists = new ArrayList<SelveVelMode.Trackers>(0);
					}
				} else {
					lists = new ArrayList<SelveVelMode.Trackers>(0);
				}
			}
			return lists;
		}
	}

	/**
	 * Boolean-result call that returns null when "ret" is absent.
	 */
	public static class TorrentReAnnounce extends AbstractCall {

		@Override
		protected boolean returnsList() {
			return false;
		}

		@Override
		public String getName() {
			return "TDDownload.TorrentReAnnounce";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseRet(data);
		}

		protected Boolean parseRet(JsonNode data) {
			return data.has("ret") ? data.get("ret").getBooleanValue() : null;
		}
	}

	/**
	 * Single-value call that builds a ScraperState from the reply's "total" object.
	 */
	public static class GetCurrentScraperState extends AbstractCall {

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "SelveVel.GetCurrentScraperState";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseScraperState(data);
		}

		/**
		 * Returns null for a null node or a missing "total". When "total" is present it must be a
		 * JSON object, or the cast fails.
		 */
		protected SelveVelMode.ScraperState parseScraperState(JsonNode data) {
			ObjectNode total = null;
			if (null != data && data.has("total")) {
				total = (ObjectNode) data.get("total");
				return new SelveVelMode.ScraperState(total);
			}
			return null;
		}
	}

	/**
	 * List call that maps each element of the "seasons" array to an EpisondesData model.
	 */
	public static class GetEpisodes extends AbstractCall<SelveVelMode.EpisondesData> {

		@Override
		protected boolean returnsList() { return true; }

		@Override
		public String getName() {
			return "VideoLibrary.GetEpisodes";
		}

		@Override
		protected ArrayList<SelveVelMode.EpisondesData> parseMany(JsonNode data) {
			ArrayNode seasons = getArrayNode(data, "seasons");
			ArrayList<SelveVelMode.EpisondesData> lists;
			if (null != seasons) {
				lists = new ArrayList<SelveVelMode.EpisondesData>(seasons.size());
				for (int i = 0; i < seasons.size(); i++) {
					ObjectNode node = (ObjectNode) seasons.get(i);
					lists.add(new SelveVelMode.EpisondesData(node));
				}

			} else {
				lists = new ArrayList<SelveVelMode.EpisondesData>(0);
			}

			return lists;
		}
	}

	/**
	 * List call that maps each object in "items" to a Playlist model. GetMKUPlaylist sends the
	 * same remote method but maps the items to TvShowSegment.
	 */
	public static class GetPlayList extends AbstractCall<SelveVelMode.Playlist> {

		@Override
		protected boolean returnsList() { return true; }

		@Override
		public String getName() {
			return "SelveVel.GetPlaylist";
		}

		@Override
		protected ArrayList<SelveVelMode.Playlist> parseMany(JsonNode data) {
			ArrayList<SelveVelMode.Playlist> lists = null;
			ArrayNode items = getArrayNode(data, "items");
			if (null != items) {
				lists = new ArrayList<SelveVelMode.Playlist>(items.size());
				for (int i = 0; i < items.size(); i++) {
					ObjectNode node = (ObjectNode) items.get(i);
					lists.add(new SelveVelMode.Playlist(node));
				}
			} else {
				lists = new ArrayList<SelveVelMode.Playlist>(0);
			}

			return lists;
		}
	}

	/**
	 * Single-value call that returns channel player info on success. On failure it stores an error
	 * code on the instance instead of returning one.
	 */
	public static class GetChannel extends AbstractCall {

		/**
		 * Written only on the failure branch of parsePlayerInfo. It is -1 when the reply has no
		 * "errortype". A later successful parse does not reset it, so it keeps the last failure
		 * code, or 0 before any failure.
		 */
		public int errorType;

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "GetChannel";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parsePlayerInfo(data);
		}

		/**
		 * A non-null reply must carry "flag". When flag is true, the "ret" child becomes the
		 * PlayerInfo. When it is false, null is returned and errorType is set. For example
		 * {"flag":false,"errortype":5} gives null and errorType 5. A null node returns null and
		 * leaves errorType as it was.
		 */
		protected SelveVelMode.PlayerInfo parsePlayerInfo(JsonNode data) {
			SelveVelMode.PlayerInfo info = null;
			if(null != data) {
				if (data.get("flag").getBooleanValue()) {
					info = new SelveVelMode.PlayerInfo(data.get("ret"));
				} else {
					errorType = !data.has("errortype")? -1: data.get("errortype").getIntValue();
				}
			}
			return info;
		}
	}

	/**
	 * List call that reads the subtitle list from inside the reply's "ret" object.
	 */
	public static class GetSubtitles extends AbstractCall<SelveVelMode.Subtitles> {

		@Override
		protected boolean returnsList() { return true; }

		@Override
		public String getName() {
			return "GetSubtitles";
		}

		@Override
		protected ArrayList<SelveVelMode.Subtitles> parseMany(JsonNode data) {
			ArrayNode arr = getArrayNode(data.get("ret"), "subtitles");
			ArrayList<SelveVelMode.Subtitles> list;
			if (null != arr) {
				list = new ArrayList<SelveVelMode.Subtitles>(arr.size());
				for (int i = 0; i < arr.size(); ++i) {
					ObjectNode node = (ObjectNode) arr.get(i);
					list.add(new SelveVelMode.Subtitles(node));
				}
			} else {
				list = new ArrayList<SelveVelMode.Subtitles>(0);
			}
			return list;
		}
	}

	/**
	 * List call whose two hooks are identical: both map each object in "result" to an AppInfoByTv.
	 */
	public static class getAppInfosByTv extends AbstractCall<SelveVelMode.AppInfoByTv> {

		@Override
		protected boolean returnsList() { return true; }

		@Override
		public String getName() {
			return "getAppInfosByTv";
		}

		@Override
		protected ArrayList<SelveVelMode.AppInfoByTv> parseCloudMany(JsonNode data) {
			ArrayNode result = getArrayNode(data, "result");
			ArrayList<SelveVelMode.AppInfoByTv> list;
			if (null != result) {
				list = new ArrayList<SelveVelMode.AppInfoByTv>(result.size());
				for (int i = 0; i < result.size(); ++i) {
					ObjectNode node = (ObjectNode) result.get(i);
					list.add(new SelveVelMode.AppInfoByTv(node));
				}
			} else {
				list = new ArrayList<SelveVelMode.AppInfoByTv>(0);
			}
			return list;
		}

		@Override
		protected ArrayList<SelveVelMode.AppInfoByTv> parseMany(JsonNode data) {
			ArrayNode result = getArrayNode(data, "result");
			ArrayList<SelveVelMode.AppInfoByTv> list;
			if (null != result) {
				list = new ArrayList<SelveVelMode.AppInfoByTv>(result.size());
				for (int i = 0; i < result.size(); ++i) {
					ObjectNode node = (ObjectNode) result.get(i);
					list.add(new SelveVelMode.AppInfoByTv(node));
				}
			} else {
				list = new ArrayList<SelveVelMode.AppInfoByTv>(0);
			}
			return list;
		}
	}

	/**
	 * List call whose two hooks read different array names and use different MediaLibrary
	 * constructors.
	 */
	public static class GetLibraries extends AbstractCall<SelveVelMode.MediaLibrary> {
		/**
		 * Names the array read by parseCloudMany. It is public final, so every instance reads the
		 * same key.
		 */
		public final String subjectsKey = "subjects";

		@Override
		protected boolean returnsList() {
			return true;
		}

		@Override
		public String getName() {
			return "SelveVel.GetLibraries";
		}

		@Override
		protected ArrayList<SelveVelMode.MediaLibrary> parseMany(JsonNode data) {
			ArrayList<SelveVelMode.MediaLibrary> lists;
			if (null == data) {
				lists = new ArrayList<SelveVelMode.MediaLibrary>(0);
			} else {
				boolean ret = data.get("ret").getBooleanValue();
				if (ret) {
					ArrayNode libraries = getArrayNode(data, "libraries");
					if (null != libraries) {
						lists = new ArrayList<SelveVelMode.MediaLibrary>(libraries.size());
						for (int i = 0; i < libraries.size(); i++) {
							ObjectNode node = (ObjectNode) libraries.get(i);
							lists.add(new SelveVelMode.MediaLibrary(node));
						}

					} else {
						lists = new ArrayList<SelveVelMode.MediaLibrary>(0);
					}
				} else {
					lists = new ArrayList<SelveVelMode.MediaLibrary>(0);
				}
			}
			return lists;
		}

		@Override
		protected ArrayList<SelveVelMode.MediaLibrary> parseCloudMany(JsonNode data) {
			ArrayList<SelveVelMode.MediaLibrary> lists;

			if (null == data) {
				lists = new ArrayList<SelveVelMode.MediaLibrary>(0);
			} else {
				ArrayNode arr = getArrayNode(data, subjectsKey);
				if (null != arr) {
					lists = new ArrayList<SelveVelMode.MediaLibrary>(arr.size());
					for (int i = 0; i < arr.size(); i++) {
						ObjectNode node = (ObjectNode) arr.get(i);
						lists.add(new SelveVelMode.MediaLibrary(node, true));
					}
				} else {
					lists = new ArrayList<SelveVelMode.MediaLibrary>(0);
				}
			}

			return lists;
		}
	}

	/**
	 * Follows the same two-hook layout as GetLibraries, except that the model is IntelligentLib.
	 */
	public static class GetIntelligentLib extends AbstractCall<SelveVelMode.IntelligentLib> {

		/**
		 * Names the array read by parseCloudMany. The parseMany hook does not use it.
		 */
		public final String subjectsKey = "subjects";

		@Override
		protected boolean returnsList() {
			return true;
		}

		@Override
		public String getName() {
			return "SelveVel.GetIntelligentLib";
		}

		@Override
		protected ArrayList<SelveVelMode.IntelligentLib> parseMany(JsonNode data) {
			ArrayList<SelveVelMode.IntelligentLib> lists;
			if (null == data) {
				lists = new ArrayList<SelveVelMode.IntelligentLib>(0);
			} else {
				boolean ret = data.get("ret").getBooleanValue();
				if (ret) {
					ArrayNode subjects = getArrayNode(data, "GetIntelligentLib");
					if (null != subjects) {
						lists = new ArrayList<SelveVelMode.IntelligentLib>(subjects.size());
						for (int i = 0; i < subjects.size(); i++) {
							ObjectNode node = (ObjectNode) subjects.get(i);
							lists.add(new SelveVelMode.IntelligentLib(node));
						}

					} else {
						lists = new ArrayList<SelveVelMode.IntelligentLib>(0);
					}
				} else {
					lists = new ArrayList<SelveVelMode.IntelligentLib>(0);
				}
			}
			return lists;
		}

		@Override
		protected ArrayList<SelveVelMode.IntelligentLib> parseCloudMany(JsonNode data) {
			ArrayList<SelveVelMode.IntelligentLib> lists;

			if (null == data) {
				lists = new ArrayList<SelveVelMode.IntelligentLib>(0);
			} else {
				ArrayNode arr = getArrayNode(data, subjectsKey);
				if (null != arr) {
					lists = new ArrayList<SelveVelMode.IntelligentLib>(arr.size());
					for (int i = 0; i < arr.size(); i++) {
						ObjectNode node = (ObjectNode) arr.get(i);
						lists.add(new SelveVelMode.IntelligentLib(node, true));
					}
				} else {
					lists = new ArrayList<SelveVelMode.IntelligentLib>(0);
				}
			}

			return lists;
		}
	}

	/**
	 * Single-value call that wraps the whole reply in a MediaLibraryDetail, or returns null for a
	 * null node.
	 */
	public static class GetLibraryDetail extends AbstractCall {

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "SelveVel.GetLibraryDetail";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseLibraryDetail(data);
		}

		protected SelveVelMode.MediaLibraryDetail parseLibraryDetail(JsonNode data) {
			return data != null ? new SelveVelMode.MediaLibraryDetail(data) : null;
		}
	}

	/**
	 * Boolean-result call that reads "ret" and returns false when it is absent.
	 */
	public static class AddPathToLibrary extends AbstractCall {

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "SelveVel.AddPathToLibrary";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseRet(data);
		}

		protected Boolean parseRet(JsonNode data) {
			return data.has("ret") ? data.get("ret").getBooleanValue() : false;
		}
	}

	/**
	 * Single-value call that wraps the whole reply in a PackageLogModel, or returns null for a
	 * null node.
	 */
	public static class PackageVMSLog extends AbstractCall {

		@Override
		protected boolean returnsList() {
			return false;
		}

		@Override
		public String getName() {
			return "SelveVel.PackageVMSLog";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parsePackageLog(data);
		}

		protected SelveVelMode.PackageLogModel parsePackageLog(JsonNode data) {
			return data != null ? new SelveVelMode.PackageLogModel(data) : null;
		}
	}

	/**
	 * Single-value call that returns the conversion percentage, using -1 when it is unknown.
	 */
	public static class GetConverPro extends AbstractCall {

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "GetConvertPercent";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseConvertPercent(data);
		}

		/**
		 * Descends into "ret" before looking for "convertpercent". For example
		 * {"ret":{"convertpercent":42}} yields 42, {"ret":{}} yields -1, and a reply without ret
		 * yields -1. When ret exists it must be an object for the inner lookup to find anything.
		 */
		protected Integer parseConvertPercent(JsonNode data) {
			Integer percent = -1;
			if(data.has("ret")) {
				data = data.get("ret");
				percent = data.has("convertpercent") ? data.get("convertpercent").getIntValue() : -1;
			}
			return percent;
		}
	}

	/**
	 * Boolean-result call that reads a "flag" field rather than "ret".
	 */
	public static class StopChannelId extends AbstractCall {

		@Override
		protected boolean returnsList() {
			return false;
		}

		@Override
		public String getName() {
			return "Stop";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseFlag(data);
		}

		/**
		 * A null node yields false. A non-null node must contain "flag", because its get result is
		 * not checked. The result is never null.
		 */
		protected Boolean parseFlag(JsonNode data){
			return null != data && data.get("flag").getBooleanValue() ? true : false;
		}
	}

	/**
	 * Single-value call for directory listings that can also be written to and created from an
	 * Android Parcel.
	 */
	public static class GetDirectory extends AbstractCall {

		@Override
		protected boolean returnsList() {
			return false;
		}

		@Override
		public String getName() {
			return "SelveVel.GetDirectory";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseSourceDirectory(data);
		}

		/**
		 * Wraps the whole reply in a SourceDirectoryResult, or returns null for a null node.
		 */
		protected SourceModel.SourceDirectoryResult parseSourceDirectory(JsonNode data) {
			return null != data ? new SourceModel.SourceDirectoryResult(data) : null;
		}

		/**
		 * Used by CREATOR to rebuild the call. All reading from the Parcel is handed to the
		 * AbstractCall constructor.
		 */
		protected GetDirectory(Parcel in) {
			super(in);
		}

		/**
		 * Appends result after the base fields. Result must implement Parcelable at this point, or
		 * the cast fails.
		 */
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeParcelable((Parcelable) this.result, flags);
		}

		/**
		 * Android looks up this public static CREATOR field by name when it unparcels a
		 * GetDirectory, so it must keep this name and modifiers.
		 */
		public final static Parcelable.Creator<GetDirectory> CREATOR = new Parcelable.Creator<GetDirectory>() {

			@Override
			public GetDirectory createFromParcel(Parcel source) {
				return new GetDirectory(source);
			}

			@Override
			public GetDirectory[] newArray(int size) {
				return new GetDirectory[size];
			}
		};
	}

	/**
	 * Directory listing call that maps "filelist" entries to FileItemV2 and round-trips its result
	 * through a Parcel.
	 */
	public static class GetDirectoryV2 extends AbstractCall<SourceModel.FileItemV2> {

		@Override
		protected boolean returnsList() {
			return false;
		}

		@Override
		public String getName() {
			return "SelveVel.GetDirectoryV2";
		}

		@Override
		protected ArrayList<SourceModel.FileItemV2> parseMany(JsonNode data) {
			ArrayList<SourceModel.FileItemV2> lists;
			ArrayNode filelist = getArrayNode(data, "filelist");
			if (null != filelist) {
				lists = new ArrayList<SourceModel.FileItemV2>(filelist.size());
				for (int i = 0; i < filelist.size(); i++) {
					ObjectNode node = (ObjectNode) filelist.get(i);
					lists.add(new SourceModel.FileItemV2(node));
				}

			} else {
				lists = new ArrayList<SourceModel.FileItemV2>(0);
			}

			return lists;
		}

		/**
		 * Reads the base fields first and then result, using the FileItemV2 class loader. This
		 * order must match writeToParcel, or the values are read from the wrong place in the
		 * Parcel.
		 */
		protected GetDirectoryV2(Parcel in) {
			super(in);
			result = in.readParcelable(SourceModel.FileItemV2.class.getClassLoader());
		}

		/**
		 * Writes result after the base fields, mirroring the read order in the Parcel constructor.
		 */
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeParcelable(this.result, flags);
		}

		/**
		 * Android unparcels GetDirectoryV2 through this public static CREATOR field, so it must
		 * keep its name and modifiers.
		 */
		public final static Parcelable.Creator<GetDirectoryV2> CREATOR = new Parcelable.Creator<GetDirectoryV2>() {

			@Override
			public GetDirectoryV2 createFromParcel(Parcel source) {
				return new GetDirectoryV2(source);
			}

			@Override
			public GetDirectoryV2[] newArray(int size) {
				return new GetDirectoryV2[size];
			}
		};
	}

	/**
	 * Session-client call whose parser turns the reply into a single success flag.
	 */
	public static class DestroySessionClient extends AbstractCall {

		@Override
		protected boolean returnsList() {
			return true;
		}

		@Override
		public String getName() {
			return "SelveVel.DestroySessionClient";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseOkResult(data);
		}

		/**
		 * The result is true only when "result" exists and contains a key named OK. The value
		 * under OK is not examined, so {"result":{"OK":null}} also yields true. A missing "result"
		 * yields false. The "result" value must be an object, or the cast fails.
		 */
		protected Boolean parseOkResult(JsonNode data) {
			Boolean isOk = true;
			if (data.has("result")) {
				ObjectNode result =  (ObjectNode) data.get("result");
				isOk = result.has("OK") ? true : false;
			} else {
				isOk = false;
			}
			return isOk;
		}
	}

	/**
	 * Single-value call that returns stream details found at meta.data.
	 */
	public static class GetStreamDetailsFormPath extends AbstractCall {

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "SelveVel.GetStreamDetailsFromPath";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseStreams(data);
		}

		/**
		 * Walks down two levels and builds Streams only if both "meta" and its "data" child exist.
		 * For example {"meta":{}} yields null. A null node yields null.
		 */
		protected VideoModel.Streams parseStreams(JsonNode data) {
			VideoModel.Streams streams = null;
			if (data != null && data.has("meta")) {
				data = data.get("meta");
				if (data.has("data")) {
					data = data.get("data");
					streams = new VideoModel.Streams(data);
				}
			}
			return streams;
		}
	}

	/**
	 * Session-client call whose parser extracts the subscribe session from the reply's "params"
	 * object.
	 */
	public static class SessionClientSubscribe extends AbstractCall {

		@Override
		protected boolean returnsList() {
			return true;
		}

		@Override
		public String getName() {
			return "SelveVel.SessionClientSubscribe";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseSubscribeSession(data);
		}

		/**
		 * Returns null when "params" is missing. When it is present it must be an object, or the
		 * cast fails. The node passed in must be non-null.
		 */
		protected SelveVelMode.SubscribeSession parseSubscribeSession(JsonNode data) {
			SelveVelMode.SubscribeSession session = null;
			if (data.has("params")) {
				data = data.get("params");
				session = new SelveVelMode.SubscribeSession(
						(ObjectNode) data);
			}
			return session;
		}
	}

	/**
	 * Single-value call that wraps the whole reply in a ServerInfoV2, or returns null for a null
	 * node.
	 */
	public static class GetServerInfoV2 extends AbstractCall {

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "SelveVel.GetServerInfo2";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseServerInfo(data);
		}

		protected SelveVelMode.ServerInfoV2 parseServerInfo(JsonNode data) {
			return data != null ? new SelveVelMode.ServerInfoV2(data) : null;
		}
	}

	/**
	 * Checks the reply the same way as DestroySessionClient: true only when "result" contains an
	 * OK key.
	 */
	public static class SessionClientDisconnect extends AbstractCall {

		@Override
		protected boolean returnsList() {
			return true;
		}

		@Override
		public String getName() {
			return "SelveVel.SessionClientDisconnect";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseOkResult(data);
		}

		protected Boolean parseOkResult(JsonNode data) {
			Boolean isOk = true;
			if (data.has("result")) {
				ObjectNode result = (ObjectNode) data.get("result");
				isOk = result.has("OK") ? true : false;
			} else {
				isOk = false;
			}
			return isOk;
		}
	}

	/**
	 * Checks the reply the same way as DestroySessionClient: true only when "result" contains an
	 * OK key.
	 */
	public static class SessionClientUnsubscribe extends AbstractCall {

		@Override
		protected boolean returnsList() {
			return true;
		}

		@Override
		public String getName() {
			return "SelveVel.SessionClientUnsubscribe";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseOkResult(data);
		}

		protected Boolean parseOkResult(JsonNode data) {
			Boolean isOk = true;
			if (data.has("result")) {
				ObjectNode result = (ObjectNode) data.get("result");
				isOk = result.has("OK") ? true : false;
			} else {
				isOk = false;
			}
			return isOk;
		}
	}

	/**
	 * Checks the reply the same way as DestroySessionClient: true only when "result" contains an
	 * OK key.
	 */
	public static class ConnectSessionClient extends AbstractCall {

		@Override
		protected boolean returnsList() {
			return true;
		}

		@Override
		public String getName() {
			return "SelveVel.SessionClientConnect";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseOkResult(data);
		}

		protected Boolean parseOkResult(JsonNode data) {
			Boolean isOk = true;
			if (data.has("result")) {
				ObjectNode result = (ObjectNode) data.get("result");
				isOk = result.has("OK") ? true : false;
			} else {
				isOk = false;
			}
			return isOk;
		}
	}

	/**
	 * Session-client call that returns the new session client id, or -1 when it is not found.
	 */
	public static class CreateSessionClient extends AbstractCall {

		@Override
		protected boolean returnsList() {
			return true;
		}

		@Override
		public String getName() {
			return "SelveVel.CreateSessionClient";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseSessionClientId(data);
		}

		/**
		 * Returns -1 unless both "result" and result.sessionClientId exist. For example
		 * {"result":{"sessionClientId":7}} yields 7, and {"result":{}} yields -1.
		 */
		protected Integer parseSessionClientId(JsonNode data) {
			Integer sessionClientId = -1;
			if (data.has("result")) {
				ObjectNode result  = (ObjectNode) data.get("result");
				if (result.has("sessionClientId")) {
					sessionClientId = result.get("sessionClientId").getIntValue();
				}
			}
			return sessionClientId;
		}
	}

	/**
	 * Boolean-result call that reads "flag" with the same rules as StopChannelId.
	 */
	public static class SetAudioChannel extends AbstractCall {

		@Override
		public String getName() {
			return "SetAudioChannel";
		}

		@Override
		protected boolean returnsList() {
			return false;
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseFlag(data);
		}

		/**
		 * A null node yields false. A non-null node must contain "flag".
		 */
		protected Boolean parseFlag(JsonNode data){
			return null != data && data.get("flag").getBooleanValue() ? true : false;
		}
	}

	/**
	 * Declares only the remote method name and the single-result mode. No parse hook is
	 * overridden.
	 */
	public static class GetAudioChannel extends AbstractCall<String> {
		@Override
		public String getName() {
			return "GetCurAudioChannel";
		}

		@Override
		protected boolean returnsList() {
			return false;
		}
	}

	/**
	 * Declares only the remote method name and the single-result mode. No parse hook is
	 * overridden.
	 */
	public static class GetAudioChannels extends AbstractCall<String> {
		@Override
		public String getName() {
			return "GetAudioChannels";
		}

		@Override
		protected boolean returnsList() {
			return false;
		}
	}

	/**
	 * Single-value call that returns file metadata found at meta.data, but only when the reply
	 * reports success.
	 */
	public static class GetMetaData extends AbstractCall {

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "SelveVel.GetMetaFromPath";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseMetaData(data);
		}

		/**
		 * All three must hold: ret is true, "meta" exists and meta has "data". Otherwise the
		 * result is null. The innermost "data" must be an object for the cast. The node passed in
		 * must be non-null.
		 */
		protected SelveVelMode.MetaData parseMetaData(JsonNode data) {
			SelveVelMode.MetaData meta = null;
			boolean ret = data.has("ret") ? data.get("ret").getBooleanValue() : false;
			if (ret && data.has("meta")) {
				data = data.get("meta");
				if (null != data && data.has("data")) {
					data = data.get("data");
					meta = new SelveVelMode.MetaData((ObjectNode) data);
				}
			}
			return meta;
		}
	}

	/**
	 * Sends the same remote method name as GetPlayList but maps each object in "items" to a
	 * TvShowSegment model.
	 */
	public static class GetMKUPlaylist extends AbstractCall<SelveVelMode.TvShowSegment> {
		@Override
		public String getName() {
			return"SelveVel.GetPlaylist";
		}

		@Override
		protected boolean returnsList() {
			return true;
		}
		@Override
		protected ArrayList<SelveVelMode.TvShowSegment> parseMany(JsonNode data) {
			ArrayNode items = getArrayNode(data, "items");
			ArrayList<SelveVelMode.TvShowSegment> list;
			if (null != items) {
				list = new ArrayList<SelveVelMode.TvShowSegment>(items.size());
				for (int i = 0; i < items.size(); ++i) {
					ObjectNode node = (ObjectNode) items.get(i);
					list.add(new SelveVelMode.TvShowSegment(node));
				}
			} else {
				list = new ArrayList<SelveVelMode.TvShowSegment>(0);
			}
			return list;
		}
	}

	/**
	 * List call that maps each object in "subtitles" to an ExternalSubtitlesPath. A missing array
	 * gives an empty list.
	 */
	public static class GetExternalSubtitles extends AbstractCall<SelveVelMode.ExternalSubtitlesPath> {

		@Override
		protected boolean returnsList() {
			return true;
		}

		@Override
		public String getName() {
			return "VideoLibrary.GetExternalSubtitles";
		}

		@Override
		protected ArrayList<SelveVelMode.ExternalSubtitlesPath> parseMany(JsonNode data) {
			ArrayNode items = getArrayNode(data, "subtitles");
			ArrayList<SelveVelMode.ExternalSubtitlesPath> list;
			if (null != items) {
				list = new ArrayList<SelveVelMode.ExternalSubtitlesPath>(items.size());
				for (int i = 0; i < items.size(); ++i) {
					ObjectNode node = (ObjectNode) items.get(i);
					list.add(new SelveVelMode.ExternalSubtitlesPath(node));
				}
			} else {
				list = new ArrayList<SelveVelMode.ExternalSubtitlesPath>(0);
			}
			return list;
		}
	}

	/**
	 * Single-value call that returns the pong text under the same rules as PlaytoServerHeartbeat.
	 */
	public static class Heartbeat extends AbstractCall {

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "SelveVel.Heartbeat";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parsePong(data);
		}

		protected String parsePong(JsonNode data) {
			return (null != data && data.has("ret") && data.get("ret").getBooleanValue() && data.has("pong")) ? data.get("pong").getTextValue() : null;
		}
	}

	/**
	 * Sends the server-info method but keeps only the "srvversion" text from the reply.
	 */
	public static class GetVersion extends AbstractCall {

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "SelveVel.GetServerInfo";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseServerVersion(data);
		}

		/**
		 * Returns null for a null node, a missing field or a value that is not a string.
		 */
		protected String parseServerVersion(JsonNode data) {
			return data != null && data.has("srvversion") ? data.get("srvversion").getTextValue() : null;
		}
	}

	/**
	 * Single-value call that returns the port reported by the media server.
	 */
	public static class StartPlay extends AbstractCall {

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "MediaServer.StartPlay";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parsePort(data);
		}

		/**
		 * Returns the "port" value as an Integer, or null when the node or the field is missing.
		 */
		protected Integer parsePort(JsonNode data) {
			return data != null && data.has("port") ? data.get("port").getIntValue() : null;
		}
	}

	public static class StopPlay extends AbstractCall {

		@Override
		protected boolean returnsList() { return false; }

		@Override
		public String getName() {
			return "MediaServer.StopPlay";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseNothing(data);
		}

		protected Integer parseNothing(JsonNode data) {
			return null;
		}
	}

	public static class GetPlayUrl extends AbstractCall {

		@Override
		protected boolean returnsList() {
			return false;
		}

		@Override
		public String getName() {
			return "SelveVel.GetPlayUrl";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parsePlayUrl(data);
		}

		protected SelveVelMode.PlayUrl parsePlayUrl(JsonNode data) {
			return null;
		}
	}

	/**
	 * Boolean-result call that judges success from the reply's text form.
	 */
	public static class SetLastPlayed extends AbstractCall {

		@Override
		protected boolean returnsList() {
			return false;
		}

		@Override
		public String getName() {
			return "VideoLibrary.SetLastPlayed";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseOk(data);
		}

		/**
		 * Returns true when the node's text value contains the substring OK anywhere.
		 */
		protected Boolean parseOk(JsonNode data) {
			return data.getValueAsText().contains("OK") ? true : false;
		}
	}

	/**
	 * Single-value call that returns the stored resume point as a SelveVelMode.Resume.
	 */
	public static class GetVideoResume extends AbstractCall {

		@Override
		protected boolean returnsList() {
			return false;
		}

		@Override
		public String getName() {
			return "VideoLibrary.GetVideoResume";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseResume(data);
		}

		/**
		 * Returns null unless the reply has a "resume" field. When it is present it must be a JSON
		 * object, or the cast fails. The node passed in must be non-null.
		 */
		protected SelveVelMode.Resume parseResume(JsonNode data) {
			SelveVelMode.Resume resume = null;
			if (data.has("resume")) {
				ObjectNode resumeNode = (ObjectNode) data.get("resume");
				resume = null == resumeNode ? null : new SelveVelMode.Resume(
						resumeNode);
			}
			return resume;
		}
	}

	/**
	 * Boolean-result call that judges success by the same OK substring test as SetLastPlayed.
	 */
	public static class SetVideoResume extends AbstractCall {

		@Override
		protected boolean returnsList() {
			return false;
		}

		@Override
		public String getName() {
			return "VideoLibrary.SetVideoResume";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseOk(data);
		}

		protected  Boolean parseOk(JsonNode data) {
			return data.getValueAsText().contains("OK") ? true : false;
		}
	}

	public static class GetClientInfo extends AbstractCall {

		@Override
		protected boolean returnsList() {
			return false;
		}

		@Override
		public String getName() {
			return "SelveVel.GetClientInfo";
		}

		@Override
		protected Object parseOne(JsonNode node) {
			return parseClientInfoOk(node);
		}

		protected Boolean parseClientInfoOk(JsonNode data) {
			return true;
		}
	}

	/**
	 * Single-value call whose result is the raw reply serialized back to a JSON string.
	 */
	public static class SetClientInfo extends AbstractCall {

		@Override
		protected boolean returnsList() {
			return false;
		}

		@Override
		public String getName() {
			return "SelveVel.SetClientInfo";
		}

		@Override
		protected Object parseOne(JsonNode node) {
			return parseClientInfoJson(node);
		}

		/**
		 * Uses the node's toString, so an object reply comes back as its JSON text. A null node
		 * yields null.
		 */
		protected String parseClientInfoJson(JsonNode data) {
			return data != null ? data.toString() : null;
		}
	}

	/**
	 * Declares only the remote method name and the single-result mode. No parse hook is
	 * overridden.
	 */
	public static class UpdatePlayerId extends AbstractCall<Boolean> {

		@Override
		protected boolean returnsList() {
			return false;
		}

		@Override
		public String getName() {
			return "VtxTransfer.UpdatePlayerId";
		}
	}

	/**
	 * Declares only the remote method name and the single-result mode. No parse hook is
	 * overridden.
	 */
	public static class InvalidatePlayerId extends AbstractCall<Boolean> {

		@Override
		protected boolean returnsList() {
			return false;
		}

		@Override
		public String getName() {
			return "VtxTransfer.InvalidatePlayerId";
		}
	}

	public static class RegisterDbstarDeviceInfo extends AbstractCall {

		@Override
		protected boolean returnsList() {
			return false;
		}

		@Override
		public String getName() {
			return "SelveVel.RegisterDbstarDeviceInfo";
		}

		@Override
		protected Object parseOne(JsonNode data) {
			return parseRegistered(data);
		}

		protected Boolean parseRegistered(JsonNode data) {
			return true;
		}
	}
}
