package com.quaralia.yztb.views.viewpager.listener;

/**
 * Receives the index of the clicked page item.
 */
public interface OnItemClickListener {
    /**
     * 点击事件回调
     *
     * @param position 被点击的位置
     */
    void onItemClick(int position);
}
