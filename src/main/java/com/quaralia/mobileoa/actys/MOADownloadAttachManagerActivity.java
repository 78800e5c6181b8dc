/*
 * Shows attachments on one ListView under two tabs: the finished tab lists fixed categories that
 * open MOADownloadAttachListActivity, and the downloading tab lists records from MOADownLoadAction
 * with progress, tap to pause or resume, and long press to delete. isFinish records which adapter
 * is attached and steers the item click handlers and the underline animation. As the
 * FrmDownLoadManager listener, the activity fills two progress maps keyed by download id and posts
 * messages to the Handler, which swaps in reloaded lists and redraws. A finished download switches
 * tabs, opens its category list, then opens the file; onDestroy swaps in CLOSED_LISTENER.
 */
package com.quaralia.mobileoa.actys;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.quaralia.frame.R;
import com.quaralia.frame.core.download.FrmDownLoadListener;
import com.quaralia.frame.core.download.FrmDownLoadManager;
import com.quaralia.frame.core.download.FrmDownLoadModel;
import com.quaralia.frame.core.io.FileOpenUtil;
import com.quaralia.frame.core.io.IOHelp;
import com.quaralia.frame.core.utils.ToastUtil;
import com.quaralia.mobileoa.action.MOADownLoadAction;
import com.quaralia.mobileoa.utils.MOABaseInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class MOADownloadAttachManagerActivity extends MOABaseActivity implements FrmDownLoadListener, View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Assigned directly by MOADownloadAttachManagerActivity$$ViewInjector through the target
     * reference, so these six fields must stay non-private.
     */
    @InjectView(R.id.ll_top)
    LinearLayout llTop;
    @InjectView(R.id.moa_attach_manager_finish_tab)
    LinearLayout finishTab;
    @InjectView(R.id.moa_attach_manager_download_tab)
    LinearLayout downloadTab;
    @InjectView(R.id.moa_attach_manager_listview)
    ListView listView;
    /**
     * finishLine is the tab underline that the animations slide along translationX; finishLine1
     * only supplies its x position as the download-tab target.
     */
    @InjectView(R.id.moa_attach_manager_finish_line)
    LinearLayout finishLine;
    @InjectView(R.id.moa_attach_manager_finish_line1)
    LinearLayout finishLine1;

    /**
     * Read by AttacthDownloadAdapter on every draw and indexed by row position in onItemClick and
     * onItemLongClick; the Handler replaces the whole reference on LIST_REFRESH, and a long press
     * removes from it in place.
     */
    private ArrayList<FrmDownLoadModel> downLoadModels;//下载部分数据源

    private MOADownLoadAction downLoadAction;

    /**
     * True while AttacthAdapter is attached; the animation methods read it before it is flipped,
     * so each switch sets it only after starting the animation.
     */
    private boolean isFinish;

    /**
     * titles and iconRes are parallel arrays read by row position; initData may shorten both to
     * four, and onItemClick's switch assumes the same order of categories.
     */
    private String[] titles = {"待办", "邮件", "分类信息", "网络硬盘", "微消息"};
    private int[] iconRes = {R.drawable.moa_attacth_icon_todo, R.drawable.moa_attacth_icon_mail,
            R.drawable.moa_attacth_icon_classify, R.drawable.moa_attacth_icon_netdisk, R.drawable.moa_attacth_icon_other};

    private AttacthAdapter adapter;// 完成部分适配器
    private AttacthDownloadAdapter downloadAdapter;//下载部分适配器

    /**
     * Fallback file-type icon for download rows; stays null if the asset in initData can't be
     * opened.
     */
    private Bitmap defaultBtimap;

    /**
     * Both maps are keyed by DownLoadId so rows keep their progress text after the list is
     * reloaded from downLoadAction and row positions shift; download threads write them while
     * rows are drawn.
     */
    private ConcurrentHashMap<Long, String> idKeyAndPercentValue = new ConcurrentHashMap<Long, String>();

    private ConcurrentHashMap<Long, String> idKeyAndPercentSizeValue = new ConcurrentHashMap<Long, String>();

    final int LIST_REFRESH = 0;

    final int AMIN_DOWNLOADING = 1;

    final int AMIN_DOWNLOAD_FINISH = 2;

    final int DOWNLOAD_ERROR_TOAST = 3;

    final int OPEN_FILE = 4;

    /**
     * Download callbacks only post messages here, so the adapter is notified and views are touched
     * from the thread that owns this Handler; a LIST_REFRESH carrying a reloaded list swaps it in
     * here, right before the notify.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == LIST_REFRESH) {
                if (msg.obj != null) {
                    // onPercent posts LIST_REFRESH with no obj, so that case only redraws the
                    // current list; the other callbacks pass a freshly loaded list.
                    downLoadModels = (ArrayList<FrmDownLoadModel>) msg.obj;
                }
                downloadAdapter.notifyDataSetChanged();
            } else if (msg.what == AMIN_DOWNLOADING) {
                // Same steps as tapping a tab: attach the adapter, animate while isFinish still
                // holds the old tab, then update isFinish.
                listView.setAdapter(downloadAdapter);
                startFinishToDownloadAnim();
                isFinish = false;
            } else if (msg.what == AMIN_DOWNLOAD_FINISH) {
                listView.setAdapter(adapter);
                startDownloadToFinishAnim();
                isFinish = true;
            } else if (msg.what == DOWNLOAD_ERROR_TOAST) {
                String toastMs = (String) msg.obj;
                ToastUtil.toastShort(getContext(), toastMs);
            } else if (msg.what == OPEN_FILE) {
                FrmDownLoadModel m = (FrmDownLoadModel) msg.obj;
                // Opens the local file of the model that onFinish attached, after the category
                // list was started.
                FileOpenUtil.doOpenFile(getActivity(), m.LocalPath);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The injected views are used from the next line on, so the layout is set first.
        setLayout(R.layout.moa_attach_manager);
        getNbBar().setNBTitle("附件管理");
        finishTab.setOnClickListener(this);
        downloadTab.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // Download callbacks reach this activity from here until onDestroy replaces the listener.
        FrmDownLoadManager.getInstance(this).setDwonLoadListener(this);

        // A non-empty from extra hides the tab bar; the same value is forwarded to
        // MOADownloadAttachListActivity.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("from"))) {
            llTop.setVisibility(View.GONE);
        }
        initData();
    }

    void initData() {
        // A return of 0 drops the fifth category, so AttacthAdapter shows four rows and
        // onItemClick never sees position 4.
        if (MOABaseInfo.isWxxEnable() == 0) {
            titles = new String[]{"待办", "邮件", "分类信息", "网络硬盘"};
            iconRes = new int[]{R.drawable.moa_attacth_icon_todo, R.drawable.moa_attacth_icon_mail,
                    R.drawable.moa_attacth_icon_classify, R.drawable.moa_attacth_icon_netdisk};
        }
        try {
            InputStream in = getResources().getAssets().open("imgRes/attachicon/ico_article_large@2x.png");
            defaultBtimap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Start on the finished tab, so a delayed AMIN_DOWNLOADING slides the underline from 0 to
        // the download tab.
        isFinish = true;
        adapter = new AttacthAdapter();
        downLoadAction = new MOADownLoadAction(this);
        // downloadAdapter is built after the list exists because its getCount reads
        // downLoadModels.
        downLoadModels = downLoadAction.getDownloadList();
        downloadAdapter = new AttacthDownloadAdapter();

        boolean isDownload = getIntent().getBooleanExtra("Download", false);
        if (isDownload) {
            // The tab switch is posted 500 ms ahead through the Handler rather than done within
            // onCreate; the Download extra picks which tab.
            handler.sendEmptyMessageDelayed(AMIN_DOWNLOADING, 500);
        } else {
            handler.sendEmptyMessageDelayed(AMIN_DOWNLOAD_FINISH, 500);
        }

        // Seeds both progress maps from each record's file on disk, so rows show progress before
        // any onPercent arrives; for example, 512000 bytes on disk against FileSize "1024000"
        // stores both sizes formatted by IOHelp.getFileSize and getPercent(512000, 1024000).
        for (FrmDownLoadModel m : downLoadModels) {
            File f = new File(m.LocalPath);
            // Integer.parseInt below throws on "", so an empty FileSize is treated as zero.
            if ("".equals(m.FileSize)) {
                m.FileSize = "0";
            }
            String percentStr = IOHelp.getFileSize(f.length() + "") + "/" + IOHelp.getFileSize(m.FileSize);
            idKeyAndPercentSizeValue.put(m.DownLoadId, percentStr);
            idKeyAndPercentValue.put(m.DownLoadId, downLoadAction.getPercent((int) f.length(), Integer.parseInt(m.FileSize)));
        }
    }

    @Override
    public void onClick(View view) {
        // Tabs switch adapters as in the Handler; any other ImageView reaching here is a row's
        // status button, whose tag getView set to that row's DownLoadId.
        if (view == finishTab) {
            listView.setAdapter(adapter);
            startDownloadToFinishAnim();
            isFinish = true;
        } else if (view == downloadTab) {
            listView.setAdapter(downloadAdapter);
            startFinishToDownloadAnim();
            isFinish = false;
        } else if (view instanceof ImageView) {
            long downloadId = (Long) view.getTag();
            // The record is fetched by id from downLoadAction, not by row position, then toggled:
            // a running download is paused, and any other status is resumed.
            FrmDownLoadModel m = downLoadAction.getDownloadModelById(downloadId);
            if (m.Status == FrmDownLoadModel.DOWN_LOADING) {
                downLoadAction.pauseDownload(m.DownLoadId);
            } else {
                downLoadAction.contineDownload(downloadId);
            }
        }
    }

    /**
     * Animates only when leaving the finished tab, so tapping the already active download tab does
     * nothing visible; the underline goes from translationX 0 to finishLine1's x over 300 ms.
     */
    void startFinishToDownloadAnim() {
        if (isFinish) {
            ObjectAnimator anim = ObjectAnimator.ofFloat(finishLine, "translationX", 0, finishLine1.getX());
            AnimatorSet set = new AnimatorSet();
            set.setDuration(300);
            set.playTogether(anim);
            set.start();
        }
    }

    /**
     * Mirror of the method above; getX includes the current translation, so with a left edge of 0
     * and the underline moved to 360 it animates from 360 back to 0.
     */
    void startDownloadToFinishAnim() {
        if (!isFinish) {
            ObjectAnimator anim = ObjectAnimator.ofFloat(finishLine, "translationX", finishLine.getX(), 0);
            AnimatorSet set = new AnimatorSet();
            set.setDuration(300);
            set.playTogether(anim);
            set.start();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // On the finished tab the row position selects the category title and type sent to
        // MOADownloadAttachListActivity; positions outside 0 to 4 send neither extra.
        if (isFinish) {
            Intent intent = new Intent(this, MOADownloadAttachListActivity.class);

            switch (position) {
                case 0:
                    intent.putExtra("viewtitle", "待办");
                    intent.putExtra("type", "TODO");
                    break;
                case 1:
                    intent.putExtra("viewtitle", "邮件");
                    intent.putExtra("type", "MAIL");
                    break;
                case 2:
                    intent.putExtra("viewtitle", "分类信息");
                    intent.putExtra("type", "CLASSITFY");
                    break;
                case 3:
                    intent.putExtra("viewtitle", "网络硬盘");
                    intent.putExtra("type", "NETDISK");
                    break;
                case 4:
                    intent.putExtra("viewtitle", "微消息");
                    intent.putExtra("type", "IM");
                    break;
            }
            intent.putExtra("from", getIntent().getStringExtra("from"));
            // Request code 0; onActivityResult only passes the result to the superclass.
            startActivityForResult(intent, 0);
        } else {
            // On the downloading tab the row toggles its download like the status button, but
            // reads the status from downLoadModels rather than fetching by id.
            FrmDownLoadModel m = downLoadModels.get(position);
            if (m.Status == FrmDownLoadModel.DOWN_LOADING) {
                downLoadAction.pauseDownload(m.DownLoadId);
            } else {
                downLoadAction.contineDownload(m.DownLoadId);
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Acts only on the downloading tab: deletes the local file and the record, pauses the
        // download, drops it from the shown list and redraws; entries in the two progress maps
        // stay. Returning true consumes the press on either tab, so no item click follows it.
        if (!isFinish) {
            FrmDownLoadModel m = downLoadModels.get(i);
            File delFile = new File(m.LocalPath);
            delFile.delete();
            downLoadAction.delete(m.DownLoadId);
            downLoadAction.pauseDownload(m.DownLoadId);
            downLoadModels.remove(m);
            downloadAdapter.notifyDataSetChanged();
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Takes a closed screen's place as the download listener, so the manager no longer holds it;
     * the download threads record a download's status only while some listener is set.
     */
    public static final FrmDownLoadListener CLOSED_LISTENER = new FrmDownLoadListener() {
        public void onStart(long downloadId, int totalSize) {
        }

        public void onPanse(long downloadId) {
        }

        public void onFinish(long downloadId, String LocalFileName) {
        }

        public void onError(long downloadId, String errinfo) {
        }

        public void onPercent(long downloadId, int downloadedSize, int totalSize) {
        }
    };

    @Override
    protected void onDestroy() {
        // The static listener holds no reference to this activity, and it is set before
        // super.onDestroy.
        FrmDownLoadManager.getInstance(this).setDwonLoadListener(CLOSED_LISTENER);
        super.onDestroy();
    }

    @Override
    public void onFinish(long downloadId, String localPath) {
        // The three delayed messages run in this order: the reloaded list at 300 ms, the switch to
        // the finished tab at 500 ms, then OPEN_FILE, also at 500 ms but queued later.
        handler.sendMessageDelayed(handler.obtainMessage(LIST_REFRESH, downLoadAction.getDownloadList()), 300);
        handler.sendEmptyMessageDelayed(AMIN_DOWNLOAD_FINISH, 500);

        // The title stays empty when Type matches none of the five known types; the type itself is
        // forwarded unchanged.
        FrmDownLoadModel m = downLoadAction.getDownloadModelById(downloadId);

        final Intent intent = new Intent(this, MOADownloadAttachListActivity.class);
        String title = "";
        if ("TODO".equals(m.Type)) {
            title = "待办";
        } else if ("MAIL".equals(m.Type)) {
            title = "邮件";
        } else if ("CLASSITFY".equals(m.Type)) {
            title = "分类信息";
        } else if ("NETDISK".equals(m.Type)) {
            title = "网络硬盘";
        } else if ("IM".equals(m.Type)) {
            title = "微消息";
        }
        intent.putExtra("viewtitle", title);
        intent.putExtra("type", m.Type);
        // Started from the UI thread: starting an activity walks this screen's views.
        runOnUiThread(new Runnable() {
            public void run() {
                startActivity(intent);
            }
        });

        // Queued 500 ms out, so the file is opened after the category list activity has been
        // started.
        Message msg = new Message();
        msg.obj = m;
        msg.what = OPEN_FILE;
        handler.sendMessageDelayed(msg, 500);
    }

    @Override
    public void onStart(long downloadId, int fileSize) {
        // A start reloads the whole list and hands it to the Handler to swap in; fileSize is not
        // used here.
        handler.sendMessage(handler.obtainMessage(LIST_REFRESH, downLoadAction.getDownloadList()));
    }

    @Override
    public void onPanse(long downloadId) {
        // Same reload as onStart, so the row picks up the paused status on redraw.
        handler.sendMessage(handler.obtainMessage(LIST_REFRESH, downLoadAction.getDownloadList()));
    }

    @Override
    public void onError(long downloadId, String errorMsg) {
        // Both messages are sent at once and run in order: the toast with the error text, then the
        // reloaded list.
        Message msg = new Message();
        msg.obj = errorMsg;
        msg.what = DOWNLOAD_ERROR_TOAST;
        handler.sendMessage(msg);
        handler.sendMessage(handler.obtainMessage(LIST_REFRESH, downLoadAction.getDownloadList()));
    }

    @Override
    public void onPercent(long downloadId, int downLoadSize, int fileSize) {
        // Progress strings are built on the calling thread and stored by id; for example, 1048576
        // of 4194304 bytes stores both sizes formatted by IOHelp.getFileSize and
        // getPercent(1048576, 4194304), then a bare LIST_REFRESH redraws.
        String percentStr = IOHelp.getFileSize(downLoadSize + "") + "/" + IOHelp.getFileSize(fileSize + "");
        idKeyAndPercentSizeValue.put(downloadId, percentStr);
        idKeyAndPercentValue.put(downloadId, downLoadAction.getPercent(downLoadSize, fileSize));
        handler.sendEmptyMessage(LIST_REFRESH);
    }

    /**
     * 下载列表适配器
     */
    public class AttacthDownloadAdapter extends BaseAdapter {

        /**
         * Reads the field at call time, so a list swapped in by the Handler is picked up on the
         * next notify.
         */
        @Override
        public int getCount() {
            return downLoadModels.size();
        }

        /**
         * Returns the position itself, not the record; callers index downLoadModels directly.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DownloadViewHodler mholder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.moa_download_adapter, null);
                mholder = new DownloadViewHodler();
                mholder.fileTypeIcon = (ImageView) convertView.findViewById(R.id.moa_download_adapter_filetype_icon);
                mholder.titleTv = (TextView) convertView.findViewById(R.id.moa_download_adapter_filename);
                mholder.sizeTv = (TextView) convertView.findViewById(R.id.moa_download_adapter_size);
                mholder.percentTv = (TextView) convertView.findViewById(R.id.moa_download_adapter_percent);
                mholder.statusBtn = (ImageView) convertView.findViewById(R.id.moa_download_adapter_status_icon);
                convertView.setTag(mholder);
            } else {
                mholder = (DownloadViewHodler) convertView.getTag();
            }

            // A row beyond the current list size is returned as is, keeping whatever it last
            // showed.
            if (position < downLoadModels.size()) {
                FrmDownLoadModel m = downLoadModels.get(position);
                mholder.statusBtn.setTag(m.DownLoadId);
                mholder.statusBtn.setOnClickListener(MOADownloadAttachManagerActivity.this);

                // DOWN_LOADING shows the start icon, DOWN_WAIT the wait icon, and every other
                // status the stop icon.
                if (m.Status == FrmDownLoadModel.DOWN_LOADING) {
                    mholder.statusBtn.setImageResource(R.drawable.moa_download_start);
                } else if (m.Status == FrmDownLoadModel.DOWN_WAIT) {
                    mholder.statusBtn.setImageResource(R.drawable.moa_download_wait);
                } else {
                    mholder.statusBtn.setImageResource(R.drawable.moa_download_stop);
                }
                mholder.titleTv.setText(m.Name);

                String percentSizeStr = idKeyAndPercentSizeValue.get(m.DownLoadId);
                mholder.sizeTv.setText(percentSizeStr == null ? "" : percentSizeStr);

                String percentStr = idKeyAndPercentValue.get(m.DownLoadId);
                // The percent sign is appended even with no stored value, so such a row shows "%"
                // alone.
                mholder.percentTv.setText((percentStr == null ? "" : percentStr) + "%");

                // The text after the last dot picks an asset icon; a name without a dot uses the
                // whole name. A missing or undecodable asset falls back to defaultBtimap.
                String dotName = m.Name.substring(m.Name.lastIndexOf(".") + 1);
                try {
                    InputStream in = getResources().getAssets().open("imgRes/attachicon/ico_" + dotName + "_large@2x.png");
                    Bitmap icon = BitmapFactory.decodeStream(in);
                    in.close();
                    if (icon == null) {
                        icon = defaultBtimap;
                    }
                    mholder.fileTypeIcon.setImageBitmap(icon);
                } catch (IOException e) {
                    e.printStackTrace();
                    mholder.fileTypeIcon.setImageBitmap(defaultBtimap);
                }
            }
            return convertView;
        }

        /**
         * Holds the five row views found once per inflated row, so recycled rows skip
         * findViewById.
         */
        public class DownloadViewHodler {
            ImageView fileTypeIcon;
            TextView titleTv;
            TextView sizeTv;
            TextView percentTv;
            ImageView statusBtn;
        }
    }

    /**
     * 已完成适配器
     */
    public class AttacthAdapter extends BaseAdapter {

        /**
         * Row count follows titles, so iconRes must be at least as long.
         */
        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHodler mholder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.moa_netdisk_rootfolder_adapter, null);
                mholder = new ViewHodler();
                mholder.iv = (ImageView) convertView.findViewById(R.id.iv);
                mholder.tv = (TextView) convertView.findViewById(R.id.tvName);
                convertView.setTag(mholder);
            } else {
                mholder = (ViewHodler) convertView.getTag();
            }

            // The same position indexes both arrays and matches the case numbers in onItemClick.
            String title = titles[position];
            mholder.tv.setText(title);
            mholder.iv.setImageResource(iconRes[position]);
            return convertView;
        }

        class ViewHodler {
            ImageView iv;
            TextView tv;
        }
    }
}
