/*
 * Shows a searchable, paged list of finance records for the UseType given in the starting intent,
 * and opens a tapped record as a web page. Search, pull-to-refresh and scrolling to the end all
 * call getData, whose task handler replaces or appends to dataArray and adds or removes the footer
 * loading view depending on whether the last result filled its pages. currentPageIndex is the
 * paging state shared by these paths: set to 1 before a refresh, incremented before a next-page
 * request and decremented if that request fails.
 */
package com.quaralia.yztb.actys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.quaralia.frame.R;
import com.quaralia.frame.core.controls.ListFootLoadView;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.webloader.BaseWebLoader;
import com.quaralia.yztb.actions.TBFinanceAction;
import com.quaralia.yztb.adapters.TBFinanceAdapter;
import com.quaralia.yztb.models.TBFinanceModel;
import com.quaralia.yztb.tasks.Task_TB_GetFinanceList;
import com.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

public class TBFinanceListActivity extends MOABaseActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    @InjectView(R.id.etKeyWord)
    EditText etKeyWord;
    @InjectView(R.id.tb_finance_listview)
    SwipeMenuListView listView;
    @InjectView(R.id.tb_finance_swipeRefreshLayout)
    SwipeRefreshLayout refreshLayout;
    /**
     * pageSize × currentPageIndex is the item total expected when every page so far came back
     * full; for example, page 3 at 20 per page expects 60.
     */
    private int pageSize = 20, currentPageIndex = 1;
    private List<TBFinanceModel> dataArray;
    private TBFinanceAdapter adapter;
    private String UseType;
    private ListFootLoadView footLoadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_tbfinance_list);
        getNbBar().setNBTitle("我的融资");
        UseType = getIntent().getStringExtra("UseType");
        // A missing extra becomes an empty string, so neither the task nor the page URL receives
        // null.
        UseType = UseType==null? "":UseType;
        initView();
        // Loads the first page at once; initView must run first because getData and its handler
        // use the field, list, adapter and footer it sets up.
        onClick();
    }

    private void initView() {
        dataArray = new ArrayList<>();
        adapter = new TBFinanceAdapter(this, dataArray);
        footLoadView = new ListFootLoadView(this);
        // The footer marks that more pages may exist, and getData removes it once a result comes
        // back short.
        listView.addFooterView(footLoadView);
        listView.setAdapter(adapter);

        refreshLayout.setColorSchemeColors(Color.BLUE);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPageIndex = 1;
                getData(true);
            }
        });
        refreshLayout.setColorSchemeColors(Color.BLUE);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        //搜索
        etKeyWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
                    onClick();
                    return true;
                }
                return false;
            }
        });
    }

    @OnClick(R.id.btSearch)
    public void onClick() {
        currentPageIndex = 1;
        showLoading();
        getData(true);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // Because the footer is a row, 20 items give getCount 21 ≥ 20 and page 2 is fetched. After
        // a short first page of 12, the footer is gone, getCount is 12 < 20 and no further request
        // is made.
        if (absListView.getLastVisiblePosition() == (absListView.getCount() - 1) && absListView.getCount() >= pageSize * currentPageIndex) {
            currentPageIndex++;
            getData(false);
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        //点击底部加载视图时没有对应的数据
        if (i >= dataArray.size()) {
            return;
        }
        TBFinanceModel model = dataArray.get(i);
        Intent intent = new Intent();
        // The record opens in BaseWebLoader, with a query string that carries this screen's
        // UseType and the record's MessageItemGuid.
        intent.setClass(this, BaseWebLoader.class);
        intent.putExtra("PAGE_TITLE", "我的融资");
        intent.putExtra("PAGE_URL", "http://203.0.113.10/EpointTBServiceios/project.dcloud.YNZB/html/YNZB_littleloan_success.html?UseType="+UseType+"&MessageItemGuid="+model.MessageItemGuid);
        startActivity(intent);
    }

    /**
     * 获取数据
     */
    private void getData(final Boolean isRefresh) {
        Task_TB_GetFinanceList task = new Task_TB_GetFinanceList();
        task.UseType = UseType;
        // The keyword is taken from the field each time a request is built, including next-page
        // requests.
        task.KeyWord = etKeyWord.getText().toString();
        task.CurrentPageIndex = currentPageIndex+"";
        task.PageSize = pageSize+"";
        task.refreshHandler = new BaseRequestor.RefreshHandler() {
            @Override
            public void refresh(Object pResult) {
                refreshLayout.setRefreshing(false);
                hideLoading();
                if (MOACommonAction.checkReturn(pResult, true, getActivity())) {
                    if (isRefresh) {
                        dataArray.clear();
                        dataArray.addAll(TBFinanceAction.getList(pResult));
                        // With currentPageIndex at 1, fewer than pageSize records means the whole
                        // result fits on one page and the footer is removed; otherwise it is
                        // re-added if a previous search took it away.
                        if (dataArray.size() < pageSize * currentPageIndex) {
                            if (listView.getFooterViewsCount() > 0) {
                                listView.removeFooterView(footLoadView);
                            }
                        } else if (listView.getFooterViewsCount() < 1) {
                            listView.addFooterView(footLoadView);
                        }
                    } else {
                        dataArray.addAll(TBFinanceAction.getList(pResult));
                        // For example, page 2 at 20 per page with 35 total records (< 40) drops
                        // the footer and stops paging, while exactly 40 keeps it for another load.
                        if (dataArray.size() < pageSize * currentPageIndex) {
                            if (listView.getFooterViewsCount() > 0) {
                                listView.removeFooterView(footLoadView);
                            }
                        } else if (listView.getFooterViewsCount() < 1) {
                            listView.addFooterView(footLoadView);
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
