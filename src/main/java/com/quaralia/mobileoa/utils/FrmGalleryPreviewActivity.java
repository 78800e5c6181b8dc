/*
 * Full-screen pager previewing the images in the shared SelectPhotosAction.tempSelectBitmap list.
 * It starts at the index passed as the "ID" extra and shows a "current/total" counter. Each page
 * is a PhotoView created on demand and filled by the image loader, with the item's type choosing
 * the URI scheme. The operation button opens an action sheet: the first item deletes the current
 * image from the shared list, and the second calls SelectPhotosAction.finishActys(). The activity
 * registers itself in SelectPhotosAction.activityList on create and removes itself on destroy,
 * where it also recycles bitmaps of pages that finished loading.
 */
package com.quaralia.mobileoa.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quaralia.custom.ActionSheet;
import com.quaralia.frame.R;
import com.quaralia.frame.action.FrmAction;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.welvevo.action.SelectPhotosAction;
import com.welvevo.component.PhotoView;
import com.welvevo.component.ViewPagerFixed;
import com.welvevo.model.ImageItem;

/**
 * 顾名思义用于照片预览
 */
public class FrmGalleryPreviewActivity extends MOABaseActivity implements ActionSheet.MenuItemClickListener, View.OnClickListener {
    private ViewPagerFixed pager;
    /**
     * One slot per image, sized when data is first loaded; slots are filled as pages are
     * instantiated and walked in onDestroy to recycle bitmaps.
     */
    private PhotoView[] views;
    /**
     * Index of the page in view. It is set from the intent, then by page changes, and is the index
     * removed on delete.
     */
    private int location = 0;
    private ImageButton ib_operation;
    private MyPageAdapter adapter;
    private TextView tv_count;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 主题设置
        this.getActivity().setTheme(R.style.ActionSheetStyleIOS7);
        // 布局设置
        SelectPhotosAction.activityList.add(this);
        // initView must run before isShowOkBt, because the counter view it writes to is looked up
        // there.
        initView();
        isShowOkBt();
        // 数据加载
        initData();

    }

    /**
     * 初始化布局
     */
    public void initView() {
        setLayout(R.layout.frm_selectphotos_gallery);
        this.getNbBar().hide();
        tv_count = (TextView) this.findViewById(R.id.tv_count);
        pager = (ViewPagerFixed) findViewById(R.id.gallery01);
        ib_operation = (ImageButton) findViewById(R.id.ib_operation);
        pager.addOnPageChangeListener(pageChangeListener);
        ib_operation.setOnClickListener(this);

    }

    /**
     * 初始化数据
     */
    public void initData() {
        location = getIntent().getIntExtra("ID", 0);
        views = new PhotoView[SelectPhotosAction.tempSelectBitmap.size()];
        adapter = new MyPageAdapter();
        pager.setAdapter(adapter);
        pager.setPageMargin(10);
        pager.setCurrentItem(location);

    }

    public void hideOperationBtn() {
        ib_operation.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(int itemPosition) {
        // Positions follow the order given to addItems in onClick: 0 is delete and 1 is done.
        switch (itemPosition) {
            case 0:
                galleryDeleteListener();
                break;
            case 1:
            	SelectPhotosAction.finishActys();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == ib_operation) {
            ActionSheet menuView = new ActionSheet(getActivity());
            menuView.setCancelButtonTitle("取消");
            menuView.addItems("删除", "完成");
            menuView.setItemClickListener(this);
            menuView.setCancelableOnTouchMenuOutside(true);
            menuView.showMenu();
        }
    }

    /**
     * 图片删除事件
     */
    public void galleryDeleteListener() {
        // When one image is left, deleting it empties the list, sends the
        // showAllPhoto.broadcast.action broadcast and closes the preview instead of leaving an
        // empty pager.
        if (SelectPhotosAction.tempSelectBitmap.size() == 1) {
            SelectPhotosAction.tempSelectBitmap.clear();
            Intent intent = new Intent("showAllPhoto.broadcast.action");
            sendBroadcast(intent);
            this.finish();
        } else {
            SelectPhotosAction.tempSelectBitmap.remove(location);
            // Clearing the child views, together with getItemPosition returning POSITION_NONE,
            // makes the pager rebuild its pages from the shortened list.
            pager.removeAllViews();
            adapter.notifyDataSetChanged();
            isShowOkBt();
        }
    }

    /**
     * 监听左右滑动
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        public void onPageSelected(int arg0) {

            location = arg0;
            isShowOkBt();
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        public void onPageScrollStateChanged(int arg0) {

        }
    };

    public void isShowOkBt() {
        if (SelectPhotosAction.tempSelectBitmap.size() > 0) {
            // Shows a 1-based position over the total: location 2 with 5 images reads "3/5".
            // Nothing is written when the list is empty.
            tv_count.setText(location + 1 + "/" + SelectPhotosAction.tempSelectBitmap.size());
        }
    }

    class MyPageAdapter extends PagerAdapter {
        private ImageLoader imageLoader = ImageLoader.getInstance();
        private DisplayImageOptions options = FrmAction.getImageLoaderOptions(R.drawable.img_error);
        /**
         * Screen size in pixels, read once in the constructor and used as every page's width and
         * height.
         */
        private Point p;

        @Override
        public int getCount() {
            return SelectPhotosAction.tempSelectBitmap.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged discard and recreate existing pages, which
            // the delete path relies on.
            return POSITION_NONE;
        }

        public MyPageAdapter() {
            Display display = getWindowManager().getDefaultDisplay();
            p = new Point();
            display.getSize(p);
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView img = new PhotoView(getContext());

            img.setBackgroundColor(0xff000000);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(p.x, p.y);
            img.setLayoutParams(lp);
            // Tag 0 marks a page whose image has not loaded. onLoadingComplete sets it to 1, and
            // onDestroy recycles only bitmaps of pages tagged 1.
            img.setTag(0);
            views[position] = img;

            ImageItem imageItem = SelectPhotosAction.tempSelectBitmap.get(position);
            String imagePath = imageItem.imagePath;

            // The type picks the loader scheme: 1 is a file path, 2 a drawable, 3 an asset. Any
            // other type passes imagePath through unchanged.
            switch (imageItem.type) {
                case 1:
                    imagePath = "file://" + imagePath;
                    break;
                case 2:
                    imagePath = "drawable://" + imagePath;
                    break;
                case 3:
                    imagePath = "assets://" + imagePath;
                    break;

                default:
                    break;
            }
            imageLoader.displayImage(imagePath, img, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    String message = null;
                    // Maps the loader's failure type to toast text; only network denial and
                    // out-of-memory get their own wording.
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
                    EpointToast.showShort(getActivity(), message);
                }
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    view.setTag(1);
                }
            });
            container.addView(img, 0);
            return img;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (PhotoView view : views) {
            // The tag check limits recycling to bitmaps the loader delivered; a page still showing
            // the placeholder or error image keeps its drawable.
            if (view != null && ((Integer) view.getTag()) == 1) {
                Drawable drawable = view.getDrawable();
                if (drawable != null && drawable instanceof BitmapDrawable) {
                    BitmapDrawable bmpDraw = (BitmapDrawable) drawable;
                    Bitmap bmp = bmpDraw.getBitmap();
                    if (bmp != null && !bmp.isRecycled()) {
                        bmp.recycle();
                    }
                }
            }
        }
        pager.removeAllViews();
        pager = null;
        views = null;
        // Pairs with the add in onCreate so the shared activity list drops this screen once it is
        // destroyed.
        SelectPhotosAction.activityList.remove(this);
    }
}
