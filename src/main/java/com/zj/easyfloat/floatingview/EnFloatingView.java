/*
 * A floating magnet view that inflates its content from a layout, en_floating_view by default, and
 * lets callers swap the image of the ImageView found by the icon id.
 */
package com.zj.easyfloat.floatingview;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zj.easyfloat.R;

public class EnFloatingView extends FloatingMagnetView {

    private final ImageView iconView;

    public EnFloatingView(Context context) {
        this(context, R.layout.en_floating_view);
    }

    public EnFloatingView(Context context, int layoutId) {
        super(context, null);
        // The layout is inflated into this view as its root, so the icon id must be in that layout
        // or iconView stays null.
        FrameLayout.inflate(context, layoutId, this);
        iconView = (ImageView)findViewById(R.id.icon);
    }

    public void setIconImage(int resId) {
        iconView.setImageResource(resId);
    }
}
