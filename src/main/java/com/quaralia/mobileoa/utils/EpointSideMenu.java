/*
 * Drop-down icon menu anchored under a view: a PopupWindow holding a ListView of title and image
 * pairs. The popup and its adapter are built lazily on the first show() and reused afterwards.
 * Opening rotates the anchor by -90 degrees and dims the activity window, plus an optional extra
 * view, to 0.7 alpha. The dismiss listener undoes both however the popup closes: by an item click,
 * an outside touch or dismiss(). Tapping an item closes the menu and then passes the row position
 * to the IconClickListener.
 */
package com.quaralia.mobileoa.utils;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaralia.frame.core.controls.IconClickListener;
import com.quaralia.frame.core.res.ResManager;

public class EpointSideMenu implements AdapterView.OnItemClickListener {

    Activity context;
    View anchor;
    PopupWindow pop;
    View alaphView ;
    String[] titles;
    int[] imgs;
    IconClickListener listener;
    ListView lvIcon;
    /**
     * Zero means no tint; any other value is applied as a color filter to each icon as it is
     * bound.
     */
    private int iconFilterColor;

    public EpointSideMenu(Activity context, View anchor, String[] titles, int[] imgs, IconClickListener listener) {
        super();
        this.context = context;
        this.anchor = anchor;
        this.titles = titles;
        this.imgs = imgs;
        this.listener = listener;
        // A mismatch is only logged. Rows are counted by titles, so imgs must have at least as
        // many entries as titles.
        if (imgs.length != this.titles.length) {
            Log.e("EpointSideMenu", "titles number can not match images count");
        }
    }

    public void setIconFilterColor(int color){
        this.iconFilterColor = color;
    }

    public void setAlaphView(View alaphView) {
        this.alaphView = alaphView;
    }

    /**
     * Relies on show() having created pop; showOrDismiss checks pop for null before calling this.
     */
    public boolean isShowing() {
        return pop.isShowing();
    }

    public void show() {
        if (pop == null) {
            View contentView = LayoutInflater.from(context).inflate(ResManager.getLayoutInt("frm_list_pop"), null);
            lvIcon = (ListView) contentView.findViewById(ResManager.getIdInt("listIcon"));
            lvIcon.setAdapter(new IconAdapter());
            lvIcon.setOnItemClickListener(this);
            pop = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            pop.setTouchable(true);
            pop.setOutsideTouchable(true);
            // Outside-touchable plus a non-null background lets a touch outside the popup close
            // it, which in turn fires GridDismissListener.
            pop.setBackgroundDrawable(new BitmapDrawable());
            // 设置动画
            pop.setOnDismissListener(new GridDismissListener());
        }
        if (!pop.isShowing()) {

            // 设置背景颜色变暗
            backgroundAlpha(0.7f);
            pop.showAsDropDown(anchor);
        }
    }

    public void dismiss() {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
    }

    public void showOrDismiss() {
        if (pop != null && isShowing()) {
            dismiss();
        } else {
            // Turns the anchor from 0 to -90 degrees before opening; GridDismissListener plays the
            // reverse, -90 back to 0, on close.
            setAnimation(0, -90);

            show();
        }
    }

    /**
     * Changes the alpha on the activity's window attributes, so 0.7 dims the whole activity behind
     * the popup and 1 restores it. alaphView, if set, gets the same value.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);
        if (alaphView != null) {
            alaphView.setAlpha(bgAlpha);
        }
    }

    // 设置图标动画
    private void setAnimation(float start, float end) {
        RotateAnimation animation = new RotateAnimation(start, end, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        // Fill-after holds the anchor at the end angle once the 200 ms rotation ends, so it stays
        // turned while the menu is open.
        animation.setFillAfter(true);

        anchor.startAnimation(animation);
    }

    class GridDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            setAnimation(-90, 0);
            backgroundAlpha(1f);
        }
    }

    public class ViewHolder {
        public ImageView ivIcon;
        public TextView tvIcon;
    }

    class IconAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return titles.length;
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
                LayoutInflater mInflater = LayoutInflater.from(context);
                int layout = ResManager.getLayoutInt("frm_list_pop_adapter");
                convertView = mInflater.inflate(layout, null);
                holder.ivIcon = (ImageView) convertView.findViewById(ResManager.getIdInt("ivIcon"));
                holder.tvIcon = (TextView) convertView.findViewById(ResManager.getIdInt("tvIcon"));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.ivIcon.setImageResource(imgs[position]);
            if(iconFilterColor!=0){
                holder.ivIcon.setColorFilter(iconFilterColor);
            }
            holder.tvIcon.setText(titles[position]);
            return convertView;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> baseAdapter, View arg1, int position, long arg3) {
        // Without a listener a click does nothing, not even closing the menu. Otherwise the popup
        // is dismissed first, so the reverse animation and alpha restore run before the callback.
        if (listener != null) {
            dismiss();
            listener.iconClick(position);
        }
    }
}
