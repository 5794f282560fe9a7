/*
 * Stand-in for com.chad.library.adapter.base.entity.MultiItemEntity of
 * BaseRecyclerViewAdapterHelper 2.x (not served).
 */
package com.chad.library.adapter.base.entity;

/** A row of a BaseMultiItemQuickAdapter: its type picks the layout that shows it. */
public interface MultiItemEntity {
    int getItemType();
}
