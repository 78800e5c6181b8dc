/*
 * Shows every service module in a grid and opens the tapped one. The module list arrives as the
 * serializable "data" extra and feeds both the icon adapter and the click handler. A click copies
 * each top-level key of the module's JSON params into the intent as a string extra and starts the
 * activity named by className. A single catch turns any failure into a toast.
 */
package com.quaralia.yztb.actys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.InjectView;

import com.quaralia.frame.R;
import com.quaralia.frame.core.utils.ToastUtil;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.mobileoa.adapter.MOAIconAdapter;
import com.quaralia.mobileoa.model.MOAAppConfigModel;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 全部服务
 */
public class TBFullServiceActivity extends MOABaseActivity implements
        AdapterView.OnItemClickListener {
    @InjectView(R.id.tb_full_gv)
    GridView gridView;
    private MOAIconAdapter girdAdapter;
    private List<MOAAppConfigModel> gridModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_tb_fullservice);
        getNbBar().setNBTitle("全部服务");
        gridView.setOnItemClickListener(this);
        // The list must be the same one given to the adapter, since onItemClick indexes it by the
        // grid position.
        gridModels = (List<MOAAppConfigModel>) getIntent()
                .getSerializableExtra("data");
        girdAdapter = new MOAIconAdapter(gridModels, this);
        gridView.setAdapter(girdAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        try {
            MOAAppConfigModel m = gridModels.get(position);
            // Modules with a blank class name do nothing when tapped.
            if (m.className.trim().length() != 0) {
                // An appRoot of "2" shows the permission message and opens nothing.
                if (m.appRoot.equals("2")) {
                    ToastUtil.toastShort(getActivity(),
                            getString(R.string.TB_PermissionTipMessage));
                    return;
                } else {
                    Intent i = new Intent();

                    // Each value goes in as a string, so params {"a":1} becomes extra "a" = "1".
                    if (!TextUtils.isEmpty(m.params)) {
                        JSONObject jsonObj = new JSONObject(m.params);
                        Iterator<String> it = jsonObj.keys();
                        while (it.hasNext()) {
                            String key = it.next();
                            String value = jsonObj.get(key).toString();
                            i.putExtra(key, value);
                        }

                    }
                    // The class is resolved by name at click time; an unknown name throws, which
                    // the catch below turns into the failure toast.
                    Class<?> cla = Class.forName(m.className);
                    i.setClass(getActivity(), cla);
                    // 模块名称
                    i.putExtra("title", m.moduleName);
                    // The raw params string is passed as well, under "params", alongside the
                    // per-key extras.
                    i.putExtra("params", m.params);
                    getActivity().startActivity(i);
                }
            }
        } catch (Exception e) {
            // Any exception in the block, including invalid params JSON, is logged and reported as
            // a failed module open.
            e.printStackTrace();
            ToastUtil.toastShort(getActivity(), "模块打开失败");
        }
    }
}
