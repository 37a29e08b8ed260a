/*
 * Lists audio track names and shows a check mark on the row whose layout position is stored as
 * selected. Both setters replace the selection with exactly one position and then rebind.
 */
package renterix.me.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import renterix.me.R;

public class PlayModeVoiceTrackAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Holds at most one entry after either setter, but it is a list, and convert checks membership
     * by value.
     */
    protected ArrayList<Integer> selectedPositions = new ArrayList<>();

    public PlayModeVoiceTrackAdapter() {
        super(R.layout.item_play_mode_audio_track);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.track_title, item);
        int layoutPosition = helper.getLayoutPosition();
        // The int position is boxed to Integer, and contains compares it by value, not by
        // reference.
        if(selectedPositions.contains(layoutPosition)) {
            helper.setVisible(R.id.check, true);
        } else {
            helper.setVisible(R.id.check, false);
        }
    }

    /**
     * The position is stored before setNewData so that the rebind it triggers already sees the new
     * selection.
     */
    public void setDataAndSelect(List<String> data, int selectedPosition) {
        selectedPositions.clear();
        selectedPositions.add(selectedPosition);
        setNewData(data);
    }
    public void setSelectedPosition(int selectedPosition) {
        selectedPositions.clear();
        selectedPositions.add(selectedPosition);
        notifyDataSetChanged();
    }
}
