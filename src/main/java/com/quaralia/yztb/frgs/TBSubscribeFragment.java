/*
 * Lists the user's saved subscriptions page by page. The user can add blank rows and edit each
 * row's keyword, area, type or industry condition in separate picker screens, then save a row
 * through a task. Loading relies on pageSize and currentPageIndex: pull-to-refresh or a save
 * reloads from page 1, while scrolling to the end of a full list fetches the next page and appends
 * it. Before a picker opens, the fragment stores which field (clickType) and which row
 * (currentModel) is being edited, and onActivityResult writes the returned values into that row.
 * These two values, together with the rows and the page, survive recreation through the saved
 * instance state.
 */
package com.quaralia.yztb.frgs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.quaralia.frame.R;
import com.quaralia.frame.core.controls.ListFootLoadView;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.frame.core.utils.ToastUtil;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.action.MOAMainPageAction;
import com.quaralia.mobileoa.actys.MOABaseFragment;
import com.quaralia.mobileoa.model.MOAAppConfigModel;
import com.quaralia.yztb.actions.TBSunscribeAction;
import com.quaralia.yztb.actys.TBAreaActivity;
import com.quaralia.yztb.actys.TBBusinessTypeActivity;
import com.quaralia.yztb.actys.TBCommonListActivity;
import com.quaralia.yztb.actys.TBKeyWordsActivity;
import com.quaralia.yztb.actys.TBTypeActivity;
import com.quaralia.yztb.adapters.TBSubscribeAdapter;
import com.quaralia.yztb.models.TBSubscribeModel;
import com.quaralia.yztb.tasks.Task_TB_AddMySubscribe;
import com.quaralia.yztb.tasks.Task_TB_GetMySubscribeList;
import com.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订阅Fragment
 */

public class TBSubscribeFragment extends MOABaseFragment implements AbsListView.OnScrollListener,
        TBSubscribeAdapter.ConditionClick {
    /**
     * Rows requested per page; together with currentPageIndex it defines a full list as pageSize *
     * currentPageIndex rows, for example 40 after two pages.
     */
    private int pageSize = 20;
    private int currentPageIndex = 1;
    @InjectView(R.id.tb_subscribe_listview)
    SwipeMenuListView listView;
    private List<TBSubscribeModel> dataArray;
    private TBSubscribeAdapter adapter;
    private ListFootLoadView footLoadView;
    @InjectView(R.id.tb_subscribe_swipeRefreshLayout)
    SwipeRefreshLayout refreshLayout;
    /**
     * Condition kind of the open picker: 0 keyword, 1 area, 2 type, 3 industry. onActivityResult
     * reads it because every picker is started with request code 0.
     */
    private int clickType;
    /**
     * The row being edited; the area, type and industry pickers change this object in place, so it
     * must be the same instance that dataArray holds.
     */
    private TBSubscribeModel currentModel;
    /**
     * Module name searched for in listModels to find the type-list params, and also the title
     * handed to the common list screen.
     */
    private String titleName = "我的订阅";
    private List<MOAAppConfigModel> listModels;
    /**
     * Use type sent with every list request and given to the adapter.
     */
    private String UseType = "002";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setLayout(R.layout.fragment_tbsubscribe);
        getNbBar().setNBTitle("订阅");
        initView();
        // A fresh start loads page 1 behind the loading indicator; the restore branch makes no
        // request, so locally added rows that were not yet saved are kept.
        if (savedInstanceState == null) {
            theRefreshData();
        } else {
            // 界面重建（如旋转）时条件选择页可能还开着：恢复原有行和所点的行，结果才能回到该行
            dataArray.addAll((List<TBSubscribeModel>) savedInstanceState.getSerializable("rows"));
            currentPageIndex = savedInstanceState.getInt("page");
            clickType = savedInstanceState.getInt("clickType");
            int row = savedInstanceState.getInt("row");
            // A saved row of -1, meaning no row was picked or the row was not found, restores as
            // null.
            currentModel = row < 0 ? null : dataArray.get(row);
            // Restores the footer state that getData would have left: for example, page 2 with 33
            // rows is below 40, so the load-more footer added in initView is removed.
            if (dataArray.size() < pageSize * currentPageIndex)
                listView.removeFooterView(footLoadView);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The rows are copied into an ArrayList so they can be stored as a Serializable; the row
        // models must be serializable as well.
        outState.putSerializable("rows", new ArrayList<>(dataArray));
        outState.putInt("page", currentPageIndex);
        outState.putInt("clickType", clickType);
        outState.putInt("row", dataArray.indexOf(currentModel));
    }

    public void theRefreshData() {
        // Starting again at page 1 makes getData replace the rows rather than append to them.
        currentPageIndex = 1;
        showLoading();
        getData(true);
    }


    private void initView() {
        dataArray = new ArrayList<>();
        adapter = new TBSubscribeAdapter(getActivity(), dataArray, UseType, this);
        footLoadView = new ListFootLoadView(getActivity());
        // The footer is added before setAdapter and starts out visible; getData later removes or
        // re-adds it depending on whether the last load filled a page.
        listView.addFooterView(footLoadView);
        listView.setAdapter(adapter);
        refreshLayout.setColorSchemeColors(Color.BLUE);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Swipe refresh resets paging the same way theRefreshData does, but without
                // showLoading, since the layout shows its own spinner; the task handler stops that
                // spinner.
                currentPageIndex = 1;
                getData(true);
            }
        });
        refreshLayout.setColorSchemeColors(Color.BLUE);
        listView.setOnScrollListener(this);
        // The config list is read once here; conditionSet and toCommonList search it for the entry
        // named titleName.
        listModels = MOAMainPageAction.getMainListAppConfigList();
    }

    @OnClick(R.id.tb_subscribe_btn)
    public void onClick() {
        // A new row starts with empty conditions, in edit mode, with the industry filled in from
        // stored config; it exists only locally until saveCondition sends it.
        TBSubscribeModel model = new TBSubscribeModel();
        model.Type = "";
        model.Area = "";
        model.KeyWord = "";
        model.MessageItemGuid = "";
        model.AreaID = "";
        model.TypeID = "";
        model.isEdit = true;
        model.HangYeFLCode = FrmDBService.getConfigValue("TB_KEY_HangYeFLCode");
        model.HangYeFLName = FrmDBService.getConfigValue("TB_KEY_HangYeFLName");
        dataArray.add(model);
        adapter.notifyDataSetChanged();
        listView.setSelection(adapter.getCount() - 1);
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 判断是否滚动到最后一条且当前页已满
        if (view.getLastVisiblePosition() == view.getCount() - 1 && view.getCount() >= pageSize * currentPageIndex) {
            currentPageIndex++;
            getData(false);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    private void getData(final Boolean isRefresh) {
        Task_TB_GetMySubscribeList task = new Task_TB_GetMySubscribeList();
        task.UseType = UseType;
        // The paging values are sent to the task as strings.
        task.CurrentPageIndex = "" + currentPageIndex;
        task.PageSize = "" + pageSize;
        task.refreshHandler = new BaseRequestor.RefreshHandler() {
            @Override
            public void refresh(Object result) {
                // Both progress indicators are cleared first, so neither stays visible when the
                // request fails.
                refreshLayout.setRefreshing(false);
                hideLoading();
                if (MOACommonAction.checkReturn(result, true, getActivity())) {
                    if (isRefresh) {
                        dataArray.clear();
                        dataArray.addAll(TBSunscribeAction.getInfoList(result));
                        //当前数量是否已经满页，如果不满，移除，添加
                        if (dataArray.size() < pageSize * currentPageIndex) {
                            if (listView.getFooterViewsCount() > 0)
                                listView.removeFooterView(footLoadView);
                        } else {
                            if (listView.getFooterViewsCount() < 1)
                                listView.addFooterView(footLoadView);
                        }
                    } else {
                        // Appends the next page: 20 rows plus 15 new ones gives 35, which is under
                        // 40 for page 2, so the footer goes and no further page is requested.
                        dataArray.addAll(TBSunscribeAction.getInfoList(result));
                        if (dataArray.size() < pageSize * currentPageIndex) {
                            if (listView.getFooterViewsCount() > 0)
                                listView.removeFooterView(footLoadView);
                        } else {
                            if (listView.getFooterViewsCount() < 1)
                                listView.addFooterView(footLoadView);
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else if (!isRefresh) {
                    // 本页未取到，页码退回，再滚到底部时重新请求
                    currentPageIndex--;
                }

            }
        };
        task.start();
    }

    @Override
    public void conditionSet(int position, int conditionType) {
        // conditionType 0 关键字  1 地区 2 类型 3 行业分类   position 点的第几行
        clickType = conditionType;
        // The row and field are recorded before launching, because the picker's answer arrives
        // later in onActivityResult, and every picker uses request code 0.
        currentModel = dataArray.get(position);
        Intent intent = new Intent();
        // A conditionType outside 0 to 3 matches no case, so no picker is started, but clickType
        // and currentModel are still overwritten.
        switch (conditionType) {
            case 0:
                intent.setClass(getActivity(), TBKeyWordsActivity.class);
                intent.putExtra("model", currentModel);
                startActivityForResult(intent, 0);
                break;
            case 1:
                intent.setClass(getActivity(), TBAreaActivity.class);
                intent.putExtra("code", currentModel.AreaID);
                startActivityForResult(intent, 0);
                break;
            case 2:
                intent.setClass(getActivity(), TBTypeActivity.class);
                boolean isHave = false;
                // Type-list params come from the config entry whose moduleName equals titleName;
                // when no entry matches, the built-in default string below is used instead.
                for (MOAAppConfigModel model : listModels) {
                    if (model.moduleName.equals(titleName)) {
                        isHave = true;
                        intent.putExtra("params", model.params);
                        break;
                    }
                }
                if (!isHave) {
                    //取本地默认配置
                    intent.putExtra("params", " {\"listtype\":\";ZBGG;BGGG;ZWXX\",\"listname\":\"--不限--;招标公告;变更公告;站外信息\",\"UseType\":\"002\"}");
                }
                intent.putExtra("code", currentModel.TypeID);
                startActivityForResult(intent, 0);
                break;
            case 3:
                intent.setClass(getActivity(), TBBusinessTypeActivity.class);
                intent.putExtra("name", currentModel.HangYeFLName);
                intent.putExtra("code", currentModel.HangYeFLCode);
                startActivityForResult(intent, 0);
                break;
        }
    }


    @Override
    public void saveCondition(int position) {
        showLoading();
        // The request sends the row's IDs (AreaID and TypeID), not the display names that the
        // pickers also return.
        TBSubscribeModel model = dataArray.get(position);
        Task_TB_AddMySubscribe task = new Task_TB_AddMySubscribe();
        task.KeyWord = model.KeyWord;
        task.Area = model.AreaID;
        task.MessageItemGuid = model.MessageItemGuid;
        task.Type = model.TypeID;
        task.HangYeFLCode = model.HangYeFLCode;
        task.refreshHandler = new BaseRequestor.RefreshHandler() {
            @Override
            public void refresh(Object result) {
                // On failure only the indicator is hidden, and the row stays as it was in the
                // list.
                hideLoading();
                if (MOACommonAction.checkReturn(result, true, getActivity())) {
                    ToastUtil.toastShort(getActivity(), "提交成功");
                    // On success the list reloads from page 1, which clears every local row,
                    // including other added rows not yet saved, before adding the loaded list.
                    theRefreshData();
                }
            }
        };
        task.start();
    }

    @Override
    public void toCommonList(int position) {
        Intent intent = new Intent(getActivity(), TBCommonListActivity.class);
        // Opens the row's result list by its MessageItemGuid, with the same params lookup and
        // default as the type picker.
        intent.putExtra("MessageItemGuid", dataArray.get(position).MessageItemGuid);
        intent.putExtra("title", titleName);
        boolean isHave = false;
        for (MOAAppConfigModel configModel : listModels) {
            if (configModel.moduleName.equals(titleName)) {
                isHave = true;
                intent.putExtra("params", configModel.params);
                break;
            }
        }
        if (!isHave) {
            //取本地默认配置
            intent.putExtra("params", " {\"listtype\":\";ZBGG;BGGG;ZWXX\",\"listname\":\"--不限--;招标公告;变更公告;站外信息\",\"UseType\":\"002\"}");
        }
        startActivity(intent);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK changes data; a cancelled picker leaves the row untouched.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (clickType == 0) {
                    // The keyword picker returns a whole model, which replaces the row at
                    // currentModel's index; the other pickers return id and name strings that are
                    // set on currentModel in place.
                    int currentPosition = dataArray.indexOf(currentModel);
                    TBSubscribeModel model = (TBSubscribeModel) data.getSerializableExtra("model");
                    dataArray.set(currentPosition, model);
                } else if (clickType == 1) {
                    currentModel.AreaID = data.getStringExtra("area");
                    currentModel.Area = data.getStringExtra("areaName");
                } else if (clickType == 2) {
                    currentModel.Type = data.getStringExtra("typeName");
                    currentModel.TypeID = data.getStringExtra("type");
                } else if (clickType == 3) {
                    currentModel.HangYeFLName = data.getStringExtra("businessName");
                    currentModel.HangYeFLCode = data.getStringExtra("businesstype");
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }
}
