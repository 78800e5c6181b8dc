package com.quaralia.yztb.views.viewpager.holder;

/**
 * 该类用于创建、返回对应的ViewHolder类
 */
public interface CBViewHolderCreator<Holder> {
    /**
     * 创建ViewHolder
     */
    Holder createHolder();
}
