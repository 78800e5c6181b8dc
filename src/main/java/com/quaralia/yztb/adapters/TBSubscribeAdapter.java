/*
 * Fills list rows with subscription conditions, each showing keyword, area, type and business
 * category, with placeholder text when a field is empty. A row is in view mode or edit mode
 * depending on its model's isEdit flag. The edit icon turns the flag on and refreshes the list; in
 * edit mode the four field rows and the save button report the row position through
 * ConditionClick. Delete asks for confirmation, then removes the entry from the shared models
 * list, either at once or after a successful server request.
 */
package com.quaralia.yztb.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.frame.R;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.frame.core.utils.DialogUtil;
import com.quaralia.frame.core.utils.ToastUtil;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.yztb.models.TBSubscribeModel;
import com.quaralia.yztb.tasks.Task_TB_DeleteMySubscribe;

import java.util.List;

public class TBSubscribeAdapter extends BaseAdapter{
	private Context context;
	private List<TBSubscribeModel> models;
	private ConditionClick conditionClick;
	private String UseType;
	/**
	 * The list is kept by reference, so removals made by the delete action also change the
	 * caller's list.
	 */
	public TBSubscribeAdapter(Context context,List<TBSubscribeModel> models,String UseType,ConditionClick conditionClick){
		this.context = context;
		this.models = models;
		this.UseType = UseType;
		this.conditionClick = conditionClick;
	}
	@Override
	public int getCount() {
		// The models list must be non-null; the row count follows its current size.
		return models.size();
	}

	@Override
	public Object getItem(int position) {
		// This returns the position itself, boxed as an Integer, not the model, so callers needing
		// the model must index the models list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated and looked up only once per row, then cached in the tag; a recycled
		// row reuses the holder and is fully rebound below.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_tb_subscribe, null);
			holder = new ViewHolder();
			holder.title= (TextView) convertView.findViewById(R.id.tb_adapter_sub_title);
			holder.keyword= (TextView) convertView.findViewById(R.id.tb_adapter_sub_keyword_tv);
			holder.area= (TextView) convertView.findViewById(R.id.tb_adapter_sub_area_tv);
			holder.type= (TextView) convertView.findViewById(R.id.tb_adapter_sub_type_tv);
			holder.save= (TextView) convertView.findViewById(R.id.tb_adapter_sub_save_tv);
			holder.business= (TextView) convertView.findViewById(R.id.tb_adapter_business_type_tv);
			holder.edit= (ImageView) convertView.findViewById(R.id.tb_adapter_sub_edit);
			holder.delete= (ImageView) convertView.findViewById(R.id.tb_adapter_sub_del);
			holder.keywordll = (LinearLayout) convertView.findViewById(R.id.tb_adapter_sub_keyword_ll);
			holder.areall = (LinearLayout) convertView.findViewById(R.id.tb_adapter_sub_area_ll);
			holder.typell = (LinearLayout) convertView.findViewById(R.id.tb_adapter_sub_type_ll);
			holder.businessll = (LinearLayout) convertView.findViewById(R.id.tb_adapter_business_type_ll);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The title is numbered from one, so position 0 shows 定制条件1.
		final TBSubscribeModel model = models.get(position);
		holder.title.setText("定制条件"+(position+1));
		// KeyWord, Area, Type and HangYeFLName are dereferenced directly, so each must be
		// non-null; an empty string shows the placeholder instead.
		if(model.KeyWord.isEmpty()){
			holder.keyword.setText("请输入关键字");
		}else{
			holder.keyword.setText(models.get(position).KeyWord);
		}
		if(model.Area.isEmpty()){
			holder.area.setText("--不限--");
		}else{
			holder.area.setText(models.get(position).Area);
		}
		if(model.Type.isEmpty()){
			holder.type.setText("--不限--");
		}else{
			holder.type.setText(models.get(position).Type);
		}
		if(model.HangYeFLName.isEmpty()){
			holder.business.setText("--不限--");
		}else{
			holder.business.setText(model.HangYeFLName);
		}
		// The save label has two modes: red 保存 checks for a non-empty keyword before calling
		// saveCondition, while 查阅 calls toCommonList. The listener is replaced on every bind, so a
		// recycled row never keeps the previous row's action.
		if(model.isEdit){
			holder.save.setText("保存");
			holder.save.setTextColor(context.getResources().getColor(R.color.red));
			holder.save.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(model.KeyWord == null||model.KeyWord.isEmpty()){
						ToastUtil.toastShort(context, "请添加关键字");
					}else{
						conditionClick.saveCondition(position);
					}
				}
			});
		}else{
			holder.save.setText("查阅");
			holder.save.setTextColor(context.getResources().getColor(R.color.list_bg1));
			holder.save.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					conditionClick.toCommonList(position);
				}
			});
		}
		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtil.showDialog(context, "提示", "是否确定删除该条订阅规则", true,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// An entry with an empty MessageItemGuid is only removed from the
								// list, with no request sent.
								if(model.MessageItemGuid.isEmpty()){
									models.remove(model);
									notifyDataSetChanged();
								}else{
									((MOABaseActivity)context).showLoading();
									Task_TB_DeleteMySubscribe task = new Task_TB_DeleteMySubscribe();
									task.MessageItemGuid = model.MessageItemGuid;
									// The entry is removed only when checkReturn accepts the
									// response. It is removed by object, not by position, so the
									// right entry goes even if the list shifted while the request
									// was running.
									task.refreshHandler = new BaseRequestor.RefreshHandler() {
										@Override
										public void refresh(Object response) {
											((MOABaseActivity)context).hideLoading();
											if(MOACommonAction.checkReturn(response,true,context))
											{
												models.remove(model);
												notifyDataSetChanged();
											}
										}
									};
									task.start();
								}
							}
						}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
			}
		});
		holder.edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is set on the model itself, so the mode survives recycling.
				// notifyDataSetChanged rebinds the row with the red save button and live field
				// listeners. Nothing in this adapter sets the flag back to false.
				model.isEdit = true;
				notifyDataSetChanged();
			}
		});
		// The type codes 0 to 3 passed here match the order given in the interface comment.
		if(model.isEdit){
			holder.keywordll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					conditionClick.conditionSet(position, 0);
				}
			});
			holder.areall.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					conditionClick.conditionSet(position, 1);
				}
			});
			holder.typell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					conditionClick.conditionSet(position, 2);
				}
			});
			holder.businessll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					conditionClick.conditionSet(position, 3);
				}
			});
		}else{
			// Empty listeners overwrite any edit-mode listeners left on a recycled view, so taps
			// in view mode do nothing.
			holder.keywordll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			holder.areall.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			holder.typell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			holder.businessll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}
		return convertView;
	}
	static class ViewHolder{
		private TextView title;//标题
		private TextView keyword;//关键字
		private TextView area;//地区
		private TextView type;//类型
		private TextView save;//保存/查阅
		private TextView business;//业务分类
		private ImageView edit;//编辑
		private ImageView delete;//删除
		private LinearLayout keywordll;//关键字选择
		private LinearLayout areall;//地区选择
		private LinearLayout typell;//类型选择
		private LinearLayout businessll;//业务分类选择
	}
	/**
	 * Every callback receives the list position, and the host must look up the model in the same
	 * list itself.
	 */
	public interface ConditionClick{
//		type: 0.关键字 1.地区 2.类型 3.业务分类
		public void conditionSet(int position,int type); 
		public void saveCondition(int position);
		public void toCommonList(int position);
	}
}
