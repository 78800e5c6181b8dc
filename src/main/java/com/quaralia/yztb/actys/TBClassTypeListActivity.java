/*
 * Shows a paged list of training entries, searchable by keyword and filtered by the UseType extra,
 * and opens a tapped entry in BaseWebLoader. getData is the single fetch path. A refresh replaces
 * dataArray with page one, and that happens on first open, the search button, the keyboard search
 * action or pull-to-refresh. Scrolling to the bottom requests the next page and appends it.
 * currentPageIndex and pageSize together decide the next request and whether the footer loading
 * view stays attached.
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
import com.quaralia.yztb.actions.TBNoticeAction;
import com.quaralia.yztb.adapters.TBClassTypeAdapter;
import com.quaralia.yztb.models.TraningModel;
import com.quaralia.yztb.tasks.Task_TB_GetTrainList;
import com.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

public class TBClassTypeListActivity extends MOABaseActivity implements AbsListView
		.OnScrollListener, AdapterView.OnItemClickListener {
	@InjectView(R.id.tb_class_swipeRefreshLayout)
	SwipeRefreshLayout refreshLayout;
	@InjectView(R.id.tb_class_listview)
	SwipeMenuListView listView;
	private ListFootLoadView footLoadView;
	private List<TraningModel> dataArray;
	private TBClassTypeAdapter adapter;
	/**
	 * pageSize is both the request size and the threshold for deciding whether more pages may
	 * exist.
	 */
	private int pageSize = 20;
	private int currentPageIndex = 1;
	private String UseType;
	@InjectView(R.id.etKeyWord)
	EditText etKeyWord;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.activity_tbclass_type_list);
		getNbBar().setNBTitle(getIntent().getStringExtra("title"));
		UseType=getIntent().getStringExtra("UseType");
		// A missing UseType extra becomes "", so the request never carries null.
		UseType=UseType==null?"":UseType;
		initView();
		// Calling onClick here runs the first search with an empty keyword and shows the loading
		// indicator.
		onClick();
	}

	private void initView() {
		dataArray = new ArrayList<>();
		adapter = new TBClassTypeAdapter(this, dataArray);
		footLoadView = new ListFootLoadView(this);
		listView.addFooterView(footLoadView);
		listView.setAdapter(adapter);
		refreshLayout.setColorSchemeColors(Color.BLUE);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout
				.OnRefreshListener() {
			@Override
			public void onRefresh() {
				currentPageIndex = 1;

				getData(true);
			}
		});
		refreshLayout.setColorSchemeColors(Color.BLUE);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
		etKeyWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null &&
						event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
					onClick();
					return true;
				} else {
					return false;
				}
			}
		});
	}

	@OnClick({R.id.btSearch})
	public void onClick() {
		currentPageIndex = 1;
		showLoading();
		getData(true);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// When the scroll state changes and the last row is visible, another page is requested
		// only if the count reaches pageSize times the current page. With pageSize 20 on page 1,
		// 20 rows plus the footer give a count of 21, which is at least 20, so page 2 loads. With
		// 15 rows and no footer the count is 15, so loading stops.
		if (view.getLastVisiblePosition() == view.getCount() - 1) {
			if (view.getCount() >= pageSize * currentPageIndex) {
				currentPageIndex++;
				getData(false);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int
			totalItemCount) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//点击底部加载视图时没有对应的数据
		if (position >= dataArray.size()) {
			return;
		}
		TraningModel model = dataArray.get(position);
		String title=getIntent().getStringExtra("title");
		Intent intent =new Intent();
		intent.setClass(this, BaseWebLoader.class);
		intent.putExtra("PAGE_TITLE", title);
		// The page address carries the entry's UseType and MessageItemGuid as query parameters,
		// and the title extra is reused as the page title.
		intent.putExtra("PAGE_URL", "http://203.0.113.68/TBServiceios/project.dcloud.YNZB/html/YNZB_Movice.html?UseType="+
				model.UseType+"&MessageItemGuid="+model.MessageItemGuid );
		startActivity(intent);
	}

	private void getData(final Boolean isRefresh) {
		Task_TB_GetTrainList task = new Task_TB_GetTrainList();
		task.UseType=UseType;
		task.KeyWord = etKeyWord.getText().toString();
		// Paging values are sent as strings, and page indices start at 1.
		task.CurrentPageIndex = "" +currentPageIndex;
		task.PageSize = "" + pageSize;
		task.refreshHandler = new BaseRequestor.RefreshHandler() {

			@Override
			public void refresh(Object result) {
				// Both indicators are cleared before the result is checked, so they stop even when
				// the request fails.
				refreshLayout.setRefreshing(false);
				hideLoading();
				if (MOACommonAction.checkReturn(result, true, TBClassTypeListActivity
						.this.getActivity())) {
					if (isRefresh) {
						dataArray.clear();
						dataArray.addAll(TBNoticeAction.getTrainList(result));
						// Fewer rows than pageSize × currentPageIndex means the last page came
						// back short, so the footer is removed; otherwise the footer is added back
						// if it is absent. For example, page 2 returning 7 rows after 20 gives 27,
						// which is below 40, so the footer is removed.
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
						dataArray.addAll(TBNoticeAction.getTrainList(result));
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
