/*
 * Banner view that builds a ViewPager and a centred row of indicator dots in code. Calling
 * setPages stores the holder creator and the data, attaches the adapter and resets the position.
 * setPageIndicator then builds one dot per data item, so it must be called after setPages. When
 * looping, the adapter reports data size times LOOP_MULTIPLE pages, and every page index is
 * reduced modulo the data size by realPosition. The internal page listener turns those indexes
 * back into data positions for the indicator, for the external page listener and for item clicks.
 * setCanLoop refreshes the adapter and jumps back to the first item.
 */
package com.quaralia.yztb.views.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quaralia.frame.core.utils.DensityUtil;
import com.quaralia.yztb.views.viewpager.holder.CBViewHolderCreator;
import com.quaralia.yztb.views.viewpager.holder.Holder;
import com.quaralia.yztb.views.viewpager.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告翻页控件：ViewPager加底部圆点指示器，可循环翻页；点击和翻页回调给出数据中的真实位置
 */
public class ConvenientBanner<T> extends RelativeLayout {

    /** 循环时的页数为数据条数的倍数，从中间开始，两个方向都能翻 */
    private static final int LOOP_MULTIPLE = 300;

    private ViewPager viewPager;
    private LinearLayout indicatorLl;
    /**
     * Dots are created only by setPageIndicator, so the list is empty until it has been called.
     */
    private List<ImageView> indicators = new ArrayList<>();
    /**
     * Index 0 is the unselected image and index 1 the selected one; while this is null,
     * updateIndicator does nothing.
     */
    private int[] indicatorIds;

    private CBViewHolderCreator holderCreator;
    /**
     * It starts as an empty list so realPosition and the page count work before setPages is
     * called.
     */
    private List<T> datas = new ArrayList<>();
    /**
     * Defaults to false, so the page count equals the data size until setCanLoop(true) is called.
     */
    private boolean canLoop;

    private OnItemClickListener onItemClickListener;
    private ViewPager.OnPageChangeListener onPageChangeListener;

    /**
     * One adapter is kept for the view's lifetime; setPages reattaches it and setCanLoop only
     * refreshes it.
     */
    private BannerAdapter adapter = new BannerAdapter();

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLl = new LinearLayout(context);
        indicatorLl.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        params.bottomMargin = DensityUtil.dip2px(context, 8);
        addView(indicatorLl, params);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (onPageChangeListener != null) {
                    // Scroll positions are reduced to data positions, so listeners never see the
                    // enlarged page index.
                    onPageChangeListener.onPageScrolled(realPosition(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                int real = realPosition(position);
                // The dots are updated before the external listener is called, so it sees the
                // indicator already changed.
                updateIndicator(real);
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(real);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /**
     * 设置页面的创建者和数据
     */
    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        this.holderCreator = holderCreator;
        this.datas = datas;
        // The data must be stored before the adapter is attached, because attaching reads getCount
        // at once.
        viewPager.setAdapter(adapter);
        // Resetting here places a looping banner in the middle band rather than at page 0, which
        // could not be swiped back.
        resetPosition();
        return this;
    }

    /**
     * 设置指示器图片：[0]为未选中，[1]为选中，每条数据一个圆点
     */
    public ConvenientBanner setPageIndicator(int[] indicatorIds) {
        this.indicatorIds = indicatorIds;
        indicatorLl.removeAllViews();
        indicators.clear();
        int padding = DensityUtil.dip2px(getContext(), 3);
        // One dot per item currently in datas, so calling this before setPages creates no dots.
        for (int i = 0; i < datas.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(padding, 0, padding, 0);
            indicatorLl.addView(dot);
            indicators.add(dot);
        }
        // The current page is mapped to its data position so the right dot lights up at once.
        updateIndicator(realPosition(viewPager.getCurrentItem()));
        return this;
    }

    /**
     * 是否循环翻页
     */
    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        // The count changes with canLoop, and ViewPager clamps setCurrentItem to the count it
        // knows, so the adapter is refreshed before the jump.
        adapter.notifyDataSetChanged();
        resetPosition();
    }

    /**
     * 点击回调，参数为数据中的位置
     */
    public ConvenientBanner setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    /**
     * 翻页回调，位置为数据中的位置
     */
    public ConvenientBanner setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
        return this;
    }

    // 循环时从中间第一条数据开始，否则从第一页开始
    private void resetPosition() {
        // Example: with 5 items and looping, start is 5 * 150 = 750, which maps to item 0; without
        // looping it is page 0.
        int start = canLoop ? datas.size() * (LOOP_MULTIPLE / 2) : 0;
        viewPager.setCurrentItem(start, false);
        // The dot for item 0 is set directly, because setCurrentItem may not report a selection
        // when the page does not change.
        updateIndicator(0);
    }

    private int realPosition(int position) {
        // Example: page 752 with 5 items gives 752 % 5 = 2; an empty list gives 0 so there is no
        // division by zero.
        return datas.isEmpty() ? 0 : position % datas.size();
    }

    private void updateIndicator(int real) {
        if (indicatorIds == null) {
            return;
        }
        for (int i = 0; i < indicators.size(); i++) {
            // Only the dot whose index matches the data position gets the selected image.
            indicators.get(i).setImageResource(i == real ? indicatorIds[1] : indicatorIds[0]);
        }
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Example: 5 items give 1500 pages when looping and 5 when not.
            return canLoop ? datas.size() * LOOP_MULTIPLE : datas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Page indexes can be far larger than the data, so the data item is chosen by its
            // reduced position.
            final int real = realPosition(position);
            // A new holder is made for each page, because a holder such as NetworkImageHolderView
            // keeps its view in a field.
            Holder holder = (Holder) holderCreator.createHolder();
            View view = holder.createView(getContext());
            // createView runs before UpdateUI, because the holder needs the view it built in order
            // to fill it.
            holder.UpdateUI(getContext(), real, datas.get(real));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The data position is captured when the page is created, so the click
                        // reports that item and not the page index.
                        onItemClickListener.onItemClick(real);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the view returned by instantiateItem, which isViewFromObject matches
            // by identity.
            container.removeView((View) object);
        }
    }
}
