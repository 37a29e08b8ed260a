/*
 * Horizontal strip of cast members for a video, built on the tab-strip base. setData stores the
 * cast list, and populateCasts builds one ImageItemtTvView per cast member. Each view shows a
 * photo loaded through Universal Image Loader, has the cast name as its title and is tagged with
 * its index. A click goes first to the base onTabClick, then to OnCastClickListener.
 */
package renterix.me.vms.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

import jsonrpc.api.call.model.VideoModel;
import jsonrpc.api.client.ImageUrlBuilder;

import org.selvevel.box.phone.R;

public class ImageCastItemTvPagerView extends HorizontalScrollTabPagerViewBase implements View.OnClickListener {

    private DisplayImageOptions imageOptions;
    private List<VideoModel.Cast> casts;
    private OnCastClickListener itemClickListener;

    public ImageCastItemTvPagerView(Context context) {
        super(context);
    }

    public ImageCastItemTvPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Photos fade in over 500 ms and are cached in memory and on disk. The actordefault
        // drawable is shown while loading, on failure and for an empty URL. RGB_565 halves the
        // bitmap memory compared with ARGB_8888.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.actordefault)
                .displayer(new FadeInBitmapDisplayer(500))
                .showImageOnFail(R.drawable.actordefault)
                .showImageForEmptyUri(R.drawable.actordefault)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .considerExifParams(true)
                .resetViewBeforeLoading(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public ImageCastItemTvPagerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(List<VideoModel.Cast> casts) {
        this.casts = casts;
    }

    public void populateCasts() {
        // A null or empty list returns before removeAllViews, so any earlier items stay on screen.
        if (casts == null || casts.size() == 0) {
            return;
        }
        tabContainer.removeAllViews();
        for (int i = 0; i < casts.size(); i++) {
            ImageItemtTvView itemView =new ImageItemtTvView(getContext(),true);
            VideoModel.Cast cast = casts.get(i);

            int imageW = getResources().getDimensionPixelSize(R.dimen.fragment_details_header_width_300px);
            int imageH = getResources().getDimensionPixelSize(R.dimen.fragment_details_header_height_450px);
            // The image URL asks for a thumbnail sized to the 300px by 450px header dimensions.
            String url = ImageUrlBuilder.buildImageViewUrl(cast.thumbnail, imageW, imageH);
            ImageLoader.getInstance().displayImage(url, itemView.castPicture, imageOptions);
            LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(-1, -1);
            int margin39 = getResources().getDimensionPixelSize(R.dimen.fragment_details_margin_24px);
            int margin55 = getResources().getDimensionPixelSize(R.dimen.fragment_details_margin_33px);
            // The outer edges get the smaller margin and the gaps between items get the larger
            // one. With three casts the left margins are 24px, 33px, 33px and the right margins
            // are 0, 0, 24px, going by the dimension names.
            itemLp.leftMargin = i == 0 ? margin39 : margin55;
            itemLp.rightMargin = (i == casts.size() - 1) ? margin39 : 0;
            itemView.setTiTleText(cast.name);
            if(cast.order>1){
                
            }
            // The index tag is what onTabClick reads.
            itemView.setTag(i);
            itemView.setOnClickListener(this);
            tabContainer.addView(itemView,itemLp);
        }
        
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        
    }

    @Override
    public void onClick(View v) {
        onTabClick(v);
        if (null != itemClickListener) {
            itemClickListener.onCastClick(v);
        }
    }

    public void setOnScrollViewClickListener(OnCastClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnCastClickListener {
        void onCastClick(View view);
    }
}
