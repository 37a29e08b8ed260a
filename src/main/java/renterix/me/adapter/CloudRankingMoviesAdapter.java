/*
 * Shows CloudMovieDetail titles as a ranked list, where each rank number is the row's layout
 * position plus one. The first three positions each get their own background and a fixed color
 * from ContextCompat. All lower ranks share one background and a color looked up through the skin
 * library, so it follows the active skin.
 */
package renterix.me.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import skin.support.content.res.SkinCompatResources;

import renterix.me.api.bean.CloudMovieDetail;

public class CloudRankingMoviesAdapter extends BaseQuickAdapter<CloudMovieDetail, BaseViewHolder> {
    public CloudRankingMoviesAdapter() {
        super(2131492980);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CloudMovieDetail cloudMovieDetail) {
        baseViewHolder.setText(2131296744,cloudMovieDetail.title);
        TextView textView = (TextView) baseViewHolder.getView(2131296745);
        // Position 0 shows "1" and position 9 shows "10". Because the number comes from the layout
        // position, it changes when rows move.
        textView.setText(String.valueOf(baseViewHolder.getLayoutPosition() + 1));
        // The first three ranks get their own backgrounds
        switch (baseViewHolder.getLayoutPosition()) {
            case 0:
                textView.setBackgroundResource(2131231147);
                textView.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, 2131100207));
                break;
            case 1:
                textView.setBackgroundResource(2131231151);
                textView.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, 2131100207));
                break;
            case 2:
                textView.setBackgroundResource(2131231150);
                textView.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, 2131100207));
                break;
            // Every branch sets both the background and the color, so a recycled row never keeps
            // top-three styling.
            default:
                textView.setBackgroundResource(2131231148);
                textView.setTextColor(SkinCompatResources.getColor(mContext, 2131100204));
                break;
        }
    }
}
