/*
 * Card view for either a cast member or a poster. The isCast flag picks the castitem or posteritem
 * layout, and the same four child ids are then looked up in whichever layout was inflated.
 */
package renterix.me.vms.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.selvevel.box.phone.R;

import renterix.me.vms.lib.util.Logger;

@SuppressLint("NewApi")
public class ImageItemtTvView extends LinearLayout {

    public ImageView castPicture;
    public ImageView movieMark;
    public TextView castName;
    public TextView castNumText;

    public ImageItemtTvView(Context context, boolean isCast) {
        this(context,null,isCast);
    }

    public ImageItemtTvView(Context context, AttributeSet attrs, boolean isCast) {
        this(context, null, 0,isCast);
    }

    public ImageItemtTvView(Context context, AttributeSet attrs, int defStype, boolean isCast) {
        super(context, attrs, defStype);
        // FOCUS_BEFORE_DESCENDANTS lets this container take focus before its children. Together
        // with clickable and focusable, the whole card acts as one selectable item.
        setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
        setClickable(true);
        setFocusable(true);
        Logger.info("ImageItemtTvView isCast "+isCast);
        if(isCast){
            inflate(context, R.layout.castitem, this);
        } else {
            inflate(context, R.layout.posteritem, this);
        }
        castPicture = (ImageView) findViewById(R.id.castpicture);
        movieMark = (ImageView) findViewById(R.id.id_movie_mark);
        castName = (TextView) findViewById(R.id.cast_name);
        castNumText = (TextView) findViewById(R.id.tv_castlist_num);
    }

    /**
     * A null or empty name leaves the current text as it is, so a recycled card keeps its old
     * title.
     */
    public void setTiTleText(String name) {
        if (!TextUtils.isEmpty(name)) {
            castName.setText(name);
        }
    }
    /**
     * Like setTiTleText, this ignores empty input and writes to the count text view.
     */
    public void setNumText(String name) {
        if (!TextUtils.isEmpty(name)) {
            castNumText.setText(name);
        }
    }
}
