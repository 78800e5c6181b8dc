/*
 * Banner page holder that creates a full-size ImageView and loads the image from the given address
 * into it with the global ImageLoader.
 */
package com.quaralia.yztb.views.viewpager;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.quaralia.frame.action.FrmAction;
import com.quaralia.yztb.views.viewpager.holder.Holder;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 广告页：按地址加载网络图片，铺满整页
 */
public class NetworkImageHolderView implements Holder<String> {

    /**
     * This field is set by createView, so UpdateUI must run on the same instance afterwards;
     * ConvenientBanner makes a new instance for each page.
     */
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        // FIT_XY stretches the image to the page bounds without keeping its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        ImageLoader.getInstance().displayImage(data, imageView, FrmAction.getImageLoaderOptions(0, 0, true, true));
    }
}
