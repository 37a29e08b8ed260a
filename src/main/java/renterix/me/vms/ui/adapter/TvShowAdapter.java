/*
 * Draws TV shows by passing the title, the poster and the metadata badge flags to getItemView.
 */
package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import jsonrpc.api.call.model.VideoModel;

public class TvShowAdapter extends BaseVideoAdapter<VideoModel.TVShowDetail> {
    public TvShowAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // When a footer is present, the last index of items is drawn as the footer view rather
        // than as a show.
        if (hasFooter() && position == items.size() - 1) {
            return getFooterView(parent);
        }
        VideoModel.TVShowDetail item = items.get(position);
        return getItemView(position, convertView, parent,
                item.title,
                 item.poster, false, 0,
                has3DType(item.meta),is4K(item.meta),isHighBitrate(item.meta),isUhdBluray(item.meta));
    }
}
