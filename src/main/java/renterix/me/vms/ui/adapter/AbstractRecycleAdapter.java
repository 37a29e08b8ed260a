/*
 * Holds a list of items for a RecyclerView and lets subclasses draw each row through bindItemView.
 * Before that, onBindViewHolder makes the row focusable and tags it with its position. The list is
 * kept by reference in items2, and null means no data: the count is then zero, and insertItems and
 * addItems do nothing until setItems supplies a list. The three metadata checks parse a JSON
 * string and report whether it names a 3D type, a 4K resolution or the uhdbluray format, which
 * subclasses use to pick badges.
 */
package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import renterix.me.vms.lib.util.Logger;

public abstract class AbstractRecycleAdapter<T> extends RecyclerView.Adapter<BaseViewHolder>{

    protected Context context2;

    protected List<T> items2;

    public AbstractRecycleAdapter(Context context) {
        this.context2 = context;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, which is how clear() empties the view without needing a
        // list.
        return items2 != null ? items2.size() : 0;
    }

    public List<T> getItems() {
        return items2;
    }

    public void clear() {
        items2 = null;
        notifyDataSetChanged();
    }

    /**
     * The list is stored, not copied, so later insertItems and addItems calls also change the
     * caller's list; pass false to defer the redraw.
     */
    public void setItems(List<T> items, boolean notifyChange) {
        this.items2 = items;
        if (notifyChange)
            notifyDataSetChanged();
    }

    /**
     * After inserting, every row from start to the end is marked changed so rebinding refreshes
     * the position tags; e.g. 5 rows plus 2 inserted at index 1 give inserted(1, 2) and changed(1,
     * 6).
     */
    public void insertItems(int start, List<T> items) {
        if (items2 != null) {
            items2.addAll(start, items);
            notifyItemRangeInserted(start, items.size());
            notifyItemRangeChanged(start, getItemCount() - start);
        }
    }

    /**
     * Null or empty input is ignored, and so is any call made before a list exists; the appended
     * rows start at the old size.
     */
    public void addItems(List<T> items) {
        if (items != null && items.size() > 0 && items2 != null) {
            int startPosition = items2.size();
            items2.addAll(items);
            notifyItemRangeInserted(startPosition, items.size());
        }
    }

    public abstract void bindItemView(BaseViewHolder holder, int position);

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.itemView.setFocusable(true);
        holder.itemView.setTag(position);
        bindItemView(holder, position);
    }



    /**
     * Returns true only when data parses as JSON and its 3DType value is present, not JSON null,
     * and not blank after trimming; bad JSON prints the stack trace and returns false.
     */
    public boolean has3DType(String data){
        boolean ret = false;
        if(!TextUtils.isEmpty(data)){
            try {
                JSONObject object = new JSONObject(data);
                String type3D = object.isNull("3DType")?"":object.getString("3DType");
                Logger.info("AbstractRecycleAdapter meta  3dtype=" + type3D);
                if(!TextUtils.isEmpty(type3D.trim()))
                    ret = true;

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Matches VideoResolution exactly and case-sensitively against 4Kp or 2160p; a missing key, a
     * null value or bad JSON gives false.
     */
    public boolean is4K(String data){
        boolean flag = false;
        if(!TextUtils.isEmpty(data)){
            try {
                JSONObject object = new JSONObject(data);
                String re3D = object.isNull("VideoResolution")?"":object.getString("VideoResolution");
                Logger.info("AbstractRecycleAdapter meta  4ktype=" + re3D);
                if((!TextUtils.isEmpty(re3D) && re3D.equals("4Kp")) || (!TextUtils.isEmpty(re3D) && re3D.equals("2160p")))
                    flag = true;

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return  flag;
    }

    /**
     * Matches FileFormat exactly against uhdbluray; a missing key, a null value or bad JSON gives
     * false.
     */
    public boolean isUhdBluray(String data) {
        boolean ret = false;
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject object = new JSONObject(data);
                String fileFormat = object.isNull("FileFormat") ? "" : object.getString("FileFormat");
                Logger.info("AbstractRecycleAdapter meta  FileFormat=" + fileFormat);
                if (!TextUtils.isEmpty(fileFormat) && fileFormat.equals("uhdbluray"))
                    ret = true;

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

}
