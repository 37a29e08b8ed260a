/*
 * Base class for a horizontally scrolling strip of tabs. It holds a single horizontal
 * LinearLayout, tabContainer, to which subclasses add their tab views. Subclasses pass a click to
 * onTabClick, which reads the tab's index from its tag and forwards it to the
 * OnTabChangedListener.
 */
package renterix.me.vms.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public abstract class HorizontalScrollTabPagerViewBase extends HorizontalScrollView {

    protected Handler handler = new Handler();
    protected LinearLayout tabContainer;

    private OnTabChangedListener tabListener;
    private int scrollOffset = 0;
    public int tabIndex = 0;

    public interface OnTabChangedListener {
        void onTabChanged(int index);
    }

    public HorizontalScrollTabPagerViewBase(Context context) {
        this(context, null);
    }

    public HorizontalScrollTabPagerViewBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalScrollTabPagerViewBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, 0);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the strip fills the width and wraps its
        // height.
        setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
        tabContainer = new LinearLayout(getContext());
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Children may draw into the container's padding.
        tabContainer.setClipToPadding(false);
        LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(-1, -1);
        tabContainer.setLayoutParams(itemLp);
        addView(tabContainer);
    }

    public void setOnTabChangedListener(OnTabChangedListener listener) {
        tabListener = listener;
    }

    /**
     * Returns the default display width in pixels.
     */
    public int getScreenWith(){
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getMetrics(dm);
        return dm.widthPixels;
    }

    private Runnable scrollToRunnable = new Runnable() {
        @Override
        public void run() {
            scrollTo(scrollOffset, 0);
        }
    };

    private Runnable scrollByRunnable = new Runnable() {
        @Override
        public void run() {
            scrollBy(scrollOffset, 0);
        }
    };

    /**
     * Each tab view must carry an Integer tag, or the cast here fails.
     */
    protected void onTabClick(View v) {
        if (tabListener != null) {
            int index = (Integer) v.getTag();
            tabListener.onTabChanged(index);
        }
    }
}
