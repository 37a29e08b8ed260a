/*
 * A TextView that paints a 2dp bar in its default text colour along its bottom edge, with bottom
 * padding enlarged by the same amount so text stays clear of it.
 */
package se.emilsjolander.stickylistheaders.sample.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class UnderlineTextView extends TextView {

    private final Paint paint = new Paint();
    private int underlineHeight = 0;

    public UnderlineTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public UnderlineTextView(Context context) {
        this(context, null);
    }

    public UnderlineTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs) {
        // 2dp in pixels, truncated to an int: 6 px at density 3.0, 3 px at density 1.5.
        underlineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        // During the super constructor underlineHeight was still 0, so padding is re-applied here
        // to add the reserve.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    // Reserve room below the text for the underline
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // The stored bottom padding includes underlineHeight, so passing getPaddingBottom() back
        // in adds it again.
        super.setPadding(left, top, right, bottom + underlineHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(getTextColors().getDefaultColor());
        // The bar fills the bottom underlineHeight pixels across the full width, inside the
        // reserved padding.
        canvas.drawRect(0, getHeight() - underlineHeight, getWidth(), getHeight(), paint);
    }
}
