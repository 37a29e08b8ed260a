/*
 * Fixed lookup tables for media handling: file extensions grouped by kind, charset display names
 * paired with charset codes, subtitle language codes, color and typeface choices, and a byte-count
 * formatter. The extension arrays are copied into hash sets when the class loads, and the two
 * charset arrays line up by index.
 */
package renterix.me.vms.lib.util;

import android.annotation.SuppressLint;
import android.graphics.Typeface;

import java.util.Arrays;
import java.util.HashSet;

@SuppressLint("NewApi")
public class MediaFormats {	
	public static final String TAG = MediaFormats.class.getSimpleName();

	/**
	 * Entries are lower case and have no leading dot. The groups overlap: mp2 is also in
	 * AUDIO_EXTENSIONS, and ifo is in both SUBTITLE_EXTENSIONS and ISO_EXTENSIONS.
	 */
	private static final String[] VIDEO_EXTENSIONS = {
		"mp4", "mkv", "mov", "avi", "rm", "rmvb", "3gp", "flv", 
		"ts", "m4v", "wmv", "asf", "m2ts", "vob", "3g2", "3gp2", 
		"3gpp", "amv", "divx", "drc", "dv", "f4v", "gvi", "gxf", 
		"m1v", "m2v", "m2t", "m3u8", "mp2", "mp2v", "mp4v", "mpe",
		"mpeg", "mpeg1", "mpeg2", "mpeg4", "mpg", "mpv2", "mts", 
		"mtv", "mxf", "mxg", "nsv", "nuv", "ogm", "ogv", "ogx",
		"ps", "rec", "tod", "tts", "vro", "webm", "wm", "wtv",
		"xesc", "evo", "renterix","tp","dat"
	};

	public static final String[] IMAGE_EXTENSIONS = {
		"png", "bmp", "jpg", "tiff", "tif", "gif", "tga"
	};

	public static final String[] SUBTITLE_EXTENSIONS = {
		"utf", "utf8", "utf-8", "sub", "srt", "smi", "rt", "txt",
		"ssa", "text", "aqt", "jss", "ass", "idx", "ifo", "sup"
	};

	public static final String[] ISO_EXTENSIONS = {
		"iso", "bdmv", "ifo", "bdav", "dvdvr", "bdm"
	};
	
	public static final String[] APK_EXTENSIONS = {
		"apk"
	};

	private static final String[] AUDIO_EXTENSIONS = {
		"3ga", "a52", "aac", "ac3", "adt", "adts", "aif", "aifc", "aiff",
		"aob", "ape", "awb", "caf", "dts", "flac", "it", "m4a", "m4p", "mid",
		"mka", "mlp", "mod", "mpa", "mp1", "mp2", "mp3", "mpc", "mpga",
		"oga", "ogg", "oma", "opus", "ra", "ram", "rmi", "s3m", "spx", "tta",
		"voc", "vqf", "w64", "wav", "wma", "wv", "xa", "xm"
	};

	/**
	 * Each of the 24 names pairs with the entry at the same index in CHARSET_CODES. For example,
	 * index 7 "Chinese Simplified (GBK)" pairs with "GBK", so adding or reordering an entry in one
	 * array without the other breaks the pairing.
	 */
	public static final String[] CHARSET_NAMES = {
		"Default (UTF-8)",
		"Arabic (ISO)", "Arabic (Windows)",
		"Baltic (ISO)", "Baltic (Windows)",
		"Central Europe (ISO)", "Central Europe (Windows)",
		"Chinese Simplified (GBK)", "Chinese Traditional (Big5)", 
		"Cyrillic (ISO)", "Cyrillic (Windows)", 
		"Greek (ISO)", "Greek (Windows)",
		"Hebrew (ISO)", "Hebrew (Windows)",
		"Hong Kong (Big5-HKSCS)", "Japanese (Shift-JIS)",
		"Korean", "South Europe (ISO)",
		"Thai (Windows)", "Turkish (ISO)",
		"Turkish (Windows)", "Vietnamesse (Windows)",
		"Western Europe (ISO)" 
	};

	public static final String[] CHARSET_CODES = {
		"UTF-8", "ISO-8859-6", "CP1256",
		"ISO-8859-4", "CP1257",
		"ISO-8859-2", "CP1250",
		"GBK", "BIG5",
		"ISO-8859-5", "CP1251", 
		"ISO-8859-7", "CP1253",
		"ISO-8859-8", "CP1255", 
		"BIG5-HKSCS", "SHIFT_JIS", 
		"CP949", "ISO-8859-3", 
		"CP874", "ISO-8859-9",
		"CP1254", "CP1258", "ISO-8859-1"
	};
	
	/**
	 * zh occurs twice, so a code alone does not identify a single position in this array.
	 */
	public static final String[] LANGUAGE_CODES = {
		"original", "auto",  "en", "fr",
		"zh", "zh", "de", "es", "ja", "ko", "th"
	};
	
	public static final int[] COLORS = {
		0xFFFFFFFF, 0xFFFFFF00, 0xFF0000FF, 0xFF9FA0A0, 0xFF00FF00
	};
	
	public static final Typeface[] TYPEFACES = {
		Typeface.DEFAULT, Typeface.MONOSPACE, Typeface.SANS_SERIF, Typeface.SERIF
	};
	
	/**
	 * One index per entry of TYPEFACES, in the same order.
	 */
	public static final int[] TYPEFACE_INDICES = { 0, 1, 2, 3 };
	
	/**
	 * Each set is built once during class initialization from its array. Later changes to the
	 * public arrays do not reach these sets.
	 */
	private static final HashSet<String> VIDEO_EXTENSION_SET = new HashSet<String>(Arrays.asList(VIDEO_EXTENSIONS));
	private static final HashSet<String> IMAGE_EXTENSION_SET = new HashSet<String>(Arrays.asList(IMAGE_EXTENSIONS));	
	private static final HashSet<String> SUBTITLE_EXTENSION_SET = new HashSet<String>(Arrays.asList(SUBTITLE_EXTENSIONS));
	private static final HashSet<String> AUDIO_EXTENSION_SET = new HashSet<String>(Arrays.asList(AUDIO_EXTENSIONS));
	private static final HashSet<String> ISO_EXTENSION_SET = new HashSet<String>(Arrays.asList(ISO_EXTENSIONS));
	private static final HashSet<String> APK_EXTENSION_SET = new HashSet<String>(Arrays.asList(APK_EXTENSIONS));
	
	
	/**
	 * Divides by the unit for the size's range and prints two decimals using the default locale's
	 * separator. Sizes below 1 MB are shown in KB, so 512 gives 0.50KB and 1536 gives 1.50KB,
	 * while 5242880 gives 5.00MB. Zero and negative sizes return 0KB.
	 */
	public static String formatFileSize(long size){
		if(size<=0){
			return 	"0KB";
		}
		if(size<1024){
			double num = size/1024d;
			return 	String.format("%.2f",num)+"KB";
		}
		if(size<1024*1024){
			double num = size/1024d;
			return 	String.format("%.2f",num)+"KB";
		}
		if(size<1024*1024*1024){
			double num = size/(1024d * 1024d);
			return 	String.format("%.2f",num)+"MB";
		}
		// The long literal keeps 1024^4 from overflowing int arithmetic, while the earlier bounds
		// fit in an int.
		if(size<1024L*1024*1024*1024){
			double num = size/(1024d * 1024d * 1024d);
			return 	String.format("%.2f",num)+"GB";
		}
		else{
			double num = size/(1024d * 1024d * 1024d *1024d);
			return 	String.format("%.2f",num)+"TB";
		}		
	}	
}
