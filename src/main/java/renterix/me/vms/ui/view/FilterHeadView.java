/*
 * Header with four horizontal filter rows for country, genre, year and format, each a
 * RecyclerView. initView builds the rows when the view is created. setAdapters must be called
 * next, because each setFilter method passes its list to the matching adapter field, and those
 * fields are null until then.
 */
package renterix.me.vms.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import jsonrpc.api.call.model.SelveVelMode;

import org.selvevel.box.phone.R;

import renterix.me.vms.ui.adapter.FilterAdapter;

public class FilterHeadView extends LinearLayout {

    private FilterAdapter countryAdapter;
    private FilterAdapter genreAdapter;
    private FilterAdapter formatAdapter;
    private FilterAdapter yearAdapter;

    private RecyclerView countryRecycler;
    private RecyclerView genreRecycler;
    private RecyclerView formatRecycler;
    private RecyclerView yearRecycler;

    public FilterHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public FilterHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FilterHeadView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * 初始化控件信息.
     */
    private void initView(Context context) {

        // The header_view layout is inflated straight into this view, so the four RecyclerViews
        // are found inside it.
        View view = inflate(getContext(), R.layout.header_view, this);
        countryRecycler = (RecyclerView) view.findViewById(R.id.id_country_recylerview);
        genreRecycler = (RecyclerView) view.findViewById(R.id.id_gener_recylerview);
        yearRecycler = (RecyclerView) view.findViewById(R.id.id_year_recylerview);
        formatRecycler = (RecyclerView) view.findViewById(R.id.id_formats_recylerview);
        // Fixed size lets each RecyclerView skip re-measuring itself when its items change. Not
        // clipping to padding lets items scroll into the padding area.
        countryRecycler.setHasFixedSize(true);
        genreRecycler.setHasFixedSize(true);
        yearRecycler.setHasFixedSize(true);
        formatRecycler.setHasFixedSize(true);
        countryRecycler.setClipToPadding(false);
        genreRecycler.setClipToPadding(false);
        yearRecycler.setClipToPadding(false);
        formatRecycler.setClipToPadding(false);
        // Each item gets the same right-hand gap.
        int px39 = context.getResources().getDimensionPixelSize(R.dimen.filter_margain_px39);
        countryRecycler.addItemDecoration(new SpaceItemDecoration(px39));
        genreRecycler.addItemDecoration(new SpaceItemDecoration(px39));
        yearRecycler.addItemDecoration(new SpaceItemDecoration(px39));
        formatRecycler.addItemDecoration(new SpaceItemDecoration(px39));
        // A LinearLayoutManager can be attached to only one RecyclerView, so each row gets its own
        // horizontal manager.
        LinearLayoutManager cln = new LinearLayoutManager(context);
        cln.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager gln = new LinearLayoutManager(context);
        gln.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager yln = new LinearLayoutManager(context);
        yln.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager fln = new LinearLayoutManager(context);
        fln.setOrientation(LinearLayoutManager.HORIZONTAL);
        countryRecycler.setLayoutManager(cln);
        genreRecycler.setLayoutManager(gln);
        yearRecycler.setLayoutManager(yln);
        formatRecycler.setLayoutManager(fln);
    }

    /**
     * 给控件设置 Adapter
     */
    public void setAdapters(FilterAdapter cAdapter, FilterAdapter gAdapter,
                            FilterAdapter yAdapter, FilterAdapter fAdapter) {

        this.countryAdapter = cAdapter;
        this.genreAdapter = gAdapter;
        this.yearAdapter = yAdapter;
        this.formatAdapter = fAdapter;
        countryRecycler.setAdapter(countryAdapter);
        genreRecycler.setAdapter(genreAdapter);
        yearRecycler.setAdapter(yearAdapter);
        formatRecycler.setAdapter(formatAdapter);
    }

    /**
     * 给国家控件添加信息.
     */
    public void setFilterCountrys(List<SelveVelMode.FilterItems> countrys) {

        // The list goes to the country adapter with the flag set to true, and the other three
        // setters do the same for their adapters.
        countryAdapter.setItems(countrys, true);
    }

    /**
     * 给类别控件添加信息.
     */
    public void setFilterGeners(List<SelveVelMode.FilterItems> generes) {
        genreAdapter.setItems(generes, true);
    }

    /**
     * 给视频格式控件添加信息.
     */
    public void setFilterFormats(List<SelveVelMode.FilterItems> formats) {
        formatAdapter.setItems(formats, true);
    }

    /**
     * 给年控件添加信息.
     */
    public void setFilterYears(List<SelveVelMode.FilterItems> years) {
        yearAdapter.setItems(years, true);
    }

    /**
     * Adds a right offset of spacing after each item, the last one included. Together with the
     * unclipped padding, this keeps scrolled items evenly spaced.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.right = spacing;
        }
    }
}
