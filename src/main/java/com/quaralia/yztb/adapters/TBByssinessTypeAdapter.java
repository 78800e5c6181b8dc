/*
 * List adapter for industry categories. It shows each model's name, and it shows a check image
 * only when the public isSecond flag is set and that model's isSelect is true. Rows are recycled
 * through a ViewHolder in the view tag.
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
import com.quaralia.yztb.models.TBBusinessTypeModel;

import java.util.List;

/**
 * 行业分类适配器
 */
public class TBByssinessTypeAdapter extends BaseAdapter {

	/** 上下文 */
	private Context context;
	/** 显示item数据 */
	private List<TBBusinessTypeModel> models;
	/** 中类列表: rows then show a check mark when selected */
	public boolean isSecond;

	public TBByssinessTypeAdapter(Context context, List<TBBusinessTypeModel> models) {
		this.context = context;
		// The list is held by reference, so toggling a model's isSelect needs notifyDataSetChanged
		// before the mark updates.
		this.models = models;
	}

	@Override
	public int getCount() {
		return models.size();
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
			// Inflating without a parent means the row root's layout_ attributes are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_tb_byssiness_type, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.tb_adapter_byssiness_type_tv);
			holder.selectImg = (ImageView) convertView.findViewById(R.id.tb_adapter_byssiness_type_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// isSecond is read on each getView call, so after changing it the adapter must be
		// refreshed for the rows to redraw.
		holder.title.setText(models.get(position).HangYeFLName);
		// 大类 rows never show the mark
		if (isSecond && models.get(position).isSelect) {
			holder.selectImg.setVisibility(View.VISIBLE);
		} else {
			// The mark is hidden explicitly because a recycled row may still show it from an
			// earlier position.
			holder.selectImg.setVisibility(View.GONE);
		}

		return convertView;
	}

	static class ViewHolder {
		/** 名称 */
		private TextView title;
		/** 选中图标 */
		private ImageView selectImg;
	}
}
