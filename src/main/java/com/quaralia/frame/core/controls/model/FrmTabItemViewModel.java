/*
 * Holds the icon, title and tips views of one tab item.
 */
package com.quaralia.frame.core.controls.model;

import android.widget.ImageView;
import android.widget.TextView;

public class FrmTabItemViewModel {
	public ImageView ivIcon;
	public TextView tvTitle;
	public TextView tvTips;
}
