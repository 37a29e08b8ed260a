/*
 * Builds one equal-width text tab per page of a ViewPager inside a horizontally scrolling strip
 * and keeps the tab colours in step with the pager. setViewPager must run after the pager has its
 * adapter, because it reads the page count and titles from it and registers the strip as a
 * page-change listener. A tab tap only sets the pager's current item. The pager's onPageSelected
 * callback then recolours the tabs, and every callback is passed on to the delegate if one is set.
 */
package renterix.me.vms.ui.view.indicator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab row over a ViewPager: one tab per page title, a tap selects the page, the current tab is
 * highlighted. Page changes go on to the listener set with setOnPageChangeListener.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
	private final LinearLayout tabsContainer;
	private ViewPager pager;
	private ViewPager.OnPageChangeListener delegateListener;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Stretches the tab container to the strip's width so the weighted tabs share that width
		// instead of collapsing.
		setFillViewport(true);
		tabsContainer = new LinearLayout(context);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.addOnPageChangeListener(this);
		// Clears the tabs of an earlier pager so a second call does not append to them.
		tabsContainer.removeAllViews();
		int count = pager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PagerSlidingTabStrip.this.pager.setCurrentItem(position);
				}
			});
			// Width 0 with weight 1 gives each tab an equal share, e.g. 4 tabs across 400 px get
			// 100 px each.
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		}
		// Colours the starting tab here because ViewPager does not call onPageSelected for the
		// page already showing.
		updateTabStyles(pager.getCurrentItem());
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.delegateListener = listener;
	}

	private void updateTabStyles(int selected) {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			((TextView) tabsContainer.getChildAt(i)).setTextColor(i == selected ? Color.WHITE : Color.GRAY);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (delegateListener != null) {
			delegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		updateTabStyles(position);
		if (delegateListener != null) {
			delegateListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (delegateListener != null) {
			delegateListener.onPageScrollStateChanged(state);
		}
	}
}
