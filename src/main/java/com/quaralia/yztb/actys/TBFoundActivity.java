/*
 * Discovery page: a search box above a grid that shows either hot keywords (index 0) or the user's
 * search history (index 1). Tapping a tab records index, reloads the grid through getData and
 * slides the underline with startLineAnim. The change link either fetches a fresh keyword batch or
 * deletes history on the server. Searching, from the button, the keyboard or a grid item, opens
 * TBCommonListActivity with the keyword, a fixed title and params taken from the app config list.
 */
package com.quaralia.yztb.actys;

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
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.mobileoa.model.MOAAppConfigModel;
import com.quaralia.yztb.actions.TBFindAction;
import com.quaralia.yztb.adapters.TBFoundGvAdapter;
import com.quaralia.yztb.tasks.Task_TB_DeleteHistory;
import com.quaralia.yztb.tasks.Task_TB_GetKeyWord;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现
 */
public class TBFoundActivity extends MOABaseActivity implements
        AdapterView.OnItemClickListener {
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
    /**
     * The tab header now selected; it is kept disabled so tapping it again has no effect, and it
     * starts as keywordTv.
     */
    private View CurrentView;

    /**
     * 0 selects hot keywords, 1 selects search history; it decides what getData requests and what
     * the change link does.
     */
    private int index = 0;

    /**
     * The same list object backs the adapter, so it is changed in place and then
     * notifyDataSetChanged is called.
     */
    private List<String> dataArray;
    private TBFoundGvAdapter adapter;

    // 搜索结果所用的栏目名称
    private String titleName = "招标公告";
    /**
     * UseType is sent with keyword and history requests; clearData uses the same value as a
     * literal.
     */
    private String UseType = "006";

    private List<MOAAppConfigModel> gridModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_tbfound);
        getNbBar().setNBTitle("发现");
        initView();
        getData();
    }

    private void initView() {
        dataArray = new ArrayList<String>();
        adapter = new TBFoundGvAdapter(getActivity(), dataArray);
        CurrentView = keywordTv;
        // 下划线
        changeTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // 消除锯齿
        changeTv.getPaint().setAntiAlias(true);
        // 搜索
        foundEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // The key event can be null for IME actions, so it is checked before use;
                // returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
                    searchClick();
                    return true;
                }
                return false;
            }
        });

        foundGv.setOnItemClickListener(this);
        foundGv.setAdapter(adapter);
        // Kept for searchClick, which looks up the params of the module whose name matches
        // titleName.
        gridModels = MOAMainPageAction.getMainPageAppConfigList();
    }

    @OnClick({R.id.tb_found_search_btn, R.id.tb_found_keyword_tv,
            R.id.tb_found_history_tv, R.id.tb_found_change_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            // 搜索
            case R.id.tb_found_search_btn:
                searchClick();
                break;
            case R.id.tb_found_keyword_tv:
                // The guard skips reloading when the tapped tab is already selected.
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
            // 换一批或清空
            case R.id.tb_found_change_tv:
                // 如果是搜索关键字
                if (index == 0) {
                    getData();
                } else {
                    // 如果是搜索历史
                    showLoading();
                    // hideLoading is called from clearData's callback, not here.
                    clearData();
                }
                break;
            default:
                break;
        }
    }

    private void searchClick() {
        if (!foundEt.getText().toString().isEmpty()) {
            Intent intent = new Intent(getActivity(), TBCommonListActivity.class);
            intent.putExtra("KeyWord", foundEt.getText().toString());
            intent.putExtra("title", titleName);
            boolean isHave = false;

            // The first model whose moduleName equals titleName supplies params and ends the loop.
            // If none matches, isHave stays false and the literal JSON below is used.
            for (MOAAppConfigModel model : gridModels) {
                if (model.moduleName.equals(titleName)) {
                    isHave = true;
                    intent.putExtra("params", model.params);
                    break;
                }
            }
            if (!isHave) {
                intent.putExtra(
                        "params",
                        " {\"listtype\":\";ZBGG;BGGG;ZWXX\",\"listname\":\"--不限--;招标公告;变更公告;站外信息\",\"UseType\":\"006\"}");
            }

            startActivity(intent);
        } else {
            ToastUtil.toastShort(getActivity(), "搜索内容为空");
        }
    }

    /**
     * The previous tab is re-enabled before the new one is disabled and stored. The line is then
     * animated on translationX from its current x to the tapped view's x over 300 ms.
     */
    public void startLineAnim(View line, View flag) {
        CurrentView.setEnabled(true);
        flag.setEnabled(false);
        CurrentView = flag;
        ObjectAnimator anim = ObjectAnimator.ofFloat(line, "translationX", new float[]{line.getX(), flag.getX()});
        AnimatorSet set = new AnimatorSet();
        set.setDuration(300);
        set.playTogether(anim);
        set.start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped text is put into the search box first because searchClick reads the keyword
        // from there.
        foundEt.setText(dataArray.get(position));
        searchClick();
    }

    private void getData() {
        Task_TB_GetKeyWord task = new Task_TB_GetKeyWord();
        // 请求时的标签，切换标签后迟到的结果不再显示
        final int tab = index;
        if (index == 0) {
            // 搜索关键字
            task.UserGuid = "";
        } else {
            // 搜索历史
            task.UserGuid = FrmDBService.getConfigValue("MOA_KEY_UserGuid");
        }
        // History requests carry the stored user guid while keyword requests send an empty one;
        // both share UseType.
        task.UseType = UseType;
        task.refreshHandler = new BaseRequestor.RefreshHandler() {

            @Override
            public void refresh(Object arg) {
                // Example: request keywords (tab 0), switch to history (index 1) before the reply,
                // and the keyword reply is dropped because 0 != 1. Short-circuiting also keeps
                // checkReturn from running on such stale replies.
                if (tab == index && MOACommonAction.checkReturn(arg, true, getActivity())) {
                    dataArray.clear();
                    dataArray.addAll(TBFindAction.getList(arg));
                    adapter.notifyDataSetChanged();
                }
            }
        };
        task.start();
    }

    private void clearData() {
        Task_TB_DeleteHistory task = new Task_TB_DeleteHistory();
        task.UserGuid = FrmDBService.getConfigValue("MOA_KEY_UserGuid");
        task.UseType = "006";
        task.refreshHandler = new BaseRequestor.RefreshHandler() {

            @Override
            public void refresh(Object arg) {
                hideLoading();
                // Only a successful delete clears the local list; loading is hidden whatever the
                // result.
                if (MOACommonAction.checkReturn(arg, true, getActivity())) {
                    dataArray.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        };
        task.start();
    }
}
