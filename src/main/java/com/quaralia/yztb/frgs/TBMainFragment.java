/*
 * Shows the bidding home screen: an ad banner, a grid of entry modules, and a column of module
 * sections that each preview a short list of notices. The login model passed in the fragment
 * arguments drives it. filterData keeps only configs that the user's Modules list names with a
 * permission other than "3", and stores that permission in appRoot. onActivityCreated loads the
 * stored configs, initView wires the widgets and filters them, and loadAppConfig then fetches
 * fresh configs and repeats the filtering and the rebuild. initBottomView rebuilds every section
 * and starts one Task_TB_GetList per permitted section, whose callback fills that section's
 * adapter; pull-to-refresh and onResume rerun it.
 */
package com.quaralia.yztb.frgs;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.quaralia.frame.R;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.frame.core.utils.ToastUtil;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.action.MOAMainPageAction;
import com.quaralia.mobileoa.actys.MOABaseFragment;
import com.quaralia.mobileoa.model.MOAAppConfigModel;
import com.quaralia.mobileoa.task.MOALoadAppConfigTask;
import com.quaralia.webloader.BaseWebLoader;
import com.quaralia.yztb.actions.TBNoticeAction;
import com.quaralia.yztb.actys.TBCommonListActivity;
import com.quaralia.yztb.actys.TBFoundActivity;
import com.quaralia.yztb.actys.TBFullServiceActivity;
import com.quaralia.yztb.adapters.TBCommonAdapter;
import com.quaralia.yztb.adapters.TBMainGvAdapter;
import com.quaralia.yztb.models.TBCommonModel;
import com.quaralia.yztb.models.TBLoginModel;
import com.quaralia.yztb.models.TBMainAdModel;
import com.quaralia.yztb.models.TBModuleModel;
import com.quaralia.yztb.tasks.Task_TB_GetList;
import com.quaralia.yztb.views.CustomGirdView;
import com.quaralia.yztb.views.CustomListView;
import com.quaralia.yztb.views.viewpager.ConvenientBanner;
import com.quaralia.yztb.views.viewpager.NetworkImageHolderView;
import com.quaralia.yztb.views.viewpager.holder.CBViewHolderCreator;
import com.quaralia.yztb.views.viewpager.listener.OnItemClickListener;
import com.google.gson.JsonParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class TBMainFragment extends MOABaseFragment implements ViewPager.OnPageChangeListener {
    /**
     * Read from the argument "data" in initView. Its Modules drive filterData and its AdvList
     * feeds the banner, so it must be set before either runs.
     */
    private TBLoginModel loginModel;

    @InjectView(R.id.tb_main_convenientbanner)
    ConvenientBanner convenientbanner;

    @InjectView(R.id.tb_main_swipeRefreshLayout)
    SwipeRefreshLayout refreshLayout;

    @InjectView(R.id.tb_main_gv)
    CustomGirdView mainGv;

    @InjectView(R.id.tb_main_lv_ll)
    LinearLayout mainLvLl;

    @InjectView(R.id.tb_home_sll)
    ScrollView scrollView;

    /**
     * Grid configs for the top area. girdAdapter holds this same list instance, so it is cleared
     * and refilled in place rather than replaced.
     */
    private List<MOAAppConfigModel> gridModels;
    /**
     * Configs for the lower sections, one section per entry in initBottomView; also filtered in
     * place.
     */
    private List<MOAAppConfigModel> listModels;

    private TBMainGvAdapter girdAdapter;

    /**
     * The notice last opened from a section. onResume compares its MessageItemGuid with the stored
     * favourite change to decide whether to reload.
     */
    private TBCommonModel currentModel;

    /**
     * The config named "投标提醒", captured in filterData even though that section is kept out of
     * listModels. The message tip button uses it, and it stays null if no such config was ever
     * seen.
     */
    private MOAAppConfigModel messageModel;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView below uses the injected views, so it runs only after the layout is set.
        setLayout(R.layout.fragment_tbmain);
        getNbBar().hide();
        // Start from the locally stored configs so the screen can render before loadAppConfig
        // returns.
        gridModels = MOAMainPageAction.getMainPageAppConfigList();
        listModels = MOAMainPageAction.getMainListAppConfigList();
        initView();
        // initData runs after initView because the load callback calls notifyDataSetChanged on
        // girdAdapter, which initView creates.
        initData();
    }

    /**
     * 按登录用户的模块权限过滤首页模块
     */
    private void filterData() {
        // Each grid config starts as "1", then takes the permission of the first login module with
        // the same name. Configs with no matching module are dropped, and so are matches whose
        // permission is "3". Example: modules [A:"2"] and configs [A, B] leave only A, with
        // appRoot "2".
        List<MOAAppConfigModel> topModels = new ArrayList<MOAAppConfigModel>();
        for (MOAAppConfigModel configModel : gridModels) {
            configModel.appRoot = "1";
            for (TBModuleModel moduleModel : loginModel.Modules) {
                if (moduleModel.ModuleName.equals(configModel.moduleName)) {
                    configModel.appRoot = moduleModel.ModulePermissions;
                    // Permission "3" hides the module; "2" is kept here and blocked later at click
                    // time.
                    if (!configModel.appRoot.equals("3")) { //没有权限的模块允许显示
                        topModels.add(configModel);
                    }
                    break;
                }
            }
        }
        // Refilled in place so the adapter holding this list sees the result.
        gridModels.clear();
        gridModels.addAll(topModels);

        List<MOAAppConfigModel> bottomModels = new ArrayList<MOAAppConfigModel>();
        for (MOAAppConfigModel configModel : listModels) {
            // Captured before the permission check, so messageModel is set even when that module
            // has no matching login entry.
            if (configModel.moduleName.equals("投标提醒")) {
                messageModel = configModel;
            }
            configModel.appRoot = "1";
            for (TBModuleModel moduleModel : loginModel.Modules) {
                // Renames the login module in place, so the rename persists in loginModel and
                // later passes find it already renamed. This lets a config named "我的关注" match a
                // login module named "公告收藏".
                if (moduleModel.ModuleName.equals("公告收藏")) {
                    moduleModel.ModuleName = "我的关注";
                }
                if (moduleModel.ModuleName.equals(configModel.moduleName)) {
                    configModel.appRoot = moduleModel.ModulePermissions;
                    // The "投标提醒" section is never listed here; it is reached only through the
                    // message tip button.
                    if (!configModel.appRoot.equals("3") && !configModel.moduleName.equals("投标提醒")) { //没有权限的模块允许显示
                        bottomModels.add(configModel);
                    }
                    break;
                }
            }
        }
        listModels.clear();
        listModels.addAll(bottomModels);
    }

    private void initData() {
        this.loadAppConfig();
    }

    /**
     * 获取主模块数据
     */
    public void loadAppConfig() {
        // The task runs asynchronously and calls the handler when it finishes. The result is
        // unboxed directly, so it must be a non-null Boolean, and only true triggers a reload.
        MOALoadAppConfigTask task = new MOALoadAppConfigTask();
        task.refreshHandler = new BaseRequestor.RefreshHandler() {
            @Override
            public void refresh(Object o) {
                boolean load = (boolean) o;
                if (load) {
                    // Reload from the stored configs and re-filter before notifying the adapter
                    // and rebuilding the sections, so that neither ever sees unfiltered entries.
                    gridModels.clear();
                    gridModels.addAll(MOAMainPageAction.getMainPageAppConfigList());
                    listModels.clear();
                    listModels.addAll(MOAMainPageAction.getMainListAppConfigList());
                    filterData();
                    girdAdapter.notifyDataSetChanged();
                    initBottomView();
                }
            }
        };
        task.start();
    }

    private void initView() {
        // A missing "data" argument leaves loginModel null, and the loop below then throws.
        loginModel = (TBLoginModel) getArguments().getSerializable("data");
        // Banner image URLs are kept in AdvList order, so banner position i maps back to
        // AdvList.get(i) in the click handler.
        final List<String> ads = new ArrayList<>();
        for (TBMainAdModel model : loginModel.AdvList) {
            ads.add(model.AdvUrl);
        }
        //设置广告滚动器
        convenientbanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, ads);

        // With zero or one ad, no indicator is set and looping is turned off.
        if (ads.size() > 1) {//多于一张广告时设置两个点图片作为翻页指示器并循环播放
            convenientbanner.setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});
            convenientbanner.setCanLoop(true);
        } else {
            convenientbanner.setCanLoop(false);
        }

        convenientbanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // Relies on the banner position matching the AdvList index.
                Uri content_url = Uri.parse(loginModel.AdvList.get(position).AdvConnetUrl);
                intent.setData(content_url);
                // 链接为空或没有能打开它的应用时不跳转
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        convenientbanner.setOnPageChangeListener(this);

        refreshLayout.setColorSchemeColors(Color.BLUE);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no sections there is nothing to reload, so the spinner stops at once;
                // otherwise the per-section fetch callbacks stop it.
                if (listModels.size() <= 0) {
                    refreshLayout.setRefreshing(false);
                } else {
                    initBottomView();
                }

            }
        });

        mainGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Positions from 3 up open the full service list with every filtered grid
                    // config, so only the first three entries launch a module directly. Example:
                    // tapping position 3 opens TBFullServiceActivity.
                    if (position >= 3) {
                        Intent intent = new Intent(getActivity(), TBFullServiceActivity.class);
                        intent.putExtra("data", (Serializable) gridModels);
                        startActivity(intent);
                    } else {
                        MOAAppConfigModel m = gridModels.get(position);
                        // An empty className means the entry has no target, so the tap does
                        // nothing.
                        if (m.className.trim().length() != 0) {
                            if (m.appRoot.equals("2")) { //没有权限
                                ToastUtil.toastShort(getActivity(), getString(R.string.TB_PermissionTipMessage));
                            } else {
                                Intent intent = new Intent();
                                // Each top-level key of the params JSON becomes a string extra,
                                // and nested values are passed as their JSON text. Example:
                                // {"UseType":"5"} adds the extra UseType="5".
                                if (!TextUtils.isEmpty(m.params)) {
                                    JSONObject jsonObj = new JSONObject(m.params);
                                    Iterator<String> it = jsonObj.keys();
                                    while (it.hasNext()) {
                                        String key = it.next();
                                        String value = jsonObj.get(key).toString();
                                        intent.putExtra(key, value);
                                    }
                                }
                                // A Class.forName failure, like malformed params JSON, lands in
                                // the catch below and shows a failure toast.
                                Class<?> cls = Class.forName(m.className);
                                intent.setClass(getActivity(), cls);
                                intent.putExtra("title", m.moduleName);
                                intent.putExtra("params", m.params);
                                getActivity().startActivity(intent);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.toastShort(getActivity(), "模块打开失败");
                }
            }
        });

        // Filtering needs loginModel, so it runs after loginModel is assigned and before the
        // adapter takes gridModels.
        filterData();

        girdAdapter = new TBMainGvAdapter(gridModels, getContext());
        mainGv.setAdapter(girdAdapter);

        // The loading indicator is shown only when sections exist; the fetch callbacks or the
        // no-permission branch hide it.
        if (listModels.size() > 0) {
            showLoading();
            initBottomView();
        }
        if (scrollView != null) {
            // Pull-to-refresh is enabled only while the scroll view sits at its very top, so
            // swiping down inside scrolled content scrolls instead of refreshing.
            scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    if (refreshLayout != null) {
                        refreshLayout.setEnabled(scrollView.getScrollY() == 0);
                    }
                }
            });
        }
    }

    /**
     * 动态添加子模块界面
     */
    private void initBottomView() {
        // Sections are rebuilt from scratch each time, so refreshes and reloads never duplicate
        // views.
        mainLvLl.removeAllViews();
        for (int i = 0; i < listModels.size(); i++) {
            final MOAAppConfigModel model = listModels.get(i);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.tb_main_item_view, null);
            TextView titleView = (TextView) view.findViewById(R.id.tb_main_item_title);
            Button moreBtn = (Button) view.findViewById(R.id.tb_main_item_more);
            final CustomListView listView = (CustomListView) view.findViewById(R.id.tb_main_item_lv);
            final TextView rootView = (TextView) view.findViewById(R.id.tb_main_item_no_root);

            view.setTag("" + i);
            titleView.setText(model.moduleName);
            // Each section owns its own list and adapter, which the fetch callback and the item
            // click listener below both capture.
            final List<TBCommonModel> modelList = new ArrayList<>();
            final TBCommonAdapter adapter = new TBCommonAdapter(getActivity(), modelList);
            listView.setAdapter(adapter);
            String UseType = "";
            // appRoot "1" means allowed. A fetch starts only if params mentions "UseType"; a
            // section without it starts no fetch and leaves its list and the loading indicator
            // untouched.
            if (model.appRoot.equals("1")) {
                // This is a plain text check; the parse below then requires "UseType" to be a
                // top-level JSON key with a string value.
                if (model.params.contains("UseType")) {
                    UseType = new JsonParser().parse(model.params).getAsJsonObject().get("UseType").getAsString();
                    this.getBottomData(UseType, i, adapter, modelList, rootView, listView);
                    // Pauses the calling thread for 100 ms after each fetch starts, spacing out
                    // the requests. With n fetching sections, the rebuild blocks for about n×100
                    // ms.
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Any appRoot other than "1" shows the no-permission text instead of a list.
                hideLoading();//做完一个模块，就隐藏等待框。开始做下一个模块
                refreshLayout.setRefreshing(false);
                listView.setVisibility(View.GONE);
                rootView.setVisibility(View.VISIBLE);
            }
            // The more button blocks only "2"; any other value opens the full list for this
            // module.
            moreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (model.appRoot.equals("2")) { //没有权限
                        ToastUtil.toastShort(getActivity(), getString(R.string.TB_PermissionTipMessage));
                    } else {
                        Intent intent = new Intent(getActivity(), TBCommonListActivity.class);
                        intent.putExtra("title", model.moduleName);
                        intent.putExtra("params", model.params);
                        startActivity(intent);
                    }
                }
            });
            // Copied into a final local so the click listener can capture it; it stays empty when
            // the section had no UseType.
            final String finalUseType = UseType;
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (model.appRoot.equals("2")) { //没有权限
                        ToastUtil.toastShort(getActivity(), getString(R.string.TB_PermissionTipMessage));
                    } else {
                        // Remembered so onResume can tell whether this notice's favourite state
                        // changed.
                        TBCommonModel commonModel = modelList.get(position);
                        currentModel = commonModel;
                        String title = model.moduleName;
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), BaseWebLoader.class);
                        intent.putExtra("PAGE_TITLE", title);
                        String H5URL;
                        // The detail page is chosen by section title, and only the default page
                        // gets the share image. The query carries UseType and the notice's
                        // MessageItemGuid; for example, UseType 5 and guid g give
                        // ?UseType=5&MessageItemGuid=g.
                        if (title.equals("开标记录")) {
                            H5URL = "http://203.0.113.10/EpointTBServiceios/project.dcloud.YNZB/html/YNZB_OpenBIdDetail.html";
                        } else if (title.equals("投标提醒")) {
                            H5URL = "http://203.0.113.10/EpointTBServiceios/project.dcloud.YNZB/html/YNZB_intro.html";
                        } else {
                            intent.putExtra("nbRightImage", "tb_to_share");
                            H5URL = "http://203.0.113.10/EpointTBServiceios/project.dcloud.YNZB/html/YNZB_BidNotice.html";
                        }
                        intent.putExtra("customAPIPath", "com.quaralia.yztb.utils.TBcustomBridgeImpl");
                        intent.putExtra("PAGE_URL", H5URL
                                + "?UseType=" + finalUseType + "&MessageItemGuid=" + commonModel.MessageItemGuid);
                        startActivity(intent);
                    }
                }
            });
            mainLvLl.addView(view);
        }
    }

    /**
     * 根据模块获取网络异步数据
     */
    private void getBottomData(final String userType, final int position,
                               final TBCommonAdapter adapter, final List<TBCommonModel> modelList,
                               final TextView textView, final ListView listView) {
        // Requests page 1 with a page size of 2, so each section asks for a two-notice preview;
        // the other filters are left empty.
        Task_TB_GetList task = new Task_TB_GetList();
        task.UseType = userType;
        task.DDLTypeClassifyValue = "";
        task.DDLKey = "";
        task.DDLXiaQuCode = "";
        task.Time = "";
        task.KeyWord = "";
        task.Screen = "";
        task.CurrentPageIndex = "1";
        task.PageSize = "2";
        // Every callback stops the refresh spinner and hides loading, even when the result is
        // rejected. With several sections, the first response to arrive hides the indicator.
        task.refreshHandler = new BaseRequestor.RefreshHandler() {
            @Override
            public void refresh(Object o) {
                refreshLayout.setRefreshing(false);
                hideLoading();

                // When checkReturn rejects the result, the section keeps its previous rows and
                // visibility.
                if (MOACommonAction.checkReturn(o, true, getActivity())) {
                    modelList.clear();
                    modelList.addAll(TBNoticeAction.getNoticeList(o));
                    adapter.notifyDataSetChanged();
                    // An empty result replaces the list with the placeholder text.
                    if (modelList.size() <= 0) {
                        listView.setVisibility(View.GONE);
                        textView.setVisibility(View.VISIBLE);
                        textView.setText("抱歉！暂无此类信息！");
                    } else {
                        listView.setVisibility(View.VISIBLE);
                        textView.setVisibility(View.GONE);
                    }
                }
            }
        };
        task.start();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {


    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    //详情页收藏状态变化后返回时刷新
    @Override
    public void onResume() {
        super.onResume();
        // The stored value is split on ';' and its first field is compared with the last opened
        // notice's guid. On a match the sections reload, and the key is cleared so the reload
        // happens only once. Example: "g1;1" with currentModel guid g1 triggers one reload.
        String status = FrmDBService.getConfigValue("TB_KEY_DetailFavourite");
        if (!status.isEmpty() && currentModel != null && status.split(";")[0].equals(currentModel.MessageItemGuid)) {
            showLoading();
            initBottomView();
            FrmDBService.setConfigValue("TB_KEY_DetailFavourite", "");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onVisible() {
        super.onVisible();
    }

    /**
     * The three search entry views all open TBFoundActivity; the message tip opens the "投标提醒"
     * module's list.
     */
    @OnClick({R.id.tb_main_found_et, R.id.tb_main_found_bt, R.id.tb_main_found_ll, R.id.tb_main_messagetip})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tb_main_found_et:
            case R.id.tb_main_found_bt:
            case R.id.tb_main_found_ll:
                startActivity(new Intent(getActivity(), TBFoundActivity.class));
                break;
            case R.id.tb_main_messagetip:
                // messageModel is null until filterData has seen a "投标提醒" config.
                if (messageModel == null) {
                    ToastUtil.toastShort(getActivity(), "请联系相关人员配置");
                    return;
                }
                // Only "2" is refused; any other permission opens the list using that config's
                // params.
                if (messageModel.appRoot.equals("2")) { //没有权限
                    ToastUtil.toastShort(getActivity(), getString(R.string.TB_PermissionTipMessage));
                } else {
                    Intent intent = new Intent(getActivity(), TBCommonListActivity.class);
                    intent.putExtra("title", "消息提示");
                    intent.putExtra("params", messageModel.params);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
}
