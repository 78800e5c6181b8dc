/*
 * Shows the downloaded attachments of one category, given by the "type" intent extra, and lets the
 * user narrow the list by file kind with six tabs. A sliding indicator moves under the chosen tab.
 * Each tab click reloads the shared data list from MOADownLoadAction and tells the adapter to
 * redraw. Tapping a row either opens the file or returns its local path to the caller. Each row's
 * action button opens a sheet with delete, open, rename and clear-list; the row's model is stored
 * in a field between the button tap and the sheet choice.
 */
package com.quaralia.mobileoa.actys;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.quaralia.custom.ActionSheet;
import com.quaralia.frame.R;
import com.quaralia.frame.core.download.FrmDownLoadModel;
import com.quaralia.frame.core.io.FileOpenUtil;
import com.quaralia.frame.core.io.IOHelp;
import com.quaralia.mobileoa.action.MOADownLoadAction;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class MOADownloadAttachListActivity extends MOABaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener, ActionSheet.MenuItemClickListener{

    @InjectView(R.id.moa_attach_manager_list_all)
    LinearLayout allLayout;
    @InjectView(R.id.moa_attach_manager_list_doc)
    LinearLayout docLayout;
    @InjectView(R.id.moa_attach_manager_list_photo)
    LinearLayout photoLayout;
    @InjectView(R.id.moa_attach_manager_list_music)
    LinearLayout musicLayout;
    @InjectView(R.id.moa_attach_manager_list_video)
    LinearLayout videoLayout;
    @InjectView(R.id.moa_attach_manager_list_other)
    LinearLayout otherLayout;
    @InjectView(R.id.moa_attach_manager_listview)
    ListView listView;

    @InjectView(R.id.moa_attach_manager_finish_line_all)
    LinearLayout line;
    @InjectView(R.id.moa_attach_manager_finish_line_doc)
    LinearLayout docLine;
    @InjectView(R.id.moa_attach_manager_finish_line_photo)
    LinearLayout photoLine;
    @InjectView(R.id.moa_attach_manager_finish_line_music)
    LinearLayout musicLine;
    @InjectView(R.id.moa_attach_manager_finish_line_video)
    LinearLayout videoLine;
    @InjectView(R.id.moa_attach_manager_finish_line_other)
    LinearLayout otherLine;

    String currentType;
    String currentFileType;

    AttacthDownloadAdapter adapter;

    MOADownLoadAction downLoadAction;

    ArrayList<FrmDownLoadModel> data;
    FrmDownLoadModel selectDownladModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The injected view fields are used on the following lines, so they must already be bound
        // once setLayout returns.
        setLayout(R.layout.moa_attach_manager_list);
        setTheme(R.style.ActionSheetStyleIOS7);
        allLayout.setOnClickListener(this);
        docLayout.setOnClickListener(this);
        photoLayout.setOnClickListener(this);
        musicLayout.setOnClickListener(this);
        videoLayout.setOnClickListener(this);
        otherLayout.setOnClickListener(this);
        // currentType stays fixed for the life of the screen. An empty currentFileType means no
        // file-kind filter; the reload branches below test for exactly that.
        currentType = getIntent().getStringExtra("type");
        currentFileType = "";
        downLoadAction = new MOADownLoadAction(this);

        initViews();
        // initViews sets up click handling on the list and initData fills it; both need
        // downLoadAction, which is created just above.
        initData();
    }

    void initViews()
    {
        listView.setOnItemClickListener(this);
    }

    void initData()
    {
        // The adapter reads the data field directly each time it is asked for rows, so replacing
        // data and calling notifyDataSetChanged is enough to refresh the list.
        adapter = new AttacthDownloadAdapter();
        data = downLoadAction.getDownloadListByType(currentType);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        // The "all" tab clears the filter and loads every record of currentType. The other tabs
        // share the filtered reload further down.
        if(view==allLayout)
        {
            currentFileType = "";
            data = downLoadAction.getDownloadListByType(currentType);
            adapter.notifyDataSetChanged();
            startAnimToLayout(line);
        }
        else
        {
            if(view==docLayout)
            {
                currentFileType = "FILE_TYPE_OFFICE";
                startAnimToLayout(docLine);
            }
            else if(view==photoLayout)
            {
                currentFileType = "FILE_TYPE_PHOTO";
                startAnimToLayout(photoLine);
            }
            else if(view==musicLayout)
            {
                currentFileType = "FILE_TYPE_MUSIC";
                startAnimToLayout(musicLine);
            }
            else if(view==videoLayout)
            {
                currentFileType = "FILE_TYPE_VIDEO";
                startAnimToLayout(videoLine);
            }
            else if(view == otherLayout)
            {
                currentFileType = "FILE_TYPE_OTHER";
                startAnimToLayout(otherLine);
            }
            // If the clicked view matched none of the tabs, currentFileType keeps its last value
            // and the list is reloaded with that same filter.
            data = downLoadAction.getDownloadListByTypeAndFileType(currentType, currentFileType);
            adapter.notifyDataSetChanged();

        }
    }
    /**
     * Slides the indicator line horizontally to the position of the target strip over 200 ms. The
     * start value is line.getX(), which is the view's left edge plus its current translation.
     */
    void startAnimToLayout(LinearLayout toLine)
    {
        // Choosing the "all" strip sends the translation back to 0, its resting place. Any other
        // strip uses that strip's x as the end value; for example, a docLine at x=120 makes the
        // indicator's translationX end at 120.
        if(line==toLine)
        {
            ObjectAnimator anim = ObjectAnimator.ofFloat(line, "translationX", line.getX(), 0);
            AnimatorSet set=new AnimatorSet();
            set.setDuration(200);
            set.playTogether(anim);
            set.start();
        }
        else
        {
            ObjectAnimator anim = ObjectAnimator.ofFloat(line, "translationX", line.getX(), toLine.getX());
            AnimatorSet set=new AnimatorSet();
            set.setDuration(200);
            set.playTogether(anim);
            set.start();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FrmDownLoadModel m = data.get(position);
        // TextUtils.isEmpty is true for both a missing and an empty "from" extra, so a plain
        // launch opens the file. Any non-empty value switches the screen to returning a result.
        if( TextUtils.isEmpty(getIntent().getStringExtra("from")))
        {
            FileOpenUtil.doOpenFile(this, m.LocalPath);
        }
        else  //返回所选文件的路径
        {
            // The result carries the tapped record's LocalPath under "localPath" with RESULT_OK,
            // and the screen closes.
            Intent intent = new Intent(this, MOADownloadAttachManagerActivity.class);
            intent.putExtra("localPath", m.LocalPath);
            setResult(Activity.RESULT_OK, intent);
            finish();

        }
    }

    /**
     * Turns each FrmDownLoadModel in the activity's data list into one row. Because it reads the
     * data field live, data must not be null while the list is displayed.
     */
    public class AttacthDownloadAdapter extends BaseAdapter
    {

        @Override
        public int getCount() {
            return data.size();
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

            DownloadViewHodler mholder;
            // New rows are inflated once and their child views are cached in a holder stored as
            // the tag. Recycled rows reuse that holder, so every field set below has to be
            // overwritten for each position.
            if(convertView==null)
            {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.moa_download_adapter,null);
                mholder = new DownloadViewHodler();

                mholder.fileTypeIcon = (ImageView)convertView.findViewById(R.id.moa_download_adapter_filetype_icon);
                mholder.titleTv = (TextView)convertView.findViewById(R.id.moa_download_adapter_filename);
                mholder.sizeTv = (TextView)convertView.findViewById(R.id.moa_download_adapter_size);
                mholder.opBtn = (ImageView)convertView.findViewById(R.id.moa_download_adapter_status_icon);

                convertView.setTag(mholder);
            }
            else
            {
                mholder = (DownloadViewHodler)convertView.getTag();
            }
            FrmDownLoadModel m = data.get(position);
            mholder.titleTv.setText(m.Name);
            mholder.sizeTv.setText(IOHelp.getFileSize(m.FileSize));
            mholder.opBtn.setImageResource(R.drawable.moa_updown_choose_btn);
            // Storing the model on the button lets the shared click listener know which record the
            // tap came from.
            mholder.opBtn.setTag(m);
            mholder.opBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The selection is kept in a field because the sheet reports only an item
                    // index to onItemClick(int), which then acts on this model.
                    selectDownladModel = (FrmDownLoadModel)view.getTag();
                    String[] operate = new String[]{"删除","打开","重命名","清空列表"};
                    ActionSheet menuView = new ActionSheet(getActivity());
                    menuView.setCancelButtonTitle("取消");
                    menuView.addItems(operate);
                    menuView.setItemClickListener(MOADownloadAttachListActivity.this);
                    menuView.setCancelableOnTouchMenuOutside(true);
                    menuView.showMenu();

                }
            });
            // Takes the text after the last dot as the extension, e.g. "report.docx" gives "docx".
            // With no dot, lastIndexOf returns -1, so the whole name is used.
            String dotName = m.Name.substring(m.Name.lastIndexOf(".")+1);

            try
            {
                InputStream in = getResources().getAssets().open("imgRes/attachicon/ico_"+dotName+"_large@2x.png");

                Bitmap icon = BitmapFactory.decodeStream(in);
                in.close();

                mholder.fileTypeIcon.setImageBitmap(icon);
            }
            catch(IOException e)
            {
                e.printStackTrace();
                mholder.fileTypeIcon.setImageBitmap(null);
            }

            return convertView;
        }

        class DownloadViewHodler
        {
            ImageView fileTypeIcon;
            TextView titleTv;
            TextView sizeTv;
            ImageView opBtn;
        }
    }

    @Override
    public void onItemClick(int index) {
        // The index follows the order of the operate array: 0 delete, 1 open, 2 rename, 3 clear
        // list. Any other index does nothing.
        if(index==0)
        {   //删除单个附件
            // The stored record is removed first. The file on disk is deleted only if it exists,
            // so a file that is already gone does not stop the record from being removed.
            downLoadAction.delete(selectDownladModel.DownLoadId);
            File file = new File(selectDownladModel.LocalPath);
            if(file.exists())
            {
                file.delete();
            }
            // The list is reloaded with the same rule the tabs use: an empty currentFileType means
            // all records of currentType, otherwise the active file-kind filter.
            if("".equals(currentFileType))
            {
                data = downLoadAction.getDownloadListByType(currentType);
            }
            else
            {
                data = downLoadAction.getDownloadListByTypeAndFileType(currentType, currentFileType);
            }
            adapter.notifyDataSetChanged();
        }
        else if(index==1)
        {  //打开
            FileOpenUtil.doOpenFile(this,selectDownladModel.LocalPath);
        }
        else if(index==2)
        {  //重命名
            // The input box starts out holding the current name so the user can edit it in place.
            final EditText reNameET = new EditText(this);
            LinearLayout.LayoutParams layPT = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            reNameET.setLayoutParams(layPT);
            reNameET.setText(selectDownladModel.Name);
            AlertDialog.Builder reFileNameDialog = new AlertDialog.Builder(getContext());
            reFileNameDialog.setTitle("请输入新的文件名");
            reFileNameDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                    return;
                }
            })
            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                    Log.i("rename_log","name="+reNameET.getText());
                    File file = new File(selectDownladModel.LocalPath);
                    // The new path is fileDir, a slash, and the typed text. For example, fileDir
                    // "/sdcard/dl" and input "a.pdf" give "/sdcard/dl/a.pdf".
                    String newFilePath = selectDownladModel.fileDir+"/"+reNameET.getText();
                    Log.i("rename_log","newFilePath="+newFilePath);
                    boolean reFlag = file.renameTo(new File(newFilePath));
                    if(reFlag)
                    {
                        Log.i("rename_log","reName success");

                        // LocalPath and the stored name are updated only when renameTo reports
                        // success. On failure the model, the record and the list are left
                        // unchanged.
                        selectDownladModel.LocalPath=newFilePath;

                        //更新记录中的文件名
                        downLoadAction.updateDownloadFileName(reNameET.getText().toString(),selectDownladModel);

                        //重新加载数据
                        if("".equals(currentFileType))
                        {
                            data = downLoadAction.getDownloadListByType(currentType);
                        }
                        else
                        {
                            data = downLoadAction.getDownloadListByTypeAndFileType(currentType, currentFileType);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    else
                    {
                        Log.i("rename_log","reName unsuccess");
                    }
                }
            })
            .setView(reNameET);
            reFileNameDialog.show();
        }
        else if(index==3)
        {  //清空当前列表中的所有附件
            // Deletes every record and file currently shown, so with a tab filter active only that
            // file kind is cleared. data is replaced only after the loop ends.
            for(FrmDownLoadModel m : data)
            {
                downLoadAction.delete(m.DownLoadId);
                File file = new File(m.LocalPath);
                if(file.exists())
                {
                    file.delete();
                }
            }
            if("".equals(currentFileType))
            {
                data = downLoadAction.getDownloadListByType(currentType);
            }
            else
            {
                data = downLoadAction.getDownloadListByTypeAndFileType(currentType, currentFileType);
            }
            adapter.notifyDataSetChanged();
        }
    }

}
