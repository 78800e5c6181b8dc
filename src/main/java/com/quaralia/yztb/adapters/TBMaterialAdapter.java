package com.quaralia.yztb.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaralia.frame.R;
import com.quaralia.yztb.models.TraningModel;

import java.util.List;

/**
 * 资料下载适配器: each row shows title and send date.
 */
public class TBMaterialAdapter extends BaseAdapter {

	/** 上下文 */
	private Context context;
	/** 显示item数据 */
	private List<TraningModel> models;

	public TBMaterialAdapter(Context context, List<TraningModel> models) {
		this.context = context;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_tb_material, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.tb_adapter_material_title);
			holder.time = (TextView) convertView.findViewById(R.id.tb_adapter_material_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.title.setText(models.get(position).Title);
		holder.time.setText(models.get(position).SendDate);

		return convertView;
	}

	static class ViewHolder {
		/** 标题 */
		private TextView title;
		/** 发布时间 */
		private TextView time;
	}
}
