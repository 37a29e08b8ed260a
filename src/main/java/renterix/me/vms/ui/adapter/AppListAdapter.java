/*
 * Shows one icon per app in a RecyclerView, loading each icon from the server given to setServer
 * and caching it in memory and on disk. Each holder gets a click listener when it is created. That
 * listener reports the parent, the holder's current adapter position and the holder itself to the
 * listener passed at construction. setServer has to be called before rows are bound, because
 * buildImageUrl reads host and port at bind time.
 */
package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import jsonrpc.api.call.model.SelveVelMode;

import org.selvevel.box.phone.R;

import renterix.me.vms.lib.util.Logger;

public class AppListAdapter extends AbstractRecycleAdapter<SelveVelMode.AppInfoByTv> {

    protected OnAppItemClickListener clickListener;
    protected DisplayImageOptions imageOptions;

    public interface OnAppItemClickListener {
        void onItemClick(ViewGroup parent, int position, AppHolder childHolder);
    }

    public AppListAdapter(Context context, OnAppItemClickListener listener) {
        super(context);
        this.clickListener = listener;
        // Icons fade in over 500 ms, are reset before each load, and are decoded as RGB_565 with
        // power-of-two downsampling.
        this.imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(500)).resetViewBeforeLoading(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(final ViewGroup parent,
                                             int viewType) {
        return createHolder(parent, viewType);
    }

    public BaseViewHolder createHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_list, parent, false);
        final AppHolder holder = new AppHolder(view);
        // A freshly inflated view has no listener, so this runs for every new holder.
        // getAdapterPosition is read at click time so it follows later inserts, and it can be
        // RecyclerView.NO_POSITION while the row is being removed.
        if (!holder.itemView.hasOnClickListeners()) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != clickListener) {
                        clickListener.onItemClick(parent, holder.getAdapterPosition(), holder);
                    }
                }
            });
        }
        return holder;
    }

    public class AppHolder extends BaseViewHolder {
        public AppHolder(View itemView) {
            super(itemView);
            iconImage = (ImageView) itemView.findViewById(R.id.id_app_icon);
        }
    }

    @Override
    public void bindItemView(BaseViewHolder holder, int position) {
        // Repeats the position tag already set in onBindViewHolder.
        holder.itemView.setTag(position);
        if (items2 != null) {
            String url = buildImageUrl(items2.get(position).packageName);
            Logger.info("AppListAdapter url : " + url);
            ImageLoader.getInstance().displayImage(url, holder.iconImage, imageOptions);
        }
    }

    private String host;
    private String port;

    public void setServer(String host, String port) {
        this.host = host;
        this.port = port;
    }

    /**
     * Produces the http scheme, then host, a colon, port, /image/ and the package name; e.g. host
     * box, port 80 and package a.b give box:80/image/a.b after the scheme. An unset host or port
     * is appended as the text null.
     */
    private String buildImageUrl(String url) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.setLength(0);
        stringBuilder.append("http://").append(host).append(":").append(port).append("/").append("image").append("/").append(url);
        return stringBuilder.toString();
    }

}
