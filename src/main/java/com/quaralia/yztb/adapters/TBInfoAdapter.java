/*
 * List adapter for news items, showing each model's Title, its Context text and a network image.
 * Rows are recycled through a ViewHolder in the view tag. The image is handed to the global
 * ImageLoader, which must already be initialised, and that loader fills the ImageView
 * asynchronously.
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
import com.quaralia.frame.action.FrmAction;
import com.quaralia.yztb.models.TBInfoModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 行业资讯适配器: each row shows image, title and body text.
 */
public class TBInfoAdapter extends BaseAdapter {

	/** 上下文 */
	private Context context;
	/** 显示item数据 */
	private List<TBInfoModel> models;

	public TBInfoAdapter(Context context, List<TBInfoModel> models) {
		this.context = context;
		// The list is not copied, so caller changes need notifyDataSetChanged.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_tb_info, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.tb_adapter_info_iv);
			holder.title = (TextView) convertView.findViewById(R.id.tb_adapter_info_title);
			holder.content = (TextView) convertView.findViewById(R.id.tb_adapter_info_content);
			// The holder keeps the image and both TextViews so recycled rows skip findViewById.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.title.setText(models.get(position).Title);
		// The body text comes from the model field named Context, not from the adapter's context.
		holder.content.setText(models.get(position).Context);
		// An empty or failed ImageUrl shows the placeholder, so a reused row drops the old image.
		ImageLoader.getInstance().displayImage(models.get(position).ImageUrl, holder.image,
				FrmAction.getImageLoaderOptions(0, R.drawable.img_error, true, true));

		// The row is returned before the image has finished loading; ImageLoader sets it on the
		// ImageView later.
		return convertView;
	}

	static class ViewHolder {
		/** 图片 */
		private ImageView image;
		/** 标题 */
		private TextView title;
		/** 内容 */
		private TextView content;
	}
}
