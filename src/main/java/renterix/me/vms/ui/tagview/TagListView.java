/*
 * Builds one toggle view per Tag, adds each to this FlowLayout and passes their clicks and checked
 * changes on to registered listeners. setTags clears the views and both lists, then calls addTag
 * for each item. addTag records the Tag and inflates a view whose layout depends on the title's
 * text width, styling it first with list defaults and then with the Tag's own resources. Each view
 * carries its Tag as its view tag, which the click and selection methods read back. Delete mode,
 * text colour and background settings must be in place before tags are added, because they are
 * applied only while a view is built.
 */
package renterix.me.vms.ui.tagview;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

import org.selvevel.box.phone.R;

import renterix.me.vms.lib.util.Logger;

public class TagListView extends FlowLayout implements View.OnClickListener {

    /**
     * Same order as tagViews; getTags hands out this list itself, and adding to it creates no
     * view.
     */
    private final List<Tag> tags = new ArrayList<Tag>();
    private OnTagCheckedChangedListener checkedChangedListener;
    private OnTagClickListener clickListener;
    private boolean deleteMode;
    private int tagViewBackgroundRes;
    private int tagViewTextColorRes;
    private List<TagView> tagViews = new ArrayList<TagView>();

    public TagListView(Context context) {
        super(context);
        init();
    }

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TagListView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        init();
    }

    @Override
    public void onClick(View v) {

        // The Tag is read back from the view tag that addTagView stored.
        if (v instanceof TagView) {
            Tag tag = (Tag) v.getTag();
            if (clickListener != null) {
                clickListener.onTagClick((TagView) v, tag);
            }

        }

    }

    private void init() {

    }

    private void addTagView(final Tag tag, boolean canCheck) {
        String title;
        // Falls back to the name when the title is null or empty.
        if (TextUtils.isEmpty(tag.getTitle())) {
            title = tag.getName();
        } else {
            title = tag.getTitle();
        }
        // Text is measured at 14sp and compared with 72sp and 155sp limits. With scaledDensity 2
        // these are 144 and 310 pixels, so a title measuring 200 pixels gets tag_middle, one
        // measuring 100 gets tag, and one measuring 400 gets tag_large.
        float maxLongTextSize = 155 * getResources().getDisplayMetrics().scaledDensity;
        float minLongTextSize = 72 * getResources().getDisplayMetrics().scaledDensity;
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        float measureTextWidth = textPaint.measureText(title);
        int layoutid;
        if (Float.compare(measureTextWidth, maxLongTextSize) <= 0
                && Float.compare(measureTextWidth, 238 * getResources().getDisplayMetrics().scaledDensity) != 0) {
            if (Float.compare(measureTextWidth, minLongTextSize) <= 0
                    && Float.compare(measureTextWidth, maxLongTextSize) != 0) {
                layoutid = R.layout.tag;
            } else {
                layoutid = R.layout.tag_middle;
            }
        } else {
            layoutid = R.layout.tag_large;
        }

        final TagView tagView = (TagView) View.inflate(getContext(), layoutid, null);
        tagView.setText(title);
        tagView.setTag(tag);

        tagViews.add(tagView);

        // A text colour id or background id is applied here only when it is negative.
        Logger.info("TagListView  mTagViewTextColorResId=" + tagViewTextColorRes + ",mTagViewBackgroundResId=" + tagViewBackgroundRes);
        if (tagViewTextColorRes < 0) {
            tagView.setTextColor(getResources().getColorStateList(R.drawable.text_bg));
        }
        // Once this runs the field holds tag_bg, so later tags skip this branch and keep the
        // background TagView sets in its own init.
        if (tagViewBackgroundRes < 0) {
            tagViewBackgroundRes = R.drawable.tag_bg;
            tagView.setBackgroundResource(tagViewBackgroundRes);
        }

        tagView.setSelected(tag.isSelected());
        // Setting checked before check-enable lets setCheckEnable(false) clear it afterwards;
        // because the checked-change listener is attached later, that clearing is not written back
        // to the Tag.
        tagView.setChecked(tag.isChecked());
        tagView.setCheckEnable(canCheck);
        if (deleteMode) {
            // 5dp right padding makes room for the close icon.
            int paddingRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                    getContext().getResources().getDisplayMetrics());
            tagView.setPadding(tagView.getPaddingLeft(), tagView.getPaddingTop(), paddingRight,
                    tagView.getPaddingBottom());
            tagView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.forum_tag_close,
                    0);
        }
        // Applied after the list defaults and delete-mode icon, so a Tag's own background and
        // drawables take precedence over them.
        if (tag.getBackgroundRes() > 0) {
            tagView.setBackgroundResource(tag.getBackgroundRes());
        }

        if (tag.getLeftDrawableRes() > 0 || tag.getRightDrawableRes() > 0) {
            tagView.setCompoundDrawablesWithIntrinsicBounds(tag.getLeftDrawableRes(), 0,
                    tag.getRightDrawableRes(), 0);
        }

        tagView.setOnClickListener(this);
        tagView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The Tag is updated before the listener runs, so the listener sees the new state.
                tag.setChecked(isChecked);
                if (checkedChangedListener != null) {
                    checkedChangedListener.onTagCheckedChanged((TagView) buttonView, tag);
                }
            }
        });
        addView(tagView);

    }

    public void addTag(Tag tag, boolean canCheck) {
        tags.add(tag);
        addTagView(tag, canCheck);
    }

    public List<Tag> getTags() {
        return tags;
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    public void setOnTagCheckedChangedListener(OnTagCheckedChangedListener listener) {
        this.checkedChangedListener = listener;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.clickListener = listener;
    }

    public void setTagViewBackgroundRes(int tagViewBackgroundRes) {
        this.tagViewBackgroundRes = tagViewBackgroundRes;
    }

    public void setTagViewTextColorRes(int tagViewTextColorRes) {
        this.tagViewTextColorRes = tagViewTextColorRes;
    }

    public void setTags(List<? extends Tag> tags) {
        setTags(tags, false);
    }

    /**
     * Keeps references to the given Tag objects; the caller's list itself is not kept.
     */
    public void setTags(List<? extends Tag> tags, boolean canCheck) {
        removeAllViews();
        this.tags.clear();
        tagViews.clear();

        for (int i = 0; i < tags.size(); i++) {
            this.addTag(tags.get(i), canCheck);
        }
    }

    public void setTagViewSelected(String str, boolean selected) {
        if (null != tagViews && tagViews.size() > 0) {
            for (int i = 0; i < tagViews.size(); i++) {
                Tag tag = (Tag) tagViews.get(i).getTag();
                // Matching is by name with equals called on the tag's name, so each tag needs a
                // non-null name.
                if (tag.getName().equals(str)) {
                    tagViews.get(i).setSelected(selected);
                }
            }
        }
    }

    /**
     * Matching views get the given state and all others get the opposite. For names a, b, c,
     * calling ("b", true) selects b and deselects a and c; calling ("b", false) does the reverse.
     */
    public void setTagViewOnlySelected(String str, boolean selected) {
        if (null != tagViews && tagViews.size() > 0) {
            for (int i = 0; i < tagViews.size(); i++) {
                Tag tag = (Tag) tagViews.get(i).getTag();
                if (tag.getName().equals(str)) {
                    tagViews.get(i).setSelected(selected);
                } else {
                    tagViews.get(i).setSelected(!selected);
                }
            }
        }
    }

    /**
     * Changes only the Tag objects, not the views. The matching tag gets the given value for
     * checked, enabled and selected, and every other tag gets its opposite.
     */
    public void setTagDataChange(String str, boolean bool) {
        if (null != tags && tags.size() > 0) {
            for (int i = 0; i < tags.size(); i++) {
                Tag tag = tags.get(i);
                if (tag.getName().equals(str)) {
                    tag.setChecked(bool);
                    tag.setEnabled(bool);
                    tag.setSelected(bool);
                } else {
                    tag.setChecked(!bool);
                    tag.setSelected(!bool);
                    tag.setEnabled(!bool);
                }
            }
        }
    }

    /**
     * Like setTagDataChange, but tags that do not match are left unchanged.
     */
    public void setTagOnlyDataChange(String str, boolean bool) {
        if (null != tags && tags.size() > 0) {
            for (int i = 0; i < tags.size(); i++) {
                Tag tag = tags.get(i);
                if (tag.getName().equals(str)) {
                    tag.setChecked(bool);
                    tag.setEnabled(bool);
                    tag.setSelected(bool);
                }
            }
        }
    }

    public interface OnTagClickListener {
        void onTagClick(TagView tagView, Tag tag);
    }

    public interface OnTagCheckedChangedListener {
        void onTagCheckedChanged(TagView tagView, Tag tag);
    }

}
