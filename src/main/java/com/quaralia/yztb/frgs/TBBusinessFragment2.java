/*
 * Shows a paged, filterable list of the user's trading records and opens a web page for the tapped
 * row. Filters come from a type popup, a time popup, an area picker activity and a keyword box.
 * Each change restarts at page one through searchClick, which calls getData. getData fills a
 * request task from the shared current* fields and currentPageIndex; its callback replaces or
 * appends to dataArray and adds or removes the footer depending on whether the last page was full.
 * Scrolling to the end raises currentPageIndex and loads the next page; pull-to-refresh reloads
 * page one.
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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.quaralia.frame.R;
import com.quaralia.frame.core.controls.ListFootLoadView;
import com.quaralia.frame.core.date.DateUtil;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.actys.MOABaseFragment;
import com.quaralia.webloader.BaseWebLoader;
import com.quaralia.yztb.actions.TBNoticeAction;
import com.quaralia.yztb.actys.TBAreaActivity;
import com.quaralia.yztb.adapters.TBBussinessAdapter;
import com.quaralia.yztb.adapters.TBCommonFiterAdapter;
import com.quaralia.yztb.models.TBBusinessModel;
import com.quaralia.yztb.models.TBBussinessListModel;
import com.quaralia.yztb.tasks.Task_TB_GetMyBusinessList;
import com.quaralia.yztb.utils.TBDateUtil;
import com.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TBBusinessFragment2 extends MOABaseFragment implements
        AdapterView.OnItemClickListener {

    @InjectView(R.id.tb_bussines_lv)
    SwipeMenuListView listView;
    @InjectView(R.id.tb_etKeyWord)
    EditText etKeyWord;

    // top
    @InjectView(R.id.tb_bussines_type_tv)
    TextView typeTv;
    @InjectView(R.id.tb_bussines_time_tv)
    TextView timeTv;
    @InjectView(R.id.tb_bussines_area_tv)
    TextView areaTv;
    @InjectView(R.id.tb_bussines_stick_ll)
    LinearLayout stickll;
    @InjectView(R.id.tb_bussines_swipeRefreshLayout)
    SwipeRefreshLayout refreshLayout;
    @InjectView(R.id.tb_business_alpha)
    View businessAlpha;

    /**
     * The adapter holds this same list, so it is only ever changed in place (clear, addAll) and
     * then announced with notifyDataSetChanged; replacing the reference would detach it from the
     * adapter.
     */
    private List<TBBussinessListModel> dataArray;
    private TBBussinessAdapter adapter;
    private ListFootLoadView footLoadView;

    private int pageSize = 20;
    /**
     * One-based page number; pageSize * currentPageIndex is the item count expected once every
     * loaded page was full.
     */
    private int currentPageIndex = 1;
    /**
     * Parallel to typeCategorys: the popup row at position i sends typeCategorys[i] as the type
     * filter, so both arrays must keep the same length and order.
     */
    private String[] typeNames = new String[] { "--不限--", "已中标", "未中标",
            "未定标" };
    private String[] typeCategorys = new String[] { "", "1", "0", "2" };
    /**
     * Parallel to timeDate, which initLocalData fills with one value per label in the same order.
     */
    private String[] times = new String[] { "--不限--", "今日", "近一周", "近一月",
            "近三月" };
    private List<String> timeDate;
    private String currentTime;
    private String currentArea;
    private String currentType;

    // 点击的是那个分类 0表示第一个  1表示时间 2表示区域
    private int tapPosition;
    /**
     * Left at 0 by default, so the first entry of each popup is marked until the user picks
     * another.
     */
    private int selectTypePosition;
    private int selectTimePosition;

    /**
     * Sent to the area activity as its starting choice and overwritten from its result;
     * citySelection starts at -1 while provinceSelection starts at 0.
     */
    private int provinceSelection;
    private int citySelection;

    /**
     * Sent both as the task's UseType and in the detail page query.
     */
    private String UserType;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setLayout(R.layout.fragment_tb_business2);
        getNbBar().setNBTitle("我的交易");

        // Runs before initView because initView sets the adapter created here; searchClick then
        // loads page one.
        initLocalData();

        initView();

        searchClick();
    }

    private void initLocalData() {
        currentTime = "";
        currentArea = "";
        currentType = "";

        // -1 matches no case in resetTopView, so all three labels start unselected.
        tapPosition = -1;

        citySelection = -1;

        // Index 0 is an empty string, index 1 is today as yyyy-MM-dd, and indexes 2 to 4 come from
        // the TBDateUtil helpers called with 7, -1 and -3.
        timeDate = new ArrayList<>();
        timeDate.add("");
        timeDate.add(DateUtil.convertDate(new Date(), "yyyy-MM-dd"));
        timeDate.add(TBDateUtil.getDateStr(7));
        timeDate.add(TBDateUtil.getMonthString(-1));
        timeDate.add(TBDateUtil.getMonthString(-3));

        UserType = "021";

        dataArray = new ArrayList<>();
        adapter = new TBBussinessAdapter(getActivity(), dataArray);
    }

    private void initView() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page only when the last row is visible and the previous pages
                // were full. For example, with pageSize 20 on page 1, 20 rows plus the footer give
                // a count of 21, which is at least 20, so page 2 is requested; once the footer is
                // removed after a short page, the count stays below the threshold.
                if (view.getLastVisiblePosition() == (view.getCount() - 1)
                        && view.getCount() >= (pageSize * currentPageIndex)) {
                    currentPageIndex++;
                    getData(false);
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
        // tapPosition is still -1 here, so this only draws the three labels in their unselected
        // state.
        resetTopView();

        footLoadView = new ListFootLoadView(getActivity());
        // The footer is added before setAdapter, which older ListView versions require for footers
        // to appear.
        listView.addFooterView(footLoadView);
        listView.setAdapter(adapter);
        refreshLayout.setColorSchemeColors(Color.BLUE);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refreshes from page one without showLoading, since the swipe spinner
                // already shows progress.
                currentPageIndex = 1;
                getData(true);
            }
        });
        listView.setOnItemClickListener(this);

        etKeyWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either the keyboard's search action or a hardware search key; returning
                // true consumes the event.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH)
                        || ((event != null)
                        && (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH))) {
                    searchClick();
                    return true;
                }
                return false;
            }
        });
    }

    private void searchClick() {
        currentPageIndex = 1;

        // hideLoading is called in the getData callback whether or not the request succeeded.
        showLoading();
        getData(true);
    }

    private void resetTopView() {
        SpannableString title1 = new SpannableString("类型   ▼");
        // Each title is six characters (two letters, three spaces, an arrow), so span 5 to 6
        // shrinks only the arrow to 60 percent.
        title1.setSpan(new RelativeSizeSpan(0.6f), 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString title2 = new SpannableString("时间   ▼");
        title2.setSpan(new RelativeSizeSpan(0.6f), 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString title3 = new SpannableString("地区   ▼");
        title3.setSpan(new RelativeSizeSpan(0.6f), 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        timeTv.setBackgroundResource(R.drawable.tb_common_no_select_corner);
        areaTv.setBackgroundResource(R.drawable.tb_common_no_select_corner);
        typeTv.setBackgroundResource(R.drawable.tb_common_no_select_corner);

        typeTv.setText(title1);
        timeTv.setText(title2);
        areaTv.setText(title3);

        typeTv.setTextColor(getResources().getColor(R.color.list_text_blue));
        timeTv.setTextColor(getResources().getColor(R.color.list_text_blue));
        areaTv.setTextColor(getResources().getColor(R.color.list_text_blue));

        // Only the label whose popup is open gets the selected background, the up arrow and white
        // text; -1 leaves all three reset.
        switch (tapPosition) {
            case 0: {
                typeTv.setBackgroundResource(R.drawable.tb_common_select_corner);

                SpannableString title11 = new SpannableString("类型   ▲");
                title11.setSpan(new RelativeSizeSpan(0.6f),
                        5,
                        6,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                typeTv.setText(title11);

                typeTv.setTextColor(getResources().getColor(R.color.white));
                break;
            }
            case 1: {
                timeTv.setBackgroundResource(R.drawable.tb_common_select_corner);

                SpannableString title22 = new SpannableString("时间   ▲");
                title22.setSpan(new RelativeSizeSpan(0.6f), 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                timeTv.setText(title22);

                timeTv.setTextColor(getResources().getColor(R.color.white));
                break;
            }
            case 2: {
                areaTv.setBackgroundResource(R.drawable.tb_common_select_corner);

                SpannableString title33 = new SpannableString("地区   ▲");
                title33.setSpan(new RelativeSizeSpan(0.6f),
                        5,
                        6,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                areaTv.setText(title33);

                areaTv.setTextColor(getResources().getColor(R.color.white));
                break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracting the header count turns a list position into an index into dataArray.
        int distance = position - listView.getHeaderViewsCount();
        // the footer load view is clickable too and has no model behind it
        if(distance >= 0 && distance < dataArray.size()) {
            TBBussinessListModel model = dataArray.get(distance);

            Intent intent = new Intent();
            intent.setClass(getActivity(), BaseWebLoader.class);
            intent.putExtra("PAGE_TITLE", "我的交易");
            // The detail page is opened in BaseWebLoader with UserType and the row's
            // MessageItemGuid in its query.
            intent.putExtra(
                    "PAGE_URL",
                    "http://203.0.113.10/TBService/html/Business.html?" + "UseType=" + UserType + "&MessageItemGuid=" + model
                            .MessageItemGuid);
            startActivity(intent);
        }
    }

    @OnClick({R.id.tb_bussines_type_tv, R.id.tb_bussines_time_tv, R.id.tb_bussines_area_tv, R.id.tb_btSearch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tb_btSearch: {
                searchClick();
                break;
            }
            case R.id.tb_bussines_type_tv: {
                tapPosition = 0;
                resetTopView();

                showPopupWindow();
                break;
            }
            case R.id.tb_bussines_time_tv: {
                tapPosition = 1;
                resetTopView();

                showPopupWindow();
                break;
            }
            // The area filter uses an activity instead of a popup, so tapPosition is left
            // unchanged and the reply arrives in onActivityResult.
            case R.id.tb_bussines_area_tv: {
                Intent intent = new Intent(getActivity(), TBAreaActivity.class);
                intent.putExtra("province", provinceSelection);
                intent.putExtra("city", citySelection);
                startActivityForResult(intent, 0);
                break;
            }
        }
    }

    private void showPopupWindow() {
        businessAlpha.setVisibility(View.VISIBLE);

        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.tb_common_pop_window, null);

        // This local list shadows the listView field and belongs only to the popup.
        final ListView listView = (ListView) contentView.findViewById(R.id.tb_common_fiter_listView);
        TBCommonFiterAdapter locationAdapter;
        // Any tapPosition other than 0 shows the time list, since only the type and time labels
        // open this popup.
        if(tapPosition == 0) {
            locationAdapter = new TBCommonFiterAdapter(getActivity(), typeNames, selectTypePosition);
        }else{
            locationAdapter = new TBCommonFiterAdapter(getActivity(), times, selectTimePosition);
        }

        listView.setAdapter(locationAdapter);

        // 创建弹出式窗口
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 逻辑可以具体到每一个item的处理
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // tapPosition is read before dismiss, because the dismiss listener sets it back to
                // -1.
                if(tapPosition == 0){
                    selectTypePosition = position;
                    currentType = typeCategorys[position];
                }else{
                    selectTimePosition = position;
                    currentTime = timeDate.get(position);
                }

                popupWindow.dismiss();

                searchClick();
            }
        });

        popupWindow.setTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                businessAlpha.setVisibility(View.GONE);
                // Resetting to -1 and redrawing returns the tapped label to its unselected look
                // however the popup was closed.
                tapPosition = -1;
                resetTopView();
            }
        });
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets every touch reach the popup's normal handling.
                return false;
            }
        });
        // 这里是防止弹出窗口后,点击其他区域,关闭窗口的逻辑
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Centered over the list area with the dim overlay already shown behind it.
        popupWindow.showAtLocation(refreshLayout, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, so any request that returns RESULT_OK updates the area
        // filter.
        switch (resultCode){
            case Activity.RESULT_OK:{
                // Missing extras fall back to 0 for the positions; the area string becomes the new
                // area filter for the next search.
                provinceSelection = data.getIntExtra("province", 0);
                citySelection = data.getIntExtra("city", 0);
                currentArea = data.getStringExtra("area");

                searchClick();
                break;
            }
        }
    }

    /**
     * @param isRefresh:true 表示刷新 false 表示加载更多
     */
    private void getData(final Boolean isRefresh) {
        // Every filter is read from the fields at call time, so a load-more request keeps whatever
        // filters the last search used.
        Task_TB_GetMyBusinessList task = new Task_TB_GetMyBusinessList();
        task.UseType = UserType;
        task.DDLTypeClassifyValue = currentType;
        task.DDLXiaQuCode = currentArea;
        task.Time = currentTime;
        task.KeyWord = etKeyWord.getText().toString();
        task.Screen = "";
        // Page index and size are sent as strings, built here by concatenating with an empty
        // string.
        task.CurrentPageIndex = "" + currentPageIndex;
        task.PageSize = "" + pageSize;

        task.refreshHandler = new BaseRequestor.RefreshHandler() {
            @Override
            public void refresh(Object o) {
                // Both spinners are stopped first so they also end when the reply is rejected.
                refreshLayout.setRefreshing(false);
                hideLoading();
                if (MOACommonAction.checkReturn(o, true, getActivity())) {
                    TBBusinessModel model = TBNoticeAction.getBussinessInfo(o);

                    // A refresh replaces the list with page one; a load-more appends the new page
                    // to the rows already shown.
                    if(isRefresh) {
                        dataArray.clear();
                        dataArray.addAll(model.listModels);

                        // A short result means there is nothing more to load: with pageSize 20 on
                        // page 2, 35 rows are fewer than 40, so the footer is removed; exactly 40
                        // keeps or restores it.
                        if(dataArray.size() < (pageSize * currentPageIndex)){
                            if(listView.getFooterViewsCount() > 0){
                                listView.removeFooterView(footLoadView);
                            }
                        }else{
                            if(listView.getFooterViewsCount() < 1) {
                                listView.addFooterView(footLoadView);
                            }
                        }
                    }else{
                        // Appending keeps earlier pages, so dataArray.size() is compared against
                        // all pages loaded so far.
                        dataArray.addAll(model.listModels);

                        if(dataArray.size() < (pageSize * currentPageIndex)){
                            if(listView.getFooterViewsCount() > 0){
                                listView.removeFooterView(footLoadView);
                            }
                        }else{
                            if(listView.getFooterViewsCount() < 1) {
                                listView.addFooterView(footLoadView);
                            }
                        }
                    }

                    // Runs only on success, after dataArray and the footer have both been updated.
                    adapter.notifyDataSetChanged();
                } else if (!isRefresh) {
                    // The page did not come, so the index goes back and the next scroll to the
                    // end asks for it again.
                    currentPageIndex--;
                }
            }
        };
        task.start();
    }
}
