package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import jsonrpc.api.call.model.VideoModel;

/** Watch history grid: one poster per record; the last entry is the footer while more can load. */
public class HistoryAdapter extends BaseVideoAdapter<VideoModel.HistoryRecord> {
	public HistoryAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (hasFooter() && position == items.size() - 1) {
			return getFooterView(parent);
		}
		VideoModel.HistoryRecord item = items.get(position);
		return getItemView(position, convertView, parent, item.title, item.poster != null ? item.poster : item.thumbnail,
				false, 0, has3DType(item.meta), is4K(item.meta), isHighBitrate(item.meta), isUhdBluray(item.meta));
	}
}
