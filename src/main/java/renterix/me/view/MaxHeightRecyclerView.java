/*
 * Limits how tall a RecyclerView can measure, using a maximum taken from XML attributes. A
 * positive value replaces the incoming height spec with AT_MOST that value, so a short list wraps
 * its items while a long one stops at the cap and scrolls. Zero or a negative value leaves
 * measuring as RecyclerView does it.
 */
package renterix.me.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import org.selvevel.box.phone.R;

public class MaxHeightRecyclerView extends RecyclerView {

    private int maxHeight;

    /**
     * Without attributes, maxHeight keeps its default 0 and the height is never capped.
     */
    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.MaxHeightRecyclerView);
        // Index 0 of the styleable is read as a layout dimension. The special values wrap_content
        // and match_parent are negative, so they disable the cap as well.
        maxHeight = array.getLayoutDimension(0, maxHeight);
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
