/*
 * Shows a list of business-type models passed in through the intent and lets the user edit it.
 * Tapping a row removes it, and the bar's right button clears all rows. Going back, by bar or back
 * key, opens the business-type screen with the edited list in the same data extra.
 */
package com.quaralia.yztb.actys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.InjectView;

import com.quaralia.frame.R;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.yztb.adapters.TBByssinessTypeAdapter;
import com.quaralia.yztb.models.TBBusinessTypeModel;

import java.io.Serializable;
import java.util.List;

/**
 * 业务列表 
 *
 */
public class TBSelectedBusinessActivity extends MOABaseActivity implements AdapterView.OnItemClickListener
{

	@InjectView(R.id.tb_select_bussiness_lv)
	ListView listView;
	
	private List<TBBusinessTypeModel> dataArray;
	private TBByssinessTypeAdapter adapter;
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setLayout(R.layout.activity_tb_selected_business);
		getNbBar().setNBTitle("已选");
		getNbBar().nbRightText.setText("清空");
		getNbBar().nbRightText.setVisibility(View.VISIBLE);
		
		// Assumes the caller put a List of TBBusinessTypeModel under data. Rows are removed from,
		// and cleared in, this same list.
		dataArray=(List<TBBusinessTypeModel>) getIntent().getSerializableExtra("data");
		
		adapter=new TBByssinessTypeAdapter(this, dataArray);
		adapter.isSecond=true;
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(this);
	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The list position is the index into dataArray, so the row removed is the one that was
		// tapped; the adapter is then told to redraw.
		dataArray.remove(position);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onNBBack()
	{
		Intent intent=new Intent(this, TBBusinessTypeActivity.class);
		intent.putExtra("data", (Serializable)dataArray);
		startActivity(intent);
	}
	@Override
	public void onBackPressed()
	{
		// Does not call super, so the back key does not finish this screen by itself. Instead it
		// starts the business-type screen, the same as onNBBack.
		Intent intent=new Intent(this, TBBusinessTypeActivity.class);
		intent.putExtra("data", (Serializable)dataArray);
		startActivity(intent);
	}
	@Override
	public void onNBRight()
	{
		super.onNBRight();
		dataArray.clear();
		adapter.notifyDataSetChanged();
	}
	
}
