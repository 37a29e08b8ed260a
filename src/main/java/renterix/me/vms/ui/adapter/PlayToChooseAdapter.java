/*
 * Shows a list of labels, with a check mark beside each position held in selectedPositions; this
 * class only draws the marks and never changes the selection.
 */
package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.selvevel.box.phone.R;

public class PlayToChooseAdapter extends BaseListAdapter<String> {
	public PlayToChooseAdapter(Context context) {
		super(context);
	}

	private class PlayToChooseHolder {
		public TextView label;
		public ImageView checkIcon;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		PlayToChooseHolder holder;
		if (view == null) {
			holder = new PlayToChooseHolder();
			view = inflater.inflate(R.layout.playto_chooseitem, null);
			holder.label = (TextView) view.findViewById(R.id.ftp_chooseitemtxt);

			holder.checkIcon = (ImageView) view
					.findViewById(R.id.ftp_chooseitemimg);
			view.setTag(holder);
		} else {
			holder = (PlayToChooseHolder) view.getTag();
		}

		String item = items.get(position);
		holder.label.setText(item);

		// The int position is boxed to Integer for the lookup; INVISIBLE keeps labels aligned
		// whether or not they are checked.
		if (selectedPositions.contains(position)) {
			holder.checkIcon.setVisibility(View.VISIBLE);
		} else {
			holder.checkIcon.setVisibility(View.INVISIBLE);
		}
		return view;
	}
}
