/*
 * Base screen for paged, searchable lists with pull-to-refresh and swipe menus. Subclasses create
 * the adapter in initAdapter, call setModel, and fetch one page in getData using currentPageIndex,
 * pageSize and keyWord; the response then comes back through refresh. Pull-to-refresh and search
 * return to page 1 with isRefresh set to true. When scrolling stops at the bottom of a full page,
 * the next page is loaded with isRefresh set to false. refresh passes the flag, the paging values
 * and the shared dataList to MOACommonAction.updateListView, and it steps the page back when a
 * next-page load fails.
 */
package com.quaralia.frame.actys.common;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import butterknife.InjectView;

import com.quaralia.frame.R;
import com.quaralia.frame.core.controls.FrmSearchBar;
import com.quaralia.frame.core.controls.ListFootLoadView;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.swipemenulistview.SwipeMenu;
import com.swipemenulistview.SwipeMenuCreator;
import com.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

public abstract class FrmListActivity extends MOABaseActivity implements
        FrmSearchBar.SearchActionListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, BaseRequestor.RefreshHandler {
        
        public SwipeMenuCreator creator;
        public FrmSearchBar searchBar;
        @InjectView(R.id.swipeRefreshLayout)
        public SwipeRefreshLayout mSwipeLayout;
        @InjectView(R.id.lv)
        public SwipeMenuListView listView;
        public ListFootLoadView footLoadView;
        public BaseAdapter adapter;
        /**
         * Used both as the requested page size and as the test for a full last page in
         * onScrollStateChanged.
         */
        public final int pageSize = 20;
        /**
         * Set through setModel; refresh throws while it is still null.
         */
        private Class modelClass = null;
        public List dataList = new ArrayList<>();
        /**
         * One-based page counter. It is reset to 1 on refresh and search, and moved up or down by
         * scrolling and by failed loads.
         */
        public int currentPageIndex = 1;
        public String keyWord = "";
        /**
         * Tells refresh whether the pending response is for a reload from page 1 (true) or for a
         * next page (false).
         */
        public boolean isRefresh = true;
        
        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setLayout(R.layout.moa_list_layout);
                // initAdapter has to run before initView, which attaches the adapter and throws if
                // none was created.
                initAdapter();
                initView();
                initEvent();
                initData();
        }
        
        public abstract void getData();
        
        public abstract void initAdapter();
        
        public void initView() {
                searchBar = new FrmSearchBar(getRootView(), this);
                footLoadView = new ListFootLoadView(getActivity());
                // Older ListView versions accept a footer only before setAdapter. Adding it first
                // and removing it right after keeps footer support while hiding the footer until
                // there is data.
                listView.addFooterView(footLoadView);
                if (adapter == null) {
                        throw new NullPointerException("modelClass未初始化");
                }
                listView.setAdapter(adapter);
                // 如果没有数据不显示底部下拉加载
                listView.removeFooterView(footLoadView);
                setSwipeMenu();
        }
        
        public void initEvent() {
                mSwipeLayout
                                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                                        @Override
                                        public void onRefresh() {
                                                // 重新刷新
                                                currentPageIndex = 1;
                                                isRefresh = true;
                                                // Requests page 1 again with the current keyWord;
                                                // the spinner is turned off in refresh.
                                                getData();
                                                
                                        }
                                });
                listView.setSwipeRefreshLayout(mSwipeLayout);
                listView.setOnScrollListener(this);
                listView.setOnItemClickListener(this);
                // 侧滑按钮点击事件
                listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                        @Override
                        public void onMenuItemClick(int position, SwipeMenu menu,
                                        int index) {
                                // Forwards to menuClik, which does nothing unless a subclass
                                // overrides it.
                                menuClik(position, menu, index);
                        }
                });
        }
        
        public void initData() {
                // The loading indicator stays up until refresh calls hideLoading.
                showLoading();
                getData();
        }
        
        /**
         * 初始化列表的侧滑菜单，菜单内容由createMenu提供
         */
        
        private void setSwipeMenu() {
                creator = new SwipeMenuCreator() {
                        @Override
                        public void create(SwipeMenu menu) {
                                // The default createMenu only enables swiping, so subclasses
                                // override it to add menu items.
                                createMenu(menu);
                        }
                };
                listView.setMenuCreator(creator);
        }
        
        /**
         * 加载完数据并刷新界面
         */
        @Override
        public void refresh(Object object) {
                // Both indicators are cleared first, so they stop even when the response fails the
                // check below.
                hideLoading();
                mSwipeLayout.setRefreshing(false);
                if (modelClass == null) {
                        throw new NullPointerException("modelClass未初始化，请调用setModel()初始化");
                }
                // Only a response that passes checkReturn updates the list.
                if (MOACommonAction.checkReturn(object, true, getActivity())) {
                        MOACommonAction.updateListView(getActivity(), isRefresh,
                                        dataList, object, modelClass, keyWord, pageSize,
                                        currentPageIndex, listView, footLoadView, adapter);
                } else if (!isRefresh) {
                        // 下一页没取到，页码退回，再滚到底部时重新加载这一页
                        currentPageIndex -= 1;
                }
                
        }
        
        @Override
        public void search(String keyWord) {
                // The trimmed keyword is used for this and every later page request until the next
                // search.
                this.keyWord = keyWord.trim();
                currentPageIndex = 1;
                isRefresh = true;
                showLoading();
                getData();
        }
        
        public void createMenu(SwipeMenu menu) {
                listView.setSwipeEnable(true);
        }
        
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                        // 判断滚动到底部
                        if (view.getLastVisiblePosition() == (view.getCount() - 1)
                                        && view.getCount() >= (currentPageIndex) * pageSize) {
                                // The page is advanced before the request is sent, and refresh
                                // steps it back if the response fails.
                                currentPageIndex += 1;
                                isRefresh = false;
                                getData();
                        }
                }
        }
        
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                        int visibleItemCount, int totalItemCount) {
        }
        
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                        long id) {
                itemClick(parent, view, position);
        }

        /**
         * Hook for row clicks; it does nothing unless a subclass overrides it.
         */
        public void itemClick(AdapterView<?> parent, View view, int position){

        }

        /**
         * Hook for swipe menu button clicks, receiving the row position and the button index; it
         * does nothing by default.
         */
        public void menuClik(int position, SwipeMenu menu, int index){

        }

        public void hideSearch(){
                keyWord=null;
                searchBar.hideSearch();

        }
        /**
         * The class given here is passed to updateListView with every response, so it must be set
         * before the first refresh runs.
         */
        public void setModel(Class c) {
                modelClass = c;
        }
}
