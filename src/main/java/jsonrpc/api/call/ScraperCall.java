package jsonrpc.api.call;

import android.os.Parcel;
import android.os.Parcelable;

import jsonrpc.api.AbstractCall;

import org.codehaus.jackson.JsonNode;

/**
 * A holder class
 * 
 */
public final class ScraperCall {

	/**
	 * Triggers a scan on the server. The reply is reduced to its "ret" flag, and that boolean is
	 * also parcelled.
	 */
	public static class StartVideoScan extends AbstractCall {
		/**
		 * Used during Serialisation to create an instance of this class from a
		 * {@link Parcel}
		 */
		public static final Parcelable.Creator<StartVideoScan> CREATOR = new Parcelable.Creator<StartVideoScan>() {
			/**
			 * Create an instance of this class from a {@link Parcel}
			 * 
			 * @param in
			 *            {@link Parcel} Parcel to read data from.
			 * @return An instance of this class.
			 */
			public StartVideoScan create(Parcel in) {
				return new StartVideoScan(in);
			}

			/**
			 * Create an array of this class
			 * 
			 * @param size
			 *            Size of the array.
			 * @return An array of this class.
			 */
			public StartVideoScan[] createArray(int size) {
				return new StartVideoScan[size];
			}

			/** Support methods for implementing {@link Parcelable}. */
			@Override
			public StartVideoScan createFromParcel(Parcel source) {
				return create(source);
			}

			/** Support methods for implementing {@link Parcelable}. */
			@Override
			public StartVideoScan[] newArray(int size) {
				return createArray(size);
			}
		};

		/**
		 * Get the method to call in this class
		 * 
		 * @return The name of the method in the class.
		 */
		@Override
		public String getName() {
			// The method name lives outside the PictureLibrary namespace used by the other calls
			// in this package.
			return "SelveVel.StartScan";
		}

		@Override
		protected boolean returnsList() {
			return false;
		}

		protected Boolean parseResult(JsonNode node) {
			// A missing "ret" reads as false. The node itself is dereferenced without a null
			// check.
			return node.has("ret") ? node.get("ret").getBooleanValue() : false;
		}

		@Override
		protected Object parseOne(JsonNode node) {
			return parseResult(node);
		}

		/**
		 * Write the data from this class to a {@link Parcel} for serialisation.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			// The flag is written after the base state, as 1 for true and 0 for false.
			dest.writeInt(Boolean.TRUE.equals(result) ? 1 : 0);
		}

		/**
		 * Used during Deserialisation of this object usually from
		 * Serialisation.
		 * 
		 * @param in
		 *            {@link Parcel} Parcel containing the data for the object.
		 */
		protected StartVideoScan(Parcel in) {
			// Base class state is restored first, matching the write order.
			super(in);
			result = in.readInt() == 1;
		}
	}

	/**
	 * Sets the scraper for a path and reports success through "ret". Unlike StartVideoScan, its
	 * Parcel constructor is public.
	 */
	public static class SetVideoScraperPath extends AbstractCall {
		/**
		 * Used during Serialisation to create an instance of this class from a
		 * {@link Parcel}
		 */
		public static final Parcelable.Creator<SetVideoScraperPath> CREATOR = new Parcelable.Creator<SetVideoScraperPath>() {
			/**
			 * Create an instance of this class from a {@link Parcel}
			 * 
			 * @param in
			 *            {@link Parcel} Parcel to read data from.
			 * @return An instance of this class.
			 */
			public SetVideoScraperPath create(Parcel in) {
				return new SetVideoScraperPath(in);
			}

			/**
			 * Create an array of this class
			 * 
			 * @param size
			 *            Size of the array.
			 * @return An array of this class.
			 */
			public SetVideoScraperPath[] createArray(int size) {
				return new SetVideoScraperPath[size];
			}

			/** Support methods for implementing {@link Parcelable}. */
			@Override
			public SetVideoScraperPath createFromParcel(Parcel source) {
				return create(source);
			}

			/** Support methods for implementing {@link Parcelable}. */
			@Override
			public SetVideoScraperPath[] newArray(int size) {
				return createArray(size);
			}
		};

		public SetVideoScraperPath(Parcel in) {
			super(in);
			result = in.readInt() == 1;
		}

		@Override
		public String getName() {
			return "SelveVel.SetVideoScraperForPath";
		}

		@Override
		protected boolean returnsList() {
			return false;
		}

		protected Boolean parseResult(JsonNode node) {
			// An absent "ret" counts as false, the same as an explicit false.
			return node.has("ret") ? node.get("ret").getBooleanValue() : false;
		}
		
		@Override
		protected Object parseOne(JsonNode node) {
			return parseResult(node);
		}

		/**
		 * Write the data from this class to a {@link Parcel} for serialisation.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			// The boolean is written after the base state, encoded as int 1 or 0.
			dest.writeInt(Boolean.TRUE.equals(result) ? 1 : 0);
		}
	}
}
