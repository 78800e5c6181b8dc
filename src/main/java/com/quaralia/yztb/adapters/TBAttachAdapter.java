/*
 * List adapter for file rows, holding the caller's list by reference. getView reuses recycled rows
 * through a ViewHolder stored in the view's tag, then fills the name and tip from the model at
 * that position.
 */
package com.quaralia.yztb.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaralia.frame.R;
import com.quaralia.yztb.models.TBFileModel;

import java.util.List;

/**
 * 招标文件适配器: each row shows a file's scan name and tooltip.
 */
public class TBAttachAdapter extends BaseAdapter {

	/** 上下文 */
	private Context context;
	/** 显示item数据 */
	private List<TBFileModel> models;

	public TBAttachAdapter(Context context, List<TBFileModel> models) {
		this.context = context;
		// The list is not copied, so later changes by the caller show only after
		// notifyDataSetChanged.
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
			// Inflating without a parent means the row root's layout_ attributes from XML are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_tb_attach, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.tb_adapter_attach_name);
			holder.tip = (TextView) convertView.findViewById(R.id.tb_adapter_attach_tip);
			// The holder is kept in the tag so a recycled row skips the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both fields are set on every call, so a reused row never keeps the previous file's text.
		holder.name.setText(models.get(position).ScanFileName);
		holder.tip.setText(models.get(position).FileToolTip);

		return convertView;
	}

	static class ViewHolder {
		/** 文件名 */
		private TextView name;
		/** 提示 */
		private TextView tip;
	}
}
