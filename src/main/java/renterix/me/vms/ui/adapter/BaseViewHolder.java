/*
 * Shared holder for the RecyclerView adapters, exposing view slots that subclasses fill from their
 * own layouts, as AppHolder does with iconImage; any slot left unfilled stays null.
 */
package renterix.me.vms.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * 图像
     */
    public ImageView iconImage;
    /**
     * 海报
     */
    public ImageView posterImage;
    /**
     * 标题
     */
    public TextView titleText;
    protected ImageView badgeImage;
    /**
     * 副标题
     */
    protected TextView subtitleText;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

}
