/*
 * List adapter for menu rows built from two parallel arrays, one of titles and one of image
 * resource IDs. Rows are recycled through a ViewHolder in the view tag.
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
 * 我的界面列表适配器
 */
public class TBOwnLvAdapter extends BaseAdapter {

	/** 上下文 */
	private Context context;
	/** 标题 */
	private String[] titles;
	/** 图片 */
	private int[] images;

	/**
	 * titles and images are read at the same index.
	 */
	public TBOwnLvAdapter(Context context, String[] titles, int[] images) {
		this.context = context;
		this.titles = titles;
		// The arrays are kept as given, so they must stay aligned by index.
		this.images = images;
	}

	@Override
	public int getCount() {
		// The count comes from titles alone, so images must be at least as long, or getView throws
		// ArrayIndexOutOfBoundsException.
		return titles.length;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_tb_own_lv, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.tb_adapter_own_tv);
			holder.imageView = (ImageView) convertView.findViewById(R.id.tb_adapter_own_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.title.setText(titles[position]);
		// Each images entry must be a drawable resource ID, because setImageResource loads it as
		// one.
		holder.imageView.setImageResource(images[position]);

		return convertView;
	}

	static class ViewHolder {
		/** 标题 */
		private TextView title;
		/** 图标 */
		private ImageView imageView;
	}
}
