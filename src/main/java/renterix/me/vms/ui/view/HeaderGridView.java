/*
 * GridView that places header views above the grid items. When setAdapter is called while
 * headerViews is non-empty, it wraps the adapter in HeaderWrapperAdapter2. Each onMeasure then
 * passes the current column count to the wrapper so that header rows can span the grid.
 */
package renterix.me.vms.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

import renterix.me.vms.model.ViewHolder;
import renterix.me.vms.ui.adapter.HeaderWrapperAdapter2;

public class HeaderGridView extends GridView {

    /**
     * The decision to wrap is made in setAdapter, so headers must be added here before that call.
     */
    public ArrayList<ViewHolder> headerViews = new ArrayList<ViewHolder>();

    public HeaderGridView(Context context) {
        super(context);
        init();
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Calls the superclass directly because this class's own setClipChildren ignores its
        // argument, so child clipping stays off.
        super.setClipChildren(false);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The column count can depend on measuring, for example with auto-fit columns, so the
        // wrapper is updated after each measure.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        ListAdapter adapter = getAdapter();
        if (adapter != null) {
            if (adapter instanceof HeaderWrapperAdapter2) {
                HeaderWrapperAdapter2 wrapper = (HeaderWrapperAdapter2) adapter;
                wrapper.setNumColumns(getNumColumns());
            }
        }
    }

    @Override
    public void setClipChildren(boolean clipChildren) {
        // Ignore, because we don't clip!
    }

    public int getHeaderViewCount() {
        return headerViews.size();
    }

    @SuppressLint("NewApi")
    @Override
    public void setAdapter(ListAdapter adapter) {
        if (headerViews.size() > 0) {
            HeaderWrapperAdapter2 wrapper = new HeaderWrapperAdapter2(headerViews, adapter);
            int numColumns = getNumColumns();
            // A single column is left at the wrapper's default, and onMeasure sets the real count
            // later anyway.
            if (numColumns > 1) {
                wrapper.setNumColumns(numColumns);
            }

            super.setAdapter(wrapper);
        } else {
            super.setAdapter(adapter);
        }
    }
}
