/*
 * Converts JSON-RPC response nodes, given as Jackson 1.x JsonNode trees, into plain Java objects,
 * with one static nested class per kind of payload and each class extending AbstractModel. Each
 * JSON-backed constructor reads its members through the inherited parse helpers in a single pass,
 * so an object is complete once built, and most fields are final. Lists inside a payload come from
 * small static parseList helpers that walk an array member and call the element class's JsonNode
 * constructor for each entry. A few classes fully support Parcelable, and in those the order of
 * reads in the Parcel constructor or CREATOR must match the order of writes in writeToParcel.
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
import org.codehaus.jackson.node.NullNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * Acts only as a namespace: it declares no members of its own, and every model is a static nested
 * class, so callers refer to them as SelveVelMode.Name.
 */
public class SelveVelMode {
	
	/**
	 * Declares no fields and no JSON constructor; it is built through the implicit no-argument
	 * constructor and carries no data.
	 */
	public static class Product extends AbstractModel
	{
		@Override
		public int describeContents()
		{
			return 0;
		}

		@Override
		public void writeToParcel(Parcel p, int flags)
		{
		}
	}

	/**
	 * A single name and value pair, used as the element type of every list in FilterClouds.
	 */
	public static class FilterItems extends AbstractModel
	{
		/**
		 * Reads the name and value members of one array element; both keys are fixed and
		 * lower-case.
		 */
		public FilterItems(JsonNode node)
		{
			name = parseString(node, "name");
			value = parseString(node, "value");
		}

		/**
		 * Builds a pair directly in code, without any JSON node.
		 */
		public FilterItems(String name, String value)
		{
			this.name = name;
			this.value = value;
		}

		public final String name;
		public final String value;

		/**
		 * Walks the array stored under the given key and builds one FilterItems per element,
		 * keeping the server's order; for
		 * {"genres":[{"name":"Drama","value":"1"},{"name":"War","value":"2"}]} and name "genres"
		 * the result is Drama then War. An absent key yields an empty list rather than null, so
		 * callers can iterate without a check. A key that is present but holds a JSON null or a
		 * non-array value makes the ArrayNode cast throw ClassCastException.
		 */
		static List<FilterItems> parseList(JsonNode node, String name)
		{
			List<FilterItems> files;
			if (node.has(name))
			{
				ArrayNode arrNode = (ArrayNode) node.get(name);
				files = new ArrayList<FilterItems>(arrNode.size());
				for (int i = 0; i < arrNode.size(); i++)
				{
					FilterItems file = new FilterItems(arrNode.get(i));
					files.add(file);
				}
			}
			else
			{
				files = new ArrayList<FilterItems>(0);
			}
			return files;
		}

		@Override
		public int describeContents()
		{
			return 0;
		}

		@Override
		public void writeToParcel(Parcel p, int flags)
		{
		}
	}

	/**
	 * Groups seven filter lists read from one response node; each goes through
	 * FilterItems.parseList, so every list is non-null and is empty when its key is missing.
	 */
	public static class FilterClouds extends AbstractModel
	{
		public FilterClouds(JsonNode node)
		{
			countries = FilterItems.parseList(node, "countries");
			// The JSON key is country_groups, with an underscore, while the field uses camel case.
			countryGroups = FilterItems.parseList(node, "country_groups");
			genres = FilterItems.parseList(node, "genres");
			years = FilterItems.parseList(node, "years");
			decades = FilterItems.parseList(node, "decades");
			mpaas = FilterItems.parseList(node, "mpaas");
			formats = FilterItems.parseList(node, "formats");
		}

		/**
		 * Not read from JSON; it starts true for every new object and is left for callers to
		 * change.
		 */
		public boolean enabled = true;
		public List<FilterItems> countries;
		public List<FilterItems> countryGroups;
		public List<FilterItems> genres;
		public List<FilterItems> years;
		public List<FilterItems> decades;
		public List<FilterItems> mpaas;
		public List<FilterItems> formats;

		@Override
		public int describeContents()
		{
			return 0;
		}

		@Override
		public void writeToParcel(Parcel p, int flags)
		{
		}
	}

	/**
	 * Holds one payment order entirely as strings, including prices and times, so no numeric
	 * parsing or validation happens here and callers convert values themselves.
	 */
	public static class OrderInfo extends AbstractModel
	{
		/**
		 * Each member maps to one fixed JSON key, matched exactly as written: for example,
		 * newExpireTime is read from new_exprie_time and weixinPayStatus from weixin_pay_statue,
		 * so editing a key string changes which member is read.
		 */
		public OrderInfo(JsonNode node)
		{
			id = parseString(node, "id");
			userId = parseString(node, "userid");
			mac = parseString(node, "mac");
			memberPromotionId = parseString(node, "member_promotionid");
			month = parseString(node, "month");
			originPrice = parseString(node, "origin_price");
			price = parseString(node, "price");
			oldExpireTime = parseString(node, "old_expire_time");
			newExpireTime = parseString(node, "new_exprie_time");
			weixinOrderId = parseString(node, "weixin_orderid");
			weixinPayPackage = parseString(node, "weixin_pay_package");
			weixinPayOrderTime = parseString(node, "weixin_pay_order_time");
			weixinPayStatus = parseString(node, "weixin_pay_statue");
			weixinPayErrorMsg = parseString(node, "weixin_pay_errormsg");
			weixinPayTime = parseString(node, "weixin_pay_time");
		}

		public String id;
		public String userId;
		public String mac;
		public String memberPromotionId;  
		public String month;
		public String originPrice;
		public String price;
		public String oldExpireTime;
		public String newExpireTime;
		public String weixinOrderId;
		public String weixinPayPackage;
		public String weixinPayOrderTime;
		public String weixinPayStatus;
		public String weixinPayErrorMsg;
		public String weixinPayTime;

		public int describeContents()
		{
			return 0;
		}

		public void writeToParcel(Parcel p, int flags)
		{
		}
	}

	/**
	 * Holds a promotion record as raw strings; the month and price values are not converted to
	 * numbers.
	 */
	public static class PromotionInfo extends AbstractModel
	{
		public PromotionInfo(JsonNode node)
		{
			id = parseString(node, "id");
			name = parseString(node, "name");
			description = parseString(node, "description");
			month = parseString(node, "month");
			originPrice = parseString(node, "origin_price");
			price = parseString(node, "price");
			productModels = parseString(node, "product_models");
			expireTime = parseString(node, "expire_time");
			
		}
		

		/**
		 * The boolean argument is not read; this overload fills the same eight fields from the
		 * same keys as the single-argument constructor, so both give equal results for the same
		 * node.
		 */
		public PromotionInfo(JsonNode node, boolean exi)
		{
			id = parseString(node, "id");
			name = parseString(node, "name");
			description = parseString(node, "description");
			month = parseString(node, "month");
			originPrice = parseString(node, "origin_price");
			price = parseString(node, "price");
			productModels = parseString(node, "product_models");
			expireTime = parseString(node, "expire_time");
			
		}

		public String id;
		public String name;
		public String description;
		public String month;
		public String originPrice;
		public String price;
		public String productModels;
		public String expireTime;

		@Override
		public int describeContents()
		{
			return 0;
		}

		@Override
		public void writeToParcel(Parcel p, int flags)
		{
		}
	}

	/**
	 * Immutable record of one settings entry; the settings value itself stays an undecoded string.
	 */
	public static final class SettingData extends AbstractModel
	{
		public SettingData(JsonNode node)
		{
			id = parseString(node, "id");
			userId = parseString(node, "userid");
			macAddress = parseString(node, "macaddress");
			// The JSON key has a trailing underscore (key_), which must be matched exactly for key
			// to be filled.
			key = parseString(node, "key_");
			settings = parseString(node, "settings");
		}
		public final String id;
		public final String userId;
		public final String macAddress;
		public final String key;
		public final String settings;

		public int describeContents()
		{
			return 0;
		}

		public void writeToParcel(Parcel p, int flags)
		{
		}
	}

	/**
	 * Unlike most classes here, writeToParcel writes data, but the class declares no CREATOR, so
	 * any reader must take the two strings back in the order appName, packageName.
	 */
	public static class AppInfoByTv extends AbstractModel
	{
		public AppInfoByTv(JsonNode node)
		{
			appName = parseString(node,"appName");
			// The key is spelled packeName in the JSON, and matching it exactly is what fills
			// packageName.
			packageName = parseString(node,"packeName");
		}
		public String appName;
		public String packageName;

		public int describeContents()
		{
			return 0;
		}

		public void writeToParcel(Parcel p, int flags)
		{
			p.writeString(appName);
			p.writeString(packageName);
		}

	}
	
	/**
	 * Carries a single expiration string and writes it to a Parcel; no CREATOR is declared here.
	 */
	public static class WarrantyPeriod extends AbstractModel
	{

		public WarrantyPeriod(JsonNode node)
		{
			// Checks for a JSON null node and for the key before calling parseString, so a null
			// payload or a missing member leaves the field null; the node reference itself must
			// not be a Java null, because isNull is called on it first.
			expiration = !node.isNull() && node.has("expiration") ? parseString(node, "expiration") : null;
		}

		public final String expiration;

		@Override
		public int describeContents()
		{
			return 0;
		}

		@Override
		public void writeToParcel(Parcel p, int flags)
		{
			p.writeString(expiration);
		}

	}
	
	/**
	 * Keeps mac, expiration and serverTime as strings, so any comparison between expiration and
	 * serverTime is left to callers.
	 */
	public static class ExpirationDate extends AbstractModel
	{

		public ExpirationDate(JsonNode node)
		{
			// All three members use the same guard: a JSON null node or a missing key leaves the
			// field null without reaching parseString.
			mac = !node.isNull() && node.has("mac") ? parseString(node, "mac") : null;
			expiration = !node.isNull() && node.has("expiration") ? parseString(node, "expiration") : null;
			serverTime = !node.isNull() && node.has("server_time") ? parseString(node, "server_time") : null;
		}

		public final String mac;
		public final String expiration;
		public final String serverTime;

		/**
		 * Always returns null; the JSON tree is not retained after construction.
		 */
		public JsonNode getNode()
		{
			return null;
		}

		@Override
		public int describeContents()
		{
			return 0;
		}

		/**
		 * Writes mac, expiration and serverTime in that order; strings in a Parcel carry no field
		 * names, so a reader must use the same order.
		 */
		@Override
		public void writeToParcel(Parcel p, int flags)
		{
			p.writeString(mac);
			p.writeString(expiration);
			p.writeString(serverTime);
		}

	}

	/**
	 * Reads name, url and area_type; the last maps to areaType.
	 */
	public static class MediaItem extends AbstractModel
	{
		public MediaItem(JsonNode node)
		{
			name = parseString(node, "name");
			url = parseString(node, "url");
			areaType = parseString(node, "area_type");
		}
		
		public final String name;
		public final String url;
		public final String areaType;

		public int describeContents()
		{
			return 0;
		}

		public void writeToParcel(Parcel p, int flags)
		{
		}

	}
	
	/**
	 * Holds a username and password pair read from lower-case keys.
	 */
	public static class FabUserInfo extends AbstractModel
	{
		public FabUserInfo(JsonNode node)
		{
			username = parseString(node, "username");
			password = parseString(node, "password");
		}
		
		public String username;
		public String password;

		public int describeContents()
		{
			return 0;
		}

		/**
		 * Writes username, then password; no CREATOR exists here, so a reader must follow this
		 * order.
		 */
		public void writeToParcel(Parcel p, int flags)
		{
			p.writeString(username);
			p.writeString(password);
		}

	}
	
	/**
	 * Wraps an array of DeleItemInfo; there is no JSON constructor, so items is filled by callers.
	 */
	public static class ItemsInfo extends AbstractModel
	{

		public DeleItemInfo[] items;

		@Override
		public int describeContents()
		{
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			// Parcel.writeArray writes the array length and then each element through writeValue,
			// which for a Parcelable element stores its class name followed by its own
			// writeToParcel output; a null array is written as length -1.
			dest.writeArray(items);

		}

	}
	
	/**
	 * Item id and name are set directly by callers; there is no JSON constructor.
	 */
	public static class DeleItemInfo extends AbstractModel
	{

		public Integer itemId;
		public String itemName;

		@Override
		public int describeContents()
		{
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			// writeInt unboxes itemId, so itemId must be set before parceling or a
			// NullPointerException is thrown.
			dest.writeInt(itemId);
			dest.writeString(itemName);

		}

	}
	
	/**
	 * Fully parcelable model: the JSON constructor, the private Parcel constructor and CREATOR
	 * together let an instance be built from either source.
	 */
	public static class LibraryPath extends AbstractModel
	{
		public LibraryPath(JsonNode node)
		{
			// Both path members use the null-and-presence guard, while libraryId and extra go
			// straight to the parse helpers without it.
			fullPath = !node.isNull() && node.has("fullpath") ? parseString(node, "fullpath") : null;
			rootPath = !node.isNull() && node.has("rootpath") ? parseString(node, "rootpath") : null;
			libraryId = parseInt(node, "libraryId");
			extra = parseString(node, "extra");
		}

		/**
		 * Reads the fields in exactly the order writeToParcel writes them (fullPath, rootPath,
		 * libraryId, extra); changing either side alone shifts every later value.
		 */
		private LibraryPath(Parcel p)
		{
			fullPath = p.readString();
			rootPath = p.readString();
			libraryId = p.readInt();
			extra = p.readString();
		}
		
		public final String fullPath;
		public final String rootPath;
		public final int libraryId;
		public final String extra;
		
		public int describeContents()
		{
			return 0;
		}

		/**
		 * Mirrors the Parcel constructor; keep these four writes in step with its four reads.
		 */
		public void writeToParcel(Parcel dest, int flags)
		{
			dest.writeString(fullPath);
			dest.writeString(rootPath);
			dest.writeInt(libraryId);
			dest.writeString(extra);
			
		}
		/**
		 * Lets the Parcel machinery rebuild instances through the private Parcel constructor,
		 * which cannot be reached any other way from outside the class.
		 */
		public static final Creator<LibraryPath>  CREATOR = new Creator<LibraryPath>(){

			public LibraryPath createFromParcel(Parcel source)
			{
				return new LibraryPath(source);
			}

			public LibraryPath[] newArray(int size)
			{
				return new LibraryPath[size];
			}

		};
	}
	/**
	 * Reads capitalized JSON keys (SpecialId, Name, Summary and so on) into camel-case fields.
	 */
	public static class Special extends AbstractModel
	{
		public Special(JsonNode node)
		{
			specialId = parseInt(node, "SpecialId");
			name = parseString(node, "Name");
			summary = parseString(node, "Summary");
			poster = parseString(node, "Poster");
			backdrop = parseString(node, "Backdrop");
			state = parseInt(node, "State");
			vvcid = parseInt(node, "Vvcid");
			// getFieldList gets the outer array key Backdrops and the inner member name
			// BackdropPath, and its result is kept as a list of strings rather than nested
			// objects.
			backdropPaths = getFieldList(node, "Backdrops", "BackdropPath");
		}

		public int specialId;
		public String name;
		public String summary;
		public String poster;
		public String backdrop;
		public int state;
		public int vvcid;
		public List<String> backdropPaths;
		/**
		 * Not part of the JSON; it starts true for every new object.
		 */
		public boolean enabled = true;
		
		public int describeContents()
		{
			return 0;
		}

		public void writeToParcel(Parcel dest, int flags)
		{
			
		}
	}
	

	/**
	 * Each list is taken from an array by reading the name member of its entries.
	 */
	public static class FiltersCloudLib extends AbstractModel
	{
		public FiltersCloudLib(JsonNode node)
		{
			// Same pattern three times: the outer key selects the array, and name is the member
			// read from its entries.
			countries = getFieldList(node, "countries", "name");
			genres = getFieldList(node, "genres", "name");
			years = getFieldList(node, "years", "name");
		}
		
		public List<String> countries;
		public List<String> genres;
		public List<String> years;
		
		@Override
		public int describeContents()
		{
			return 0;
		}
		
		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			
		}
		
	}

	/**
	 * Accepts both capitalized and lower-case spellings of the keys for the same three lists.
	 */
	public static class Filters extends AbstractModel
	{
		public Filters(JsonNode node)
		{
			// The capitalized keys are tried first, and each list that comes back null or empty is
			// read again under the lower-case key; for {"genres":["Drama"]}, if the Genres lookup
			// gives null or an empty list, genres is replaced by the result for genres. A
			// non-empty list found under the capitalized key is kept even if the lower-case key is
			// also present.
			countries = getStringArray(node, "Countries");
			genres = getStringArray(node, "Genres");
			years = getStringArray(node, "Years");
			if(countries == null || countries.size() == 0)
				countries = getStringArray(node, "countries");
			if(genres == null || genres.size() == 0)
				genres = getStringArray(node, "genres");
			if(years == null || years.size() == 0)
				years = getStringArray(node, "years");
		}
		
		/**
		 * Not set from JSON; it defaults to true.
		 */
		public boolean enabled = true;
		public List<String> countries;
		public List<String> genres;
		public List<String> years;

		public int describeContents()
		{
			return 0;
		}

		public void writeToParcel(Parcel dest, int flags)
		{
			
		}
	}

	/**
	 * Holds a device's address, identity, service and port values, plus the raw JSON text it was
	 * built from.
	 */
	public static class Devices extends AbstractModel
	{
		/**
		 * Builds an object that has only a name; every other field keeps its Java default, meaning
		 * null strings, port 0 and false flags, apart from enabled, which starts true.
		 */
		public Devices(String name)
		{
			this.deviceName = name;
		}

		/**
		 * Reads capitalized keys; the port is the only member converted from string to number,
		 * while tcpPort and vtxPort stay strings.
		 */
		public Devices(JsonNode node)
		{
			macAddress = parseString(node, "MacAddress");
			deviceName = parseString(node, "DeviceName");
			deviceUuid = parseString(node, "DeviceUuid");
			serviceName = parseString(node, "ServiceName");
			serviceType = parseString(node, "ServiceType");
			version = parseString(node, "Version");
			protocol = parseString(node, "Protocol");
			ip = parseString(node, "Ip");
			// The port arrives as text and is converted here: "8080" becomes 8080, and an empty or
			// null string becomes 0. A value such as "80a" makes Integer.parseInt throw, the empty
			// catch absorbs it, and port keeps its default 0.
			String portTmp = parseString(node, "Port");
			try
			{
				port = TextUtils.isEmpty(portTmp) ? 0 : Integer.parseInt(portTmp);
			}
			catch (NumberFormatException e)
			{
			}
			tcpPort = parseString(node, "TcpPort");
			vtxPort = parseString(node, "VtxPort");
			// Stores the node's JSON text in json; when node is null, the field stays null.
			if (null != node)
			{
				json = node.toString();
			}
			exist=parseBoolean(node, "Exist");
			// Boolean.TRUE.equals turns a null or false result into false, so isDefault is true
			// only when the parsed value is exactly true.
			isDefault = Boolean.TRUE.equals(parseBoolean(node, "IsDefault"));
		}
		public boolean exist;//存在标记
		public boolean isDefault;// the user's default box
		public boolean enabled = true;// 显示默认为开
		public String macAddress;// Mac地址
		public String deviceName;// Devicename
		public String deviceUuid;// 设备Uuid
		public String serviceName;// Servicename
		public String serviceType;// Servicetype
		public String version;// Version
		public String protocol;// 协议
		public String ip;// Ip
		public int port;// 端口
		public String tcpPort;// Tcp端口
		public String vtxPort;// Vtx端口
		public String json;// Json字符串

		
		public int describeContents()
		{
			return 0;
		}

		public void writeToParcel(Parcel dest, int flags)
		{
		}

	}

	/**
	 * Holds ip, name, port, uuid and version as strings; unlike Devices.port, port is not
	 * converted to a number.
	 */
	public static class PlaytoServers extends AbstractModel
	{
		public PlaytoServers(JsonNode node)
		{
			ip = parseString(node, "ip");
			name = parseString(node, "name");
			port = parseString(node, "port");
			uuid = parseString(node, "uuid");
			version = parseString(node, "version");
		}

		public final String ip;
		public final String name;
		public final String port;
		public final String uuid;
		public final String version;

		public int describeContents()
		{
			return 0;
		}

		public void writeToParcel(Parcel p, int flags)
		{
		}
	}
	
	/**
	 * Has no public constructor; instances come only from a Parcel through CREATOR.
	 */
	public static class PlayActions extends AbstractModel
	{
		/**
		 * Reads time, name and detail in the same order writeToParcel writes them.
		 */
		private PlayActions(Parcel p)
		{
			time = p.readString();
			name = p.readString();
			detail = p.readString();
		}

		public final String time;// 时间
		public final String name;// 动作名
		public final String detail;// 详细

		/**
		 * Builds JSON-shaped text by concatenation: time 12:00, name play and detail ok give
		 * {"time":"12:00","name":"play","detail":"ok"}. Values are inserted unchanged, so a null
		 * field appears as the text null inside quotes.
		 */
		public String toString()
		{
			return "{\"time\":\"" + time + "\",\"name\":\"" + name + "\",\"detail\":\"" + detail + "\"}";
		}

		public int describeContents()
		{
			return 0;
		}

		public void writeToParcel(Parcel p, int flags)
		{
			p.writeString(time);
			p.writeString(name);
			p.writeString(detail);
		}

		/**
		 * The creator Parcel uses to rebuild instances; it is the only route to the private
		 * constructor from outside the class.
		 */
		public static final Creator<PlayActions> CREATOR = new Creator<PlayActions>()
		{

			public PlayActions createFromParcel(Parcel source)
			{
				return new PlayActions(source);
			}

			public PlayActions[] newArray(int size)
			{
				return new PlayActions[size];
			}

		};

	};

	/**
	 * Declares no fields and no JSON constructor; instances carry no data of their own.
	 */
	public static class PlayRecordRequest extends AbstractModel
	{
	

		public int describeContents()
		{
			return 0;
		}

		public void writeToParcel(Parcel p, int flags)
		{
		}
	}

	/**
	 * Reads code, expiration and the msg key into three final fields, with msg mapped to message.
	 */
	public static class LoginWithTokenResult extends AbstractModel
	{
		public LoginWithTokenResult(JsonNode node)
		{
			code = parseInt(node, "code");
			expiration = parseString(node, "expiration");
			message = parseString(node, "msg");
		}
			

		public final Integer code;
		public final String expiration;
		public final String message;

		public int describeContents()
		{
			return 0;
		}

		public void writeToParcel(Parcel p, int flags)
		{
		}
	}

	/**
	 * Most text members are optional: each string guarded by has() becomes null when its key is
	 * missing.
	 */
	public static class AuthUserInfo extends AbstractModel
	{
		public AuthUserInfo(JsonNode node)
		{
			avatar= node.has("avatar") ? parseString(node,"avatar"):null;
			// dueTime is a primitive long, so unlike the boxed Boolean and Integer members it can
			// never hold null.
			dueTime=parseLong(node, "due");
			email=node.has("email") ? parseString(node,"email"):null;
			expireDate=node.has("expiredate") ? parseString(node,"expiredate"):null;
			// licenseHs, ret and subscribed are boxed Booleans read through parseBoolean without a
			// has() check, so for a missing key they hold whatever parseBoolean returns.
			licenseHs=parseBoolean(node, "license_hs");
			password=node.has("password") ? parseString(node,"password"):null;
			ret=parseBoolean(node, "ret");
			subscribed=parseBoolean(node, "subscribed");
			token=node.has("token") ? parseString(node,"token"):null;
			type=parseInt(node,"type");
			username=node.has("username") ? parseString(node,"username"):null;
			userId=node.has("userid") ? parseString(node,"userid"):null;
			
			
		}
		public final String avatar;
		public final long dueTime;
		public final String email;
		public final String expireDate;
		public final Boolean licenseHs;
		public final String password;
		public final Boolean ret;
		public final Boolean subscribed;
		public final String token;
		public final Integer type;
		public final String username;
		public final String userId;	

		public int describeContents()
		{
			return 0;
		}

		public void writeToParcel(Parcel p, int flags)
		{
		}
	}
	
	public static class PlayUrl extends AbstractModel
	{
		

		public int describeContents()
		{
			return 0;
		}

		public void writeToParcel(Parcel p, int flags)
		{
		}
	}
	/**
	 * Reads ip, picture and title, each left null when its key is absent.
	 */
	public static class Lives extends AbstractModel
	{
		public Lives(JsonNode node)
		{
			ip = node.has("ip") ? parseString(node,"ip"):null;
			picture=node.has("picture") ? parseString(node,"picture"):null;
			title=node.has("title") ? parseString(node,"title"):null;
			
			
		}
		public final String ip;
		public final String picture;
		public final String title;
		

		public int describeContents()
		{
			return 0;
		}

		public void writeToParcel(Parcel p, int flags)
		{
		}
	}
	public static class NotifyText extends AbstractModel
	{
		public NotifyText(JsonNode node)
		{
			text = node.has("text") ? parseString(node,"text"):null;
			// The conditional has Integer type, so a missing times key yields null rather than 0
			// and callers must check before unboxing.
			times=node.has("times") ? parseInt(node,"times"):null;
			
		}
		public final String text;
		public final Integer times;

		public int describeContents()
		{
			return 0;
		}

		public void writeToParcel(Parcel p, int flags)
		{
		}
	}
	
	/**
	 * Reads action, path, playtime and times, each left null when its key is absent.
	 */
	public static class NotifyThemeVideo extends AbstractModel
	{
		public NotifyThemeVideo(JsonNode node)
		{
			action = node.has("action") ? parseString(node,"action"):null;
			path = node.has("path") ? parseString(node,"path"):null;
			playTime=node.has("playtime") ? parseInt(node,"playtime"):null;
			times=node.has("times") ? parseInt(node,"times"):null;
			
		}
		public final String action;
		public final String path;
		public final Integer playTime;
		public final Integer times;
		

		public int describeContents()
		{
			return 0;
		}

		public void writeToParcel(Parcel p, int flags)
		{
		}
	}
	
	public static class NotifyWelcomeUI extends AbstractModel
	{
		public NotifyWelcomeUI(JsonNode node)
		{
			// Presence is checked before WelcomePicture.parseList is called, so that helper's
			// empty-list branch is never reached from here, and callers see null rather than an
			// empty list when pictures is missing.
			pictures = node.has("pictures") ? WelcomePicture.parseList(node,"pictures"):null;
			text = node.has("text") ? parseString(node,"text"):null;
			// used goes through parseBoolean without a presence check, unlike the two members
			// above it.
			used = parseBoolean(node, "used");
			
		}
		public final List<WelcomePicture> pictures;
		public final String text;
		public final Boolean used;
		
		

		public int describeContents()
		{
			return 0;
		}

		public void writeToParcel(Parcel p, int flags)
		{
		}
	}
	/**
	 * One picture entry that holds only its path.
	 */
	public static class WelcomePicture extends AbstractModel
	{
		public WelcomePicture(JsonNode node){
			path = parseString(node,"path");
		}
		public final String path;
		
		@Override
		public int describeContents(){
			return 0;
			
		}
		@Override
		public void writeToParcel(Parcel p,int flags){
			
		}
		/**
		 * Same array walk as the other parseList helpers: entries become WelcomePicture objects in
		 * order, an absent key gives an empty list, and a non-array value fails the cast. The
		 * initial null is overwritten on both branches.
		 */
		static List<WelcomePicture> parseList(JsonNode node, String name)
		{
			List<WelcomePicture> files=null;
			if(node.has(name))
			{
				ArrayNode arrNode = (ArrayNode) node.get(name);
				files = new ArrayList<WelcomePicture>(arrNode.size());
				for (int i = 0; i < arrNode.size(); i++)
				{
					WelcomePicture file = new WelcomePicture(arrNode.get(i));
					files.add(file);
				}
			}
			else
			{
				files=new ArrayList<WelcomePicture>(0);
			}
			return files;
		}
	}
	
	 /**
	  * Holds apk, description (read from the desc key), name, packageName and a list of thumbnail
	  * strings.
	  */
	 public static class Skin extends AbstractModel {
	        public Skin(JsonNode node) {
	        	apk = parseString(node, "apk");
	        	description = parseString(node, "desc");
	        	name = parseString(node, "name");
	        	packageName = parseString(node, "packageName");
	        	// A missing thumbnails key and a JSON null one end the same way: a JSON null is
	        	// caught by the NullNode test, and a missing key makes node.get return null, which
	        	// the cast passes through, so both reach the empty-list branch.
	        	final ArrayNode portraitThumbnailsArr;
				if (node.get("thumbnails") instanceof NullNode) {
					portraitThumbnailsArr = null;
				} else {
					portraitThumbnailsArr = (ArrayNode) node.get("thumbnails");
				}
				if (portraitThumbnailsArr != null) {
			        // For ["a.png","b.png"] the list becomes a.png, then b.png; a non-text element
			        // adds null, because getTextValue returns null for nodes that are not textual.
			        List<String> portraitThumbnailsList = new ArrayList<String>(portraitThumbnailsArr.size());
			        for (int i = 0; i < portraitThumbnailsArr.size(); ++i) {
			            final String path = portraitThumbnailsArr.get(i).getTextValue();
			            portraitThumbnailsList.add(path);
			        }
			        thumbnails = portraitThumbnailsList;
				}
				else {
					thumbnails = new ArrayList<String>(0);
				}
	        }
	        
	        public final String apk;
	        public final String description;
	        public final String name;
	        public final String packageName;
	        public final List<String> thumbnails;
	        

	        @Override
			public int describeContents()
			{
				return 0;
			}

			@Override
			public void writeToParcel(Parcel p, int flags)
			{
			}
	  }
		
		/**
		 * Reads a time, a type and a list of strings taken from the text members of an array of
		 * objects.
		 */
		public static class NotifyTxtAD extends AbstractModel {
			public NotifyTxtAD(JsonNode node) {
				time = parseInt(node, "time");
				type = parseString(node, "type");

				// As in Skin, a JSON null or a missing texts key leaves an empty list rather than
				// null.
				final ArrayNode textsArr;
				if (node.get("texts") instanceof NullNode) {
					textsArr = null;
				} else {
					textsArr = (ArrayNode) node.get("texts");
				}
				if (textsArr != null) {
					List<String> list = new ArrayList<String>(textsArr.size());
					// Each array element must be an object with a text member:
					// [{"text":"hi"},{"text":"bye"}] gives hi, bye, while an element without text
					// makes get return null and the getTextValue call throw NullPointerException.
					for (int i = 0; i < textsArr.size(); ++i) {
						final String path = textsArr.get(i).get("text")
								.getTextValue();
						list.add(path);
					}
					texts = list;
				} else {
					texts = new ArrayList<String>(0);
				}
			}

			public final Integer time;
			public final String type;
			public final List<String> texts;

			@Override
			public int describeContents() {
				return 0;
			}

			@Override
			public void writeToParcel(Parcel p, int flags) {
			}
		}
		
		public static class NotifyTxtADStting extends AbstractModel {
			public NotifyTxtADStting(JsonNode node) {
				// Reads color, position and mode as strings, and fontsize and id through parseInt;
				// fontsize maps to fontSize.
				color = parseString(node, "color");
				fontSize = parseInt(node, "fontsize");
				id = parseInt(node, "id");
				position = parseString(node, "position");
				mode = parseString(node, "mode");

			}

			public final String color;
			public final Integer fontSize;
			public final Integer id;
			public final String position;
			public final String mode;

			@Override
			public int describeContents() {
				return 0;
			}

			@Override
			public void writeToParcel(Parcel p, int flags) {
			}
		}

		/**
		 * Holds an ads list and a bgp string; ads is never null, because AdsItem.parseList returns
		 * an empty list for a missing key.
		 */
		public static class NotifyMMAD extends AbstractModel {
			public NotifyMMAD(JsonNode node) {
				ads = AdsItem.parseList(node, "ads");
				bgp=parseString(node,"bgp");
			}
			public final List<AdsItem> ads;
			public final String bgp;

			@Override
			public int describeContents() {
				return 0;
			}

			@Override
			public void writeToParcel(Parcel p, int flags) {
			}
		}

		/**
		 * One ad entry with an id, path and type.
		 */
		public static class AdsItem extends AbstractModel {
			public AdsItem(JsonNode node) {
				id = parseInt(node, "id");
				path = parseString(node, "path");
				type = parseString(node, "type");
			}

			public final Integer id;
			public final String path;
			public final String type;

			/**
			 * Walks the named array into AdsItem objects in order; an absent key gives an empty
			 * list, and a non-array value fails the ArrayNode cast.
			 */
			static List<AdsItem> parseList(JsonNode node, String name) {
				List<AdsItem> files;
				if (node.has(name)) {
					ArrayNode arrNode = (ArrayNode) node.get(name);
					files = new ArrayList<AdsItem>(arrNode.size());
					for (int i = 0; i < arrNode.size(); i++) {
						AdsItem file = new AdsItem(arrNode.get(i));
						files.add(file);
					}
				} else {
					files = new ArrayList<AdsItem>(0);
				}
				return files;
			}

			@Override
			public int describeContents() {
				return 0;
			}

			@Override
			public void writeToParcel(Parcel p, int flags) {
			}
		}

		/**
		 * Counters and flags read from lower-case keys into boxed types; libid maps to libraryId,
		 * and tvshowfiles maps to tvShowFiles.
		 */
		public static class ScraperState extends AbstractModel {
			public ScraperState(JsonNode node) {
				amounts = parseInt(node, "amounts");
				filename = parseString(node, "filename");
				finished = parseInt(node, "finished");
				libraryId = parseInt(node, "libid");
				movies = parseInt(node, "movies");
				scanning = parseBoolean(node, "scanning");
				scrapering = parseBoolean(node, "scrapering");
				state = parseString(node, "state");
				tvShowFiles = parseInt(node, "tvshowfiles");
				tvShows = parseInt(node, "tvshows");
				videos = parseInt(node, "videos");
			}

			public final Integer amounts;
			public final String filename;
			public final Integer finished;
			public final Integer libraryId;
			public final Integer movies;
			public final Boolean scanning;
			public final Boolean scrapering;
			public final String state;
			public final Integer tvShowFiles;
			public final Integer tvShows;
			public final Integer videos;

			public int describeContents() {
				return 0;
			}

			public void writeToParcel(Parcel p, int flags) {
			}
		}

		public static class Trackers extends AbstractModel {
			/**
			 * Reads announce and lastAnnounceResult as strings and announceState through parseInt.
			 */
			public Trackers(JsonNode node) {
				announce = parseString(node, "announce");
				announceState = parseInt(node, "announceState");
				lastAnnounceResult = parseString(node, "lastAnnounceResult");
			}

			public final String announce;
			public final Integer announceState;
			public final String lastAnnounceResult;

			@Override
			public int describeContents() {
				return 0;
			}

			@Override
			public void writeToParcel(Parcel p, int flags) {
			}
		}

		
		/**
		 * Two constructors read two different response shapes into the same fields: the
		 * single-argument form reads ret, limits and torrents directly, while the two-argument
		 * form rebuilds limits from paging counters and reads torrents from subjects.
		 */
		public static class Torrents extends AbstractModel
		{
			
			public boolean ret;
			/** 配额限制 */
			public ListModel.LimitsReturned limits;
			/** 种子列表 */
			public List<TDDownloadModel.Torrent> torrents;
			public long totalSpace;
			public long freeSpace;
			public long diskStatus;
			public Torrents(JsonNode node)
	        {
				// A missing ret key leaves ret false, and getBooleanValue also gives false for a
				// value that is not a JSON boolean.
				ret=node.has("ret") ? node.get("ret").getBooleanValue():false;
	            // limits is null when the response has no limits member, so callers must check it
	            // before use.
	            limits = node.has("limits") ? new ListModel.LimitsReturned(node.get("limits")) : null;
	            torrents = TDDownloadModel.Torrent.parseList(node, "torrents");
	            totalSpace = parseLong(node, "totalSpace");
	            freeSpace = parseLong(node, "freeSpace");
	            diskStatus = parseLong(node, "diskStatus");
	        }
			/**
			 * The isRss value is not read; the extra parameter only selects this overload. ret is
			 * not assigned here, so it keeps its default false.
			 */
			public Torrents(JsonNode node,boolean isRss)
			{
				// Builds paging limits from three counters, each 0 when absent: with OriStart 20,
				// OriCount 10 and TotalCount 95, LimitsReturned gets count 30, limit 20 and total
				// 95, so the count passed is the sum of start and count.
				int total=node.has("TotalCount")?node.get("TotalCount").getIntValue():0;
				int limit=node.has("OriStart")?node.get("OriStart").getIntValue():0;
				int count=(node.has("OriCount")?node.get("OriCount").getIntValue():0)+limit;
				limits=new ListModel.LimitsReturned(count, limit, total);
				// Entries come from the subjects array through parseListFlagged rather than
				// parseList.
				torrents = TDDownloadModel.Torrent.parseListFlagged(node, "subjects");
	            totalSpace = parseLong(node, "totalSpace");
	            freeSpace = parseLong(node, "freeSpace");
	            diskStatus = parseLong(node, "diskStatus");
				
			}
			
			public int describeContents()
	        {
	            return 0;
	        }

			@Override
			public void writeToParcel(Parcel dest, int flags)
			{
				
			}
			
			
		}
		
		/**
		 * Each count defaults to 0 when its key is missing, so absence does not depend on how
		 * parseInt handles it.
		 */
		public static class Stats extends AbstractModel
		{
			public Stats(JsonNode node)
	        {
	            // Both nested stats objects are TDDownloadModel.TorrentStats, not the
	            // SelveVelMode.TorrentStats declared below, and each is null when its key is
	            // missing.
	            cumulativeStats = node.has("cumulative_stats") ? new TDDownloadModel.TorrentStats(node.get("cumulative_stats")) : null;
	            currentStats = node.has("current_stats") ? new TDDownloadModel.TorrentStats(node.get("current_stats")) : null;
	            torrentCount=node.has("torrentCount")?parseInt(node, "torrentCount"):0;
	            activeTorrentCount=node.has("activeTorrentCount") ?parseInt(node, "activeTorrentCount"):0;
	            pausedTorrentCount=node.has("pausedTorrentCount") ?parseInt(node, "pausedTorrentCount"):0;
	            downloadSpeed=node.has("downloadSpeed") ?parseInt(node, "downloadSpeed"):0;
	            uploadSpeed=node.has("uploadSpeed") ?parseInt(node, "uploadSpeed"):0;
	        }
			public final TDDownloadModel.TorrentStats cumulativeStats;
		    public final TDDownloadModel.TorrentStats currentStats;
		    public final Integer torrentCount;//任务数
		    public final Integer activeTorrentCount;
		    public final Integer pausedTorrentCount;
		    public final Integer downloadSpeed;//下载总速度
		    public final Integer uploadSpeed;//上传总速度
			
			
			public int describeContents()
	        {
	            return 0;
	        }

			@Override
			public void writeToParcel(Parcel dest, int flags)
			{
				
			}

			
		}
		
		/**
		 * Wraps a ret flag and an optional Stats object.
		 */
		public static class TorrentStats extends AbstractModel
		{
			public TorrentStats(JsonNode node)
	        {
				// ret is read without a has() check, so the node must contain ret; a missing key
				// makes get return null and the getBooleanValue call throw NullPointerException.
				ret=node.get("ret").getBooleanValue();
				// stats is null when the key is absent; otherwise the nested node goes to the
				// Stats constructor.
				stats=node.has("stats")?new Stats(node.get("stats")):null;
			}
			   public final boolean ret;
			   public final Stats stats;
			public int describeContents()
	        {
	            return 0;
	        }

			@Override
			public void writeToParcel(Parcel dest, int flags)
			{
				
			}
			
		}
		
		
		public static class DownloadSettingMode extends AbstractModel
		{
			public DownloadSettingMode(JsonNode node)
			{
				// Same rule as TorrentStats: ret must be present or getBooleanValue is called on
				// null and throws; settings is null when absent.
				ret=node.get("ret").getBooleanValue();
				settings=node.has("settings")?new TDDownloadModel.Speed(node.get("settings")):null;
			}
			public final boolean ret;
			public final TDDownloadModel.Speed settings;
			public int describeContents()
	        {
	            return 0;
	        }
			@Override
			public void writeToParcel(Parcel dest, int flags)
			{
				
			}
			
		}
		
		
		/**
		 * Builds a record from lower-case identifier and status keys, followed by capitalized
		 * descriptive keys, including cast and director lists parsed as VideoModel.Cast.
		 */
		public static class RssItem extends AbstractModel
		{
			public RssItem(JsonNode node,boolean is)
	        {
				// localOnly comes from the caller's flag, not from the JSON.
				localOnly=is;
				id = parseString(node, "id");
				areaId = parseString(node, "areaid");
				vmId = parseString(node, "vmid");
				vvId= parseString(node, "vvid");
				userLevel = parseString(node, "user_level");
				publishStatus = parseString(node, "publish_status");
				pushStatus = parseString(node, "pushStatus");
				createTime = parseString(node, "create_time");
				vmdbId = parseInt(node, "VmdbId");
				isSet=parseBoolean(node, "IsSet");
				title = parseString(node, "Title");
				
				// Rating may arrive as a number or as text and is always stored as a double, with
				// 0.0 for a missing key. Inside the has() branch the key is present, so the choice
				// depends only on whether the value is textual: 8 goes through parseDouble and
				// becomes 8.0, text "7.5" becomes 7.5, and empty text becomes 0.0. Text such as
				// "n/a" makes Double.parseDouble throw, and the catch turns that into 0.0.
				try
				{
					if(node.has("Rating"))
					{
						rating= (!node.has("Rating") || !node.get("Rating").isTextual()) 
								?parseDouble(node, "Rating").doubleValue()
								:Double.parseDouble(TextUtils.isEmpty(parseString(node, "Rating"))
										?"0.0":parseString(node, "Rating"));
					}
					else
					rating=0.0;
				}
				catch(NumberFormatException e)
				{
					rating=0.0;	
				}
				
				year =parseString(node, "Year");
				poster = parseString(node, "Poster");
				posterColor = parseInt(node, "PosterColor");
				imdbId = parseString(node, "ImdbId");
				releaseDate = parseString(node, "ReleaseDate");
				mpaa = parseString(node, "Mpaa");
				summary = parseString(node, "Summary");
				backdrop = parseString(node, "Backdrop");
				// genres and countries come from the singular keys Genre and Country.
				genres = getStringArray(node, "Genre");
				countries = getStringArray(node, "Country");
				cast = VideoModel.Cast.parseCastList(node, "Cast");
				directors = VideoModel.Cast.parseCastList(node, "Director");
				// Backdrops and Posters are arrays of objects; getFieldList gets the member name
				// to read from them, BackdropPath or PosterPath.
				backdrops = getFieldList(node, "Backdrops", "BackdropPath");
				posters = getFieldList(node, "Posters", "PosterPath");
				collectionId=parseString(node,"CollectionId");
				collectionName=parseString(node,"CollectionName");
	        }
			
			/**
			 * Defaults to false and is replaced by the constructor's flag.
			 */
			public boolean localOnly=false;
		    public String  id;
		    public String  areaId;
		    public String  vmId;
		    public String  vvId;
		    public String  userLevel;
		    public String  publishStatus;
		    public String  pushStatus;
		    public String  createTime;
		    public Integer vmdbId;
		    public Boolean isSet;
		    public String  title;
		    public Double rating;
		    public String  year;
		    public String  poster;
		    public Integer posterColor;
		    public String  imdbId;
		    public String  releaseDate;
		    public String  mpaa;
		    public String  summary;
		    public String  backdrop;
		    public List<String> genres;
		    public List<String> countries;
		    public List<VideoModel.Cast> cast;
		    public List<VideoModel.Cast> directors;
		    public List<String> backdrops;
		    public List<String> posters;
		    public String collectionId;
		    public String collectionName;
		    public int describeContents()
		    {
		    	return 0;
		    }

			@Override
			public void writeToParcel(Parcel dest, int flags)
			{
				
			}
		    

		}
		
		/**
		 * Holds a single flag read from the isInTorrents key.
		 */
		public static class RssItemState extends AbstractModel
		{
			public RssItemState(JsonNode node){
				inTorrents=parseBoolean(node, "isInTorrents");
			}
			public final Boolean inTorrents;
			public int describeContents()
		    {
		    	return 0;
		    }

			@Override
			public void writeToParcel(Parcel dest, int flags)
			{
				
			}
		}
		
		
		public static class RssFeed extends AbstractModel
		{
			/**
			 * The boolean parameter is not read; type comes from the type_ key, which has a
			 * trailing underscore.
			 */
			public RssFeed(JsonNode node,boolean is){
				id=parseString(node,"id");
				name=parseString(node,"name");
				description=parseString(node,"description");
				type=parseString(node,"type_");
				publishStatus=parseString(node,"publish_status");
			}
			public final String id;
			public final String name;
			public final String description;
			public final String type;
			public final String publishStatus;
			public int describeContents()
		    {
		    	return 0;
		    }

			@Override
			public void writeToParcel(Parcel dest, int flags)
			{
				
			}
		}

    /**
     * Two constructors fill id differently: one converts a string here, the other goes through
     * parseInt. parsedFromString holds the flag passed to the first and stays false with the
     * second.
     */
    public static class ScraperModules extends AbstractModel
    {
		public boolean parsedFromString;
        public ScraperModules(JsonNode node, boolean parsedFromString)
        {
            this.parsedFromString = parsedFromString;
            String sid = parseString(node, "id");
            // "12" becomes 12, and an empty or null string becomes 0; a non-numeric string such as
            // "x" makes Integer.parseInt throw, and the empty catch leaves id at its default null.
            try {
			     id = TextUtils.isEmpty(sid) ? 0 : Integer.parseInt(sid);
            }
            catch (NumberFormatException e) {
            }
            name = parseString(node, "name");
        }
	
	public int describeContents()
        {
            return 0;
        }

        public void writeToParcel(Parcel dest, int flags)
        {
        }

        /**
         * Reads id with parseInt and leaves parsedFromString at its default false.
         */
        public ScraperModules(JsonNode node)
        {
            id = parseInt(node, "id");
            name = parseString(node, "name");
        }

        public Integer id;
        public String name; // 名称

    }


		/**
		 * Declares no fields and no JSON constructor, and neither does MovieSetDelInfo below.
		 */
		public static class MovieDelInfo extends AbstractModel
		{
			public int describeContents()
	        {
	            return 0;
	        }

			@Override
			public void writeToParcel(Parcel dest, int flags)
			{
				
			}
		}
		
		public static class MovieSetDelInfo extends AbstractModel
		{
			public int describeContents()
	        {
	            return 0;
	        }

			@Override
			public void writeToParcel(Parcel dest, int flags)
			{
				
			}
		}
		
		public static class TagsOrder extends AbstractModel
		{
			public TagsOrder(JsonNode node){
				type=parseInt(node,"type");
				id=parseInt(node,"id");
			}
			/**
			 * Both members are primitive ints read from type and id.
			 */
			public final int type;
			public final int id;
			public int describeContents()
	        {
	            return 0;
	        }

			@Override
			public void writeToParcel(Parcel dest, int flags)
			{
				
			}
		}
		
		/**
		 * Declares no fields and no JSON constructor, and neither do the models that follow it up
		 * to AudioAndSubitlePre.
		 */
		public static class Subtitle extends AbstractModel
		{
			
			public int describeContents()
	        {
	            return 0;
	        }

			@Override
			public void writeToParcel(Parcel dest, int flags)
			{
				
			}
		}
		
		public static class Audio extends AbstractModel
		{
			
			public int describeContents()
	        {
	            return 0;
	        }

			@Override
			public void writeToParcel(Parcel dest, int flags)
			{
				
			}
		}
		
		public static class Ret extends AbstractModel
		{
			
			public int describeContents()
	        {
	            return 0;
	        }

			@Override
			public void writeToParcel(Parcel dest, int flags)
			{
				
			}
		}
		
		
		public static class Quality extends AbstractModel
		{
			
			public int describeContents()
	        {
	            return 0;
	        }

			@Override
			public void writeToParcel(Parcel dest, int flags)
			{
				
			}
		}
		
		public static class CurSubtitle extends AbstractModel
		{
			
			public int describeContents()
	        {
	            return 0;
	        }

			@Override
			public void writeToParcel(Parcel dest, int flags)
			{
				
			}
		}
		
		public static class CurAudio extends AbstractModel
		{
			
			public int describeContents()
	        {
	            return 0;
	        }

			@Override
			public void writeToParcel(Parcel dest, int flags)
			{
				
			}
		}
		
		public static class QualityInfo extends AbstractModel
		{
			
			public int describeContents()
	        {
	            return 0;
	        }

			@Override
			public void writeToParcel(Parcel dest, int flags)
			{
				
			}
		}
		
		public static class AudioAndSubitlePre extends AbstractModel
		{
			
			public int describeContents()
	        {
	            return 0;
	        }

			@Override
			public void writeToParcel(Parcel dest, int flags)
			{
				
			}
		}
		
		
		
		
		
		/**
		 * Reads the path and title of one external subtitle entry.
		 */
		public static class ExternalSubtitlesPath extends AbstractModel
		{
			public ExternalSubtitlesPath(JsonNode node){
				path=parseString(node,"path");
				title=parseString(node,"title");
			}
			public final  String path;
			public final String title;
			public int describeContents()
		    {
		    	return 0;
		    }

			@Override
			public void writeToParcel(Parcel dest, int flags)
			{
				
			}
		}
		
		
		public static class TvShowSegment extends AbstractModel
		{
			/**
			 * runtime stays a string while titleid goes through parseInt; the IsMainTitle key is
			 * capitalized, unlike the other keys here.
			 */
			public TvShowSegment(JsonNode node){		
				runtime=parseString(node,"runtime");
				titleId=parseInt(node, "titleid");
				isMainTitle=parseBoolean(node,"IsMainTitle");
				movieImage=parseString(node, "movieimage");
				title=parseString(node,"title");
			}
			
			public final String  runtime;
			public final Integer titleId;
			public final Boolean isMainTitle;
			
			public final String movieImage;
			public final String title;
			
			
			public int describeContents()
		    {
		    	return 0;
		    }

			@Override
			public void writeToParcel(Parcel dest, int flags)
			{
				
			}
		}
		
	
		
		/**
		 * ClintInfo and ServerState below declare no fields and no JSON constructor.
		 */
		public static class ClintInfo extends AbstractModel
		{
			
			public int describeContents()
	        {
	            return 0;
	        }

			@Override
			public void writeToParcel(Parcel dest, int flags)
			{
				
			}
		}
		
	
		public static class ServerState extends AbstractModel
		{
			
			public int describeContents()
	        {
	            return 0;
	        }

			@Override
			public void writeToParcel(Parcel dest, int flags)
			{
				
			}
		}
		
		
		public static class ClientState extends AbstractModel
		{
			/**
			 * Reads lower-case keys into a mix of types: duration is a primitive long and movieId
			 * a primitive int, while filmsTime and playPosition are boxed Integers. The vidonid
			 * key fills renteRixId.
			 */
			public ClientState(JsonNode node){
				cmd=parseString(node,"cmd");
				duration=parseLong(node,"duration");
				mode=parseString(node,"mode");
				movieId=parseInt(node,"movieid");
				stateFlag=parseString(node,"stateflag");
				banStatus=parseBoolean(node, "banstatus");
				filmsTime=parseInt(node,"filmstime");
				from=parseString(node,"from");
				fromName=parseString(node,"fromName");
				fromRid=parseString(node,"fromrid");
				is3D=parseString(node,"is3D");
				oid=parseString(node,"oid");
				playPosition=parseInt(node,"playposition");
				extra=parseString(node,"extra");
				movieName=parseString(node,"movieName");
				renteRixId=parseString(node,"vidonid");
			}
			public final String cmd;
			public final long duration;
			public final String mode;
			public final int movieId;
			public final String stateFlag;
			public final Boolean banStatus;
			public final Integer filmsTime;
			public final String from;
			public final String fromName;
			public final String fromRid;
			public final String is3D;
			public final String oid;
			public final Integer playPosition;
			public final String extra;
			public final String movieName;
			public final String renteRixId;
			public int describeContents()
	        {
	            return 0;
	        }

			@Override
			public void writeToParcel(Parcel dest, int flags)
			{
				
			}
		}

		/**
		 * Declares no fields and no JSON constructor.
		 */
		public static class DownloadOnlineSubtitleFile extends AbstractModel
		{

			public int describeContents()
			{
				return 0;
			}

			public void writeToParcel(Parcel p, int flags)
			{

			}
		}

		/**
		 * Name and download URL of one file entry, read from the name and downloadurl keys.
		 */
		public static class OnlineSubtitleListFileList extends AbstractModel
		{

			public OnlineSubtitleListFileList(JsonNode node)
			{

				name = parseString(node, "name");
				downloadUrl = parseString(node, "downloadurl");
			}

			public final String name;
			public final String downloadUrl;

			public int describeContents()
			{
				return 0;
			}

			public void writeToParcel(Parcel p, int flags)
			{
			}

			/**
			 * Same array walk as the other parseList helpers; an absent key gives an empty list.
			 */
			static List<OnlineSubtitleListFileList> parseList(JsonNode node, String name)
			{
				List<OnlineSubtitleListFileList> files;
				if (node.has(name))
				{
					ArrayNode arrNode = (ArrayNode) node.get(name);
					files = new ArrayList<OnlineSubtitleListFileList>(arrNode.size());
					for (int i = 0; i < arrNode.size(); i++)
					{
						OnlineSubtitleListFileList file = new OnlineSubtitleListFileList(arrNode.get(i));
						files.add(file);
					}
				}
				else
				{
					files = new ArrayList<OnlineSubtitleListFileList>(0);
				}
				return files;
			}

		}

		public static class OnlineSubtitleList extends AbstractModel
		{

			/**
			 * files is never null, because parseList returns an empty list when the files key is
			 * missing.
			 */
			public OnlineSubtitleList(JsonNode node)
			{
				title = parseString(node, "title");
				id = parseInt(node, "id");
				files = OnlineSubtitleListFileList.parseList(node, "files");
			}

			public final String title;
			public final int id;
			public final List<OnlineSubtitleListFileList> files;

			public int describeContents()
			{
				return 0;
			}

			public void writeToParcel(Parcel p, int flags)
			{

			}
		}

		public static class OnlineSubtitle extends AbstractModel
		{
			/**
			 * Reads name and scraperid; scraperId is a primitive int.
			 */
			public OnlineSubtitle(JsonNode node)
			{
				name = parseString(node, "name");
				scraperId = parseInt(node, "scraperid");
			}

			public final String name;
			public final int scraperId;

			public int describeContents()
			{
				return 0;
			}

			public void writeToParcel(Parcel p, int flags)
			{
			}
		}

		
		
		public static class PackageLogModel extends AbstractModel
		{
			/**
			 * Reads err into error, ret as a primitive boolean, and path.
			 */
			public PackageLogModel(JsonNode node)
			{
				error = parseString(node, "err");
				ret = parseBoolean(node, "ret");
				path = parseString(node, "path");
			}

			public final String error;
			public final boolean ret;
			public final String  path;

			public int describeContents()
			{
				return 0;
			}

			public void writeToParcel(Parcel p, int flags)
			{

			}
		}

		public static class MediaPath extends AbstractModel
		{

			/**
			 * PathId is read from a capitalized key and path from a lower-case one.
			 */
			public MediaPath(JsonNode node)
			{
				pathId = parseString(node, "PathId");
				path = parseString(node, "path");
			}

			public final String pathId;
			public final String path;

			public int describeContents()
			{
				return 0;
			}

			public void writeToParcel(Parcel p, int flags)
			{

			}

			/**
			 * Walks the named array into MediaPath entries in order; an absent key gives an empty
			 * list.
			 */
			static List<MediaPath> parseList(JsonNode node, String name)
			{
				List<MediaPath> files;
				if (node.has(name))
				{
					ArrayNode arrNode = (ArrayNode) node.get(name);
					files = new ArrayList<MediaPath>(arrNode.size());
					for (int i = 0; i < arrNode.size(); i++)
					{
						MediaPath file = new MediaPath(arrNode.get(i));
						files.add(file);
					}
				}
				else
				{
					files = new ArrayList<MediaPath>(0);
				}
				return files;
			}
		}

		public static class MediaLibraryDetail extends AbstractModel
		{

			public MediaLibraryDetail(JsonNode node)
			{
				// ret is read from the ret key only when LibraryId is present and is false
				// otherwise; libraryId defaults to 1 when absent. For {"ret":true,"name":"Films"}
				// the result has ret false, libraryId 1 and name Films.
				ret = node.has("LibraryId") ? parseBoolean(node, "ret") : false;
				libraryId = node.has("LibraryId") ? parseInt(node, "LibraryId") : 1;
				type = node.has("type") ? parseString(node, "type") : null;
				name = node.has("name") ? parseString(node, "name") : null;
				// paths is null when absent, not an empty list, because the presence check skips
				// MediaPath.parseList.
				paths = node.has("paths") ? MediaPath.parseList(node, "paths") : null;
			}

			public final boolean ret;
			public final int libraryId;
			public final String type;
			public final String name;
			public final List<MediaPath> paths;

			public int describeContents()
			{
				return 0;
			}

			public void writeToParcel(Parcel p, int flags)
			{

			}
		}

		public static class LibraryThumbnail extends AbstractModel
		{

			public LibraryThumbnail(JsonNode node)
			{
				// Reads raw text nodes instead of using parseString: a JSON null node or a missing
				// key gives null, and a value that is not text also gives null, because
				// getTextValue returns null for nodes that are not textual.
				thumbnail = !node.isNull() && node.has("thumbnail") ? node.get("thumbnail").getTextValue() : null;
				type = !node.isNull() && node.has("type") ? node.get("type").getTextValue() : null;
			}

			public final String thumbnail;
			public final String type;

			/**
			 * Adds more checks than most list helpers here: a null node, a missing key, a JSON
			 * null node or a JSON null member all yield an empty list, so {"thumbnails":null}
			 * gives an empty list instead of a ClassCastException.
			 */
			static List<LibraryThumbnail> parseList(JsonNode node, String name)
			{
				List<LibraryThumbnail> files;
				if (node != null && node.has(name) && !node.isNull() && !node.get(name).isNull())
				{
					ArrayNode arrNode = (ArrayNode) node.get(name);
					files = new ArrayList<LibraryThumbnail>(arrNode.size());
					for (int i = 0; i < arrNode.size(); i++)
					{
						LibraryThumbnail file = new LibraryThumbnail(arrNode.get(i));
						files.add(file);
					}
				}
				else
				{
					files = new ArrayList<LibraryThumbnail>(0);
				}
				return files;
			}

			@Override
			public void writeToParcel(Parcel p, int flags)
			{

			}

			@Override
			public int describeContents()
			{
				return 0;
			}
		}

		public static class FileCount extends AbstractModel
		{
			/**
			 * Reads four counts from capitalized keys into primitive ints.
			 */
			public FileCount(JsonNode node)
			{
				totalCount = parseInt(node, "TotalCount");
				movieFiles = parseInt(node, "MovieFiles");
				tvShows = parseInt(node, "TvShows");
				tvFiles = parseInt(node, "TvFiles");
			}

			public final int totalCount;
			public final int movieFiles;
			public final int tvShows;
			public final int tvFiles;

			@Override
			public void writeToParcel(Parcel p, int flags)
			{

			}

			@Override
			public int describeContents()
			{
				return 0;
			}
		}

		public static class IntelligentLib extends AbstractModel
		{
			/**
			 * Defaults to false and is set only by the two-argument constructor.
			 */
			public boolean intelligent=false;

			public IntelligentLib(JsonNode node)
			{
				id = parseString(node, "id");
				setType = parseString(node, "set_type");
				title = parseString(node, "title");
			}
			public IntelligentLib(JsonNode node,boolean intelligent)
			{
				id = parseString(node, "id");
				setType = parseString(node, "set_type");
				title = parseString(node, "title");
				this.intelligent=intelligent;
			}

			public String id;
			public String setType;
			public String title;

			@Override
			public int describeContents()
			{
				return 0;
			}

			@Override
			public void writeToParcel(Parcel dest, int flags)
			{

			}
		}

		/**
		 * Built from two response shapes: the single-argument constructor reads name, type,
		 * thumbnails and filecount, and the two-argument one reads LibraryName, IsDefault and a
		 * nested FileClassify object. custom stays false with the first constructor and takes the
		 * caller's flag with the second.
		 */
		public static class MediaLibrary extends AbstractModel
		{
			public boolean custom = false;

			public MediaLibrary(JsonNode node)
			{
				libraryId = parseInt(node, "LibraryId");
				type = parseString(node, "type");
				name = parseString(node, "name");
				isCustomLib = parseBoolean(node, "IsCustomLib");
				isSmartClassify = parseBoolean(node, "IsSmartClassify");
				// thumbnails is never null, since LibraryThumbnail.parseList turns a missing or
				// null member into an empty list.
				thumbnails = LibraryThumbnail.parseList(node, "thumbnails");
				// -1 marks a missing filecount, so a library that reports 0 files can be told
				// apart from one that reports no count at all.
				fileCount = node.has("filecount") ? parseInt(node, "filecount") : -1;
			}

			/**
			 * Reads the name from LibraryName instead of name, and leaves type and thumbnails null
			 * and fileCount at 0.
			 */
			public MediaLibrary(JsonNode node, boolean custom)
			{
				this.custom = custom;
				libraryId = parseInt(node, "LibraryId");
				name = parseString(node, "LibraryName");
				// The IsCustomLib value is inverted: true gives isCustomLib false and
				// isSmartClassify true, and false gives the reverse. Unboxing happens on these
				// lines, so a null result from parseBoolean would throw NullPointerException.
				Boolean bmpAbsent = parseBoolean(node, "IsCustomLib");
				isCustomLib = !bmpAbsent;
				isSmartClassify = bmpAbsent;
				fileClassify = new FileCount(node.get("FileClassify"));
				// isDefault is true only when IsDefault parses to exactly true.
				isDefault = Boolean.TRUE.equals(parseBoolean(node, "IsDefault"));
			}

			public int libraryId;
			public String type;
			public String name;
			public boolean isCustomLib;
			public boolean isSmartClassify;
			public boolean isDefault;

			public List<LibraryThumbnail> thumbnails;
			public int fileCount;
			public FileCount fileClassify;

			@Override
			public int describeContents()
			{
				return 0;
			}

			@Override
			public void writeToParcel(Parcel dest, int flags)
			{

			}
		}

		public static class PlayCoreProfile extends AbstractModel
		{

			@Override
			public int describeContents()
			{
				return 0;
			}

			@Override
			public void writeToParcel(Parcel dest, int flags)
			{

			}
		}

		/**
		 * A parcelable pair of strings with no JSON constructor; the creator builds it through the
		 * implicit no-argument constructor.
		 */
		public static class SubPathItem extends AbstractModel
		{
			public static final Parcelable.Creator<SubPathItem> CREATOR = new Parcelable.Creator<SubPathItem>()
			{
				// Reads first, then second, with readValue to match the writeValue calls in
				// writeToParcel; writeValue stores a type tag with each value, so null strings
				// survive the round trip.
				public SubPathItem createFromParcel(Parcel source)
				{
					SubPathItem item = new SubPathItem();
					item.first = (String) source.readValue(String.class.getClassLoader());
					item.second = (String) source.readValue(String.class.getClassLoader());
					return item;
				}

				public SubPathItem[] newArray(int size)
				{
					return new SubPathItem[size];
				}
			};

			public String first;
			public String second;

			@Override
			public void writeToParcel(Parcel dest, int flags)
			{
				dest.writeValue(first);
				dest.writeValue(second);

			}

			@Override
			public int describeContents()
			{
				return 0;
			}
		}

		/**
		 * Holds a source path and an exists flag, with full Parcelable support.
		 */
		public static class SubPath extends AbstractModel
		{
			public SubPath(JsonNode node)
			{
				// Reads raw nodes: a missing or JSON-null value gives a null srcPath and a false
				// exists, and getBooleanValue also gives false for a value that is not a boolean.
				srcPath = !node.isNull() && node.has("srcPath") ? node.get("srcPath").getTextValue() : null;
				exists = !node.isNull() && node.has("bIsExist") ? node.get("bIsExist").getBooleanValue() : false;
			}

			/**
			 * exists is read with readValue into a boxed Boolean, matching writeValue in
			 * writeToParcel; the two reads must stay in the same order as the two writes.
			 */
			private SubPath(Parcel p)
			{
				srcPath = p.readString();
				exists = (Boolean) p.readValue(Boolean.class.getClassLoader());
			}

			public final String srcPath;
			public final Boolean exists;

			/**
			 * Same checks as LibraryThumbnail.parseList: a null node, a missing key or a JSON null
			 * gives an empty list.
			 */
			static List<SubPath> parseList(JsonNode node, String name)
			{
				List<SubPath> files;
				if (node != null && node.has(name) && !node.isNull() && !node.get(name).isNull())
				{
					ArrayNode arrNode = (ArrayNode) node.get(name);
					files = new ArrayList<SubPath>(arrNode.size());
					for (int i = 0; i < arrNode.size(); i++)
					{
						SubPath file = new SubPath(arrNode.get(i));
						files.add(file);
					}
				}
				else
				{
					files = new ArrayList<SubPath>(0);
				}
				return files;
			}

			@Override
			public void writeToParcel(Parcel p, int flags)
			{
				p.writeString(srcPath);
				p.writeValue(exists);
			}

			@Override
			public int describeContents()
			{
				return 0;
			}

			public static final Parcelable.Creator<SubPath> CREATOR = new Parcelable.Creator<SubPath>()
			{
				public SubPath createFromParcel(Parcel source)
				{
					return new SubPath(source);
				}

				public SubPath[] newArray(int size)
				{
					return new SubPath[size];
				}
			};
		}

		public static class ExternalSubtitle extends AbstractModel
		{
			public ExternalSubtitle(JsonNode node)
			{
				// list is never null, because SubPath.parseList returns an empty list for a
				// missing or null list member.
				list = SubPath.parseList(node, "list");
				retVal = parseInt(node, "retVal");
				retString = parseString(node, "retString");
			}

			public final List<SubPath> list;
			public final Integer retVal;
			public final String retString;

			@Override
			public int describeContents()
			{
				return 0;
			}

			@Override
			public void writeToParcel(Parcel dest, int flags)
			{

			}
		}
		
		public static class Subtitile_Setting extends AbstractModel
		{
            /**
             * delay goes through parseDouble into a Double, while font_size and margin_bottom map
             * to the boxed Integers fontSize and marginBottom.
             */
            public Subtitile_Setting(JsonNode node)
			{
				color=parseString(node,"color");
				delay=parseDouble(node, "delay");
				font=parseString(node,"font");
				fontSize=parseInt(node,"font_size");
				marginBottom=parseInt(node,"margin_bottom");
			}
			public final String color;
			public final Double delay;
			public final String font;
			public final Integer fontSize;
			public final Integer marginBottom;
			
			/**
			 * Returns null when the key is absent, and otherwise builds the settings from the
			 * nested object under that key.
			 */
			static Subtitile_Setting parseSetting(JsonNode node, String name)
			{
				return node.has(name)?new Subtitile_Setting(node.get(name)):null;
				
			}

			@Override
			public int describeContents()
			{
				return 0;
			}

			@Override
			public void writeToParcel(Parcel dest, int flags)
			{
				
			}
			
		}

	/**
	 * Declares no fields and no JSON constructor, and neither do DevicePlayCore and
	 * PlayerDeviceInfo below.
	 */
	public static class PlayCoreSetting extends AbstractModel
	{
		

		public int describeContents()
		{
			return 0;
		}

		public void writeToParcel(Parcel p, int flags)
		{
		}

	}
	
	public static class DevicePlayCore extends AbstractModel
	{

		@Override
		public int describeContents()
		{
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			
		}

	}

	public static class PlayerDeviceInfo extends AbstractModel
	{

		public int describeContents()
		{
			return 0;
		}

		public void writeToParcel(Parcel p, int flags)
		{
		}

	}

	public static class Subtitles extends AbstractModel
	{
		/**
		 * Reads a title and value pair from lower-case keys.
		 */
		public Subtitles(JsonNode node)
		{
			title = parseString(node, "title");
			value = parseString(node, "value");
		}

		public final String title;
		public final String value;

		public int describeContents()
		{
			return 0;
		}

		public void writeToParcel(Parcel p, int flags)
		{
		}
	}

	public static class PlayerInfo extends AbstractModel
	{
		/**
		 * Reads lower-case keys and keeps every value as a string, including bitrate and file
		 * size, so callers convert them when they need numbers.
		 */
		public PlayerInfo(JsonNode node)
		{
			channelId = parseString(node, "channelid");
			channelMode = parseString(node, "channel_mode");
			outputAudioList = parseString(node, "output_audio_list");
			resolution = parseString(node, "resolution");
			videoCodec = parseString(node, "video_codec");
			audioCodec = parseString(node, "audio_codec");
			avBitrateKbps = parseString(node, "av_bitrate_kbps");
			fileSize = parseString(node, "filesize");
			outType = parseString(node, "outtype");
		}

		public final String channelId;
		public final String channelMode;
		public final String outputAudioList;
		public final String resolution;
		public final String videoCodec;
		public final String audioCodec;
		public final String avBitrateKbps;
		public final String fileSize;
		public final String outType;

		public int describeContents()
		{
			return 0;
		}

		public void writeToParcel(Parcel p, int flags)
		{
		}
	}

	public static class PlayerGetChannel extends AbstractModel
	{

		@Override
		public int describeContents()
		{
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags)
		{

		}
	}
	
	public static class UpgradeState extends AbstractModel
	{
		/**
		 * Every string member is null when its key is missing, and ret is false when its key is
		 * missing.
		 */
		public UpgradeState(JsonNode node)
		{
			checkResult=node.has("checkresult")?parseString(node,"checkresult"):null;
			changes=node.has("changes")?parseString(node,"changes"):null;
			currVersion=node.has("currversion")?parseString(node,"currversion"):null;
			newVersion=node.has("newversion")?parseString(node,"newversion"):null;
			progress=node.has("progress")?parseString(node,"progress"):null;
			ret=node.has("ret")?parseBoolean(node,"ret"):false;
			state=node.has("state")?parseString(node,"state"):null;
		}
		public final String checkResult;
		public final String changes;
		public final String currVersion;
		public final String newVersion;
		public final String progress; 
		public final boolean ret;
		public final String state;

		@Override
		public int describeContents()
		{
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			
		}
		
	}
	public static class ServerInfoV2 extends AbstractModel
	{
		/**
		 * Uses the same server fields as Devices but with lower-case keys; each member is null
		 * when its key is missing, and both ports stay strings.
		 */
		public ServerInfoV2(JsonNode node)
		{
			deviceName=node.has("devicename")?parseString(node,"devicename"):null;
			deviceUuid=node.has("deviceuuid")?parseString(node,"deviceuuid"):null;
			protocol=node.has("protocol")?parseString(node,"protocol"):null;
			serviceName=node.has("servicename")?parseString(node,"servicename"):null;
			serviceType=node.has("servicetype")?parseString(node,"servicetype"):null;
			version=node.has("version")?parseString(node,"version"):null;
			vtxPort=node.has("vtxport")?parseString(node,"vtxport"):null;
			tcpPort=node.has("tcpport")?parseString(node,"tcpport"):null;
		}
		public final String deviceName;
		public final String deviceUuid;
		public final String protocol;
		public final String serviceName;
		public final String serviceType;
		public final String version;
		public final String vtxPort; 
		public final String tcpPort;

		@Override
		public int describeContents()
		{
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			
		}
	}
	public static class Resume extends AbstractModel
	{
		/**
		 * Reads position and total through parseInt into boxed Integers.
		 */
		public Resume(JsonNode node){
			position=parseInt(node,"position");
			total=parseInt(node,"total");
		}
		public final Integer position;
		public final Integer total;
		
		public int describeContents()
        {
            return 0;
        }

		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			
		}

	}
	public static class SubscribeSession extends AbstractModel
	{
		/**
		 * arg1, arg2 and arg3 map to firstArg, secondArg and thirdArg, alongside event and kind.
		 */
		public SubscribeSession(JsonNode node){
			firstArg=parseString(node,"arg1");
			secondArg=parseString(node,"arg2");
			thirdArg=parseString(node,"arg3");
			event=parseString(node,"event");
			kind=parseString(node,"kind");
		}
		public final String firstArg;
		public final String secondArg;
		public final String thirdArg;
		public final String event;
		public final String kind;
		public int describeContents()
	    {
	    	return 0;
	    }

		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			
		}

	}
	
	public static class Playlist extends AbstractModel
	{
		public Playlist(JsonNode node){
			isMainTitle=parseBoolean(node,"IsMainTitle");		
			chapters=parseString(node,"chapters");
			file=parseString(node,"file");
			// runtime "95" becomes 95, and an empty or null string becomes 0; there is no catch
			// here, so a non-numeric runtime makes Integer.parseInt throw NumberFormatException
			// out of the constructor.
			String runtimeTmp=parseString(node,"runtime");
			runtime=TextUtils.isEmpty(runtimeTmp)?0:Integer.parseInt(runtimeTmp);
			title=node.has("title")?parseString(node,"title"):null;
			movieImage=node.has("movieimage")?parseString(node,"movieimage"):null;
			// is3D is false when Is3D is missing, and title and movieImage are null when their
			// keys are missing.
			is3D=node.has("Is3D")?parseBoolean(node,"Is3D"):false;
		}
		public final Boolean isMainTitle;
		public final String  chapters;
		public final String  file;
		public final Integer  runtime;
		public final String title;
		public final String movieImage;
		public final Boolean is3D;
		
		/**
		 * Walks the named array into Playlist entries in order; an absent key gives an empty list,
		 * and any entry with a non-numeric runtime makes the whole call throw.
		 */
		static List<Playlist> parseList(JsonNode node, String name)
		{
			List<Playlist> files;
			if (node.has(name))
			{
				ArrayNode arrNode = (ArrayNode) node.get(name);
				files = new ArrayList<Playlist>(arrNode.size());
				for (int i = 0; i < arrNode.size(); i++)
				{
					Playlist file = new Playlist(arrNode.get(i));
					files.add(file);
				}
			}
			else
			{
				files = new ArrayList<Playlist>(0);
			}
			return files;
		}
		
		public int describeContents()
	    {
	    	return 0;
	    }

		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			
		}
	}
	/**
	 * Codec, language and format details come from a nested details object, while the playlist
	 * comes from the top level of the same node.
	 */
	public static class MetaData extends AbstractModel{
		public MetaData(JsonNode node){	
			// When details exists, it is cast to ObjectNode, so a JSON null or non-object value
			// there throws ClassCastException. Otherwise the else branch assigns null to every
			// detail field, because Java requires each final field to be set on every path.
			if (node.has("details"))
			{
				ObjectNode detailNode=(ObjectNode)node.get("details");
				audioChannel = parseDouble(detailNode, "AudioChannel");
				audioCodec=getStringList(detailNode, "AudioCodec");
				audioLanguage=getStringList(detailNode, "AudioLanguage");
				fileFormat=parseString(detailNode, "FileFormat");
				subLanguage=getStringList(detailNode, "SubLanguage");
				subtitleCodec=parseString(detailNode, "SubtitleCodec");
				videoCodec=parseString(detailNode, "VideoCodec");
				videoResolution=parseString(detailNode, "VideoResolution");
				type=parseString(detailNode, "type");
			}
			else{
				audioChannel = null;
				audioCodec=null;
				audioLanguage=null;
				fileFormat=null;
				subLanguage=null;
				subtitleCodec=null;
				videoCodec=null;
				videoResolution=null;
				type=null;
			}
				
			// Runs whether or not details exists; playlist is an empty list when the key is
			// missing.
			playlist=Playlist.parseList(node, "playlist");
	    }
		
		public final Double audioChannel;
		public final List<String> audioCodec;
		public final List<String> audioLanguage;
		public final String fileFormat;
		public final List<String> subLanguage;
		public final String subtitleCodec;
		public final String videoCodec;
		public final String videoResolution;
		public final String type;

		public final List<Playlist> playlist;
		
		public int describeContents()
        {
            return 0;
        }

		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			
		}
		
	}
	
	public static class EpisondesData extends AbstractModel
	{
		/**
		 * Reads the season from iseason, its episodes through VideoModel.EpisodeDetail.parseList,
		 * and a thumbnail string.
		 */
		public EpisondesData(JsonNode node){
			season=parseInt(node,"iseason");
			episodes=VideoModel.EpisodeDetail.parseList(node, "episodes");
			thumbnail=parseString(node,"thumbnail");
		}
		
		public final int season;
		public final List<VideoModel.EpisodeDetail> episodes;
		public final String thumbnail;
		
		 public int describeContents()
	        {
	            return 0;
	        }

		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			
		}

	}
	
		
}
