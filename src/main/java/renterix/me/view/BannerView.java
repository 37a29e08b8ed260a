/*
 * A carousel view that shows articles in an AutoScrollViewPager, with the current article's title
 * and a "more" link. For two or more articles, setData installs an adapter that reports
 * Integer.MAX_VALUE pages and starts at articleCount * 1000. Positions map to articles by position
 * % articleCount, so the pager can scroll far in either direction. Page changes update the title
 * and currentPosition, which a page click uses to pick the article for the listener, while a click
 * on the more view reports the category. Detaching from the window pauses scrolling and drops the
 * listeners.
 */
package renterix.me.view;

import android.content.Context;
import timber.log.Timber;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

import renterix.me.api.bean.ArticleDetail;
import renterix.me.api.utils.ImageUrlUtils;
import renterix.me.bean.Category;
import renterix.me.phone.R;

public class BannerView extends FrameLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {

    public interface OnItemClickListener {
        void onMoreClick(Category category);

        void onArticleClick(ArticleDetail detail);
    }

    private Context context;
    private AutoScrollViewPager viewPager;
    private OnItemClickListener itemClickListener;
    private List<ArticleDetail> articles;
    private int currentPosition = 0;
    private TextView nameView;
    private TextView moreView;
    private Category category;
    /**
     * Number of real articles. It stays 0 until setData receives a non-empty list, and pause and
     * resume do nothing while it is 0.
     */
    private int articleCount;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_carousel, this);
        viewPager = (AutoScrollViewPager) findViewById(R.id.viewpager);

        int pageMargin = context.getResources().getDimensionPixelOffset(R.dimen.poster_item_width);
        viewPager.setPageMargin(pageMargin);
        nameView = (TextView) findViewById(R.id.txt_movie_name);
        moreView = (TextView) findViewById(R.id.txt_movie_more);
        moreView.setOnClickListener(this);
    }

    /**
     * Every scroll callback turns on the pager's touch handling. Until the first callback after
     * setData adds this listener, the pager ignores touches.
     */
    @Override
    public void onPageScrolled(int i, float v, int i2) {
        viewPager.setIsStopScroll(true);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        viewPager.setIsStopScroll(true);
    }

    /**
     * Example with 3 articles: start page 3000 maps to 0, and scrolling to 3004 gives 3004 % 3 =
     * 1, so article 1's title shows and a click opens article 1. An empty title makes the name
     * view invisible while it keeps its space.
     */
    @Override
    public void onPageSelected(int i) {
        //多张图的时候，滑动的时候需要替换标题
        currentPosition = i % articleCount;
        String title;
        if (articleCount > 0) {

            title = articles.get(i % articleCount).name;
            if (TextUtils.isEmpty(title)) {
                nameView.setVisibility(INVISIBLE);
            } else {
                nameView.setVisibility(VISIBLE);
                nameView.setText(title);
            }
        }
    }

    public void pause() {
        if (articleCount == 0) {
            return;
        }
        if (null != viewPager) {
            viewPager.pauseAutoScroll();
        }
    }

    public void release() {
        viewPager.pauseAutoScroll();
        viewPager.clearOnPageChangeListeners();
        itemClickListener = null;
    }

    /**
     * A single article never auto-scrolls, which matches setData.
     */
    public void resume() {
        if (articleCount == 0) {
            return;
        }
        if (null != viewPager) {
            if (articleCount == 1) {
                viewPager.pauseAutoScroll();
            } else
                viewPager.resumeAutoScroll();
        }
    }

    /**
     * A null or empty list is ignored, leaving any earlier data in place.
     */
    public void setData(List<ArticleDetail> movies, int interval, Category category) {
        if (null == movies || movies.isEmpty()) {
            return;
        }
        this.articles = movies;
        this.category = category;
        this.articleCount = articles.size();
        this.currentPosition = 0;

        viewPager.setAdapter(new BannerAdapter());
        viewPager.setInterval(interval);
        if(articleCount == 1){
            viewPager.pauseAutoScroll();
        }else {
            // Starting at articleCount * 1000 shows the first article with many pages on both
            // sides. For example, with 4 articles it starts at item 4000, and 4000 % 4 = 0.
            viewPager.setCurrentItem(articleCount * 1000);
            viewPager.resumeAutoScroll();
        }

        // The first article's title matches the start page, since the start index is a multiple of
        // articleCount.
        String title = articles.get(0).name;

        nameView.setText(title);

        viewPager.addOnPageChangeListener(this);

    }

    public void setOnPagerItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * The more view is matched by id. Every other click comes from a page view that getView routes
     * here, and it uses currentPosition rather than the clicked view's own position.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_movie_more) {
            if (itemClickListener != null) {
                itemClickListener.onMoreClick(category);
            }
        } else {
            if (itemClickListener != null) {
                ArticleDetail detail = articles.get(currentPosition);
                itemClickListener.onArticleClick(detail);
            }
        }
    }

    /**
     * release removes all page-change listeners and the click listener, and setData adds the
     * page-change listener again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Timber.e("onDetachedFromWindow");
        release();
    }

    private class BannerAdapter extends RecyclingPagerAdapter {

        LayoutInflater inflater;

        public BannerAdapter() {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // One article gives a single page. Any other count reports Integer.MAX_VALUE, so the
            // virtual positions do not run out in practice.
            return articleCount == 1 ? articleCount : Integer.MAX_VALUE;
        }

        private int toRealPosition(int position) {
            return position % articleCount;
        }

        /**
         * Reuses convertView through a ViewHolder stored in its tag. Each call loads the poster
         * with Glide at screen width and a 16:9 height; for example, 1080 px wide gives 1080 * 9 /
         * 16 = 607 px.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup container) {

            ViewHolder holder;
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_pager_carousel, container, false);

                holder.posterView = (ImageView) convertView.findViewById(R.id.carousel_image);
                holder.articleTypeView = convertView.findViewById(R.id.iv_article_type);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            int width = getResources().getDisplayMetrics().widthPixels;
            int height = width * 9 / 16;
            String url = ImageUrlUtils.buildImageUrl(articles.get(toRealPosition(position)).poster_path,
                    width, height);
            // The placeholder depends on whether the default skin is active, and the same drawable
            // serves as placeholder, error and fallback.
            int res = skin.support.content.res.SkinCompatResources.getInstance().isDefaultSkin() ? R.drawable.default_h_type2_bg :
                    R.drawable.default_h_bg;
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                    .placeholder(res)
                    .error(res)
                    .fallback(res);
            com.bumptech.glide.Glide.with(context)
                    .load(url)
                    .apply(options)
                    .into(holder.posterView);
            // An article_type of 1 shows the video icon; any other value hides it with GONE. Both
            // branches set visibility because views are recycled.
            if (1 == articles.get(toRealPosition(position)).article_type) {
                holder.articleTypeView.setVisibility(VISIBLE);
                holder.articleTypeView.setImageResource(R.drawable.video_icon_bg);
            } else {

                holder.articleTypeView.setVisibility(GONE);
            }
            convertView.setOnClickListener(BannerView.this);
            return convertView;
        }

        private class ViewHolder {
            ImageView posterView;
            ImageView articleTypeView;
        }
    }
}
