/*
 * Footer row for a list. It inflates the loading_footitem layout and styles its CircleProgressBar
 * with three cycling colours and no circle background.
 */
package renterix.me.vms.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import org.selvevel.box.phone.R;

public class FootView extends LinearLayout {

    private Context context;
    /**
     * A plain integer that starts at 1. This view only stores it for callers and does not change
     * its display when it changes.
     */
    private int status;

    public FootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public FootView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.loading_footitem, this, true);
        CircleProgressBar progressBar = (CircleProgressBar) findViewById(R.id.loading_progressbar_id);
        progressBar.setColorSchemeResources
                (R.color.c_ffc40d, R.color.c_ff514d, R.color.c_00afe7);
        progressBar.setCircleBackgroundEnabled(false);
        setStatus(1);
    }

    public void setStatus(int status) {
        this.status = status;
    }


    public int getStatus() {
    return status ;
    }
}
