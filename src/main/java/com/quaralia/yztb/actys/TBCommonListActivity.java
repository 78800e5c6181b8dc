/*
 * Shows a paged, searchable list of TBCommonModel rows fetched by Task_TB_GetList and filtered by
 * keyword, type, time and area. onCreate reads the intent's title and JSON params into local
 * state, wires up the list, refresh and search inputs, then loads page 1. Each search, filter
 * change or pull-to-refresh resets currentPageIndex to 1 and replaces the rows through
 * getBottomData, while scrolling onto the footer raises the page and appends. For two message-list
 * titles, rows also get a swipe delete menu and the bar's right text clears all; tapping a row
 * opens BaseWebLoader, and onResume applies a favourite change stored in config.
 */
package com.quaralia.yztb.actys;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.quaralia.frame.R;
import com.quaralia.frame.core.controls.ListFootLoadView;
import com.quaralia.frame.core.controls.SegActionCallBack;
import com.quaralia.frame.core.date.DateUtil;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.frame.core.utils.DialogUtil;
import com.quaralia.frame.core.utils.ToastUtil;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.webloader.BaseWebLoader;
import com.quaralia.yztb.actions.TBCommonAction;
import com.quaralia.yztb.actions.TBNoticeAction;
import com.quaralia.yztb.adapters.TBCommonAdapter;
import com.quaralia.yztb.adapters.TBCommonFiterAdapter;
import com.quaralia.yztb.models.TBCommonModel;
import com.quaralia.yztb.tasks.Task_TB_DelAllMsg;
import com.quaralia.yztb.tasks.Task_TB_DelSingleMsg;
import com.quaralia.yztb.tasks.Task_TB_GetList;
import com.quaralia.yztb.utils.TBDateUtil;
import com.quaralia.yztb.views.TBActionBarSeg;
import com.google.gson.JsonParser;
import com.swipemenulistview.SwipeMenu;
import com.swipemenulistview.SwipeMenuCreator;
import com.swipemenulistview.SwipeMenuItem;
import com.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Serves as its own scroll, item-click, segment and action-bar listener, so the callbacks below
 * share the filter fields and dataArray directly.
 */
public class TBCommonListActivity extends MOABaseActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, SegActionCallBack, TBActionBarSeg.TBActionBarClick {

    @InjectView(R.id.etKeyWord)
    EditText etKeyWord;
    @InjectView(R.id.tb_common_listview)
    SwipeMenuListView listview;
    @InjectView(R.id.tb_common_swipeRefreshLayout)
    SwipeRefreshLayout refreshLayout;
    @InjectView(R.id.tb_common_type_tv)// 按类型查询
            TextView typeTv;
    @InjectView(R.id.tb_common_time_tv)// 按时间查询
            TextView timeTv;
    @InjectView(R.id.tb_common_area_tv)// 按地区查询
            TextView areaTv;
    @InjectView(R.id.tb_common_alpha)
    View commonAlpha;
    @InjectView(R.id.tb_common_iv_line)
    ImageView lvLine;


    /**
     * The adapter built in initLocalData wraps this list, which is only cleared, filled and
     * trimmed in place after that, never reassigned.
     */
    private List<TBCommonModel> dataArray;
    private TBCommonAdapter adapter;
    private ListFootLoadView footLoadView;
    /**
     * currentPageIndex is 1-based; pageSize * currentPageIndex is the row count a full set of
     * loaded pages would have, and is used to decide whether another page may exist.
     */
    private int pageSize = 20;
    private int currentPageIndex = 1;
    // 地区
    private String currentArea;

    private String currentType;
    private String currentTime;
    private List<String> timeDate;
    /**
     * Labels for the time popup; each index matches the same index of timeDate built in
     * initLocalData, so both must keep the same length and order.
     */
    private String[] times = {"--不限--", "今日", "近一周", "近一月", "近三月"};
    /**
     * Province and city indices last returned by TBAreaActivity, handed back to it when the area
     * header is tapped; city starts at -1 until a choice comes back.
     */
    private int citySelection;
    private int provinceSelection;
    private int tapPosition;// 筛选列表中的标志位

    /**
     * Rows highlighted in the type and time popups, updated when an entry is picked.
     */
    private int selectTimePosition;
    private int selectTypePosition;
    private String[] typeNames;
    /**
     * typeNames are shown in the type popup and typeCategorys are the values sent; both are split
     * from separate ';' lists and matched by index, so they need the same count.
     */
    private String[] typeCategorys;
    private String UserType;

    private TBCommonModel currentModel;

    /**
     * Sent with every list request; it becomes an empty string when the intent carries none.
     */
    private String MessageItemGuid = "";

    private TBActionBarSeg actionBarSeg;
    /**
     * Selected segment tab for UserType "006": 0 disables the area header and sends DDLKey "1", 1
     * enables it and sends "0".
     */
    private int topTag;


    SwipeMenuCreator creator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_tbcommon_list);
        getNbBar().setNBTitle(getIntent().getStringExtra("title"));
        // initLocalData must run before initView, which installs the adapter created there and
        // reads UserType.
        initLocalData();
        initView();
        // Loads the first page with the loading dialog shown.
        searchClick();
        if (UserType.equals("006")) {
            clickUnable();
        }

    }

    private void initView() {
        resetTopView();
        footLoadView = new ListFootLoadView(this);
        listview.addFooterView(footLoadView);
        listview.setAdapter(adapter);
        refreshLayout.setColorSchemeColors(Color.BLUE);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 1 and replaces the rows; the spinner is
                // stopped in getBottomData's reply handler.
                currentPageIndex = 1;
                getBottomData(true);
            }
        });
        listview.setOnScrollListener(this);
        listview.setOnItemClickListener(this);
        etKeyWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Handles both the keyboard's search action and a hardware search key; any other
                // action returns false so the editor keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
                    searchClick();
                    handled = true;
                }
                return handled;
            }
        });
        // The swipe delete menu and the clear-all right text are set up only for these two titles,
        // and onNBRight checks the same two titles.
        if (getIntent().getStringExtra("title").equals("投标提醒") || getIntent().getStringExtra("title").equals("消息提示")) {
            getNbBar().nbRightText.setText("清空");
            getNbBar().nbRightText.setVisibility(View.VISIBLE);
            creator = new SwipeMenuCreator() {
                @Override
                public void create(SwipeMenu menu) {
                    // Each menu is emptied and then given a single 90dp delete item.
                    menu.removeAllItem();
                    SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity()
                            .getApplicationContext());
                    deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                            0x3F, 0x25)));
                    deleteItem.setWidth(TBCommonAction
                            .dp2px(90,  getContext()));
                    deleteItem.setIcon(R.drawable.ic_delete);
                    menu.addMenuItem(deleteItem);
                }
            };
            listview.setMenuCreator(creator);
            listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                @Override
                public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
                    showLoading();
                    Task_TB_DelSingleMsg task = new Task_TB_DelSingleMsg();
                    // The delete request carries the user id from config, UserType and the swiped
                    // row's MessageItemGuid.
                    task.UserGuid = FrmDBService.getConfigValue("MOA_KEY_UserGuid");
                    task.UseType = UserType;
                    final TBCommonModel model = dataArray.get(position);
                    task.MessageItemGuid = model.MessageItemGuid;

                    task.refreshHandler = new BaseRequestor.RefreshHandler() {
                        public void refresh(Object o) {
                            hideLoading();
                            if (MOACommonAction.checkReturn(o, true, getActivity())) {
                                ToastUtil.toastShort(TBCommonListActivity.this, "删除成功");
                                // Removes the row swiped, not its position: the list may have been
                                // refreshed or changed before the reply came back.
                                dataArray.remove(model);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    };
                    task.start();
                }
            });

            listview.setSwipeRefreshLayout(refreshLayout);
        }
        // 未绑定企业时默认显示所有地区
        if (UserType.equals("006")) {
            if (!FrmDBService.getConfigValue("TB_KEY_ShenFenType").equals("1")) {
                // Users whose TB_KEY_ShenFenType is not "1" start on the second tab, where the
                // area header is enabled.
                topTag = 1;

            }
            // The segment bar is built only for UserType "006", with topTag as the tab selected at
            // start.
            actionBarSeg = new TBActionBarSeg(this, this, new String[]{"本地区", "所有地区"}, R.drawable.frm_nav_tab_bg, this, topTag).create();
            getNbBar().addNBCustomView(actionBarSeg);
        }
    }


    @Override
    public void onNBRight() {
        super.onNBRight();
        // The list is emptied locally only after the clear-all reply passes checkReturn; on
        // failure the rows stay.
        if (getIntent().getStringExtra("title").equals("投标提醒") || getIntent().getStringExtra("title").equals("消息提示")) {
            DialogUtil.showDialog(this, "提示", "确定清空投标提醒吗？", true, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showLoading();
                    Task_TB_DelAllMsg task = new Task_TB_DelAllMsg();
                    task.UserGuid = FrmDBService.getConfigValue("MOA_KEY_UserGuid");
                    task.UseType = UserType;
                    task.refreshHandler = new BaseRequestor.RefreshHandler() {
                        public void refresh(Object o) {
                            hideLoading();
                            if (MOACommonAction.checkReturn(o, true, getActivity())) {
                                ToastUtil.toastShort(TBCommonListActivity.this, "清空成功");
                                dataArray.clear();
                                adapter.notifyDataSetChanged();
                            }
                        }
                    };
                    task.start();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        }
    }

    private void initLocalData() {
        FrmDBService.setConfigValue("TB_KEY_DetailFavourite", "");//用于处理在详情界面收藏 数据做的刷新
        String KeyWord = getIntent().getStringExtra("KeyWord");
        // Missing extras become empty strings, so the later setText and request fields never
        // receive null here.
        KeyWord = KeyWord == null ? "" : KeyWord;
        MessageItemGuid = getIntent().getStringExtra("MessageItemGuid");
        MessageItemGuid = MessageItemGuid == null ? "" : MessageItemGuid;
        etKeyWord.setText(KeyWord);
        // All filters start empty, and tapPosition -1 means no header is highlighted.
        currentTime = "";
        currentArea = "";
        currentType = "";
        tapPosition = -1;
        citySelection = -1;
        timeDate = new ArrayList<>();
        // Dates for the times entries in the same order: index 0 is empty for the first label,
        // then today's yyyy-MM-dd date, then the TBDateUtil values for the last three entries.
        timeDate.add("");
        timeDate.add(DateUtil.convertDate(new Date(), "yyyy-MM-dd"));
        timeDate.add(TBDateUtil.getDateStr(7));
        timeDate.add(TBDateUtil.getMonthString(-1));
        timeDate.add(TBDateUtil.getMonthString(-3));
        // params is a JSON object string; each key is found with a plain substring test before
        // parsing, and a missing key falls back to "" or a one-element {""} array.
        String params = getIntent().getStringExtra("params");
        if (params.contains("UseType")) {
            UserType = new JsonParser().parse(params).getAsJsonObject().get("UseType").getAsString();
        } else {
            UserType = "";
        }
        if (params.contains("listname")) {
            typeNames = new JsonParser().parse(params).getAsJsonObject().get("listname").getAsString().split(";");
        } else {
            typeNames = new String[]{""};
        }
        if (params.contains("listtype")) {
            typeCategorys = new JsonParser().parse(params).getAsJsonObject().get("listtype").getAsString().split(";");
        } else {
            typeCategorys = new String[]{""};
        }
        dataArray = new ArrayList<>();
        adapter = new TBCommonAdapter(this, dataArray);
    }

    /**
     * Redraws all three headers in the unselected style, then marks the header at tapPosition (0
     * type, 1 time, 2 area) with the selected background, white text and an up arrow; -1 marks
     * none.
     */
    private void resetTopView() {
        // In "类型   ▼" the arrow sits at index 5, after two characters and three spaces, so the
        // span from 5 to 6 shrinks only the arrow to 60%.
        SpannableString title1 = new SpannableString("类型   ▼");
        title1.setSpan(new RelativeSizeSpan(0.6f), 5, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString title2 = new SpannableString("时间   ▼");
        title2.setSpan(new RelativeSizeSpan(0.6f), 5, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString title3 = new SpannableString("地区   ▼");
        title3.setSpan(new RelativeSizeSpan(0.6f), 5, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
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
                title11.setSpan(new RelativeSizeSpan(0.6f), 5, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                typeTv.setText(title11);
                typeTv.setTextColor(getResources().getColor(R.color.white));
                break;
            case 1:
                timeTv.setBackgroundResource(R.drawable.tb_common_select_corner);
                SpannableString title22 = new SpannableString("时间   ▲");
                title22.setSpan(new RelativeSizeSpan(0.6f), 5, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                timeTv.setText(title22);
                timeTv.setTextColor(getResources().getColor(R.color.white));
                break;
            case 2:
                areaTv.setBackgroundResource(R.drawable.tb_common_select_corner);
                SpannableString title33 = new SpannableString("地区   ▲");
                title33.setSpan(new RelativeSizeSpan(0.6f), 5, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                areaTv.setText(title33);
                areaTv.setTextColor(getResources().getColor(R.color.white));
                break;
        }

        // Applied last because the styling above would otherwise overwrite the disabled look of
        // the area header.
        if (UserType.equals("006")) {
            clickUnable();
        }
    }

    private void searchClick() {
        // Every new query restarts at page 1, and the true flag makes getBottomData replace the
        // rows rather than append.
        currentPageIndex = 1;
        showLoading();
        getBottomData(true);
    }

    @OnClick({R.id.tb_common_type_tv, R.id.tb_common_time_tv, R.id.tb_common_area_tv, R.id.btSearch})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tb_common_type_tv:
                // Type and time share one popup shown under lvLine; tapPosition tells
                // showPopupWindow which list to show and tells resetTopView which header to mark.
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
                // The area is chosen in TBAreaActivity, and its result comes back through
                // onActivityResult with request code 0.
                Intent intent = new Intent(this, TBAreaActivity.class);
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
        // commonAlpha covers the list while the popup is open and is hidden again by the dismiss
        // listener.
        commonAlpha.setVisibility(View.VISIBLE);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.tb_common_pop_window, null);
        ListView listView = (ListView) contentView.findViewById(R.id.tb_common_fiter_listView);
        TBCommonFiterAdapter locationAdapter;
        // tapPosition 0 lists typeNames; any other value lists the times labels.
        if (tapPosition == 0) {
            locationAdapter = new TBCommonFiterAdapter(getActivity(), typeNames, selectTypePosition);
        } else {
            locationAdapter = new TBCommonFiterAdapter(getActivity(), times, selectTimePosition);
        }
        listView.setAdapter(locationAdapter);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (tapPosition == 0) {
                    selectTypePosition = position;
                    // Stores the value to send, not the label: picking the third type name sends
                    // typeCategorys[2], and picking "近一周" sends timeDate.get(2).
                    currentType = typeCategorys[position];
                } else {
                    selectTimePosition = position;
                    currentTime = timeDate.get(position);
                }
                // tapPosition has already been read above; the dismiss listener sets it to -1 and
                // redraws the headers before the new query starts.
                popupWindow.dismiss();
                searchClick();
            }
        });
        popupWindow.setTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // 在dismiss中恢复透明度
            public void onDismiss() {
                commonAlpha.setVisibility(View.GONE);
                tapPosition = -1;
                resetTopView();
            }
        });
        // Returning false lets touches go on to the popup's normal handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // A PopupWindow closes on an outside touch only when it has a background drawable on older
        // Android versions, so an empty one is set.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK applies a new area, and the request code is not checked; a missing
        // province or city extra defaults to 0.
        switch (resultCode) {
            case Activity.RESULT_OK:
                provinceSelection = data.getIntExtra("province", 0);
                citySelection = data.getIntExtra("city", 0);
                currentArea = data.getStringExtra("area");
                searchClick();
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the footer, so 20 rows plus the footer give a count of 21; reaching
        // position 20 with 21 >= 20 * 1 requests page 2. After a short last page without the
        // footer, the count stays below pageSize * currentPageIndex and no further page is
        // requested.
        if (view.getLastVisiblePosition() == view.getCount() - 1 && view.getCount() >= pageSize * currentPageIndex) {
            currentPageIndex++;
            getBottomData(false);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    private void getBottomData(final Boolean isRefresh) {
        Task_TB_GetList task = new Task_TB_GetList();
        task.MessageItemGuid = MessageItemGuid;
        // DDLKey is set only for UserType "006": topTag 0 sends "1", topTag 1 sends "0", and other
        // users send an empty string.
        task.DDLKey = UserType.equals("006") ? (topTag == 0 ? "1" : "0") : "";
        task.UseType = UserType;
        task.DDLTypeClassifyValue = currentType;
        task.DDLXiaQuCode = currentArea;
        task.Time = currentTime;
        task.KeyWord = etKeyWord.getText().toString();
        task.Screen = "";
        task.CurrentPageIndex = "" + currentPageIndex;
        task.PageSize = "" + pageSize;
        task.refreshHandler = new BaseRequestor.RefreshHandler() {
            public void refresh(Object o) {
                // The refresh spinner and the loading dialog are both cleared first, whatever the
                // reply.
                refreshLayout.setRefreshing(false);
                hideLoading();
                if (!MOACommonAction.checkReturn(o, true, getActivity())) {
                    // On a failed reply the footer is removed and the rows are left as they were.
                    listview.removeFooterView(footLoadView);
                    return;
                }
                // A refresh replaces the rows and paging appends them; either way the footer stays
                // only while dataArray.size() reaches pageSize * currentPageIndex. For example, 40
                // rows on page 2 keep the footer, while 35 remove it.
                if (isRefresh) {
                    dataArray.clear();
                    dataArray.addAll(TBNoticeAction.getNoticeList(o));
                    // 隐藏footview
                    if (dataArray.size() < pageSize * currentPageIndex) {
                        // The footer count checks keep the footer from being removed twice or
                        // added twice.
                        if (listview.getFooterViewsCount() > 0)
                            listview.removeFooterView(footLoadView);
                    } else {
                        if (listview.getFooterViewsCount() < 1)
                            listview.addFooterView(footLoadView);
                    }

                } else {
                    dataArray.addAll(TBNoticeAction.getNoticeList(o));
                    if (dataArray.size() < pageSize * currentPageIndex) {
                        if (listview.getFooterViewsCount() > 0)
                            listview.removeFooterView(footLoadView);
                    } else {
                        if (listview.getFooterViewsCount() < 1)
                            listview.addFooterView(footLoadView);
                    }
                }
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
        TBCommonModel model = dataArray.get(position);
        // Kept so that onResume can apply a favourite change made on the page opened below.
        currentModel = model;
        // The web page depends on the screen title, and for the two message titles, rows whose
        // Type is 【绑定公司】 open another page.
        String h5url = "";
        Intent intent = new Intent();
        intent.setClass(this, BaseWebLoader.class);
        String title = getIntent().getStringExtra("title");
        intent.putExtra("PAGE_TITLE", title);
        if (title.equals("开标记录")) {
            h5url = "http://203.0.113.10/TBServiceios/project.dcloud.YNZB/html/YNZB_OpenBIdDetail.html";
        } else if (title.equals("投标提醒") || title.equals("消息提示")) {
            h5url = "http://203.0.113.10/TBServiceios/project.dcloud.YNZB/html/YNZB_intro.html";
            if (model.Type.equals("【绑定公司】")) {
                h5url = "http://203.0.113.10/TBServiceios/project.dcloud.YNZB/html/YNZB_reminder.html";
            }
        } else {
            h5url = "http://203.0.113.10/TBServiceios/project.dcloud.YNZB/html/YNZB_BidNotice.html";
            if (title.equals("招标公告") || title.equals("我的关注")) {
                // Only these two titles pass the share image for the web page's bar.
                intent.putExtra("nbRightImage", "tb_to_share");
            }
        }
        // The loader is given a bridge class name and a URL whose query carries UseType and the
        // row's MessageItemGuid.
        intent.putExtra("customAPIPath", "com.quaralia.yztb.utils.TBcustomBridgeImpl");
        intent.putExtra("PAGE_URL", h5url + "?UseType=" + UserType + "&MessageItemGuid=" + model.MessageItemGuid);
        startActivity(intent);
    }

    @Override
    public void segAction(int i) {
        // Re-queries and updates the area header only when the selected tab actually changes.
        if (topTag != i) {
            topTag = i;
            searchClick();
            clickUnable();
        }
    }


    private void clickUnable() {
        // Tab 0 disables and greys the area header; any other tab restores its normal enabled
        // look.
        if (topTag == 0) {
            areaTv.setEnabled(false);
            areaTv.setTextColor(getResources().getColor(R.color.list_text_gray));
            areaTv.setBackgroundResource(R.drawable.tb_common_unable_tv_bg);
        } else {
            areaTv.setEnabled(true);
            areaTv.setBackgroundResource(R.drawable.tb_common_no_select_corner);
            areaTv.setTextColor(getResources().getColor(R.color.list_text_blue));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //用于处理详情界面收藏返回时改变数据
        String status = FrmDBService.getConfigValue("TB_KEY_DetailFavourite");
        if (!status.isEmpty()) {
            if (currentModel != null) {
                // Expects "guid;value": when guid matches the row last opened, value becomes its
                // IsGuanZhu and the key is cleared so the change is applied once; a non-matching
                // guid leaves the key set.
                String[] info = status.split(";");
                if (info[0].equals(currentModel.MessageItemGuid)) {
                    currentModel.IsGuanZhu = info[1];
                    adapter.notifyDataSetChanged();
                    FrmDBService.setConfigValue("TB_KEY_DetailFavourite", "");
                }
            }

        }

    }

    // 判断用户身份是否绑定企业
    @Override
    public boolean viewOnClick() {
        // Returns true only when TB_KEY_ShenFenType is "1"; otherwise it shows a toast and returns
        // false.
        String sfType = FrmDBService.getConfigValue("TB_KEY_ShenFenType");
        if (!sfType.equals("1")) {
            ToastUtil.toastShort(this, "请先绑定企业");
            return false;
        } else {
            return true;
        }
    }
}
