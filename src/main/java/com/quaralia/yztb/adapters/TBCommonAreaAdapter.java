/*
 * Lists either provinces or cities with a check icon on one selected row. Which list is shown
 * depends only on whether provinceModels is null, so a caller can switch modes by changing the
 * public list fields and the selected position, then refreshing.
 */
package com.quaralia.yztb.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.frame.R;
import com.quaralia.yztb.models.TBCityModel;
import com.quaralia.yztb.models.TBProvinceModel;

import java.util.List;

/**
 * 通用地区适配器
 */
public class TBCommonAreaAdapter extends BaseAdapter {

	/** 上下文 */
	private Context context;
	/** 显示item省数据 */
	public List<TBProvinceModel> provinceModels;
	/** 显示item市级数据 */
	public List<TBCityModel> cityModels;
	/** 选中的位置 */
	public int selectPositon = 0;

	/**
	 * Either list may be passed as null. If provinceModels is null, cityModels must be non-null,
	 * because count and binding then read only cityModels.
	 */
	public TBCommonAreaAdapter(Context context, List<TBProvinceModel> provinceModels, List<TBCityModel> cityModels,
			int selectPositon) {
		this.context = context;
		this.provinceModels = provinceModels;
		this.cityModels = cityModels;
		this.selectPositon = selectPositon;
	}

	@Override
	public int getCount() {
		// The count follows the same rule as getView: the city list is used exactly when the
		// province list is null.
		return provinceModels == null ? cityModels.size() : provinceModels.size();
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
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_tbarea, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.tb_commom_area_adapter_tv);
			holder.selectImg = (ImageView) convertView.findViewById(R.id.tb_commom_area_adapter_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (provinceModels == null) {
			holder.title.setText(cityModels.get(position).name);
			// Exactly one row shows the check icon, the one whose index equals selectPositon.
			// Every other row sets the icon to GONE, which also clears it on recycled rows.
			if (selectPositon == position) {
				holder.selectImg.setVisibility(View.VISIBLE);
			} else {
				holder.selectImg.setVisibility(View.GONE);
			}
		} else {
			holder.title.setText(provinceModels.get(position).name);
			if (selectPositon == position) {
				holder.selectImg.setVisibility(View.VISIBLE);
			} else {
				holder.selectImg.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	static class ViewHolder {
		/** 标题 */
		private TextView title;
		/** 选中图标 */
		private ImageView selectImg;
	}
}
