/*
 * Lets the user pick industry categories over two levels and returns the chosen names and codes to
 * the caller. The first level is fetched once into data and copied into dataArray, which is the
 * list the adapter shows. Tapping a first-level row loads its second-level rows into dataArray and
 * sets location to 1; at that level, taps toggle membership in selectData. Pressing back at level
 * two restores the first-level rows instead of closing. Preselected entries arrive as ";"-joined
 * name and code extras, and the confirm button joins selectData back into that form.
 */
package com.quaralia.yztb.actys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.quaralia.frame.R;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.yztb.actions.TBSunscribeAction;
import com.quaralia.yztb.adapters.TBByssinessTypeAdapter;
import com.quaralia.yztb.models.TBBusinessTypeModel;
import com.quaralia.yztb.tasks.Task_TB_WatchHangYeFLOne;
import com.quaralia.yztb.tasks.Task_TB_WatchHangYeFLTwo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择行业分类界面
 */
public class TBBusinessTypeActivity extends MOABaseActivity implements
		AdapterView.OnItemClickListener {
	@InjectView(R.id.tb_bussiness_lv)
	ListView listView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getNbBar().setNBTitle("行业分类");
		getNbBar().nbRightText.setVisibility(View.VISIBLE);
		setLayout(R.layout.activity_tb_bussiness);
		this.dataArray = new ArrayList<>();
		this.data = new ArrayList<>();
		this.selectData = new ArrayList<>();
		this.adapter = new TBByssinessTypeAdapter(this, dataArray);
		listView.setAdapter(this.adapter);
		listView.setOnItemClickListener(this);

		// Preselected entries come as parallel ";"-separated lists, so name "A;B" with code
		// "01;02" gives two selected models that pair A with 01 and B with 02.
		selectString=getIntent().getStringExtra("name");
		selectCode=getIntent().getStringExtra("code");
		if (selectString!=null&&!selectString.isEmpty())
		{
			String[] names=selectString.split(";");
			String[] codes= selectCode.split(";");
			for (int i=0;i<names.length;i++)
			{
				if (!codes[i].isEmpty()) {
					TBBusinessTypeModel model = new TBBusinessTypeModel();
					model.HangYeFLName = names[i];
					model.HangYeFLCode = codes[i];
					model.isSelect = true;
					selectData.add(model);
				}else{
					return;
				}
			}
		}
		// The title bar's right text shows the selection count, for example "已选(2)" for two picks.
		getNbBar().nbRightText.setText("已选("+ selectData.size()+")");
		getOneData();
	}

	/**
	 * 行业大类
	 */
	private void getOneData() {
		showLoading();
		Task_TB_WatchHangYeFLOne task = new Task_TB_WatchHangYeFLOne();
		task.refreshHandler = new BaseRequestor.RefreshHandler() {
			@Override
			public void refresh(Object result) {
				hideLoading();
				if (MOACommonAction.checkReturn(result, true,
						TBBusinessTypeActivity.this)) {
					data.addAll(TBSunscribeAction.getBusinessTypeList(result));
					// A synthetic first row with an empty code and the name "--不限--" goes in at
					// position 0, so a tap on position 0 in onItemClick means no restriction.
					// Because data keeps this row, it shows again when the user returns from level
					// two.
					TBBusinessTypeModel model=new TBBusinessTypeModel();
					model.HangYeFLCode="";
					model.HangYeFLName="--不限--";
					data.add(0, model);
					dataArray.addAll(data);
					adapter.notifyDataSetChanged();
				}
			}
		};
		task.start();
	}

	/**
	 * 行业中类
	 */
	private void getTwoData() {
		showLoading();
		Task_TB_WatchHangYeFLTwo task = new Task_TB_WatchHangYeFLTwo();
		// oneModel must be set before this call; onItemClick assigns it just before calling here.
		task.HangYeFLCode=oneModel.HangYeFLCode;
		task.refreshHandler=new BaseRequestor.RefreshHandler() {
			@Override
			public void refresh(Object result) {
				hideLoading();
				if (MOACommonAction.checkReturn(result, true,
						TBBusinessTypeActivity.this)) {
					dataArray.clear();
					dataArray.addAll(TBSunscribeAction.getBusinessTypeList(result));
					// Fetched second-level rows whose code is already in selectData are marked
					// selected, so ticks survive leaving and re-entering a category.
					for (TBBusinessTypeModel model : dataArray) {
						for (TBBusinessTypeModel selectModel : selectData) {
							if (model.HangYeFLCode.equals(selectModel.HangYeFLCode)) {
								model.isSelect = true;
							}
						}
					}
					// isSecond tells the adapter the rows it shows are second-level rows.
					adapter.isSecond=true;
					adapter.notifyDataSetChanged();
					getNbBar().nbRightText.setText("已选("+ selectData.size()+")");
				}
			}
		};
		task.start();
	}

	private TBByssinessTypeAdapter adapter;
	private List<TBBusinessTypeModel> data;
	private List<TBBusinessTypeModel> dataArray;
	private List<TBBusinessTypeModel> selectData;
	private TBBusinessTypeModel oneModel;
	private int location;//0为大类，1为中类
	private String selectString,selectCode;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (location==0) {
			if (position == 0) {

				// Picking the no-restriction row returns an empty name and code at once and
				// ignores any collected selections.
				Intent intent = getIntent();
				String name="";
				String code="";
				intent.putExtra("businessName", name);
				intent.putExtra("businesstype", code);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				oneModel = dataArray.get(position);
				location=1;
				getTwoData();
			}
		}else{
			adapter.isSecond=true;
			TBBusinessTypeModel model=dataArray.get(position);
			model.isSelect=!model.isSelect;

			// An entry in selectData may be a different object from the displayed row, for example
			// one built from the intent extras, so removal looks for the first entry with the same
			// code rather than the same reference.
			if (!model.isSelect) {
				int where=-1;
				for (int i=0;i<selectData.size();i++)
				{
					if (selectData.get(i).HangYeFLCode.equals(model.HangYeFLCode)) {
						where = i;
						break;
					}
				}
				if (where!=-1) {
					selectData.remove(where);
				}
			}else{
				selectData.add(model);
			}
			adapter.notifyDataSetChanged();
			getNbBar().nbRightText.setText("已选("+ selectData.size()+")");

		}
}

	@Override
	public void onNBRight() {
		super.onNBRight();
		Intent intent=new Intent(this,TBSelectedBusinessActivity.class);
		// selectData goes out as a Serializable extra; onNewIntent later reads a list under the
		// same "data" key and replaces selectData with it.
		intent.putExtra("data", (Serializable) selectData);
		startActivity(intent);
	}

	@Override
	public void onNBBack() {
		// Pressing the title-bar back button at level two restores the first-level rows from data,
		// and the selections in selectData are kept.
		if (location==1) {
			dataArray.clear();
			dataArray.addAll(data);
			adapter.isSecond=false;
			adapter.notifyDataSetChanged();
			location = 0;
		}else {
			super.onNBBack();
		}
	}

	@Override
	public void onBackPressed() {
		// The hardware back key gets the same level-two handling as the title-bar back button.
		if (location==1) {
			dataArray.clear();
			dataArray.addAll(data);
			adapter.isSecond=false;
			adapter.notifyDataSetChanged();
			location = 0;
		}else {
			super.onBackPressed();
		}
	}

	@OnClick({R.id.tb_business_btn})
	public void onClick() {
		Intent intent = getIntent();
		String name="";
		String code="";
		// Both result strings end with ";", so picks A/01 and B/02 give name "A;B;" and code
		// "01;02;". The returned intent is the one that started this activity, so its original
		// extras remain alongside the result.
		for (TBBusinessTypeModel model : selectData) {
			name+=model.HangYeFLName+";";
		}
		for (TBBusinessTypeModel model : selectData) {
			code+=model.HangYeFLCode+";";
		}
		intent.putExtra("businessName", name);
		intent.putExtra("businesstype", code);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The selection is replaced with the list delivered under "data". Every shown row's
		// isSelect is then cleared and set again by matching codes, so entries removed elsewhere
		// show unticked.
		selectData.clear();
		selectData.addAll((List<TBBusinessTypeModel>) intent.getSerializableExtra
				("data"));
		getNbBar().nbRightText.setText("已选("+ selectData.size()+")");
		for (TBBusinessTypeModel model : dataArray) {
			model.isSelect=false;
			for (TBBusinessTypeModel selectModel : selectData) {
				if (model.HangYeFLCode.equals(selectModel.HangYeFLCode)) {
					model.isSelect = true;
				}
			}
		}
		adapter.notifyDataSetChanged();
	}
}
