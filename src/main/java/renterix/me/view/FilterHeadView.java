/*
 * Builds a header for a cloud list that shows either four horizontal filter lists (country, genre,
 * decade, format) or a group of four sort buttons, and reports the user's choices to one
 * FilterListener. Filter taps arrive through onItemClick, which updates the shared filter and
 * filterNames bundles and passes both to onFilterChanged. Sort taps arrive through onClick, which
 * resets the other buttons' arrow icons and lets handleSortClick update sort and sortType before
 * calling onSortChanged. setAdapters must run before any setFilter method or filter tap, because
 * the four adapter fields stay null until then. setShowViewMode switches between the two modes
 * and, in sort mode, redraws the buttons from the stored sort state.
 */
package renterix.me.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.List;

import renterix.me.adapter.FiltersAdapter;

import org.selvevel.box.phone.R;

import renterix.me.api.bean.CloudFilter;

public class FilterHeadView extends LinearLayout implements View.OnClickListener, OnItemClickListener {

    private RecyclerView countryList, genreList, decadeList, formatList;
    private FiltersAdapter countryAdapter, genreAdapter, decadeAdapter, formatAdapter;
    private Context context;
    private RadioGroup sortGroup;
    private RadioButton sortOptionThree, sortOptionOne, sortOptionFour, sortOptionSix;
    private LinearLayout filterLayout;
    private FilterListener sortListener;

    /**
     * Sort code of the selected button. onClick only ever passes 1, 3, 4 or 6, and 3 is the
     * starting value, so sort mode first shows the button bound to rb_cloudfile_sort_updatetime as
     * checked.
     */
    private int sort = 3;
    /**
     * Direction flag: 0 shows the sort_up icon and 1 shows sort_down. handleSortClick only moves
     * it between these two values.
     */
    private int sortType = 0;
    /**
     * Display names under the same keys as filter, plus a "sort" entry that holds the current sort
     * label.
     */
    private Bundle filterNames;
    /**
     * Selected filter values under the keys countryGroups, genre, decades and formats. A key is
     * absent until its list is first tapped, and an empty string stands for a cleared or all
     * choice.
     */
    private Bundle filter;

    /**
     * One decoration instance is shared by all four lists, and the attach and detach callbacks add
     * and remove this same object.
     */
    private RecyclerView.ItemDecoration itemDecoration;

    /**
     * Gets both bundles after each filter tap, and the sort code and direction after each sort
     * tap. The bundles passed are the view's own field objects, not copies.
     */
    public interface FilterListener {
        void onFilterChanged(Bundle filter, Bundle filterName);

        void onSortChanged(int sort, int sortType);

    }

    public FilterHeadView(Context context) {
        super(context);
        initView(context);
    }

    public FilterHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FilterHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the header layout into this view and wires the sort buttons and lists. No adapters
     * are created here, which is why setAdapters is a separate call that must follow.
     */
    private void initView(Context context) {
        this.context = context;
        filterNames = new Bundle();
        filter = new Bundle();
        View view = View.inflate(getContext(), R.layout.header_cloud_item, this);
        filterLayout = (LinearLayout) view.findViewById(R.id.filterLayout);
        countryList = (RecyclerView) view.findViewById(R.id.country_list);
        genreList = (RecyclerView) view.findViewById(R.id.genre_list);
        decadeList = (RecyclerView) view.findViewById(R.id.decade_list);
        formatList = (RecyclerView) view.findViewById(R.id.format_list);
        sortGroup = (RadioGroup) view.findViewById(R.id.rg_cloudfile_sort);
        sortOptionThree = (RadioButton) view.findViewById(R.id.rb_cloudfile_sort_updatetime);
        sortOptionOne = (RadioButton) view.findViewById(R.id.rb_cloudfile_sort_createdtime);
        sortOptionFour = (RadioButton) view.findViewById(R.id.rb_cloudfile_sort_size);
        sortOptionSix = (RadioButton) view.findViewById(R.id.rb_cloudfile_sort_name);
        sortOptionThree.setOnClickListener(this);
        sortOptionOne.setOnClickListener(this);
        sortOptionFour.setOnClickListener(this);
        sortOptionSix.setOnClickListener(this);
        // With clipping off, items stay drawn while they scroll through a list's padding instead
        // of being cut at the padding edge.
        countryList.setClipToPadding(false);
        genreList.setClipToPadding(false);
        decadeList.setClipToPadding(false);
        formatList.setClipToPadding(false);
        int space = context.getResources().getDimensionPixelSize(R.dimen.margin_item_decoration);
        itemDecoration = new SpacingItemDecoration(space);
        countryList.addItemDecoration(itemDecoration);
        genreList.addItemDecoration(itemDecoration);
        decadeList.addItemDecoration(itemDecoration);
        formatList.addItemDecoration(itemDecoration);
        // Each list needs its own LinearLayoutManager, because a RecyclerView rejects a layout
        // manager that is already attached to another one.
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(context);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager mLinearLayoutManager2 = new LinearLayoutManager(context);
        mLinearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager mLinearLayoutManager3 = new LinearLayoutManager(context);
        mLinearLayoutManager3.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager mLinearLayoutManager4 = new LinearLayoutManager(context);
        mLinearLayoutManager4.setOrientation(LinearLayoutManager.HORIZONTAL);
        countryList.setLayoutManager(mLinearLayoutManager);
        genreList.setLayoutManager(mLinearLayoutManager2);
        decadeList.setLayoutManager(mLinearLayoutManager3);
        formatList.setLayoutManager(mLinearLayoutManager4);
    }

    /**
     * Returns the live bundle, so any change a caller makes to it is also carried by later
     * onFilterChanged calls.
     */
    public Bundle getFilter() {
        return filter;
    }

    public Bundle getFilterNameBundle() {
        return filterNames;
    }

    public int getSort() {
        return sort;
    }


    public int getSortType() {
        return sortType;
    }

    /**
     * Tapping the button that is already selected flips sortType between 0 and 1, and tapping a
     * different button selects it with sortType 0. Example: with sort 3 and sortType 0, a tap on
     * code 3 gives sortType 1 and the sort_down icon. A second tap returns to 0 and sort_up. A tap
     * on code 4 then gives sort 4 and sortType 0.
     */
    protected void handleSortClick(int position, View view, String sortString) {
        if (this.sort == position) {
            if (this.sortType == 0) {
                this.sortType = 1;
            } else if (this.sortType == 1) {
                this.sortType = 0;
            }
        } else {
            this.sort = position;
            this.sortType = 0;
        }
        Drawable drawable = this.loadDrawable(this.sortType == 1 ? R.drawable.sort_down : R.drawable.sort_up);
        ((RadioButton) view).setCompoundDrawables(null, null, drawable, null);
        // The sort label is written into filterNames only when a listener is registered, in the
        // same step as the callback.
        if (sortListener != null) {
            filterNames.putString("sort", sortString);
            sortListener.onSortChanged(position, sortType);
        }

    }

    /**
     * setCompoundDrawables draws a drawable within its current bounds, so the bounds are first set
     * to its minimum size. Without this the icon would have zero size and not appear.
     */
    protected Drawable loadDrawable(int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    /**
     * Finds which list was tapped from the RecyclerView that setAdapters stored on the adapter,
     * then toggles that list's value. The value is first normalized: an empty value, or one equal
     * to the resource string that list compares against, becomes "". If the normalized value
     * equals the stored one, the choice is cleared: position 0 is highlighted and both bundles get
     * "". Otherwise the tapped position is highlighted and its value and name are stored. Example:
     * a first tap on position 2 with value X stores X, and a second tap clears it.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter instanceof FiltersAdapter) {
            ViewGroup parent = ((FiltersAdapter) adapter).getRecyclerView();
            CloudFilter cloudFilter = (CloudFilter) adapter.getData().get(position);
            String value = cloudFilter.value;
            String name = cloudFilter.name;
            if (parent.getId() == R.id.country_list) {
                if (TextUtils.isEmpty(value) || value.equals(context.getResources().getString(R.string.filter_all))) {
                    value = "";
                }
                // An absent key makes getString return null, which never equals value. So the
                // first tap in a list, even on its all entry, always takes the storing branch.
                if (value.equals(filter.getString("countryGroups"))) {
                    countryAdapter.setSelectedPosition(0);
                    filter.putString("countryGroups", "");
                    filterNames.putString("countryGroups", "");
                } else {
                    countryAdapter.setSelectedPosition(position);
                    filter.putString("countryGroups", value);
                    filterNames.putString("countryGroups", name);
                }
            }
            if (parent.getId() == R.id.genre_list) {
                if (TextUtils.isEmpty(value) || value.equals(context.getResources().getString(2131689676))) {
                    value = "";
                }
                if (value.equals(filter.getString("genre"))) {
                    genreAdapter.setSelectedPosition(0);
                    filter.putString("genre", "");
                    filterNames.putString("genre", "");
                } else {
                    genreAdapter.setSelectedPosition(position);
                    filter.putString("genre", value);
                    filterNames.putString("genre", name);
                }

            }
            if (parent.getId() == R.id.decade_list) {
                if (TextUtils.isEmpty(value) || value.equals(context.getResources().getString(2131689681))) {
                    value = "";
                }
                if (value.equals(filter.getString("decades"))) {
                    decadeAdapter.setSelectedPosition(0);
                    filter.putString("decades", "");
                    filterNames.putString("decades", "");
                } else {
                    decadeAdapter.setSelectedPosition(position);
                    filter.putString("decades", value);
                    filterNames.putString("decades", name);
                }
            }
            if (parent.getId() == R.id.format_list) {
                if (TextUtils.isEmpty(value) || value.equals(context.getResources().getString(2131689675))) {
                    value = "";
                }
                if (value.equals(filter.getString("formats"))) {
                    formatAdapter.setSelectedPosition(0);
                    filter.putString("formats", "");
                    filterNames.putString("formats", "");
                } else {
                    formatAdapter.setSelectedPosition(position);
                    filter.putString("formats", value);
                    filterNames.putString("formats", name);
                }
            }
            // The listener is called once per tap with the complete bundles, so it sees the
            // current value of every category, not only the one that changed.
            if (sortListener != null) {
                sortListener.onFilterChanged(filter, filterNames);
            }

        }
    }

    /**
     * Maps each button to a code (createdtime 1, updatetime 3, size 4, name 6). The other three
     * buttons' icons are reset to sort_up before handleSortClick draws the icon on the tapped one.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_cloudfile_sort_createdtime:
                sortOptionThree.setCompoundDrawables(null, null, loadDrawable(R.drawable.sort_up), null);
                sortOptionFour.setCompoundDrawables(null, null, loadDrawable(R.drawable.sort_up), null);
                sortOptionSix.setCompoundDrawables(null, null, loadDrawable(R.drawable.sort_up), null);
                handleSortClick(1,
                        v,
                        (String) sortOptionOne.getText());
                break;
            case R.id.rb_cloudfile_sort_updatetime:
                sortOptionOne.setCompoundDrawables(null, null, loadDrawable(R.drawable.sort_up), null);
                sortOptionFour.setCompoundDrawables(null, null, loadDrawable(R.drawable.sort_up), null);
                sortOptionSix.setCompoundDrawables(null, null, loadDrawable(R.drawable.sort_up), null);
                handleSortClick(3,
                        v,
                        (String) sortOptionThree.getText());
                break;
            case R.id.rb_cloudfile_sort_size:
                sortOptionOne.setCompoundDrawables(null, null, loadDrawable(R.drawable.sort_up), null);
                sortOptionThree.setCompoundDrawables(null, null, loadDrawable(R.drawable.sort_up), null);
                sortOptionSix.setCompoundDrawables(null, null, loadDrawable(R.drawable.sort_up), null);
                handleSortClick(4,
                        v,
                        (String) sortOptionFour.getText());
                break;
            case R.id.rb_cloudfile_sort_name:
                sortOptionOne.setCompoundDrawables(null, null, loadDrawable(R.drawable.sort_up), null);
                sortOptionFour.setCompoundDrawables(null, null, loadDrawable(R.drawable.sort_up), null);
                sortOptionThree.setCompoundDrawables(null, null, loadDrawable(R.drawable.sort_up), null);
                handleSortClick(6,
                        v,
                        (String) sortOptionSix.getText());
                break;
        }
    }

    /**
     * RecyclerView adds up the offsets of every decoration it holds, so a second copy would double
     * each gap. Removing before adding keeps one copy: the first attach finds the one added in
     * initView, and later attaches restore the one removed on detach.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (itemDecoration != null) {
            countryList.removeItemDecoration(itemDecoration);
            countryList.addItemDecoration(itemDecoration);
            genreList.removeItemDecoration(itemDecoration);
            genreList.addItemDecoration(itemDecoration);
            decadeList.removeItemDecoration(itemDecoration);
            decadeList.addItemDecoration(itemDecoration);
            formatList.removeItemDecoration(itemDecoration);
            formatList.addItemDecoration(itemDecoration);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (itemDecoration != null) {
            countryList.removeItemDecoration(itemDecoration);
            genreList.removeItemDecoration(itemDecoration);
            decadeList.removeItemDecoration(itemDecoration);
            formatList.removeItemDecoration(itemDecoration);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Creates one FiltersAdapter per list and gives each its RecyclerView, so onItemClick can tell
     * the lists apart by id. All item taps are routed to this view.
     */
    public void setAdapters() {
        countryAdapter = new FiltersAdapter();
        countryAdapter.setRecyclerView(countryList);
        countryAdapter.setOnItemClickListener(this);

        genreAdapter = new FiltersAdapter();
        genreAdapter.setRecyclerView(genreList);
        genreAdapter.setOnItemClickListener(this);

        decadeAdapter = new FiltersAdapter();
        decadeAdapter.setRecyclerView(decadeList);
        decadeAdapter.setOnItemClickListener(this);

        formatAdapter = new FiltersAdapter();
        formatAdapter.setRecyclerView(formatList);
        formatAdapter.setOnItemClickListener(this);

        countryList.setAdapter(countryAdapter);
        genreList.setAdapter(genreAdapter);
        decadeList.setAdapter(decadeAdapter);
        formatList.setAdapter(formatAdapter);
    }

    /**
     * Replaces the country items. countryAdapter is null until setAdapters runs. Values already
     * stored in filter are not touched here.
     */
    public void setFilterCountrys(List<CloudFilter> countrys) {
        countryAdapter.setNewData(countrys);
    }

    public void setFilterFormats(List<CloudFilter> formats) {
        formatAdapter.setNewData(formats);
    }

    public void setFilterGeners(List<CloudFilter> geners) {
        genreAdapter.setNewData(geners);
    }

    public void setFilterYears(List<CloudFilter> years) {
        decadeAdapter.setNewData(years);
    }

    public void setOnNotifyDataBySortListener(FilterListener l) {
        sortListener = l;
    }

    /**
     * Filter mode shows only the filter lists. Sort mode shows only the sort group and rebuilds
     * its checked button, icons and "sort" label from sort and sortType.
     */
    public void setShowViewMode(boolean isFilter) {
        if (isFilter) {
            filterLayout.setVisibility(VISIBLE);
            sortGroup.setVisibility(GONE);
        } else {
            filterLayout.setVisibility(GONE);
            sortGroup.setVisibility(VISIBLE);
            updateSortButtons();
        }
    }

    /**
     * Checks the button for the stored sort code, gives it the icon for sortType, gives sort_up to
     * the other three, and writes that button's label string into filterNames. A sort value other
     * than 1, 3, 4 or 6 matches no case and changes nothing.
     */
    private void updateSortButtons() {
        Drawable drawable = loadDrawable(sortType == 1 ? R.drawable.sort_down : R.drawable.sort_up);

        switch (sort) {
            case 1:
                filterNames.putString("sort", context.getResources().getString(R.string.main_sort_recently_added));
                sortOptionOne.setChecked(true);
                sortOptionThree.setCompoundDrawables(null, null, loadDrawable(R.drawable.sort_up), null);
                sortOptionOne.setCompoundDrawables(null, null, drawable, null);
                sortOptionFour.setCompoundDrawables(null, null, loadDrawable(R.drawable.sort_up), null);
                sortOptionSix.setCompoundDrawables(null, null, loadDrawable(R.drawable.sort_up), null);
                break;
            case 3:
                filterNames.putString("sort", context.getResources().getString(R.string.main_sort_recently_played));
                sortOptionThree.setChecked(true);
                sortOptionThree.setCompoundDrawables(null, null, drawable, null);
                sortOptionOne.setCompoundDrawables(null, null, loadDrawable(R.drawable.sort_up), null);
                sortOptionFour.setCompoundDrawables(null, null, loadDrawable(R.drawable.sort_up), null);
                sortOptionSix.setCompoundDrawables(null, null, loadDrawable(R.drawable.sort_up), null);
                break;
            case 4:
                filterNames.putString("sort", context.getResources().getString(R.string.main_search_size));
                sortOptionFour.setChecked(true);
                sortOptionThree.setCompoundDrawables(null, null, loadDrawable(R.drawable.sort_up), null);
                sortOptionOne.setCompoundDrawables(null, null, loadDrawable(R.drawable.sort_up), null);
                sortOptionFour.setCompoundDrawables(null, null, drawable, null);
                sortOptionSix.setCompoundDrawables(null, null, loadDrawable(R.drawable.sort_up), null);
                break;
            case 6:
                filterNames.putString("sort", context.getResources().getString(R.string.main_sort_title));
                sortOptionSix.setChecked(true);
                sortOptionThree.setCompoundDrawables(null, null, loadDrawable(R.drawable.sort_up), null);
                sortOptionOne.setCompoundDrawables(null, null, loadDrawable(R.drawable.sort_up), null);
                sortOptionFour.setCompoundDrawables(null, null, loadDrawable(R.drawable.sort_up), null);
                sortOptionSix.setCompoundDrawables(null, null, drawable, null);
        }
    }


    /**
     * Sets only the right offset of each item, the last one included, so items sit spacing pixels
     * apart and the row ends with one extra gap.
     */
    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.right = spacing;
        }
    }
}
