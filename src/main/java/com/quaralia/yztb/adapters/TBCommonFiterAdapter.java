/*
 * Single-choice list adapter over a fixed array of names. The row at selectPosition shows the
 * check image and every other row hides it. Recycled rows are reused through a ViewHolder in the
 * view tag.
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

/**
 * 通用筛选适配器: one row per name, the selected one checked.
 */
public class TBCommonFiterAdapter extends BaseAdapter {

	/** 上下文 */
	private Context context;
	/** 名称 */
	private String[] names;
	/** 选中的位置 */
	private int selectPosition;

	public TBCommonFiterAdapter(Context context, String[] names, int selectPosition) {
		this.context = context;
		this.names = names;
		// selectPosition is only compared with row indexes, so a value outside 0 to length-1, such
		// as -1, leaves every row unchecked.
		this.selectPosition = selectPosition;
	}

	@Override
	public int getCount() {
		// The row count is the array length, so an empty array gives an empty list, while a null
		// array throws here.
		return names.length;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_tb_common_fiter, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.tb_adapter_fiter_tv);
			holder.selectImg = (ImageView) convertView.findViewById(R.id.tb_adapter_fiter_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.title.setText(names[position]);
		if (selectPosition == position) {
			holder.selectImg.setVisibility(View.VISIBLE);
		} else {
			// The check is hidden explicitly because a recycled row may still show it from another
			// position.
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
