/*
 * Binds a list of app configuration models to cells that each show an icon, a module name and an
 * optional badge. getView reuses recycled cells through a ViewHolder kept in the view tag. It
 * loads each icon asynchronously through the shared ImageLoader, using a URL that MOACommonAction
 * builds from the model's imageUrl. The badge text is read from the local config store, keyed by
 * the model's className, and written back into the model's tips field on every bind, so each cell
 * shows the stored value at the moment it is drawn.
 */
package com.quaralia.mobileoa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.frame.R;
import com.quaralia.frame.action.FrmAction;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.model.MOAAppConfigModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MOAIconAdapter extends BaseAdapter {
	private List<MOAAppConfigModel> list;
	Context con;

	public MOAIconAdapter(List<MOAAppConfigModel> list, Context con) {
		super();
		this.list = list;
		this.con = con;
		// The image loader singleton is fetched once here and reused for every cell this adapter
		// draws.
		imageLoader = ImageLoader.getInstance();
	}

	ImageLoader imageLoader;

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater mInflater = LayoutInflater.from(con);
			int layout = R.layout.moa_appico_layout;
			convertView = mInflater.inflate(layout, null);
			holder.iv = (ImageView) convertView.findViewById(R.id.ivIcoImg);
			holder.tv = (TextView) convertView.findViewById(R.id.tvIcoTitle);
			holder.tvTips = (TextView) convertView.findViewById(R.id.tvTips);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MOAAppConfigModel m = list.get(position);
		String imageUrl = MOACommonAction.getPlatformAppIconUrl(m.imageUrl);
		imageLoader.displayImage(imageUrl, holder.iv, FrmAction.getImageLoaderOptions(0, 0, true, true));

		holder.tv.setText(m.moduleName);

		m.tips = FrmDBService.getConfigValue(m.className);
		// The badge shows only for non-blank text other than "0". For example, "3" is shown, while
		// null, "  " or "0" set it to GONE so it takes no space in the cell.
		if (m.tips != null && m.tips.trim().length() != 0 && !("0".equals(m.tips))) {
			holder.tvTips.setVisibility(View.VISIBLE);
			holder.tvTips.setText(m.tips);
		} else {
			holder.tvTips.setVisibility(View.GONE);
		}
		return convertView;
	}

	public class ViewHolder {
		public ImageView iv;
		public TextView tv;
		public TextView tvTips;
	}
}
