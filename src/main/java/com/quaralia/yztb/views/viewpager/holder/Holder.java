package com.quaralia.yztb.views.viewpager.holder;

import android.content.Context;
import android.view.View;

/**
 * ViewHolder接口，所有的ViewHolder必须实现该接口
 */
public interface Holder<T> {
    /**
     * 创建View
     *
     * @param context 上下文对象
     * @return 返回创建的View
     */
    View createView(Context context);

    /**
     * 更新UI方法
     *
     * @param context  上下文对象
     * @param position 当前的位置
     * @param data     数据
     */
    void UpdateUI(Context context, int position, T data);
}
