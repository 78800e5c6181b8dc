/*
 * List adapter for financing items, showing each model's Title, Money and Time strings. Rows are
 * recycled through a ViewHolder in the view tag. The caller's list is held by reference, not
 * copied.
 */
package com.quaralia.yztb.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaralia.frame.R;
import com.quaralia.yztb.models.TBFinanceModel;

import java.util.List;

/**
 * 融资列表适配器: each row shows title, money and time.
 */
public class TBFinanceAdapter extends BaseAdapter {

	/** 上下文 */
	private Context context;
	/** 显示item数据 */
	private List<TBFinanceModel> models;

	public TBFinanceAdapter(Context context, List<TBFinanceModel> models) {
		this.context = context;
		// Because the list is shared, the caller must call notifyDataSetChanged after changing it.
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
			// Inflating without a parent drops the row root's layout_ attributes.
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_tb_finance, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.tb_adapter_finance_title);
			holder.money = (TextView) convertView.findViewById(R.id.tb_adapter_finance_money);
			holder.time = (TextView) convertView.findViewById(R.id.tb_adapter_finance_time);
			// The holder keeps the three TextViews so a recycled row skips the view lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.title.setText(models.get(position).Title);
		// Money is set as a string exactly as the model holds it, with no formatting here.
		holder.money.setText(models.get(position).Money);
		// All three fields are written on every call, so nothing carries over from a recycled row.
		holder.time.setText(models.get(position).Time);

		return convertView;
	}

	static class ViewHolder {
		/** 标题 */
		private TextView title;
		/** 金额 */
		private TextView money;
		/** 时间 */
		private TextView time;
	}
}
