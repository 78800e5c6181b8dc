/*
 * Shows a paged list of industry information with pull-to-refresh, loading of the next page when
 * scrolled to the bottom, and a tap that opens an item's detail page in the web loader. All loads
 * go through getData, whose callback replaces or extends dataArray, the list the adapter also
 * holds. currentPageIndex is shared: refresh resets it to 1, scrolling raises it before
 * requesting, and a failed next-page load lowers it again.
 */
package com.quaralia.yztb.actys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import butterknife.InjectView;

import com.quaralia.frame.R;
import com.quaralia.frame.core.controls.ListFootLoadView;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.webloader.BaseWebLoader;
import com.quaralia.yztb.actions.TBNoticeAction;
import com.quaralia.yztb.adapters.TBInfoAdapter;
import com.quaralia.yztb.models.TBInfoModel;
import com.quaralia.yztb.tasks.Task_TB_GetIndustryInformationList;
import com.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

public class TBInfomationActivity extends MOABaseActivity implements
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    @InjectView(R.id.tb_info_listview)
    SwipeMenuListView listView;
    @InjectView(R.id.tb_info_swipeRefreshLayout)
    SwipeRefreshLayout refreshLayout;
    /**
     * Items per page, multiplied by currentPageIndex to tell whether another page may exist.
     */
    private int pageSize = 20;
    /**
     * One-based number of the highest page requested so far.
     */
    private int currentPageIndex = 1;
    private List<TBInfoModel> dataArray;
    private TBInfoAdapter adapter;
    private String UseType;
    private ListFootLoadView footLoadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_tbinfomation);
        getNbBar().setNBTitle(getIntent().getStringExtra("title"));
        UseType = getIntent().getStringExtra("UseType");
        initView();
        onClick();
    }

    private void initView() {

        dataArray = new ArrayList<>();
        // The adapter holds this same list, so clear/addAll followed by notifyDataSetChanged
        // updates the display.
        adapter = new TBInfoAdapter(this, dataArray);
        footLoadView = new ListFootLoadView(this);
        // Added before setAdapter, which older ListView versions require; the load callback may
        // later remove and re-add it.
        listView.addFooterView(footLoadView);
        listView.setAdapter(adapter);

        refreshLayout.setColorSchemeColors(Color.BLUE);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh reloads from page 1 without the loading overlay, since the
                // refresh spinner already shows progress.
                currentPageIndex = 1;
                getData(true);
            }
        });
        refreshLayout.setColorSchemeColors(Color.BLUE);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
    }

    public void onClick() {
        currentPageIndex = 1;
        showLoading();
        getData(true);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Runs on any scroll-state change while the last row, normally the footer, is visible.
        // With 20 items plus the footer, the count of 21 reaches 20 × 1, so page 2 is requested.
        // The index rises first, so a further state change compares 21 with 40 and does not load
        // again.
        if (view.getLastVisiblePosition() == view.getCount() - 1) {
            if (view.getCount() >= pageSize * currentPageIndex) {
                currentPageIndex++;
                getData(false);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //点击底部加载视图时没有对应的数据
        if (position >= dataArray.size()) {
            return;
        }
        TBInfoModel model = dataArray.get(position);
        // The detail page reuses this screen's title extra.
        String title = getIntent().getStringExtra("title");
        Intent intent = new Intent();
        intent.setClass(this, BaseWebLoader.class);
        intent.putExtra("PAGE_TITLE", title);
        intent.putExtra("PAGE_URL", "http://203.0.113.10/TBService/html/detail.html?MessageItemGuid="+model.MessageItemGuid);
        startActivity(intent);

    }

    /**
     * A true isRefresh replaces the list with the response; false appends it as the next page.
     */
    private void getData(Boolean isRefresh) {
        Task_TB_GetIndustryInformationList task = new Task_TB_GetIndustryInformationList();
        task.UseType = UseType;
        task.CurrentPageIndex = "" + currentPageIndex;
        task.PageSize = "" + pageSize;
        task.refreshHandler = new BaseRequestor.RefreshHandler() {
            @Override
            public void refresh(Object result) {
                // Both progress indicators stop whatever the outcome.
                refreshLayout.setRefreshing(false);
                hideLoading();
                if (MOACommonAction.checkReturn(result, true, getActivity())) {
                    if (isRefresh) {
                        dataArray.clear();
                        dataArray.addAll(TBNoticeAction.getInfoList(result));
                        // Example: page 1 returns 12 items, and 12 < 20, so the footer is removed
                        // and scrolling stops loading. Exactly 20 items keep the footer, so page 2
                        // can be fetched.
                        if (dataArray.size() < pageSize * currentPageIndex) {
                            if (listView.getFooterViewsCount() > 0) {
                                listView.removeFooterView(footLoadView);
                            }
                        } else {
                            if (listView.getFooterViewsCount() < 1) {
                                listView.addFooterView(footLoadView);
                            }
                        }
                    } else {
                        dataArray.addAll(TBNoticeAction.getInfoList(result));

                        // After page 2 adds 15 items, 35 < 40 ends paging; the footer-count checks
                        // keep the footer from being removed or added twice.
                        if (dataArray.size() < pageSize * currentPageIndex) {
                            if (listView.getFooterViewsCount() > 0) {
                                listView.removeFooterView(footLoadView);
                            }
                        } else {
                            if (listView.getFooterViewsCount() < 1) {
                                listView.addFooterView(footLoadView);
                            }
                        }

                    }
                    adapter.notifyDataSetChanged();
                } else if (!isRefresh) {
                    // 下一页未取到，页码退回以便再次加载
                    currentPageIndex--;
                }
            }
        };
        task.start();
    }
}
