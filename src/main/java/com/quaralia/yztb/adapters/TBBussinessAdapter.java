/*
 * Renders a list of business entries, one row per model, showing title, send date, bid type, area
 * and bid money. getView inflates the row layout once per recycled view and caches its five text
 * views in a ViewHolder kept as the view's tag. Later calls reuse those cached views and only
 * rebind text and the bid-type colour.
 */
package com.quaralia.yztb.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaralia.frame.R;
import com.quaralia.yztb.models.TBBussinessListModel;

import java.util.List;

public class TBBussinessAdapter extends BaseAdapter {

	/** 上下文 */
	private Context context;
	/** 显示item数据 */
	private List<TBBussinessListModel> models;

	public TBBussinessAdapter(Context context, List<TBBussinessListModel> models) {
		this.context = context;
		this.models = models;
	}

	@Override
	public int getCount() {
		return models.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index itself, not the model, so callers of getItem get back the position
		// they passed in.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means the list has no recycled row to offer, so the layout is
		// inflated and its views looked up once; recycled rows take the holder from the tag
		// instead.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_tbbussiness, null);
			holder = new ViewHolder();
			holder.time = (TextView) convertView.findViewById(R.id.tb_adapter_bussiness_time);
			holder.title = (TextView) convertView.findViewById(R.id.tb_adapter_bussiness_title);
			holder.area = (TextView) convertView.findViewById(R.id.tb_adapter_bussiness_area);
			holder.type = (TextView) convertView.findViewById(R.id.tb_adapter_bussiness_type);
			holder.money = (TextView) convertView.findViewById(R.id.tb_adapter_bussiness_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.title.setText(models.get(position).Title);
		holder.time.setText(models.get(position).SendDate);
		holder.type.setText(models.get(position).BidType);
		holder.area.setText(models.get(position).Area);
		holder.money.setText(models.get(position).BidMoney);

		// Only a BidType exactly equal to "已中标" is coloured light green, and every other value is
		// red. Both branches set a colour because a recycled row would otherwise keep the colour
		// from its previous item.
		if (models.get(position).BidType.equals("已中标")) {
			holder.type.setTextColor(context.getResources().getColor(R.color.lightgreen));
		} else {
			holder.type.setTextColor(context.getResources().getColor(R.color.red));
		}

		return convertView;
	}

	static class ViewHolder {
		/** 标题 */
		private TextView title;
		/** 发布时间 */
		private TextView time;
		/** 地区 */
		private TextView area;
		/** 业务类型 */
		private TextView type;
		/** 金额 */
		private TextView money;
	}
}
