/*
 * Lists the downloadable files of one record, identified by the RowGuid and BiaoDuanGuid extras,
 * and opens the one the user taps. getData fetches the list once through Task_TB_GetZBFile. A tap
 * first runs Task_TB_GetZBFileBefore, then opens a copy already on disk or starts a download
 * through TBDownLoadAction. The activity is the download manager's listener, so onFinish opens the
 * saved file and onError shows a toast, both on the UI thread; onDestroy hands the listener slot
 * over to CLOSED_LISTENER.
 */
package com.quaralia.yztb.actys;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.InjectView;

import com.quaralia.frame.R;
import com.quaralia.frame.core.download.FrmDownLoadListener;
import com.quaralia.frame.core.io.FileOpenUtil;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.frame.core.utils.ToastUtil;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.mobileoa.actys.MOADownloadAttachManagerActivity;
import com.quaralia.yztb.actions.TBAttachAction;
import com.quaralia.yztb.actions.TBDownLoadAction;
import com.quaralia.yztb.adapters.TBAttachAdapter;
import com.quaralia.yztb.models.TBFileModel;
import com.quaralia.yztb.tasks.Task_TB_GetZBFile;
import com.quaralia.yztb.tasks.Task_TB_GetZBFileBefore;

import java.util.ArrayList;
import java.util.List;

public class TBAttachListActivity extends MOABaseActivity implements AdapterView.OnItemClickListener, FrmDownLoadListener {
    @InjectView(R.id.tb_attach_listview)
    ListView listview;

    private TBAttachAdapter adapter;

    private List<TBFileModel> dataArray;

    private TBDownLoadAction downLoadAction;

    private String RowGuid;

    private String BiaoDuanGuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_tbattach_list);
        // The title extra must be present. "01" picks the first title and any other value picks
        // the second; the same value goes to the list task as its type.
        getNbBar().setNBTitle(getIntent().getStringExtra("title").equals("01") ? "资审文件下载" : "招标文件下载");
        downLoadAction = new TBDownLoadAction(this);
        downLoadAction.downLoadManager.setDwonLoadListener(this);
        RowGuid = getIntent().getStringExtra("RowGuid");
        // Missing guids become empty strings before they are copied into both tasks.
        RowGuid = RowGuid == null ? "" : RowGuid;
        BiaoDuanGuid = getIntent().getStringExtra("BiaoDuanGuid");
        BiaoDuanGuid = BiaoDuanGuid == null ? "" : BiaoDuanGuid;
        listview.setOnItemClickListener(this);
        dataArray = new ArrayList<>();
        adapter = new TBAttachAdapter(this, dataArray);
        listview.setAdapter(adapter);
        getData();
    }

    private void getData() {
        showLoading();
        Task_TB_GetZBFile task = new Task_TB_GetZBFile();
        task.BiaoDuanGuid = BiaoDuanGuid;
        task.RowGuid = RowGuid;
        task.type = getIntent().getStringExtra("title");
        task.refreshHandler = new BaseRequestor.RefreshHandler() {
            @Override
            public void refresh(Object object) {
                hideLoading();
                if (MOACommonAction.checkReturn(object, true, getActivity())) {
                    // Rows are appended to the list the adapter already holds, so
                    // notifyDataSetChanged is enough to show them.
                    dataArray.addAll(TBAttachAction.getFileList(object));
                    adapter.notifyDataSetChanged();
                }
            }
        };
        task.start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final TBFileModel model = dataArray.get(position);
        showLoading();
        Task_TB_GetZBFileBefore task = new Task_TB_GetZBFileBefore();
        task.BiaoDuanGuid = BiaoDuanGuid;
        task.AttachGuid = model.AttachGuid;
        task.RowGuid = RowGuid;
        task.refreshHandler = new BaseRequestor.RefreshHandler() {
            @Override
            public void refresh(Object object) {
                // A rejected check ends the tap with the loading indicator hidden and nothing
                // opened.
                if (!MOACommonAction.checkReturn(object, true, getActivity())) {
                    hideLoading();
                    return;
                }
                // A file already saved under this name and AttachGuid is opened directly instead
                // of being downloaded again.
                if (downLoadAction.fileIsExists(model.FileName, model.AttachGuid)) {
                    hideLoading();
                    FileOpenUtil.doOpenFile(TBAttachListActivity.this, downLoadAction.getFilePath(model.FileName, model.AttachGuid));
                } else {
                    // The loading indicator stays up here; onFinish or onError hides it when the
                    // download ends.
                    downLoadAction.download(model.FileAddress, model.FileName, model.AttachGuid, false);
                }
            }
        };
        task.start();
    }

    @Override
    protected void onDestroy() {
        // From here on the manager reports to CLOSED_LISTENER instead of to this finished
        // activity.
        downLoadAction.downLoadManager.setDwonLoadListener(MOADownloadAttachManagerActivity.CLOSED_LISTENER);
        super.onDestroy();
    }

    /**
     * Start, pause and progress reports are ignored; only onFinish and onError change the screen.
     */
    @Override
    public void onStart(long id, int state) {

    }

    @Override
    public void onFinish(long taskId, final String savePath) {
        // Every finished download is opened right away (on the UI thread: this runs on the download thread).
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                FileOpenUtil.doOpenFile(TBAttachListActivity.this, savePath);
            }
        });
    }

    @Override
    public void onPanse(long taskId) {

    }

    @Override
    public void onError(long taskId, String msg) {
        // As in onFinish, the UI work is posted to the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                ToastUtil.toastShort(TBAttachListActivity.this, "下载文件失败");
            }
        });
    }

    @Override
    public void onPercent(long id, int percent, int speed) {

    }
}
