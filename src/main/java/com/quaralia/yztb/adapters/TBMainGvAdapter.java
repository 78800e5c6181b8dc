/*
 * Fills a grid of at most four app cells from a list of app configurations. The first three cells
 * show each module's remote icon through the shared ImageLoader, its name, and a badge read from
 * stored config. The fourth cell is a fixed "全部" tile drawn from a local drawable.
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
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.model.MOAAppConfigModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TBMainGvAdapter extends BaseAdapter {
	Context con;
	ImageLoader imageLoader;
	private List<MOAAppConfigModel> list;

	public TBMainGvAdapter(List<MOAAppConfigModel> list, Context con) {
		this.list = list;
		this.con = con;
		this.imageLoader = ImageLoader.getInstance();
	}

	public int getCount() {
		// The count is capped at four. A list of 10 gives 4 cells with the last one as the "全部"
		// tile, while a list of 2 gives 2 cells and no such tile.
		return list.size() < 4 ? list.size() : 4;
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			LayoutInflater mInflater = LayoutInflater.from(con);
			convertView = mInflater.inflate(R.layout.adapter_main_gv, null);

			holder.iv = (ImageView) convertView.findViewById(R.id.ivIcoImg);
			holder.tv = (TextView) convertView.findViewById(R.id.tvIcoTitle);
			holder.tvTips = (TextView) convertView.findViewById(R.id.tvTips);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		// Positions 0 to 2 bind list entries. Position 3 never reads the list, so the fourth
		// configuration is not shown.
		if (position < 3) {
			MOAAppConfigModel m = list.get(position);

			String imageUrl = MOACommonAction.getPlatformAppIconUrl(m.imageUrl);
			imageLoader.displayImage(imageUrl, holder.iv,
					FrmAction.getImageLoaderOptions(0, 0, true, true));
			holder.tv.setText(m.moduleName);
			// The badge text is looked up by the module's className, and the result is written
			// back into the model's tips field on every bind.
			m.tips = FrmDBService.getConfigValue(m.className);
			// The badge is hidden for a null, blank or "0" value. Any other text, such as "5", is
			// shown as it is.
			if (m.tips == null || m.tips.trim().length() == 0 || "0".equals(m.tips)) {
				holder.tvTips.setVisibility(View.GONE);

			} else {
				holder.tvTips.setVisibility(View.VISIBLE);
				holder.tvTips.setText(m.tips);
			}
		} else {
			holder.iv.setImageResource(R.drawable.tb_all_icon);
			holder.tv.setText("全部");
			holder.tvTips.setVisibility(View.GONE);
		}
		return convertView;
	}

	public class ViewHolder {
		public TextView tv, tvTips;
		public ImageView iv;
	}
}
