/*
 * Shows a searchable, paged list of downloadable attachments and opens the one a user taps,
 * downloading it first when no local copy exists. Search, pull-to-refresh and scrolling to the end
 * all go through getData, whose task handler replaces the list or appends the next page and shows
 * or hides the footer loading view. currentPageIndex is the shared paging state: set to 1 before a
 * refresh, incremented before a next-page load and decremented if that load fails. A downloaded
 * file is opened from onFinish, and a failed download shows a toast from onError.
 */
package com.quaralia.yztb.actys;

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
import com.quaralia.frame.core.download.FrmDownLoadListener;
import com.quaralia.frame.core.io.FileOpenUtil;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.frame.core.utils.ToastUtil;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.mobileoa.actys.MOADownloadAttachManagerActivity;
import com.quaralia.yztb.actions.TBDownLoadAction;
import com.quaralia.yztb.actions.TBNoticeAction;
import com.quaralia.yztb.adapters.TBMaterialAdapter;
import com.quaralia.yztb.models.TraningModel;
import com.quaralia.yztb.tasks.Task_TB_GetAttachDownloadList;
import com.swipemenulistview.SwipeMenuListView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class TBCompanyMaterialActivity extends MOABaseActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, FrmDownLoadListener {
    @InjectView(R.id.etKeyWord)
    EditText etKeyWord;
    @InjectView(R.id.tb_material_listview)
    SwipeMenuListView listView;
    @InjectView(R.id.tb_material_swipeRefreshLayout)
    SwipeRefreshLayout refreshLayout;
    /**
     * pageSize is sent with every request, and pageSize × currentPageIndex is the item count a
     * full result would have; for example, page 2 at 20 per page expects 40.
     */
    private int pageSize = 20, currentPageIndex = 1;
    private List<TraningModel> dataArray;
    private TBMaterialAdapter adapter;
    private String UseType;
    private ListFootLoadView footLoadView;
    private TBDownLoadAction downLoadAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_tbcompany_material);
        getNbBar().setNBTitle("资料下载");
        // initView must run before onClick, because getData reads etKeyWord and its handler uses
        // the adapter, footer and dataArray created there.
        initView();
        onClick();
    }

    private void initView() {
        downLoadAction = new TBDownLoadAction(this);
        // Registers this activity for download callbacks so a finished download is opened from
        // onFinish; onDestroy swaps the listener out again.
        downLoadAction.downLoadManager.setDwonLoadListener(this);
        UseType = "096";
        dataArray = new ArrayList<>();
        adapter = new TBMaterialAdapter(this, dataArray);
        footLoadView = new ListFootLoadView(this);
        listView.addFooterView(footLoadView);
        listView.setAdapter(adapter);

        refreshLayout.setColorSchemeColors(Color.BLUE);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1 without the loading overlay; the task handler
                // stops the spinner.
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
        // The footer counts as a row in getCount. With 20 items plus the footer, getCount is 21 ≥
        // 20, so page 2 is requested. If page 1 returned only 15 items, the footer was removed,
        // getCount is 15 < 20 and paging stops.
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
        // The overlay stays up until the file opens here, or until onFinish or onError hides it
        // after a download.
        showLoading();
        String url = dataArray.get(i).AttachUrl;
        // The last path segment becomes the file name after URL decoding, so ".../a%20b.pdf" gives
        // "a b.pdf"; if decoding throws, the raw segment is kept.
        String[] params = url.split("/");
        if (params.length > 1){
            String fileName = params[params.length-1];
            try {
                fileName = URLDecoder.decode(fileName, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Local copies are keyed by file name plus the item's MessageItemGuid, the same pair
            // that is passed to getFilePath and download.
            if (downLoadAction.fileIsExists(fileName,dataArray.get(i).MessageItemGuid)){
                hideLoading();
                FileOpenUtil.doOpenFile(this,downLoadAction.getFilePath(fileName,dataArray.get(i).MessageItemGuid));
            }else {
                // The file opens later, in onFinish, from the path the download manager reports.
                downLoadAction.download(url,fileName,dataArray.get(i).MessageItemGuid,false);
            }
        }else {
            hideLoading();
            ToastUtil.toastShort(this,"数据存在错误");
        }
    }

    /**
     * 获取数据
     */
    private void getData(final Boolean isRefresh) {
        Task_TB_GetAttachDownloadList task = new Task_TB_GetAttachDownloadList();
        task.UseType = UseType;
        // The keyword is read when each request is built, so next-page loads use the field's
        // current text even if it changed after the search.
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
                        dataArray.addAll(TBNoticeAction.getTrainList(pResult));
                        // On refresh currentPageIndex is 1, so fewer than pageSize items means
                        // everything has arrived and the footer goes; a full page restores the
                        // footer if an earlier search removed it.
                        if (dataArray.size() < pageSize * currentPageIndex) {
                            if (listView.getFooterViewsCount() > 0) {
                                listView.removeFooterView(footLoadView);
                            }
                        } else if (listView.getFooterViewsCount() < 1) {
                            listView.addFooterView(footLoadView);
                        }
                    } else {
                        dataArray.addAll(TBNoticeAction.getTrainList(pResult));
                        // For example, on page 2 at 20 per page, 33 accumulated items (< 40)
                        // removes the footer and ends paging, while 40 keeps it for page 3.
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

    @Override
    protected void onDestroy() {
        // Points the shared download manager at the closed listener, so downloads still running
        // stop calling back into this destroyed activity.
        downLoadAction.downLoadManager.setDwonLoadListener(MOADownloadAttachManagerActivity.CLOSED_LISTENER);
        super.onDestroy();
    }

    @Override
    public void onStart(long l, int i) {

    }

    @Override
    public void onFinish(long l, final String s) {
        // s is passed to FileOpenUtil as the path of the downloaded file; called on the download thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                FileOpenUtil.doOpenFile(TBCompanyMaterialActivity.this, s);
            }
        });
    }

    @Override
    public void onPanse(long l) {

    }

    @Override
    public void onError(long l, String s) {
        // Uses the same hand-off to the main thread as onFinish, clearing the overlay from
        // onItemClick and reporting the failure.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                ToastUtil.toastShort(TBCompanyMaterialActivity.this, "下载文件失败");
            }
        });
    }

    @Override
    public void onPercent(long l, int i, int i1) {

    }
}
