package renterix.me.vms.ui.adapter;

import java.util.List;

/** What the home screens' rows ask of their RecyclerView adapters (AbstractRecycleAdapter's items). */
public interface AdapterCallbacks {
	List getItems();

	Object getData();

	int getItemCount();

	void insertItems(int start, List items);

	void setItems(List items, boolean notifyChange);

	/** Inserts the List data at index. */
	void setData(int index, Object data);
}
