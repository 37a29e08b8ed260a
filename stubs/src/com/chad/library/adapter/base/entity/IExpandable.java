package com.chad.library.adapter.base.entity;

// Stand-in for BaseRecyclerViewAdapterHelper 2.x (entity.IExpandable), which no registry serves: an item that
// holds sub-items and may be expanded. Only the members the app calls.

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();

    List<T> getSubItems();
}
