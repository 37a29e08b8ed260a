/*
 * Draws progress as an arc from twelve o'clock, clockwise, in white. Style 0 strokes a ring; style
 * 1 fills a pie slice. The setters for style and progress redraw at once.
 */
package renterix.me.vms.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round progress bar: a ring (style 0) or a filled disc (style 1) swept to progress of max.
 */
public class RoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int style;
    private int max = 100;
    private int progress;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        // The 4 px stroke matches the 4 px inset in onDraw.
        paint.setStrokeWidth(4);
    }

    public void setStyle(int style) {
        this.style = style;
        invalidate();
    }

    public void setMax(int max) {
        // There is no invalidate here, so a new max shows only at the next redraw, such as after
        // setProgress.
        this.max = max;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(style == 1 ? Paint.Style.FILL : Paint.Style.STROKE);
        // The inset keeps the stroked ring inside the view's edges.
        bounds.set(4, 4, getWidth() - 4, getHeight() - 4);
        // Progress 25 of max 100 sweeps 90 degrees; useCenter is true only for style 1, which
        // fills the slice; max 0 sweeps nothing instead of dividing by zero.
        canvas.drawArc(bounds, -90, max == 0 ? 0 : 360f * progress / max, style == 1, paint);
    }
}
