/*
 * Base for multi-layout adapters whose view type depends only on position: position 0 is type 1
 * and all others are type 2. Subclasses must register a layout for each type through addItemType
 * before any view holder is created. It also extends removal for expandable rows. Removing an
 * expanded IExpandable first removes its visible children, and removing any item also drops it
 * from its parent's sub-item list.
 */
package renterix.me.adapter;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.IExpandable;

import java.util.List;

public abstract class BaseSeriesMultiItemAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    /**
     * Created lazily by addItemType. If no type was ever registered, it stays null and getLayoutId
     * would throw.
     */
    private SparseIntArray itemTypeLayouts;

    public BaseSeriesMultiItemAdapter(List<T> data) {
        super(data);
    }

    // -404 when no layout was registered for the view type
    private int getLayoutId(int viewType) {
        return itemTypeLayouts.get(viewType, -404);
    }

    protected void removeFromParent(T item) {
        // Only a non-negative result is treated as a parent position, and an item without a parent
        // skips the sub-item cleanup.
        int parentPos = getParentPosition(item);
        if (parentPos >= 0) {
            IExpandable expandable = (IExpandable) mData.get(parentPos);
            expandable.getSubItems().remove(item);
        }
    }

    protected void addItemType(int type, int layoutResId) {
        if (itemTypeLayouts == null) {
            itemTypeLayouts = new SparseIntArray();
        }
        itemTypeLayouts.put(type, layoutResId);
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, getLayoutId(viewType));
    }

    @Override
    public void remove(int position) {
        // Null data or an out-of-range position is ignored without an error, so removal never
        // throws on a bad index.
        if (mData == null || position < 0 || position >= mData.size()) {
            return;
        }
        T item = mData.get(position);
        if (item instanceof IExpandable) {
            // Children are removed before the item itself because they sit at position+1 onward,
            // which stays valid only while the parent is still in place.
            removeAllChild((IExpandable) item, position);
        }
        removeFromParent(item);
        super.remove(position);
    }

    protected void removeAllChild(IExpandable item, int position) {
        if (item.isExpanded()) {
            List<T> newData = (List<T>) item.getSubItems();
            if (newData != null && newData.size() != 0) {
                // The size is captured once because each child removal calls removeFromParent,
                // which shrinks this same sub-item list during the loop.
                int size = newData.size();
                for (int i = 0; i < size; i++) {
                    // The call always targets position+1 because each removal shifts the next
                    // child up. For example, a parent at 4 with three children at 5, 6 and 7 is
                    // cleared by three calls to remove(5), and each call also handles that child's
                    // own expanded children.
                    remove(position + 1);
                }
            }
        }
    }

    @Override
    protected int getDefItemViewType(int position) {
        // The result ignores the data, so a four-item list gets types 1, 2, 2 and 2.
        return position == 0 ? 1 : 2;
    }
}
