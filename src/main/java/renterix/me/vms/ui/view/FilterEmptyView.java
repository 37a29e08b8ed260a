/*
 * Inflates the filter_empty layout into this LinearLayout, attaching it right away, to show the
 * empty state of a filter.
 */
package renterix.me.vms.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import org.selvevel.box.phone.R;

public class FilterEmptyView extends LinearLayout {

    private Context context;

    public FilterEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public FilterEmptyView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView()  {
        LayoutInflater.from(context).inflate(R.layout.filter_empty, this,true) ;
    }
}
