/*
 * Presents headers and a wrapped ListAdapter as one list of grid cells: the first headers.size() *
 * numColumns positions belong to headers, and later positions are shifted down to the wrapped
 * adapter. Changes in the wrapped adapter are relayed as this adapter's own notifications, and
 * numColumns must match the grid so each header fills exactly one row.
 */
package renterix.me.vms.ui.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import java.util.ArrayList;

import renterix.me.vms.model.ViewHolder;

/**
 * HeaderGridView's adapter: each header takes a whole grid row (its container in the row's first
 * cell, empty cells after it), then the wrapped adapter's items follow.
 */
public class HeaderWrapperAdapter2 extends BaseAdapter {
	private final ArrayList<ViewHolder> headers;
	private final ListAdapter adapter;
	private int numColumns = 1;

	public HeaderWrapperAdapter2(ArrayList<ViewHolder> headers, ListAdapter adapter) {
		this.headers = headers;
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}
	}

	public void setNumColumns(int numColumns) {
		// Zero or negative counts are ignored, which keeps position / numColumns from dividing by
		// zero.
		if (numColumns > 0 && numColumns != this.numColumns) {
			this.numColumns = numColumns;
			notifyDataSetChanged();
		}
	}

	/**
	 * Example: 2 headers and 3 columns give 6 header cells; position 4 is header 1's second cell
	 * (4 / 3 = 1, 4 % 3 = 1), and position 7 is wrapped item 1.
	 */
	private int headerCells() {
		return headers.size() * numColumns;
	}

	@Override
	public int getCount() {
		return headerCells() + (adapter == null ? 0 : adapter.getCount());
	}

	@Override
	public Object getItem(int position) {
		return position < headerCells() ? headers.get(position / numColumns).tag : adapter.getItem(position - headerCells());
	}

	@Override
	public long getItemId(int position) {
		return position < headerCells() ? -1 : adapter.getItemId(position - headerCells());
	}

	@Override
	public boolean isEnabled(int position) {
		return position >= headerCells() && adapter.isEnabled(position - headerCells());
	}

	@Override
	public int getViewTypeCount() {
		// Header cells take one extra view type, the last one, so the grid never hands a wrapped
		// item's view to a header cell or the reverse.
		return (adapter == null ? 1 : adapter.getViewTypeCount()) + 1;
	}

	@Override
	public int getItemViewType(int position) {
		return position < headerCells() ? getViewTypeCount() - 1 : adapter.getItemViewType(position - headerCells());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position >= headerCells()) {
			return adapter.getView(position - headerCells(), convertView, parent);
		}
		if (position % numColumns == 0) {
			ViewGroup container = headers.get(position / numColumns).container;
			// A view can have only one parent, so the container is detached from the cell it last
			// appeared in before being returned.
			if (container.getParent() instanceof ViewGroup) {
				((ViewGroup) container.getParent()).removeView(container);
			}
			return container;
		}
		// Filler cells after a header are reused only when the recycled view carries this class as
		// its tag.
		View empty = convertView != null && convertView.getTag() == HeaderWrapperAdapter2.class ? convertView : new FrameLayout(parent.getContext());
		empty.setTag(HeaderWrapperAdapter2.class);
		return empty;
	}
}
