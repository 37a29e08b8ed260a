/*
 * Adds per-position checked flags and a select-all flag to BaseListAdapter. Callers record flags
 * with setChecked, and hasChecked and getChecked read back the positions set to true.
 */
package renterix.me.vms.ui.adapter;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class SelectableAdapter<T> extends BaseListAdapter<T>
{
	protected boolean selectAll = false;
	public SelectableAdapter(Context context) {
		super(context);
	}

	public Map<Integer,Boolean> checkedStates = new ConcurrentHashMap<Integer,Boolean>();

	public void setChecked(int position, boolean checked) {
		checkedStates.put(position, checked);
	}

	public boolean hasChecked() {
		return checkedStates.containsValue(true);
	}

	public void setSelectAll(boolean check) {
		selectAll = check;
	}
	public void clearChecked() {
		if (checkedStates != null) checkedStates.clear();
	}

	/**
	 * Returns a new map holding only the true entries, so clearing or changing it leaves
	 * checkedStates as it is.
	 */
	public Map<Integer,Boolean> getChecked() {
		Map<Integer,Boolean> checked = new ConcurrentHashMap<Integer,Boolean>();
		if (checkedStates != null && checkedStates.size()>0) {
			for (Integer item : checkedStates.keySet()) {
				Boolean isChecked = checkedStates.get(item);
				if (isChecked) checked.put(item, isChecked);
			}
		}
		return checked;
	}
}
