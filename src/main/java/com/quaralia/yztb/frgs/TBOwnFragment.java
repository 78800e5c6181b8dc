/*
 * Shows the user's own page: an avatar and display name read from stored config values, a menu
 * list built from parallel title and icon arrays, and a logout action. Menu taps are dispatched by
 * matching the tapped row's title text. Depending on the row, a tap opens the profile, settings,
 * share or embedded web screen, or offers to dial the support number. Logout asks for confirmation
 * and runs a clear-client-id task. Only when that task's result passes the common check does it
 * clear the account and replace the host activity with the login screen.
 */
package com.quaralia.yztb.frgs;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.quaralia.frame.R;
import com.quaralia.frame.action.FrmAction;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.io.Service;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.frame.core.utils.DialogUtil;
import com.quaralia.frame.core.utils.ToastUtil;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.actys.MOABaseFragment;
import com.quaralia.webloader.BaseWebLoader;
import com.quaralia.yztb.actions.TBCommonAction;
import com.quaralia.yztb.actys.TBLoginActivity;
import com.quaralia.yztb.actys.TBMyInformationActivity;
import com.quaralia.yztb.actys.TBSettingActivity;
import com.quaralia.yztb.actys.TBShareActivity;
import com.quaralia.yztb.adapters.TBOwnLvAdapter;
import com.quaralia.yztb.tasks.Task_TB_ClearClientID;
import com.quaralia.yztb.views.CustomListView;
import com.makeramen.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TBOwnFragment extends MOABaseFragment implements AdapterView.OnItemClickListener{
    /**
     * Parallel arrays: titles[i] labels row i and images[i] is its icon, so both must keep the
     * same length and order; onItemClick also compares against these exact strings.
     */
    private String[] titles = new String[]{"我的资料", "绑定公司", "设置", "软件分享", "联系客服"};
    private int[] images = new int[]{R.drawable.tb_own_iconfont_wode, R.drawable.tb_own_iconfont_gongsi
            , R.drawable.tb_own_iconfont_shezhi, R.drawable.tb_own_iconfont_ruanjian, R.drawable.tb_own_iconfont_kefu};
    /**
     * Built in initLocalData with tb_logo passed as a drawable argument, and reused each time
     * onResume loads the avatar.
     */
    private DisplayImageOptions options;
    private TBOwnLvAdapter adapter;
    @InjectView(R.id.tb_own_round_img)
    RoundedImageView imageView;
    @InjectView(R.id.tb_own_name_tv)
    TextView nameTv;
    @InjectView(R.id.tb_own_lv)
    CustomListView listView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The layout is set before initLocalData runs, because initLocalData uses the bound list
        // view.
        setLayout(R.layout.fragment_tbown);
        getNbBar().hide();
        initLocalData();
    }




    /**
     * 初始化控件数据
     */
    private void initLocalData() {
        options = FrmAction.getImageLoaderOptions(0, R.drawable.tb_logo, true, true);
        adapter = new TBOwnLvAdapter(getActivity(), titles, images);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Avatar and name are re-read from config on every resume rather than once, so values
        // stored while another screen was in front appear when the user returns.
        ImageLoader.getInstance().displayImage(FrmDBService.getConfigValue("TB_KEY_PhotoUrl"), imageView, options);
        nameTv.setText(FrmDBService.getConfigValue("TB_KEY_DisplayName"));
    }

    @OnClick(R.id.tb_own_logout_tv)
    public void onClick() {
        DialogUtil.showDialog(getActivity(), "提示", "是否要注销", true, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //先清除掉clientid
                showLoading();
                // The loading indicator shown just before is hidden in the handler whatever the
                // result; only a result that passes checkReturn leads to logout, otherwise the
                // user stays on this screen.
                Task_TB_ClearClientID task = new Task_TB_ClearClientID();
                task.refreshHandler = new BaseRequestor.RefreshHandler() {
                    @Override
                    public void refresh(Object result) {
                        hideLoading();
                        if (MOACommonAction
                                .checkReturn(result, true, getActivity())) {
                            // Clears the local account and opens login, then finishes the host
                            // activity so that Back does not return to this signed-in screen.
                            TBCommonAction.quitAcount();
                            Intent intent = new Intent(getActivity(), TBLoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position comes straight from the list, whose adapter was built from titles, so it
        // indexes the same array; for example, position 2 gives 设置 and opens the settings screen.
        String title = titles[position];
        if (title.equals("我的资料")){
            Intent intent = new Intent(getActivity(), TBMyInformationActivity.class);
            startActivity(intent);
        }else if (title.equals("会员中心")) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), BaseWebLoader.class);
            intent.putExtra("PAGE_TITLE", "会员费缴纳");
            intent.putExtra("nbRightText", "新增");
            intent.putExtra("customAPIPath", "com.quaralia.yztb.utils.TBcustomBridgeImpl");
            intent.putExtra("PAGE_URL", "http://203.0.113.10/TBServiceios/project.dcloud.YNZB/html/YNZB_member.html");
            startActivity(intent);
        }else if (title.equals("绑定公司")){
            // Opens the shared web loader screen, passing the page title and URL as extras.
            Intent intent = new Intent();
            intent.setClass(getActivity(), BaseWebLoader.class);
            intent.putExtra("PAGE_TITLE", "绑定公司");
            intent.putExtra("PAGE_URL", "http://203.0.113.10/TBServiceios/project.dcloud.YNZB/html/YNZB_binding.html");
            startActivity(intent);
        }else if (title.equals("设置")){
            Intent intent = new Intent(getActivity(), TBSettingActivity.class);
            startActivity(intent);
        }else if (title.equals("帮助中心")){
            ToastUtil.toastShort(getActivity(), "该功能在建设中...");
        }else if (title.equals("软件分享")){
            Intent intent = new Intent(getActivity(), TBShareActivity.class);
            startActivity(intent);
        }else if (title.equals("联系客服")){
            // The prompt appends the support number string resource; only the positive button
            // dials it, and the negative listener does nothing.
            DialogUtil.showDialog(getActivity(), "提示", "是否要拨打客服电话"+getString(R.string.TB_kefu_phone), true, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callPhoneNo(getString(R.string.TB_kefu_phone));
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        }

    }


    /**
     * 拨打电话
     *
     * @param tel
     */
    private void callPhoneNo(String tel) {
        // A null or empty number is ignored without any feedback; otherwise dialing is handed to
        // Service.Call together with the host activity.
        if (tel == null || "".equals(tel))
            return;
        else {
            Service.Call(getActivity(), tel);
        }
    }
}
