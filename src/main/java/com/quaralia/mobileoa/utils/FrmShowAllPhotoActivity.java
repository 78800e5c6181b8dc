/*
 * Lets the user pick photos from one album into the shared static selection
 * SelectPhotosAction.tempSelectBitmap, capped at SelectPhotosAction.num. Every change to that list
 * goes through refresh, which rewrites the preview counter and redraws the grid checks. The screen
 * also refreshes on resume and on a broadcast, because the preview screen changes the same list.
 * Registering in SelectPhotosAction.activityList lets other screens close this one, and onDestroy
 * undoes both registrations.
 */
package com.quaralia.mobileoa.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.quaralia.frame.R;
import com.quaralia.frame.action.FrmAction;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvevo.action.SelectPhotosAction;
import com.welvevo.model.ImageItem;

import java.util.List;

/**
 * Shows the photos of one album (extras folderName and imageList); a tap selects or unselects a
 * photo, up to SelectPhotosAction.num, and 预览 pages through the selection.
 */
public class FrmShowAllPhotoActivity extends MOABaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * The album's photos from the imageList extra; grid positions index straight into it.
	 */
	private List<ImageItem> imageList;
	private PhotoAdapter adapter;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	// 预览中删光所选照片时发出
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Rereads the shared selection so the counter and the checks match it.
			refresh();
		}
	};

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.frm_selectphotos_image_file);
		getNbBar().setNBTitle(getIntent().getStringExtra("folderName"));
		getNbBar().nbRightText.setVisibility(View.VISIBLE);
		// Read once; the grid never reloads it, so the album contents stay fixed for this screen.
		imageList = (List<ImageItem>) getIntent().getSerializableExtra("imageList");
		imageLoader = ImageLoader.getInstance();
		options = FrmAction.getImageLoaderOptions(R.drawable.img_camera_no_pictures);

		// Registered so the preview's 完成 closes this screen too.
		SelectPhotosAction.activityList.add(this);

		GridView gridView = (GridView) findViewById(R.id.fileGridView);
		adapter = new PhotoAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);

		// The sender must use this exact action string for refresh to run.
		IntentFilter filter = new IntentFilter("showAllPhoto.broadcast.action");
		// Android 13 on requires the flag; the broadcast comes from this app only.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Photos deleted in the preview are no longer shown as selected.
		refresh();
	}

	void refresh() {
		// With two photos selected and num 9 this reads 预览(2/9).
		getNbBar().nbRightText.setText("预览(" + SelectPhotosAction.tempSelectBitmap.size() + "/" + SelectPhotosAction.num + ")");
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onNBRight() {
		super.onNBRight();
		// With nothing selected, a toast is shown instead of opening an empty preview.
		if (SelectPhotosAction.tempSelectBitmap.isEmpty()) {
			EpointToast.showShort(getActivity(), "请选择图片");
		} else {
			Intent intent = new Intent(getActivity(), FrmGalleryPreviewActivity.class);
			// The preview starts at position 0 of the selection.
			intent.putExtra("ID", 0);
			startActivity(intent);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ImageItem item = imageList.get(position);
		// A tap toggles the photo: a selected photo is removed by its index in the selection, and
		// an unselected one is added only below the cap. With num 9 and nine photos chosen, a
		// tenth tap shows the limit toast and returns before refresh, while tapping one of the
		// nine still removes it.
		int index = selectedIndex(item);
		if (index >= 0) {
			// remove(int) removes by position, which is why the index is looked up instead of
			// passing the item.
			SelectPhotosAction.tempSelectBitmap.remove(index);
		} else if (SelectPhotosAction.tempSelectBitmap.size() >= SelectPhotosAction.num) {
			EpointToast.showShort(getActivity(), "最多选择" + SelectPhotosAction.num + "张图片");
			return;
		} else {
			SelectPhotosAction.tempSelectBitmap.add(item);
		}
		refresh();
	}

	/**
	 * Position in the selection by image path (the list extra holds copies of the items), -1 when
	 * not selected.
	 */
	int selectedIndex(ImageItem item) {
		for (int i = 0; i < SelectPhotosAction.tempSelectBitmap.size(); i++) {
			// TextUtils.equals also treats two null paths as equal.
			if (TextUtils.equals(SelectPhotosAction.tempSelectBitmap.get(i).imagePath, item.imagePath)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	protected void onDestroy() {
		// Both registrations from onCreate are undone here, so the static list does not keep a
		// destroyed activity.
		unregisterReceiver(receiver);
		SelectPhotosAction.activityList.remove(this);
		super.onDestroy();
	}

	class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One cell per album photo.
			return imageList.size();
		}

		@Override
		public Object getItem(int position) {
			// The grid code here reads imageList directly, so no item object is supplied.
			return null;
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled cells reuse the holder stored as their tag, which skips the findViewById
			// lookups.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.frm_selectphotos_photo_item, null);
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView.findViewById(R.id.iv_photo);
				holder.checkView = (ImageView) convertView.findViewById(R.id.iv_check);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ImageItem item = imageList.get(position);
			imageLoader.displayImage("file://" + item.imagePath, holder.imageView, options);
			// Set on every bind, since a recycled cell may still carry the previous photo's check.
			holder.checkView.setVisibility(selectedIndex(item) >= 0 ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}

	/**
	 * Caches the two image views of one grid cell.
	 */
	private class ViewHolder {
		public ImageView imageView;
		public ImageView checkView;
	}
}
