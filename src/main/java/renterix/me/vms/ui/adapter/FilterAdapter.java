/*
 * Lists filter titles in a RecyclerView and highlights the row at selectedIndex. Holders are
 * created with focus and click listeners that forward the holder's current adapter position to the
 * FilterItemListener. bindItemView fills each title from items2 and sets its colors, and
 * setSelectedPosition moves the highlight by rebinding every row.
 */
package renterix.me.vms.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jsonrpc.api.call.model.SelveVelMode;

import org.selvevel.box.phone.R;

public class FilterAdapter extends AbstractRecycleAdapter {
	protected FilterItemListener itemListener;
	 /**
	  * Starts at 0, so the first row is highlighted until setSelectedPosition is called; a value
	  * outside the list highlights no row.
	  */
	 private int selectedIndex=0;
     private Context context5;

	@SuppressLint("NewApi") @Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		return createFilterHolder(parent, viewType);
	}

	public FilterAdapter(Context context, FilterItemListener itemListener) { 
		super(context);
		this.context5=context;
		this.itemListener = itemListener;	
	}

	@SuppressLint("NewApi")
	public BaseViewHolder createFilterHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_filter, parent, false);
		final FilterHolder holder = new FilterHolder(v);

		if (!holder.itemView.hasOnClickListeners()) {
			holder.itemView
					.setOnFocusChangeListener(new View.OnFocusChangeListener() {
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							// getAdapterPosition is read when the event fires, so rows moved by
							// later inserts or removals still report their current index; it is
							// RecyclerView.NO_POSITION for a row already removed.
							if (itemListener != null) {
								itemListener
										.onItemFocus(parent, hasFocus, holder.getAdapterPosition());
							}
						}
					});
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemListener != null) {
						itemListener
								.onItemClick(parent, holder.getAdapterPosition(), holder);
					}
				}
			});
		}
		return holder;
	}

	public class FilterHolder extends BaseViewHolder {
		public FilterHolder(View view) {
			super(view);
			titleText = (TextView) view
					.findViewById(R.id.id_filter_title);
		}
	}


	@Override
	public void bindItemView(BaseViewHolder viewHolder, int position) {
		// The position tag is refreshed on each bind because holders are reused for other
		// positions.
		viewHolder.itemView.setTag(position);
		if (items2 != null) {
			SelveVelMode.FilterItems rmd = (SelveVelMode.FilterItems) items2
					.get(position);
			String name = rmd.name;
			setTextOrEmpty(viewHolder.titleText, name);
		}
        // Both branches set color and background so a reused holder never keeps an old highlight;
        // e.g. with selectedIndex 2, row 2 gets c_00afe7 text on bg_filter_selected and every
        // other row white text on the transparent drawable.
        if(selectedIndex==position){
            viewHolder.titleText.setTextColor(context5.getResources().getColor(R.color.c_00afe7));
     viewHolder.titleText.setBackgroundResource(R.drawable.bg_filter_selected);
        }else{
     viewHolder.titleText.setTextColor(context5.getResources().getColor(R.color.white));
     viewHolder.titleText.setBackgroundResource(R.drawable.tranaparent);

        }
	}

	 public void setSelectedPosition(int pos) {
	        selectedIndex=pos;
	        // Rebinds all rows rather than just the old and new ones, which also clears the
	        // previous highlight.
	        notifyDataSetChanged();
	    }

	private void setTextOrEmpty(TextView textView, String text) {
		// A null or empty name both become an empty string.
		if (TextUtils.isEmpty(text)) {
			textView.setText("");
		} else {
			textView.setText(text);
		}
	}

	public interface FilterItemListener {
		public void onItemFocus(ViewGroup parent, Boolean hasFocus,
				int position);

		public void onItemClick(ViewGroup parent, int position,
				FilterHolder holder);
	}
}
