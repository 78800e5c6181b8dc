/*
 * Search page for bid listings: the user types a keyword or taps one in a grid, and the search
 * opens TBCommonListActivity. Two tabs share the grid, selected by index: 0 loads general keywords
 * and 1 the current user's history, both through Task_TB_GetKeyWord, whose callback replaces
 * dataArray and refreshes adapter. An underline slides to the chosen tab, and changeTv either
 * fetches another batch or deletes history through Task_TB_DeleteHistory. initView must run before
 * getData and searchClick because it builds the list, adapter and config list they use.
 */
package com.quaralia.yztb.frgs;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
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
import com.quaralia.yztb.actions.TBFindAction;
import com.quaralia.yztb.actys.TBCommonListActivity;
import com.quaralia.yztb.adapters.TBFoundGvAdapter;
import com.quaralia.yztb.tasks.Task_TB_DeleteHistory;
import com.quaralia.yztb.tasks.Task_TB_GetKeyWord;

import java.util.ArrayList;
import java.util.List;

/**
 * 招投标搜索页面Fragment
 */
public class TBFindFragment extends MOABaseFragment implements AdapterView.OnItemClickListener {
    @InjectView(R.id.tb_found_et)
    EditText foundEt;
    @InjectView(R.id.tb_found_keyword_tv)
    TextView keywordTv;
    @InjectView(R.id.tb_found_history_tv)
    TextView historyTv;
    @InjectView(R.id.tb_found_line)
    LinearLayout line;
    @InjectView(R.id.tb_found_gv)
    GridView foundGv;
    @InjectView(R.id.tb_found_change_tv)
    TextView changeTv;
    private TBFoundGvAdapter adapter;
    private List<String> dataArray;
    /**
     * Currently selected tab; startLineAnim re-enables it when another tab is picked. It starts as
     * keywordTv to match index 0.
     */
    private View CurrentView;
    /**
     * 0 shows recommended keywords and 1 shows search history; it decides what getData requests
     * and what changeTv does.
     */
    private int index = 0;//切换索引

    private List<MOAAppConfigModel> gridModels;
    /**
     * Also used in searchClick to find the matching module's params.
     */
    private String titleName = "招标公告";//列表页标题及匹配的模块名
    /**
     * Sent with both the keyword and delete-history tasks.
     */
    private String UseType = "006";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setLayout(R.layout.fragment_tbfind);
        getNbBar().setNBTitle("发现");
        initView();
        getData();
    }

    private void initView() {
        dataArray = new ArrayList<>();
        adapter = new TBFoundGvAdapter(getActivity(), dataArray);
        CurrentView = keywordTv;
        // The underline flag plus anti-aliasing gives changeTv its link-like look.
        changeTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        changeTv.getPaint().setAntiAlias(true);
        foundEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts both the keyboard's search action and a hardware search key; returning
                // true consumes the event so nothing else handles it.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
                    searchClick();
                    return true;
                }
                return false;
            }
        });
        foundGv.setOnItemClickListener(this);
        foundGv.setAdapter(adapter);
        // Loaded once here; searchClick scans it on every search.
        gridModels = MOAMainPageAction.getMainPageAppConfigList();
    }

    @OnClick({R.id.tb_found_search_btn, R.id.tb_found_keyword_tv, R.id.tb_found_history_tv, R.id.tb_found_change_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tb_found_search_btn:
                searchClick();
                break;
            case R.id.tb_found_keyword_tv:
                // Only acts when switching tabs, so tapping the active tab does not reload. index
                // is set before getData so the request uses the new tab.
                if (index != 0) {
                    index = 0;
                    getData();
                    startLineAnim(line, v);
                    changeTv.setText("换一批");
                }
                break;
            case R.id.tb_found_history_tv:
                if (index != 1) {
                    index = 1;
                    getData();
                    startLineAnim(line, v);
                    changeTv.setText("清空历史");
                }
                break;
            case R.id.tb_found_change_tv:
                // On the keyword tab this fetches another batch. On the history tab it shows a
                // loading indicator and asks the server to delete history; clearData's callback
                // hides the indicator.
                if (index == 0) getData();
                else {
                    showLoading();
                    clearData();
                }
                break;
        }
    }

    private void searchClick() {
        // Empty input only shows a toast and opens nothing.
        if (!foundEt.getText().toString().isEmpty()) {
            Intent intent = new Intent(getActivity(), TBCommonListActivity.class);
            intent.putExtra("KeyWord", foundEt.getText().toString());
            intent.putExtra("title", titleName);
            boolean isHave = false;
            // The first module whose moduleName equals titleName supplies the params, and the loop
            // stops there.
            for (MOAAppConfigModel model : gridModels) {
                if (model.moduleName.equals(titleName)) {
                    isHave = true;
                    intent.putExtra("params", model.params);
                    break;
                }
            }
            // Without a match, a fixed params string is sent instead, so the list page always
            // receives params.
            if (!isHave) {
                intent.putExtra("params", " {\"listtype\":\";ZBGG;BGGG;ZWXX\",\"listname\":\"--不限--;招标公告;变更公告;站外信息\",\"UseType\":\"006\"}");
            }
            startActivity(intent);
        } else {
            ToastUtil.toastShort(getActivity(), "搜索内容为空");
        }
    }

    public void startLineAnim(View line, View flag) {
        // Re-enabling the old tab and disabling the clicked one keeps exactly one tab unclickable,
        // the selected one.
        CurrentView.setEnabled(true);
        flag.setEnabled(false);
        CurrentView = flag;
        // Slides line horizontally from its current x to the clicked tab's x over 300 ms.
        ObjectAnimator anim = ObjectAnimator.ofFloat(line, "translationX",
                line.getX(), flag.getX());
        AnimatorSet set = new AnimatorSet();//动画集合
        set.setDuration(300);
        set.playTogether(anim);
        set.start();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Filling the edit box first lets the tapped keyword go through the normal search path,
        // including its empty check.
        foundEt.setText(dataArray.get(position));
        searchClick();
    }

    private void getData() {
        Task_TB_GetKeyWord task = new Task_TB_GetKeyWord();
        if (index == 0) {
            // An empty UserGuid requests general keywords, while the stored user id requests that
            // user's history.
            task.UserGuid = "";
        } else {
            task.UserGuid = FrmDBService.getConfigValue("MOA_KEY_UserGuid");
        }
        task.UseType = UseType;
        task.refreshHandler = new BaseRequestor.RefreshHandler() {
            @Override
            public void refresh(Object result) {
                // Only a result that checkReturn accepts replaces the list; otherwise the grid
                // keeps its old entries.
                if (MOACommonAction.checkReturn(result, true, getActivity())) {
                    dataArray.clear();
                    dataArray.addAll(TBFindAction.getList(result));
                    adapter.notifyDataSetChanged();
                }
            }
        };
        task.start();
    }

    private void clearData() {
        Task_TB_DeleteHistory task = new Task_TB_DeleteHistory();
        task.UserGuid = FrmDBService.getConfigValue("MOA_KEY_UserGuid");
        task.UseType = UseType;
        task.refreshHandler = new BaseRequestor.RefreshHandler() {
            @Override
            public void refresh(Object result) {
                // This runs before the check so the indicator shown by onClick goes away even when
                // the result is rejected.
                hideLoading();
                if (MOACommonAction.checkReturn(result, true, getActivity())) {
                    // After a successful delete the grid is emptied locally rather than reloaded.
                    dataArray.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        };
        task.start();
    }
}
