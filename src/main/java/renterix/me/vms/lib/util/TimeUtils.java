/*
 * Formats playback times as clock strings and joins string lists with a separator.
 */
package renterix.me.vms.lib.util;

import android.annotation.SuppressLint;

import java.util.List;

@SuppressLint("DefaultLocale")
public class TimeUtils {
	public static String formatMillis(long position) {
		return formatSeconds((int) (position / 1000));
	}

	/**
	 * Hours appear only when they are nonzero: 3725 gives hour 1, min 2, sec 5, so "1:02:05",
	 * while 125 gives "2:05".
	 */
	public static String formatSeconds(int pos){
		int hour = pos / 3600;
		int sec = pos % 60;
		int min = (pos / 60) % 60;

		if(hour>0){
			return String.format("%01d:%02d:%02d", hour,min,sec);
		}
		return String.format("%01d:%02d", min,sec);
	}

	/**
	 * The separator is added only once the builder is non-empty, so leading empty strings add
	 * nothing: joining "" and "a" with "," gives "a".
	 */
	public static String join(String s, List<String> lst) {
		StringBuilder sb = new StringBuilder();
		for(String s1 : lst){
			if(sb.length() > 0)
				sb.append(s);
			sb.append(s1);
		}
		return sb.toString();
	}
}
