/*
 * Grid adapter that shows one string per cell from the caller's list. Cells are recycled through a
 * ViewHolder kept in the view tag.
 */
package com.quaralia.yztb.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaralia.frame.R;

import java.util.List;

/**
 * 发现界面关键字/搜索历史网格适配器
 */
public class TBFoundGvAdapter extends BaseAdapter {

	/** 上下文 */
	private Context context;
	/** 关键字 */
	private List<String> words;

	public TBFoundGvAdapter(Context context, List<String> words) {
		this.context = context;
		// The list is held by reference, so adding or clearing words needs notifyDataSetChanged to
		// show.
		this.words = words;
	}

	@Override
	public int getCount() {
		return words.size();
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
			// Inflating without a parent means the cell root's layout_ attributes are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_tb_found_gv, null);
			holder = new ViewHolder();
			holder.word = (TextView) convertView.findViewById(R.id.tb_adapter_found_tv);
			// The holder goes into the tag so a recycled cell can reuse its TextView.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The word at that position is written every time, so a reused cell shows its new word.
		holder.word.setText(words.get(position));

		return convertView;
	}

	static class ViewHolder {
		/** 关键字 */
		private TextView word;
	}
}
