/*
 * Shows a three-row settings list and acts on the tapped row. Change password opens that screen,
 * and current version runs the update check with a toast when the app is already newest. Clear
 * cache empties the image loader's disk and memory caches. The action is chosen by the row's title
 * text.
 */
package com.quaralia.yztb.actys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.InjectView;

import com.quaralia.frame.R;
import com.quaralia.frame.action.FrmUpdateAction;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.yztb.adapters.TBSettingAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TBSettingActivity extends MOABaseActivity implements AdapterView.OnItemClickListener
{

	@InjectView(R.id.tb_setting_lv)
	ListView listView;

	private TBSettingAdapter adapter;
	/**
	 * Counts cache clears. The count is passed to the adapter when it is built and is bumped on
	 * each clear before the list is redrawn.
	 */
	private int dataChangeFlad=0;

	// 修改密码，当前版本，清除缓存
	private String[] titles =
	{ "修改密码", "当前版本", "清除缓存" };
	/**
	 * Icons match titles by index, so both arrays must keep the same order and length.
	 */
	private int[] images =
	{ R.drawable.tb_lock_bg, R.drawable.tb_delete_icon, R.drawable.tb_refresh_icon };
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setLayout(R.layout.activity_tbsetting);
		getNbBar().setNBTitle("设置");
		
		
	
		
		adapter=new TBSettingAdapter(this, titles, images, dataChangeFlad);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Matching on title text rather than position means a renamed title must also be renamed
		// here, or the tap does nothing.
		if(titles[position].equals("修改密码"))
		{
			startActivity(new Intent(this,TBChangePwdActivity.class));
		}
		else if(titles[position].equals("当前版本"))
		{
			FrmUpdateAction.updateActionDeal(this, new FrmUpdateAction.NewestDeal()
			{
				
				@Override
				public void deal()
				{
					EpointToast.showShort(TBSettingActivity.this, "当前已经是最新版本");
				}
			});
		}
		else if(titles[position].equals("清除缓存"))
		{
			dataChangeFlad++;
			adapter.dataChangeFlad=dataChangeFlad;
			ImageLoader.getInstance().clearDiskCache();
			ImageLoader.getInstance().clearMemoryCache();
			EpointToast.showShort(this, "清理完成");
			adapter.notifyDataSetChanged();
		}
	}
}
