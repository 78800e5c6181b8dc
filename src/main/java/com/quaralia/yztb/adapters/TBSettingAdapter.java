/*
 * Builds the settings list from two parallel arrays, a title and an icon resource for each row.
 * The content text is chosen by matching the title string: one title shows the app version and
 * another shows the formatted size of the image loader's disk cache. All other rows show empty
 * content.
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
import com.quaralia.frame.core.io.IOHelp;
import com.quaralia.frame.core.utils.PhoneUtil;
import com.quaralia.yztb.actions.TBCommonAction;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 设置界面适配器
 */
public class TBSettingAdapter extends BaseAdapter {

	/** 上下文 */
	private Context context;
	/** 标题 */
	private String[] titles;
	/** 图片 */
	private int[] images;

	public int dataChangeFlad;

	public TBSettingAdapter(Context context, String[] titles, int[] images, int dataChangeFlad) {
		this.context = context;
		this.titles = titles;
		this.images = images;
		this.dataChangeFlad = dataChangeFlad;
	}

	@Override
	public int getCount() {
		// The row count comes from titles, so images must have at least as many entries, or
		// indexing images in getView fails for the extra rows.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_tb_setting, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.tb_adapter_setting_tv);
			holder.imageView = (ImageView) convertView.findViewById(R.id.tb_adapter_setting_iv);
			holder.content = (TextView) convertView.findViewById(R.id.tb_adapter_setting_content_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.title.setText(titles[position]);
		holder.imageView.setImageResource(images[position]);

		// Rows are told apart by their exact title text rather than by position, so renaming a
		// title changes which row shows the version or cache size.
		if (titles[position].equals("当前版本")) {
			holder.content.setText("当前版本V" + PhoneUtil.getVersionName(context));
		} else if (titles[position].equals("清除缓存")) {
			// The disk cache directory size from IOHelp is multiplied by 1024 and cast to long,
			// dropping any fraction, before TBCommonAction formats it. The size is recomputed
			// every time this row is bound.
			long folderSize = (long) (IOHelp.getDirSize(ImageLoader.getInstance().getDiskCache().getDirectory()) * 1024L);
			holder.content.setText(TBCommonAction.FormetFileSize(folderSize));
		} else {
			// The content is cleared for every other title, so a recycled view never keeps the
			// version or cache text from another row.
			holder.content.setText("");
		}

		return convertView;
	}

	static class ViewHolder {
		/**
		 * 标题
		 */
		private TextView title;
		/**
		 * 图标
		 */
		private ImageView imageView;
		/**
		 * 内容
		 */
		private TextView content;
	}
}
