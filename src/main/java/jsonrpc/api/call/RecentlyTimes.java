package jsonrpc.api.call;

import android.os.Parcel;
import android.os.Parcelable;

import jsonrpc.api.AbstractModel;

/**
 * Holder for Model, a parcelable wrapper around a single boxed time value.
 */
public class RecentlyTimes {
	public static class Model extends AbstractModel {
		/**
		 * Used during Serialisation to create an instance of this class from a
		 * {@link Parcel}
		 */
		public static final Parcelable.Creator<Model> CREATOR = new Parcelable.Creator<Model>() {
			/**
			 * Create an instance of this class from a {@link Parcel}
			 * 
			 * @param in
			 *            {@link Parcel} Parcel to read data from.
			 * @return {@link Model} An instance of this class.
			 */
			public Model create(Parcel in) {
				return new Model(in);
			}

			/**
			 * Create an array of this class
			 * 
			 * @param size
			 *            Size of the array.
			 * @return {@link Model} An array of this class.
			 */
			public Model[] createArray(int size) {
				return new Model[size];
			}

			/** Support methods for implementing {@link Parcelable}. */
			@Override
			public Model createFromParcel(Parcel source) {
				return create(source);
			}

			/** Support methods for implementing {@link Parcelable}. */
			@Override
			public Model[] newArray(int size) {
				return createArray(size);
			}
		};

		/** Time */
		public final Integer time;

		/**
		 * Used during Deserialisation from Serialisation data.
		 * 
		 * @param parcel
		 *            {@link Parcel} Parcel containing the data for the object.
		 */
		protected Model(Parcel parcel) {
			// readValue gives back the boxed Integer or null, matching writeValue, so a null time
			// survives the round trip.
			time = (Integer) parcel.readValue(Integer.class.getClassLoader());
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// This is the only field written. Any field added later must be written and read in
			// the same order.
			dest.writeValue(time);
		}

		@Override
		public int describeContents() {
			// Zero: the contents hold no file descriptors.
			return 0;
		}
	}
}
