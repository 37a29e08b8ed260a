/*
 * Shows a block of text that collapses to a limited number of lines and expands to its full height
 * with a height animation, toggled by tapping the text or its button. setText marks the view for
 * re-measuring, and onMeasure then checks whether the text has more lines than the limit. If it
 * does, onMeasure records the full and collapsed heights and shows the button. onClick reads those
 * heights to build an ExpandAnimation that resizes this view frame by frame. In a list, a shared
 * SparseBooleanArray keyed by row position keeps each row's state across recycled views.
 */
package renterix.me.vms.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.selvevel.box.phone.R;

public class ExpandView extends LinearLayout implements View.OnClickListener {
    private static final String TAG = ExpandView.class.getSimpleName();

    /**
     * Starting alpha of the text during a toggle; the animation fades it from this value up to
     * fully opaque.
     */
    private static final float DEFAULT_ANIM_ALPHA_START = 0.7f;
    protected TextView textView;
    protected ImageButton expandCollapseButton;
    private int animationDuration;
    private float textAlpha;
    private int collapsedMaxLines;
    private Drawable expandDrawable;
    private Drawable collapseDrawable;
    /**
     * When true, onMeasure clips the text to collapsedMaxLines; onClick flips it before animating.
     */
    private boolean expanded = true;
    private boolean animating;
    /**
     * Set by setText so that only the next visible onMeasure repeats the costly line-count check.
     */
    private boolean needsMeasure;
    private int collapsedHeight;
    /**
     * Pixel height of all text lines plus compound padding, from measureTextHeight.
     */
    private int fullHeight;
    private OnExpandStateChangeListener stateChangeListener;
    private SparseBooleanArray expandStates;
    private int stateIndex;
    /**
     * Height of everything in this view except the text, so the animation can turn the frame
     * height into a text max height.
     */
    private int heightOffset;

    public ExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ExpandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    public ExpandView(Context context) {
        this(context, null);
    }

    /**
     * Any horizontal orientation is rejected here, including one applied during construction,
     * because the height animation only works for a vertical stack.
     */
    @Override
    public void setOrientation(int orientation) {
        if (HORIZONTAL == orientation) {
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }

    @Override
    public void onClick(View view) {
        // The button is visible only when the text exceeds the line limit, so taps on short text
        // do nothing.
        if (expandCollapseButton.getVisibility() != View.VISIBLE) {
            return;
        }

        expanded = !expanded;
        // Toggle the expand and collapse drawable.
        expandCollapseButton.setImageDrawable(expanded ? expandDrawable : collapseDrawable);

        // Mark the state of the view.
        if (null != expandStates) {
            expandStates.put(stateIndex, expanded);
        }

        // run the animation
        animating = true;
        Animation animation;
        // Expanded true means clipped, so the view shrinks back to collapsedHeight. Otherwise it
        // grows by the missing text height: a 400px view with 300px of visible text and fullHeight
        // 700 ends at 400 + 700 - 300 = 800px.
        if (expanded) {
            animation = new ExpandAnimation(this, getHeight(), collapsedHeight);
        } else {
            animation =
                    new ExpandAnimation(this, getHeight(), getHeight() + fullHeight - textView.getHeight());
        }
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setViewAlpha(textView, textAlpha);
            }

            // The listener receives !expanded, so it is told true once the full text is showing.
            @Override
            public void onAnimationEnd(Animation animation) {
                clearAnimation();
                animating = false;
                if (null != stateChangeListener) {
                    stateChangeListener.onExpandStateChanged(textView, !expanded);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        clearAnimation();
        startAnimation(animation);
    }

    /**
     * While animating, this returns true so that touches never reach the child views.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While an animation is taking place, we want to intercept all touch events on this viewgroup.
        // So they don't have any effect on our children.
        return animating;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children are looked up here because they exist only after inflation ends.
        initViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Try to get the TextView layout to work out if we need to collapse it.

        if (!needsMeasure || View.GONE == getVisibility()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        needsMeasure = false;
        expandCollapseButton.setVisibility(GONE);
        // The line limit is lifted so that the first measure counts every line.
        textView.setMaxLines(Integer.MAX_VALUE);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (textView.getLineCount() > collapsedMaxLines) {

            fullHeight = measureTextHeight(textView);

            if (expanded) {
                textView.setMaxLines(collapsedMaxLines);
            }
            expandCollapseButton.setVisibility(VISIBLE);
            // Re-measure with new setup
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // getHeight is only valid after layout, so heightOffset is computed in a posted
            // runnable, while collapsedHeight can use the measured height right away.
            if (expanded) {
                textView.post(new Runnable() {
                    @Override
                    public void run() {
                        heightOffset = getHeight() - textView.getHeight();
                    }
                });
                collapsedHeight = getMeasuredHeight();
            }
        }
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        stateChangeListener = listener;
    }

    /**
     * Set the text to be displayed; the view is hidden while the text is empty.
     *
     * @param text The text to be displayed.
     */
    public void setText(CharSequence text) {
        // Set before the text changes, so the layout pass that follows runs the collapse check.
        needsMeasure = true;
        textView.setText(text);
        // An empty or null text hides the whole view.
        setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * For list rows, the state is read from collapseStatus at position. A missing entry defaults
     * to true, the clipped state, and onClick writes each later toggle back into the same array.
     */
    public void setText(CharSequence text, SparseBooleanArray collapseStatus, int position) {
        expandStates = collapseStatus;
        stateIndex = position;

        boolean currentStatus = collapseStatus.get(position, true);

        clearAnimation();
        expanded = currentStatus;
        expandCollapseButton.setImageDrawable(expanded ? expandDrawable : collapseDrawable);
        setText(text);
        // The animation leaves a fixed pixel height in the layout params, so a recycled row resets
        // to WRAP_CONTENT before being measured again. The view must already have layout params.
        getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        requestLayout();
    }

    public CharSequence getText() {
        if (null == textView) {
            return "";
        }
        return textView.getText();
    }

    public interface OnExpandStateChangeListener {

        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    /**
     * Reads attributes by styleable index, with defaults of 8 lines, 300 ms and 0.7 alpha. If the
     * theme supplies no icons, the built-in drawables are used.
     */
    private void initAttributes(AttributeSet attributeSet) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.ExpandView);

        collapsedMaxLines = typedArray.getInt(4, 8);
        animationDuration = typedArray.getInt(1, 300);

        textAlpha = typedArray.getFloat(0, DEFAULT_ANIM_ALPHA_START);

        expandDrawable = typedArray.getDrawable(3);
        collapseDrawable = typedArray.getDrawable(2);

        if (null == expandDrawable) {
            expandDrawable = loadDrawable(getContext(), R.drawable.rising_down);
        }
        if (null == collapseDrawable) {
            collapseDrawable = loadDrawable(getContext(), R.drawable.rising_up);
        }

        typedArray.recycle();

        setOrientation(VERTICAL);
        // The view stays hidden until setText supplies non-empty text.
        setVisibility(GONE);
    }

    private void initViews() {

        // The inflated children must have these ids. Tapping the text toggles the view just as the
        // button does.
        textView = (TextView) findViewById(R.id.expandable_text);
        textView.setOnClickListener(this);

        expandCollapseButton = (ImageButton) findViewById(R.id.expand_collapse);
        expandCollapseButton.setImageDrawable(expanded ? expandDrawable : collapseDrawable);
        expandCollapseButton.setOnClickListener(this);
    }

    private static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    private static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void setViewAlpha(View view, float alpha) {
        if (isHoneycombOrLater()) {
            view.setAlpha(alpha);
        } else {
            AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
            alphaAnimation.setDuration(0);
            alphaAnimation.setFillAfter(true);
            view.startAnimation(alphaAnimation);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static Drawable loadDrawable(Context context, int resId) {
        final Resources resources = context.getResources();
        return (isLollipopOrLater()) ? resources.getDrawable(resId, context.getTheme()) : resources.getDrawable
                (resId);
    }

    /**
     * getLineTop(lineCount) gives the bottom of the last line. For example, 10px top and 10px
     * bottom padding with lines ending at 600 give 620. The text must already be laid out.
     */
    private static int measureTextHeight(TextView textView) {
        Layout layout = textView.getLayout();
        int boundsHeight = textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
        boundsHeight += layout.getLineTop(textView.getLineCount());
        return boundsHeight;
    }

    class ExpandAnimation extends Animation {

        private final View target;
        private final int startHeight;
        private final int endHeight;

        public ExpandAnimation(View target, int startHeight, int endHeight) {
            this.target = target;
            this.startHeight = startHeight;
            this.endHeight = endHeight;
            setDuration(animationDuration);
        }

        /**
         * Linear interpolation sets this view's height and limits the text to that height minus
         * heightOffset. Alpha rises from textAlpha, for example 0.7 at the start, 0.85 halfway and
         * 1 at the end, and the fade is skipped when textAlpha is already 1.
         */
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation animationTransformation) {

            int newHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
            textView.setMaxHeight(newHeight - heightOffset);

            if (Float.compare(textAlpha, 1f) != 0) {
                setViewAlpha(textView, textAlpha + (interpolatedTime * (1f - textAlpha)));
            }
            target.getLayoutParams().height = newHeight;
            target.requestLayout();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        /**
         * Returning true tells the animation system that the view's bounds change on every frame.
         */
        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }
}
