/*
 * Shows the user's own transaction list with search and filters: a list with two header rows
 * (summary numbers, then a filter bar), a pinned copy of the filter bar once the first header
 * scrolls away, pull-to-refresh and paged loading. Choices from a popup or from TBAreaActivity set
 * currentType, currentTime and currentArea, and every search runs searchClick then getData, which
 * sends them with the keyword and page to Task_TB_GetMyBusinessList. Its callback fills the
 * summary numbers, replaces or extends dataArray, and adds or removes the footer loader to mark
 * whether more pages remain.
 */
package com.quaralia.yztb.frgs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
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

/**
 * 我的业务Fragment
 */
public class TBBusinessFragment extends MOABaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener{
	@InjectView(R.id.tb_bussines_lv)
	SwipeMenuListView listView;
	@InjectView(R.id.tb_etKeyWord)
	EditText etKeyWord;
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
	 * Rows requested per page. The scroll check and the callback both compare list size against
	 * pageSize * currentPageIndex.
	 */
	private int pageSize = 20;
	/**
	 * 1-based page number. Each new search or pull-to-refresh resets it to 1, a load-more raises
	 * it before the request, and a failed load-more steps it back.
	 */
	private int currentPageIndex = 1;
	private String UserType;
	private List<TBBussinessListModel> dataArray;
	private TBBussinessAdapter adapter;
	private TextView tbNumber, zbNumber, zbMoney;
	private ListFootLoadView footLoadView;
	/**
	 * Labels for the type popup. The tapped row indexes typeCategorys at the same position, so
	 * both arrays must keep the same length and order.
	 */
	private String[] typeNames = { "--不限--", "已中标", "未中标", "未定标" };// 类型
	                                                                   // 【"1"：中标；"0"：未中标】
	private String[] typeCategorys = { "", "1", "0", "2" };
	/**
	 * Labels for the time popup, paired by index with the values that initLocalData builds into
	 * timeDate.
	 */
	private String[] times = { "--不限--", "今日", "近一周", "近一月", "近三月" };
	private List<String> timeDate;
	private String currentType;
	private String currentArea;
	private String currentTime;
	/**
	 * Rows last chosen in each popup, passed to the popup adapter when it reopens; both start at
	 * 0, the first row.
	 */
	private int selectTypePosition;
	private int selectTimePosition;
	/**
	 * Last province and city picks returned from TBAreaActivity, sent back to it the next time it
	 * opens.
	 */
	private int provinceSelection;
	private int citySelection;
	/**
	 * Mirror each keyword box into the other; see initView.
	 */
	private TextWatcher watcher1, watcher2;
	private EditText etKeyWord2;
	private TextView typeTv2, timeTv2, areaTv2;
	private int tapPosition;// 标识用户点击的是类型 时间 地区
	/**
	 * Order matters: initLocalData builds the adapter that initView sets on the list, and initView
	 * creates etKeyWord2 and the summary TextViews that the first getData request from searchClick
	 * reads and writes.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		setLayout(R.layout.fragment_tbbussines);
		getNbBar().setNBTitle("我的交易");
		initLocalData();
		initView();
		searchClick();

	}

	/**
	 * Starts every filter empty and tapPosition at -1 so no tab is highlighted; citySelection
	 * stays -1 until an area is picked.
	 */
	private void initLocalData()
	{
		currentTime = "";
		currentArea = "";
		currentType = "";
		tapPosition = -1;// 默认没有选择
		citySelection = -1;
		// One value per entry of times, at the same index: an empty string for no limit, today's
		// date as yyyy-MM-dd, then TBDateUtil values for the week, one-month and three-month
		// choices.
		timeDate = new ArrayList<String>();
		timeDate.add("");
		timeDate.add(DateUtil.convertDate(new Date(), "yyyy-MM-dd"));
		timeDate.add(TBDateUtil.getDateStr(7));
		timeDate.add(TBDateUtil.getMonthString(-1));
		timeDate.add(TBDateUtil.getMonthString(-3));
		UserType = "021";// 我的交易就固定这个值了
		// The adapter wraps dataArray itself, so later clear and addAll calls show up after
		// notifyDataSetChanged.
		dataArray = new ArrayList<TBBussinessListModel>();
		adapter = new TBBussinessAdapter(getActivity(), dataArray);
	}

	private void initView()
	{
		// The first header holds the three summary numbers. The second is an in-list copy of the
		// filter bar; its views, suffixed 2, share this fragment's click handling with the pinned
		// bar.
		View headerView = View.inflate(getActivity(), R.layout.stick_header, null);
		tbNumber = (TextView) headerView.findViewById(R.id.tb_bussines_toubiao_number);
		zbNumber = (TextView) headerView.findViewById(R.id.tb_bussines_zhongbiao_number);
		zbMoney = (TextView) headerView.findViewById(R.id.tb_bussines_zhongbiao_money);
		View headerView2 = View.inflate(getActivity(), R.layout.stick_action, null);
		etKeyWord2 = (EditText) headerView2.findViewById(R.id.etKeyWord);
		typeTv2 = (TextView)headerView2.findViewById(R.id.tb_bussines_type_tv_2);
		timeTv2 = (TextView) headerView2.findViewById(R.id.tb_bussines_time_tv_2);
		areaTv2 = (TextView) headerView2.findViewById(R.id.tb_bussines_area_tv_2);
		timeTv2.setOnClickListener(this);
		timeTv.setOnClickListener(this);
		typeTv2.setOnClickListener(this);
		typeTv.setOnClickListener(this);
		areaTv2.setOnClickListener(this);
		areaTv.setOnClickListener(this);
		findViewById(R.id.tb_btSearch).setOnClickListener(this);
		headerView2.findViewById(R.id.btSearch).setOnClickListener(this);
		// Added in this order, they give two header rows ahead of the data; onItemClick subtracts
		// this count.
		listView.addHeaderView(headerView);
		listView.addHeaderView(headerView2);

		// 两个关键词输入框内容互相同步
		watcher1 = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Detach the other box's watcher before copying the text, or the copy would fire
				// watcher2 and write back into this box in a loop; afterTextChanged reattaches it.
				etKeyWord2.removeTextChangedListener(watcher2);
				etKeyWord2.setText(s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				etKeyWord2.addTextChangedListener(watcher2);
			}
		};
		watcher2 = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The same guard in the other direction, so a change typed in either box ends with
				// both boxes holding the same text.
				etKeyWord.removeTextChangedListener(watcher1);
				etKeyWord.setText(s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				etKeyWord.addTextChangedListener(watcher1);
			}
		};
		etKeyWord.addTextChangedListener(watcher1);
		etKeyWord2.addTextChangedListener(watcher2);

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				// Loads the next page when the last row (the footer) is in view and the list is
				// full for the pages loaded so far. getCount includes the two headers and the
				// footer: after one page of 20 rows it is 23, and 23 >= 20 * 1, so page 2 is
				// requested.
				if (view.getLastVisiblePosition() == view.getCount() - 1 && view.getCount() >= pageSize * currentPageIndex)
				{
					currentPageIndex++;
					getData(false);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{

				// 划过第一个头部后显示悬浮的筛选栏
				if (firstVisibleItem >= 1)
				{
					// Once the first header has scrolled off, the pinned bar stands in for the
					// in-list filter bar.
					stickll.setVisibility(View.VISIBLE);
				}
				else
				{
					stickll.setVisibility(View.GONE);
				}
			}
		});
		// Paints both filter bars in their default state, since tapPosition is -1 here.
		resetTopView();
		// The footer loader shows while more pages may exist; getData's callback removes or
		// restores it.
		footLoadView = new ListFootLoadView(getActivity());
		listView.addFooterView(footLoadView);
		listView.setAdapter(adapter);

		refreshLayout.setColorSchemeColors(Color.BLUE);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh()
			{
				// A pull starts again from page 1 and replaces the list.
				currentPageIndex = 1;
				getData(true);

			}
		});
		listView.setOnItemClickListener(this);
		etKeyWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
				boolean handled = false;
				// Searches on the keyboard's search action or a hardware search key. Any other
				// action returns false and is left to default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
					searchClick();
					handled = true;
				}
				return handled;
			}
		});

		etKeyWord2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
					searchClick();
					handled = true;
				}
				return handled;
			}
		});
	}

	/**
	 * Shared entry for every new search: back to page 1, show the loading indicator, then replace
	 * the list contents.
	 */
	private void searchClick()
	{
		currentPageIndex = 1;
		showLoading();
		getData(true);
	}

	/**
	 * 设置type/time/area 默认提示信息以及选择时信息
	 */
	private void resetTopView() {
		// Index 5 is the arrow after two characters and three spaces; the span shrinks only that
		// character to 60%.
		SpannableString sposIntro = new SpannableString(
				"类型   \u25BC");
		sposIntro.setSpan(new RelativeSizeSpan(0.6f), 5, 6,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		SpannableString stimeIntro = new SpannableString(
				"时间   \u25BC");
		stimeIntro.setSpan(new RelativeSizeSpan(0.6f), 5, 6,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		SpannableString sareaIntro = new SpannableString(
				"地区   \u25BC");
		sareaIntro.setSpan(new RelativeSizeSpan(0.6f), 5, 6,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// All six tabs are first set to the unselected style, so a tab highlighted earlier is
		// cleared.
		timeTv.setBackgroundResource(R.drawable.tb_common_no_select_corner);
		areaTv.setBackgroundResource(R.drawable.tb_common_no_select_corner);
		typeTv.setBackgroundResource(R.drawable.tb_common_no_select_corner);
		typeTv.setText(sposIntro);
		timeTv.setText(stimeIntro);
		areaTv.setText(sareaIntro);
		typeTv.setTextColor(getResources().getColor(
				R.color.list_text_blue));
		timeTv.setTextColor(getResources().getColor(
				R.color.list_text_blue));
		areaTv.setTextColor(getResources().getColor(
				R.color.list_text_blue));

		timeTv2.setBackgroundResource(R.drawable.tb_common_no_select_corner);
		areaTv2.setBackgroundResource(R.drawable.tb_common_no_select_corner);
		typeTv2.setBackgroundResource(R.drawable.tb_common_no_select_corner);
		typeTv2.setText(sposIntro);
		timeTv2.setText(stimeIntro);
		areaTv2.setText(sareaIntro);
		typeTv2.setTextColor(getResources().getColor(
				R.color.list_text_blue));
		timeTv2.setTextColor(getResources().getColor(
				R.color.list_text_blue));
		areaTv2.setTextColor(getResources().getColor(
				R.color.list_text_blue));

		// The tab pair matching tapPosition (0 type, 1 time, 2 area) then gets the selected
		// background, white text and an up arrow in both bars. A value of -1, or any other value,
		// leaves every tab unselected.
		switch (tapPosition) {
			case 0:
				typeTv.setBackgroundResource(R.drawable.tb_common_select_corner);
				sposIntro = new SpannableString(
						"类型   \u25B2");
				sposIntro.setSpan(new RelativeSizeSpan(0.6f), 5, 6,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				typeTv.setText(sposIntro);
				typeTv.setTextColor(getResources().getColor(
						R.color.white));

				typeTv2.setBackgroundResource(R.drawable.tb_common_select_corner);
				typeTv2.setText(sposIntro);
				typeTv2.setTextColor(getResources().getColor(
						R.color.white));

				break;
			case 1:
				timeTv.setBackgroundResource(R.drawable.tb_common_select_corner);
				stimeIntro = new SpannableString(
						"时间   \u25B2");
				stimeIntro.setSpan(new RelativeSizeSpan(0.6f), 5, 6,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				timeTv.setText(stimeIntro);
				timeTv.setTextColor(getResources().getColor(
						R.color.white));

				timeTv2.setBackgroundResource(R.drawable.tb_common_select_corner);
				timeTv2.setText(stimeIntro);
				timeTv2.setTextColor(getResources().getColor(
						R.color.white));

				break;
			case 2:
				areaTv.setBackgroundResource(R.drawable.tb_common_select_corner);
				sareaIntro = new SpannableString(
						"地区   \u25B2");
				sareaIntro.setSpan(new RelativeSizeSpan(0.6f), 5, 6,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				areaTv.setText(sareaIntro);
				areaTv.setTextColor(getResources().getColor(
						R.color.white));

				areaTv2.setBackgroundResource(R.drawable.tb_common_select_corner);
				areaTv2.setText(sareaIntro);
				areaTv2.setTextColor(getResources().getColor(
						R.color.white));

				break;
			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Turns a list position into a dataArray index. With two headers, tapping the first data
		// row gives 2 - 2 = 0; header and footer taps fall outside the range and are ignored.
		position -= listView.getHeaderViewsCount();
		if (position >= 0 && position < dataArray.size())
		{
			TBBussinessListModel model = dataArray.get(position);
			Intent intent = new Intent();
			intent.setClass(getActivity(), BaseWebLoader.class);
			intent.putExtra("PAGE_TITLE", "我的交易");
			// Opens the detail page in BaseWebLoader, with the fixed user type and the row's
			// MessageItemGuid passed as query parameters.
			intent.putExtra("PAGE_URL", "http://203.0.113.10/EpointTBServiceios/project.dcloud.YNZB/html/YNZB_Businwess.html?UseType="+UserType+"&MessageItemGuid="+model.MessageItemGuid);
			startActivity(intent);
		}
	}

	private void showPopupWindow()
	{
		// Dims the content behind the popup; onDismiss hides it again.
		businessAlpha.setVisibility(View.VISIBLE);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.tb_common_pop_window, null);
		ListView lv = (ListView) view.findViewById(R.id.tb_common_fiter_listView);
		TBCommonFiterAdapter locationAdapter = null;
		// Only the type and time tabs open this popup; any tapPosition other than 0 shows the time
		// choices.
		if(tapPosition == 0) {
			locationAdapter = new TBCommonFiterAdapter(getActivity(), typeNames, selectTypePosition);
		}
		else {
			locationAdapter = new TBCommonFiterAdapter(getActivity(), times, selectTimePosition);
		}

		lv.setAdapter(locationAdapter);
		// The last argument makes the popup focusable, so it takes key input while it is shown.
		final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The tapped row indexes the value array directly, so row 1 in the type list sets
				// currentType to "1". tapPosition must be read before dismiss, because onDismiss
				// resets it to -1.
				if(tapPosition == 0) {
					selectTypePosition = position;
					currentType = typeCategorys[selectTypePosition];
				}
				else {
					selectTimePosition = position;
					currentTime = timeDate.get(selectTimePosition);
				}
				popupWindow.dismiss();
				// Applies the new filter at once as a fresh search.
				searchClick();
			}
		});
		popupWindow.setTouchable(true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				businessAlpha.setVisibility(View.GONE);
				tapPosition = -1;// 重置
				resetTopView();
			}
		});

		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return false;
			}
		});

		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		// Centered over the refresh layout, full width and as tall as its rows.
		popupWindow.showAtLocation(refreshLayout, Gravity.CENTER, 0, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK applies an area; any other result keeps the current filters. The request
		// code is not checked.
		switch (resultCode) {
		case Activity.RESULT_OK:
			// getIntExtra gives 0 for an extra that is missing.
			provinceSelection = data.getIntExtra("province", 0);
			citySelection = data.getIntExtra("city", 0);
			currentArea = data.getStringExtra("area");
			searchClick();
			break;

		default:
			break;
		}
	}

	/**
	 * @Description 请求数据，我的业务
	 */

	private void getData(final Boolean isRefresh)
	{

		// Every request value is a string, so the page index and size are turned into text by
		// concatenation.
		Task_TB_GetMyBusinessList task = new Task_TB_GetMyBusinessList();
		task.UseType = UserType;
		task.DDLTypeClassifyValue = currentType;// 类型
		task.DDLXiaQuCode = currentArea;// 区域
		task.Time = currentTime;// 时间
		// Read from etKeyWord2, which the watchers keep equal to etKeyWord.
		task.KeyWord = etKeyWord2.getText().toString();
		task.Screen = "";
		task.CurrentPageIndex = "" + currentPageIndex;
		task.PageSize = "" + pageSize;
		task.refreshHandler = new BaseRequestor.RefreshHandler() {

			@Override
			public void refresh(Object obj)
			{
				// Runs on success and failure alike, so the pull spinner and the loading indicator
				// always stop.
				refreshLayout.setRefreshing(false);
				hideLoading();
				if (!MOACommonAction.checkReturn(obj, true, getActivity()))
				{
					// 本页未取到，页码退回，再滚到底部时重新请求
					if (!isRefresh)
					{
						// A failed load-more steps the page back, so the next scroll to the bottom
						// asks for the same page again. A failed refresh leaves the list as it
						// was.
						currentPageIndex--;
					}
					return;
				}
				TBBusinessModel model = TBNoticeAction.getBussinessInfo(obj);
				// Summary numbers are updated from every successful response, whether from a
				// refresh or a load-more.
				tbNumber.setText(model.BidNumber);
				zbNumber.setText(model.BidWinNumber);
				zbMoney.setText(model.BidWinMoney);
				if (isRefresh)
				{
					dataArray.clear();
					dataArray.addAll(model.listModels);

					// Fewer rows than the pages requested means the last page came back short. On
					// page 2, 20 + 13 = 33 < 40 removes the footer, while a full page keeps or
					// restores it.
					if (dataArray.size() < pageSize * currentPageIndex)
					{
						// 加载完毕
						if (listView.getFooterViewsCount() > 0)
						{
							listView.removeFooterView(footLoadView);
						}
					}
					else
					{
						if (listView.getFooterViewsCount() < 1)
						{
							listView.addFooterView(footLoadView);
						}
					}

				}
				else
				{
					// Load-more appends, so dataArray grows by one page for each successful
					// response.
					dataArray.addAll(model.listModels);

					if (dataArray.size() < pageSize * currentPageIndex)
					{
						// 加载完毕
						if (listView.getFooterViewsCount() > 0)
						{
							listView.removeFooterView(footLoadView);
						}
					}
					else
					{
						if (listView.getFooterViewsCount() < 1)
						{
							listView.addFooterView(footLoadView);
						}
					}
				}
				// The adapter shares dataArray, so this one redraw shows a replace or an append
				// alike.
				adapter.notifyDataSetChanged();
			}
		};
		task.start();
	}


	@Override
	public void onClick(View v) {
		// Both copies of each control, in the pinned bar and in the list header, share a case so
		// they behave the same.
		switch (v.getId()) {
			case R.id.tb_btSearch:
			case R.id.btSearch:
				searchClick();
				break;
			case R.id.tb_bussines_type_tv:
			case R.id.tb_bussines_type_tv_2:
				// resetTopView runs before the popup opens, so the chosen tab shows as selected
				// while the popup is up.
				tapPosition = 0;
				resetTopView();
				showPopupWindow();
				break;
			case R.id.tb_bussines_time_tv:
			case R.id.tb_bussines_time_tv_2:
				tapPosition = 1;
				resetTopView();
				showPopupWindow();
				break;
			case R.id.tb_bussines_area_tv:
			case R.id.tb_bussines_area_tv_2:
				// Area is picked in a separate screen, and the choice comes back through
				// onActivityResult.
				Intent intent = new Intent(getActivity(), TBAreaActivity.class);
				intent.putExtra("province", provinceSelection);
				intent.putExtra("city", citySelection);
				startActivityForResult(intent, 0);
				break;

			default:
				break;
		}

	}

}
