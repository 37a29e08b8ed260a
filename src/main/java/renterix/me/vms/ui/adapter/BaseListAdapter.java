/*
 * Base for list adapters that hold an item list, which starts null, and one selected position,
 * plus helpers that read video metadata given as a JSON string. The count, item lookup and
 * mutators all treat a null list as empty. setItems replaces the list, addItems appends to it or
 * adopts the given one, and clearItems drops it; each notifies observers either always or when
 * asked to. Each metadata helper parses the string anew and returns false when it is empty, is not
 * valid JSON, or lacks the keys it needs.
 */
package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import renterix.me.vms.lib.util.Logger;

public abstract class BaseListAdapter<T> extends BaseAdapter
{
	/**
	 * Null until setItems or addItems runs; getItems hands out this same list, so changes callers
	 * make to it show up in the adapter.
	 */
	protected List<T> items;

	public boolean selectMode = false;

	protected Context context;

	protected LayoutInflater inflater;

	public BaseListAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds at most one position, because selectPosition clears it before adding.
	 */
	protected ArrayList<Integer> selectedPositions = new ArrayList<Integer>();

	public List<T> getItems() {
		return items;
	}

	public void setItems(List<T> items, boolean mustRefresh) {
		this.items = items;

		if (mustRefresh)
			notifyDataSetChanged();
	}

	/**
	 * When no list is held yet, the given list itself is kept, so later appends also change the
	 * caller's list.
	 */
	public void addItems(List<T> items) {
		if (this.items != null)
			this.items.addAll(items);
		else
			this.items = items;
		notifyDataSetChanged();
	}

	public void addItems(List<T> items, boolean mustRefresh) {
		if (this.items != null)
			this.items.addAll(items);
		else
			this.items = items;

		if (mustRefresh)
			notifyDataSetChanged();
	}

	public void clearItems() {
		// Set to null rather than an empty list; getCount reads null as zero rows.
		this.items = null;
		notifyDataSetChanged();
	}

	public void setItems(T[] itemsArray, boolean mustRefresh) {
		// Copying into an ArrayList gives a list that can grow, so a later addItems can append to
		// it.
		List<T> items = new ArrayList<T>(itemsArray.length);
		Collections.addAll(items, itemsArray);
		setItems(items, mustRefresh);
	}

	public void selectPosition(int position) {
		boolean contains = selectedPositions.contains(position);
		// Choosing the position that is already selected changes nothing, and observers are not
		// notified in either case.
		if (!contains) {
			selectedPositions.clear();
			selectedPositions.add(position);
		}
	}

	public boolean has3DType(String meta) {
		boolean has3dType = false;
		boolean flag = TextUtils.isEmpty(meta);
		try {
			if (!flag) {
				JSONObject videoMetaJson = new JSONObject(meta);
				String videoType = "";
				// isNull is true both for a missing key and for a JSON null. A value made only of
				// spaces, e.g. " ", trims to empty and yields false.
				if (!videoMetaJson.isNull("3DType")) {
					videoType = videoMetaJson.getString("3DType");
				}
				Logger.info("AbstractRecycleAdapter meta  3dtype=" + videoType);
				if (!TextUtils.isEmpty(videoType.trim())) {
					has3dType = true;
				}
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return has3dType;
	}

	public boolean is4K(String meta)
	{
		boolean flag = TextUtils.isEmpty(meta);
		try {
			if (!flag) {
				JSONObject videoMetaJson = new JSONObject(meta);
				String videoResolution = "";
				if (!videoMetaJson.isNull("VideoResolution")) {
					videoResolution = videoMetaJson.getString("VideoResolution");
				}
				Logger.info("AbstractRecycleAdapter meta  4ktype=" + videoResolution);
				// Matching is exact and case-sensitive: only "4Kp" or "2160p" count, so "4kp"
				// gives false.
				if ((!(TextUtils.isEmpty(videoResolution))) && (videoResolution.equals("4Kp"))) {
					return true;
				}
				if ((!(TextUtils.isEmpty(videoResolution))) && (videoResolution.equals("2160p"))) {
					return true;
				}
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return false;
	}

	public boolean isUhdBluray(String meta) {
		boolean flag = TextUtils.isEmpty(meta);
		try {
			if (!flag) {
				JSONObject meteJson = new JSONObject(meta);
				String fileFormat = "";
				if (!meteJson.isNull("FileFormat")) {
					fileFormat = meteJson.getString("FileFormat");
				}
				Logger.info("AbstractRecycleAdapter meta  FileFormat=" + fileFormat);
				if ((!(TextUtils.isEmpty(fileFormat))) && (fileFormat.equals("uhdbluray"))) {
					return true;
				}
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return false;
	}

	public boolean isHighBitrate(String meta) {
		boolean flag = TextUtils.isEmpty(meta);
		try {
			if (!flag) {
				JSONObject videoMetaJson = new JSONObject(meta);
				String getBlurType = videoMetaJson.getString("FileFormat");
				Logger.info("AbstractRecycleAdapter meta  getBlurType=" + getBlurType);
				// Example: FileFormat "bluray" returns true at once, before the other keys are
				// read.
				if ("bluray".equals(getBlurType)) {
					return true;
				}
				// getString throws JSONException when a key is absent, so metadata without 3DType
				// or VideoResolution ends in the catch and returns false.
				String type3d = videoMetaJson.getString("3DType");
				long videoBitrate = 0;
				if (videoMetaJson.has("VideoBitrate")) {
					Object obj = videoMetaJson.get("VideoBitrate");
					// A numeric bitrate is read with getLong. A string is parsed, and one that is
					// not a number leaves the bitrate at 0.
					if ((obj == null) || (!(obj instanceof String))) {
						videoBitrate = videoMetaJson.getLong("VideoBitrate");
					} else {
						String videoMate = videoMetaJson.getString("VideoBitrate");
						if (!TextUtils.isEmpty(videoMate)) {
							try {
								videoBitrate = Long.parseLong(videoMate);
							} catch (NumberFormatException e) {
							}
						}
					}
				}
				String videoResolution = videoMetaJson.getString("VideoResolution");
				Logger.info("AbstractRecycleAdapter meta  type3d=" + type3d + " bitrate " + videoBitrate);
				// Example:
				// {"FileFormat":"mkv","3DType":"","VideoBitrate":"25000000","VideoResolution":"1080p"}
				// gives true, since 25000000 >= 20000000; the same data with VideoResolution "4Kp"
				// gives false.
				if ((TextUtils.isEmpty(type3d)) && !"4Kp".equals(videoResolution) && (videoBitrate >= 20000000L)) {
					return true;
				}
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return false;
	}

}
