/*
 * Shared helpers for the file browser. It saves the chosen list or grid layout in the default
 * shared preferences, and it maps a file extension to a media type and then to an icon resource.
 * getType lowercases the extension, looks it up in a fixed table and returns -1 when it is absent.
 * getImage uses that type as an index into the caller's icon array and falls back to a default.
 * AbstractFile relies on the IMAGE, AUDIO and VIDEO values matching the positions in its icon
 * arrays.
 */
package com.lorvavik.file.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashMap;

public class FileUtil {
	
	/**
	 * These values are stored under FM_LAYOUT, and LIST is also what is returned when nothing has
	 * been saved.
	 */
	public static final int LIST 		= 0;
	public static final int GRID 		= 1;
	
	/**
	 * These values double as indexes into the icon arrays passed to getImage, so they must stay
	 * 0-based and contiguous.
	 */
	public static final int IMAGE 		= 0;
	public static final int AUDIO 		= 1;
	public static final int VIDEO 		= 2;
	
	public static final String FM_LAYOUT = "fm_layout";
	
	/**
	 * Keys are lowercase extensions without the dot. getType lowercases its input before the
	 * lookup, so an uppercase key here would never match. A later put with the same key would
	 * replace the earlier type.
	 */
	private final static HashMap<String, Integer> MAP_IMAGES = new HashMap<String, Integer>() {
		private static final long	serialVersionUID	= -8464885607534872656L;

		{
			put("jpg", IMAGE);
			put("jpeg", IMAGE);
			put("png", IMAGE);
			put("abm", IMAGE);
			put("afx", IMAGE);
			put("arw", IMAGE);
			put("bmp", IMAGE);
			put("cpg", IMAGE);
			put("cpt", IMAGE);
			put("cr2", IMAGE);
			put("dcm", IMAGE);
			put("dds", IMAGE);
			put("dng", IMAGE);
			put("dpx", IMAGE);
			put("dt2", IMAGE);
			put("gif", IMAGE);
			put("hdp", IMAGE);
			put("ipx", IMAGE);
			put("itc2", IMAGE);
			put("jp2", IMAGE);
			put("jpg2", IMAGE);
			put("jps", IMAGE);
			put("jpx", IMAGE);
			put("max", IMAGE);
			put("mng", IMAGE);
			put("mpo", IMAGE);
			put("mxi", IMAGE);
			put("nef", IMAGE);
			put("pictclipping", IMAGE);
			put("ppm", IMAGE);
			put("psp", IMAGE);
			put("pspbrush", IMAGE);
			put("pspimage", IMAGE);
			put("pvr", IMAGE);
			put("rw2", IMAGE);
			put("sdr", IMAGE);
			put("sid", IMAGE);
			put("skm", IMAGE);
			put("srf", IMAGE);
			put("tga", IMAGE);
			put("thm", IMAGE);
			put("thumb", IMAGE);
			put("tif", IMAGE);
			put("tiff", IMAGE);
			put("wb1", IMAGE);
			put("wbc", IMAGE);
			put("wbd", IMAGE);
			put("wbz", IMAGE);
			put("xcf", IMAGE);
			put("yuv", IMAGE);
			put("3g2", VIDEO);
			put("3gp", VIDEO);
			put("aepx", VIDEO);
			put("ale", VIDEO);
			put("asf", VIDEO);
			put("asx", VIDEO);
			put("avi", VIDEO);
			put("avp", VIDEO);
			put("avs", VIDEO);
			put("bdm", VIDEO);
			put("bik", VIDEO);
			put("bin", VIDEO);
			put("bsf", VIDEO);
			put("camproj", VIDEO);
			put("cpi", VIDEO);
			put("dat", VIDEO);
			put("divx", VIDEO);
			put("dmsm", VIDEO);
			put("dvdmedia", VIDEO);
			put("dvr-ms", VIDEO);
			put("dzm", VIDEO);
			put("dzp", VIDEO);
			put("edl", VIDEO);
			put("f4v", VIDEO);
			put("fbr", VIDEO);
			put("fcproject", VIDEO);
			put("flv", VIDEO);
			put("hdmov", VIDEO);
			put("imovieproj", VIDEO);
			put("ism", VIDEO);
			put("ismv", VIDEO);
			put("m2p", VIDEO);
			put("m4v", VIDEO);
			put("mkv", VIDEO);
			put("mob", VIDEO);
			put("moi", VIDEO);
			put("mov", VIDEO);
			put("mp4", VIDEO);
			put("mpeg", VIDEO);
			put("mpg", VIDEO);
			put("mts", VIDEO);
			put("mxf", VIDEO);
			put("ogv", VIDEO);
			put("pds", VIDEO);
			put("prproj", VIDEO);
			put("psh", VIDEO);
			put("r3d", VIDEO);
			put("rm", VIDEO);
			put("rmvb", VIDEO);
			put("scm", VIDEO);
			put("smil", VIDEO);
			put("sqz", VIDEO);
			put("srt", VIDEO);
			put("stx", VIDEO);
			put("swf", VIDEO);
			put("swi", VIDEO);
			put("tix", VIDEO);
			put("trp", VIDEO);
			put("ts", VIDEO);
			put("veg", VIDEO);
			put("vf", VIDEO);
			put("vob", VIDEO);
			put("vro", VIDEO);
			put("webm", VIDEO);
			put("wlmp", VIDEO);
			put("wmv", VIDEO);
			put("wtv", VIDEO);
			put("xvid", VIDEO);
			put("aa", AUDIO);
			put("aa3", AUDIO);
			put("acd", AUDIO);
			put("acd-zip", AUDIO);
			put("acm", AUDIO);
			put("afc", AUDIO);
			put("aif", AUDIO);
			put("als", AUDIO);
			put("amr", AUDIO);
			put("ape", AUDIO);
			put("ate3", AUDIO);
			put("caf", AUDIO);
			put("cda", AUDIO);
			put("cpr", AUDIO);
			put("dcf", AUDIO);
			put("dmsa", AUDIO);
			put("dmse", AUDIO);
			put("dss", AUDIO);
			put("emp", AUDIO);
			put("emx", AUDIO);
			put("flac", AUDIO);
			put("gpx", AUDIO);
			put("iff", AUDIO);
			put("kpl", AUDIO);
			put("logic", AUDIO);
			put("m3u", AUDIO);
			put("m3u8", AUDIO);
			put("m4a", AUDIO);
			put("m4b", AUDIO);
			put("m4r", AUDIO);
			put("mid", AUDIO);
			put("midi", AUDIO);
			put("mod", AUDIO);
			put("mp1", AUDIO);
			put("mp2", AUDIO);
			put("mp3", AUDIO);
			put("mpa", AUDIO);
			put("nki", AUDIO);
			put("nra", AUDIO);
			put("ogg", AUDIO);
			put("omf", AUDIO);
			put("pcast", AUDIO);
			put("pls", AUDIO);
			put("ptf", AUDIO);
			put("ra", AUDIO);
			put("ram", AUDIO);
			put("rns", AUDIO);
			put("rx2", AUDIO);
			put("seq", AUDIO);
			put("sesx", AUDIO);
			put("sib", AUDIO);
			put("snd", AUDIO);
			put("wav", AUDIO);
			put("wma", AUDIO);
		}
	};
	
	public static int getLayoutView(Context c) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
		// Returns LIST when no layout has been saved yet.
		return sp.getInt(FM_LAYOUT, LIST);
	}
	
	public static void setLayoutView(Context c, int layout) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
		// commit writes synchronously, and the success flag it returns is ignored here.
		sp.edit().putInt(FM_LAYOUT, layout).commit();
	}
	
	/**
	 * Example: "MP3" gives type AUDIO (1), so images[1] is returned. "txt" gives -1, fails the
	 * range check, and defaultImg is returned. The range check also covers an images array shorter
	 * than three.
	 */
	public static int getImage(String fileEnd, int[] images, int defaultImg) {
		int type = getType(fileEnd);
		return type >= 0 && type < images.length ? images[type] : defaultImg;
	}
	
	public static int getType(String fileEnd) {
		// Unknown extensions yield -1. The map is read twice, once for the null check and once for
		// the value, which is then unboxed.
		return MAP_IMAGES.get(fileEnd.toLowerCase()) == null ? -1 : MAP_IMAGES.get(fileEnd.toLowerCase());
	}

}
