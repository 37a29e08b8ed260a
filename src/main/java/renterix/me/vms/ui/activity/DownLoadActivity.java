/*
 * Screen with swipeable tabs for download tasks. onCreate sets it up in order: status bar style,
 * layout, a background bitmap scaled to the screen, the title bar, the tabs, then the page
 * listener. Tab codes from getDefaultTabs become titles and fragments in setupTabs and are handed
 * to FragmentTabAdapter. currentPage tracks the fragment on screen, and the title buttons, back
 * key and page changes all act on it; each page is told through setDownloadingTab whether it sits
 * at position 0.
 */
package renterix.me.vms.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.selvevel.box.phone.R;

import renterix.me.vms.lib.util.BitmapUtils;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.lib.util.ScreenUtils;
import renterix.me.vms.ui.adapter.FragmentTabAdapter;
import renterix.me.vms.ui.fragment.DownloadBaseFragment;
import renterix.me.vms.ui.fragment.DownloadFinishFragment;
import renterix.me.vms.ui.fragment.DownloadingFragment;
import renterix.me.vms.ui.view.indicator.PagerSlidingTabStrip;

public class DownLoadActivity extends BaseActivity  implements View.OnClickListener{

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private FragmentTabAdapter pagerAdapter;
    private List<String> tabTitles;
    private final String tag="DownLoadActivity";
    /**
     * Index of the tab on screen; 0 is treated as the downloading tab, which holds because
     * getDefaultTabs lists "110" first.
     */
    private int currentPosition=0;
    /**
     * Set in setupTabs and on each page change; the title buttons act on it, so it must be set
     * before they can be clicked.
     */
    private DownloadBaseFragment currentPage;
    public ImageButton leftButton;
    public ImageButton rightButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyStatusBarStyle(DownLoadActivity.class.getName());
        setContentView(R.layout.activity_mobile_sync_test);
        LinearLayout root = (LinearLayout) findViewById(R.id.root);
        // Decoded at screen size to limit memory; if the result is null, the layout keeps its own
        // background.
        Bitmap bitmap = BitmapUtils.decodeSampledResource(getApplicationContext(),
                R.drawable.background_dark, ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this));
        if (bitmap != null) {
            root.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
        initViews();
        // This must follow initViews, since setupTabs uses viewPager and tabStrip.
        setupTabs(getDefaultTabs(),currentPosition);
        setupPageListener();
    }

    private void initViews() {
        initTitleBar();
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.indicator_cache);
    }
    // set the title bar
    private void initTitleBar() {
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(getString(R.string.download_task));
        leftButton= (ImageButton) findViewById(R.id.left);
        rightButton= (ImageButton) findViewById(R.id.right);
        leftButton.setImageResource(R.drawable.goback_selector);
        leftButton.setOnClickListener(this);
        rightButton.setImageResource(R.drawable.filter_selector);
        rightButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    // set up the tabs and the adapter,  and choose a fragment to display
    private void setupTabs(ArrayList<String> tabTitles,int index) {
        // Both lists are rebuilt on each call, so the new adapter sees only the fragments created
        // here.
        currentPosition=index;
        fragments = new ArrayList<>();
        this.tabTitles = new ArrayList<>();
        fragments.clear();
        this.tabTitles.clear();
        for (int i = 0; i < tabTitles.size(); i++) {
            // Codes map to tabs: 110 gives the downloading fragment and 109 the finished one.
            // Other numbers add no tab, and a non-numeric string throws NumberFormatException.
            // Example: the defaults "110", "109" give the pages downloading and finished, in that
            // order.
            int number = Integer.valueOf(tabTitles.get(i));
            if (110 == number) {
                this.tabTitles.add(getResources().getString(R.string.downloading_task));
                fragments.add(new DownloadingFragment());
            } else if (109 == number) {
                this.tabTitles.add(getResources().getString(R.string.downloaded_task_finish));
                fragments.add(new DownloadFinishFragment());
            }
        }

        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments,
                this.tabTitles);
        viewPager.setAdapter(pagerAdapter);
        Logger.info("MobileSyncActivity   currentPosition=="+currentPosition);
        if(null!=tabStrip){
            tabStrip.setViewPager(viewPager);
        }
        // The page on screen is fetched straight after the adapter is attached, so it is refreshed
        // and flagged before the user swipes.
        viewPager.setCurrentItem(currentPosition);
        currentPage = getPage(viewPager.getCurrentItem());
        currentPage.refresh();
        // Example: an index of 0 flags the page as the downloading tab, and an index of 1 gives
        // false.
        currentPage.setDownloadingTab(currentPosition==0?true:false);
    }

    // add a listener to change the fragment
    private void setupPageListener() {
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Refreshes the new page, tells it about the switch, updates its tab flag, and
                // enables the filter button only when that page reports at least one task.
                Logger.info("MobileSyncActivity setOnPageChangeListener position=="+position);
                currentPosition=position;
                DownloadBaseFragment downloadBaseFragment = getPage(viewPager.getCurrentItem());
                currentPage=downloadBaseFragment;
                downloadBaseFragment.refresh();
                downloadBaseFragment.onPageSwitched();
                currentPage.setDownloadingTab(currentPosition==0?true:false);
                rightButton.setEnabled(currentPage.getTaskCount()>0);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Gets the fragment at index from the adapter and casts it, so every page the adapter holds
     * must be a DownloadBaseFragment.
     */
    public DownloadBaseFragment getPage(int index) {
        return (DownloadBaseFragment) pagerAdapter.instantiateItem(viewPager, index);
    }

    public ArrayList<String> getDefaultTabs() {
        ArrayList<String> DownloadTypes = new ArrayList<>();
        DownloadTypes.add("110");
        DownloadTypes.add("109");
        return DownloadTypes;
    }

    @Override
    public void onBackPressed() {
        DownloadBaseFragment downloadBaseFragment = getPage(viewPager.getCurrentItem());
        downloadBaseFragment.handleBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The left button acts as back on the current page, and the right one hands that
            // button to the page's filter handler.
            case R.id.left:
                currentPage.handleBack();
                break;
            case R.id.right:
                handleFilter(rightButton);
                break;
            default:
                break;
        }

    }

    private void handleFilter(ImageButton v){
        currentPage.onFilterClick(v);
    }

}
