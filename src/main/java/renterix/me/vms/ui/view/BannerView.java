/*
 * Shows a list of image URLs as an endlessly swiping, auto-scrolling banner with a page indicator,
 * an optional title and a progress ring. setImages installs the adapter and starts at a far-out
 * virtual page. Each page change maps the virtual position to a real index with modulo and updates
 * the indicator, title and animated progress from the per-index lists. Clicking any page reports
 * the last selected real index to the item-click listener.
 */
package renterix.me.vms.ui.view;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.selvevel.box.phone.R;

import jsonrpc.api.client.ImageUrlBuilder;
import renterix.me.vms.lib.util.Logger;

public class BannerView extends FrameLayout implements ViewPager.OnPageChangeListener,
        View.OnClickListener {

    private DisplayImageOptions imageOptions;
    private IndicatorView indicator;
    private List<String> images;
    private Context context;
    private TextView titleView;
    private LinearLayout titleLayout;
    private List<String> titles;
    private AutoScrollViewPager viewPager;
    private int imageCount;
    private OnPagerItemClickListener pagerItemClickListener;
    /**
     * Real image index, not a virtual pager position; only onPageSelected and setImages change it.
     */
    private int currentPosition = 0;

    private RoundProgressBar progressBar;
    private RoundProgressBar bigProgressBar;
    private ImageView playImage;
    private List<String> totals;
    private List<String> progresses;

    public BannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.banner_view, this);
        viewPager = (AutoScrollViewPager) findViewById(R.id.banner_viewpager);
        titleLayout = (LinearLayout) findViewById(R.id.banner_title_ll);
        indicator = (IndicatorView) findViewById(R.id.banner_indicator);
        titleView = (TextView) findViewById(R.id.banner_title);

        viewPager = (AutoScrollViewPager) findViewById(R.id.banner_viewpager);
        indicator = (IndicatorView) findViewById(R.id.banner_indicator);

        progressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar);
        bigProgressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar_big);
        playImage = (ImageView) findViewById(R.id.round_play_im);
        // The big ring is drawn full in style 1. The small ring uses a 0–100 scale so
        // updateProgress can pass percentages directly.
        bigProgressBar.setStyle(1);
        bigProgressBar.setMax(100);
        bigProgressBar.setProgress(100);
        progressBar.setMax(100);
    }

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setDisplayImageOptions(DisplayImageOptions imageOptions) {
        this.imageOptions = imageOptions;
    }

    public void setImages(List<String> images, int interval) {

        // An empty list is ignored, and the previous images and adapter stay in place.
        if (images.size() != 0) {
            this.images = images;
            this.imageCount = this.images.size();
            currentPosition = 0;
            viewPager.setAdapter(new BannerPagerAdapter());

            viewPager.setInterval(interval);
            if (imageCount == 1) {
                viewPager.stopAutoScroll();
            } else {
                // With more than one image the adapter reports Integer.MAX_VALUE pages, so
                // starting at imageCount * 1000 leaves room to swipe backwards. With 3 images the
                // pager starts at 3000, and 3000 % 3 is 0, the first image.
                viewPager.setCurrentItem(imageCount * 1000);
                viewPager.startAutoScroll();
            }
            titleLayout.setBackgroundResource(R.drawable.tranaparent);
            indicator.setBackgroundResource(R.drawable.bg_banner_indicator);
            playImage.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            bigProgressBar.setVisibility(View.GONE);
            indicator.setCount(imageCount);
            // Set directly because on the first call the page listener is not yet attached when
            // the pager jumps to its start page.
            indicator.setPosition(0);
            viewPager.setOnPageChangeListener(this);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Each lookup uses the same modulo; with 3 images, virtual page 3004 becomes index 1.
        currentPosition = position % images.size();
        indicator.setPosition(position % images.size());
        if (titles != null && titles.size() > 0) {
            titleView.setText(titles.get(position % images.size()));
        }

        if (progressBar != null && totals != null && progresses != null) {
            int index = position % images.size();
            String total;
            // Missing or empty entries count as "0", so the lists may be shorter than the image
            // list.
            if (index < totals.size()) {
                total = totals.get(index);
            } else {
                total = "0";
            }
            if (TextUtils.isEmpty(total)) {
                total = "0";
            }

            String progress;
            if (index < progresses.size()) {
                progress = progresses.get(index);
            } else {
                progress = "0";
            }
            if (TextUtils.isEmpty(progress)) {
                progress = "0";
            }

            updateProgress(total, progress);
        }

    }

    private void updateProgress(String total, String progress) {
        int totalInt = Integer.valueOf(total);
        int progressInt = Integer.valueOf(progress);
        int pro = 0;
        // Integer percentage of progress over total, rounded down: total 8 with progress 3 gives
        // 300 / 8 = 37. A zero total or zero progress gives 0, which also avoids division by zero.
        if (totalInt != 0 && progressInt != 0) {
            pro = (progressInt * 100) / totalInt;
        }

        if (progressBar != null) {
            int oldProgree = progressBar.getProgress();

            Logger.info("BannerView :progress " + oldProgree);
            animateProgress(oldProgree, pro);
        }
    }

    private void animateProgress(final int from, final int to) {
        // Runs from 1 to 100 over 500 ms. Each value divided by 100 gives a fraction from 0.01 to
        // 1.0, which IntEvaluator uses to interpolate from the old progress to the new one. From 0
        // to 37 at value 50, the fraction is 0.5 and the ring shows 18.
        ValueAnimator fontSizeAnim = ValueAnimator.ofInt(1, 100);
        fontSizeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private IntEvaluator evaluator = new IntEvaluator();

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = ((Integer) animation.getAnimatedValue()) / 100f;
                int mCurrentProgress = evaluator.evaluate(fraction, from, to);
                progressBar.setProgress(mCurrentProgress);
            }
        });
        fontSizeAnim.setDuration(500).start();
    }

    private class BannerPagerAdapter extends BaseBannerAdapter {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        private class ImageViewHolder {
            ImageView imageView;
        }

        @Override
        public int getCount() {
            // A single image gets exactly one page, so it cannot be swiped past.
            return imageCount == 1 ? imageCount : Integer.MAX_VALUE;
        }

        // Maps the virtual pager position onto an index of the image list
        private int toRealPosition(int position) {
            return position % imageCount;
        }

        @Override
        public View getView(int position, View view, ViewGroup container) {
            ImageViewHolder holder;
            // Reuses a recycled view's holder to avoid repeating the lookup.
            if (view == null) {
                holder = new ImageViewHolder();
                view = inflater.inflate(R.layout.item_bannerview, container, false);
                holder.imageView = (ImageView) view.findViewById(R.id.id_banner_img);
                view.setTag(holder);
            } else {
                holder = (ImageViewHolder) view.getTag();
            }

            // Every page shares this listener, so a click reports currentPosition, the selected
            // page, rather than the position of this particular view.
            view.setOnClickListener(BannerView.this);
            int winWidth = getResources().getDisplayMetrics().widthPixels;
            // Requests a 16:9 image at screen width; a 1080-pixel-wide screen gives 1080 * 9 / 16
            // = 607.
            int winHeight = winWidth * 9 / 16;
            String imageUrl = ImageUrlBuilder.buildImageViewUrl(images.get(toRealPosition(position)),
                    winWidth, winHeight);
            ImageLoader.getInstance()
                    .displayImage(imageUrl,
                    holder.imageView,
                    imageOptions);
            return view;
        }
    }

    public interface OnPagerItemClickListener {
        void onPagerItemClick(int position);
    }

    public void setOnPagerItemClickListener(OnPagerItemClickListener pagerItemClickListener) {
        this.pagerItemClickListener = pagerItemClickListener;
    }

    @Override
    public void onClick(View v) {
        // Reports the real index from the last onPageSelected, or 0 after setImages.
        if (pagerItemClickListener != null) {
            pagerItemClickListener.onPagerItemClick(currentPosition);
        }
    }
}
