/*
 * Shows a paged, keyword-searchable list of notices with type, time and area filters, and opens a
 * tapped notice in a web page. onActivityCreated reads the filter options from the app
 * configuration, builds the adapter and views, then runs a first search. Each filter choice,
 * keyword search or pull-to-refresh resets to page 1 and calls getBottomData, whose task handler
 * replaces or appends to dataArray. Scrolling to the end loads the next page while the list is
 * full. onResume drops the last opened notice when the detail page has left a matching flag in a
 * shared config value.
 */
package com.quaralia.yztb.frgs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.quaralia.frame.R;
import com.quaralia.frame.core.controls.ListFootLoadView;
import com.quaralia.frame.core.date.DateUtil;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.action.MOAMainPageAction;
import com.quaralia.mobileoa.actys.MOABaseFragment;
import com.quaralia.mobileoa.model.MOAAppConfigModel;
import com.quaralia.webloader.BaseWebLoader;
import com.quaralia.yztb.actions.TBNoticeAction;
import com.quaralia.yztb.actys.TBAreaActivity;
import com.quaralia.yztb.adapters.TBCommonAdapter;
import com.quaralia.yztb.adapters.TBCommonFiterAdapter;
import com.quaralia.yztb.models.TBCommonModel;
import com.quaralia.yztb.tasks.Task_TB_GetList;
import com.quaralia.yztb.utils.TBDateUtil;
import com.google.gson.JsonParser;
import com.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TBNoticeFragment extends MOABaseFragment implements OnScrollListener, OnItemClickListener {

    @InjectView(R.id.etKeyWord)
    EditText etKeyWord;
    @InjectView(R.id.tb_common_listview)
    SwipeMenuListView listview;
    @InjectView(R.id.tb_common_swipeRefreshLayout)
    SwipeRefreshLayout refreshLayout;
    @InjectView(R.id.tb_common_type_tv)
    TextView typeTv;
    @InjectView(R.id.tb_common_time_tv)
    TextView timeTv;
    @InjectView(R.id.tb_common_area_tv)
    TextView areaTv;
    @InjectView(R.id.tb_common_alpha)
    View commonAlpha;
    @InjectView(R.id.tb_common_iv_line)
    ImageView lvLine;

    private TBCommonAdapter adapter;
    private List<TBCommonModel> dataArray;
    private ListFootLoadView footLoadView;
    /**
     * Parallel to typeNames by index: the popup shows typeNames[i] and the chosen typeCategorys[i]
     * is sent to the list task.
     */
    private String[] typeCategorys;//业务类别
    private String[] typeNames;//业务类别
    /**
     * Selected rows in the type and time popups, passed to the filter adapter so it can mark the
     * current choice; both start at 0.
     */
    private int selectTypePosition;
    private int selectTimePosition;
    /**
     * An empty string in these filter fields means no filter for that criterion.
     */
    private String currentTime;
    private String currentType;
    private String currentArea;
    private TBCommonModel currentModel;
    /**
     * Passed to the area activity so it opens on the previous choice, then replaced from its
     * result.
     */
    private int citySelection;
    private int provinceSelection;
    private String UserType;
    /**
     * Pages are 1-based; after page n loads, a full result holds pageSize * n items, e.g. 40 after
     * page 2.
     */
    private int pageSize = 20;
    private int currentPageIndex = 1;
    /**
     * Labels aligned by index with timeDate; index 0 means no time limit and maps to an empty
     * value.
     */
    private String[] times = new String[]{"--不限--", "今日", "近一周", "近一月", "近三月"};
    private List<String> timeDate;
    /**
     * Which filter header is active: 0 type, 1 time, 2 area, -1 none; resetTopView and
     * showPopupWindow both read it.
     */
    private int tapPosition;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setLayout(R.layout.fragment_tbnotice);
        getNbBar().setNBTitle("我的关注");
        // initLocalData must run before initView because the adapter it creates is handed to the
        // list there; searchClick comes last since it reads UserType and the filter fields.
        initLocalData();
        initView();
        searchClick();
    }

    private void initView() {
        //topFilter view init
        resetTopView();

        //footLoadView init
        footLoadView = new ListFootLoadView(getActivity());
        // The footer is added before setAdapter, which older ListView versions require.
        listview.addFooterView(footLoadView);

        listview.setAdapter(adapter);

        //listener set
        refreshLayout.setColorSchemeColors(Color.BLUE);// 设置进度圈的颜色（可变参数） ;
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1 without showLoading, because the refresh
                // spinner is already visible.
                currentPageIndex = 1;
                getBottomData(true);
            }
        });
        listview.setOnScrollListener(this);
        listview.setOnItemClickListener(this);
        etKeyWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean flag;
                // Accepts either the IME search action or a hardware search key; keyEvent is null
                // for IME actions, hence the null check. Returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || ((keyEvent != null) && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_SEARCH))) {
                    //search
                    searchClick();
                    flag = true;
                } else {
                    flag = false;
                }
                return flag;
            }
        });
    }

    private void initLocalData() {
        // Clears the detail page's flag so a value left from an earlier session cannot remove an
        // item in onResume.
        FrmDBService.setConfigValue("TB_KEY_DetailFavourite", "");
        currentTime = "";
        currentArea = "";
        currentType = "";
        tapPosition = -1;
        citySelection = -1;
        timeDate = new ArrayList<String>();
        // Entries line up with times: an empty value for no limit, today's date, then TBDateUtil
        // values for the week, one-month and three-month choices.
        timeDate.add("");
        timeDate.add(DateUtil.convertDate(new Date(), "yyyy-MM-dd"));
        timeDate.add(TBDateUtil.getDateStr(7));
        timeDate.add(TBDateUtil.getMonthString(-1));
        timeDate.add(TBDateUtil.getMonthString(-3));

        List<MOAAppConfigModel> listModels = MOAMainPageAction.getMainListAppConfigList();
        String params = "";
        // When several modules carry this name, the last one wins; when none does, params stays
        // empty and every value below takes its default.
        for (MOAAppConfigModel model : listModels) {
            if (model.moduleName.equals("我的关注")) {
                params = model.params;
            }
        }
        //初始化UserType
        if (params.contains("UseType")) {
            UserType = new JsonParser().parse(params).getAsJsonObject().get("UseType").getAsString();
        } else {
            UserType = "";
        }
        if (params.contains("listname")) {
            typeNames = new JsonParser().parse(params).getAsJsonObject().get("listname").getAsString().split(";");
        } else {
            // The single empty entry gives the popup one row that maps to an empty category.
            typeNames = new String[]{""};
        }
        if (params.contains("listtype")) {
            typeCategorys = new JsonParser().parse(params).getAsJsonObject().get("listtype").getAsString().split(";");
        } else {
            typeCategorys = new String[]{""};
        }

        dataArray = new ArrayList<>();
        adapter = new TBCommonAdapter(this.getActivity(), dataArray);
    }

    private void resetTopView() {
        SpannableString title1 = new SpannableString("类型   ▼");
        // Characters 5 to 6 cover the arrow after two label characters and three spaces; it is
        // drawn at 60% size.
        title1.setSpan(new RelativeSizeSpan(0.6f), 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString title2 = new SpannableString("时间   ▼");
        title2.setSpan(new RelativeSizeSpan(0.6f), 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString title3 = new SpannableString("地区   ▼");
        title3.setSpan(new RelativeSizeSpan(0.6f), 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // All three headers are reset to the unselected look first; the switch then highlights the
        // active one, and with tapPosition at -1 none stays highlighted.
        timeTv.setBackgroundResource(R.drawable.tb_common_no_select_corner);
        areaTv.setBackgroundResource(R.drawable.tb_common_no_select_corner);
        typeTv.setBackgroundResource(R.drawable.tb_common_no_select_corner);
        typeTv.setText(title1);
        timeTv.setText(title2);
        areaTv.setText(title3);
        typeTv.setTextColor(getResources().getColor(R.color.list_text_blue));
        timeTv.setTextColor(getResources().getColor(R.color.list_text_blue));
        areaTv.setTextColor(getResources().getColor(R.color.list_text_blue));
        switch (tapPosition) {
            case 0:
                typeTv.setBackgroundResource(R.drawable.tb_common_select_corner);
                SpannableString title11 = new SpannableString("类型   ▲");
                title11.setSpan(new RelativeSizeSpan(0.6f), 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                typeTv.setText(title11);
                typeTv.setTextColor(getResources().getColor(R.color.white));
                break;
            case 1:
                timeTv.setBackgroundResource(R.drawable.tb_common_select_corner);
                SpannableString title22 = new SpannableString("时间   ▲");
                title22.setSpan(new RelativeSizeSpan(0.6f), 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                timeTv.setText(title22);
                timeTv.setTextColor(getResources().getColor(R.color.white));
                break;
            case 2:
                areaTv.setBackgroundResource(R.drawable.tb_common_select_corner);
                SpannableString title33 = new SpannableString("地区   ▲");
                title33.setSpan(new RelativeSizeSpan(0.6f), 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                areaTv.setText(title33);
                areaTv.setTextColor(getResources().getColor(R.color.white));
                break;

        }
    }

    private void searchClick() {
        currentPageIndex = 1;
        showLoading();
        getBottomData(true);
    }

    @OnClick({R.id.tb_common_type_tv, R.id.tb_common_time_tv, R.id.tb_common_area_tv, R.id.btSearch})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tb_common_type_tv:
                // tapPosition is set before both calls because each reads it to choose the header
                // and the list to show.
                tapPosition = 0;
                resetTopView();
                showPopupWindow(lvLine);
                break;
            case R.id.tb_common_time_tv:
                tapPosition = 1;
                resetTopView();
                showPopupWindow(lvLine);
                break;
            case R.id.tb_common_area_tv:
                // The area filter is picked in another activity; its result arrives in
                // onActivityResult, which starts a new search.
                Intent intent = new Intent(getActivity(), TBAreaActivity.class);
                intent.putExtra("province", provinceSelection);
                intent.putExtra("city", citySelection);
                startActivityForResult(intent, 0);
                break;
            case R.id.btSearch:
                searchClick();
                break;
        }
    }

    private void showPopupWindow(View view) {
        // The dimming view stays visible while the popup is open; the dismiss listener hides it
        // again.
        commonAlpha.setVisibility(View.VISIBLE);
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.tb_common_pop_window, null);
        ListView listView = (ListView) contentView.findViewById(R.id.tb_common_fiter_listView);
        TBCommonFiterAdapter locationAdapter;
        // Position 0 lists the business types; any other value lists the time ranges.
        if (tapPosition == 0) {
            locationAdapter = new TBCommonFiterAdapter(getActivity(), typeNames, selectTypePosition);
        } else {
            locationAdapter = new TBCommonFiterAdapter(getActivity(), times, selectTimePosition);
        }
        listView.setAdapter(locationAdapter);
        // Created focusable, so taps outside and the back key dismiss the popup.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (tapPosition == 0) {
                    selectTypePosition = position;
                    // The tapped row maps to its value by index; e.g. choosing the one-week row
                    // (position 2) sets currentTime to timeDate entry 2.
                    currentType = typeCategorys[position];
                } else {
                    selectTimePosition = position;
                    currentTime = timeDate.get(position);
                }
                // Dismissing first lets the dismiss listener clear tapPosition and restore the
                // headers before the search starts.
                popupWindow.dismiss();
                searchClick();
            }
        });
        popupWindow.setTouchable(true);
        popupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                commonAlpha.setVisibility(View.GONE);
                tapPosition = -1;
                resetTopView();
            }
        });
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves touches to the popup's normal handling.
                return false;
            }
        });
        // A background drawable is set so that outside touches can dismiss the popup on older
        // Android versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置好参数之后再show
        popupWindow.showAsDropDown(view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            // Cancelled results leave the area filter unchanged.
            case Activity.RESULT_OK:
                // Missing extras fall back to 0 for both positions.
                provinceSelection = data.getIntExtra("province", 0);
                citySelection = data.getIntExtra("city", 0);
                currentArea = data.getStringExtra("area");
                searchClick();
                break;
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //run to the end and have more data
        if (view.getLastVisiblePosition() == view.getCount() - 1 && view.getCount() >= pageSize * currentPageIndex) {
            //load more data
            currentPageIndex++;
            getBottomData(false);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * true replaces the list with the first page; false appends the page currentPageIndex points
     * to.
     */
    private void getBottomData(Boolean isRefresh) {
        Task_TB_GetList task = new Task_TB_GetList();
        task.MessageItemGuid = "";
        task.UseType = UserType;
        task.DDLTypeClassifyValue = currentType;
        task.DDLXiaQuCode = currentArea;
        task.Time = currentTime;
        task.KeyWord = etKeyWord.getText().toString();
        task.Screen = "";
        // The task takes page index and size as strings.
        task.CurrentPageIndex = currentPageIndex + "";
        task.PageSize = pageSize + "";

        task.refreshHandler = new BaseRequestor.RefreshHandler() {
            @Override
            public void refresh(Object obj) {
                // Both spinners stop whatever the outcome, before validation can return early.
                refreshLayout.setRefreshing(false);
                hideLoading();
                //基础验证
                if (!MOACommonAction.checkReturn(obj, true, getActivity())) {
                    // Removing the footer on failure stops the end-of-list row; a later successful
                    // full page adds it back below.
                    listview.removeFooterView(footLoadView);
                    // 本页未取到，页码退回，再滚到底部时重新请求
                    if (!isRefresh) {
                        currentPageIndex--;
                    }
                    return;
                }
                if (!isRefresh) {
                    dataArray.addAll(TBNoticeAction.getNoticeList(obj));
                    //add or remove view
                    if (dataArray.size() < (pageSize * currentPageIndex)) {
                        if (listview.getFooterViewsCount() > 0) {
                            listview.removeFooterView(footLoadView);
                        }
                    } else {
                        if (listview.getFooterViewsCount() < 1) {
                            listview.addFooterView(footLoadView);
                        }
                    }
                } else {
                    dataArray.clear();
                    dataArray.addAll(TBNoticeAction.getNoticeList(obj));
                    //add or remove view
                    if (dataArray.size() < (pageSize * currentPageIndex)) {
                        if (listview.getFooterViewsCount() > 0) {
                            listview.removeFooterView(footLoadView);
                        }
                    } else {
                        if (listview.getFooterViewsCount() < 1) {
                            listview.addFooterView(footLoadView);
                        }
                    }
                }
                // Refresh and append both change dataArray in place, so one notify covers either
                // case.
                adapter.notifyDataSetChanged();
            }
        };
        task.start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //点击底部加载视图时没有对应的数据
        if (position >= dataArray.size()) {
            return;
        }
        final TBCommonModel model = dataArray.get(position);
        // Remembered so onResume can remove this notice if the detail page reports a change for
        // it.
        currentModel = model;

        Intent intent = new Intent();
        intent.setClass(getActivity(), BaseWebLoader.class);
        intent.putExtra("PAGE_TITLE", "我的关注");
        String H5URL = "http://203.0.113.68/h5service/project.dcloud.YNZB/html/YNZB_BidNotice.html";
        intent.putExtra("nbRightImage", "tb_to_share");
        intent.putExtra("customAPIPath", "com.quaralia.yztb.utils.TBcustomBridgeImpl");
        // UserType and the item's MessageItemGuid are passed to the page as query parameters.
        intent.putExtra("PAGE_URL", H5URL + "?UseType=" + UserType + "&MessageItemGuid=" + model.MessageItemGuid);
        startActivity(intent);
    }

    @Override
    public void onVisible() {
        super.onVisible();
    }

    @Override
    public void onResume() {
        super.onResume();
        String status = FrmDBService.getConfigValue("TB_KEY_DetailFavourite");
        // The stored value has the form "guid;flag"; when the guid matches the last opened notice
        // and the flag is "0", that notice is removed and the value cleared so the removal happens
        // once.
        if(!status.isEmpty() && currentModel != null){
            String[] info = status.split(";");
            if(info[0].equals(currentModel.MessageItemGuid) && info[1].equals("0")){
                dataArray.remove(currentModel);
                adapter.notifyDataSetChanged();
                FrmDBService.setConfigValue("TB_KEY_DetailFavourite","");
            }
        }
    }
}
