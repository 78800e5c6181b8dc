package com.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * Stand-in for the swipe-menu list (not served by any registry): a ListView whose rows slide
 * open a menu on a horizontal drag. Each row of the adapter is wrapped with the menu the
 * creator fills; tapping a menu item closes the row and calls the listener with the row's
 * list position and the item index.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator creator;
    private OnMenuItemClickListener listener;
    private SwipeRefreshLayout refreshLayout;
    private boolean swipeEnable = true;
    private final int touchSlop;

    // touch state
    private float downX, downY;
    private Row touchRow, openRow;
    private int startOffset;
    private boolean swiping, cancelSent, refreshWasEnabled;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        this.creator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    // Kept off while a row is dragged, so the drag does not start a refresh.
    public void setSwipeRefreshLayout(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new RowAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return swipe(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipe(ev)) {
            return super.onTouchEvent(ev);
        }
        if (!cancelSent) {
            // ends the list's own press, click and scroll for this gesture
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            cancelSent = true;
        }
        return true;
    }

    // Tracks a horizontal drag on a row; true while the gesture belongs to the swipe.
    private boolean swipe(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            cancelSent = false;
            touchRow = rowAt(downX, downY);
            // a touch anywhere but on the open menu closes it
            if (openRow != null && !(openRow == touchRow && downX > openRow.getRight() - openRow.getScrollX())) {
                openRow.scrollTo(0, 0);
                openRow = null;
            }
            startOffset = touchRow == null ? 0 : touchRow.getScrollX();
            return false;
        case MotionEvent.ACTION_MOVE:
            float dx = ev.getX() - downX;
            if (!swiping && swipeEnable && touchRow != null && touchRow.menuWidth() > 0
                    && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                swiping = true;
                if (refreshLayout != null) {
                    refreshWasEnabled = refreshLayout.isEnabled();
                    refreshLayout.setEnabled(false);
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
            if (swiping) {
                touchRow.scrollTo(Math.max(0, Math.min(touchRow.menuWidth(), startOffset - (int) dx)), 0);
            }
            return swiping;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (!swiping) {
                return false;
            }
            swiping = false;
            if (refreshLayout != null) {
                refreshLayout.setEnabled(refreshWasEnabled);
            }
            // past half the menu it snaps open, else shut
            boolean open = touchRow.getScrollX() > touchRow.menuWidth() / 2;
            touchRow.scrollTo(open ? touchRow.menuWidth() : 0, 0);
            openRow = open ? touchRow : null;
            return true;
        }
        return false;
    }

    private Row rowAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View v = getChildAt(position - getFirstVisiblePosition());
        return v instanceof Row ? (Row) v : null;
    }

    // A row of the user's adapter with its menu laid out to its right; scrolling the row shows the menu.
    private class Row extends ViewGroup {

        View content;
        SwipeMenu menu;
        final LinearLayout menuView;

        Row(Context context) {
            super(context);
            menuView = new LinearLayout(context);
            addView(menuView);
        }

        void setContent(View v) {
            if (v == content) {
                return;
            }
            if (content != null) {
                removeView(content);
            }
            content = v;
            addView(v, 0);
        }

        void setMenu(SwipeMenu m) {
            menu = m;
            menuView.removeAllViews();
            for (int i = 0; i < m.items.size(); i++) {
                SwipeMenuItem item = m.items.get(i);
                ImageView iv = new ImageView(getContext());
                iv.setScaleType(ImageView.ScaleType.CENTER);
                iv.setBackground(item.background);
                if (item.icon != 0) {
                    iv.setImageResource(item.icon);
                }
                final int index = i;
                iv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getPositionForView(Row.this);
                        scrollTo(0, 0);
                        if (openRow == Row.this) {
                            openRow = null;
                        }
                        if (listener != null) {
                            listener.onMenuItemClick(position, menu, index);
                        }
                    }
                });
                menuView.addView(iv, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
            }
        }

        int menuWidth() {
            int w = 0;
            for (SwipeMenuItem item : menu.items) {
                w += item.width;
            }
            return w;
        }

        @Override
        protected LayoutParams generateDefaultLayoutParams() {
            return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        @Override
        protected void onMeasure(int widthSpec, int heightSpec) {
            measureChild(content, widthSpec, heightSpec);
            int h = content.getMeasuredHeight();
            setMeasuredDimension(content.getMeasuredWidth(), h);
            menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int w = r - l;
            content.layout(0, 0, w, b - t);
            menuView.layout(w, 0, w + menuView.getMeasuredWidth(), b - t);
        }
    }

    // Hands the user's adapter through, wrapping each row view with its menu.
    private class RowAdapter implements WrapperListAdapter {

        final ListAdapter adapter;

        RowAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row = convertView instanceof Row ? (Row) convertView : new Row(getContext());
            row.setContent(adapter.getView(position, row.content, row));
            SwipeMenu menu = new SwipeMenu();
            if (creator != null) {
                creator.create(menu);
            }
            row.setMenu(menu);
            // a recycled row starts shut
            if (openRow == row) {
                openRow = null;
            }
            row.scrollTo(0, 0);
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
