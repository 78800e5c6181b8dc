/*
 * Album picker that lists the device's image folders from AlbumHelper in a grid. Each cell shows
 * the first image's thumbnail, the folder name and its image count. Tapping a cell's image opens
 * FrmShowAllPhotoActivity with that folder's name and image list. The right navigation button
 * clears the shared selection in SelectPhotosAction.tempSelectBitmap and closes the screen. The
 * activity stays in SelectPhotosAction.activityList from onCreate until onDestroy.
 */
package com.quaralia.mobileoa.utils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.frame.R;
import com.quaralia.frame.action.FrmAction;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.welvevo.action.SelectPhotosAction;
import com.welvevo.model.ImageBucket;
import com.welvevo.util.AlbumHelper;

import java.io.Serializable;
import java.util.List;

public class FrmPhotoAlbumActivity extends MOABaseActivity {
	private List<ImageBucket> contentList;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setLayout(R.layout.frm_selectphotos_image_file);
	
		getNbBar().setNBTitle("相册");// 设置标题
		getNbBar().nbRightText.setText("取消");
		getNbBar().nbRightText.setVisibility(View.VISIBLE);
		imageLoader = ImageLoader.getInstance();
		options = FrmAction.getImageLoaderOptions(R.drawable.img_camera_no_pictures);

		SelectPhotosAction.activityList.add(this);

		GridView gridView = (GridView) findViewById(R.id.fileGridView);
		AlbumHelper helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());

		contentList = helper.getImagesBucketList(true);
		// With no folders the grid is hidden; the adapter is still set and reports zero items.
		if (contentList.size() == 0) {
			gridView.setVisibility(View.GONE);
		}
		gridView.setAdapter(new FolderAdapter());

	}

	@Override
	public void onNBRight() {
		super.onNBRight();
		// Cancel empties the shared selection list, dropping photos picked on any screen that uses
		// it, before closing.
		SelectPhotosAction.tempSelectBitmap.clear();
		finish();
	}

	@Override
	protected void onDestroy() {
		SelectPhotosAction.activityList.remove(this);
		super.onDestroy();
	}

	public class FolderAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return contentList.size();
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.frm_selectphotos_folder, null);
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView.findViewById(R.id.file_image);
				holder.folderName = (TextView) convertView.findViewById(R.id.name);
				holder.fileNum = (TextView) convertView.findViewById(R.id.filenum);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final ImageBucket bucket = contentList.get(position);
			String imagePath = "";
			if (bucket.imageList != null && bucket.imageList.size() > 0) {
				imagePath = bucket.imageList.get(0).thumbnailPath;
				if (TextUtils.isEmpty(imagePath)) {
					imagePath = bucket.imageList.get(0).imagePath;
				}
			}
			holder.folderName.setText(bucket.bucketName);
			holder.fileNum.setText(bucket.count + "");

			// The failure listener shows a toast chosen by failure type; only network denial and
			// out-of-memory get their own text.
			imageLoader.displayImage("file://" + imagePath, holder.imageView, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							String message = null;
							switch (failReason.getType()) {
							case IO_ERROR:
								message = "图片加载失败";
								break;
							case DECODING_ERROR:
								message = "图片加载失败";
								break;
							case NETWORK_DENIED:
								message = "图片下载失败";
								break;
							case OUT_OF_MEMORY:
								message = "内存不足";
								break;
							case UNKNOWN:
								message = "图片加载失败";
								break;
							}
							EpointToast.showShort(FrmPhotoAlbumActivity.this.getActivity(), message);
						}
					});
			// The click is set on the image, not the whole cell, and captures the final bucket for
			// this position. Each bind of a recycled cell replaces the earlier listener.
			holder.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(FrmPhotoAlbumActivity.this.getActivity(),FrmShowAllPhotoActivity.class);
					intent.putExtra("folderName", bucket.bucketName);
					// The list is cast to Serializable for the extra, so it must be a serializable
					// List implementation such as ArrayList.
					intent.putExtra("imageList", (Serializable) bucket.imageList);
					startActivity(intent);
				}
			});
			return convertView;
		}
	}

	private class ViewHolder {
		public ImageView imageView;
		public TextView folderName;
		public TextView fileNum;
	}
}
