package renterix.me.vms.ui.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;

/**
 * A PagerAdapter whose pages come from getView(position, recycledView, container); pages that
 * leave the pager are kept and handed back as recycledView.
 */
public abstract class BaseBannerAdapter extends PagerAdapter {
    private final LinkedList<View> recycled = new LinkedList<View>();

    public abstract View getView(int position, View view, ViewGroup container);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(position, recycled.poll(), container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        recycled.add((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
