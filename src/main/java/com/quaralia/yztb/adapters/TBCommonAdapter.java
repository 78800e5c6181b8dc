/*
 * Renders common bid items with a follow toggle and an optional four-stage progress track. getView
 * binds each row through a cached ViewHolder. When IsShowGZ is "1", a click listener tied to the
 * row's position starts an add-follow or delete-follow task. Each task's refresh handler hides the
 * loading indicator and, if the result checks out, updates the shared models list and calls
 * notifyDataSetChanged so the list redraws. The context must be a MOABaseActivity, because the
 * click path casts it to show and hide loading.
 */
package com.quaralia.yztb.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.frame.R;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseRequestor.RefreshHandler;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.yztb.models.TBCommonModel;
import com.quaralia.yztb.tasks.Task_TB_AddCollection;
import com.quaralia.yztb.tasks.Task_TB_DeleteCollection;

import java.util.List;

public class TBCommonAdapter extends BaseAdapter {

	/** 上下文 */
	private Context context;
	/** 显示item数据 */
	private List<TBCommonModel> models;

	public TBCommonAdapter(Context context, List<TBCommonModel> models) {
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

	/**
	 * position is final so the anonymous click listener and the refresh handlers can capture it
	 * and act on that row's model later.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflation and the eleven view lookups happen only when there is no recycled view, and
		// the holder is stored as the tag for reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_tb_common, null);
			holder = new ViewHolder();
			holder.time = (TextView) convertView.findViewById(R.id.tb_common_adapter_time);
			holder.title = (TextView) convertView.findViewById(R.id.tb_common_adapter_title);
			holder.area = (TextView) convertView.findViewById(R.id.tb_common_adapter_area);
			holder.type = (TextView) convertView.findViewById(R.id.tb_common_adapter_type);
			holder.collectBtn = (ImageView) convertView.findViewById(R.id.tb_comm_collect_btn);

			holder.progessLl = (LinearLayout) convertView.findViewById(R.id.tb_common_show_progress_ll);
			holder.fbIv = (ImageView) convertView.findViewById(R.id.tb_ggfb_point);
			holder.jzIv = (ImageView) convertView.findViewById(R.id.tb_jzgmbs_point);
			holder.kbIv = (ImageView) convertView.findViewById(R.id.tb_kb_point);
			holder.zbIv = (ImageView) convertView.findViewById(R.id.tb_zbgs_point);

			holder.jzDayTv = (TextView) convertView.findViewById(R.id.tb_jzgmbs_day);
			holder.kbDayTv = (TextView) convertView.findViewById(R.id.tb_kb_day);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.title.setText(models.get(position).Title);
		holder.time.setText(models.get(position).SendDate);
		holder.type.setText(models.get(position).Type);
		holder.area.setText(models.get(position).Area);

		// The follow button appears only when IsShowGZ is exactly "1"; null or any other value
		// hides it with GONE, so it takes no space.
		if (models.get(position).IsShowGZ != null && models.get(position).IsShowGZ.equals("1")) {
			holder.collectBtn.setVisibility(View.VISIBLE);
			if (models.get(position).IsGuanZhu != null && models.get(position).IsGuanZhu.equals("1")) {
				holder.collectBtn.setImageResource(R.drawable.tb_collected);
			} else {
				holder.collectBtn.setImageResource(R.drawable.tb_no_collect);
			}
			// A new listener is set on every bind, so a recycled button always acts on the row it
			// currently shows.
			holder.collectBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// As with the icon, only exactly "1" counts as followed and deletes; null or any
					// other value adds a follow.
					if (models.get(position).IsGuanZhu == null || !models.get(position).IsGuanZhu.equals("1")) {
						// 关注信息
						((MOABaseActivity) context).showLoading();
						Task_TB_AddCollection task = new Task_TB_AddCollection();
						// The user id sent with the task is read from the stored config value
						// under "MOA_KEY_UserGuid".
						task.UserGuid = FrmDBService.getConfigValue("MOA_KEY_UserGuid");
						task.UseType = models.get(position).UseType;
						task.MessageItemGuid = models.get(position).MessageItemGuid;
						task.refreshHandler = new RefreshHandler() {

							@Override
							public void refresh(Object data) {
								((MOABaseActivity) context).hideLoading();
								if (MOACommonAction.checkReturn(data, true, context)) {
									// The flag changes only after checkReturn accepts the
									// response. notifyDataSetChanged then rebinds the row, and the
									// icon switches to the collected image.
									models.get(position).IsGuanZhu = "1";
									notifyDataSetChanged();
								}
							}
						};
						task.start();
					} else {
						// 取消信息关注
						((MOABaseActivity) context).showLoading();
						Task_TB_DeleteCollection task = new Task_TB_DeleteCollection();
						task.UserGuid = FrmDBService.getConfigValue("MOA_KEY_UserGuid");
						task.UseType = models.get(position).UseType;
						task.MessageItemGuid = models.get(position).MessageItemGuid;
						task.refreshHandler = new RefreshHandler() {

							@Override
							public void refresh(Object data) {
								((MOABaseActivity) context).hideLoading();
								if (MOACommonAction.checkReturn(data, true, context)) {
									// When UseType is "099", the item is also removed from the
									// shared models list. The list shrinks by one and every later
									// item moves up one position before the redraw.
									models.get(position).IsGuanZhu = "0";
									if (models.get(position).UseType.equals("099")) {
										models.remove(position);
									}
									notifyDataSetChanged();
								}
							}
						};
						task.start();
					}
				}
			});
		} else {
			holder.collectBtn.setVisibility(View.GONE);
		}

		// The progress track shows only when IsShowLC is "1". Otherwise the whole layout is hidden
		// with GONE.
		if (models.get(position).IsShowLC != null && models.get(position).IsShowLC.equals("1")) {
			holder.progessLl.setVisibility(View.VISIBLE);

			// The checks run from stage four down to stage one, and the first stage equal to "1"
			// fills that many points from fbIv onward. For example, JieDianFour "0" with
			// JieDianThree "1" fills fbIv, jzIv and kbIv, and leaves zbIv empty.
			if (models.get(position).JieDianFour != null && models.get(position).JieDianFour.equals("1")) {
				holder.zbIv.setImageResource(R.drawable.tb_solid_point);
				holder.kbIv.setImageResource(R.drawable.tb_solid_point);
				holder.jzIv.setImageResource(R.drawable.tb_solid_point);
				holder.fbIv.setImageResource(R.drawable.tb_solid_point);
			} else if (models.get(position).JieDianThree != null && models.get(position).JieDianThree.equals("1")) {
				holder.zbIv.setImageResource(R.drawable.tb_empty_point);
				holder.kbIv.setImageResource(R.drawable.tb_solid_point);
				holder.jzIv.setImageResource(R.drawable.tb_solid_point);
				holder.fbIv.setImageResource(R.drawable.tb_solid_point);
			} else if (models.get(position).JieDianTwo != null && models.get(position).JieDianTwo.equals("1")) {
				holder.zbIv.setImageResource(R.drawable.tb_empty_point);
				holder.kbIv.setImageResource(R.drawable.tb_empty_point);
				holder.jzIv.setImageResource(R.drawable.tb_solid_point);
				holder.fbIv.setImageResource(R.drawable.tb_solid_point);
			} else if (models.get(position).JieDianOne != null && models.get(position).JieDianOne.equals("1")) {
				holder.zbIv.setImageResource(R.drawable.tb_empty_point);
				holder.kbIv.setImageResource(R.drawable.tb_empty_point);
				holder.jzIv.setImageResource(R.drawable.tb_empty_point);
				holder.fbIv.setImageResource(R.drawable.tb_solid_point);
			} else {
				holder.zbIv.setImageResource(R.drawable.tb_empty_point);
				holder.kbIv.setImageResource(R.drawable.tb_empty_point);
				holder.jzIv.setImageResource(R.drawable.tb_empty_point);
				holder.fbIv.setImageResource(R.drawable.tb_empty_point);
			}

			// Both day labels are hidden and cleared on every bind, because a recycled row may
			// still show a label from another item.
			holder.jzDayTv.setVisibility(View.GONE);
			holder.kbDayTv.setVisibility(View.GONE);
			holder.jzDayTv.setText("");
			holder.kbDayTv.setText("");

			// A stage value of "2" overrides the fill above. It marks that stage with a red point
			// and shows its description. JieDianTwo is checked first, so if both stages two and
			// three are "2", only stage two is marked.
			if (models.get(position).JieDianTwo != null && models.get(position).JieDianTwo.equals("2")) {
				holder.zbIv.setImageResource(R.drawable.tb_empty_point);
				holder.kbIv.setImageResource(R.drawable.tb_empty_point);
				holder.jzIv.setImageResource(R.drawable.tb_red_point);
				holder.fbIv.setImageResource(R.drawable.tb_solid_point);
				holder.jzDayTv.setVisibility(View.VISIBLE);
				holder.jzDayTv.setText(models.get(position).JDTwoDescription);
			} else if (models.get(position).JieDianThree != null && models.get(position).JieDianThree.equals("2")) {
				holder.zbIv.setImageResource(R.drawable.tb_empty_point);
				holder.kbIv.setImageResource(R.drawable.tb_red_point);
				holder.jzIv.setImageResource(R.drawable.tb_solid_point);
				holder.fbIv.setImageResource(R.drawable.tb_solid_point);
				holder.kbDayTv.setVisibility(View.VISIBLE);
				holder.kbDayTv.setText(models.get(position).JDThreeDescription);
			}
		} else {
			holder.progessLl.setVisibility(View.GONE);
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
		/** 关注按钮 */
		private ImageView collectBtn;
		private LinearLayout progessLl;
		private ImageView fbIv;
		private ImageView jzIv;
		private ImageView kbIv;
		private ImageView zbIv;

		private TextView jzDayTv;
		private TextView kbDayTv;
	}
}
