/*
 * Shows the user's profile (photo, name, sex, area) and sends edits back to the server. A fetch
 * started in onCreate fills the views and the model and caches the photo URL and name in the
 * config store; onResume redraws those two from the cache. Name, sex and area edits go through
 * updateInfo, which reads the name and sex views plus the model's area id. A photo taken by the
 * camera, or picked from the gallery and then cropped, is saved to a file, Base64-encoded and
 * uploaded. Every successful update or upload calls getData again so views, model and cache match
 * the server. The sheetPostion field, set on each row click, tells the menu callback and the
 * result handler which row started them.
 */
package com.quaralia.yztb.actys;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.quaralia.custom.ActionSheet;
import com.quaralia.frame.R;
import com.quaralia.frame.action.FrmAction;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.frame.core.utils.ToastUtil;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.yztb.actions.TBCommonAction;
import com.quaralia.yztb.actions.TBMyAction;
import com.quaralia.yztb.models.TBMyZlModel;
import com.quaralia.yztb.tasks.Task_TB_MyZL;
import com.quaralia.yztb.tasks.Task_TB_UpdateMyZL;
import com.quaralia.yztb.tasks.Task_TB_UploadImage;
import com.quaralia.yztb.utils.FileUtils;
import com.makeramen.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;

public class TBMyInformationActivity extends MOABaseActivity implements ActionSheet.MenuItemClickListener {
    /**
     * These three codes cover the photo flows only; the area picker is started with request code 0
     * and its result is recognised through sheetPostion instead.
     */
    private static final int TAKE_PICTURE = 1001;
    private static final int OpenPhoto_REQUESTCODE = 1002;
    private static final int SetPhotoZoomRequestCode = 1003;//裁剪后返回的请求码
    @InjectView(R.id.tb_my_round_img)
    RoundedImageView roundImg;
    @InjectView(R.id.tb_my_name)
    TextView myName;
    @InjectView(R.id.tb_my_sex)
    TextView mySex;
    @InjectView(R.id.tb_my_area)
    TextView myArea;
    /**
     * 0 means the photo menu is showing, 1 the sex menu, 2 the area picker; onItemClick and
     * onActivityResult branch on it.
     */
    private int sheetPostion;
    /**
     * File path of the last saved photo bitmap; changePhoto encodes this file, or sends an empty
     * image while it is still empty.
     */
    private String headPath = "";
    private String fileName = "";
    private DisplayImageOptions options;
    /**
     * Stays null until the first fetch succeeds. Before then the area click opens the picker with
     * no area and the area result starts an empty model.
     */
    private TBMyZlModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_tbmy_information);
        getActivity().setTheme(R.style.ActionSheetStyleIOS7);
        getNbBar().setNBTitle("我的资料");
        // Options shared by every displayImage call here, with tb_logo as the drawable passed for
        // the placeholder slot.
        options = FrmAction.getImageLoaderOptions(0, R.drawable.tb_logo, true, true);
        getData();
    }

    /**
     * Replaces the model on each successful fetch; a failed fetch leaves the model, views and
     * cached config values as they were.
     */
    private void getData() {
        showLoading();
        Task_TB_MyZL task = new Task_TB_MyZL();
        task.refreshHandler = new BaseRequestor.RefreshHandler() {
            @Override
            public void refresh(Object result) {
                hideLoading();
                if (!MOACommonAction.checkReturn(result, true, getActivity())) {
                    return;
                }
                model = TBMyAction.getInfo(result);
                ImageLoader.getInstance().displayImage(model.PhotoUrl, roundImg, options);
                myName.setText(model.Name);
                mySex.setText(model.Sex);
                myArea.setText(model.Area);
                // Cached so onResume can show the photo and name before this fetch returns, for
                // example on the next visit.
                FrmDBService.setConfigValue("TB_KEY_PhotoUrl", model.PhotoUrl);
                FrmDBService.setConfigValue("TB_KEY_DisplayName", model.Name);
            }
        };
        task.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the first frame shows values cached by an
        // earlier fetch until getData's callback overwrites them.
        ImageLoader.getInstance().displayImage(FrmDBService.getConfigValue("TB_KEY_PhotoUrl"), roundImg, options);
        myName.setText(FrmDBService.getConfigValue("TB_KEY_DisplayName"));
    }

    @OnClick({R.id.tb_my_round_img_ll, R.id.tb_my_name_ll, R.id.tb_my_sex_ll, R.id.tb_my_area_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tb_my_round_img_ll:
                sheetPostion = 0;
                ActionSheet menuView = new ActionSheet(getActivity());
                menuView.setCancelButtonTitle("取消");
                menuView.addItems("拍照", "本地相册");
                menuView.setItemClickListener(this);
                menuView.setCancelableOnTouchMenuOutside(true);
                menuView.showMenu();
                break;
            // The new name is written into myName before updateInfo runs, because updateInfo reads
            // the name from that view rather than from the model.
            case R.id.tb_my_name_ll:
                final EditText inputServer = new EditText(this);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("修改名字").setView(inputServer).setNegativeButton("取消", null);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // When checkEmpty rejects the typed text the dialog shows a toast and
                        // nothing is sent.
                        if (!TBCommonAction.checkEmpty(inputServer.getText().toString())) {
                            ToastUtil.toastShort(getActivity(), "名字不能为空");
                            return;
                        }
                        myName.setText(inputServer.getText().toString());
                        updateInfo();
                    }
                });
                builder.show();
                break;
            case R.id.tb_my_sex_ll:
                sheetPostion = 1;
                ActionSheet sexMenuView = new ActionSheet(getActivity());
                sexMenuView.setCancelButtonTitle("取消");
                sexMenuView.addItems("男", "女");
                sexMenuView.setItemClickListener(this);
                sexMenuView.setCancelableOnTouchMenuOutside(true);
                sexMenuView.showMenu();
                break;
            case R.id.tb_my_area_ll:
                sheetPostion = 2;
                Intent intent = new Intent();
                intent.setClass(getActivity(), TBAreaActivity.class);
                // Passes the current area id so the picker can start from it, or an empty string
                // while the first fetch has not filled the model.
                intent.putExtra("code", model == null ? "" : model.AreaID);
                startActivityForResult(intent, 0);
                break;
        }
    }

    @Override
    public void onItemClick(int itemPosition) {
        // Both menus share this callback; sheetPostion records which one was opened.
        if (sheetPostion == 0) {
            switch (itemPosition) {
                case 0:
                    photo();
                    break;
                case 1:
                    openpic();
                    break;
                default:
                    break;
            }

        } else {
            // This branch serves the sex menu; the text is set first because updateInfo sends
            // whatever mySex shows. Positions other than 0 and 1 do nothing.
            switch (itemPosition) {
                case 0:
                    mySex.setText("男");
                    updateInfo();
                    break;
                case 1:
                    mySex.setText("女");
                    updateInfo();
                    break;
            }

        }
    }

    /**
     * 打开相册
     */
    private void openpic() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(intent, OpenPhoto_REQUESTCODE);

    }

    /**
     * 拍照
     */
    public void photo() {
        Intent openCameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The area picker is matched by sheetPostion rather than request code; its request code 0
        // then falls through the switch below to the default case. A non-OK result leaves the area
        // unchanged.
        if (sheetPostion == 2) {
            switch (resultCode) {
                case RESULT_OK:
                    // The picker can return before the first fetch succeeds, so an empty model is
                    // created to hold the chosen area id for updateInfo.
                    if (model == null) {
                        model = new TBMyZlModel();
                    }
                    model.AreaID = data.getStringExtra("area");
                    model.Area = data.getStringExtra("areaName");
                    myArea.setText(model.Area);
                    updateInfo();
                    break;
                default:
                    break;

            }
        }
        switch (requestCode) {
            case TAKE_PICTURE:
                if (resultCode == RESULT_OK) {
                    // A millisecond timestamp gives each saved photo a distinct file name, such as
                    // one per shot.
                    fileName = String.valueOf(System.currentTimeMillis());
                    // Without an output URI the camera returns only a small bitmap under the
                    // "data" extra, which is what gets saved and uploaded.
                    Bitmap bm = (Bitmap) data.getExtras().get("data");
                    String imageUrl = FileUtils.saveBitmap(bm, fileName);
                    roundImg.setImageBitmap(bm);
                    headPath = imageUrl;
                    // Exceptions from reading or encoding the saved file surface here and become a
                    // toast, leaving the new bitmap shown locally.
                    try {
                        changePhoto();
                    } catch (Exception e) {
                        ToastUtil.toastShort(getActivity(), "图像存在问题!");
                        e.printStackTrace();
                    }
                }
                break;
            case OpenPhoto_REQUESTCODE:
                // Null data means the gallery pick was cancelled; otherwise the chosen image goes
                // to the crop step, whose result returns under SetPhotoZoomRequestCode.
                if (data != null)
                    startPhotoZoom(data.getData());
                break;
            case SetPhotoZoomRequestCode:
                // The cropped image arrives inline as a bitmap because the crop request asked for
                // return-data.
                if (data != null) {
                    Bitmap bm = (Bitmap) data.getExtras().get("data");
                    fileName = String.valueOf(System.currentTimeMillis());
                    String imageUrl = FileUtils.saveBitmap(bm, fileName);
                    roundImg.setImageBitmap(bm);
                    headPath = imageUrl;
                    try {
                        changePhoto();
                    } catch (Exception e) {
                        ToastUtil.toastShort(getActivity(), "图像存在问题!");
                        e.printStackTrace();
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * 裁剪图片方法实现
     */
    public void startPhotoZoom(Uri uri) {

        // Asks the crop activity for a square 1:1 crop scaled to 150 by 150 pixels and returned as
        // a bitmap in the result's "data" extra rather than written to a file.
        Intent intent = new Intent();
        intent.setAction("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("scale", true);// 去黑边
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true);

        startActivityForResult(intent, SetPhotoZoomRequestCode);
    }

    /**
     * Reads the whole file into a buffer sized to its length and returns it as Base64 text;
     * Base64.DEFAULT wraps the output with line breaks.
     */
    private String encodeBase64File(String path) throws Exception {
        File file = new File(path);
        FileInputStream inputFile = new FileInputStream(file);
        byte[] buffer = new byte[(int) file.length()];
        inputFile.read(buffer);
        inputFile.close();
        return Base64.encodeToString(buffer, Base64.DEFAULT);
    }

    /**
     * An empty headPath sends an empty string instead of reading a file; on success the profile is
     * fetched again so the new photo URL reaches the view and the cache.
     */
    private void changePhoto() throws Exception {
        showLoading();
        Task_TB_UploadImage task = new Task_TB_UploadImage();
        task.Image = headPath.equals("") ? headPath : encodeBase64File(headPath);
        task.refreshHandler = new BaseRequestor.RefreshHandler() {
            @Override
            public void refresh(Object result) {
                hideLoading();
                if (!MOACommonAction.checkReturn(result, true, getActivity())) {
                    return;
                }
                ToastUtil.toastShort(getActivity(), "修改成功");
                getData();
            }
        };
        task.start();
    }

    /**
     * Sends the full profile each time, not only the changed field: name and sex as the views show
     * them and the area id from the model, or empty while no model exists.
     */
    private void updateInfo() {
        showLoading();
        Task_TB_UpdateMyZL task = new Task_TB_UpdateMyZL();
        task.Area = model == null ? "" : model.AreaID;
        task.Name = myName.getText().toString();
        task.Sex = mySex.getText().toString();
        task.refreshHandler = new BaseRequestor.RefreshHandler() {
            @Override
            public void refresh(Object result) {
                hideLoading();
                if (!MOACommonAction.checkReturn(result, true, getActivity())) {
                    return;
                }
                ToastUtil.toastShort(getActivity(), "修改成功");
                getData();
            }
        };
        task.start();
    }

}
