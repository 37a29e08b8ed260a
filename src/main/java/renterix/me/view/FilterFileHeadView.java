/*
 * Provides a header view that lets the user either pick a sort order from four radio buttons or
 * narrow results by country, genre, year and format through drop-down popup lists. Filter choices
 * are recorded in two Bundles: one holds the values to send and the other holds display names.
 * Each change is pushed to the registered OnNotifyDataBySortListener. A sort choice is held as a
 * sort code plus a 0/1 direction that flips when the same button is tapped twice. Callers must run
 * setAdapters before supplying filter lists or letting the user open a popup, because the four
 * adapters start out null; setShowViewMode switches which of the two rows is visible.
 */
package renterix.me.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.List;

import renterix.me.adapter.FileFilterAttrAdapter;

import renterix.me.R;
import renterix.me.api.bean.CloudFilter;
import renterix.me.utils.ImmersiveUtils;

/**
 * Acts as the click listener both for the header's own views and for the items of all four filter
 * adapters, so every user action arrives through onClick or onItemClick.
 */
public class FilterFileHeadView extends RelativeLayout implements View.OnClickListener, OnItemClickListener {
	/**
	 * Current sort code, set by the button tapped to 11, 13, 14 or 16; starts at 11.
	 */
	private int sort = 11;
	/**
	 * Sort direction, 0 or 1; 1 puts the up arrow on the active sort button, and the value is
	 * reported to the listener unchanged.
	 */
	private int sortType = 0;

	private Context context;
    private TextView countryText, genreText, yearText, formatText;
	private FileFilterAttrAdapter countryAdapter, genreAdapter, yearAdapter, formatAdapter;
	/**
	 * filter maps the keys countryGroups, genre, decades and formats to query values, with an
	 * empty string for no restriction. filterNames holds the matching labels and also the sort
	 * label under "sort". The getters return these same instances.
	 */
	private Bundle filter, filterNames;
	/**
	 * Replaced on every showFilterPopup call; the close bar dismisses whichever popup is stored
	 * here when it is tapped.
	 */
	private PopupWindow popupWindow;
	/**
	 * May be null; changes are then still kept in the fields and Bundles, but no one is told, and
	 * onSortSelected also skips storing the sort label.
	 */
	private OnNotifyDataBySortListener notifyListener;
	private LinearLayout adapterLayout;
	private LinearLayout countryFilterLayout, genreFilterLayout, yearFilterLayout, formatFilterLayout;
	private RadioGroup rgSortSelector;
	private RadioButton sortButton, sortByRateButton, sortButtonThird, sortButtonSecond;

	/**
	 * Every constructor ends in initViews, so the layout and listeners exist however the view is
	 * created.
	 */
	public FilterFileHeadView(Context context) {
		super(context);
		initViews(context);
	}

	public FilterFileHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public FilterFileHeadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void updateSortView() {
		// Direction arrow for the active button only; each branch below gives the other three the
		// down arrow.
		int resId = sortType == 1 ? R.drawable.sort_up_arror : R.drawable.sort_down_arror;
		Drawable drawable = loadDrawable(resId);
		final int uiSort = sort;
		// Each branch stores the sort label from a string resource, checks the matching radio
		// button and puts the direction arrow on it. A sort value other than 11, 13, 14 or 16
		// leaves the buttons and label as they were.
		if (uiSort == 11) {
			filterNames.putString("sort", context.getResources().getString(R.string.sort_by_time));
			sortButton.setChecked(true);
			sortByRateButton.setCompoundDrawables(null, null, loadDrawable(R.drawable.sort_down_arror), null);
			sortButton.setCompoundDrawables(null, null, drawable, null);
			sortButtonThird.setCompoundDrawables(null, null, loadDrawable(R.drawable.sort_down_arror), null);
			sortButtonSecond.setCompoundDrawables(null, null, loadDrawable(R.drawable.sort_down_arror), null);
		} else if (uiSort == 16) {
			filterNames.putString("sort", context.getResources().getString(R.string.sort_by_grade));
			sortButtonThird.setChecked(true);
			sortByRateButton.setCompoundDrawables(null, null, loadDrawable(R.drawable.sort_down_arror), null);
			sortButton.setCompoundDrawables(null, null, loadDrawable(R.drawable.sort_down_arror), null);
			sortButtonThird.setCompoundDrawables(null, null, drawable, null);
			sortButtonSecond.setCompoundDrawables(null, null, loadDrawable(R.drawable.sort_down_arror), null);
		} else if (uiSort == 13) {
			filterNames.putString("sort", context.getResources().getString(R.string.sort_by_pop));
			sortByRateButton.setChecked(true);
			sortByRateButton.setCompoundDrawables(null, null, drawable, null);
			sortButton.setCompoundDrawables(null, null, loadDrawable(R.drawable.sort_down_arror), null);
			sortButtonThird.setCompoundDrawables(null, null, loadDrawable(R.drawable.sort_down_arror), null);
			sortButtonSecond.setCompoundDrawables(null, null, loadDrawable(R.drawable.sort_down_arror), null);
		} else if (uiSort == 14) {
			filterNames.putString("sort", context.getResources().getString(R.string.sort_by_default));
			sortButtonSecond.setChecked(true);
			sortByRateButton.setCompoundDrawables(null, null, loadDrawable(R.drawable.sort_down_arror), null);
			sortButton.setCompoundDrawables(null, null, loadDrawable(R.drawable.sort_down_arror), null);
			sortButtonThird.setCompoundDrawables(null, null, loadDrawable(R.drawable.sort_down_arror), null);
			sortButtonSecond.setCompoundDrawables(null, null, drawable, null);
		}
	}

	/**
	 * Creates the Bundles before anything else, so the getters never return null after
	 * construction. Then it looks up the sort buttons, filter rows and labels and registers this
	 * object as click listener on all eight clickable views.
	 */
	private void initViews(Context context) {
		this.context = context;
		filterNames = new Bundle();
		filter = new Bundle();
		// Passing this as the root attaches the inflated layout as a child and returns this view,
		// so the lookups below search this header's own tree.
		View view = View.inflate(getContext(), R.layout.filter_file_head_vew, this);
		rgSortSelector = (RadioGroup) view.findViewById(R.id.rg_sort_selector);
        sortButton = (RadioButton) view.findViewById(R.id.sort_default);
		sortByRateButton = (RadioButton) view.findViewById(R.id.tv_sort_by_rate);
		sortButtonThird = (RadioButton) view.findViewById(R.id.sort_third);
		sortButtonSecond = (RadioButton) view.findViewById(R.id.sort_second);

		adapterLayout = (LinearLayout) view.findViewById(R.id.linearLayout_filter);
		countryFilterLayout = (LinearLayout) view.findViewById(R.id.layout_country);
		genreFilterLayout = (LinearLayout) view.findViewById(R.id.layout_genre);
		yearFilterLayout = (LinearLayout) view.findViewById(R.id.layout_year);
		formatFilterLayout = (LinearLayout) view.findViewById(R.id.layout_format);

		countryText = (TextView) view.findViewById(R.id.country_textView);
		genreText = (TextView) view.findViewById(R.id.genre_textView);
		yearText = (TextView) view.findViewById(R.id.year_textView);
		formatText = (TextView) view.findViewById(R.id.format_textView);

		countryFilterLayout.setOnClickListener(this);
		genreFilterLayout.setOnClickListener(this);
		yearFilterLayout.setOnClickListener(this);
		formatFilterLayout.setOnClickListener(this);
		sortByRateButton.setOnClickListener(this);
		sortButton.setOnClickListener(this);
		sortButtonThird.setOnClickListener(this);
		sortButtonSecond.setOnClickListener(this);
	}

    /**
     * Builds a fresh full-width popup holding a vertical list backed by the given adapter. It tags
     * the list so onItemClick can tell which category was tapped, then shows the popup below the
     * anchor.
     */
    private void showFilterPopup(View anchor, BaseQuickAdapter adapter, String tag) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int w = dm.widthPixels;
		// Height is the screen height minus two tab-host heights and the status bar; for example,
		// a 1920 px screen, 150 px tab host and 72 px status bar give 1920 - 150 - 150 - 72 = 1548
		// px.
		int h = dm.heightPixels - context.getResources().getDimensionPixelOffset(R.dimen.tabhost_height) - context.getResources().getDimensionPixelOffset(R.dimen.tabhost_height) - ImmersiveUtils.getStatusBarHeight(context);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View inflate = inflater.inflate(R.layout.item_filter_pop_up_panel, null);
		RecyclerView recycleView = (RecyclerView) inflate.findViewById(R.id.listView_panel);
		// onItemClick reads this string back from the adapter's attached view to choose which bundle key to
		// update. These tags must match the literals in onItemClick exactly, including "tag.gener".
		recycleView.setTag(tag);

		// Inside the panel, only this close bar dismisses the popup; onItemClick leaves it open
		// after a choice.
		inflate.findViewById(R.id.panel_close_bar).setOnClickListener((view) -> {
            popupWindow.dismiss();
        });

		recycleView.setLayoutManager(new LinearLayoutManager(context));
		recycleView.setAdapter(adapter);
        // onItemClick reads the tag back through the adapter's getRecyclerView, which is how a
        // tapped item is matched to its category.
        adapter.setRecyclerView(recycleView);
        // The background drawable together with setOutsideTouchable and setFocusable lets a tap
        // outside the panel close it.
        popupWindow = new PopupWindow(inflate, w, h);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(context,R.color.alpha_black));
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(anchor, 0, 0);
        // On any dismissal, all four labels go back to the normal color, normal typeface and down
        // arrow, undoing the highlight onClick gave to the one that was opened.
        popupWindow.setOnDismissListener(() -> {
            int color = skin.support.content.res.SkinCompatResources.getColor(context,R.color.common_txt_color);
            countryText.setTextColor(color);
            genreText.setTextColor(color);
            yearText.setTextColor(color);
            formatText.setTextColor(color);
            countryText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            genreText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            yearText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            formatText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            Drawable drawable = skin.support.content.res.SkinCompatResources.getDrawable(context,R.drawable.icn_arrow_down);
            countryText.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
            genreText.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
            yearText.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
            formatText.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
        });
	}

	/**
	 * Flips the direction when the same code is chosen again and resets it to 0 for a new code.
	 * For example, with sort 11 and sortType 0, tapping code 11 gives sortType 1 and an up arrow;
	 * tapping 13 next gives sort 13, sortType 0 and a down arrow. Only the tapped button's arrow
	 * is set here, because onClick resets the other three first.
	 */
	protected void onSortSelected(int newSort, View view, String name) {
		if (sort == newSort) {
			if (sortType == 0) {
				sortType = 1;
			} else if (sortType == 1) {
				sortType = 0;
			}
		} else {
			sort = newSort;
			sortType = 0;
		}

		int resId = sortType == 1 ? R.drawable.sort_up_arror : R.drawable.sort_down_arror;

		final Drawable drawable = loadDrawable(resId);
		((RadioButton) view).setCompoundDrawables(null, null, drawable, null);
		// 排序选项
		if (notifyListener != null) {
			// The label is stored only when a listener exists, so without one filterNames keeps
			// the earlier sort label.
			filterNames.putString("sort", name);
			notifyListener.onSortChanged(newSort, sortType);
		}
	}

	/**
	 * setCompoundDrawables draws with the bounds already on the drawable, unlike the
	 * intrinsic-bounds variant, so every drawable passed to it here gets its minimum size as
	 * bounds first.
	 */
	protected Drawable loadDrawable(int resId) {
		Drawable drawable = ContextCompat.getDrawable(context, resId);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		return drawable;
	}

	/**
	 * onItemClick mutates this instance, and the same instance is passed to onFilterChanged.
	 */
	public Bundle getFilter() {
		return filter;
	}

	public Bundle getFilterNameBundle() {
		return filterNames;
	}

	/**
	 * Changed only by sort button taps through onSortSelected; updateSortView reads it to redraw
	 * the buttons.
	 */
	public int getSort() {
		return sort;
	}

	public int getSortType() {
		return sortType;
	}

	@Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Items from any other adapter type are ignored, and then no listener call is made.
        if(adapter instanceof FileFilterAttrAdapter){
            ViewGroup tag =  ((FileFilterAttrAdapter) adapter).getRecyclerView();
            // Each item's value feeds the filter Bundle, and its name feeds the label and
            // filterNames.
            CloudFilter o = (CloudFilter) adapter.getData().get(position);
            String value = o.value;
            String name = o.name;
            // The tag set in showFilterPopup names the category; at most one of the four blocks
            // below matches it.
            String s = (String) tag.getTag();
            if ("tag.country".equals(s)) {
                countryText.setText(name);
                // 选择不限选项时， 参数置空
                if (TextUtils.isEmpty(value) || value.equals(context.getResources().getString(R.string.filter_no_limit))) {
                    value = "";
                }

                // 如果已经有相同的选项， 参数则回复默认值
                if (value.equals(filter.getString("countryGroups"))) {
                    // Tapping the option already stored reverts the list selection and label to
                    // item 0 and clears both keys. A first choice of the no-limit item still
                    // stores an empty string, because the stored value starts as null and "" does
                    // not equal null.
                    countryAdapter.setSelectedPosition(0);
                    countryText.setText(((CloudFilter) adapter.getData().get(0)).name);
                    filter.putString("countryGroups", "");
                    filterNames.putString("countryGroups", "");
                } else {
                    countryAdapter.setSelectedPosition(position);
                    filter.putString("countryGroups", value);
                    filterNames.putString("countryGroups", name);
                }
            }
            // Genre, year and format repeat the country steps, each with its own Bundle key, label
            // and adapter.
            if ("tag.gener".equals(s)) {
                genreText.setText(name);
                // Genre compares against filter_no_limit_1, year against filter_no_limit_2 and
                // format against filter_no_limit_3, not the string country uses.
                if (TextUtils.isEmpty(value) || value.equals(context.getResources().getString(R.string.filter_no_limit_1))) {
                    value = "";
                }
                if (value.equals(filter.getString("genre"))) {
                    genreAdapter.setSelectedPosition(0);
                    genreText.setText(((CloudFilter) adapter.getData().get(0)).name);
                    filter.putString("genre", "");
                    filterNames.putString("genre", "");
                } else {
                    genreAdapter.setSelectedPosition(position);
                    filter.putString("genre", value);
                    filterNames.putString("genre", name);
                }
            }
            if ("tag.year".equals(s)) {
                yearText.setText(name);
                if (TextUtils.isEmpty(value) || value.equals(context.getResources().getString(R.string.filter_no_limit_2))) {
                    value = "";
                }
                if (value.equals(filter.getString("decades"))) {
                    yearAdapter.setSelectedPosition(0);
                    yearText.setText(((CloudFilter) adapter.getData().get(0)).name);
                    filter.putString("decades", "");
                    filterNames.putString("decades", "");
                } else {
                    yearAdapter.setSelectedPosition(position);
                    filter.putString("decades", value);
                    filterNames.putString("decades", name);
                }
            }
            if ("tag.format".equals(s)) {
                formatText.setText(name);
                if (TextUtils.isEmpty(value) || value.equals(context.getResources().getString(R.string.filter_no_limit_3))) {
                    value = "";
                }
                if (value.equals(filter.getString("formats"))) {
                    formatAdapter.setSelectedPosition(0);
                    formatText.setText(((CloudFilter) adapter.getData().get(0)).name);
                    filter.putString("formats", "");
                    filterNames.putString("formats", "");
                } else {
                    formatAdapter.setSelectedPosition(position);
                    filter.putString("formats", value);
                    filterNames.putString("formats", name);
                }
            }
            // Fires after every tap from a FileFilterAttrAdapter, including taps that only cleared
            // a selection or matched no tag, and it passes the full current Bundles rather than
            // just the changed key.
            if (notifyListener != null) {
                notifyListener.onFilterChanged(filter, filterNames);
            }
        }
	}

	@Override
	public void onClick(View v) {
		// Filter rows highlight their label with an up arrow and open the popup. Sort buttons
		// reset the other three arrows to down before onSortSelected sets the tapped one.
		switch (v.getId()) {
		case R.id.layout_country:
			int color = skin.support.content.res.SkinCompatResources.getColor(context,R.color.tmsquare_text_blue);
			countryText.setTextColor(color);
			countryText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            Drawable drawable = skin.support.content.res.SkinCompatResources.getDrawable(context,R.drawable.icn_arrow_up);
            countryText.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
			// Every popup anchors below the whole filter row, not the tapped cell, so all four
			// open at the same position.
			showFilterPopup(adapterLayout, countryAdapter, "tag.country");
			break;
		case R.id.layout_genre:
            int color1 = skin.support.content.res.SkinCompatResources.getColor(context,R.color.tmsquare_text_blue);
            genreText.setTextColor(color1);
            genreText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            Drawable drawable1 = skin.support.content.res.SkinCompatResources.getDrawable(context,R.drawable.icn_arrow_up);
            genreText.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable1,null);
			showFilterPopup(adapterLayout, genreAdapter, "tag.gener");
			break;
		case R.id.layout_year:
            int color2 = skin.support.content.res.SkinCompatResources.getColor(context,R.color.tmsquare_text_blue);
            yearText.setTextColor(color2);
            yearText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            Drawable drawable2 = skin.support.content.res.SkinCompatResources.getDrawable(context,R.drawable.icn_arrow_up);
            yearText.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable2,null);
			showFilterPopup(adapterLayout, yearAdapter, "tag.year");
			break;
		case R.id.layout_format:
            int color3 = skin.support.content.res.SkinCompatResources.getColor(context,R.color.tmsquare_text_blue);
            formatText.setTextColor(color3);
            formatText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            Drawable drawable3 = skin.support.content.res.SkinCompatResources.getDrawable(context,R.drawable.icn_arrow_up);
            formatText.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable3,null);
			showFilterPopup(adapterLayout, formatAdapter, "tag.format");
			break;
		case R.id.sort_default:
			sortByRateButton.setCompoundDrawables(null, null, loadDrawable(R.drawable.sort_down_arror), null);
			sortButtonThird.setCompoundDrawables(null, null, loadDrawable(R.drawable.sort_down_arror), null);
			sortButtonSecond.setCompoundDrawables(null, null, loadDrawable(R.drawable.sort_down_arror), null);
			// The tapped button's text becomes the sort label stored in filterNames.
			onSortSelected(11, v, (String) sortButton.getText());
			break;
		case R.id.tv_sort_by_rate:
			sortButton.setCompoundDrawables(null, null, loadDrawable(R.drawable.sort_down_arror), null);
			sortButtonThird.setCompoundDrawables(null, null, loadDrawable(R.drawable.sort_down_arror), null);
			sortButtonSecond.setCompoundDrawables(null, null, loadDrawable(R.drawable.sort_down_arror), null);
			onSortSelected(13, v, (String) sortByRateButton.getText());
			break;
		case R.id.sort_third:
			sortButton.setCompoundDrawables(null, null, loadDrawable(R.drawable.sort_down_arror), null);
			sortByRateButton.setCompoundDrawables(null, null, loadDrawable(R.drawable.sort_down_arror), null);
			sortButtonSecond.setCompoundDrawables(null, null, loadDrawable(R.drawable.sort_down_arror), null);
			onSortSelected(16, v, (String) sortButtonThird.getText());
			break;
		case R.id.sort_second:
			sortButton.setCompoundDrawables(null, null, loadDrawable(R.drawable.sort_down_arror), null);
			sortButtonThird.setCompoundDrawables(null, null, loadDrawable(R.drawable.sort_down_arror), null);
			sortByRateButton.setCompoundDrawables(null, null, loadDrawable(R.drawable.sort_down_arror), null);
			onSortSelected(14, v, (String) sortButtonSecond.getText());
			break;
		}
	}

	/**
	 * Creates a new adapter for each category with this view as item listener. A second call
	 * discards lists loaded earlier, so it must come before the setFilter calls and before any
	 * filter row is tapped.
	 */
	public void setAdapters() {
		countryAdapter = new FileFilterAttrAdapter();
		countryAdapter.setOnItemClickListener(this);
		genreAdapter = new FileFilterAttrAdapter();
		genreAdapter.setOnItemClickListener(this);
		yearAdapter = new FileFilterAttrAdapter();
		yearAdapter.setOnItemClickListener(this);
		formatAdapter = new FileFilterAttrAdapter();
		formatAdapter.setOnItemClickListener(this);
	}

	/**
	 * Supplies the country list shown in the popup; the stored selection in the Bundles is not
	 * touched here.
	 */
	public void setFilterCountrys(List<CloudFilter> filterCountrys) {
		countryAdapter.setNewData(filterCountrys);
	}

	public void setFilterFormats(List<CloudFilter> filterFormats) {
		formatAdapter.setNewData(filterFormats);
	}

	public void setFilterGenres(List<CloudFilter> filterGenres) {
		genreAdapter.setNewData(filterGenres);
	}

	public void setFilterYears(List<CloudFilter> filterYears) {
		yearAdapter.setNewData(filterYears);
	}

	public void setOnNotifyDataBySortListener(OnNotifyDataBySortListener listener) {
		this.notifyListener = listener;
	}

	/**
	 * 设置排序或者过滤item 显隐
	 * 
	 * @param visible
	 *            true 显示过滤项，false 显示排序项
	 */
	public void setShowViewMode(boolean visible) {
		// true shows the filter row; false shows the sort buttons and resyncs their checked state,
		// arrows and sort label from sort and sortType.
		if (visible) {
			adapterLayout.setVisibility(VISIBLE);
			rgSortSelector.setVisibility(GONE);
		} else {
			adapterLayout.setVisibility(GONE);
			rgSortSelector.setVisibility(VISIBLE);
			updateSortView();
		}
	}

	/**
	 * Receives this header's changes: onSortChanged after each sort button tap, and
	 * onFilterChanged after each item tap handled in a popup.
	 */
	public interface OnNotifyDataBySortListener {
		/**
		 * 排序
		 * 
		 * @param sort
		 *            排序方式
		 * @param sortType
		 *            排序方向(0 或 1)
		 */
		void onSortChanged(int sort, int sortType);

		/**
		 * 筛选
		 * 
		 * @param filter
		 *            过滤参数
		 * @param filterNames
		 *            过滤参数对应的名称
		 */
		void onFilterChanged(Bundle filter, Bundle filterNames);
	}
}
