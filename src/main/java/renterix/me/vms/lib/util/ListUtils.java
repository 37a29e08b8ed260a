/*
 * Copies varargs into a mutable ArrayList; a null array gives an empty list.
 */
package renterix.me.vms.lib.util;

import java.util.ArrayList;
import java.util.Arrays;

public class ListUtils {

	public static <T> ArrayList<T> toArrayList(T... values) {
		if (values == null) {
			return new ArrayList<T>(0);
		}
		return new ArrayList<T>(Arrays.asList(values));
	}

}
