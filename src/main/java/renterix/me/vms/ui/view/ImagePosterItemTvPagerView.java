/*
 * Shows a horizontal row of movie posters, one tappable item per movie, inside the tab container
 * of a scrolling base view. The caller hands over the list with setData and then calls
 * populateViews, which clears the row, loads each poster by URL through the shared ImageLoader,
 * sets the recommendation mark, title and margins, and adds the item. A click runs the base
 * class's tab handling first and then the optional outside listener, which can read the item's
 * position from its tag.
 */
package renterix.me.vms.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import jsonrpc.api.call.model.VideoModel;
import jsonrpc.api.client.ImageUrlBuilder;

import org.selvevel.box.phone.R;

public class ImagePosterItemTvPagerView extends HorizontalScrollTabPagerViewBase implements View.OnClickListener {
    private List<VideoModel.MovieDetail> movies;
    private DisplayImageOptions displayOptions;
    private OnScrollViewClickListener scrollViewClickListener;

    public ImagePosterItemTvPagerView(Context context)
    {
        super(context);
    }

    public ImagePosterItemTvPagerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // Only the two-argument constructor, the one Android calls when inflating from XML, builds
        // these options; the other constructors leave the field null.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_poster_gridview_vertical)
                .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(500))
                .showImageOnFail(R.drawable.default_poster_gridview_vertical)
                .showImageForEmptyUri(R.drawable.default_poster_gridview_vertical)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
                .considerExifParams(true)
                .resetViewBeforeLoading(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    public ImagePosterItemTvPagerView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * Only keeps the list reference; nothing is drawn until populateViews is called.
     */
    public void setData(List<VideoModel.MovieDetail> movies)
    {
        this.movies = movies;
    }

    public void populateViews() {
        // A null or empty list returns before removeAllViews, so whatever items were shown before
        // stay on screen.
        if (movies == null || movies.size() == 0) return;
        // Clearing first stops repeated calls from adding duplicate items.
        tabContainer.removeAllViews();

        for (int i = 0; i < movies.size(); i++) {
            ImageItemtTvView imageItemtView = new ImageItemtTvView(getContext(), false);
            VideoModel.MovieDetail movie = movies.get(i);

            int outWidth = getResources().getDimensionPixelSize(R.dimen.poster_width_321px);
            int outHeight = getResources().getDimensionPixelSize(R.dimen.poster_height_483px);

            // The poster URL is built for the poster width and height dimensions, so the server
            // can return an image of that size.
            String videoVod = ImageUrlBuilder.buildImageViewUrl(movie.poster, outWidth, outHeight);
            ImageLoader.getInstance().displayImage(videoVod, imageItemtView.castPicture, displayOptions);
            // A null recommendType leaves the mark's visibility as the item created it.
            setStatusIcon(imageItemtView.movieMark, movie.recommendType);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            int leftMargin = getResources().getDimensionPixelSize(R.dimen.fragment_details_margin_24px);
            int nor_leftMargin = getResources().getDimensionPixelSize(R.dimen.fragment_details_margin_33px);
            // The first item gets the outer margin on the left, the last one on the right
            params.leftMargin = i == 0 ? leftMargin : nor_leftMargin;
            // For three movies: item 0 gets the outer margin on the left and none on the right,
            // item 1 the inner gap on the left, and item 2 the inner gap on the left and the outer
            // margin on the right; a single movie gets the outer margin on both sides.
            params.rightMargin = i == movies.size() - 1 ? leftMargin : 0;
            imageItemtView.setTiTleText(movie.title);
            // The tag holds the list index, so a click listener can map the clicked view back to
            // movies.get(index).
            imageItemtView.setTag(i);
            imageItemtView.setOnClickListener(this);
            tabContainer.addView(imageItemtView, params);
        }

        // Each call registers a listener that detaches itself on the first layout pass after the
        // items are added.
        this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                ImagePosterItemTvPagerView.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    // 0 shows the download mark, 1 the watch mark, any other value hides the icon
    private void setStatusIcon(ImageView imageView,Integer integer){
        // Null returns without touching the view, unlike the default case, which hides it.
        if (integer != null) {
            switch (integer) {
                case 0:
                    imageView.setVisibility(VISIBLE);
                    imageView.setImageResource(R.drawable.recommand_down);
                    break;
                case 1:
                    imageView.setVisibility(VISIBLE);
                    imageView.setImageResource(R.drawable.recommand_watch);
                    break;
                default:
                    imageView.setVisibility(GONE);
                    break;

            }
        }
    }

    @Override
    public void onClick(View v) {
        // The base class's tab handling runs before the outside listener sees the click.
        onTabClick(v);
        if (scrollViewClickListener != null)
        {
            scrollViewClickListener.onItemClick(v);
        }
    }

    public interface OnScrollViewClickListener
    {
        public void onItemClick(View view);
    }

    public void setOnScrollViewClickListener(OnScrollViewClickListener listener)
    {
        scrollViewClickListener = listener;
    }
}
