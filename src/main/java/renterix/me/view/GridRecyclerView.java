/*
 * Supplies grid positions for layout animations when this RecyclerView uses a GridLayoutManager or
 * StaggeredGridLayoutManager, so that a GridLayoutAnimationController can stagger items by row and
 * column. With any other manager, or with no adapter, the default parameters from RecyclerView are
 * used.
 */
package renterix.me.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.GridLayoutAnimationController;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class GridRecyclerView extends RecyclerView {

    public GridRecyclerView(Context context) {
        super(context);
    }

    public GridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void attachLayoutAnimationParameters(View child,
                                                   ViewGroup.LayoutParams params, int index, int count) {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (getAdapter() != null
                && (layoutManager instanceof GridLayoutManager || layoutManager instanceof StaggeredGridLayoutManager)) {
            // Reuses the animation parameters already stored on the child's layout params and
            // creates them only if they are absent.
            GridLayoutAnimationController.AnimationParameters animationParams = (GridLayoutAnimationController.AnimationParameters) params.layoutAnimationParameters;
            if (animationParams == null) {
                animationParams = new GridLayoutAnimationController.AnimationParameters();
                params.layoutAnimationParameters = animationParams;
            }
            int columns = 0;
            if (layoutManager instanceof GridLayoutManager) {
                columns = ((GridLayoutManager) layoutManager).getSpanCount();

            } else {
                columns = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
            }
            animationParams.count = count;
            animationParams.index = index;
            animationParams.columnsCount = columns;
            // Rows round up, and positions are counted backwards from the last child, so the last
            // row is full and any short row is at the top. Example: count 7 and columns 3 give
            // rowsCount 3. Index 6 has invertedIndex 0, column 2, row 2. Index 1 has invertedIndex
            // 5, column 0, row 1. Index 0 has invertedIndex 6, column 2, row 0.
            animationParams.rowsCount = (count + columns - 1) / columns;
            final int invertedIndex = count - 1 - index;
            animationParams.column = columns - 1 - (invertedIndex % columns);
            animationParams.row = animationParams.rowsCount - 1 - invertedIndex / columns;
        } else {
            super.attachLayoutAnimationParameters(child, params, index, count);
        }
    }

}
