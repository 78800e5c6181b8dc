package com.quaralia.yztb.adapters;

import android.content.Context;

import com.quaralia.yztb.models.TraningModel;

import java.util.List;

/**
 * 资料下载适配器: the same rows as the training list (title and send date).
 */
public class TBMaterialAdapter extends TBClassTypeAdapter {

	/**
	 * Adds nothing. The rows, layout and bindings all come from TBClassTypeAdapter.
	 */
	public TBMaterialAdapter(Context context, List<TraningModel> models) {
		super(context, models);
	}
}
