package com.chad.library.adapter.base.listener;

// Stand-in for BaseRecyclerViewAdapterHelper's listener.OnItemClickListener, which no registry serves in the
// form the app uses (an interface): told of a click on a row of a BaseQuickAdapter.

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface OnItemClickListener {
    void onItemClick(BaseQuickAdapter adapter, View view, int position);
}
